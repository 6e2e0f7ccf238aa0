/*
 * Declares the operations the order screen's presenter calls on its data layer: buying the current
 * work, refreshing user info and VIP state, and controlling mixing and playback of the generated
 * audio. cancel releases all of it.
 */
package app.order.speech;

import app.mine.MyDataImpl;
import common.cancel.Cancelable;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksParams;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksResponse;
import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;
import http.MainThreadCallback;

public interface OrderData extends Cancelable
{
    /**
     * 提交作品购买请求
     */
    void buyWorks(MainThreadCallback<BuyWorksParams, BuyWorksResponse> callback);

    /**
     * 设置是否循环播放
     */
    void setLoop(boolean loop);

    /**
     * 设置播放的进度
     */
    void seekTo(int playTime);

    /**
     * 刷新用户信息
     */
    void requestUserInfo(MainThreadCallback<UserInfoParams, LoginResponse> callback);

    /**
     * 判断是否 Vip
     */
    MyDataImpl.VipInfo checkVip(String timestamp, long vipExpireTime);

    /**
     * In OrderDataImpl, setting this restarts mixing at once.
     */
    void setAutoPlay(boolean autoplay);

    void pause();

    void play();

    void stop();
}
