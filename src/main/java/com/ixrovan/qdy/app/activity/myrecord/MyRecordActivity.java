/*
 * Lists recordings from the local record directory in a pull-to-refresh list, where the user can
 * select, play, share or delete each one. Loading is driven by the list's refresh.
 * refreshRecordList calls setRefreshing after 300 ms, which fires onPullDownToRefresh, then
 * loadRecords, then presenter.loadRecords. Its callback fills the adapter and swaps the empty and
 * normal groups. The presenter's current page holds the position of the last row acted on, and the
 * selection, delete and share handlers all share it. onResume reloads once whenever a preference
 * flag reports a newly saved recording.
 */
package com.ixrovan.qdy.app.activity.myrecord;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.recorder.RecorderActivity;
import com.ixrovan.qdy.app.activity.simpleplayer.SimplePlayerActivity;

import app.featureswitch.PrefFeatureSwitches;
import app.storage.StoragePaths;
import app.tts.dialog.ConfirmDialog;
import app.myrecord.MyRecordAdapter;
import app.myrecord.MyRecordListPresenter;
import app.myrecord.MyRecordView;
import app.myrecord.RecordListCallback;
import app.export.popup.ExportPopView;
import app.file.FileUtils;
import app.list.ItemAdapter;
import app.prefs.PreferenceHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;

import java.util.List;

/**
 * 本地录音页面。
 */
public class MyRecordActivity extends BaseTitleActivity implements View.OnClickListener, MyRecordView {
    /**
     * Besides loading and deleting, holds the current row position that onOk, clearPlayingState
     * and onShareClick read back.
     */
    public MyRecordListPresenter presenter;
    public PullToRefreshListView recordList;
    /**
     * Every item is cast to MyRecordAdapter, whose getModel gives the RecordItem carrying the
     * MyRecordInfo and the selected flag.
     */
    public ItemAdapter adapter;
    public ExportPopView shareHelper;
    public TextView emptyText;
    public ImageView emptyImage;
    /**
     * Only one of emptyGroup and normalGroup is made VISIBLE at a time, based on whether any
     * records are listed.
     */
    public Group emptyGroup;
    public Group normalGroup;
    public ConfirmDialog deleteDialog;

    @Override
    public void onTitleRightClick(View v) {
        setUseSlideAnimation(false);
        startActivity(new Intent(this, RecorderActivity.class));
        setUseSlideAnimation(true);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public String getPageName() {
        return "MyRecordActivity";
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.local_bg_music_activity;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public void initContentViews(View parent) {
        // Turns the MyRecord feature switch off every time this screen is set up.
        PrefFeatureSwitches.getInstance().setMyRecord(false);
        emptyText = findViewById(R.id.empty_tv);
        emptyImage = findViewById(R.id.empty_iv);
        emptyGroup = findViewById(R.id.empty_group);
        normalGroup = findViewById(R.id.normal_group);
        recordList = findViewById(R.id.pull_to_refresh_listview);
        // The scan and search controls in this layout are hidden on this screen.
        findViewById(R.id.scan_path_parent).setVisibility(View.GONE);
        findViewById(R.id.scan_start_iv).setVisibility(View.GONE);
        findViewById(R.id.scan_stop_iv).setVisibility(View.GONE);
        findViewById(R.id.search_opt_group).setVisibility(View.GONE);
        deleteDialog = new ConfirmDialog(this);
        shareHelper = new ExportPopView(this);
        presenter = new MyRecordListPresenter(this);
        adapter = new ItemAdapter(this, 1);
        // Only pull-from-top is enabled, which is why the pull-up handler below is empty.
        recordList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ILoadingLayout startLabels = recordList.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getResources().getString(R.string.down_pull_label));
        startLabels.setRefreshingLabel(getResources().getString(R.string.refreshing_label));
        startLabels.setReleaseLabel(getResources().getString(R.string.release_label));
        recordList.setAdapter(adapter);
        recordList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRecords();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        deleteDialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onOk() {
                int current = presenter.getCurrentPage();
                // The record is deleted through its info before removeItem. After removal, the
                // same position would point at the next row.
                presenter.deleteRecord(MyRecordActivity.this, ((MyRecordAdapter) adapter.getItem(current))
                        .getModel().info);
                adapter.removeItem(current);
                // Deleting the last row switches to the empty view; otherwise the list stays
                // visible.
                if (adapter.getCount() == 0) {
                    normalGroup.setVisibility(View.GONE);
                    emptyGroup.setVisibility(View.VISIBLE);
                } else {
                    normalGroup.setVisibility(View.VISIBLE);
                    emptyGroup.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        emptyText.setOnClickListener(this);
        emptyImage.setOnClickListener(this);
        refreshRecordList();
    }

    public final void refreshRecordList() {
        // setRefreshing has no effect while a refresh is already running, so any current refresh
        // is completed first. The delayed post then starts a fresh one, which calls loadRecords
        // through the refresh listener.
        recordList.onRefreshComplete();
        // Start a pull-down refresh after a short delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recordList.setRefreshing();
            }
        }, 300L);
    }

    public final void clearPlayingState() {
        // The position may be stale, for example after its row was deleted. The range check skips
        // clearing in that case, but the list is still redrawn.
        int pos = presenter.getCurrentPage();
        if (pos >= 0 && pos < adapter.getCount()) {
            ((MyRecordAdapter) adapter.getItem(pos)).getModel().selected = false;
        }
        adapter.notifyDataSetChanged();
    }

    public final void loadRecords() {
        // Records are always read from the local record save directory. The callback runs onStart,
        // then onRecordsLoaded, then onLoadFinished.
        presenter.loadRecords(StoragePaths.getInstance().getLocalRecordSaveDir(), new RecordListCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onRecordsLoaded(List<MyRecordInfo> list, List<MyRecordAdapter> localMusicList) {
                // For an empty result only the groups are swapped; setItems is called only when
                // there is something to show.
                if (localMusicList.size() == 0) {
                    normalGroup.setVisibility(View.GONE);
                    emptyGroup.setVisibility(View.VISIBLE);
                } else {
                    adapter.setItems(localMusicList);
                    normalGroup.setVisibility(View.VISIBLE);
                    emptyGroup.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadFinished() {
                // Stops the pull-to-refresh spinner started by setRefreshing or by a manual pull.
                recordList.onRefreshComplete();
            }
        }
        );
    }

    @Override
    public void onItemClick(int position) {
        // Order matters: clearPlayingState reads the old current position, so it must run before
        // setCurrentPage stores the new one.
        clearPlayingState();
        presenter.setCurrentPage(position);
        MyRecordAdapter adapter = (MyRecordAdapter) this.adapter.getItem(position);
        MyRecordAdapter.RecordItem item = adapter.getModel();
        item.selected = true;
        this.adapter.notifyDataSetChanged();

    }

    @Override
    public void onDeleteClick(int position) {
        // Stores the row so the dialog's onOk knows which record to delete.
        presenter.setCurrentPage(position);
        deleteDialog.show();
        deleteDialog.setContentText(R.string.delete_record_confirm_msg);
    }

    @Override
    public void onPlayClick(int position) {
        setUseSlideAnimation(false);
        Intent intent = new Intent(this, SimplePlayerActivity.class);
        // The MyRecordInfo is Parcelable and travels under "my_record_info", a key
        // SimplePlayerActivity must read with the same name.
        intent.putExtra("my_record_info", ((MyRecordAdapter) adapter.getItem(position)).getModel().info);
        startActivity(intent);
        setUseSlideAnimation(true);
    }

    @Override
    public void onShareClick(int position) {
        // The position is stored first and then read back to fetch the item. The share popup gets
        // the file path and the title without its extension, so "memo.m4a" becomes "memo".
        presenter.setCurrentPage(position);
        shareHelper.setData(((MyRecordAdapter) adapter.getItem(presenter.getCurrentPage())).getModel().info.getPath(),
                FileUtils.removeFileExtension(((MyRecordAdapter) adapter.getItem(presenter.getCurrentPage())).getModel().info.getTitle()));
        shareHelper.showAt(recordList);
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty text or image reloads directly, without the delayed refresh animation.
        if (v == emptyText || v == emptyImage) {
            loadRecords();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so each new recording triggers only one reload on
        // resume.
        boolean isNewRecordFile = PreferenceHelper.get("QDY_PREFERENCE_v1").getBoolean("key_is_new_record_file", false);
        if (isNewRecordFile) {
            PreferenceHelper.get("QDY_PREFERENCE_v1").putBoolean("key_is_new_record_file", false);
            refreshRecordList();
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.my_records;
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_back_view;
    }

    @Override
    public int getRightLayoutId() {
        return R.layout.new_record_right_parent_view;
    }

    @Override
    public void initBottomViews(View view) {

    }
}
