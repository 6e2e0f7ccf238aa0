/*
 * Connects a detail view to LocalBgMusicDataImpl. It configures a file picker (request code 1000)
 * for choosing a directory, stores the picked directory in preferences, and starts a media
 * refresh, a directory search or the preparation of one row. Each operation gets a fresh
 * BgMusicPlayerView from createCallback, wrapped in MusicListenerProxy, which maps data-layer
 * events to view calls and wraps each BgMusicInfo in a BgMusicLocalListAdapter. Playback progress,
 * completion and errors are posted to the main handler and dropped once the activity is finishing.
 */
package app.bgmusic.list;

import android.app.Activity;
import android.content.Intent;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bgmusic.MultiSelectToggle;
import app.common.StringUtils;
import app.file.FileUtils;
import app.log.SdkLog;
import app.storage.PrefsHelper;
import app.storage.StoragePaths;
import app.thread.MainHandler;
import common.cancel.CancelTask;
import filepicker.FilePickerBuilder;

public class LocalBgMusicPresenterImpl implements CancelTask {

    public final LocalBgMusicDataImpl dataImpl;
    public final FilePickerBuilder picker;
    /**
     * -1 until clickPlay or clickPause records a row; read back through getPrePlayPosition.
     */
    public int playIndex = -1;
    public final MultiSelectToggle storage;
    public final BgMusicDetailView view;

    public LocalBgMusicPresenterImpl(BgMusicDetailView view, MultiSelectToggle storage) {
        this.storage = storage;
        this.view = view;


        this.dataImpl = new LocalBgMusicDataImpl(this.view.getActivity().getApplication());

        // The stored directory becomes the picker root as it is, even when empty; the subtitle is
        // shown only when it is non-empty.
        String selDir = PrefsHelper.getLatestPickDirPath();
        this.picker = new FilePickerBuilder()
            .withActivity(this.view.getActivity())
            .withRequestCode(1000)
            .withMultiSelect(false)
            .withRootPath(selDir)
            .withCloseIcon(R.mipmap.back)
            .withPath(this.view.getActivity().getResources().getString(R.string.search_tip))
            .withSubtitle(this.view.getActivity().getResources().getString(R.string.search_tip))
            .withTitleTextColor(R.color.title_bg_color)
            .withEmptyIconRes(R.mipmap.default_empty)
            .withShowHiddenFiles(false);
        // The subtitle is set only for a non-empty directory, so a first launch shows the view's
        // default.
        if (!StringUtils.isEmpty(selDir)) {
            this.view.showSubtitle(selDir);
        }
    }

    /**
     * Also overwrites each info's description with its resource URI, which changes the objects
     * passed in.
     */
    public final List<BgMusicLocalListAdapter> wrapItems(List<BgMusicInfo> list) {
        List<BgMusicLocalListAdapter> less = new ArrayList<>();
        for (BgMusicInfo info : list) {
            info.setBgMusicDesc(info.getBgMusicResUri());
            less.add(new BgMusicLocalListAdapter(this.view.getActivity(), new BgMusicListAdapter.BgMusicItem(info), this.view, this.storage));
        }
        return less;
    }

    /**
     * Reads the stored directory again, since onActivityResult may have changed it after the
     * picker was built.
     */
    public void reopenPicker() {
        String selDir = PrefsHelper.getLatestPickDirPath();
        if (!StringUtils.isEmpty(selDir)) {
            this.picker.withRootPath(selDir);
        }
        this.picker.start();
    }

    public void clickPause(int position, BgMusicInfo info) {
        SdkLog.debug("LocalBgMusicPresenterImpl", "clickPause | position = " + position);
        playIndex = position;
        this.dataImpl.pause(position);
    }

    public void clickPlay(int position, BgMusicInfo info) {
        SdkLog.debug("LocalBgMusicPresenterImpl", "clickPlay | position = " + position);
        playIndex = position;
        this.dataImpl.play(position, info);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code given to the picker in the constructor; any other result or a
        // cancel is ignored.
        if (Activity.RESULT_OK == resultCode &&
                1000 == requestCode) {

            String selDir = FilePickerBuilder.getPathFromIntent(data);
            SdkLog.debug("LocalBgMusicPresenterImpl", "doActivityResult | select dir = " + selDir);

            PrefsHelper.setLatestPickDirPath(selDir);
            this.view.showSubtitle(selDir);
        }
    }

    /**
     * item is null for refresh and directory search and set for resample. The anonymous view's
     * index field counts found files and decides where rows are inserted.
     */
    public final BgMusicPlayerView createCallback(final BgMusicLocalListAdapter item) {
        return new MusicListenerProxy(this.view.getActivity(), new BgMusicPlayerView() {

            int index;

            @Override
            public void resetState() {
                view.clearList();
            }

            @Override
            public void showReady() {
                view.showReady();
            }

            @Override
            public void showPlaylist(List<BgMusicInfo> list) {
                view.showItems(wrapItems(list));
            }

            @Override
            public void appendList(List<BgMusicInfo> list) {
                view.showRetry();
                view.showNoNetwork();
                // Inserts the completed list at the current count of found files.
                view.showItemsAt(wrapItems(list), index);
            }

            @Override
            public void clearList() {
                view.resetState();
            }

            @Override
            public void showCurrent(BgMusicInfo info) {
                List<BgMusicLocalListAdapter> list = wrapItems(Collections.singletonList(info));

                if (list.size() > 0) {
                    // Pre-increment: after showStopped resets index to 0, three found files go to
                    // positions 1, 2 and 3, and appendList then inserts at 3.
                    view.updateItem(list.get(0), ++index);
                }

            }

            @Override
            public void onProgress(final int index, final int progress, final int total) {
                // Moves the update to the main thread and skips it once the activity is finishing.
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getActivity().isFinishing()) {
                            return;
                        }

                        view.onProgress(index, progress, total);
                    }

                });
            }

            @Override
            public void showLoading(int position) {

            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showPlaying() {
                view.showPlaying();
            }

            @Override
            public void onPause(int position) {
            }

            @Override
            public void showIdle() {
                view.showIdle();
            }

            @Override
            public void onPlayCompleted(final int position) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getActivity().isFinishing()) {
                            return;
                        }

                        view.onPlayCompleted(position);

                    }

                });
            }

            @Override
            public void onPlayError(final int position) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getActivity().isFinishing()) {
                            return;
                        }

                        view.onPlayError(position);
                    }

                });
            }

            @Override
            public void updateProgress(final int index, int total) {
                view.showProgress(index, total);
            }

            @Override
            public void updateBytes(long readedBytes, long totalBytes) {
                view.updateBytes(readedBytes, totalBytes);
            }

            @Override
            public void showTitle(String fileName) {
                view.showTitle(fileName);
            }

            @Override
            public void showBuffering() {
                view.showBuffering();
            }

            @Override
            public void showDecodeFailed() {
                // A decode or resample failure only hides the loading state.
                view.hideLoading();
            }

            @Override
            public void showStop() {
                view.showStop();
            }

            @Override
            public void setRange(int total, int completed) {
                view.setRange(total, completed);
            }

            @Override
            public void showProgress(int total, int completed) {
                view.updateProgress(total, completed);
            }

            @Override
            public void showStopped() {
                // Called when a directory search starts, so each search counts insert positions
                // from 0 again.
                index = 0;
                view.showStopped();
            }

            @Override
            public void showStatus(String destPath) {
                // With an item, the channel file path becomes the row's description and is copied
                // to the per-name PCM file; with a null item only the view is told, with a null
                // row.
                if (item != null) {
                    item.getModel().info.setBgMusicDesc(destPath);
                    FileUtils.copyFileOrDir(destPath, StoragePaths.getInstance().getPcmFile(item.getModel().info.getBgMusicName()), true);
                }

                view.showDetail(destPath, item);
            }

        });
    }


    public int getPrePlayPosition() {
        SdkLog.debug("LocalBgMusicPresenterImpl", "getPrePlayPosition | mPlayIndex = " + playIndex);
        return playIndex;
    }

    /**
     * Stops all running work first so the old callback stops receiving events before the new scan
     * starts.
     */
    public void refreshData() {
        dataImpl.stop();
        dataImpl.refresh(createCallback(null));
    }

    public boolean startScan(String selDir) {
        // An empty directory reports an error, returns false and leaves current work untouched.
        if (StringUtils.isEmpty(selDir)) {
            SdkLog.error("LocalBgMusicPresenterImpl", "startScan | scanDir is null, so return.");
            this.view.onError(this.view.getActivity().getResources().getString(R.string.search_tip));
            return false;
        }

        dataImpl.stop();
        this.view.showEmptyState();
        this.view.hideDetail();
        // The search reports through the data layer's callback, so it gets its own as refresh does.
        dataImpl.callback = createCallback(null);
        dataImpl.scan(selDir);
        return true;
    }

    /**
     * Binds the callback to this row so that showStatus can update it once the channels are ready.
     */
    public void resample(BgMusicLocalListAdapter item) {
        dataImpl.resample(item, createCallback(item));
    }

    public void stopPlayback() {
        dataImpl.stop();
    }

    /**
     * Stops only the directory search; playback and any preparation continue.
     */
    public void stopScanning() {
        this.view.showRetry();
        this.view.showNoNetwork();
        dataImpl.stopScan();
    }

    @Override
    public void cancel() {
        dataImpl.cancel();
    }

}
