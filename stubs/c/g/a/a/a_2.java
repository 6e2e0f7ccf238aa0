package c.g.a.a;

/**
 * Stand-in under the obfuscated name the app imports for PullToRefresh's ILoadingLayout
 * (com.handmark.pulltorefresh.library.ILoadingLayout extends it): the labels of one end.
 */
public interface a_2 {
    void setPullLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);
}
