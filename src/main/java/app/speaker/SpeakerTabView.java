/*
 * Builds one tab page listing the speakers of a single category, with pull-down to refresh and
 * pull-up to load more, both passed to SpeakerPresenterImpl with the category's tab id. That
 * controller reports results, playback and download events back through the SpeakerItemListener
 * methods here. Those methods fill the adapter, toggle the pull modes, drive a progress dialog and
 * keep each row's playing flag in step. The owning presenter calls onSelected, onUnselected and
 * cancelLoad as the user switches tabs or leaves.
 */
package app.speaker;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.business.http.speakertab.SpeakerDetailInfo;

import app.common.ToastUtils;
import app.list.ItemAdapter;
import c.i.c.tab.TabPage;
import app.util2.AppUtils;
import app.tts.dialog.ResPrepareDialog;

import java.io.File;
import java.util.List;

public class SpeakerTabView implements SpeakerItemListener, TabPage {
    private BaseActivity activity;
    private View view;
    private PullToRefreshListView listView;
    private ItemAdapter adapter;
    private SpeakerDetailInfo speaker;
    /**
     * Also tracks the last played row through getPrePlayPosition, which resetPlayingItem uses to
     * clear an old playing flag.
     */
    private SpeakerPresenterImpl listController;
    /**
     * Shown while a speaker's audio file downloads before playing; setShowProgress lets it display
     * the percentage text.
     */
    private ResPrepareDialog loadingDialog;
    public SpeakerTabView(BaseActivity activity, SpeakerDetailInfo tag, SpeakerPresenter fragment) {
        this.activity = activity;
        this.speaker = tag;
        // Inflated with no parent; the tab host attaches it through getView.
        view = LayoutInflater.from(activity).inflate(R.layout.common_tab_view, null);
        listController = new SpeakerPresenterImpl(this);
        listView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_listview);
        adapter = new ItemAdapter(activity, 1);
        loadingDialog = new ResPrepareDialog(this.activity);
        loadingDialog.setShowProgress(true);
        // BOTH enables pull-down refresh and pull-up load-more; later results narrow it to
        // PULL_FROM_START when no more items come back.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The proxy for the start end (true, false) holds the pull-down labels, and the one below
        // (false, true) holds the pull-up labels.
        ILoadingLayout startLabels = listView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(activity.getResources().getString(R.string.down_pull_label));
        startLabels.setRefreshingLabel(activity.getResources().getString(R.string.refreshing_label));
        startLabels.setReleaseLabel(activity.getResources().getString(R.string.release_label));

        ILoadingLayout endLabels = listView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(activity.getResources().getString(R.string.up_pull_label));
        endLabels.setRefreshingLabel(activity.getResources().getString(R.string.refreshing_label));
        endLabels.setReleaseLabel(activity.getResources().getString(R.string.release_label));
        listView.setAdapter(adapter);
        // In this listener, onPullUpToRefresh loads more and onPullDownToRefresh refreshes the current tab.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listController.loadMore(speaker.getSpeakerTabId());
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listController.refresh(speaker.getSpeakerTabId());
            }
        });
    }

    /**
     * Replaces every row with the refreshed list. An empty list turns off pull-up, since there is
     * nothing to load more of, and a non-empty list turns it back on; onRefreshComplete then hides
     * the refresh header.
     */
    @Override
    public void onListRefreshed(List<SpeakerItem> list) {
        adapter.clear();
        adapter.addAll(list);
        if (list.size() == 0) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ToastUtils.showShortRes(activity, R.string.no_more_content);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        listView.onRefreshComplete();
    }

    @Override
    public void onListEmpty() {

    }

    @Override
    public void onLoadFailed() {
        ToastUtils.showShortRes(activity, R.string.request_data_failed);
        listView.onRefreshComplete();
    }

    /**
     * Appends rows; an empty page means the end was reached, so pull-up stays off until a refresh
     * finds items again.
     */
    @Override
    public void onLoadMoreSuccess(List<SpeakerItem> list) {
        adapter.addAll(list);
        listView.onRefreshComplete();
        if (list.size() == 0) {
            ToastUtils.showShortRes(activity, R.string.no_more_content);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * Clears the playing flag of this row and of the last played row, so both show the play icon
     * again.
     */
    @Override
    public void onPlayStopped(int position) {
        resetPlayingItem(position);
    }

    @Override
    public void onPlayPaused(int position) {
        resetPlayingItem(position);
    }

    @Override
    public void onPlayProgress(int position, int playPosition, int duration) {

    }

    /**
     * A failed download closes the dialog, tells the user and returns the row to its play icon.
     */
    @Override
    public void onDownloadFailed(int position, File file, String code, String message) {
        loadingDialog.dismiss();
        ToastUtils.showShortRes(activity, R.string.prepare_failed);
        resetPlayingItem(position);
    }

    @Override
    public void onDownloadFinished(int position, File file) {
        loadingDialog.dismiss();
    }

    /**
     * The text is the percentage AppUtils computes from downloaded and total bytes, followed by a
     * percent sign.
     */
    @Override
    public void onDownloadProgress(int position, File file, long downloaded, long total) {
        loadingDialog.setProgress(AppUtils.calculatePercent(downloaded, total) + "%");
    }

    @Override
    public void onDownloadStart(int position, File file) {
        loadingDialog.show();
        loadingDialog.setProgress("0%");
    }

    /**
     * Result code 3 with the speaker_info extra carries the tapped row's speaker, reusing the
     * activity's own start intent as the result before the activity closes.
     */
    @Override
    public void onItemClicked(int position) {
        // hand the chosen speaker back to the calling activity
        Intent intent = activity.getIntent();
        intent.putExtra("speaker_info", ((SpeakerItem)adapter.getItem(position)).getModel().speaker);
        activity.setResult(3, intent);
        activity.finish();
    }

    /**
     * Clears any old playing flag first, so only this row shows pause, then asks the controller to
     * play it. For example, with row 2 playing and row 5 tapped, resetPlayingItem(5) clears rows 2
     * and 5, row 5 is marked playing, and the list redraws before clickPlay runs.
     */
    @Override
    public void onPlayClicked(int position) {
        resetPlayingItem(position);
        ((SpeakerItem)adapter.getItem(position)).getModel().playing = true;
        adapter.notifyDataSetChanged();
        listController.clickPlay(position, ((SpeakerItem)adapter.getItem(position)).getModel().speaker);
    }

    /**
     * Turns the row back to its play icon before the controller pauses it.
     */
    @Override
    public void onPauseClicked(int position) {
        resetPlayingItem(position);
        listController.clickPause(position, ((SpeakerItem)adapter.getItem(position)).getModel().speaker);
    }

    /**
     * Positions outside 0 to count-1, such as -1 when nothing was played before, are skipped; the
     * adapter is redrawn even when neither flag changed.
     */
    private void resetPlayingItem(int currentPosition) {
        if (listController.getPrePlayPosition() >= 0 && listController.getPrePlayPosition() < adapter.getCount()) {
            ((SpeakerItem)adapter.getItem(listController.getPrePlayPosition())).getModel().playing = false;
        }
        if (currentPosition >= 0 && currentPosition < adapter.getCount()) {
            ((SpeakerItem)adapter.getItem(currentPosition)).getModel().playing = false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public BaseActivity getActivity() {
        return activity;
    }

    @Override
    public CharSequence getTitle() {
        return speaker.getSpeakerTabName();
    }

    @Override
    public View getView() {
        return view;
    }

    public void cancelLoad() {
        listController.cancel();
    }

    /**
     * Clears stale playing flags, and loads the list only while the tab is still empty, as on its
     * first showing.
     */
    public void onSelected() {
        resetPlayingItem(listController.getPrePlayPosition());
        if (adapter.getCount() <= 0) {
            refreshList();
        }
    }

    /**
     * Ends any running pull animation, clears the playing flags and stops playback, so audio does
     * not keep running on a hidden tab.
     */
    public void onUnselected() {
        listView.onRefreshComplete();
        resetPlayingItem(listController.getPrePlayPosition());
        listController.stop();
    }

    public void onViewStart() {

    }

    /**
     * Shows the refresh header by code, then asks the controller to reload this tab's list.
     */
    private void refreshList() {
        listView.setRefreshing();
        listController.refresh(speaker.getSpeakerTabId());
    }
}
