package com.handmark.pulltorefresh.library;

/**
 * PullToRefresh stand-in (the Handmark library isn't served): labels of a pull end.
 */
public interface ILoadingLayout {
    void setPullLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);
}
