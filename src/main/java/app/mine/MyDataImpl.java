/*
 * Provides the user-page model as a lazily created shared instance that owns one user-info HTTP
 * helper. requestUserInfo reads the locally saved user and sends its id to the server. On success
 * it saves the returned data locally and forwards the event to the caller, and cancel stops the
 * helper's work. checkVip parses a formatted time string and compares it with an expiry in
 * milliseconds.
 */
package app.mine;

import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.login.UserInfo;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.userinfo.UserInfoHttpHelperImpl;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import http.MainThreadCallback;
import http.TaskCallback;
import app.log.SdkLog;
import app.util2.AppUtils;

public class MyDataImpl implements MyData {
    private static MyData sInstance;

    private UserInfoHttpHelperImpl httpHelper;

    public static MyData getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (MyDataImpl.class) {
                if (sInstance == null) {
                    sInstance = new MyDataImpl();
                }
            }
        }

        return sInstance;
    }

    public MyDataImpl() {
        httpHelper = new UserInfoHttpHelperImpl();
    }

    /**
     * Result of checkVip. remainingDays is -1 when the expiry is unset or the time string can't be
     * parsed.
     */
    public static class VipInfo {
        private boolean vip;
        private int remainingDays;

        public VipInfo(boolean isVip, int remainingDays) {
            this.vip = isVip;
            this.remainingDays = remainingDays;
        }

        public int getRemainingDays() {
            return remainingDays;
        }

        public boolean isVip() {
            return vip;
        }
    }

    @Override
    public void cancel() {
        httpHelper.cancel();
    }

    @Override
    public void requestUserInfo(MainThreadCallback<UserInfoParams, LoginResponse> callback) {
        UserInfo userInfo = isLogin();
        // Without a stored user there is no id to send, so nothing is requested and the callback
        // gets no event at all.
        if (userInfo == null) {
            SdkLog.error("MyDataImpl", "reqUserInfo | read local user info is null, so return.");
            return;
        }
        UserInfoParams params = new UserInfoParams();
        params.setUserId(userInfo.getUserId());
        params.setCurPageIndex(1);
        httpHelper.request("https://api.service.example:8080/app_api/user_detail", params, new TaskCallback<UserInfoParams, LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                // The response is saved locally before the caller is told, and it is saved even
                // when callback is null.
                UserInfoManager.saveUserInfo(response.getData());
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onStart(UserInfoParams userInfoParams) {
                if (callback != null) {
                    callback.onStart(userInfoParams);
                }
            }
        });
    }

    @Override
    public VipInfo checkVip(String currentTime, long vipExpireTime) {
        // An expiry of zero or less counts as never having bought VIP, and the time string is not
        // parsed.
        if (vipExpireTime <= 0) {
            SdkLog.debug("MyDataImpl", "isVip | this user is never buy vip, so return");
            return new VipInfo(false, -1);
        }
        // currentTime must match this pattern. A null or mismatched string throws into the catch
        // below, which returns not-VIP with -1 days.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        Date currentDate = null;
        try {
            currentDate = format.parse(currentTime);
            long currentMills = currentDate.getTime();
            // VIP holds only while the parsed time is strictly before the expiry, so equal times
            // count as expired. Both values are epoch milliseconds, and the day count is computed
            // even when VIP has already expired.
            boolean isVip = currentMills < vipExpireTime;
            int remainingDays = AppUtils.getDaysBetween(currentMills, vipExpireTime);
            VipInfo vipInfo = new VipInfo(isVip, remainingDays);

            return vipInfo;
        } catch (Exception e) {
            SdkLog.error("MyDataImpl", "isVip", e);
            return new VipInfo(false, -1);
        }
    }

    @Override
    public UserInfo isLogin() {
        return UserInfoManager.getUserInfo();
    }
}
