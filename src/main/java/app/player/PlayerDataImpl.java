/*
 * Loads everything needed to replay a saved work and drives playback through the shared
 * PlayManager. init registers a player listener and then runs three requests in a chain:
 * background music detail, speaker detail, and then the work's TTS content. The bg music ids -1
 * and -2 skip the first request and use a placeholder built locally. Each step starts the next one
 * only on success, so onLoaded fires after all three succeed, and any failure ends the chain with
 * onFailed. The loaded values are also written into the create info of the CreateDataModel. play,
 * pause, seekProgress and setLoopPlay forward to PlayManager, and cancel undoes what init set up.
 */
package app.player;

import android.app.Activity;

import app.audio.listener.PlayerListener;
import app.audio.track.AudioFormat;
import app.audio.track.BitDepth;
import app.audio.track.FilePlayRequest;
import app.chat.TtsTaskParams;
import app.create.CreateDataImpl;
import app.create.CreateDataModel;
import app.log.SdkLog;
import app.player.manager.PlayManager;
import app.tts.content.AudioSegment;
import app.tts.content.ContentHandler;
import app.tts.content.ContentHandlerHelperImpl;
import app.util2.AppUtils;
import common.cancel.Cancelable;
import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.player.PlayerInfo;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicDeleteParams;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicResponse;
import com.ixrovan.qdy.business.http.bgmusic.QueryBgMusicDetailHttpHelperImpl;
import com.ixrovan.qdy.business.http.speaker.QuerySpeakerDetailHttpHelperImpl;
import com.ixrovan.qdy.business.http.speaker.SpeakerDeleteParams;
import com.ixrovan.qdy.business.http.speaker.SpeakerResponse;
import com.ixrovan.qdy.business.http.works.QueryWorksTtsContentHttpHelpImpl;
import com.ixrovan.qdy.business.http.works.QueryWorksTtsContentParams;
import com.ixrovan.qdy.business.http.works.QueryWorksTtsContentResponse;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

/**
 * playerInfo and callback stay null until init runs, and play and cancel dereference playerInfo,
 * so init must come before either of them.
 */
public class PlayerDataImpl implements Cancelable {

    public PlayerInfo playerInfo;
    public PlayerCallback callback;

    public CreateDataModel bgMusicRepo;
    public ContentHandler ttsParser;
    public QueryBgMusicDetailHttpHelperImpl bgMusicHelper;
    public QuerySpeakerDetailHttpHelperImpl speakerHelper;
    public QueryWorksTtsContentHttpHelpImpl worksHelper;

    /**
     * Bridges PlayManager events to callback. Progress, completion, opening (reported as
     * onPrepareStart) and errors are forwarded. Pause, resume, stop, prepare and release are only
     * logged, and format, seek and start events do nothing. Each forward checks callback, because
     * init accepts whatever callback it is given.
     */
    public PlayerListener playerListener = new PlayerListener() {

        @Override
        public void onProgress(int globalPercent, int totalPercent) {
            if (callback != null) {
                callback.onProgress(globalPercent, totalPercent);
            }
        }

        @Override
        public void onCompleted() {
            SdkLog.debug("PlayerDataImpl", "onCompleted");
            if (callback != null) {
                callback.onCompleted();
            }
        }

        @Override
        public void onFormatChanged(int sampleRate, int bitDepth, int channelCount, int bufferCount) {

        }

        @Override
        public void onPaused() {
            SdkLog.debug("PlayerDataImpl", "onPaused");
        }

        @Override
        public void onOpening() {
            SdkLog.debug("PlayerDataImpl", "onPrepareStart");
            if (callback != null) {
                callback.onPrepareStart();
            }
        }

        @Override
        public void onSeeking() {

        }

        @Override
        public void onSeekDone() {

        }

        @Override
        public void onResumed() {
            SdkLog.debug("PlayerDataImpl", "onResumed");
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onStopped() {
            SdkLog.debug("PlayerDataImpl", "onStopped");
        }

        @Override
        public void onError(int errorCode) {
            if (callback != null) {
                // The int code becomes a string and the message is a fixed text, so only the code
                // tells one play error from another.
                callback.onError(String.valueOf(errorCode), "play failed.");
            }
        }

        @Override
        public void onPrepared() {
            SdkLog.debug("PlayerDataImpl", "onPrepared");
        }

        @Override
        public void onRelease() {
            SdkLog.debug("PlayerDataImpl", "onRelease");
        }
    };

    /**
     * The three request helpers belong to this instance, and cancel cancels them. bgMusicRepo is
     * taken from CreateDataImpl.getInstance(), so the create info written here is not owned by
     * this object.
     */
    public PlayerDataImpl() {
        bgMusicRepo = CreateDataImpl.getInstance();
        ttsParser = new ContentHandlerHelperImpl();
        bgMusicHelper = new QueryBgMusicDetailHttpHelperImpl();
        speakerHelper = new QuerySpeakerDetailHttpHelperImpl();
        worksHelper = new QueryWorksTtsContentHttpHelpImpl();
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public void init(final Activity activity, final PlayerInfo info, final PlayerCallback callback) {
        playerInfo = info;
        this.callback = callback;
        // The listener is added before any request starts, so events from play reach callback;
        // cancel is the only place that removes it.
        PlayManager.getInstance().addListener(playerListener);
        // For the bg music ids -1 and -2 no detail request is made. A placeholder music info is
        // built locally, stored in the create info and wrapped in a BgMusicResponse, so
        // requestSpeaker receives the same input shape as after a successful detail request. On
        // this path callback.onLoading is never sent.
        if (info.getBgMusicId().equals("-1") || info.getBgMusicId().equals("-2")) {
            SdkLog.debug("PlayerDataImpl", "init | current is no bg music or local bg music.");
            final BgMusicInfo musicInfo = TtsTaskParams.createNoneBgMusic(activity, R.string.no_bg_music);
            bgMusicRepo.getCreateInfo().setBgMusic(musicInfo);
            BgMusicResponse bgMusicResponse = new BgMusicResponse();
            bgMusicResponse.setBgMusicInfo(musicInfo);
            requestSpeaker(activity, info, bgMusicResponse, callback);
        } else {
            requestBgMusicDetail(activity, info, callback);
        }
    }

    public boolean isPlaying() {
        return PlayManager.getInstance().isPlaying();
    }

    /**
     * Step one of the chain, and the only step that reports onLoading, from its onStart. Success
     * passes the response straight to requestSpeaker, and failure stops the chain through
     * callback.onFailed.
     */
    public final void requestBgMusicDetail(final Activity activity, final PlayerInfo playerInfo, final PlayerCallback callback) {
        final BgMusicDeleteParams params = new BgMusicDeleteParams();
        params.setCurPageIndex(1);
        params.setBgMusicId(playerInfo.getBgMusicId());
        bgMusicHelper.request("https://api.app.example:8080/app_api/query_bg_music_detail", params, new MainThreadCallback<BgMusicDeleteParams, BgMusicResponse>(activity, new TaskCallback<BgMusicDeleteParams, BgMusicResponse>() {
            @Override
            public void onStart(BgMusicDeleteParams params) {
                if(callback != null){
                    callback.onLoading();
                }
            }

            @Override
            public void onSuccess(BgMusicResponse response) {
                requestSpeaker(activity, playerInfo, response, callback);
            }

            @Override
            public void onFailed(final String errorCode, final String errorMsg) {
                if(callback != null){
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        }));
    }

    /**
     * Step two. It carries the bg music response forward unchanged and, on success, hands both
     * responses to requestWorksTts. Its onStart sends nothing, so the view gets no second loading
     * signal.
     */
    public final void requestSpeaker(final Activity activity, final PlayerInfo playerInfo, final BgMusicResponse bgMusicResponse, final PlayerCallback callback) {
        final SpeakerDeleteParams params = new SpeakerDeleteParams();
        params.setCurPageIndex(1);
        params.setSpeakerId(playerInfo.getSpeakerId());
        speakerHelper.request("https://api.app.example:8080/app_api/speaker_detail", params, new MainThreadCallback<SpeakerDeleteParams, SpeakerResponse>(activity, new TaskCallback<SpeakerDeleteParams, SpeakerResponse>() {
            @Override
            public void onStart(SpeakerDeleteParams params) {

            }

            @Override
            public void onSuccess(SpeakerResponse response) {
                requestWorksTts(activity, playerInfo, bgMusicResponse, response, callback);
            }

            @Override
            public void onFailed(final String errorCode, final String errorMsg) {
                if(callback != null){
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        }));
    }

    /**
     * Final step: fetches the work's TTS content by works id and user id, then fills the create
     * info and reports onLoaded.
     */
    public final void requestWorksTts(final Activity activity, final PlayerInfo playerInfo, final BgMusicResponse bgMusicResponse,
                                 final SpeakerResponse speakerResponse, final PlayerCallback callback) {
        final QueryWorksTtsContentParams params = new QueryWorksTtsContentParams();
        params.setCurPageIndex(1);
        params.setWorksId(playerInfo.getWorksId());
        params.setUserId(playerInfo.getUserId());
        worksHelper.request("https://api.app.example:8080/app_api/query_works_tts_content", params, new MainThreadCallback<QueryWorksTtsContentParams, QueryWorksTtsContentResponse>(activity, new TaskCallback<QueryWorksTtsContentParams, QueryWorksTtsContentResponse>() {
            @Override
            public void onStart(QueryWorksTtsContentParams params) {

            }

            @Override
            public void onSuccess(QueryWorksTtsContentResponse response) {
                // parse tts content to AudioSegment list
                final String audioArrayStr = response.getData().getTtsContent();
                // An anonymous TypeToken subclass captures List<AudioSegment> as a runtime Type,
                // which List.class cannot express because of erasure, so Gson builds AudioSegment
                // elements.
                final Type type = new com.google.gson.reflect.TypeToken<List<AudioSegment>>() {
                }.getType();
                final List<AudioSegment> audioSegments = AppUtils.getJsonMapper().fromJson(audioArrayStr, type);
                // save play info to create
                bgMusicRepo.init();
                bgMusicRepo.getCreateInfo().setBgMusic(bgMusicResponse.getBgMusicInfo());
                bgMusicRepo.getCreateInfo().setSpeaker(speakerResponse.getSpeakerInfo());
                bgMusicRepo.getCreateInfo().setVoiceSpeed(playerInfo.getSpeechSpeed());
                bgMusicRepo.getCreateInfo().setVoicePitch(playerInfo.getSpeechIntonation());
                bgMusicRepo.getCreateInfo().setBgMusicVolume(playerInfo.getBgMusicVolume());
                bgMusicRepo.getCreateInfo().setVoiceVolume(playerInfo.getSpeakerVolume());
                bgMusicRepo.getCreateInfo().setFile(new File(playerInfo.getFilePath()));
                // The caption is rebuilt from the parsed segments through list2String rather than
                // stored as the raw JSON string.
                final String content = new ContentHandlerHelperImpl().list2String(audioSegments);
                bgMusicRepo.getCreateInfo().setCaption(content);
                if(callback != null){
                    // This is the only success exit of the chain, and it passes the same segment
                    // list that went into the caption.
                    callback.onLoaded(audioSegments, bgMusicResponse.getBgMusicInfo(), speakerResponse.getSpeakerInfo());
                }
            }

            @Override
            public void onFailed(final String errorCode, final String errorMsg) {
                if(callback != null){
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        }));
    }

    public void seekProgress(final int progress) {
        PlayManager.getInstance().seekTo(progress);
    }

    @Override
    public void cancel() {
        // Calls cancel on all three helpers, then turns loop mode off on PlayManager so the next
        // user of the player does not inherit it. It then detaches the listener so no further
        // events reach callback.
        bgMusicHelper.cancel();
        speakerHelper.cancel();
        worksHelper.cancel();
        // 重置状态
        PlayManager.getInstance().setLoopPlay(false);
        // 移除播放器回调监听器
        PlayManager.getInstance().removeListener(playerListener);
        // 从首页进入页面，不用停止播放
        if(playerInfo.getFromType() != 1){
            // Only a fromType other than 1 stops playback here; with 1 the audio keeps playing
            // after cancel.
            PlayManager.getInstance().stop();
        }
    }

    public void setLoopPlay(final boolean isLoopPlay) {
        SdkLog.debug("PlayerDataImpl", "setLoopPlay | isLoopPlay: " + isLoopPlay);
        PlayManager.getInstance().setLoopPlay(isLoopPlay);
    }

    public void pause() {
        PlayManager.getInstance().pause();
    }

    public void play() {
        SdkLog.debug("PlayerDataImpl", "play | play path = " + playerInfo.getFilePath());
        // Picks the player by file extension: .data is played as raw PCM, .mp3 through a file play
        // request, and any other extension starts nothing and reports no error.
        if (playerInfo.getFilePath().endsWith(".data")) {
            // 播放pcm参数配置
            SdkLog.debug("PlayerDataImpl", "play | play pcm");
            // The format is 16-bit, 16000 Hz and mono, so one second of audio is 16000 × 2 bytes ×
            // 1 channel = 32000 bytes. A file made with another rate or depth would play at the
            // wrong speed or as noise. Three buffers are used.
            final AudioFormat audioFormat = new AudioFormat.AudioFormatBuilder(BitDepth._16BIT, 16000, 1, playerInfo.getFilePath())
                    .setBufferCount(3).build();
            PlayManager.getInstance().playPcm(audioFormat);
        } else if (playerInfo.getFilePath().endsWith(".mp3")) {
            SdkLog.debug("PlayerDataImpl", "play | play mp3");
            PlayManager.getInstance().playUri(new FilePlayRequest(playerInfo.getFilePath()));
        }
    }

    public void stopPlay() {
        SdkLog.debug("PlayerDataImpl", "stopPlay");
        PlayManager.getInstance().pause();
    }
}
