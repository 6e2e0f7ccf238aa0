/*
 * One home tab page: it inflates a pull-to-refresh list for a single tab type, fills it with
 * HomeItem rows through an ItemAdapter, and mirrors download and playback events onto each row's
 * ItemState. The page builds its own HomeViewPresenter and receives the presenter's results
 * through the HomeView2 methods, which the presenter posts to the main thread. Each handler
 * changes the playing, selected or progress flags of the affected row and then calls
 * notifyDataSetChanged so the list redraws. The presenter's pending position records the row
 * chosen last, and clearPlayState, resetPlayState and the stop broadcast all read it. The
 * constructor registers a receiver on the activity, so unregisterReceiver and cancelRequests are
 * the matching teardown calls.
 */
package app.home.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.player.PlayerActivity;
import com.ixrovan.qdy.app.activity.player.PlayerInfo;
import com.ixrovan.qdy.business.http.tabdetail.TabDetailInfo;
import com.ixrovan.qdy.business.http.tabtype.TabTypeInfo;

import app.common.ToastUtils;
import app.download.DownloadTag;
import app.home.tab.HomeItem.ItemState;
import app.list.ItemAdapter;
import app.log.SdkLog;
import app.storage.StoragePaths;
import c.i.c.tab.TabPage;
import app.thread.MainHandler;
import app.tts.dialog.ResPrepareDialog;
import app.util2.AppUtils;

import java.io.File;
import java.util.List;

/**
 * 首页的一个页面
 * 
 */
public class HomeView implements TabPage, HomeView2 {

	//当前页面需要显示的数据类型,即首页的某一个tab标签
	public TabTypeInfo tabType;
	//首页主Tab数据的Activity
	public BaseActivity activity;
	//下拉刷新组件
	public PullToRefreshListView listView;
	//页面根视图
	public View view;
	//默认适配器
	public ItemAdapter adapter;
	//数据等待进度框
	public ResPrepareDialog progressDialog;
	//数据列表控制器
	public HomeViewPresenter presenter;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 * @param tabType
	 */
	public HomeView(BaseActivity activity, TabTypeInfo tabType) {
		this.activity = activity;
		this.tabType = tabType;
		// The layout is inflated with a null parent, so no parent layout params are applied; the
		// root is handed out unattached through getView.
		view = LayoutInflater.from(activity).inflate(R.layout.home_view, null);
		//初始化数据控制器
		presenter = new HomeViewPresenter(this);
		// The flag keeps the same receiver from being registered twice. stopReceiver is already
		// set here because Java runs field initializers before the constructor body, even though
		// the fields are declared further down.
		if (!receiverRegistered) {
			receiverRegistered = true;
			activity.registerReceiver(stopReceiver, new IntentFilter("MSG_PLAYER_IS_NOT_PLAYING"));
		}
		// The home_view layout must contain a PullToRefreshListView with this id, or the cast or
		// the calls after it fail.
		listView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_listview);
		adapter = new ItemAdapter(activity, 1);
		// The dialog is shown by onFileStored when a download begins and dismissed by onFileShown
		// or onLoadFinished.
		progressDialog = new ResPrepareDialog(this.activity);

		//设置刷新模式
		listView.setMode(Mode.BOTH);
		/**
		 * 设置 下拉刷新 布局
		 */
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		// 下拉刷新 下拉时显示的标签
		startLabels.setPullLabel(activity.getResources().getString(R.string.down_pull_label));
		// 刷新中显示的标签
		startLabels.setRefreshingLabel(activity.getResources().getString(R.string.refreshing_label));
		// 释放刷新显示的标签
		startLabels.setReleaseLabel(activity.getResources().getString(R.string.release_label));
		/**
		 * 设置 上拉刷新 布局
		 */
		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		// 上拉刷新 上拉时显示的标签
		endLabels.setPullLabel(activity.getResources().getString(R.string.up_pull_label));
		// 刷新中显示的标签
		endLabels.setRefreshingLabel(activity.getResources().getString(R.string.refreshing_label));
		// 释放刷新显示的标签
		endLabels.setReleaseLabel(activity.getResources().getString(R.string.release_label));
		//列表设置适配器
		listView.setAdapter(adapter);
		// 设置listview下拉刷新监听器
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			// Pulling up asks for the next page of this tab, and the rows that come back are
			// appended by showTabInfos.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				presenter.loadMore(tabType);
			}

			// Pulling down resets this tab's page counter to the first page, and the result
			// replaces all rows through showHomeItems.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				SdkLog.debug("HomeView", "onPullDownToRefresh");
				presenter.refresh(tabType);
			}
		});
	}

	//接收器注册标记
	public boolean receiverRegistered;
	/**
	 * Clears the playing flag of the pending row when the player broadcasts that it is not
	 * playing. A pending position of -1, the presenter's default, means no row was chosen, so
	 * nothing changes.
	 */
	public BroadcastReceiver stopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("MSG_PLAYER_IS_NOT_PLAYING".equals(action)) {
				final int pendingPosition = presenter.getPendingPosition();
				SdkLog.debug("HomeView", "onReceive | receive player is not play msg, preClickItem = " + pendingPosition);
				if (pendingPosition >= 0) {
					// Any exception here is swallowed, for example a pending position past the end
					// of a freshly refreshed list, so a stale position leaves the list untouched.
					try {
						HomeItem homeItem = (HomeItem) adapter.getItem(pendingPosition);
						HomeItem.ItemState itemState = (ItemState) homeItem.getState();
						itemState.playing = false;
						adapter.notifyDataSetChanged();
					} catch (Exception e) {

					}
				}
			}
		}
	};

	/**
	 * Checks again after a 200 ms delay on the main handler: if AppUtils reports that playback
	 * should be paused, the presenter pauses playback for the pending row.
	 */
	public void scheduleReload() {
		MainHandler.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (AppUtils.isPausePlay(activity)) {
					presenter.pausePlayback(presenter.getPendingPosition());
				}
			}
		},200);
	}

	/**
	 * presenter.cancel removes the data layer's player listener and then stops downloads, requests
	 * and playback, so this page receives no further player events.
	 */
	public void cancelRequests() {
		presenter.cancel();
	}

	/**
	 * An empty adapter triggers a full automatic refresh, with the header shown. Otherwise the
	 * existing rows are only redrawn.
	 */
	public void refreshAdapter() {
		if (adapter.getCount() <= 0) {
			autoRefresh();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The header is closed and all tasks are stopped before the pending row is cleared, so no row
	 * is left marked as selected or playing once playback has been paused.
	 */
	public void finishRefresh() {
		listView.onRefreshComplete();
		presenter.stop();
		clearPlayState();
	}

	/**
	 * A pending position of -1, or one beyond the current row count after a refresh, is skipped.
	 * The list is still redrawn in that case.
	 */
	public final void clearPlayState() {
		final int pendingPosition = presenter.getPendingPosition();
		if(pendingPosition >= 0 && pendingPosition < adapter.getCount()) {
			HomeItem item = (HomeItem) adapter.getItem(pendingPosition);
			ItemState state = (ItemState) item.getState();
			state.progress = 0;
			state.selected = false;
			state.playing = false;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Clears only the playing flag, on both the pending row and the given row, each checked
	 * against the row count. For example, with 10 rows, pending 2 and position 5 clear both rows,
	 * while position -1 clears only row 2.
	 */
	public final void resetPlayState(int position) {
		final int pendingPosition = presenter.getPendingPosition();
		if(pendingPosition >= 0 && pendingPosition < adapter.getCount()) {
			HomeItem item = (HomeItem) adapter.getItem(pendingPosition);
			ItemState state = (ItemState) item.getState();
			state.playing = false;
		}
		if(position >= 0 && position < adapter.getCount()) {
			HomeItem item = (HomeItem) adapter.getItem(position);
			ItemState state = (ItemState) item.getState();
			state.playing = false;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadStart(int position) {
		resetPlayState(position);
	}

	/**
	 * Reached when the player reports completion. It clears the flags, zeroes the row's progress
	 * and reports one play of the row's work, and it does so only for a valid position.
	 */
	@Override
	public void onLoadPaused(int position) {
		resetPlayState(position);
		if(position >= 0 && position < adapter.getCount()) {
			HomeItem item = (HomeItem) adapter.getItem(position);
			ItemState state = (ItemState) item.getState();
			state.progress = 0;
			adapter.notifyDataSetChanged();
			presenter.reportPlay(state.detailInfo);
		}
	}

	/**
	 * Between a hideLoading call and the next onTabRangeChanged, the presenter's loading flag is
	 * true, so player progress does not overwrite the row's progress.
	 */
	@Override
	public void onLoadProgress(int position, int progress, int total) {
		//播放进度变化，更新进度值
		if(presenter.isLoading()) {
			//加载中状态时不更新播放进度
			return;
		}
		if(position >= 0 && position < adapter.getCount()) {
			HomeItem item = (HomeItem) adapter.getItem(position);
			ItemState state = (ItemState) item.getState();
			state.progress = progress;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reached only from a failed download. It closes the progress dialog, shows the prepare-failed
	 * toast and clears the playing flags.
	 */
	@Override
	public void onLoadFinished(int position, File file, String code, String msg) {
		progressDialog.dismiss();
		ToastUtils.showShortRes(activity, R.string.prepare_failed);
		resetPlayState(position);
	}
						 
	/**
	 * Reached when the download has succeeded, just before the data layer hands the file to the
	 * player.
	 */
	@Override
	public void onFileShown(int position, File file) {
		progressDialog.dismiss();
	}

	/**
	 * Shows the percentage computed by AppUtils.calculatePercent from bytes received and total
	 * bytes, followed by a percent sign.
	 */
	@Override
	public void onPartProgress(int position,File file,  long current, long total) {
		//当文件下载的时候，更新进度
		progressDialog.setProgress("" + AppUtils.calculatePercent(current, total) + "%");
	}

	/**
	 * Reached when the player reports it has resumed. After resetPlayState clears the flags, the
	 * row is marked as playing again.
	 */
	@Override
	public void onLoadFailed(int position) {
		resetPlayState(position);
		//设置播放状态
		if(position >= 0 && position < adapter.getCount()) {
			HomeItem item = (HomeItem) adapter.getItem(position);
			HomeItem.ItemState state = (ItemState) item.getState();
			state.playing = true;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public BaseActivity getActivity() {
		return activity;
	}

	@Override
	public CharSequence getTitle() {
		return tabType.getTabName();
	}

	@Override
	public View getView() {
		return view;
	}

	/**
	 * A download has begun, so the dialog opens at 0% and onPartProgress then updates it.
	 */
	@Override
	public void onFileStored(int position, File file) {
		progressDialog.show();
		progressDialog.setProgress("" + 0 + "%");
	}

	/**
	 * Starts playback for a row: it clears the old flags, downloads and plays the row's detail
	 * info, and marks the row as playing straight away. The position is used without a range
	 * check, so it must be a valid row index.
	 */
	@Override
	public void onLoadCancelled(final int position) {
		resetPlayState(position);
		HomeItem item = (HomeItem) adapter.getItem(position);
		ItemState state = (ItemState) item.getState();
		TabDetailInfo info = state.detailInfo;
		presenter.play(position, info);
		state.playing = true;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reached when the player reports a pause. The row is marked as not playing.
	 */
	@Override
	public void onLoadResumed(int position) {
		if(position >= 0 && position < adapter.getCount()) {
			HomeItem item = (HomeItem) adapter.getItem(position);
			ItemState state = (ItemState) item.getState();
			state.playing = false;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called when a list request starts; this page does nothing at that point.
	 */
	@Override
	public void showEmpty() {
	}

	/**
	 * Reached when the player is opening a file. The row is marked as playing.
	 */
	@Override
	public void onLoadRetry(int position) {
		resetPlayState(position);
		if(position >= 0 && position < adapter.getCount()) {
			HomeItem item = (HomeItem) adapter.getItem(position);
			ItemState state = (ItemState) item.getState();
			state.playing = true;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces all rows after a refresh and stops the previous download and playback. An empty
	 * result limits the list to pull-down only and shows a no-more-content toast. A non-empty
	 * result turns pulling up back on.
	 */
	@Override
	public void showHomeItems(List<HomeItem> items) {
		adapter.setItems(items);
		presenter.stop();
		if(items.size() == 0) {
			listView.setMode(Mode.PULL_FROM_START);
			ToastUtils.showShortRes(activity, R.string.no_more_content);
		} else {
			listView.setMode(Mode.BOTH);
		}
		listView.onRefreshComplete();
	}

	/**
	 * Pauses playback and marks the row as not playing. The position is used without a range
	 * check.
	 */
	@Override
	public void onTabSelectedIndex(int position) {
		HomeItem item = (HomeItem) adapter.getItem(position);
		ItemState state = (ItemState) item.getState();
		presenter.pausePlayback(position);
		state.playing = false;
		adapter.notifyDataSetChanged();
	}

	/**
	 * The order of steps matters. clearPlayState must run before setPendingPosition so that the
	 * previous row, not the new one, is cleared. The new row is then marked selected and started
	 * through onLoadCancelled.
	 */
	@Override
	public void onTabDeselectedIndex(int position) {
		//首先清理上次的选中状态
		clearPlayState();
		//记录当前位置，供收到停止播放广播时调用
		presenter.setPendingPosition(position);
		//设置当前所选，并且更新播放状态
		HomeItem item = (HomeItem) adapter.getItem(position);
		ItemState state = (ItemState) item.getState();
		state.selected = true;
		onLoadCancelled(position);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The loading flag is cleared before the seek so progress updates resume. The value goes
	 * unchanged to the player's seekTo and into the row's progress.
	 */
	@Override
	public void onTabRangeChanged(int position, int value) {
		presenter.setLoading(false);
		HomeItem item = (HomeItem) adapter.getItem(position);
		ItemState state = (ItemState) item.getState();
		presenter.seekTo(value);
		//更新播放进度
		state.progress = value;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void hideLoading() {
		// Sets the loading flag so that onLoadProgress ignores player progress until
		// onTabRangeChanged clears it.
		presenter.setLoading(true);
	}

	/**
	 * Appends a page of rows. An empty page shows the no-more-content toast and disables pulling
	 * up. Only a non-empty showHomeItems enables it again.
	 */
	@Override
	public void showTabInfos(List<HomeItem> items) {
		adapter.addAll(items);
		listView.onRefreshComplete();
		if(items.size() == 0) {
			ToastUtils.showShortRes(activity, R.string.no_more_content);
			listView.setMode(Mode.PULL_FROM_START);
		}
	}

	/**
	 * Opens the player screen with a PlayerInfo copied from the row's detail info. The file path
	 * is built exactly as downloadAndPlay names its download: the works download directory, a
	 * slash, then the DownloadTag from md5, size and works id plus .mp3.
	 */
	@Override
	public void onPageChanged(int position) {
		//打开播放页面
		HomeItem item = (HomeItem) adapter.getItem(position);
		ItemState state = (ItemState) item.getState();
		Intent intent = new Intent(activity, PlayerActivity.class);
		PlayerInfo pi = new PlayerInfo();
		pi.setUserId(state.detailInfo.getUserId());
		pi.setBgMusicId(state.detailInfo.getBgMusicId());
		pi.setSpeakerId(state.detailInfo.getSpeakerId());
		pi.setBgMusicVolume(state.detailInfo.getBgMusicVolume());
		pi.setSpeakerVolume(state.detailInfo.getSpeakerVolume());
		pi.setWorksId(state.detailInfo.getWorksId());
		pi.setSpeechSpeed(state.detailInfo.getSpeechSpeed());
		pi.setSpeechIntonation(state.detailInfo.getSpeechIntonation());
		String downloadDir = StoragePaths.getInstance().getWorksDownloadDir();
		String targetMusicFile = DownloadTag.buildTag(state.detailInfo.getFileMd5(), state.detailInfo.getFileSize(),
				state.detailInfo.getWorksId()) + ".mp3";
		pi.setFilePath(downloadDir + "/" + targetMusicFile);
		pi.setFromType(1);
		intent.putExtra("playerInfo", pi);
		// The slide animation is off only while this startActivity call runs and is switched back
		// on right after it.
		activity.setUseSlideAnimation(false);
		activity.startActivity(intent);
		activity.setUseSlideAnimation(true);
	}

	/**
	 * Every request failure shows the same generic toast. The code and message are not shown, and
	 * the refresh header is closed.
	 */
	@Override
	public void showMessage(String code, String msg) {
		ToastUtils.showShortRes(activity,
				R.string.request_data_failed);
		listView.onRefreshComplete();
	}

	/**
	 * 自动下拉 刷新列表
	 */
	public final void autoRefresh() {
// setRefreshing only shows the header, so the refresh request is sent directly here.
SdkLog.debug("HomeView", "autoRefresh | setRefreshing()");
		listView.setRefreshing();
		presenter.refresh(tabType);
	}

	/**
	 * The flag makes repeated calls harmless; Android's unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	public void unregisterReceiver() {
		if (receiverRegistered) {
			receiverRegistered = false;
			activity.unregisterReceiver(stopReceiver);
		}
	}

}
