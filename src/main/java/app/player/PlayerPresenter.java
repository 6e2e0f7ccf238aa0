/*
 * Connects the player screen to PlayerDataImpl. It builds the data object, hands it a
 * PlayerCallback that turns load and playback events into PlayerView2 calls, and exposes play,
 * pause, seek, loop and cancel to the screen. Loading starts in the constructor. When loading
 * succeeds, the presenter shows the segment list with the music and speaker names and then decides
 * whether to start playback. It also tracks the highlighted segment index and whether loading
 * returned both music and speaker info.
 */
package app.player;

import android.view.ViewGroup;

import app.biz.ad.AdConfigHelper;
import app.download.DownloadTag;
import app.file.FileUtils;
import app.log.SdkLog;
import app.preview.list.PreviewListAdapter;
import app.tts.content.AudioSegment;
import common.cancel.CancelTask;

import com.ixrovan.qdy.app.activity.player.PlayerInfo;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 播放提供者
 */
public class PlayerPresenter implements CancelTask {

    public final PlayerDataImpl model;
    public final PlayerView2 view;
    /**
     * Index of the highlighted segment; it starts at 0 and changes only through
     * setPlayingIndexByProgress.
     */
    public int playingIndex;
    /**
     * True only after an onLoaded with both music and speaker info present; any load failure
     * resets it to false.
     */
    public boolean loaded;

    public PlayerPresenter(PlayerInfo playerInfo, ViewGroup adParent, PlayerView2 playerView) {
        model = new PlayerDataImpl();
        this.view = playerView;
        loaded = false;
        // init starts the request chain at once, so the view must already return its activity and
        // accept callbacks when this constructor runs. The banner ad is requested only after init,
        // and only if the activity allows ads.
        model.init(view.getActivity(), playerInfo, createCallback(playerInfo));
        // 不允许显示广告，return
        if(!view.getActivity().shouldShowAd()){
            return;
        }
        AdConfigHelper.getInstance().showBannerAd(playerView.getActivity(), adParent);
    }

    public void pausePlayback() {
        model.pause();
    }

    public void startPlayback() {
        model.play();
    }

    /**
     * Unlike pausePlayback, this also calls view.pausePlayback, so the view's paused state matches
     * the player.
     */
    public void pauseAndNotify() {
        model.pause();
        view.pausePlayback();
    }

    public PlayerInfo getPlayerInfo() {
        return model.getPlayerInfo();
    }

    public final PlayerCallback createCallback(final PlayerInfo playerInfo) {
        return new PlayerCallback() {
            @Override
            public void onCompleted() {
                view.onCompleted();
            }

            @Override
            public void onPrepareStart() {
                view.onPrepareStart();
            }

            @Override
            public void onProgress(final int progress, final int duration) {
                // Progress is dropped while no file exists at the play path, so the view never
                // shows progress for a file that is gone.
                if(!FileUtils.isFileExists(playerInfo.getFilePath())){
                    return;
                }
                view.onProgress(progress, duration);
            }

            @Override
            public void onError(final String errorCode, final String errorMsg) {
                view.showError(errorCode, errorMsg);
            }

            @Override
            public void onLoaded(final List<AudioSegment> audioSegments, final BgMusicInfo bgMusicInfo, final SpeakerInfo speakerInfo) {
                // If either info is null, the list is still shown but loaded stays false.
                loaded = (bgMusicInfo != null && speakerInfo != null);
                final List<PreviewListAdapter> itemAdapters = convertToItems(audioSegments);
                // Names pass through DownloadTag.getNameFromTag before display; a null music or
                // speaker info gives an empty name.
                view.showPlayInfo(itemAdapters, bgMusicInfo != null ? DownloadTag.getNameFromTag(bgMusicInfo.getBgMusicName()) : "", speakerInfo != null ? DownloadTag.getNameFromTag(speakerInfo.getSpeakerName()) : "", bgMusicInfo, speakerInfo);
                // With fromType 1 nothing is started here. If PlayManager is already playing,
                // onPrepareStart is sent so the view shows the playing state for audio that was
                // started earlier.
                if(playerInfo.getFromType() == 1){
                    SdkLog.debug("PlayerPresenter", "onReqSuccess | because current is from home page, so not auto play, return.");
                    // 如果正在播放
                    if(model.isPlaying()){
                        view.onPrepareStart();
                    }
                    return;
                }
                if(!FileUtils.isFileExists(playerInfo.getFilePath())){
                    // When the file is missing, stopPlay is called instead of trying to play a
                    // path that does not exist.
                    model.stopPlay();
                    return;
                }
                model.play();
            }

            @Override
            public void onFailed(final String errorCode, final String errorMsg) {
                loaded = false;
                view.onFailed(errorCode, errorMsg);
            }

            @Override
            public void onLoading() {
                view.showLoading();
            }
        };
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void seekTo(final int progress) {
        model.seekProgress(progress);
    }

    public void setLoopPlay(final boolean isLoopPlay) {
        model.setLoopPlay(isLoopPlay);
    }

    public void setPlayingIndexByProgress(int playingIndex) {
        SdkLog.debug("PlayerPresenter", "setPlayingIndexByProgress | playingIndex = " + playingIndex);
        // -1 is ignored, so the previous highlight and playingIndex remain; for example, 3
        // followed by -1 leaves the index at 3.
        if (playingIndex != -1) {
            view.setPlayingIndex(playingIndex);
            this.playingIndex = playingIndex;
        }
    }

    /**
     * Builds one adapter per segment in the same order, so list position i matches segment i; an
     * empty list gives an empty result.
     */
    public final List<PreviewListAdapter> convertToItems(final List<AudioSegment> audioSegments) {
        final List<PreviewListAdapter> itemAdapters = new ArrayList<>();
        for (final AudioSegment audioSegment : audioSegments) {
            final PreviewListAdapter adapter = new PreviewListAdapter(new PreviewListAdapter.PreviewItem(audioSegment));
            itemAdapters.add(adapter);
        }
        return itemAdapters;
    }

    @Override
    public void cancel() {
        // Cancelling the presenter cancels the data layer, which cancels its requests and detaches
        // the player listener.
        model.cancel();
    }
}
