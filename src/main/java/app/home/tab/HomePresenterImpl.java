/*
 * Builds the two home tabs and passes the host's lifecycle and pager events to them. The
 * constructor fixes the tab order and wraps the list in the pager adapter it hands out. It may
 * also show a full-screen ad. onResume, onPause, onScrolled and onPageSelected call the same
 * method on every tab in list order. cancel releases each tab, and isReady delegates to the click
 * helper.
 */
package app.home.tab;

import com.ixrovan.common.pageadapter.CommonPagerAdapter;
import com.ixrovan.qdy.app.activity.BaseActivity;
import app.activity.ClickBackHelper;
import app.biz.ad.AdConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class HomePresenterImpl implements HomePresenter {
    private ClickBackHelper checker;
    private List<BaseTabView> tabs;
    private CommonPagerAdapter<BaseTabView> pagerAdapter;

    /**
     * Tab order sets pager position: index 0 is the square tab and index 1 is the "my" tab.
     */
    public HomePresenterImpl(BaseActivity activity) {
        checker = new ClickBackHelper();
        tabs = new ArrayList<>();
        tabs.add(new SquareTabView(activity));
        tabs.add(new MyTabView(activity));
        pagerAdapter = new CommonPagerAdapter<>(tabs);

        // The adapter and tabs are built before this check, so a host that skips the ad still gets
        // a complete pager.
        if (!activity.shouldShowAd()) {
            return;
        }
        AdConfigHelper.getInstance().showFullScreenAd(activity);
    }

    @Override
    public CommonPagerAdapter<BaseTabView> getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public void onResume() {
        if (null != tabs) {
            for (BaseTabView view : tabs) {
                view.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        if (null != tabs) {
            for (BaseTabView view : tabs) {
                view.onPause();
            }
        }
    }

    @Override
    public void onScrolled(int position) {
        if (null != tabs) {
            for (BaseTabView view : tabs) {
                view.onPageScrollStateChanged(position);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (null != tabs) {
            for (BaseTabView view : tabs) {
                view.onPageSelected(position);
            }
        }
    }

    /**
     * Returns the helper's fast-click result unchanged; no tab state is consulted.
     */
    @Override
    public boolean isReady() {
        return checker.isFastClick();
    }

    /**
     * Each tab's release cancels its own presenter, so this stops pending work in both tabs.
     */
    @Override
    public void cancel() {
        if (tabs != null) {
            for (BaseTabView view : tabs) {
                view.release();
            }
        }
    }
}
