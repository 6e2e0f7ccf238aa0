/*
 * Builds, mixes, plays and buys the audio work drafted in the shared create state. The constructor
 * registers a player listener with the PlayManager singleton and snapshots the draft. setLoop and
 * setAutoPlay re-run startPlay, which stops playback, copies a bundled mp3 asset to temp storage
 * and hands the draft's tracks to the PCM processor; when mixing completes, the mix file is
 * played. doBuyWorks sizes the purchase from that same mix file, posts it, and on success copies
 * the file into the order directory. Mixer and player events are turned into OrderDataListener
 * calls, and cancel undoes the registration and releases the helpers.
 */
package app.order.speech;

import android.content.Context;

import app.audio.listener.PlayerListener;
import app.audio.mix.PcmMixHelperImpl;
import app.audio.mix.PcmProcessListener;
import app.audio.mix.PcmProcessor;
import app.audio.track.FilePlayRequest;
import app.chat.ChatInfo;
import app.chat.ChatInfoManager;
import app.chat.TtsTaskParams;
import app.common.StringUtils;
import app.create.CreateDataImpl;
import app.create.CreateDataModel;
import app.error.ErrorCodes;
import app.file.FileUtils;
import app.log.SdkLog;
import app.mine.MyDataImpl;
import app.personalize.PersonalizeDataHelper;
import app.player.manager.PlayManager;
import app.storage.StoragePaths;

import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksHttpHelpImpl;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksParams;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksResponse;
import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

import http.MainThreadCallback;
import http.TaskCallback;

import java.io.File;
import java.util.List;

public class OrderDataImpl implements OrderData
{
    private static final String TAG = "OrderDataImpl";

    /**
     * Used only to open the bundled aigc.mp3 asset; the presenter passes the application context.
     */
    public Context context;

    /**
     * Empty or null selects single-speaker mode and anything else selects chat mode in
     * getSpeakerInfo; the content itself is not read here.
     */
    public String text;

    /**
     * Every use below is null-checked except the onReleased call in the constructor.
     */
    public OrderDataListener listener;

    public BuyWorksHttpHelpImpl buyWorksHelper;

    public PcmProcessor pcmProcessor;

    /**
     * Shared create state from CreateDataImpl; doBuyWorks and startPlay re-read its create info on
     * each call.
     */
    public CreateDataModel orderState;

    /**
     * Draft captured once in the constructor; startPlay takes the background volume and tracks
     * from it.
     */
    public TtsTaskParams ttsDraft;

    /**
     * Passed to the mixer on each startPlay; false until setLoop is called.
     */
    public boolean loop;

    /**
     * When true, startPlay uses processFinal, otherwise process; false until setAutoPlay is
     * called.
     */
    public boolean autoPlay;

    public OrderDataImpl(Context context, String text, OrderDataListener listener)
    {
        this.context = context;
        this.text = text;
        this.listener = listener;
        // playerListener is a field initializer, so it is already assigned when this runs; cancel
        // removes it again, otherwise it stays registered with the singleton.
        PlayManager.getInstance().addListener(playerListener);
        buyWorksHelper = new BuyWorksHttpHelpImpl();
        pcmProcessor = new PcmMixHelperImpl();
        orderState = CreateDataImpl.getInstance();
        ttsDraft = orderState.getCreateInfo();
        loop = false;
        autoPlay = false;
        // A draft without a file reports onReleased synchronously, before the constructor returns;
        // the presenter's listener only posts the view update.
        if (ttsDraft.getFile() == null)
        {
            listener.onReleased();
        }
    }

    @Override
    public void setLoop(boolean loop)
    {
        // Re-mixes with the current autoPlay mode, so a loop change restarts from the mix step.
        this.loop = loop;
        startPlay(autoPlay);
    }

    @Override
    public void buyWorks(final MainThreadCallback<BuyWorksParams, BuyWorksResponse> callback)
    {
        doBuyWorks(callback);
    }

    public final void doBuyWorks(final MainThreadCallback<BuyWorksParams, BuyWorksResponse> callback)
    {
        // Login is checked first, so a logged-out user fails with userNotLoggedIn before any file
        // or network work.
        if (UserInfoManager.getUserInfo() == null)
        {
            callback.onFailed(ErrorCodes.userNotLoggedIn.getCode(), ErrorCodes.userNotLoggedIn.getDescription());
            return;
        }
        final TtsTaskParams createParams = orderState.getCreateInfo();
        final BgMusicInfo bgMusicInfo = orderState.getCreateInfo().getBgMusic();
        // Depends on text: in chat mode this is the first valid chat entry's speaker.
        final SpeakerInfo speakerInfo = getSpeakerInfo();
        final BuyWorksParams params = new BuyWorksParams();
        params.setUserId(UserInfoManager.getUserInfo().getUserId());
        params.setBgMusicId(bgMusicInfo.getBgMusicId());
        params.setBgMusicName(bgMusicInfo.getBgMusicName());
        params.setBgMusicVolume(createParams.getBgMusicVolume());
        // Coins charged equal the caption's character count; for example, a 120-character caption
        // sets 120.
        params.setCoinConsumeNumber(createParams.getCaption().length());
        final File mixFile = new File(StoragePaths.getInstance().getTtsMixDataFile());
        // The file at the mix path that startPlay passes to the mixer must exist as a regular
        // file; otherwise the failure text carries its absolute path.
        if (!mixFile.exists() || mixFile.isDirectory())
        {
            callback.onFailed(ErrorCodes.mixFileNotExist.getCode(), ErrorCodes.mixFileNotExist.getDescription() + ", path = " + mixFile.getAbsolutePath());
            return;
        }
        params.setFileSize(mixFile.length());
        params.setFileMd5("null");
        // The cast binds before the division, so the long size is narrowed to int first; a
        // 64,000-byte file gives 2,000.
        params.setPlayDuration((int) params.getFileSize() / 32);
        params.setSpeakerId(speakerInfo.getSpeakerId());
        params.setSpeakerName(speakerInfo.getSpeakerName());
        params.setSpeakerSex(speakerInfo.getSpeakerSex());
        params.setSpeakerVolume(createParams.getVoiceVolume());
        params.setSpeechIntonation(createParams.getVoicePitch());
        params.setSpeechSpeed(createParams.getVoiceSpeed());
        params.setTtsContent(createParams.getLabel());
        params.setWorksImgUri(UserInfoManager.getUserInfo().getUserImgUri());
        params.setWorksResUri("null");
        params.setCurPageIndex(1);
        // 作品购买
        String url = "https://api.server.example:8080/qdy_api/buy_works";
        // Events are forwarded to the caller's callback, except that onSuccess first copies the
        // mix file.
        buyWorksHelper.request(url, params, new TaskCallback<BuyWorksParams, BuyWorksResponse>()
        {
            @Override
            public void onStart(BuyWorksParams params)
            {
                callback.onStart(params);
            }

            @Override
            public void onSuccess(BuyWorksResponse response)
            {
                // The copy is named after the response's works id plus .data, so works id 42
                // becomes 42.data in the order directory.
                File newMixFile = new File(StoragePaths.getInstance().getOrderFileDir(), response.getBuyWorksInfo().getWorksId() + ".data");
                // A failed copy is reported through onFailed even though the request succeeded, so
                // in that case the caller never receives the response.
                if (!FileUtils.copyFile(mixFile.getAbsolutePath(), newMixFile.getAbsolutePath(), true))
                {
                    SdkLog.error(TAG, "buyWorks | copy mix file to order directory failed, maybe not enough disk space.");
                    callback.onFailed(ErrorCodes.copyMixFileFailed.getCode(), ErrorCodes.copyMixFileFailed.getDescription());
                } else
                {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorDesc)
            {
                callback.onFailed(errorCode, errorDesc);
            }
        });
    }

    /**
     * Stops current playback, copies the asset mp3, then mixes the draft; onlyPlay picks
     * processFinal or process, which otherwise get identical arguments. onResumed goes out first,
     * which the presenter turns into hideLoading.
     */
    public final void startPlay(boolean onlyPlay)
    {
        if (listener != null)
        {
            listener.onResumed();
        }
        stop();
        // The path comes back even when the copy failed, so the mixer always receives one.
        String aignPath = copyAigcMp3ToStorage();
        if (onlyPlay)
        {
            // The background volume is divided by 40, so 20 becomes 0.5f. The background file is
            // passed only when the draft has a file, else null. The reduce factor is 1.0f unless
            // the personalize setting is on.
            pcmProcessor.processFinal(true,
                    (short) 16000, 1.0f,
                    ttsDraft.getBgMusicVolume() / 40f,
                    StoragePaths.getInstance().getTtsMixDataFile(),
                    StoragePaths.getInstance().getTtsMergeDataFile(),
                    orderState.getCreateInfo().getFile() == null ? null : StoragePaths.getInstance().getBgMusicDecoderFile(),
                    ttsDraft.getTracks(),
                    PersonalizeDataHelper.getInstance().isReduceBgVolumeOpen() ? PersonalizeDataHelper.getInstance().getReduceBgVolumeValue() : 1.0f,
                    loop, aignPath,
                    createMixListener(onlyPlay));
        } else
        {
            pcmProcessor.process(true,
                    (short) 16000, 1.0f,
                    ttsDraft.getBgMusicVolume() / 40f,
                    StoragePaths.getInstance().getTtsMixDataFile(),
                    StoragePaths.getInstance().getTtsMergeDataFile(),
                    orderState.getCreateInfo().getFile() == null ? null : StoragePaths.getInstance().getBgMusicDecoderFile(),
                    ttsDraft.getTracks(),
                    PersonalizeDataHelper.getInstance().isReduceBgVolumeOpen() ? PersonalizeDataHelper.getInstance().getReduceBgVolumeValue() : 1.0f,
                    loop, aignPath,
                    createMixListener(onlyPlay));
        }
    }

    /**
     * Mixer callbacks map onto the listener: progress becomes onTextProgress, an error becomes
     * onTextLoopError, and completion reports onPaused and then plays the mix file; onStart does
     * nothing.
     */
    public final PcmProcessListener createMixListener(final boolean onlyPlay)
    {
        return new PcmProcessListener()
        {
            @Override
            public void onProgress(int current, int duration)
            {
                if (listener != null)
                {
                    listener.onTextProgress(current, duration);
                }

            }

            @Override
            public void onError()
            {
                // A failed mix is reported through onTextLoopError with a fixed code and text.
                if (listener != null)
                {
                    listener.onTextLoopError("text loop failed", "text loop failed");
                }
            }

            @Override
            public void onStart()
            {
            }

            @Override
            public void onComplete()
            {
                if (listener != null)
                {
                    listener.onPaused();
                }
                // After mixing completes, the mix file is played automatically through
                // PlayManager.
                play();
            }
        };
    }

    /**
     * Single-speaker mode (empty text) returns the draft's speaker; chat mode expects at least one
     * valid chat entry, because get(0) on an empty list throws.
     */
    public final SpeakerInfo getSpeakerInfo()
    {
        // 多人聊天取第一个音色作为音色信息
        if (StringUtils.isEmpty(this.text))
        {
            return orderState.getCreateInfo().getSpeaker();
        } else
        {
            List<ChatInfo> infoList = ChatInfoManager.getInstance().getValidChatInfos();
            return infoList.get(0).getSpeaker();
        }
    }

    /**
     * Writes the bundled aigc.mp3 asset into the temp record directory under a fixed name,
     * creating the directory first, and returns that path. Any Throwable is logged and swallowed,
     * so callers cannot tell success from failure.
     */
    public final String copyAigcMp3ToStorage()
    {
        // aigc.mp3
        String path = StoragePaths.getInstance().getTempRecordDir() + "/aigc_mp3_tag.data";
        try
        {
            SdkLog.debug(TAG, "saveAssetAigcMp3ToFile | begin read aigcMp3 from assets");
            File recordDir = new File(StoragePaths.getInstance().getTempRecordDir());
            if (!recordDir.exists())
            {
                recordDir.mkdirs();
            }
            FileUtils.writeStreamToPathMode(path, context.getAssets().open("aigc.mp3"), true, true, false);
            SdkLog.debug(TAG, "saveAssetAigcMp3ToFile | end read aigcMp3 from assets, success!");
        } catch (Throwable e)
        {
            SdkLog.error(TAG, "[saveAssetAigcMp3ToFile]", e);
        }
        return path;
    }

    @Override
    public void seekTo(int playTime)
    {
        PlayManager.getInstance().seekTo(playTime);
    }

    @Override
    public void cancel()
    {
        // Releases the mixer, cancels work on the shared MyDataImpl, cancels any buy request and
        // unregisters the player listener. It does not stop playback; OrderPresenter.cancel calls
        // stop first.
        pcmProcessor.release();
        MyDataImpl.getInstance().cancel();
        buyWorksHelper.cancel();
        PlayManager.getInstance().removeListener(playerListener);
    }

    @Override
    public void requestUserInfo(MainThreadCallback<UserInfoParams, LoginResponse> callback)
    {
        // Delegates to the MyDataImpl singleton, whose work cancel also cancels.
        MyDataImpl.getInstance().requestUserInfo(callback);
    }

    @Override
    public MyDataImpl.VipInfo checkVip(String timestamp, long expireTime)
    {
        return MyDataImpl.getInstance().checkVip(timestamp, expireTime);
    }


    @Override
    public void setAutoPlay(boolean autoplay)
    {
        this.autoPlay = autoplay;
        // Stores the mode and re-mixes at once with it.
        startPlay(autoPlay);
    }

    @Override
    public void pause()
    {
        PlayManager.getInstance().pause();
    }

    @Override
    public void play()
    {
        // Plays the mix file at its fixed storage path through PlayManager; createMixListener also
        // calls this when mixing completes.
        PlayManager.getInstance().playUri(new FilePlayRequest(StoragePaths.getInstance().getTtsMixDataFile()));
    }

    @Override
    public void stop()
    {
        PlayManager.getInstance().stop();
    }

    /**
     * Forwards PlayManager events to the listener: opening becomes onPrepareStart, and progress,
     * completion and errors pass through. The remaining callbacks only log or do nothing.
     */
    public PlayerListener playerListener = new PlayerListener()
    {
        @Override
        public void onOpening()
        {
            SdkLog.debug(TAG, "onPrepareStart");
            if (listener != null)
            {
                listener.onPrepareStart();
            }
        }

        @Override
        public void onStarted()
        {
        }

        @Override
        public void onStopped()
        {
            SdkLog.debug(TAG, "onStopped");
        }

        @Override
        public void onRelease()
        {
            SdkLog.debug(TAG, "onRelease");
        }

        @Override
        public void onProgress(int progress, int duration)
        {
            if (listener != null)
            {
                listener.onProgress(progress, duration);
            }
        }

        @Override
        public void onSeeking()
        {
        }

        @Override
        public void onSeekDone()
        {
        }

        @Override
        public void onCompleted()
        {
            SdkLog.debug(TAG, "onCompleted");
            if (listener != null)
            {
                listener.onCompleted();
            }
        }

        @Override
        public void onPaused()
        {
            SdkLog.debug(TAG, "onPaused");
            // 暂时不用
        }

        @Override
        public void onResumed()
        {
            SdkLog.debug(TAG, "onResumed");
        }

        @Override
        public void onError(int error)
        {
            if (listener != null)
            {
                // The numeric player error becomes the string code, paired with a fixed
                // description; error 3 reports code "3".
                listener.onError(String.valueOf(error), "play failed.");
            }
        }

        @Override
        public void onPrepared()
        {
            SdkLog.debug(TAG, "onPrepared");
        }

        @Override
        public void onFormatChanged(int newSampleRate, int newSampleBit, int newChannelCount, int newFormat)
        {
            // DO NOTHING
        }
    };
}
