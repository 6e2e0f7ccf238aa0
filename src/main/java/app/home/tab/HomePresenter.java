/*
 * Contract for the home screen's presenter: page events, resume and pause, a readiness check and
 * the tab pager adapter, cancellable through CancelTask.
 */
package app.home.tab;

import com.ixrovan.common.pageadapter.CommonPagerAdapter;
import common.cancel.CancelTask;

public interface HomePresenter extends CancelTask {
    boolean isReady();

    void onPageSelected(int index);
    void onScrolled(int index);
    void onResume();
    void onPause();
    CommonPagerAdapter<BaseTabView> getPagerAdapter();
}
