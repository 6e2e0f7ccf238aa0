/*
 * Covers the settings screen and the screens it opens, each test building its own activity with
 * Robolectric. setUp removes any stored user so every test starts logged out. Tests tap rows and
 * confirm dialogs, then check toasts, the next started intent, preferences or stored data.
 * Together they cover clearing the resample cache, the help page loaded from the backend, sharing,
 * copying the contact site, personalize values, logout, and the upgrade check with its long press.
 */
package com.ixrovan.qdy.app.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.view.ViewGroup;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.ConnectWeActivity;
import com.ixrovan.qdy.app.activity.create.CreateJobsTest;
import com.ixrovan.qdy.app.activity.personalize.PersonalizeActivity;
import com.ixrovan.qdy.app.activity.webpage.WebPageActivity;
import com.ixrovan.qdy.business.http.login.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.personalize.PersonalizeDataHelper;
import app.prefs.PreferenceHelper;
import app.storage.StoragePaths;
import backend.Accounts;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    public void setUp() {
        // Deleting stored user info keeps a login made by another test from leaking in, which the
        // logout test's first check relies on.
        UserInfoManager.delUserInfo();
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) {
        // Polls with a 10-second limit through CreateJobsTest.waitFor, for work that ends in a
        // toast.
        CreateJobsTest.waitFor(10000, done);
    }

    @Test
    public void clearCacheEmptiesTheResampleFolderThenReports() throws Exception {
        File dir = new File(StoragePaths.getInstance().getLocalBgMusicResampleDir());
        dir.mkdirs();
        // An empty old.pcm gives the cache something to clear; the stream is closed at once.
        new FileOutputStream(new File(dir, "old.pcm")).close();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.clear_parent).performClick();
        // The clear row only opens a confirm dialog, and its OK runs the clear, which reports
        // through a toast, so the folder is checked after the toast appears.
        settings.clearCacheDialog.findViewById(R.id.ok).performClick();
        waitUntil(() -> "缓存已清理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, dir.list().length);
    }

    private static WebView findWebView(View view) {
        // Depth-first search for the first WebView; a view that isn't a ViewGroup ends the loop at
        // once, and null means none in that branch.
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void helpRowOpensWebPageThatLoadsItFromTheStandIn() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.use_help_parent).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("web_url");
        assertEquals("https://api.appvendor.example:8080/qdy_api/qdy_help.html", url);
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        WebView webView = findWebView(page.findViewById(R.id.container));
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // The page loads the same path under the base URL from system property qdy.backend.url,
        // not under the intent's host, so the help page comes from the backend.
        assertEquals(System.getProperty("qdy.backend.url") + "/qdy_api/qdy_help.html", loaded);
        // Fetches the loaded URL and reads the whole body as UTF-8 to find the help heading.
        String html = new String(new URL(loaded).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("<h1>使用帮助</h1>"));
    }

    @Test
    public void shareToWechatSaysWechatIsMissing() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.share_app_parent).performClick();
        assertTrue(settings.sharePopup.isShowing());
        View panel = settings.sharePopup.getContentView();
        // Tapping the other share row closes the popup.
        panel.findViewById(R.id.alipay_share_tv).performClick();
        assertFalse(settings.sharePopup.isShowing());
        // The panel view still handles clicks after the popup has closed, and with the needed app
        // not installed the toast asks for it.
        panel.findViewById(R.id.wechat_friend_share_tv).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactUsCopiesAndOpensTheSite() {
        ConnectWeActivity contact = Robolectric.setupActivity(ConnectWeActivity.class);
        contact.findViewById(R.id.copy_website_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts web_site_url into the clipboard's primary clip, and the official site row then
        // opens the same address with ACTION_VIEW.
        assertEquals(contact.getString(R.string.web_site_url), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        contact.findViewById(R.id.official_website_connect_we_tv).performClick();
        Intent view = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(contact.getString(R.string.web_site_url), view.getDataString());
    }

    @Test
    public void personalizeStoresEachChange() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.personalize_parent).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        PersonalizeActivity personalize = Robolectric.buildActivity(PersonalizeActivity.class, intent).setup().get();
        // Each control writes to PersonalizeDataHelper as it changes, so no save step comes before
        // the reads.
        personalize.reduceSwitch.setChecked(true);
        personalize.reduceSeekBar.setProgress(40);
        personalize.muteSeekBar.setProgress(500);
        PersonalizeDataHelper data = PersonalizeDataHelper.getInstance();
        assertTrue(data.isReduceBgVolumeOpen());
        // Seek bar progress 40 is stored as 0.4, progress divided by 100, while the mute progress
        // of 500 is stored unchanged.
        assertEquals(0.4f, data.getReduceBgVolumeValue(), 0.001f);
        assertEquals(500, data.getPerTtsMuteValue());
    }

    @Test
    public void logOutForgetsTheUserAndIsHiddenWhenLoggedOut() {
        // While logged out, the exit row is GONE.
        assertEquals(View.GONE, Robolectric.setupActivity(SettingsActivity.class).findViewById(R.id.exit_app).getVisibility());
        Accounts.signIn("test123", "pass123");
        // A new screen built after sign-in shows the exit row clicked below.
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.exit_app).performClick();
        settings.exitAppDialog.findViewById(R.id.ok).performClick();
        // Confirming logout clears the stored user and finishes the settings screen.
        assertNull(UserInfoManager.getUserInfo());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void checkUpgradeSaysLatestAndLongPressFlipsBackKey() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // the installed version is the one the backend offers (stubs/backend/data/config.json)
        assertEquals("版本 1.0.0", ((TextView) settings.findViewById(R.id.versionTv)).getText().toString());
        View row = settings.findViewById(R.id.check_upgrade_parent);
        // The check compares the installed version with the one the backend offers and, as they
        // are equal, toasts that it is the latest.
        row.performClick();
        waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        row.performLongClick();
        // Long press stores KEY_IS_ALLOW_BACK as false; the default of true makes a missing key
        // fail this check.
        assertFalse(PreferenceHelper.get("QDY_PREFERENCE_v1").getBoolean("KEY_IS_ALLOW_BACK", true));
    }
}
