/*
 * Keeps a count of the reward ads the user has watched in the QDY_PREFERENCE_v1 preferences under
 * key_user_see_ad_times, so it survives restarts. The three synchronized methods share the class
 * lock, so within this process an increment's read and write cannot interleave with another
 * increment or a reset. load, getTimes and clear are shorter names that call them.
 */
package c.i.j.a.a.reward;

import app.log.SdkLog;
import app.prefs.PreferenceHelper;

/**
 * 激励视频的工具类
 */
public class RewardVideoUtils {

    /**
     * 用户看广告的次数+1
     */
    public synchronized static void addUserSeeAdTimes() {

        // A count never stored reads as 0, so the first call stores 1.
        int ago = PreferenceHelper.get("QDY_PREFERENCE_v1").getInt("key_user_see_ad_times", 0);
        SdkLog.debug("RewardVideoUtils", "addUserSeeAdTimes | ago userSeeAdTimes = " + ago);
        ago++;
        PreferenceHelper.get("QDY_PREFERENCE_v1").putInt("key_user_see_ad_times", ago);
        // The value is read back after the write only for this log line.
        SdkLog.debug("RewardVideoUtils", "addUserSeeAdTimes | after userSeeAdTimes = " + PreferenceHelper.get("QDY_PREFERENCE_v1").getInt("key_user_see_ad_times", 0));
    }

    /**
     * 获取用户看广告的次数
     */
    public synchronized static int getUserSeeAdTimes() {

        int userSeeAdTimes = PreferenceHelper.get("QDY_PREFERENCE_v1").getInt("key_user_see_ad_times", 0);
        SdkLog.debug("RewardVideoUtils", "getUserSeeAdTimes | get userSeeAdTimes = " + userSeeAdTimes);
        return userSeeAdTimes;
    }

    /**
     * 重置看广告的次数
     */
    public synchronized static void resetUserSeeAdTimes() {
        PreferenceHelper.get("QDY_PREFERENCE_v1").putInt("key_user_see_ad_times", 0);
        SdkLog.debug("RewardVideoUtils", "resetUserSeeAdTimes | reset userSeeAdTimes = " + PreferenceHelper.get("QDY_PREFERENCE_v1").getInt("key_user_see_ad_times", 0));
    }

    /** A watched reward video counts one more view (addUserSeeAdTimes). */
    public static void load() {
        addUserSeeAdTimes();
    }

    public static int getTimes() {
        return getUserSeeAdTimes();
    }

    public static void clear() {
        resetUserSeeAdTimes();
    }
}
