/*
 * Settings screen told about cache-clear progress and a missing login.
 */
package c.i.j.a.a.settings;

import com.ixrovan.qdy.app.activity.BaseActivity;

public interface SettingsView {
    void onClearStart();
    void onClearDone();
    void onNotLoggedIn();
    BaseActivity getActivity();
}
