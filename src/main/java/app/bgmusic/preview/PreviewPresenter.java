/*
 * Drives the background-music preview screen. It checks that the task info holds a speaker and
 * background music, then builds a primary and a secondary BgMusicPreview over the same file and
 * task info and forwards their callbacks to a BgMusicPanelView. Each player callback is posted to
 * the main handler and is dropped once the activity is finishing. Local synthesis counts kept by
 * PreviewUtils are sent to the server when the secondary player finishes mixing or when the
 * presenter is cancelled. For a logged-in user the constructor may query the account, and a
 * blacklisted result cancels everything.
 */
package app.bgmusic.preview;

import android.app.Application;
import android.view.ViewGroup;

import app.create.CreateDataImpl;
import app.biz.ad.AdConfigHelper;
import app.chat.ChatInfoManager;
import app.chat.TtsTaskParams;
import app.common.ToastUtils;
import app.log.SdkLog;
import app.mine.MyDataImpl;
import app.preview.list.PreviewListAdapter;
import app.thread.MainHandler;
import app.tts.content.AudioSegment;
import app.util2.AppUtils;
import common.cancel.CancelTask;
import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.business.http.login.UserInfo;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;
import com.ixrovan.qdy.business.http.userttsinfo.AddUserTtsTimesHttpHelperImpl;
import com.ixrovan.qdy.business.http.userttsinfo.AddUserTtsTimesParams;
import com.ixrovan.qdy.business.http.userttsinfo.QueryUserTtsInfoHttpHelperImpl;
import com.ixrovan.qdy.business.http.userttsinfo.UserTtsInfoParams;
import com.ixrovan.qdy.business.http.userttsinfo.UserTtsInfoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CancelTask so the owner can stop both players and the pending user query, and flush
 * counts, with one cancel call.
 */
public class PreviewPresenter implements CancelTask
{
    /**
     * Primary player, created as SmartPreviewData; it stays null when validateParams rejects the
     * input, as does secondaryPlayer.
     */
    public BgMusicPreview player;

    /**
     * Secondary player, created as BgMusicPreviewImpl; in this class it is initialised only by
     * pauseAll, and its mix completion is what re-enables playback.
     */
    public BgMusicPreview secondaryPlayer;

    /**
     * Assigned only after validation passes; the listeners and the callback in queryTtsUser read
     * this field rather than the constructor argument.
     */
    public BgMusicPanelView view;

    // 当前选中位置
    public int position;

    /**
     * 任务信息（包含文件、发音人、背景音乐信息）
     */
    public TtsTaskParams createInfo = CreateDataImpl.getInstance().getCreateInfo();

    /**
     * 用户合成信息Helper
     */
    public QueryUserTtsInfoHttpHelperImpl queryUserTtsInfoHelper = new QueryUserTtsInfoHttpHelperImpl();

    /**
     * 用户合成次数Helper
     */
    public AddUserTtsTimesHttpHelperImpl addUserTtsTimesHelper = new AddUserTtsTimesHttpHelperImpl();

    /**
     * Order matters here: validation runs first and may finish the activity, and this.view is
     * assigned before queryTtsUser because that method builds its callback from this.view's
     * activity.
     */
    public PreviewPresenter(String chatMode, Application application, ViewGroup adLayout, BgMusicPanelView view)
    {
        // 判断播放参数是否有效
        if (!validateParams(chatMode, view))
        {
            // Leaves player, secondaryPlayer and view null; validateParams has already shown the
            // failure toast and finished the activity.
            return;
        }

        // 创建音乐主播放器
        player = new SmartPreviewData(chatMode, application);
        // 创建音乐辅助播放器
        secondaryPlayer = new BgMusicPreviewImpl(chatMode, application);

        this.view = view;
        view.onBgMusicSelected(createInfo.getBgMusic());
        this.view.onSpeakerChanged(getSpeakerInfo(chatMode));

        // 设置辅助播放器的回调
        secondaryPlayer.setCallback(createSecondaryListener());
        // 设置主播放器的回调
        player.setCallback(createPlayerListener());
        // Only the primary player is started here, after both listeners are attached.
        player.init(createInfo.getFile(), createInfo);

        // 对游客已合成的次数累加
        PreviewUtils.addUnLoginTtsTimes();

        // 查询用户合成信息，判断是否是黑名单用户
        queryTtsUser(chatMode, view);

        // Ads are skipped when the activity is no longer active, but the players and the user
        // query started above keep running.
        if (!view.getActivity().isActive())
        {
            return;
        }

        // 显示广告条
        AdConfigHelper.getInstance().showBannerAd(view.getActivity(), adLayout);
        // 显示全屏广告
        AdConfigHelper.getInstance().showFullScreenAd(view.getActivity());
    }

    /**
     * 将本地累计的用户合成次数提交到服务器
     */
    public final void addUserTtsTimes()
    {
        // 判断是否登录
        UserInfo userInfo = MyDataImpl.getInstance().isLogin();
        // Guests are counted separately by addUnLoginTtsTimes, so nothing is submitted for them.
        if (null == userInfo)
        {
            SdkLog.debug("PreviewPresenter", "addUserTtsTimes | user is not login, so not need add times.");
            return;
        }

        // 获取当前累计合成的次数，如果累计合成的次数<=0，则不需要提交
        int curTotalTtsTimes = PreviewUtils.getUserTtsTimes();
        SdkLog.debug("PreviewPresenter", "addUserTtsTimes | current total tts times = " + curTotalTtsTimes);
        if (curTotalTtsTimes <= 0)
        {
            SdkLog.debug("PreviewPresenter", "addUserTtsTimes | because curTotalTtsTimes <= 0, so not need add times.");
            return;
        }

        // 提交前将本地记录清空，以免再次使用
        PreviewUtils.resetUserTtsTimes();

        // Http请求参数
        AddUserTtsTimesParams params = new AddUserTtsTimesParams();
        params.setUserId(userInfo.getUserId());
        // Example: a stored count of 3 is reset to 0 above and sent as 3; a second call, such as
        // the one from cancel after a finished mix, then reads 0 and returns.
        params.setTtsTimes(curTotalTtsTimes);

        // No callback is passed, so the result is not observed here and the local counter stays at
        // 0 whatever the outcome.
        addUserTtsTimesHelper.request("https://api.tts-service.example:8080/qdy_api/add_user_tts_times",
                params, null);
    }

    /**
     * 暂停预览
     */
    public void pausePlayback()
    {
        player.pause();
    }

    /**
     * 继续预览
     */
    public void resumePlayback()
    {
        player.play();
    }

    /**
     * 暂停预览并初始化辅助播放器
     */
    public void pauseAll()
    {
        player.pause();
        // Re-initialises the secondary player with the same file and task info; its onStarted
        // shows loading and retry, and its onMixCompleted submits counts and starts the preview.
        secondaryPlayer.init(createInfo.getFile(), createInfo);
    }

    public int getPosition()
    {
        return position;
    }

    /**
     * Listener for the primary player. Each callback posts a Runnable to the main handler, so it
     * can be invoked from any thread, and it skips the view once the activity is finishing.
     */
    public final PreviewProgressListener createPlayerListener()
    {
        return new PreviewProgressListener()
        {
            @Override
            public void onConversionProgress(final int segIndex, final int currentProgress)
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            // Percentage text comes from AppUtils.getPercent for the segment index
                            // and progress; the secondary listener shows the same text through
                            // showMessage instead of showToast.
                            view.showToast(AppUtils.getPercent(segIndex, currentProgress) + "%");
                        }
                    }
                });
            }

            @Override
            public void onSegmentsReady(final List<AudioSegment> segments)
            {
                // Segments are wrapped on the caller's thread before posting, and the resulting
                // final list is handed to the view.
                final List<PreviewListAdapter> items = toPreviewItems(segments);
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            view.onSegmentsLoaded(items);
                        }
                    }
                });
            }

            @Override
            public void onStopped()
            {
                MainHandler.getHandler().post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            view.onDismiss();
                        }
                    }
                });

            }

            @Override
            public void onStarted()
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            view.onLoading();
                        }
                    }
                });
            }

            @Override
            public void onMixCompleted()
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            // Primary mix completion disables play; the secondary listener's mix
                            // completion enables it again.
                            view.setPlayEnabled(false);
                        }
                    }
                });
            }

            @Override
            public void onPlayFailed(final String errorCode, final String errorMsg)
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            // Playback failure and task failure both end up in view.onFailed with
                            // the same code and message.
                            view.onFailed(errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onCompleted()
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            view.onReset();
                        }
                    }
                });
            }

            @Override
            public void onReleased()
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            view.onPreviewEnd();
                        }
                    }
                });
            }

            @Override
            public void onTaskFailed(final String errorCode, final String errorMessage)
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            view.onFailed(errorCode, errorMessage);
                        }
                    }
                });
            }

            @Override
            public void onPrepareStart()
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            // Hides the loading indicator that onStarted showed.
                            view.onHideLoading();
                        }
                    }
                });
            }

            @Override
            public void onProgress(final int segIndex, final int currentProgress)
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            view.onProgressUpdate(segIndex, currentProgress);
                        }
                    }
                });
            }
        };
    }

    /**
     * Chat mode takes the speaker of the first valid chat entry, and get(0) throws if that list is
     * empty; any other mode uses the task info's speaker.
     */
    public final SpeakerInfo getSpeakerInfo(String chatMode)
    {
        if ("chat_mode".equals(chatMode))
        {
            return ChatInfoManager.getInstance().getValidChatInfos().get(0).getSpeaker();
        }
        else
        {
            return createInfo.getSpeaker();
        }
    }

    /**
     * Listener for the secondary player. It reacts only to conversion progress, segments, start,
     * mix completion and task failure, and the remaining callbacks are empty.
     */
    public final PreviewProgressListener createSecondaryListener()
    {
        return new PreviewProgressListener()
        {
            @Override
            public void onConversionProgress(final int segIndex, final int currentProgress)
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            view.showMessage(AppUtils.getPercent(segIndex, currentProgress) + "%");
                        }
                    }
                });
            }

            @Override
            public void onSegmentsReady(final List<AudioSegment> segments)
            {
                final List<PreviewListAdapter> items = toPreviewItems(segments);
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            view.onSegmentsLoaded(items);
                        }
                    }
                });
            }

            @Override
            public void onMixCompleted()
            {
                // 提交本地累计的合成次数
                addUserTtsTimes();

                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            // Re-enables play and starts the preview once the secondary mix is
                            // done.
                            view.setPlayEnabled(true);
                            view.onStartPreview();
                        }
                    }
                });
            }

            @Override
            public void onStarted()
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            view.onLoading();
                            // Unlike the primary listener, a start here also calls onRetry on the
                            // view.
                            view.onRetry();
                        }
                    }
                });
            }

            @Override
            public void onTaskFailed(final String errorCode, final String errorMessage)
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            view.onFailed(errorCode, errorMessage);
                        }
                    }
                });
            }



            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onPrepareStart()
            {

            }

            @Override
            public void onProgress(int segIndex, int currentProgress)
            {

            }

            @Override
            public void onPlayFailed(String errorCode, String errorMsg)
            {

            }

            @Override
            public void onReleased()
            {

            }

            @Override
            public void onStopped()
            {

            }
        };
    }

    /**
     * Returns false when the task info, a speaker or the background music is missing. In that case
     * it shows the preview-failed toast and finishes the activity itself, so callers only need to
     * stop. Chat mode checks the speaker through ChatInfoManager instead of createInfo.
     */
    public final boolean validateParams(String chatMode, BgMusicPanelView view)
    {
        SdkLog.debug("PreviewPresenter", "isValidateParams | chatMode = " + chatMode);

        if ("chat_mode".equals(chatMode))
        {
            SdkLog.debug("PreviewPresenter", "isValidateParams | is multi tts mode");
            // 多发音人模式
            // 如果createInfo对象不为空，而且音频信息speakerInfo、bgMusicInfo也都不为空，则可以播放音频
            if (null == createInfo || ChatInfoManager.getInstance().isNoSelectSpeaker() ||
                    null == createInfo.getBgMusic())
            {
                SdkLog.debug("PreviewPresenter", "PreviewPresenter | multi mode: createInfo is null or " +
                        "speakerInfo is null or bg musicInfo is null.");
                ToastUtils.showRes(view.getActivity(), R.string.preview_failed, true);
                view.getActivity().finish();
                return false;
            }
        }
        else
        {
            SdkLog.debug("PreviewPresenter", "isValidateParams | is single tts mode");
            // 单发音人模式
            // 如果createInfo对象不为空，而且音频信息speakerInfo、bgMusicInfo也都不为空，则可以播放音频
            if (null == createInfo || null == createInfo.getSpeaker() || null == createInfo.getBgMusic())
            {
                SdkLog.debug("PreviewPresenter", "PreviewPresenter | single mode: createInfo is null or " +
                        "speakerInfo is null or bg musicInfo is null.");
                ToastUtils.showRes(view.getActivity(), R.string.preview_failed, true);
                view.getActivity().finish();
                return false;
            }
        }

        return true;
    }

    /**
     * 查询用户合成信息
     * 查询用户合成信息，主要是查看用户是否是黑名单用户
     *
     * @param chatMode    发音人模式（聊天模式还是单个发音人模式）
     * @param view        预览信息展示UI
     */
    public final void queryTtsUser(final String chatMode, BgMusicPanelView view)
    {
        SdkLog.debug("PreviewPresenter", "queryTtsUser | chatMode = " + chatMode);
        UserInfo userInfo = MyDataImpl.getInstance().isLogin();
        if (null == userInfo)
        {
            SdkLog.debug("PreviewPresenter", "queryTtsUser | user is not login, so not need query user tts info.");
            return;
        }

        // The query is skipped for guests, for chat mode with no fee engine, and for single mode
        // whose engine type string equals "1".
        if ("chat_mode".equals(chatMode))
        {
            // 聊天模式
            // 如果聊天模式使用的引擎不包含收费的引擎，则不需要判断是否是黑名单用户
            if (!ChatInfoManager.getInstance().isContainsFeeEngine())
            {
                SdkLog.debug("PreviewPresenter", "queryTtsUser | current tts engine is not contain fee engine, " +
                        "so not need query user tts info.");
                return;
            }
        }
        else
        {
            // 单个发音人模式
            // 如果创建语音的参数对象或者发音人对象为空，则发音人预览失败
            if (null == createInfo || null == createInfo.getSpeaker())
            {
                SdkLog.debug("PreviewPresenter", "queryTtsUser | createInfo is null or speakerInfo is null.");
                // Single mode checks createInfo again here and finishes the activity through the
                // view argument if anything is missing.
                ToastUtils.showRes(view.getActivity(), R.string.preview_failed, true);
                view.getActivity().finish();
                return;
            }

            // 如果发音人引擎类型为讯飞，则不需要判断是否是黑名单用户
            String engineType = createInfo.getSpeaker().getSpeakerEngineType();
            if (String.valueOf(1).equals(engineType))
            {
                SdkLog.debug("PreviewPresenter", "queryTtsUser | current tts engine is iflytek, " +
                        "so not need query user tts info.");
                return;
            }
        }

        // Http请求参数
        UserTtsInfoParams params = new UserTtsInfoParams();
        params.setUserId(userInfo.getUserId());
        // The callback is wrapped in a MainThreadCallback built from this.view's activity, which
        // is why the constructor assigns this.view before calling this method.
        queryUserTtsInfoHelper.request("https://api.tts-service.example:8080/qdy_api/query_user_tts_info",
                params, new MainThreadCallback<UserTtsInfoParams, UserTtsInfoResponse>
                (this.view.getActivity(), new TaskCallback<UserTtsInfoParams, UserTtsInfoResponse>()
        {
            @Override
            public void onStart(UserTtsInfoParams req)
            {

            }

            @Override
            public void onSuccess(UserTtsInfoResponse rsp)
            {
                // A null response, null data or any flag other than 1 leaves the preview running;
                // onStart and onFailed do nothing.
                if (null != rsp && null != rsp.getData())
                {
                    int isBlackList = rsp.getData().getIsBlackList();
                    if (1 == isBlackList)
                    {
                        // 是黑名单用户，则通知界面并取消预览
                        PreviewPresenter.this.view.onNoData();
                        // cancel also submits the local count, stops the query and cancels both
                        // players.
                        PreviewPresenter.this.cancel();
                    }
                }

            }

            @Override
            public void onFailed(String errorCode, String errorMsg)
            {

            }
        }));
    }

    /**
     * 设置播放音量。
     *
     * @param rate 播放音量大小。
     */
    public void setRate(int rate)
    {
        // Volume and mute act only on the primary player.
        player.setVolume(rate);
    }

    /**
     * 设置是否静音。
     *
     * @param isMute 播放静音。
     */
    public void setMuted(boolean isMute)
    {
        player.setMuted(isMute);
    }

    /**
     * 设置当前选中位置，为-1时忽略。
     *
     * @param position 当前选中位置。
     */
    public void setPosition(int position)
    {
        // -1 means no selection, so the view is not notified and the stored position is kept.
        if (-1 != position)
        {
            view.onPageSelected(position);
            this.position = position;
        }
    }

    public final List<PreviewListAdapter> toPreviewItems(List<AudioSegment> segments)
    {
        List<PreviewListAdapter> items = new ArrayList<>();
        // Builds one adapter per segment in the same order; an empty list gives an empty list.
        for (AudioSegment s : segments)
        {
            items.add(new PreviewListAdapter(new PreviewListAdapter.PreviewItem(s)));
        }
        return items;
    }

    @Override
    public void cancel()
    {
        // Counts are flushed first; addUserTtsTimes resets the local counter, so a repeated cancel
        // submits nothing.
        addUserTtsTimes();
        queryUserTtsInfoHelper.cancel();
        // The players are null when the constructor returned early after failed validation.
        if (null != player)
        {
            player.cancel();
        }
        if (null != secondaryPlayer)
        {
            secondaryPlayer.cancel();
        }
    }
}
