/*
 * Persists the current user in one preference store: the UserInfo goes in as JSON text under one
 * key and a user number string under another, so delUserInfo leaves the stored number in place.
 */
package com.ixrovan.qdy.business.http.login;

import app.common.StringUtils;
import app.log.SdkLog;
import app.prefs.PreferenceHelper;
import app.util2.AppUtils;

public class UserInfoManager {

    private static final String TAG = "UserInfoManager";

    public static void delUserInfo() {
        PreferenceHelper helper = PreferenceHelper.get("QDY_PREFERENCE_v1");
        helper.remove("key_my_info");
    }

    public static UserInfo getUserInfo() {
        PreferenceHelper helper = PreferenceHelper.get("QDY_PREFERENCE_v1");
        String userInfo = helper.getString("key_my_info", "");

        // An empty or missing entry means no user is saved, so null is returned without parsing.
        if(StringUtils.isEmpty(userInfo)) {
            return null;
        }

        // Stored text that fails to parse is logged and also yields null, the same result callers
        // get when nothing is saved.
        try {
            return AppUtils.getJsonMapper().fromJson(userInfo, UserInfo.class);
        } catch (Exception e) {
            SdkLog.error(TAG, "getUserInfo", e);
        }

        return null;
    }

    public static String getUserNumber() {
        PreferenceHelper helper = PreferenceHelper.get("QDY_PREFERENCE_v1");
        return helper.getString("key_user_number", "");
    }

    public static void saveUserInfo(UserInfo userInfo) {
        // A null record is ignored rather than clearing the stored one; removal goes through
        // delUserInfo.
        if(userInfo == null) {
            return;
        }

        PreferenceHelper helper = PreferenceHelper.get("QDY_PREFERENCE_v1");
        helper.putString("key_my_info", AppUtils.getJsonMapper().toJson(userInfo));
    }

    public static void setUserNumber(String userNumber) {
        PreferenceHelper helper = PreferenceHelper.get("QDY_PREFERENCE_v1");
        helper.putString("key_user_number", userNumber);
    }
}
