/*
 * Drives the login, registration, password-change, fast-login, settings and account-cancellation
 * screens under Robolectric against BackendStandIn, then checks toasts, the stored user and which
 * activity each click starts. Server replies arrive asynchronously, so most checks go through
 * waitFor, which advances the main looper and sleeps until a condition holds or 15 seconds pass.
 * typeImgCode, login and register fill a screen and submit it, and the tests chain them. setUp
 * starts the backend and clears the activity stack and stored user, so every test begins logged
 * out. Tests that register build account names from System.nanoTime so repeated runs against the
 * same backend rarely hit account_already_exist.
 */
package app.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.activity.ActivityStack;
import app.util2.AppUtils;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.accountsafe.ConfirmAccountCancellationActivity;
import com.ixrovan.qdy.app.activity.fastlogin.FastLoginActivity;
import com.ixrovan.qdy.app.activity.userlogin.UserLoginActivity;
import com.ixrovan.qdy.app.activity.userlogin.UserRegisterActivity;
import com.ixrovan.qdy.app.activity.userlogin.UserUpdatePwdActivity;
import com.ixrovan.qdy.app.activity.webpage.WebPageActivity;
import com.ixrovan.qdy.business.http.login.UserInfo;
import com.ixrovan.qdy.business.http.login.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/** The account screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs before each test to reset shared static state, so activities or a logged-in user from
     * an earlier test cannot change how screens behave in the next one.
     */
    @Before
    public void setUp() {
        BackendStandIn.start();
        ActivityStack.instance = null;
        UserInfoManager.delUserInfo();
    }

    /**
     * Polls done until it returns true, throwing AssertionError after 15 seconds of wall time.
     * Each round advances the main looper by 10 ms and then sleeps 10 ms of real time. Callbacks
     * posted to the UI thread, such as responses, toasts and finish calls, only run when the test
     * advances the looper, and the sleep gives background request threads time to progress. An
     * interrupt during the sleep also fails the test.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Resolves the resource through the application context, so assertions compare against the
     * same text the screens put in their toasts.
     */
    public static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /**
     * Matches only the most recent toast. An earlier toast with the same text already satisfies
     * it, so a test that expects one message twice must call ShadowToast.reset in between.
     */
    public static void waitForToast(int resId) {
        waitFor(() -> text(resId).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Fetches an image code on the screen and types the code the stand-in drew into it. */
    public static void typeImgCode(View getCodeButton, android.widget.ImageView codeView, android.widget.EditText codeEt, String account) {
        // Clears the old image first, so the wait below only ends once the click has loaded a new
        // code image and cannot pass on one left over from an earlier fetch.
        codeView.setImageDrawable(null);
        getCodeButton.performClick();
        waitFor(() -> codeView.getDrawable() != null);
        // Looks up the code by account, so callers pass the same string the screen's account field
        // holds, including the deliberately unknown account in the password-change test.
        codeEt.setText(BackendStandIn.issuedImgCode(account));
    }

    /**
     * Submits without waiting. Callers choose whether to wait for the screen to finish or for an
     * error toast.
     */
    public static UserLoginActivity login(String account, String pwd) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.userEt.setText(account);
        login.pwdEt.setText(pwd);
        typeImgCode(login.getImgCodeBtn, login.imgCodeIv, login.imgCodeEt, account);
        login.loginBtn.performClick();
        return login;
    }

    @Test
    public void loginStoresUserAndClosesLoginScreens() {
        // Built before logging in so the test can check that a successful login also finishes this
        // fast-login screen, not only the login screen.
        FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        UserLoginActivity login = login("test123", "pass123");
        waitFor(login::isFinishing);
        assertEquals(10001, UserInfoManager.getUserInfo().getUserId());
        assertEquals("test123", UserInfoManager.getUserNumber());
        assertTrue(fast.isFinishing());
        assertEquals(text(R.string.login_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Pops the next intent the activity started and returns its target class. Each call consumes
     * one intent, so calls must follow the clicks in the same order.
     */
    private static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myTabRowsOpenFastLoginUntilAUserIsStored() {
        com.ixrovan.qdy.app.activity.home.HomeActivity home =
                Robolectric.buildActivity(com.ixrovan.qdy.app.activity.home.HomeActivity.class).setup().get();
        ((com.ixrovan.qdy.app.tabview.HomeTabView) home.findViewById(R.id.tab_view)).rightParent.performClick();
        // No user is stored yet, so the order row shows please_login and starts FastLoginActivity
        // instead of the order list.
        home.findViewById(R.id.my_order_parent).performClick();
        assertEquals(text(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertEquals(FastLoginActivity.class.getName(), next(home));

        // The login happens on a separate screen. The same home instance then finds the stored
        // user, so each row opens its own page.
        waitFor(login("test123", "pass123")::isFinishing);
        home.findViewById(R.id.my_order_parent).performClick();
        assertEquals(com.ixrovan.qdy.app.activity.orderlist.OrderListActivity.class.getName(), next(home));
        home.findViewById(R.id.my_pay_parent).performClick();
        assertEquals(com.ixrovan.qdy.app.activity.fastpay.FastPayActivity.class.getName(), next(home));
        home.findViewById(R.id.my_vip_parent).performClick();
        assertEquals(com.ixrovan.qdy.app.activity.vippay.VipPayActivity.class.getName(), next(home));

        com.ixrovan.qdy.app.activity.fastpay.FastPayActivity pay =
                Robolectric.buildActivity(com.ixrovan.qdy.app.activity.fastpay.FastPayActivity.class).setup().get();
        pay.findViewById(R.id.title_right_parent).performClick();
        assertEquals(com.ixrovan.qdy.app.activity.paylist.PayListActivity.class.getName(), next(pay));
    }

    @Test
    public void loginErrorCodesShowTheirMessages() {
        // A wrong password must leave the login screen open and show account_pwd_error.
        UserLoginActivity login = login("test123", "wrong99");
        waitForToast(R.string.account_pwd_error);
        assertFalse(login.isFinishing());

        login.pwdEt.setText("pass123");
        typeImgCode(login.getImgCodeBtn, login.imgCodeIv, login.imgCodeEt, "test123");
        String issued = login.imgCodeEt.getText().toString();
        // Forces a wrong code: "0000", or "1111" when the issued code happens to be "0000".
        login.imgCodeEt.setText(issued.equals("0000") ? "1111" : "0000");
        login.loginBtn.performClick();
        waitForToast(R.string.img_code_error);
        // a code is good for one try
        ShadowToast.reset();
        // The correct code is rejected after the failed attempt. The reset above keeps
        // waitForToast from matching the earlier img_code_error toast.
        login.imgCodeEt.setText(issued);
        login.loginBtn.performClick();
        waitForToast(R.string.img_code_error);
        assertNull(UserInfoManager.getUserInfo());
    }

    @Test
    public void loginInputChecksStopBeforeAnyRequest() {
        // These checks assert immediately after each click without waiting, so the messages must
        // come from local validation before any request. "123456" is rejected as an account,
        // "12345" as too short a password and "123" as too short an image code.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.userEt.setText("123456");
        login.getImgCodeBtn.performClick();
        assertEquals(text(R.string.user_number_is_not_validate), ShadowToast.getTextOfLatestToast());
        login.userEt.setText("abc123");
        login.pwdEt.setText("12345");
        login.getImgCodeBtn.performClick();
        assertEquals(text(R.string.user_pwd_is_less_min), ShadowToast.getTextOfLatestToast());
        login.pwdEt.setText("123456");
        login.imgCodeEt.setText("123");
        login.loginBtn.performClick();
        assertEquals(text(R.string.img_code_is_less_min), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordRuleNeedsLettersAndDigitsOfSixToFifteen() {
        // Length boundaries: 15 characters pass and 16 fail. "ab12" fails on length, and the
        // seven-letter and seven-digit strings fail for lacking digits or letters.
        assertTrue(AppUtils.isValidPassword("abc123"));
        assertTrue(AppUtils.isValidPassword("a1b2c3d4e5f6g7h"));
        assertFalse(AppUtils.isValidPassword("a1i7z9g9m8a1f3s3"));
        assertFalse(AppUtils.isValidPassword("ab12"));
        assertFalse(AppUtils.isValidPassword("abcdefg"));
        assertFalse(AppUtils.isValidPassword("1234567"));
    }

    /**
     * Uses fixed security answers "answer1" to "answer3", which the password-change test relies
     * on. It returns the latest toast so callers can tell a successful registration from a
     * duplicate.
     */
    public static String register(String account, String pwd) {
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        register.userEt.setText(account);
        register.pwdEt.setText(pwd);
        register.question1Et.setText("answer1");
        register.question2Et.setText("answer2");
        register.question3Et.setText("answer3");
        typeImgCode(register.getImgCodeBtn, register.imgCodeIv, register.imgCodeEt, account);
        register.registerBtn.performClick();
        // A duplicate account leaves the screen open, so waiting only for isFinishing would time
        // out.
        waitFor(() -> register.isFinishing() || text(R.string.account_already_exist).equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerThenLogIn() {
        // The suffix is nanoTime modulo 1000000, for example "reg482913", so reruns are unlikely
        // to reuse an account.
        String account = "reg" + (System.nanoTime() % 1000000);
        assertEquals(text(R.string.register_success), register(account, "first1"));
        UserInfo user = UserInfoManager.getUserInfo();
        assertEquals(account, user.getUserName());

        // A successful registration stores the user. Clearing it here means the user id checked at
        // the end comes from the later login alone.
        UserInfoManager.delUserInfo();
        ShadowToast.reset();
        assertEquals(text(R.string.account_already_exist), register(account, "other2"));

        UserLoginActivity login = login(account, "first1");
        waitFor(login::isFinishing);
        assertEquals(user.getUserId(), UserInfoManager.getUserInfo().getUserId());
    }

    @Test
    public void changePasswordBySecurityAnswers() {
        String account = "pwd" + (System.nanoTime() % 1000000);
        register(account, "first1");
        UserInfoManager.delUserInfo();

        UserUpdatePwdActivity update = Robolectric.buildActivity(UserUpdatePwdActivity.class).setup().get();
        // The first submit uses an account that does not exist and a wrong third answer, and
        // expects account_not_exist.
        update.userEt.setText("no" + account);
        update.pwdEt.setText("second2");
        update.question1Et.setText("answer1");
        update.question2Et.setText("answer2");
        update.question3Et.setText("wrong33");
        typeImgCode(update.getImgCodeBtn, update.imgCodeIv, update.imgCodeEt, "no" + account);
        update.submitBtn.performClick();
        waitForToast(R.string.account_not_exist);

        update.userEt.setText(account);
        // Each submit needs a fresh image code, because a code is only good for one try.
        typeImgCode(update.getImgCodeBtn, update.imgCodeIv, update.imgCodeEt, account);
        update.submitBtn.performClick();
        waitForToast(R.string.pwd_answer_error);

        update.question3Et.setText("answer3");
        typeImgCode(update.getImgCodeBtn, update.imgCodeIv, update.imgCodeEt, account);
        update.submitBtn.performClick();
        waitFor(update::isFinishing);
        assertEquals(text(R.string.update_pwd_success), ShadowToast.getTextOfLatestToast());

        UserInfoManager.delUserInfo();
        // The old password must now fail. The failed screen is finished before a second login
        // screen is built with the new password.
        UserLoginActivity login = login(account, "first1");
        waitForToast(R.string.account_pwd_error);
        login.finish();
        waitFor(login(account, "second2")::isFinishing);
        assertEquals(account, UserInfoManager.getUserNumber());
    }

    @Test
    public void fastLoginByAlipayEndsInItsFailure() {
        FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        // Before the agreement box is checked, the click only shows loginCheckDialog and keeps the
        // screen open.
        fast.aliPayLoginParent.performClick();
        assertFalse(fast.isFinishing());
        assertTrue(fast.loginCheckDialog.isShowing());

        fast.agreeCheckBox.setChecked(true);
        // Once the box is checked, the Alipay path finishes the screen with login_failed and
        // stores no user.
        fast.aliPayLoginParent.performClick();
        waitFor(fast::isFinishing);
        assertEquals(text(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(UserInfoManager.getUserInfo());
    }

    @Test
    public void fastLoginWeChatNeedsWeChatAndLinksOpenPages() {
        FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        // The WeChat row shows please_install_wx here. The protocol link below opens before the
        // agreement box is checked.
        fast.wxPayLoginParent.performClick();
        assertEquals(text(R.string.please_install_wx), ShadowToast.getTextOfLatestToast());
        fast.userProtocolView.performClick();
        Intent page = shadowOf(fast).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("web_url").endsWith("/user_protocol.html"));
        fast.agreeCheckBox.setChecked(true);
        fast.userLoginParent.performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(fast).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutFromSettings() {
        waitFor(login("test123", "pass123")::isFinishing);
        com.ixrovan.qdy.app.activity.settings.SettingsActivity settings =
                Robolectric.buildActivity(com.ixrovan.qdy.app.activity.settings.SettingsActivity.class).setup().get();
        // Exit opens a dialog. Clicking its ok view finishes settings and deletes the stored user
        // without any wait.
        settings.exitAppView.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(settings.isFinishing());
        assertNull(UserInfoManager.getUserInfo());
    }

    @Test
    public void accountCancellationRemovesTheUser() {
        String account = "del" + (System.nanoTime() % 1000000);
        // Registration leaves the new user stored, so the account-safety screens run as that user.
        register(account, "first1");
        com.ixrovan.qdy.app.activity.accountsafe.AccountSafeActivity safe =
                Robolectric.buildActivity(com.ixrovan.qdy.app.activity.accountsafe.AccountSafeActivity.class).setup().get();
        safe.findViewById(R.id.user_cancellation_parent).performClick();
        assertEquals(ConfirmAccountCancellationActivity.class.getName(), next(safe));
        ConfirmAccountCancellationActivity confirm = Robolectric.buildActivity(ConfirmAccountCancellationActivity.class).setup().get();
        View button = confirm.findViewById(R.id.conform_cancellation_btn);
        // The confirm button stays disabled until i_agree_cb is checked.
        assertFalse(button.isEnabled());
        ((android.widget.CheckBox) confirm.findViewById(R.id.i_agree_cb)).setChecked(true);
        assertTrue(button.isEnabled());
        button.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        // The cancellation goes to the server, so the test waits until the screen finishes.
        waitFor(confirm::isFinishing);
        assertEquals(text(R.string.cancellation_success), ShadowToast.getTextOfLatestToast());
        assertNull(UserInfoManager.getUserInfo());

        // Logging in with the old credentials now fails with account_pwd_error, which shows the
        // account was removed on the server side.
        login(account, "first1");
        waitForToast(R.string.account_pwd_error);
    }
}
