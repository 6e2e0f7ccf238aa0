/*
 * Model contract for the user page: read the stored user, refresh it from the server, judge VIP
 * status, and cancel pending requests through Cancelable.
 */
package app.mine;

import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.login.UserInfo;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

import http.MainThreadCallback;
import common.cancel.Cancelable;

public interface MyData extends Cancelable {

    MyDataImpl.VipInfo checkVip(String currentTime, long vipExpireTime);

    UserInfo isLogin();

    void requestUserInfo(MainThreadCallback<UserInfoParams, LoginResponse> callback);

}
