/*
 * Builds the settings page: initContentViews looks up each row, sends its clicks to onClick, and
 * creates the confirm dialogs, share popup and background-music dialog that those clicks open.
 * Login checks, logout and cache clearing go through the SettingsPresenter held in dataManager,
 * which reports back through the SettingsView callbacks. Those callbacks show or dismiss the
 * shared progress dialog and may show a toast. Upgrade checks run through AppUpgradeDialog, which
 * calls back into this activity as its AppUpgradeDialogCallback. Most handlers use objects made in
 * initContentViews, so that method has to run first.
 */
package com.ixrovan.qdy.app.activity.settings;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import app.adopen.AdOpenChecker;
import app.pay.WxApiHelper;
import app.tts.dialog.BgMusicProtocolDialog;
import app.tts.dialog.ConfirmDialog;
import c.i.j.a.a.settings.SettingsPresenter;
import c.i.j.a.a.settings.SettingsView;
import app.core.module.ui.share.ShareHelper;
import app.core.module.ui.share.SharePopupWindow;
import app.core.module.ui.upgrade.AppUpgradeDialog;
import app.common.TimeUtils;
import app.common.ToastUtils;
import app.activity.ActivityStack;
import app.prefs.PreferenceHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.ConnectWeActivity;
import com.ixrovan.qdy.app.activity.accountsafe.AccountSafeActivity;
import com.ixrovan.qdy.app.activity.personalize.PersonalizeActivity;
import com.ixrovan.qdy.app.activity.webpage.WebPageActivity;

/** 
 * 设置界面
 */
public class SettingsActivity extends BaseTitleActivity implements View.OnClickListener, SettingsView, AppUpgradeDialog.AppUpgradeDialogCallback  {
	/** 备案，点击链接可以进入备案信息页面 **/
	public View beianView;
	/** 检查更新父视图 **/
	public View checkUpgradeParent;
	/** 个性化设置父视图 **/
	public View personalizeParent;
	/** 账号与安全父视图 **/
	public View accountSafeParent;
	/** 清理缓存父视图 **/
	public View clearParent;
	/** 分享应用父视图 **/
	public View shareAppParent;
	/** 使用帮助父视图 **/
	public View useHelpParent;
	/** 用户协议父视图 **/
	public View userProtocolParent;
	/** 用户隐私政策父视图 **/
	public View userPolicyParent;
	/** 联系我们父视图 **/
	public View connectWeParent;
	/** 背景音乐协议父视图 **/
	public View bgMusicProtocolParent;
	/** 退出应用父视图 **/
	public View exitAppView;

	/**
	 * These are created once in initContentViews and reused on every click, and they stay null
	 * until that method has run.
	 */
	public ConfirmDialog exitAppDialog;
	public ConfirmDialog clearCacheDialog;
	public SharePopupWindow sharePopup;
	public SettingsPresenter dataManager;
	public AppUpgradeDialog upgradeChecker;
	public ShareHelper shareHelper;
	public WxApiHelper wechatHelper;
	public BgMusicProtocolDialog bgMusicDialog;

	@Override
	public int getBottomLayoutId() {
		return 0;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.settings_activity;
	}

	@Override
	public int getTitleResId() {
		return R.string.setting_name;
	}

	@Override
	public int getLeftLayoutId() {
		return R.layout.title_left_parent_back_view;
	}

	@Override
	public int getRightLayoutId() {
		return 0;
	}

	@Override
	public void initBottomViews(View bottomView) {

	}

	@Override
	public void onTitleRightClick(View rightView) {

	}

	@Override
	public void initContentViews(View contentView) {
		// Both helpers are fetched with the application context rather than this activity.
		shareHelper = ShareHelper.getInstance(getApplication());
		wechatHelper = WxApiHelper.getInstance(getApplication());

		bgMusicDialog = new BgMusicProtocolDialog(this);
		// Pressing OK stores "yes" under key_bg_music_use_policy in the QDY_PREFERENCE_v1 store.
		// The dialog can be opened again from its row, and each OK writes the same value again.
		bgMusicDialog.setListener(new BgMusicProtocolDialog.OnOkListener() {
			@Override
			public void onOk() {
				//标记用户已确认背景音乐使用说明
				PreferenceHelper
						.get("QDY_PREFERENCE_v1")
						.putString("key_bg_music_use_policy",
								"yes");
			}
		});

		// The presenter and the upgrade dialog get this activity as their view and callback, so
		// their results arrive in the SettingsView and AppUpgradeDialogCallback methods below.
		dataManager = new SettingsPresenter(this);
		upgradeChecker = new AppUpgradeDialog(this, this);

		/** 版本号 **/
		TextView versionTv = (TextView) findViewById(R.id.versionTv);
		/** 备案号跳转标识 **/
		beianView = (View) findViewById(R.id.beian_tv);
		/** 检查更新父视图 **/
		checkUpgradeParent = (View) findViewById(R.id.check_upgrade_parent);
		/** 个性化设置父视图 **/
		personalizeParent = (View) findViewById(R.id.personalize_parent);
		/** 账号与安全父视图 **/
		accountSafeParent = (View) findViewById(R.id.account_safe_parent);
		/** 清除缓存 **/
		clearParent = (View) findViewById(R.id.clear_parent);
		/** 分享应用 **/
		shareAppParent = (View) findViewById(R.id.share_app_parent);
		/** 使用帮助 **/
		useHelpParent = (View) findViewById(R.id.use_help_parent);
		/** 用户协议 **/
		userProtocolParent = (View) findViewById(R.id.user_protocol_parent);
		/** 隐私政策 **/
		userPolicyParent = (View) findViewById(R.id.user_policy_parent);
		/** 联系我们 **/
		connectWeParent = (View) findViewById(R.id.connect_we_parent);
		/** 背景音乐协议 **/
		bgMusicProtocolParent = (View) findViewById(R.id.bg_music_protocol_parent);

		/** 版权信息 **/
		TextView copyRightTv = (TextView) findViewById(R.id.copyright_info_tv);
		/** 退出应用父视图 **/
		exitAppView = (View) findViewById(R.id.exit_app);
		sharePopup = new SharePopupWindow(this);

		// Every row shares this activity as its click listener, and onClick tells them apart by
		// reference, so a row looked up but not registered here would never respond.
		beianView.setOnClickListener(this);
		personalizeParent.setOnClickListener(this);
		accountSafeParent.setOnClickListener(this);
		clearParent.setOnClickListener(this);
		checkUpgradeParent.setOnClickListener(this);
		shareAppParent.setOnClickListener(this);
		useHelpParent.setOnClickListener(this);
		userProtocolParent.setOnClickListener(this);
		userPolicyParent.setOnClickListener(this);
		connectWeParent.setOnClickListener(this);
		bgMusicProtocolParent.setOnClickListener(this);
		exitAppView.setOnClickListener(this);
		// Long-pressing the upgrade row flips KEY_IS_ALLOW_BACK, which reads as true when never
		// stored, so the first long press stores false and the next stores true. Returning false
		// leaves the long press unconsumed, so the framework can still deliver the ordinary click
		// that starts an upgrade check.
		checkUpgradeParent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				//长按事件触发，则切换禁止返回按钮设置
				boolean isAllowBack = PreferenceHelper
						.get("QDY_PREFERENCE_v1")
						.getBoolean("KEY_IS_ALLOW_BACK", true);
				PreferenceHelper.get("QDY_PREFERENCE_v1").putBoolean("KEY_IS_ALLOW_BACK",
						!isAllowBack);
				return false;
			}
		});

		copyRightTv.setText(String.format(getString(R.string.copy_info), String.valueOf(TimeUtils.newCalendar().get(Calendar.YEAR))));
		versionTv.setText(String.format(getString(R.string.version_info), AppUtils.getVersionName(this)));

		// This runs after exitAppView is looked up, because a not-logged-in result arrives through
		// onNotLoggedIn, which hides that view.
		dataManager.checkLogin();

		exitAppDialog = new ConfirmDialog(this);
		// Confirming logs out through the presenter and then closes this page, while cancelling
		// does nothing.
		exitAppDialog.setListener(new ConfirmDialog.OnConfirmListener() {
			@Override
			public void onOk() {
				dataManager.logout();
				finish();
			}

			@Override
			public void onCancel() {

			}
		});

		clearCacheDialog = new ConfirmDialog(this);
		// Confirming only starts the clear, and the progress dialog and result toast come later
		// from onClearStart and onClearDone.
		clearCacheDialog.setListener(new ConfirmDialog.OnConfirmListener() {
			@Override
			public void onOk() {
				dataManager.clearCache();
			}

			@Override
			public void onCancel() {

			}
		});

		sharePopup.setShareActionListener(new SharePopupWindow.ShareActionListener() {

			// This entry shares the page through ShareHelper with no install check, unlike the two
			// entries below.
			@Override
			public void onAlipayShare() {
				shareHelper.shareWebPage(SettingsActivity.this.getApplication(),
						getString(R.string.share_url),
						getString(R.string.share_title),
						getString(R.string.share_desc),
						R.mipmap.ic_launcher);

			}

			@Override
			public void onWechatFriendShare() {
				//分享到微信朋友
				if (!WxApiHelper.getInstance(SettingsActivity.this.getApplication()).isWxInstalled()) {
					ToastUtils.showShortRes(SettingsActivity.this,
							R.string.please_install_wx);
				}
				else {
					wechatHelper.shareWebpageToSession(SettingsActivity.this.getApplication(),
							getString(R.string.share_url),
							getString(R.string.share_title),
							getString(R.string.share_desc),
							R.mipmap.ic_launcher);
				}

			}

			@Override
			public void onWechatPersonShare() {
				//分享到微信朋友圈
				if (!WxApiHelper.getInstance(SettingsActivity.this.getApplication()).isWxInstalled()) {
					ToastUtils.showShortRes(SettingsActivity.this,
							R.string.please_install_wx);
				}
				else {
					wechatHelper.shareWebpageToTimeline(SettingsActivity.this.getApplication(),
							getString(R.string.share_url),
							getString(R.string.share_title),
							getString(R.string.share_desc),
							R.mipmap.ic_launcher);
				}
			}
		});

	}

	@Override
	public BaseActivity getActivity() {
		return this;
	}

	@Override
	public String getPageName() {
		return "SettingsActivity";
	}

	@Override
	public void onResume() {
		super.onResume();

		// This is checked again on every resume, so the share row follows the current
		// AdOpenChecker state whenever the user returns to this page.
		if (AdOpenChecker.isAdOpen()) {
			shareAppParent.setVisibility(View.VISIBLE);
		} else {
			shareAppParent.setVisibility(View.GONE);
		}
	}

	@Override
	public void onExitApp() {
		// This clears every activity on the stack, not just this one.
		ActivityStack.getInstance().clearAll();
	}

	/**
	 * Each request outcome dismisses the progress dialog opened by onRequestStart, and a failure
	 * or an empty upgrade result also shows a toast.
	 */
	@Override
	public void onRequestFailed(String threadId, String error) {
		dismissProgressDialog();
		ToastUtils.showShortRes(getActivity(), R.string.request_data_failed);
	}

	@Override
	public void onSuccessRequest() {
		dismissProgressDialog();
	}

	@Override
	public void onJumpToHome() {
		dismissProgressDialog();
	}

	@Override
	public void onUpgradeInfoEmpty() {
		dismissProgressDialog();
		ToastUtils.showShortRes(getActivity(),
				R.string.already_is_latest_version);
	}

	@Override
	public void onRequestStart() {
		showProgressDialog();
	}

	@Override
	public void onClick(View v) {
		// Clicks are matched by view identity against the fields set in initContentViews, and a
		// view that matches none of them gets no action.
		if (v == checkUpgradeParent) { // 检查是否有新版本
			upgradeChecker.startUpgrade();

		} else if (v == beianView) { // 跳转到备案链接
			Intent intent = new Intent(this, WebPageActivity.class);
			intent.putExtra("web_url",  getResources().getString(R.string.bei_an_site_url));
			// Slide animation is turned off only for this one launch and turned back on right
			// after, so other transitions keep it.
			setUseSlideAnimation(false);
			startActivity(intent);
			setUseSlideAnimation(true);
		} else if (v == personalizeParent) { // 个性化设置
			startActivity(PersonalizeActivity.class);
		} else if (v == accountSafeParent) { // 账号与安全
			startActivity(AccountSafeActivity.class);
		} else if (v == clearParent) { // 清理缓存
			// The content text is set after show on the reused dialog, each time it opens.
			clearCacheDialog.show();
			clearCacheDialog.setContentText(R.string.clear_cache_dlg);

		} else if (v == shareAppParent) { // 分享应用
			sharePopup.showAtLocation(shareAppParent,
					Gravity.START | Gravity.BOTTOM, 0, 0);
		} else if (v == useHelpParent) { // 使用帮助
			Intent intent = new Intent(this, WebPageActivity.class);
			intent.putExtra("web_url", "https://api.appvendor.example:8080/qdy_api/qdy_help.html");
			setUseSlideAnimation(false);
			startActivity(intent);
			setUseSlideAnimation(true);
		} else if (v == userProtocolParent) { // 用户协议
			Intent intent = new Intent(this, WebPageActivity.class);
			intent.putExtra("web_url", "https://api.appvendor.example:8080/qdy_api/user_protocol.html");
			setUseSlideAnimation(false);
			startActivity(intent);
			setUseSlideAnimation(true);
		} else if (v == userPolicyParent) { // 用户隐私政策
			Intent intent = new Intent(this, WebPageActivity.class);
			intent.putExtra("web_url", "https://api.appvendor.example:8080/qdy_api/privacy_policy.html");
			setUseSlideAnimation(false);
			startActivity(intent);
			setUseSlideAnimation(true);
		} else if (v == connectWeParent) { // 联系我们
			startActivity(ConnectWeActivity.class);
		} else if (v == exitAppView) { // 退出登录
			exitAppDialog.show();
			exitAppDialog.setContentText(R.string.exit_app_login);
		} else if (v == bgMusicProtocolParent) {
			showBgMusicIntro();
		}
	}

	@Override
	public void onClearStart() {
		showProgressDialog();
	}

	@Override
	public void onClearDone() {
		dismissProgressDialog();
		ToastUtils.showShortRes(this, R.string.clear_clean);
	}

	/**
	 * This hides the logout row when the presenter finds no logged-in user.
	 */
	@Override
	public void onNotLoggedIn() {
		exitAppView.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// upgradeChecker is null if initContentViews never ran, and in that case the guard skips
		// the cancel call.
		if (upgradeChecker != null) {
			upgradeChecker.cancel();
		}

	}

	/**
	 * 描述：显示背景音乐协议
	 */
	public final void showBgMusicIntro() {
		// The dialog is shown before its button, title and content texts are set, so each opening
		// sets them again on the same instance.
		bgMusicDialog.show();
		bgMusicDialog.setButtonText(R.string.bg_music_user_introduce_btntitle);
		bgMusicDialog.setTitle(R.string.bg_music_user_introduce_title);
		bgMusicDialog.setContentText(R.string.bg_music_user_introduce_content);
	}
}
