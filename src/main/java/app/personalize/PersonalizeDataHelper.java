/*
 * Stores and reads personalization settings in the QDY_PREFERENCE_v1 preference file through a
 * lazily created singleton. The settings are a TTS mute value, a switch for reducing background
 * volume, and that volume level. Each getter returns a default when its key is absent: 200, false
 * and 1.0f respectively.
 */
package app.personalize;

import app.log.SdkLog;
import app.prefs.PreferenceHelper;

public class PersonalizeDataHelper {
    private static PersonalizeDataHelper instance;

    /**
     * The first null check skips the lock once the instance exists; the second one, inside the
     * lock, stops two racing threads from both creating an instance.
     */
    public static PersonalizeDataHelper getInstance() {
        if (null == instance) {
            synchronized (PersonalizeDataHelper.class) {
                if (null == instance) {
                    instance = new PersonalizeDataHelper();
                }
            }
        }

        return instance;
    }

    public void setPerTtsMuteValue(int value) {
        SdkLog.debug("PersonalizeDataHelper", "setPerTtsMuteValue | value = " + value);
        PreferenceHelper.get("QDY_PREFERENCE_v1").putInt("key_value_per_tts_mute", value);
    }

    public int getPerTtsMuteValue() {
        int value = PreferenceHelper.get("QDY_PREFERENCE_v1").getInt("key_value_per_tts_mute", 200);
        SdkLog.debug("PersonalizeDataHelper", "getPerTtsMuteValue | value = " + value);
        return value;
    }

    public void setReduceBgVolumeOpen(boolean isOpen) {
        PreferenceHelper.get("QDY_PREFERENCE_v1").putBoolean("key_is_open_reduce_bg_volume", isOpen);
    }

    public boolean isReduceBgVolumeOpen() {
        boolean isOpen = PreferenceHelper.get("QDY_PREFERENCE_v1").getBoolean("key_is_open_reduce_bg_volume", false);
        return isOpen;
    }

    /**
     * Accepts any object and stores the float parsed from its text form; parsing runs twice here,
     * once for the log and once for the store, and gives the same result both times.
     */
    public void setReduceBgVolumeValue(Object value) {
        SdkLog.debug("PersonalizeDataHelper", "setReduceBgVolumeValue | value = " + parseReduceBgVolume(value));
        PreferenceHelper.get("QDY_PREFERENCE_v1").putFloat("key_value_reduce_bg_volume", parseReduceBgVolume(value));
    }

    public float getReduceBgVolumeValue() {
        float value = PreferenceHelper.get("QDY_PREFERENCE_v1").getFloat("key_value_reduce_bg_volume", 1.0f);
        SdkLog.debug("PersonalizeDataHelper", "getReduceBgVolumeValue | value = " + value);
        return value;
    }

    /**
     * Examples: the string "0.5" gives 0.5f and a Double 0.3 gives 0.3f via "0.3", while null or
     * "loud" gives 1.0f, the same value the getter returns when nothing is stored.
     */
    private float parseReduceBgVolume(Object value) {
        if (null == value) {
            return 1.0f;
        }

        try {
            return Float.parseFloat(value.toString());
        } catch (Throwable e) {
            return 1.0f;
        }
    }
}
