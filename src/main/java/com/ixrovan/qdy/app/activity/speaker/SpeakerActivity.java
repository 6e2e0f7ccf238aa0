/*
 * Loads speaker categories through SpeakerPresenter and shows each category as a page in a
 * ViewPager with a scrollable tab strip. initContentViews starts the load. onLoadStart shows a
 * progress dialog, and onLoadSuccess or onLoadFailed dismisses it. On success the pages are built
 * from the returned SpeakerTabView list and the tabs are bound to the pager. Tab changes are then
 * forwarded to the presenter as selectTab and unselectTab.
 */
package com.ixrovan.qdy.app.activity.speaker;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrovan.common.pageadapter.CommonPagerAdapter;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.view.DefaultTabLayoutSelectedListener;

import java.util.List;

import app.common.ToastUtils;
import app.speaker.SpeakerListView;
import app.speaker.SpeakerPresenter;
import app.speaker.SpeakerTabView;

/**
 * 选择发音人: 发音人分类为标签页, 每页是该分类的发音人列表; 点击一行以结果码3和"speaker_info"返回。
 */
public class SpeakerActivity extends BaseTitleActivity implements SpeakerListView {

    private SpeakerPresenter presenter;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Kept in a field so onDestroy can remove the same instance; its callbacks use presenter,
     * which is set only in initContentViews.
     */
    private final DefaultTabLayoutSelectedListener tabListener = new DefaultTabLayoutSelectedListener(new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            presenter.selectTab(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            presenter.unselectTab(tab.getPosition());
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    });

    @Override
    public String getPageName() {
        return "SpeakerActivity";
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_close_view;
    }

    @Override
    public void onTitleRightClick(View view) {
    }

    @Override
    public int getRightLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.speaker_activity;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public int getTitleResId() {
        return R.string.select_speaker;
    }

    @Override
    public void initContentViews(View view) {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab_layout_parent);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        presenter = new SpeakerPresenter(this);
        presenter.loadSpeakers();
    }

    @Override
    public void initBottomViews(View view) {
    }

    @Override
    public void onLoadStart() {
        showProgressDialog();
    }

    @Override
    public void onLoadSuccess(List<SpeakerTabView> speakers) {
        dismissProgressDialog();
        viewPager.setAdapter(new CommonPagerAdapter<>(speakers));
        // setupWithViewPager rebuilds the tabs from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(tabListener);
        // The listener is added after setup, so a selection made during setup does not reach it;
        // selectTab(0) is called here instead, and skipped when there are no pages.
        if (!speakers.isEmpty()) {
            presenter.selectTab(0);
        }
    }

    @Override
    public void onLoadFailed(String errorCode, String errorMessage) {
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.request_data_failed);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // presenter is null until initContentViews has run, hence the check.
        if (presenter != null) {
            presenter.onViewStart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onLoadSuccess; if the load never succeeded, nothing is
        // removed.
        tabLayout.removeOnTabSelectedListener(tabListener);
        presenter.cancel();
    }
}
