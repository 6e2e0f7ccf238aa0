/*
 * Online page of the background-music picker: a scrollable TabLayout is bound to an inner
 * ViewPager whose pages come from BgMusicPresenter. The constructor wires the layout and asks the
 * presenter to load tabs; the presenter answers through showEmpty (progress dialog), showError or
 * showList, and showList installs a new pager adapter and chooses the normal or empty group. Inner
 * tab changes reach the presenter through tabListener, and tapping the empty-state views loads the
 * tabs again.
 */
package app.bgmusic.list;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrovan.common.pageadapter.CommonPagerAdapter;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.view.DefaultTabLayoutSelectedListener;

import java.util.List;

import app.common.ToastUtils;
import app.log.SdkLog;
import app.bgmusic.MultiSelectToggle;
import app.home.tab.BaseTabView;

/**
 * 音乐顶层view
 */

public class OnlineBgMusicView extends BaseTabView implements View.OnClickListener,BgMusicBaseView{

    public ViewPager viewPager;

    public BaseActivity activity;

    public View rootView;

    public TabLayout tabLayout;

    public Group normalGroup;

    public Group emptyGroup;

    public View emptyTv;

    public View emptyIv;

    public BgMusicPresenter presenter;


    /**
     * Kept in a field so that cancel can remove this same listener instance from the TabLayout.
     */
    public DefaultTabLayoutSelectedListener tabListener = new DefaultTabLayoutSelectedListener(new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            SdkLog.debug("OnlineBgMusicView", "onTabSelected | position = " + tab.getPosition());
            presenter.selectTab(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            SdkLog.debug("OnlineBgMusicView", "onTabUnselected | position = " + tab.getPosition());
            presenter.unselectTab(tab.getPosition());
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting a tab is only logged.
            SdkLog.debug("OnlineBgMusicView", "onTabReselected | position = " + tab.getPosition());
        }
    });

    public OnlineBgMusicView(BaseActivity activity, MultiSelectToggle multiSelectToggle) {
        this.activity = activity;
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.bg_music_activity, null);
        this.viewPager = this.rootView.findViewById(R.id.viewpager);
        this.tabLayout = this.rootView.findViewById(R.id.tab_layout_parent);
        this.normalGroup = this.rootView.findViewById(R.id.normal_group);
        this.emptyGroup = this.rootView.findViewById(R.id.empty_group);
        this.emptyTv = this.rootView.findViewById(R.id.empty_tv);
        this.emptyIv = this.rootView.findViewById(R.id.empty_iv);
        this.emptyTv.setOnClickListener(this);
        this.emptyIv.setOnClickListener(this);
        presenter = new BgMusicPresenter(this, multiSelectToggle);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        this.tabLayout.setTabTextColors(
                ContextCompat.getColor(activity, R.color.tab_text_color),
                ContextCompat.getColor(activity, R.color.tab_text_color_selected));
        tabLayout.setSelectedTabIndicatorColor(
                ContextCompat.getColor(activity, R.color.tab_text_color_selected));
        // Binding to the pager lets the tabs follow whichever adapter showList sets later.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(tabListener);
        // Loading starts in the constructor, so tabs are requested as soon as the page exists,
        // before start is called.
        presenter.loadTabs();
    }

    @Override
    public void start() {
        presenter.startLoading();
    }

    @Override
    public void cancel() {
        // Removes the tab listener before cancelling the presenter.
        tabLayout.removeOnTabSelectedListener(tabListener);
        presenter.cancel();
    }

    @Override
    public void onTabSelected(int position) {
        // Position 1 is the local page in the outer pager, so switching to it clears the selected
        // tab id and refreshes; position 0 does nothing here.
        if (1 == position) {
            presenter.setSelectedTabId("");
            presenter.refreshViews();
        }
    }

    @Override
    public void onTabUnselected(int position) {
        // Ignores the outer position and unselects whichever inner tab is currently selected, e.g.
        // inner tab 3 when the outer pager moves.
        presenter.unselectTab(tabLayout.getSelectedTabPosition());
    }

    @Override
    public CharSequence getTitle() {
        return "";
    }

    @Override
    public BaseActivity getActivity() {
        return activity;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void stop() {

    }

    @Override
    public void onClick(View v) {
        if(v == emptyTv || v == emptyIv){
            // Retry path: the empty-state views load the tabs again.
            presenter.loadTabs();
        }
    }

    @Override
    public void showError(String errorCode, String errorMsg) {
        // Closes the progress dialog opened by showEmpty and shows a generic failure toast;
        // errorCode and errorMsg are not displayed.
        activity.dismissProgressDialog();
        ToastUtils.showShortRes(activity, R.string.get_tab_list_failed);
    }

    @Override
    public void showEmpty() {
        // Opens the activity's progress dialog, which showList or showError dismisses.
        activity.showProgressDialog();
    }

    @Override
    public void showList(List<BgMusicTabView2> views) {
        // Every call installs a new adapter; a null or empty list still gets one and switches to
        // the empty group, whose views retry loadTabs.
        activity.dismissProgressDialog();
        CommonPagerAdapter<BgMusicTabView2> adapter = new CommonPagerAdapter<>(views);
        viewPager.setAdapter(adapter);
        if (views == null || views.size() == 0) {
            normalGroup.setVisibility(View.GONE);
            emptyGroup.setVisibility(View.VISIBLE);
        } else {
            normalGroup.setVisibility(View.VISIBLE);
            emptyGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }
}
