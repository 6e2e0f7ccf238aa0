/*
 * Keeps two synthesis counters as ints in the "QDY_PREFERENCE_v1" preference store. One holds
 * guest previews and the other holds a user's count waiting to be submitted. Every method is
 * static and synchronized on the class, so one method's read, increment and write is not
 * interleaved with another method of this class. A missing key reads as 0.
 */
package app.bgmusic.preview;

import app.log.SdkLog;
import app.mine.MyDataImpl;
import app.prefs.PreferenceHelper;

import com.ixrovan.qdy.business.http.login.UserInfo;

public class PreviewUtils
{
    /**
     * 将未登录时的合成次数累加
     */
    public static synchronized void addUnLoginTtsTimes()
    {
        // 已登录则不需要累加
        UserInfo userInfo = MyDataImpl.getInstance().isLogin();
        // Only guests are counted; for a logged-in user the guest counter is left unchanged.
        if (null != userInfo)
        {
            SdkLog.debug("PreviewUtils", "addUnLoginTtsTimes | already login, not need add times.");
            return;
        }

        int unLoginTtsTimes = PreferenceHelper.get("QDY_PREFERENCE_v1")
                .getInt("key_un_login_preview_tts_times", 0);
        SdkLog.debug("PreviewUtils", "addUnLoginTtsTimes | ago unLoginTtsTimes = " + unLoginTtsTimes);
        // Example: a stored 2 is written back as 3, and the debug line reads the store again to
        // log it.
        unLoginTtsTimes++;
        PreferenceHelper.get("QDY_PREFERENCE_v1")
                .putInt("key_un_login_preview_tts_times", unLoginTtsTimes);
        SdkLog.debug("PreviewUtils", "addUnLoginTtsTimes | after unLoginTtsTimes = " +
                PreferenceHelper.get("QDY_PREFERENCE_v1").getInt("key_un_login_preview_tts_times", 0));
    }

    /**
     * 累加用户合成次数
     */
    public static synchronized void incrementUserTtsTimes()
    {
        // Same read, increment and write as the guest counter but under the user key, which
        // getUserTtsTimes reads and resetUserTtsTimes clears.
        int userTtsTimes = PreferenceHelper.get("QDY_PREFERENCE_v1").getInt("key_user_tts_times", 0);
        SdkLog.debug("PreviewUtils", "addUserTtsTimes | ago userTtsTimes = " + userTtsTimes);
        userTtsTimes++;
        PreferenceHelper.get("QDY_PREFERENCE_v1").putInt("key_user_tts_times", userTtsTimes);
        SdkLog.debug("PreviewUtils", "addUserTtsTimes | after userTtsTimes = " +
                    PreferenceHelper.get("QDY_PREFERENCE_v1").getInt("key_user_tts_times", 0));
    }

    /**
     * 获取用户合成次数
     *
     * @return 用户合成次数
     */
    public static synchronized int getUserTtsTimes()
    {
        int userTtsTimes = PreferenceHelper.get("QDY_PREFERENCE_v1").getInt("key_user_tts_times", 0);
        SdkLog.debug("PreviewUtils", "getUserTtsTimes | get userTtsTimes = " + userTtsTimes);
        return userTtsTimes;
    }

    /**
     * 判断用户是否需要登录
     *
     * @return 用户是否需要登陆：true:需要登陆；false:不需要登录
     */
    public static synchronized boolean isNeedLogin()
    {
        // 游客模式合成的总合成次数
        int unLoginTtsTimes = PreferenceHelper.get("QDY_PREFERENCE_v1")
                .getInt("key_un_login_preview_tts_times", 0);
        SdkLog.debug("PreviewUtils", "getUnLoginTtsTimes | get unLoginTtsTimes = " + unLoginTtsTimes + ", MAX_TTS_TIMES = 0");

        // 判断游客合成次数是否达到最大合成次数，达到要提示登录
        if (unLoginTtsTimes >= 0)
        {
            SdkLog.debug("PreviewUtils", "isNeedLogin | need login");
            return true;
        }

        SdkLog.debug("PreviewUtils", "isNeedLogin | not need login");
        return false;
    }

    /**
     * 重置用户已合成次数
     */
    public static synchronized void resetUserTtsTimes()
    {
        // Writes 0 rather than removing the key, and later reads return 0 in either case.
        PreferenceHelper.get("QDY_PREFERENCE_v1").putInt("key_user_tts_times", 0);
        SdkLog.debug("PreviewUtils", "resetUserTtsTimes | reset userTtsTimes = " +
                PreferenceHelper.get("QDY_PREFERENCE_v1").getInt("key_user_tts_times", 0));
    }
}
