/*
 * A base for the app's activities. It registers each page in ActivityStack under getPageName,
 * removes it on back press and in onDestroy, and skips starting an activity already present in the
 * stack. onCreate creates the loading and confirm dialogs and a permission helper, so these fields
 * stay null until it runs. It also limits how often each page shows ads through a timestamp stored
 * in preferences, and picks enter and exit animations from useSlideAnimation.
 */
package com.ixrovan.qdy.app.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.activity.ActivityStack;
import app.adopen.AdOpenChecker;
import app.common.ToastUtils;
import app.log.SdkLog;
import app.mine.MyDataImpl;
import app.prefs.PreferenceHelper;
import app.thread.MainHandler;
import app.tts.dialog.ConfirmDialog;
import app.tts.dialog.LoadingDialog;
import app.util2.AppUtils;
import c.i.c.permission.PermissionHelper;
import c.i.c.permission.PermissionHelperImpl;
import c.i.c.permission.RequestCallback;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.fastlogin.FastLoginActivity;
import com.ixrovan.qdy.business.http.login.UserInfo;

public abstract class BaseActivity extends AppCompatActivity {
  /**
   * Requested with request code 1 by requestStoragePermission.
   */
  public static final String[] storagePermissions = {
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
  };
  public ConfirmDialog viewHelper;
  public LoadingDialog progressDialog;
  /**
   * When false, the back-press callback does nothing, onKeyDown consumes every key, and
   * BaseTitleActivity's left title button returns early.
   */
  public boolean allowBack = true;
  /**
   * Chooses between the right-slide and bottom enter transitions in the start methods and between
   * the two exit animations in finish; onCreate sets it to true.
   */
  public boolean useSlideAnimation;
  public PermissionHelper permissionManager;
  public Handler handler = MainHandler.getHandler();

  public abstract String getPageName();

  public static String[] getStoragePermissions() {
    return storagePermissions;
  }

  /**
   * Still shown or about to be: neither finishing nor destroyed.
   */
  public boolean isActive() {
    return !isFinishing() && !isDestroyed();
  }

  /**
   * No ads while the server's ad switch is off.
   */
  public boolean isAdFree() {
    return !AdOpenChecker.isAdOpen();
  }

  public boolean isAllowBack() {
    return allowBack;
  }

  /**
   * Returns true at most once per ad-delay window for each page, using the last-shown time stored
   * under getPageName in the QDY_PREFERENCE_v1 preferences.
   */
  public boolean shouldShowAd() {
    long currentTime = System.currentTimeMillis();
    long temp = PreferenceHelper.get("QDY_PREFERENCE_v1").getLong(getPageName(), -1);
    long result;

    // No stored time yet (the default is -1), so the current time is recorded and the ad is
    // allowed.
    if (temp <= 0) {
      SdkLog.debug(getPageName(), "isAdShow | activityCreateTimestamp = "
          + temp + ", activityCreateTimestamp <= 0, return true.");

      PreferenceHelper.get("QDY_PREFERENCE_v1").putLong(getPageName(), currentTime);
      return true;
    }

    // The delay value is scaled by 1000, so 30 becomes 30000 milliseconds.
    long adDelay = AppUtils.getAdDelay() * 1000;
    SdkLog.debug(getPageName(), "isAdShow | adDelay = " + adDelay);

    // A zero or negative delay turns off the limit; the stored time is not updated on this path.
    if (adDelay <= 0) {
      SdkLog.debug(getPageName(), "isAdShow | adDelay = "
          + adDelay + ", adDelay <= 0, return true.");

      return true;
    }

    // The absolute value means a stored time later than now is judged by its distance too.
    // Example: stored 100000, now 120000 and delay 30000 give 20000, which is within the delay, so
    // no ad is shown.
    result = Math.abs(currentTime - temp);

    if (result <= adDelay) {
      SdkLog.debug(getPageName(), "isAdShow | result = "
          + result + ", result <= adDelay, return false.");

      return false;
    }

    // Only an allowed ad resets the stored time, so the next window starts from now.
    PreferenceHelper.get("QDY_PREFERENCE_v1").putLong(getPageName(), currentTime);
    SdkLog.debug(getPageName(), "isAdShow | result > adDelay, return true.");
    return true;
  }

  public void showPermissionRejected() {
    ToastUtils.showRes(this, R.string.permission_reject, true);
  }

  public void onPermissionGranted() {
    // do nothing.
  }

  public void showProgressDialog() {
    progressDialog.show();
  }

  public void dismissProgressDialog() {
    progressDialog.dismiss();
  }

  /**
   * Returns whether a user is logged in. If not, it shows a toast and opens FastLoginActivity with
   * the bottom transition, then turns the slide setting back on.
   */
  public boolean checkLogin() {
    UserInfo user = MyDataImpl.getInstance().isLogin();
    if (user == null) {
      ToastUtils.showShortRes(BaseActivity.this, R.string.please_login);

      setUseSlideAnimation(false);
      startActivity(FastLoginActivity.class);
      setUseSlideAnimation(true);
    }

    return user != null;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Registered before super.onCreate. The callback is always enabled, so it takes every back
    // press and does nothing while allowBack is false.
    getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        if (!allowBack) return;

        finish();

        // finish does not touch ActivityStack, so the entry is removed here.
        ActivityStack.getInstance().removeActivity(getPageName());
      }});

    super.onCreate(savedInstanceState);

    useSlideAnimation = true;

    // Registered under the same getPageName key that the back and onDestroy paths remove.
    ActivityStack.getInstance().putActivity(getPageName(), this);

    SdkLog.debug(getPageName(), "onCreate");

    progressDialog = new LoadingDialog(this);
    viewHelper = new ConfirmDialog(this);

    permissionManager = new PermissionHelperImpl();

    viewHelper.setListener(new ConfirmDialog.OnConfirmListener() {
      @Override
      public void onOk() {
      }

      @Override
      public void onCancel() {
      }
    });

    permissionManager.setCallback(createPermissionCallback());
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    SdkLog.debug(getPageName(), "onSaveInstanceState");
  }

  @Override
  public void startActivity(Intent intent) {
    ComponentName componentName = intent.getComponent();
    if (componentName != null) {
      // Skips the launch when ActivityStack already has an entry for the target component's class
      // name; intents without a component are not checked.
      if (ActivityStack.getInstance().isExist(componentName.getClassName())) {
        SdkLog.debug(getPageName(), "startActivity2 | activity already exist, so return.");
        return;
      }
    }

    super.startActivity(intent);

    if (useSlideAnimation) {
      overridePendingTransition(R.anim.in_from_right, R.anim.in_to_left);
    } else {
      overridePendingTransition(R.anim.bottom_from_right, R.anim.in_to_left);
    }
  }

  @Override
  public void finish() {
    super.finish();

    if (useSlideAnimation) {
      overridePendingTransition(0, R.anim.out_to_left);
    } else {
      overridePendingTransition(0, R.anim.top_to_left);
    }
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    if (intent.getComponent() != null) {
      if (ActivityStack.getInstance().isExist(intent.getComponent().getClassName())) {
        SdkLog.debug(getPageName(), "startActivityForResult | activity already exist, so return.");
        return;
      }
    }

    super.startActivityForResult(intent, requestCode);

    if (useSlideAnimation) {
      overridePendingTransition(R.anim.in_from_right, R.anim.in_to_left);
    } else {
      overridePendingTransition(R.anim.bottom_from_right, R.anim.in_to_left);
    }
  }

  /**
   * Checks the class's simple name, then delegates to startActivity(Intent), which checks again by
   * the component's class name and applies a transition itself.
   */
  public  void startActivity(Class cls) {
    String className = cls.getSimpleName();
    if (ActivityStack.getInstance().isExist(className)) {
      SdkLog.debug(getPageName(), "startActivity1 | activity already exist, so return.");
      return;
    }

    startActivity(new Intent(BaseActivity.this, cls));

    if (useSlideAnimation) {
      overridePendingTransition(R.anim.in_from_right, R.anim.in_to_left);
    } else {
      overridePendingTransition(R.anim.bottom_from_right, R.anim.in_to_left);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    ActivityStack.getInstance().removeActivity(getPageName());

    SdkLog.debug(getPageName(), "onDestroy");
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // While back is disallowed, every key is consumed, not only back.
    if (!allowBack) return true;

    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Removes the stack entry before the default key handling runs.
      ActivityStack.getInstance().removeActivity(getPageName());
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onPause() {
    super.onPause();
    SdkLog.debug(getPageName(), "onPause");
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards results to permissionManager, whose callback from createPermissionCallback then
    // reports granted or rejected.
    permissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @Override
  public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    SdkLog.debug(getPageName(), "onRestoreInstanceState");
  }

  @Override
  public void onResume() {
    super.onResume();
    SdkLog.debug(getPageName(), "onResume");
  }

  public void requestStoragePermission() {
    permissionManager.requestPermission(BaseActivity.this,
        storagePermissions, 1);
  }

  /**
   * Both outcomes are posted to handler instead of running inline, so showPermissionRejected and
   * onPermissionGranted run later as posted tasks.
   */
  public final RequestCallback createPermissionCallback() {
    return new RequestCallback() {
      @Override
      public void onRejected() {
        handler.post(new Runnable() {
          @Override
          public void run() {
            showPermissionRejected();

            // After a rejection the helper is asked for the manager permission with request code
            // -1.
            permissionManager.requestManagerPermission(BaseActivity.this, -1);
          }
        });
      }

      @Override
      public void onGranted() {
        handler.post(new Runnable() {
          @Override
          public void run() {
            onPermissionGranted();
          }
        });
      }
    };
  }

  /**
   * Only makes cancelling the loading dialog finish the activity; it does not show the dialog.
   */
  public void showLoading() {
    progressDialog.setFinishActivityOnCancel(true);
  }

  public void setUseSlideAnimation(boolean isUseSlideAnimation) {
    this.useSlideAnimation = isUseSlideAnimation;
  }

  public void setAllowBack(boolean allowBack) {
    this.allowBack = allowBack;
  }
}
