/*
 * Screen operations the order presenter drives: playback and mixing progress, coin and VIP state,
 * purchase results, errors and loading.
 */
package app.order.speech;

import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksInfo;
import com.ixrovan.qdy.business.http.login.LoginResponse;

public interface OrderView
{
    /**
     * 当前Activity
     */
    BaseActivity getActivity();

    void showEnoughCoins();

    /**
     * 播放完成
     */
    void onCompleted();

    /**
     * 播放出错
     */
    void onError(String code, String description);

    /**
     * Called when the draft has no file, starting from OrderDataImpl's constructor.
     */
    void onReleased();

    /**
     * 收到数据，准备播放
     */
    void onPrepareStart();

    void onPaused();

    void showUserInfo(LoginResponse userInfo);

    void showCoinInfo();

    /**
     * isAvaliable is true for VIP users or when the coins are at least the word count.
     */
    void showCoinStatus(int coinNumber, boolean isAvaliable);

    void showBuyDialog();

    /**
     * Receives the presenter's word count.
     */
    void showPlayTime(int playTime);

    /**
     * 播放进度
     *
     * @param currentTime 当前播放进度
     * @param duration    音频时长
     */
    void onProgress(int currentTime, int duration);

    /**
     * 请求失败
     */
    void showPurchaseError(String errorCode, String description);

    void showInputWords(int wordCount);

    void showWordCount(int wordCount);

    /**
     * Mixing failures arrive here; player failures go to onError.
     */
    void showTextError(String errorCode, String description);

    void updateProgress(int currentTime, int duration);

    void showLoading6();

    void hideLoading();

    void showBuyResult(BuyWorksInfo buyWorksInfo);


    void showInsufficientCoins();


}
