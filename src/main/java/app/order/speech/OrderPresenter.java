/*
 * Connects an OrderView to an OrderDataImpl that it creates with the application context and its
 * own listener. View actions go straight to the data layer, and buy and user-info requests are
 * wrapped in MainThreadCallback with the activity. Every data-layer event is posted to the main
 * handler and dropped once the activity is finishing. refreshCoinInfo caches the user response and
 * decides whether the user's coins cover the word count, and cancel stops playback before
 * releasing the data layer.
 */
package app.order.speech;

import app.chat.ChatInfo;
import app.chat.ChatInfoManager;
import app.common.StringUtils;
import app.create.CreateDataImpl;
import app.log.SdkLog;
import app.mine.MyDataImpl;
import app.thread.MainHandler;

import com.ixrovan.qdy.business.http.buyworks.BuyWorksParams;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksResponse;
import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

import common.cancel.CancelTask;
import http.MainThreadCallback;
import http.TaskCallback;

import java.util.List;

public class OrderPresenter implements CancelTask
{
    /**
     * Empty or null means single-speaker mode; otherwise countWords sums the valid chat entries.
     */
    public String text;

    public OrderData data;

    public OrderView view;

    /**
     * Null until refreshCoinInfo succeeds; getUserInfo returns it.
     */
    public LoginResponse userInfo;


    public OrderPresenter(String text, OrderView view)
    {
        this.text = text;
        this.view = view;
        // The data layer gets the application context rather than the activity. It may call
        // onReleased before this assignment completes.
        this.data = new OrderDataImpl(view.getActivity().getApplicationContext(), text, createListener());
    }

    public void buyWorks()
    {
        // The view shows loading on start, then either the purchase result or an error.
        data.buyWorks(new MainThreadCallback<>(view.getActivity(), new TaskCallback<BuyWorksParams, BuyWorksResponse>()
        {
            @Override
            public void onStart(BuyWorksParams params)
            {
                view.showLoading6();
            }

            @Override
            public void onSuccess(BuyWorksResponse response)
            {
                view.showBuyResult(response.getBuyWorksInfo());
            }

            @Override
            public void onFailed(String errorCode, String errorDesc)
            {
                view.showPurchaseError(errorCode, errorDesc);
            }
        }));
    }


    /**
     * Changing loop restarts mixing with the current auto-play mode.
     */
    public void setLoop(boolean loop)
    {
        data.setLoop(loop);
    }

    /**
     * Only opens the buy dialog; the purchase itself starts from buyWorks.
     */
    public void onBuyClicked()
    {
        view.showBuyDialog();
    }

    public void refreshPlayTime()
    {
        // The word count is what gets passed as the play time.
        view.showPlayTime(countWords());
    }

    public void pausePlay()
    {
        data.pause();
    }

    public void startPlay()
    {
        // Plays the existing mix file without re-mixing.
        data.play();
    }

    public void setAutoPlay(boolean autoPlay)
    {
        // This also restarts mixing in the data layer.
        data.setAutoPlay(autoPlay);
    }

    /**
     * Single-speaker mode counts the draft caption. Chat mode sums each valid chat entry's text,
     * so texts of 10 and 25 characters give 35 and no valid entries give 0.
     */
    public final int countWords()
    {
        if (StringUtils.isEmpty(text))
        {
            return CreateDataImpl.getInstance().getCreateInfo().getCaption().length();
        } else
        {
            int wordsCount = 0;
            List<ChatInfo> infoList = ChatInfoManager.getInstance().getValidChatInfos();
            for (ChatInfo info : infoList)
            {
                wordsCount += info.getText().length();
            }
            return wordsCount;
        }


    }

    public LoginResponse getUserInfo()
    {
        return userInfo;
    }

    /**
     * Each callback posts to the main handler and checks isFinishing when it runs, so events from
     * any thread reach the view only on the main thread, and none reach it once the activity
     * starts finishing.
     */
    public final OrderDataListener createListener()
    {
        return new OrderDataListener()
        {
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
                            view.onReleased();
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
                            view.onCompleted();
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
                            view.onPrepareStart();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int currentTime, int duration)
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            view.onProgress(currentTime, duration);
                        }
                    }
                });
            }

            @Override
            public void onError(final String code, final String description)
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            view.onError(code, description);
                        }
                    }
                });
            }

            @Override
            public void onPaused()
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            view.onPaused();
                        }
                    }
                });
            }

            // Mixing failures reach the view through showTextError rather than onError.
            @Override
            public void onTextLoopError(final String s0, final String s1)
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            view.showTextError(s0, s1);
                        }
                    }
                });
            }

            // onResumed is sent at the start of each re-mix, and here it only hides the loading
            // indicator.
            @Override
            public void onResumed()
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            view.hideLoading();
                        }
                    }
                });
            }

            // Mixing progress goes to updateProgress, kept apart from player progress in
            // onProgress.
            @Override
            public void onTextProgress(final int current, final int duration)
            {
                MainHandler.getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!view.getActivity().isFinishing())
                        {
                            view.updateProgress(current, duration);
                        }
                    }
                });
            }
        };
    }

    /**
     * Delegates to the data layer, which forwards to the MyDataImpl singleton.
     */
    public MyDataImpl.VipInfo checkVip(String timestamp, long expireTime)
    {
        return data.checkVip(timestamp, expireTime);
    }

    public void refreshCoinInfo()
    {
        // Loading is shown on start, and failures reuse showPurchaseError.
        data.requestUserInfo(new MainThreadCallback<>(view.getActivity(), new TaskCallback<UserInfoParams, LoginResponse>()
        {
            @Override
            public void onStart(UserInfoParams params)
            {
                view.showLoading6();
            }


            @Override
            public void onSuccess(LoginResponse response)
            {
                // Cached for getUserInfo before any view update.
                userInfo = response;
                final int inputWordCount = countWords();
                int leftCoinCount = response.getData().getCoinNumber();
                // Coin info, user info and the word count are shown before the coin status is
                // decided.
                view.showCoinInfo();
                SdkLog.debug("OrderPresenter", "refreshCoinInfo | inputWordNumber = " + inputWordCount + ", leftCoinNumber = " + leftCoinCount);
                view.showUserInfo(response);
                view.showWordCount(inputWordCount);
                view.showInputWords(inputWordCount);
                // A VIP user always counts as having enough coins, whatever the balance, and the
                // comparison below is skipped.
                if (data.checkVip(response.getTimestamp(), response.getData().getVipExpirationTime()).isVip())
                {
                    view.showCoinStatus(leftCoinCount, true);
                    view.showEnoughCoins();
                    return;
                }
                // Equal counts are enough: 60 coins for 60 words passes, 59 does not.
                if (leftCoinCount >= inputWordCount)
                {
                    view.showCoinStatus(leftCoinCount, true);
                    view.showEnoughCoins();
                } else
                {
                    view.showCoinStatus(leftCoinCount, false);
                    view.showInsufficientCoins();
                }
            }

            @Override
            public void onFailed(String errorCode, String errorDesc)
            {
                view.showPurchaseError(errorCode, errorDesc);
            }
        }));
    }

    public void seekTo(int time)
    {
        data.seekTo(time);
    }

    @Override
    public void cancel()
    {
        // Playback is stopped first because data.cancel releases the mixer and the listener but
        // does not stop PlayManager.
        data.stop();
        data.cancel();
    }
}
