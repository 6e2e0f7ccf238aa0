/*
 * Provides two independent click-timing checks that share one window length in milliseconds:
 * isAllowClick throttles clicks and isFastClick detects two quick consecutive clicks. Each check
 * keeps its own last-click timestamp, where zero means no click yet, so calling one never affects
 * the other.
 */
package app.activity;

import app.log.SdkLog;

public class ClickBackHelper {

    public int mClickDuration = 1000;

    public long mPreClickTime;
    public long mPreFastClickTime; // isFastClick 条件下

    /**
     * Throttles clicks: the first call passes, and a later call passes only when more than
     * mClickDuration ms have passed since the last call that passed. Rejected calls leave the
     * timestamp alone, so repeated tapping cannot extend the window. With 1000, calls at t, t+500
     * and t+1200 give true, false, true.
     */
    public boolean isAllowClick() {
        long nowTime = System.currentTimeMillis();
        if (mPreClickTime == 0) {
            SdkLog.debug("ClickBackHelper", "isAllowClick | mPreClickTime == 0, so return true");
            mPreClickTime = nowTime;
            return true;
        }

        long duration = nowTime - mPreClickTime;
        SdkLog.debug("ClickBackHelper", "isAllowClick | duration = " + duration + ", mPreClickTime = " + mPreClickTime);
        if (duration <= mClickDuration) {
            SdkLog.debug("ClickBackHelper", "isAllowClick | duration <= mClickDuration, so return false");
            return false;
        }

        SdkLog.debug("ClickBackHelper", "isAllowClick | return true");
        mPreClickTime = nowTime;
        return true;
    }

    /**
     * Records every call, so each call is compared with the one just before it, and the result is
     * true when the gap is at most mClickDuration. The first call always returns false. With 1000,
     * calls at t, t+800 and t+2000 give false, true, false.
     */
    public boolean isFastClick() {
        long nowTime = System.currentTimeMillis();
        if (mPreFastClickTime == 0) {
            SdkLog.debug("ClickBackHelper", "isFastClick | mPreFastClickTime == 0, so return false");
            mPreFastClickTime = nowTime;
            return false;
        }

        long duration = nowTime - mPreFastClickTime;
        SdkLog.debug("ClickBackHelper", "isFastClick | duration = " + duration + ", mPreClickTime = " + mPreFastClickTime);
        if (duration <= mClickDuration) {
            SdkLog.debug("ClickBackHelper", "isFastClick | duration <= mClickDuration, so return false");
            mPreFastClickTime = nowTime;
            return true;
        }

        SdkLog.debug("ClickBackHelper", "isFastClick | return true");
        mPreFastClickTime = nowTime;
        return false;
    }

    public void setClickDuration(int clickDuration) {
        SdkLog.error("ClickBackHelper", "setClickDuration | clickDuration = " + clickDuration);
        // Zero or negative values are ignored and the previous window stays in effect for both
        // checks.
        if (clickDuration <= 0) {
            SdkLog.error("ClickBackHelper", "setClickDuration | clickDuration is invalidate");
            return;
        }
        this.mClickDuration = clickDuration;
    }
}
