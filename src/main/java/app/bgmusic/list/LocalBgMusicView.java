/*
 * Local page of the background-music picker: it scans device storage for audio, lists the results,
 * previews tracks and hands a chosen track back to the calling activity. User input (pull-down
 * refresh, the empty-state views, the scan start and stop icons, row play and pause) goes to
 * LocalBgMusicPresenterImpl, which calls back into this view to update two progress dialogs, the
 * scan status line and the list. A scan proceeds only once both storage permissions and the
 * manager permission are held; otherwise a tip dialog asks for them, and the permission callbacks
 * re-trigger the pull-to-refresh. The presenter's prePlayPosition marks the playing row, whose
 * playing flag and stored play position live in each row's model.
 */
package app.bgmusic.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;

import java.util.List;

import app.common.PermissionUtils;
import app.common.ToastUtils;
import app.dialog.OnCancelCallback;
import c.i.c.event.EventCallback;
import c.i.c.event.EventHelper;
import c.i.c.event.EventManager;
import app.list.ItemAdapter;
import app.log.SdkLog;
import c.i.c.permission.ManagerCallback;
import c.i.c.permission.PermissionHelper;
import c.i.c.permission.PermissionHelperImpl;
import c.i.c.permission.RequestCallback;
import app.util2.AppUtils;
import app.bgmusic.BgMusicManager;
import app.bgmusic.MultiSelectToggle;
import app.tts.dialog.RequestPermissionDialog;
import app.tts.dialog.ResPrepareDialog;
import app.create.CreateDataImpl;
import app.home.tab.BaseTabView;
import com.handmark.pulltorefresh.library.ILoadingLayout;

public class LocalBgMusicView extends BaseTabView implements View.OnClickListener, BgMusicDetailView {

    public final View rootView;

    public final View scanPathParent;

    public final TextView searchPathTv;

    public final View scanStartIv;

    public final View scanStopIv;

    public final ImageView searchStatusIv;

    public final TextView searchContentTv;

    public final Group searchOptGroup;

    public final Group emptyGroup;

    public final Group normalGroup;

    public final View emptyTv;

    public final View emptyIv;

    public final PullToRefreshListView listView;

    public final BaseActivity activity;

    public final LocalBgMusicPresenterImpl presenter;

    public final ItemAdapter adapter;

    public final Animation loadingAnimation;

    /**
     * Shows scan progress; cancelling it finishes the whole activity.
     */
    public final ResPrepareDialog scanDialog;

    /**
     * Shows progress while a chosen track is prepared for use; its own cancel listener decides
     * what cancelling does.
     */
    public final ResPrepareDialog useDialog;

    public final PermissionHelper permissionManager;

    public final RequestPermissionDialog permissionTipDialog;

    /**
     * The multi-select listener is registered on this bus in the constructor and removed only in
     * cancel, so cancel must run when the page goes away.
     */
    public final EventManager eventBus = EventHelper.peekInstance();

    /**
     * Each permission check tests these two entries separately and then the manager permission as
     * a third condition.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public LocalBgMusicView(BaseActivity activity, MultiSelectToggle multiSelectToggle) {
        // Both multi-select events go to the same listener.
        eventBus.addCallback("ENABLE_MULTI_SELECT", multiSelectListener);
        eventBus.addCallback("DISABLE_MULTI_SELECT", multiSelectListener);
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.local_bg_music_activity, null);
        scanPathParent = rootView.findViewById(R.id.scan_path_parent);
        searchPathTv = rootView.findViewById(R.id.search_path_tv);
        scanStartIv = rootView.findViewById(R.id.scan_start_iv);
        scanStopIv = rootView.findViewById(R.id.scan_stop_iv);
        searchStatusIv = rootView.findViewById(R.id.search_status_iv);
        searchContentTv = rootView.findViewById(R.id.search_content_tv);
        searchOptGroup = rootView.findViewById(R.id.search_opt_group);
        emptyGroup = rootView.findViewById(R.id.empty_group);
        normalGroup = rootView.findViewById(R.id.normal_group);
        emptyTv = rootView.findViewById(R.id.empty_tv);
        emptyIv = rootView.findViewById(R.id.empty_iv);
        listView = rootView.findViewById(R.id.pull_to_refresh_listview);
        // The presenter gets this view as its callback target and the same toggle that the online
        // page receives.
        presenter = new LocalBgMusicPresenterImpl(this, multiSelectToggle);
        adapter = new ItemAdapter(activity, 1);
        loadingAnimation = AnimationUtils.loadAnimation(activity, R.anim.loading_view);
        scanDialog = new ResPrepareDialog(activity);
        useDialog = new ResPrepareDialog(activity);
        // Cancelling the scan dialog ends the activity through the dialog itself, while the use
        // dialog leaves finishing to the listener set below.
        scanDialog.setFinishActivityOnCancel(true);
        useDialog.setFinishActivityOnCancel(false);
        // A cancelled track preparation abandons the picker: the shared manager is reset first and
        // then the activity is finished.
        useDialog.setCancelListener(new OnCancelCallback() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BgMusicManager.getInstance().reset();
                LocalBgMusicView.this.activity.finish();
            }
        });
        permissionManager = new PermissionHelperImpl();
        permissionManager.setCallback(createPermissionCallback());
        permissionManager.setManagerCallback(createScanPermissionCallback());
        permissionTipDialog = new RequestPermissionDialog(activity);
        permissionTipDialog.setListener(new RequestPermissionDialog.OnPermissionListener() {
            @Override
            public void onOk() {
                // OK asks only for what is still missing: the two storage permissions with request
                // code 1, or, once both are held, the manager permission with request code 2; if
                // everything is already held, OK does nothing.
                if (permissionManager.hasPermission(activity, STORAGE_PERMISSIONS[0]) &&
                        permissionManager.hasPermission(activity, STORAGE_PERMISSIONS[1])) {
                    if (!permissionManager.hasManagerPermission(activity)) {
                        permissionManager.requestManagerPermission(activity, 2);
                    }
                } else {
                    permissionManager.requestPermission(activity, STORAGE_PERMISSIONS, 1);
                }
            }

            @Override
            public void onCancel() {
                // Declining ends the refresh spinner that the pull or scan attempt left running.
                listView.onRefreshComplete();
            }
        });
        // Only pull from the top is enabled, so the empty onPullUpToRefresh callback below is never
        // the one that runs.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Proxy for the top loading layout only (start true, end false), matching the
        // pull-from-start mode.
        ILoadingLayout startLabels = listView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(activity.getResources().getString(
                R.string.down_pull_label_media));// 下拉刷新的文本
        startLabels.setRefreshingLabel(activity.getResources().getString(
                R.string.refreshing_label));// 刷新时的文本
        startLabels.setReleaseLabel(activity.getResources().getString(
                R.string.release_label));// 释放后的文本

        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With every permission held, a pull shows the list and asks the presenter to
                // reload; otherwise startScanIfPermitted runs its check again and shows the tip
                // dialog, for example when storage is granted but the manager permission is
                // missing.
                if (permissionManager.hasPermission(activity, STORAGE_PERMISSIONS[0]) &&
                        permissionManager.hasPermission(activity, STORAGE_PERMISSIONS[1]) &&
                        permissionManager.hasManagerPermission(activity)) {
                    normalGroup.setVisibility(View.VISIBLE);
                    emptyGroup.setVisibility(View.GONE);
                    presenter.refreshData();
                } else {
                    startScanIfPermitted();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        emptyTv.setOnClickListener(this);
        emptyIv.setOnClickListener(this);
        scanPathParent.setOnClickListener(this);
        scanStartIv.setOnClickListener(this);
        scanStopIv.setOnClickListener(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * Closes the scan dialog, ends the refresh and shows the scan-failed toast; the rows already
     * in the adapter are left as they are.
     */
    @Override
    public void clearList() {
        scanDialog.dismiss();
        listView.onRefreshComplete();
        ToastUtils.showShortRes(activity, R.string.scan_audio_failed);
    }

    @Override
    public void showTitle(String musicName) {
        useDialog.setProgress("100%");
    }

    @Override
    public void onError(String s) {
        ToastUtils.showOnUiThread(activity, s, true);
    }

    @Override
    public void showBuffering() {
        useDialog.setProgress("0%");
    }

    /**
     * Shows scan progress as current of total via AppUtils.calculatePercent, with '%' appended.
     */
    @Override
    public void showProgress(int current, int total) {
        scanDialog.setProgress("" + AppUtils.calculatePercent(current, total) + "%");
    }

    /**
     * Prepares the list for a new scan: rows are cleared, the searching text shows a count of 0
     * and the status icon starts spinning until showItemsAt stops it.
     */
    @Override
    public void showStopped() {
        adapter.clear();
        searchContentTv.setText(String.format(activity.getResources().getString(R.string.searching), 0));
        searchStatusIv.setBackgroundResource(R.mipmap.searching);
        searchStatusIv.startAnimation(loadingAnimation);
    }

    @Override
    public void showItems(List<BgMusicLocalListAdapter> data) {
        // Replaces every row at once, then closes the scan dialog and the refresh; a null or empty
        // list switches to the empty-state group.
        adapter.clear();
        adapter.addAll(data);
        scanDialog.dismiss();
        listView.onRefreshComplete();
        ToastUtils.showShortRes(activity, R.string.scan_audio_finish);
        if (data == null || data.size() == 0) {
            normalGroup.setVisibility(View.GONE);
            emptyGroup.setVisibility(View.VISIBLE);
        } else {
            normalGroup.setVisibility(View.VISIBLE);
            emptyGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Together with showRetry, showNoNetwork and hideDetail, these methods toggle the scan start
     * and stop icons; INVISIBLE keeps their layout space.
     */
    @Override
    public void showEmptyState() {
        scanStopIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRetry() {
        scanStartIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoNetwork() {
        scanStopIv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showDetail(String targetPath, BgMusicLocalListAdapter item) {
        useDialog.setProgress("100%");
        useDialog.dismiss();
        if (BgMusicManager.getInstance().isMultiSelect()) {
            return;
        }
        Intent intent = activity.getIntent();
        CreateDataImpl.getInstance().getCreateInfo().setBgMusic((item.getModel()).info);
        activity.setResult(2, intent);
        activity.finish();
    }

    @Override
    public void showSubtitle(String subtitleFilePath) {
        searchPathTv.setText(subtitleFilePath);
    }

    @Override
    public void showItemsAt(List<BgMusicLocalListAdapter> items, int itemCount) {
        searchStatusIv.clearAnimation();
        loadingAnimation.cancel();
        searchStatusIv.setBackgroundResource(R.mipmap.search_completed);
        searchContentTv.setText(String.format(activity.getResources().getString(R.string.search_completed), itemCount));
        scanDialog.dismiss();
        listView.onRefreshComplete();
        if (items == null || items.size() == 0) {
            normalGroup.setVisibility(View.GONE);
            emptyGroup.setVisibility(View.VISIBLE);
        } else {
            normalGroup.setVisibility(View.VISIBLE);
            emptyGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideDetail() {
        scanStartIv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void updateItem(BgMusicLocalListAdapter item, int itemCount) {
        searchContentTv.setText(String.format(activity.getResources().getString(R.string.searching), itemCount));
        adapter.addItem(item);
    }

    @Override
    public void onItemClick(int pos, boolean check) {
        presenter.resample((BgMusicLocalListAdapter) adapter.getItem(pos));
    }

    @Override
    public void showPlaying() {
        useDialog.setProgress("100%");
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
        return "";
    }

    @Override
    public void hideLoading() {
        ToastUtils.showShortRes(activity, R.string.use_local_bg_music_failed);
        useDialog.dismiss();
    }

    @Override
    public void updateProgress(int from, int to) {
        useDialog.setProgress("" + AppUtils.calculatePercent(from, to) + "%");
    }

    @Override
    public void showReady() {
        useDialog.setProgress("0%");
    }

    @Override
    public void setRange(int from, int to) {
        useDialog.setProgress("" + AppUtils.calculatePercent(from, to) + "%");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
        permissionManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Storage permissions were requested with code 1 through the same helper, whose request
        // callback receives the outcome.
        permissionManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void cancel() {
        eventBus.removeCallback("ENABLE_MULTI_SELECT", multiSelectListener);
        eventBus.removeCallback("DISABLE_MULTI_SELECT", multiSelectListener);
        presenter.cancel();
    }

    @Override
    public void onTabSelected(int position) {
        SdkLog.debug("LocalBgMusicView", "onTabSelected | pos = " + position);
        // Position 1 is this page's index in the outer pager; the first visit with an empty list
        // starts the scan flow, and later visits keep the existing rows.
        if (1 == position && adapter.getCount() <= 0) {
            startScanIfPermitted();
        }
    }

    @Override
    public void onTabUnselected(int position) {
        SdkLog.debug("LocalBgMusicView", "onTabUnselected | pos = " + position);
        savePlayDuration();
        updateSelection(position);
        presenter.stopPlayback();
    }

    @Override
    public void onPlayError(int position) {
        updateSelection(position);
    }

    @Override
    public void onPlayCompleted(int position) {
        savePlayDuration();
        updateSelection(position);
    }

    @Override
    public void onProgress(int position, int currentTime, int duration) {
        // Only the row the presenter is currently playing is updated, and only if its index is in
        // range; playPosition becomes the remaining time, e.g. duration 30000 and currentTime
        // 12000 give 18000.
        if (position >= 0 && position < adapter.getCount() &&
                presenter.getPrePlayPosition() == position) {
            ((BgMusicLocalListAdapter) adapter.getItem(position)).getModel().playPosition = duration - currentTime;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateBytes(long currentSize, long totalSize) {
        useDialog.setProgress("" + AppUtils.calculatePercent(currentSize, totalSize) + "%");
    }

    @Override
    public void onClick(View v) {
        if (v == emptyTv || v == emptyIv) {
            startScanIfPermitted();
        } else if (v == scanPathParent) {
            presenter.reopenPicker();
        } else if (v == scanStartIv) {
            if (!permissionManager.hasPermission(getActivity(), STORAGE_PERMISSIONS[0])
                    || !permissionManager.hasPermission(getActivity(), STORAGE_PERMISSIONS[1])
                    || !permissionManager.hasManagerPermission(getActivity())) {
                permissionTipDialog.show();
                permissionTipDialog.setContentText(R.string.req_write_external_permission_for_local_bgmusic);
                return;
            }
            // Only a scan the presenter accepts (returns true) reveals the search bar and the
            // list.
            if (presenter.startScan(searchPathTv.getText().toString())) {
                searchOptGroup.setVisibility(View.VISIBLE);
                normalGroup.setVisibility(View.VISIBLE);
                emptyGroup.setVisibility(View.GONE);
            }
        } else if (v == scanStopIv) {
            presenter.stopScanning();
        }
    }

    @Override
    public void onPlayClick(int position) {
        // updateSelection clears the playing flag on both the previous row and this row, so this
        // row must be marked playing after it and before the presenter is told to play.
        updateSelection(position);
        ((BgMusicLocalListAdapter) adapter.getItem(position)).getModel().playing = true;
        adapter.notifyDataSetChanged();
        presenter.clickPlay(position, ((BgMusicLocalListAdapter) adapter.getItem(position)).getModel().info);
    }

    @Override
    public void onPauseClick(int position) {
        // Clears the playing flags first, then hands the position and the track info to the
        // presenter.
        updateSelection(position);
        presenter.clickPause(position, ((BgMusicLocalListAdapter) adapter.getItem(position)).getModel().info);
    }

    @Override
    public void showIdle() {
        // Opens the use dialog at 0% when preparing a track begins.
        useDialog.show();
        useDialog.setProgress("0%");
    }

    @Override
    public void showStop() {
        ToastUtils.showShortRes(activity, R.string.use_local_bg_music_failed);
        useDialog.dismiss();
    }

    @Override
    public void resetState() {
        // Opens the scan dialog at 0%; showItems, showItemsAt and clearList close it again.
        scanDialog.show();
        scanDialog.setProgress("0%");
    }

    /**
     * Either shows the permission tip and stops, or ends any running refresh and re-triggers it
     * 300 ms later; the triggered pull reaches onPullDownToRefresh, which now finds every
     * permission held and calls presenter.refreshData.
     */
    public final void startScanIfPermitted() {
        if (!permissionManager.hasPermission(getActivity(), STORAGE_PERMISSIONS[0])
                || !permissionManager.hasPermission(getActivity(), STORAGE_PERMISSIONS[1])
                || !permissionManager.hasManagerPermission(getActivity())) {
            permissionTipDialog.show();
            permissionTipDialog.setContentText(R.string.req_write_external_permission_for_local_bgmusic);
            return;
        }
        listView.onRefreshComplete();
        restartRefreshDelayed();
    }

    /**
     * Rejection closes the scan dialog and the refresh, shows a toast and sets result -1 through
     * PermissionUtils; a grant goes back through startScanIfPermitted, which still checks the
     * manager permission.
     */
    public final RequestCallback createPermissionCallback() {
        return new RequestCallback() {
            @Override
            public void onRejected() {
                SdkLog.debug("LocalBgMusicView", "onBeReject");
                scanDialog.dismiss();
                listView.onRefreshComplete();
                ToastUtils.showRes(activity, R.string.local_bg_music_permission_be_Reject, true);
                PermissionUtils.setResult(activity, -1);
            }

            @Override
            public void onGranted() {
                startScanIfPermitted();
            }
        };
    }

    /**
     * Ends the current refresh and re-enters refreshing after 300 ms; new Handler() binds to the
     * calling thread's looper, so this must be called on a thread that has one.
     */
    public final void restartRefreshDelayed() {
        listView.onRefreshComplete();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing();
            }
        }, 300);
    }

    public final ManagerCallback createScanPermissionCallback() {
        return new ManagerCallback() {
            // A grant of all-files access restarts the refresh; a refusal shows the rejection toast.
            @Override
            public void onGranted() {
                SdkLog.debug("LocalBgMusicView", "mgr onBeGranted");
                listView.onRefreshComplete();
                restartRefreshDelayed();
            }

            // Unlike the storage callback, this rejection leaves the activity result untouched.
            @Override
            public void onRejected() {
                scanDialog.dismiss();
                listView.onRefreshComplete();
                ToastUtils.showRes(activity, R.string.local_bg_music_permission_be_Reject, true);
            }
        };
    }

    /**
     * Sets the previously played row's stored position back to the track's full play duration,
     * replacing the remaining time written by onProgress; a negative or out-of-range position is
     * skipped.
     */
    public final void savePlayDuration() {
        if (presenter.getPrePlayPosition() >= 0 && presenter.getPrePlayPosition() < adapter.getCount()) {
            ((BgMusicLocalListAdapter) adapter.getItem(presenter.getPrePlayPosition())).getModel().playPosition = ((BgMusicLocalListAdapter) adapter.getItem(presenter.getPrePlayPosition())).getModel().info.getPlayDuration();
        }
    }

    /**
     * Example: previous row 2 and position 5 clear rows 2 and 5 and reset row 2's position;
     * previous row 2 and position 2 clear row 2 but keep its position. The adapter is redrawn in
     * every case.
     */
    public final void updateSelection(int position) {
        if (presenter.getPrePlayPosition() >= 0 && presenter.getPrePlayPosition() < adapter.getCount()) {
            ((BgMusicLocalListAdapter) adapter.getItem(presenter.getPrePlayPosition())).getModel().playing = false;
            if (position != presenter.getPrePlayPosition()) {
                savePlayDuration();
            }
        }
        if (position >= 0 && position < adapter.getCount()) {
            ((BgMusicLocalListAdapter) adapter.getItem(position)).getModel().playing = false;
        }
        adapter.notifyDataSetChanged();
    }

    public final EventCallback multiSelectListener = new EventCallback() {
        @Override
        public void onEventMainThread(String eventId, Object arg) {
            // Both branches redraw the rows for the new selection mode; other event ids are
            // ignored, and onEvent does nothing.
            if ("ENABLE_MULTI_SELECT".equals(eventId)) {
                adapter.notifyDataSetChanged();
            } else if ("DISABLE_MULTI_SELECT".equals(eventId)) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onEvent(String eventId, Object arg) {
        }
    };
}
