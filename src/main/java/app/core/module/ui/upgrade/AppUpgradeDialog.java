/*
 * Dialog view of the upgrade flow: it owns an AppUpgradePresenter, turns presenter events into
 * screen changes, and passes request and exit events to an AppUpgradeDialogCallback supplied by
 * the host. startUpgrade begins the check, and the dialog calls show() only once the presenter
 * reports a forced or suggested upgrade. The ok button swaps the button group for a progress group
 * and starts the download; the cancel-upgrade button swaps them back and leaves the flow.
 */
package app.core.module.ui.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import app.log.SdkLog;
import app.tts.dialog.TransparentBaseDialog;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;

public class AppUpgradeDialog extends TransparentBaseDialog implements AppUpgradeView, View.OnClickListener {

    private TextView titleText;
    private TextView descText;
    private SeekBar progressBar;
    private TextView progressText;
    private TextView okButton;
    private TextView cancelButton;
    private TextView cancelUpgradeButton;
    private Group buttonGroup;
    private Group progressGroup;

    private AppUpgradePresenter presenter;

    private AppUpgradeDialogCallback callback;

    /**
     * The presenter is built here with this view, so it exists before startUpgrade or any click
     * can reach it.
     */
    public AppUpgradeDialog(@NonNull Context context, AppUpgradeDialogCallback callback) {
        super(context);
        this.callback = callback;
        this.presenter = new AppUpgradePresenter(this);
    }

    @Override
    public void onExitApp() {
        SdkLog.debug("AppUpgradeDialog", "onExitApp");
        dismiss();
        callback.onExitApp();
    }

    @Override
    public void onJumpToHome() {
        SdkLog.debug("AppUpgradeDialog", "onJump2Home");
        dismiss();
        callback.onJumpToHome();
    }

    /**
     * Only logs; after a download failure the presenter follows with onExitApp or onJumpToHome,
     * which close the dialog.
     */
    @Override
    public void onFailedUpgrade(String code, String msg) {
        SdkLog.debug("AppUpgradeDialog", "onFailedUpgrade | code = " + code + ", msg = " + msg);
    }

    @Override
    public void onSuccessRequest() {
        SdkLog.debug("AppUpgradeDialog", "onSuccessRequest");
        callback.onSuccessRequest();
    }

    @Override
    public void onUpgradeDesc(String desc) {
        SdkLog.debug("AppUpgradeDialog", "onUpgradeDesc | desc = " + desc);
        // Turns literal backslash-n pairs in the response text into line breaks, e.g. "Fixes\nNew
        // icons" written with a real backslash becomes two lines.
        descText.setText(desc.replace("\\n", "\n"));
        SdkLog.debug("AppUpgradeDialog", "onUpgradeDesc | text = " + descText.getText());
    }

    /**
     * Overrides Dialog.cancel without calling super, so it stops the presenter's request and
     * download but does not close the dialog.
     */
    @Override
    public void cancel() {
        presenter.cancel();
    }

    @Override
    public void onForceUpgrade() {
        SdkLog.debug("AppUpgradeDialog", "onForceUpgrade");
        show();
        // The title is set after show(); the description follows through the presenter's
        // onUpgradeDesc call.
        titleText.setText(R.string.app_upgrade_force_title);
    }

    @Override
    public void onDownloadProgress(long current, long total) {
        // current and total are narrowed to int for the bar, while the label formats the full long
        // values as readable sizes into the app_upgrade_progress string.
        progressBar.setProgress((int) current);
        progressBar.setMax((int) total);
        progressText.setText(
                String.format(getContext().getString(R.string.app_upgrade_progress),
                        Formatter.formatFileSize(getContext(), current),
                        Formatter.formatFileSize(getContext(), total)
                )
        );
    }

    @Override
    public void onUpgradeInfoEmpty() {
        callback.onUpgradeInfoEmpty();
    }

    @Override
    public void onStartUpgrade() {
        SdkLog.debug("AppUpgradeDialog", "onStartUpgrade");
        progressBar.setProgress(0);
    }

    @Override
    public BaseActivity getActivity() {
        return callback.getActivity();
    }

    @Override
    public void onStartRequest() {
        SdkLog.debug("AppUpgradeDialog", "onStartRequest");
        callback.onRequestStart();
    }

    @Override
    public void onSuccessUpgrade() {
        // The progress area hides but keeps its space (INVISIBLE), the cancel-upgrade button goes
        // away, and the ok and cancel buttons return just before the presenter launches the
        // installer.
        progressGroup.setVisibility(View.INVISIBLE);
        cancelUpgradeButton.setVisibility(View.GONE);
        buttonGroup.setVisibility(View.VISIBLE);
        SdkLog.debug("AppUpgradeDialog", "onSuccessUpgrade");
    }

    @Override
    public void onSuggestUpgrade() {
        SdkLog.debug("AppUpgradeDialog", "onSuggestUpgrade");
        show();
        titleText.setText(R.string.app_upgrade_suggest_title);
    }

    @Override
    public void onFailedRequest(String code, String msg) {
        SdkLog.debug("AppUpgradeDialog", "onFailedRequest | code = " + code + ", msg = " + msg);
        callback.onRequestFailed(code, msg);
    }

    @Override
    public void onClick(View view) {
        // Starting a download shows progress and the cancel-upgrade button in place of the ok and
        // cancel buttons; aborting reverses this before the presenter cancels and exits or goes
        // home.
        if (view == okButton) {
            progressGroup.setVisibility(View.VISIBLE);
            buttonGroup.setVisibility(View.GONE);
            cancelUpgradeButton.setVisibility(View.VISIBLE);
            presenter.onStartDownload();
        } else if (view == cancelButton) {
            presenter.onSkipUpgrade();
        } else if (view == cancelUpgradeButton) {
            progressGroup.setVisibility(View.INVISIBLE);
            buttonGroup.setVisibility(View.VISIBLE);
            cancelUpgradeButton.setVisibility(View.GONE);
            presenter.onExitWithoutUpgrade();
        }
    }

    @Override
    public void setupDialog(Dialog dialog) {
        titleText = dialog.findViewById(R.id.upgrade_title_tv);
        descText = dialog.findViewById(R.id.upgrade_desc_tv);
        progressBar = dialog.findViewById(R.id.play_sb);
        progressText = dialog.findViewById(R.id.progress_tv);
        okButton = dialog.findViewById(R.id.ok);
        cancelButton = dialog.findViewById(R.id.cancel);
        cancelUpgradeButton = dialog.findViewById(R.id.cancel_upgrade);

        buttonGroup = dialog.findViewById(R.id.btn_group);
        progressGroup = dialog.findViewById(R.id.progress_group);

        // With the dialog not cancelable and shouldCancelOnTouchOutside returning false below, the
        // back key and outside taps cannot close it, so the user must pick a button.
        setCancelable(false);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cancelUpgradeButton.setOnClickListener(this);
    }

    public void startUpgrade() {
        presenter.checkUpgrade();
    }

    @Override
    public int computeWidth(int screenWidth, int screenHeight) {
        // Nine tenths of the screen width, truncated, e.g. 1080 gives 972.
        return (int) (screenWidth * 0.9);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_upgrade_dialog;
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return false;
    }

    public interface AppUpgradeDialogCallback {
        void onRequestStart();

        void onSuccessRequest();

        void onRequestFailed(String code, String msg);

        void onExitApp();

        void onJumpToHome();

        void onUpgradeInfoEmpty();

        BaseActivity getActivity();
    }
}
