/*
 * Callbacks the upgrade presenter sends to its screen, covering the version request, forced or
 * suggested prompts, download start, progress and outcome, and the two exits, app or home;
 * getActivity supplies the host.
 */
package app.core.module.ui.upgrade;

import com.ixrovan.qdy.app.activity.BaseActivity;

public interface AppUpgradeView {

    BaseActivity getActivity();

    void onStartRequest();

    void onSuccessRequest();

    void onFailedRequest(String code, String msg);

    void onFailedUpgrade(String errCode, String errMsg);

    void onSuccessUpgrade();

    void onExitApp();

    void onJumpToHome();

    void onStartUpgrade();

    void onForceUpgrade();

    void onSuggestUpgrade();

    void onUpgradeDesc(String desc);

    void onDownloadProgress(long current, long total);

    void onUpgradeInfoEmpty();
}
