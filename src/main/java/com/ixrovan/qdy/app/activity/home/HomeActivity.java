/*
 * Runs the main screen, which has a bottom tab bar over a ViewPager. Tabs 1 to 3 open separate
 * activities, while tabs 0 and 4 are forwarded to HomePresenter and move the pager. Page changes
 * in the pager flow back to the tab bar. On creation the screen starts an upgrade check through
 * AppUpgradeDialog, whose callbacks are empty except onExitApp. Pause, resume and destroy are
 * forwarded to the presenter, and the back key either clears the activity stack or shows a tip.
 */
package com.ixrovan.qdy.app.activity.home;

import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.activity.ActivityStack;
import app.common.ToastUtils;
import app.home.tab.HomePresenter;
import app.home.tab.HomePresenterImpl;
import app.core.module.ui.listener.HomeTabSelectListener;
import app.core.module.ui.upgrade.AppUpgradeDialog;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.chat.ChatActivity;
import com.ixrovan.qdy.app.activity.create.CreateActivity;
import com.ixrovan.qdy.app.activity.recordcreate.RecordCreateActivity;
import com.ixrovan.qdy.app.tabview.HomeTabView;
import com.ixrovan.qdy.business.http.login.UserInfoManager;

public class HomeActivity extends BaseTitleActivity implements AppUpgradeDialog.AppUpgradeDialogCallback {

    /**
     * Provides the pager adapter and receives tab and lifecycle events. It is cancelled in
     * onDestroy.
     */
    public HomePresenter pagerPresenter;
    public ViewPager viewPager;
    public HomeTabView tabView;
    /**
     * The upgrade dialog, started in initContentViews. onDestroy checks it for null before
     * cancelling it.
     */
    public AppUpgradeDialog homePresenter;


    @Override
    public int getBottomLayoutId() {
        return R.layout.home_bottom_activity;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.home_content_activity;
    }

    @Override
    public int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    public int getLeftLayoutId() {
        return 0;
    }

    @Override
    public int getRightLayoutId() {
        return 0;
    }

    @Override
    public void onTitleRightClick(View view) {

    }

    @Override
    public void initBottomViews(View bottomView) {
        // Looked up in the bottom layout's view rather than through the activity.
        tabView = (HomeTabView) bottomView.findViewById(R.id.tab_view);
        tabView.setHomeTabSelectListener(new HomeTabSelectListener() {
            @Override
            public void onTabReselected(int position, int lastPosition) {
                // Tapping the tab that is already selected only passes its position to onScrolled
                // and does not change the page.
                pagerPresenter.onScrolled(position);
            }

            @Override
            public void onTabSelected(int position, int lastPosition) {
                // For example, tapping tab 2 opens ChatActivity and leaves the pager on its
                // current page.
                if (position == 1) {
                    startActivity(CreateActivity.class);
                } else if (position == 2) {
                    startActivity(ChatActivity.class);
                } else if (position == 3) {
                    startActivity(RecordCreateActivity.class);
                } else if (position == 0 || position == 4) {
                    // Tabs 0 and 4 are pages of the view pager; the others open activities
                    pagerPresenter.onPageSelected(position);
                    viewPager.setCurrentItem(position);
                }
            }
        });
    }

    @Override
    public void initContentViews(View contentView) {
        // The upgrade check starts before the pager is set up, and this activity receives its
        // callbacks.
        homePresenter = new AppUpgradeDialog(this, this);
        homePresenter.startUpgrade();
        pagerPresenter = new HomePresenterImpl(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pages come from the presenter's adapter, so the presenter decides how many pages
        // there are.
        viewPager.setAdapter(pagerPresenter.getPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes: page 0 selects the left tab and
                // page 1 the right tab. Any other page leaves the tabs unchanged.
                if (position == 0) {
                    tabView.selectLeftTab();
                } else if (position == 1) {
                    tabView.selectRightTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public String getPageName() {
        return "HomeActivity";
    }

    @Override
    public void onExitApp() {
        // When the upgrade flow asks the app to exit, every activity on the stack is cleared.
        ActivityStack.getInstance().clearAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked for null before cancelling.
        if (homePresenter != null) {
            homePresenter.cancel();
        }
        pagerPresenter.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default back behaviour never runs. If the
        // presenter reports ready, all activities are cleared; otherwise the user sees an exit
        // tip.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pagerPresenter.isReady()) {
                ActivityStack.getInstance().clearAll();
            } else {
                ToastUtils.showShortRes(this, R.string.back_exit_tip);
            }
            return true;
        }
        // Every other key is reported as unhandled.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        pagerPresenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Red points and the login icon are refreshed on each resume, so a login or logout made on
        // another screen shows up on return.
        tabView.updateRedPoints();
        if (UserInfoManager.getUserInfo() != null) {
            tabView.setLoginIcon();
        } else {
            tabView.setUnLoginIcon();
        }
        // Passed on after the tab bar is refreshed.
        pagerPresenter.onResume();
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onSuccessRequest() {

    }

    @Override
    public void onRequestFailed(String errorCode, String errorMessage) {

    }

    @Override
    public void onJumpToHome() {

    }

    @Override
    public void onUpgradeInfoEmpty() {

    }
}
