/*
 * Builds the square tab: a scrollable TabLayout bound to an inner ViewPager whose pages come from
 * a TabPresenter. The constructor starts loading through TabPresenter.loadTabs. The presenter
 * reports back through onStart (progress dialog), onFailed or onItemsLoaded, which switch between
 * the normal and empty view groups. Tapping the empty text or icon reloads. Tab selection changes
 * go to the presenter, and each selection is reported as a stats event.
 */
package app.home.tab;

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
import app.log.SdkLog;
import app.datastat.DataStatManager;
import app.datastat.event.HomeEvent;
import app.common.ToastUtils;

public class SquareTabView extends BaseTabView  implements TabDetailListCallback, View.OnClickListener {

    private BaseActivity activity;
    private View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Group normalGroup;
    private Group emptyGroup;
    private View emptyTextView;
    private View emptyIconView;

    /**
     * Receives this as its TabDetailListCallback; paused in onPause and cancelled in release.
     */
    private TabPresenter tabPresenter;
    /**
     * A single event object reused and changed on each tab selection before it is reported.
     */
    private HomeEvent tabModel;

    public SquareTabView(BaseActivity activity) {
        super();
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.square_view_layout, null);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout_parent);
        normalGroup = (Group) rootView.findViewById(R.id.normal_group);
        emptyGroup = (Group) rootView.findViewById(R.id.empty_group);
        emptyTextView = rootView.findViewById(R.id.empty_tv);
        emptyIconView = rootView.findViewById(R.id.empty_iv);
        tabPresenter = new TabPresenter(this);
        tabModel = new HomeEvent();
        emptyTextView.setOnClickListener(this);
        emptyIconView.setOnClickListener(this);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(
                ContextCompat.getColor(activity, R.color.tab_text_color),
                ContextCompat.getColor(activity, R.color.tab_text_color_selected));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.tab_text_color_selected));
        // Binding to the pager makes the tabs follow its adapter, so tabs appear only once
        // onItemsLoaded sets one.
        tabLayout.setupWithViewPager(viewPager);
        // tabListener is a field initializer, so it is already assigned when the constructor runs
        // this line.
        tabLayout.addOnTabSelectedListener(tabListener);
        // Loading starts during construction; onStart then shows the progress dialog.
        tabPresenter.loadTabs();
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
    public CharSequence getTitle() {
        return activity.getResources().getString(R.string.home_square);
    }

    @Override
    public void release() {
        // The listener is removed before the presenter is cancelled, so later tab events no longer
        // reach a cancelled presenter.
        tabLayout.removeOnTabSelectedListener(tabListener);
        tabPresenter.cancel();
    }

    @Override
    public void onPause() {
        tabPresenter.onPause();
    }

    @Override
    public void onResume() {

    }

    private DefaultTabLayoutSelectedListener tabListener = new DefaultTabLayoutSelectedListener(new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            SdkLog.debug("SquareView", "onTabSelected | position = " + tab.getPosition());
            tabPresenter.onTabSelected(tab.getPosition());
            tabModel.setActionType(1);
            // When a tab has no text, tabModel keeps the name it held from an earlier selection,
            // and that name is reported.
            if (tab.getText() != null) {
                tabModel.setTabName(String.valueOf(tab.getText()));
            }
            // Reported on every selection, including the first tab being selected automatically.
            DataStatManager.getInstance().report(tabModel.getEventName(), tabModel.getEventParams());

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            SdkLog.debug("SquareView", "onTabUnselected | position = " + tab.getPosition());
            tabPresenter.onTabUnselected(tab.getPosition());
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            SdkLog.debug("SquareView", "onTabReselected | position = " + tab.getPosition());
        }
    });


    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onRequestPermissionsResult(int tag, @NonNull String[] strings, @NonNull int[] ints) {

    }

    @Override
    public void onStart() {
        activity.showProgressDialog();
    }


    /**
     * Shows the empty group, whose text and icon are click targets for a retry.
     */
    @Override
    public void onFailed(String tips, String msg) {
        activity.dismissProgressDialog();
        ToastUtils.showShortRes(activity, R.string.get_tab_list_failed);
        normalGroup.setVisibility(View.GONE);
        emptyGroup.setVisibility(View.VISIBLE);
    }

    /**
     * A new adapter is set on every load, including an empty one. The empty-list check runs after
     * the adapter is set, so a list of size 0 still replaces the old pages before the empty group
     * is shown.
     */
    @Override
    public void onItemsLoaded(List<HomeView> loadView) {
        activity.dismissProgressDialog();
        CommonPagerAdapter adapter = new CommonPagerAdapter(loadView);
        viewPager.setAdapter(adapter);

        if (loadView == null || loadView.size() == 0) {
            normalGroup.setVisibility(View.GONE);
            emptyGroup.setVisibility(View.VISIBLE);
        } else {
            normalGroup.setVisibility(View.VISIBLE);
            emptyGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Retries use the same loadTabs path as the constructor, so the progress dialog shows again.
     */
    @Override
    public void onClick(View v) {
        if (v == emptyTextView || v == emptyIconView) {
            tabPresenter.loadTabs();
        }
    }
}
