/*
 * Drives one music tab, holding a pull-to-refresh list whose rows are BgMusicPlayingListAdapter
 * items. Loading, paging, playback and downloading are delegated to a BgMusicPresenter2, whose
 * callbacks update row state and redraw the list. Playback state is shared with the other tabs
 * through the presenter's selectedTabId. A tab reacts to play progress, completion and errors only
 * when it owns that id, and it clears its last played row when another tab takes over.
 * Construction registers for multi-select events on the shared event bus; cancel() must be called
 * to remove those callbacks and stop the controller.
 */
package app.bgmusic.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.business.http.bgmusictab.BgMusicDetailInfo;

import app.common.StringUtils;
import app.common.ToastUtils;
import app.create.CreateDataImpl;
import app.bgmusic.BgMusicManager;
import app.bgmusic.MultiSelectToggle;
import app.dialog.OnCancelCallback;
import c.i.c.event.EventCallback;
import c.i.c.event.EventHelper;
import c.i.c.event.EventManager;
import app.list.ItemAdapter;
import c.i.c.tab.TabPage;
import app.tts.dialog.ResPrepareDialog;
import app.util2.AppUtils;

import java.io.File;
import java.util.List;

/**
 * 每个BgMusicTabView2对应着一个标签页，它包括标签页对应的列表。
 * */
public class BgMusicTabView2 implements BgMusicTabView3, TabPage {
    public BgMusicPresenter2 mController;
    public BgMusicPresenter mPresenter;
    public BgMusicDetailInfo mTabInfo;
    public BaseActivity mActivity;
    public ItemAdapter mListAdapter;
    public PullToRefreshListView mListView;
    public ResPrepareDialog mLoadingDialog;
    public View mRootView;
    public EventManager eventBus;
    /**
     * Both events redraw the rows so that bindView re-reads the toggle and shows or hides the
     * checkboxes; events delivered off the main thread are ignored.
     */
    public EventCallback multiSelectListener = new EventCallback() {

        @Override
        public void onEventMainThread(String event, Object object) {
            if("ENABLE_MULTI_SELECT".equals(event)) {
                mListAdapter.notifyDataSetChanged();
            } else if("DISABLE_MULTI_SELECT".equals(event)) {
                mListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onEvent(String event, Object object) {

        }
    };

    public BgMusicTabView2(BaseActivity activity, BgMusicDetailInfo tabInfo,
                           BgMusicPresenter presenter, MultiSelectToggle playerManager) {
        // These registrations are removed only in cancel(), which must run before the tab is
        // discarded.
        eventBus = EventHelper.peekInstance();
        eventBus.addCallback("ENABLE_MULTI_SELECT", multiSelectListener);
        eventBus.addCallback("DISABLE_MULTI_SELECT", multiSelectListener);
        mActivity = activity;
        mTabInfo = tabInfo;
        mRootView = LayoutInflater.from(activity).inflate(R.layout.common_tab_view, null);
        mPresenter = presenter;
        // The controller is given this tab as its view callback and the shared presenter, so its
        // results come back through the show and on methods below.
        mController = new BgMusicPresenter2(this, presenter, playerManager);
        mListView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_to_refresh_listview);
        mListAdapter = new ItemAdapter(activity, 1);
        mLoadingDialog = new ResPrepareDialog(mActivity);
        mLoadingDialog.setFinishActivityOnCancel(false);
        // Cancelling the preparing dialog resets BgMusicManager and closes the whole activity, not
        // just the dialog.
        mLoadingDialog.setCancelListener(new OnCancelCallback() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                BgMusicManager.getInstance().reset();
                mActivity.finish();
            }
        });
        //init PullToRefreshListView
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true, false) proxy labels only the pull-down header, and the (false, true) proxy
        // below labels only the pull-up footer.
        ILoadingLayout startLabels
                = mListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(activity.getResources().getString(R.string.down_pull_label));
        startLabels.setRefreshingLabel(activity.getResources().getString(R.string.refreshing_label));
        startLabels.setReleaseLabel(activity.getResources().getString(R.string.release_label));
        ILoadingLayout endLabels
                = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(activity.getResources().getString(R.string.up_pull_label));
        endLabels.setRefreshingLabel(activity.getResources().getString(R.string.refreshing_label));
        endLabels.setReleaseLabel(activity.getResources().getString(R.string.release_label));
        mListView.setAdapter(mListAdapter);
        // Pulling up requests the next page for this tab's id, and pulling down reloads it from
        // the start.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mController.loadMore(mTabInfo.getBgMusicTabId());
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mController.refresh(mTabInfo.getBgMusicTabId());
            }
        });
    }

    @Override
    public void showList(List<BgMusicPlayingListAdapter> views) {
        // The adapter is cleared before the new views are added, so a refresh result replaces
        // the current rows.
        mListAdapter.clear();
        mListAdapter.addAll(views);
        // An empty result turns off pull-up paging and shows a toast; a non-empty one turns paging
        // back on, which showMoreList may have switched off.
        if(views.size() == 0) {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ToastUtils.showShortRes(mActivity, R.string.no_more_content);
        } else {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        mListView.onRefreshComplete();
    }

    /**
     * In multi-select mode the clicked music is downloaded through the controller. Otherwise it
     * becomes the background music of the shared create info, and the activity finishes with
     * result code 2 and its own intent.
     */
    @Override
    public void onItemClick(int position, boolean multiSelect) {
        if(multiSelect) {
            mController.download(position,
                    ((BgMusicPlayingListAdapter)mListAdapter.getItem(position)).getModel().info);
        } else {
            Intent intent = mActivity.getIntent();
            CreateDataImpl.getInstance().getCreateInfo()
                    .setBgMusic(((BgMusicPlayingListAdapter)mListAdapter.getItem(position)).getModel().info);
            mActivity.setResult(2, intent);
            mActivity.finish();
        }
    }

    /**
     * Shows the refreshing header first, then requests the first page for this tab.
     */
    public final void reloadTab() {
        mListView.setRefreshing();
        mController.refresh(mTabInfo.getBgMusicTabId());
    }

    public void cancel() {
        eventBus.removeCallback("ENABLE_MULTI_SELECT", multiSelectListener);
        eventBus.removeCallback("DISABLE_MULTI_SELECT", multiSelectListener);
        mController.cancel();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoadFailed() {
        // Ends the refresh animation so the user can pull again after a failure.
        ToastUtils.showShortRes(mActivity, R.string.request_data_failed);
        mListView.onRefreshComplete();
    }

    @Override
    public void showMoreList(List<BgMusicPlayingListAdapter> views) {
        // Appends rather than replaces. An empty page means the end: a toast shows and pull-up is
        // turned off until a refresh returns rows.
        mListAdapter.addAll(views);
        mListView.onRefreshComplete();
        if(views.size() == 0) {
            ToastUtils.showShortRes(mActivity, R.string.no_more_content);
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * When another tab owns playback, the controller's last played row here gets its full duration
     * back and its playing flag cleared. An empty list is then loaded, so the first visit to a tab
     * fetches its rows.
     */
    public void onSelected() {
        if(!StringUtils.isEmpty(mPresenter.getSelectedTabId())) {
            if(!mTabInfo.getBgMusicTabId().equals(mPresenter.getSelectedTabId())) {
                savePlayDuration();
                resetPlayingState(mController.getPrePlayPosition());
            }
        }
        if(mListAdapter.getCount() <= 0) {
            reloadTab();
        }
    }

    public void onUnselected() {
        // Stops any refresh animation still running on the tab being left.
        mListView.onRefreshComplete();
        if(!StringUtils.isEmpty(mPresenter.getSelectedTabId())) {
            if(!mTabInfo.getBgMusicTabId().equals(mPresenter.getSelectedTabId())) {
                savePlayDuration();
                resetPlayingState(mController.getPrePlayPosition());
            }
        }
    }

    /**
     * Restores the last played row's duration even when this tab owns playback; the playing flag
     * is cleared only when that row index is inside the list.
     */
    public void refreshSelection() {
        savePlayDuration();
        if(mController.getPrePlayPosition() >= 0 && mController.getPrePlayPosition() < mListAdapter.getCount()) {
            resetPlayingState(mController.getPrePlayPosition());
        }
    }

    /**
     * Undoes the countdown written by onProgress by copying the full duration from info back into
     * playPosition. Nothing happens when the controller's previous position is negative or not
     * below the row count.
     */
    public final void savePlayDuration() {
        if(mController.getPrePlayPosition() >= 0 && mController.getPrePlayPosition() < mListAdapter.getCount()) {
            ((BgMusicListAdapter.BgMusicItem)((BgMusicPlayingListAdapter)mListAdapter.getItem(
                    mController.getPrePlayPosition())).getModel())
                    .playPosition = ((BgMusicListAdapter.BgMusicItem)((BgMusicPlayingListAdapter)mListAdapter.getItem(
                            mController.getPrePlayPosition())).getModel()).info.getPlayDuration();
        }
    }

    /**
     * Clears playing on both the previous row and currentPosition, then redraws. The previous
     * row's duration is restored only when the two differ. Example: previous 2, current 5: row 2
     * stops and shows its full duration, and row 5 stops. Pausing row 2 itself keeps its remaining
     * time shown.
     */
    public final void resetPlayingState(int currentPosition) {
        if(mController.getPrePlayPosition() >= 0 && mController.getPrePlayPosition() < mListAdapter.getCount()) {
            ((BgMusicListAdapter.BgMusicItem)((BgMusicPlayingListAdapter)mListAdapter.getItem(
                    mController.getPrePlayPosition())).getModel()).playing = false;
            if(currentPosition != mController.getPrePlayPosition()) {
                savePlayDuration();
            }
        }
        if(currentPosition >= 0 && currentPosition < mListAdapter.getCount()) {
            ((BgMusicListAdapter.BgMusicItem)((BgMusicPlayingListAdapter)mListAdapter.getItem(
                    currentPosition)).getModel()).playing = false;
        }
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayError(int position) {
        // Only the tab owning playback reacts, so an error from another tab's player leaves these
        // rows alone.
        if(!StringUtils.isEmpty(mPresenter.getSelectedTabId())
                && mTabInfo.getBgMusicTabId().equals(mPresenter.getSelectedTabId())) {
            resetPlayingState(position);
        }
    }

    @Override
    public void onPlayCompleted(int position) {
        if(!StringUtils.isEmpty(mPresenter.getSelectedTabId())
                && mTabInfo.getBgMusicTabId().equals(mPresenter.getSelectedTabId())) {
            // Restores the full duration before the playing flag is cleared, so a finished row
            // shows its length again.
            savePlayDuration();
            resetPlayingState(position);
        }
    }

    @Override
    public void onProgress(int position, int currentTime, int totalTime) {
        // Updates only the row the controller is playing, in the owning tab. Example: totalTime
        // 180 and currentTime 45 store 135 as the remaining time, which the row then shows through
        // formatMinuteSecond.
        if(!StringUtils.isEmpty(mPresenter.getSelectedTabId())
                && mTabInfo.getBgMusicTabId().equals(mPresenter.getSelectedTabId())
                && position >= 0 && position < mListAdapter.getCount()
                && mController.getPrePlayPosition() == position) {
            ((BgMusicListAdapter.BgMusicItem)((BgMusicPlayingListAdapter)mListAdapter.getItem(
                    position)).getModel())
                    .playPosition = totalTime - currentTime;
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDownloadStart(int position, File localFile) {
        // A download starting opens the preparing dialog at 0%; onDownloadSuccess or
        // onDownloadFailed dismiss it.
        mLoadingDialog.show();
        mLoadingDialog.setProgress("0%");
    }

    @Override
    public void onBytesProgress(int position, File localFile, long currentBytes, long totalBytes) {
        // Each byte update rewrites the dialog text with the percentage from
        // AppUtils.calculatePercent and a "%" sign.
        mLoadingDialog.setProgress(AppUtils.calculatePercent(currentBytes, totalBytes) + "%");
    }

    @Override
    public void onDownloadSuccess(int position, File localFile) {
        mLoadingDialog.dismiss();
    }

    @Override
    public BaseActivity getActivity() {
        return mActivity;
    }

    @Override
    public void onDownloadFailed(int position, File localFile, String code, String message) {
        // After a failed download the dialog closes, a toast shows, and the row's playing flag is
        // cleared so it shows play again.
        mLoadingDialog.dismiss();
        ToastUtils.showShortRes(mActivity, R.string.prepare_failed);
        resetPlayingState(position);
    }

    @Override
    public CharSequence getTitle() {
        return mTabInfo.getBgMusicTabName();
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void onPlayClick(int position) {
        // Claims playback for this tab first, so the selectedTabId checks in the progress,
        // completion and error callbacks accept this tab's player. The reset runs before playing
        // is set to true, because resetPlayingState would otherwise clear the new flag.
        mPresenter.setSelectedTabId(mTabInfo.getBgMusicTabId());
        resetPlayingState(position);
        ((BgMusicListAdapter.BgMusicItem)((BgMusicPlayingListAdapter)mListAdapter.getItem(
                position)).getModel())
                .playing = true;
        mListAdapter.notifyDataSetChanged();
        mController.clickPlay(position,
                ((BgMusicListAdapter.BgMusicItem)((BgMusicPlayingListAdapter)mListAdapter.getItem(
                        position)).getModel()).info);
    }

    @Override
    public void onPauseClick(int position) {
        // The playing flag is cleared and the row redrawn before the controller pauses. Because
        // position equals the previous position, the remaining time stays on the row.
        resetPlayingState(position);
        mController.clickPause(position,
                ((BgMusicListAdapter.BgMusicItem)((BgMusicPlayingListAdapter)mListAdapter.getItem(
                        position)).getModel()).info);
    }

    public void onLoadingStarted() {

    }
}
