/*
 * Hosts the recording screen, setting up the embedded RecorderView to encode MP3 and to flush to
 * the database automatically. A tip dialog opens on entry until the user confirms it once. Its OK
 * stores yes under key_record_tip, and the title's right button can open it again. A recorder
 * error sets key_is_new_record_file to true, and teardown and permission results are passed on to
 * the recorder view.
 */
package com.ixrovan.qdy.app.activity.recorder;

import android.view.View;

import androidx.annotation.NonNull;

import app.common.StringUtils;
import app.prefs.PreferenceHelper;
import app.recorder.RecorderErrorListener;
import app.tts.dialog.BgMusicProtocolDialog;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.recordview.RecorderView;

public class RecorderActivity extends BaseTitleActivity implements View.OnClickListener {

  // UI
  public RecorderView recorderView;
  public BgMusicProtocolDialog tipDialog;

  @Override public int getBottomLayoutId() {
    return 0;
  }

  @Override public int getContentLayoutId() {
    return R.layout.record_activity;
  }

  @Override public int getTitleResId() {
    return R.string.recorder_title;
  }

  @Override public int getLeftLayoutId() {
    return R.layout.title_left_parent_close_view;
  }

  @Override public int getRightLayoutId() {
    return R.layout.create_policy_right_parent_view;
  }

  @Override public void onTitleRightClick(View view) {
    showTipDialog();
  }

  @Override public void initBottomViews(View rootView) {
  }

  @Override public void initContentViews(View rootView) {
    recorderView = rootView.findViewById(R.id.record_view);
    recorderView.setIsEncodeMp3(true);
    recorderView.setAutoFlushDb(true);
    // Slide animation is disabled for this screen.
    setUseSlideAnimation(false);

    String recordTipVal = PreferenceHelper.get("QDY_PREFERENCE_v1")
        .getString("key_record_tip", "");
    tipDialog = new BgMusicProtocolDialog(this);
    // The default empty string means the tip has never been confirmed, so the dialog is shown on
    // every entry until then.
    if (StringUtils.isEmpty(recordTipVal)) {
      showTipDialog();
    }

    // Only the OK button records the tip as seen; closing the dialog any other way leaves the
    // preference empty.
    tipDialog.setListener(new BgMusicProtocolDialog.OnOkListener() {
      @Override public void onOk() {
        PreferenceHelper.get("QDY_PREFERENCE_v1")
            .putString("key_record_tip", "yes");
      }
    });
    recorderView.setRecordViewCallback(new RecorderErrorListener() {
      @Override public void onError(String code, String message) {
        PreferenceHelper.get("QDY_PREFERENCE_v1")
            .putBoolean("key_is_new_record_file",
                true);
      }
    });
  }

  @Override public void onClick(View v) {

  }

  /**
   * The dialog is shown first, then its button, title and content texts are set.
   */
  public final void showTipDialog() {
    tipDialog.show();
    tipDialog.setButtonText(R.string.i_know);
    tipDialog.setTitle(R.string.create_tip);
    tipDialog.setContentText(R.string.record_tip_content);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Resets the recorder after the base teardown.
    recorderView.reset();
  }

  @Override public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passed on so the recorder view can act on the runtime permission result.
    recorderView.handlePermissionResult(requestCode, permissions, grantResults);
  }

  @Override public String getPageName() {
    return "RecorderActivity";
  }
}
