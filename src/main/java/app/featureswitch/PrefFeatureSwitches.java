package app.featureswitch;

import app.prefs.PreferenceHelper;

/**
 * "New feature" red-dot flags, kept in the app's preferences. Each is on until its feature is
 * visited; the get-coin flag counts only while the get-coin row is shown.
 */
public class PrefFeatureSwitches {
    private static final String KEY_CHAT_CREATE = "key_feature_chat_create";
    private static final String KEY_RECORD_CREATE = "key_feature_record_create";
    private static final String KEY_MY_RECORD = "key_feature_my_record";
    private static final String KEY_GAIN_COIN = "key_feature_gain_coin";
    private static final String KEY_VISIBLE_GET_COIN = "key_visible_get_coin";
    private static final PrefFeatureSwitches instance = new PrefFeatureSwitches();

    public static PrefFeatureSwitches getInstance() {
        return instance;
    }

    private PreferenceHelper prefs() {
        return PreferenceHelper.get("QDY_PREFERENCE_v1");
    }

    public boolean isChatCreate() {
        return prefs().getBoolean(KEY_CHAT_CREATE, true);
    }

    public void setChatCreate(boolean value) {
        prefs().putBoolean(KEY_CHAT_CREATE, value);
    }

    public boolean isRecordCreate() {
        return prefs().getBoolean(KEY_RECORD_CREATE, true);
    }

    public void setRecordCreate(boolean value) {
        prefs().putBoolean(KEY_RECORD_CREATE, value);
    }

    public boolean isMyRecord() {
        return prefs().getBoolean(KEY_MY_RECORD, true);
    }

    public void setMyRecord(boolean value) {
        prefs().putBoolean(KEY_MY_RECORD, value);
    }

    public boolean isGainCoin() {
        return prefs().getBoolean(KEY_VISIBLE_GET_COIN, false) && prefs().getBoolean(KEY_GAIN_COIN, true);
    }

    public void setVisibleGetCoin(boolean visible) {
        prefs().putBoolean(KEY_VISIBLE_GET_COIN, visible);
    }

    /**
     * The "my" tab shows a red dot while any of its rows does.
     */
    public boolean isShowMyEntry() {
        return isMyRecord() || isGainCoin();
    }
}
