package app.home.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixrovan.common.pageadapter.CommonPagerAdapter;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.create.CreateJobsTest;
import com.ixrovan.qdy.app.activity.fastlogin.FastLoginActivity;
import com.ixrovan.qdy.app.activity.home.HomeActivity;
import com.ixrovan.qdy.app.activity.player.PlayerActivity;
import com.ixrovan.qdy.app.activity.player.PlayerInfo;
import com.ixrovan.qdy.business.http.login.UserInfoManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.activity.ActivityStack;
import app.mine.AvatarDialog;
import app.mine.MyDataImpl;
import app.player.manager.PlayManager;
import app.storage.StoragePaths;
import app.util2.AppUtils;
import backend.Accounts;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Robolectric gives each test a new Application. Singletons still holding the last test's
     * activities or storage paths are cleared, and StoragePaths is bound again to the current one.
     */
    @Before
    public void setUp() {
        UserInfoManager.delUserInfo();
        // a fresh process each test: statics that earlier tests' apps filled are reset
        ActivityStack.getInstance().activities.clear();
        StoragePaths.instance = null;
        StoragePaths.initialize(RuntimeEnvironment.getApplication());
    }

    static void waitUntil(BooleanSupplier done) {
        CreateJobsTest.waitFor(10000, done);
    }

    /**
     * Tab views come straight from the pager adapter's items: index 0 is the square tab and index
     * 1 the my tab.
     */
    private static View tab(HomeActivity home, int index) {
        return home.pagerPresenter.getPagerAdapter().items.get(index).getView();
    }

    @Test
    public void squareTabLoadsWorksFromStandInAndPlaysOne() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ViewPager pager = tab(home, 0).findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        HomeView page = (HomeView) ((CommonPagerAdapter<?>) pager.getAdapter()).items.get(0);
        waitUntil(() -> page.adapter.getCount() == 1);
        // the tab strip selects the first tab once per population, so a second first page may follow
        Thread.sleep(500);
        // Runs whatever a late tab selection posted, so the item read next is from the final
        // population.
        shadowOf(Looper.getMainLooper()).idle();
        HomeItem item = (HomeItem) page.adapter.getItem(0);
        assertEquals("欢迎使用文字配音", item.getState().detailInfo.getTtsContentSnapshot());

        // the device plays the downloaded MP3 (3.46 s)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3460, 0));
        FrameLayout parent = new FrameLayout(home);
        page.adapter.getView(0, null, parent).findViewById(R.id.home_item_play_btn).performClick();
        // Play starts only after the MP3 is downloaded, so the wait is on the player, not on the
        // click.
        waitUntil(() -> PlayManager.getInstance().isPlaying());
        assertTrue(item.getState().playing && item.getState().selected);
        // the player reaches the end (its MediaPlayer runs on the download thread): one play is
        // reported, and a pull-down shows the new count
        long plays = item.getState().detailInfo.getPlayTimes();
        PlayManager.getInstance().playerListener.onCompleted();
        waitUntil(() -> !item.getState().playing);
        // Gives the play report time to reach the server before the list is reloaded.
        Thread.sleep(500);
        page.autoRefresh();
        // A reload builds new items, so a different object at position 0 marks the refreshed list.
        waitUntil(() -> page.adapter.getItem(0) != item);
        assertEquals(plays + 1, ((HomeItem) page.adapter.getItem(0)).getState().detailInfo.getPlayTimes());

        page.adapter.getView(0, null, parent).findViewById(R.id.home_item_open_btn).performClick();
        // Robolectric records the intent instead of starting the player; its parcelable extra
        // names the work.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("w1", ((PlayerInfo) next.getParcelableExtra("playerInfo")).getWorksId());
    }

    @Test
    public void myTabShowsStandInUserCoinsAndVipDays() throws Exception {
        long userId = Accounts.signIn("vip2026", "vip888").getUserId();
        // paid after the sign-in: the tab shows what the stand-in holds, not the stored user
        long paidAt = System.currentTimeMillis();
        Accounts.pay(userId, "v3", true);
        Accounts.pay(userId, "r1", false);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        View my = tab(home, 1);
        TextView coins = my.findViewById(R.id.coinNumber);
        waitUntil(() -> "金币：100".contentEquals(coins.getText()));
        assertEquals("会员用户", ((TextView) my.findViewById(R.id.nickName)).getText().toString());
        assertEquals("会员剩余7天", ((TextView) my.findViewById(R.id.my_vip_tv)).getText().toString());
        // the week card counts from the payment
        long expiry = UserInfoManager.getUserInfo().getVipExpirationTime();
        // The expiry must lie between payment plus seven days and now plus seven days, at 86400000
        // ms a day. This bounds it without knowing the server's exact clock.
        assertTrue(expiry >= paidAt + 7 * 86400000L && expiry <= System.currentTimeMillis() + 7 * 86400000L);
        // The description formats the expiry to the minute with the app's own formatter.
        assertEquals(home.getString(R.string.my_vip_desc1, AppUtils.formatDateMinute(expiry)),
                ((TextView) my.findViewById(R.id.my_vip_desc)).getText().toString());

        my.findViewById(R.id.user_icon).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AvatarDialog && ShadowDialog.getLatestDialog().isShowing());
        my.findViewById(R.id.copyTv).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("vip2026/10002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void vipDaysCountCalendarDaysFromServerTime() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        MyDataImpl data = new MyDataImpl();
        // Server time is 10:00 and expiry is seven calendar days later at 09:00. That is an hour
        // short of seven full days, yet the count is 7, so days go by calendar date.
        MyDataImpl.VipInfo week = data.checkVip("2026-12-13 10:00:00", format.parse("2026-12-20 09:00:00").getTime());
        assertTrue(week.isVip());
        assertEquals(7, week.getRemainingDays());
        MyDataImpl.VipInfo today = data.checkVip("2026-12-13 10:00:00", format.parse("2026-12-13 18:00:00").getTime());
        assertTrue(today.isVip());
        assertEquals(0, today.getRemainingDays());
        // An expiry before the server time is no longer VIP.
        assertFalse(data.checkVip("2026-12-21 10:00:00", format.parse("2026-12-20 09:00:00").getTime()).isVip());
        // An expiry of 0 is never VIP and is reported as -1 days.
        MyDataImpl.VipInfo never = data.checkVip("2026-12-13 10:00:00", 0);
        assertFalse(never.isVip());
        assertEquals(-1, never.getRemainingDays());
        // A server time not in yyyy-MM-dd HH:mm:ss form cannot be parsed, and it also gives -1.
        assertEquals(-1, data.checkVip("13/12/2026", 1798732800000L).getRemainingDays());
    }

    @Test
    public void loginGatedRowOpensFastLoginWhenLoggedOut() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        View my = tab(home, 1);
        assertEquals("未登录，点击登录", ((TextView) my.findViewById(R.id.nickName)).getText().toString());
        my.findViewById(R.id.user_icon).performClick(); // no avatar to show, and no crash
        // The works row needs a login, so a logged-out user is sent to FastLoginActivity.
        my.findViewById(R.id.my_works_parent).performClick();
        assertEquals(FastLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The operator publishes a release at the stand-in. */
    private static void release(String mode) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("qdy.backend.url") + "/app_api/app_release").openConnection();
        c.setDoOutput(true);
        // The description holds a backslash and an n, not a line break. The dialog check below
        // expects a real break, so the app converts it.
        JSONObject body = new JSONObject().put("upgradeMode", mode).put("appUpgradeDesc", "修复问题\\n提升速度")
                .put("appVersionUri", "{\"bucketName\":\"example-bucket\",\"objectName\":\"apk/qdy-1.0.1.apk\"}");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void forcedUpgradeDownloadsTheApkForTheInstallerAndCancelLeaves() throws Exception {
        // Mode "1" is published before the activity starts. The finally block publishes mode "2"
        // even when an assertion fails, so the forced release does not outlast this test.
        release("1");
        try {
            HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
            Dialog dialog = home.homePresenter;
            waitUntil(dialog::isShowing);
            assertEquals("发现新版本，升级后才能继续使用", ((TextView) dialog.findViewById(R.id.upgrade_title_tv)).getText().toString());
            assertEquals("修复问题\n提升速度", ((TextView) dialog.findViewById(R.id.upgrade_desc_tv)).getText().toString());
            // OK downloads the APK and hands it on as an intent with the package-archive type.
            dialog.findViewById(R.id.ok).performClick();
            waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
            Intent install = shadowOf(home).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // Android 8 and later hand the APK to the installer only for an app that asks for this
            assertTrue(java.util.Arrays.asList(home.getPackageManager().getPackageInfo(home.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions).contains("android.permission.REQUEST_INSTALL_PACKAGES"));
            assertTrue(new File(StoragePaths.getInstance().getApkDownloadDir(), "qdy-1.0.1.apk").length() > 0);
            // Cancel on a forced upgrade closes the dialog and finishes the home activity.
            dialog.findViewById(R.id.cancel).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(home.isFinishing());
        } finally {
            release("2");
        }
    }

    @Test
    public void squareEmptyStateRetriesTheTabListOnTap() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        SquareTabView square = (SquareTabView) home.pagerPresenter.getPagerAdapter().items.get(0);
        View view = square.getView();
        ViewPager pager = view.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null);
        // A failure is pushed through the tab's own callback and the adapter cleared by hand,
        // which reaches the empty state without a failing server.
        square.onFailed("500", "tab list failed");
        pager.setAdapter(null);
        assertEquals(View.VISIBLE, view.findViewById(R.id.empty_group).getVisibility());
        // Tapping the empty text requests the tab list again. Success brings back the two pages
        // and swaps the visible groups.
        view.findViewById(R.id.empty_tv).performClick();
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, view.findViewById(R.id.normal_group).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.empty_group).getVisibility());
    }
}
