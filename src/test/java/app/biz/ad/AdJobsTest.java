package app.biz.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ad.events.AdEvents;
import app.image.DensityUtils;
import app.util2.AppUtils;
import app.log.SdkLog;
import app.prefs.PreferenceHelper;
import backend.Accounts;
import backend.BackendStandIn;
import http.TaskCallback;

import com.core.ad.AdListener;
import com.core.ad.AdManager;
import com.core.ad.AdRequest;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.create.CreateJobsTest;
import com.ixrovan.qdy.app.activity.getcoin.GetCoinActivity;
import com.ixrovan.qdy.app.activity.home.HomeActivity;
import com.ixrovan.qdy.app.activity.rewardvideo.RewardVideoActivity;
import com.ixrovan.qdy.app.activity.suggest.SuggestRewardActivity;
import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.userinfo.UserInfoHttpHelperImpl;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

/** Full-screen ads (VIP and throttle skip them), earning coins by a reward video, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
        UserInfoManager.delUserInfo();
        // the app turns its log off at start; the ads' only trace is the log
        SdkLog.setEnabled(true);
        // The log is emptied after logging is enabled, so only this test's lines can satisfy
        // logged.
        ShadowLog.clear();
    }

    private static void waitFor(BooleanSupplier done) {
        CreateJobsTest.waitFor(15000, done);
    }

    /**
     * Tags carry the SDK's prefix, which is added to the bare class name here. A match is any
     * substring of any message under that tag; when nothing was logged, the result is false.
     */
    private static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SdkLog.getTagPrefix() + tag)) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static String text(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    @Test
    public void homesFullScreenAdRunsForOrdinaryUserAndIsSkippedForVip() {
        Accounts.signIn("test123", "pass123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the full-screen position's code from the stand-in reaches the SDK, whose played video
        // comes back as the ad's events
        waitFor(() -> logged("CsjFullScreenHelperImpl", "codeId = 945000005")
                && logged("DataStatManager", "csj_full_screen_ad_data_event"));
        // the slot is as wide as 85% of the screen
        assertTrue(logged("CsjFullScreenHelperImpl", "expressViewAcceptedWidth = "
                + DensityUtils.pxToDp(AppUtils.getScreenWidth(home) * 0.85) + ","));

        // From here on, the absence check for the VIP run only sees lines logged after this point.
        ShadowLog.clear();
        // a week of VIP paid now
        Accounts.pay(Accounts.signIn("vip2026", "vip888").getUserId(), "v3", true);
        // past the throttle
        PreferenceHelper.get("QDY_PREFERENCE_v1").putLong(home.getPageName(), 0);
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> logged("AdConfigHelper", "user is vip"));
        assertFalse(logged("CsjFullScreenHelperImpl", "loadFullScreenVideoAd"));
    }

    @Test
    public void adThrottleWaitsTheServersDelayBetweenAds() {
        SuggestRewardActivity activity = Robolectric.buildActivity(SuggestRewardActivity.class).setup().get();
        boolean[] loaded = new boolean[1];
        // The global config is fetched and awaited before any shouldShowAd call, since the delay
        // between ads comes from the server.
        AdConfigHelper.getInstance().requestGlobalConfig(new GlobalConfigCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(com.ixrovan.qdy.business.http.globalconfig.GlobalConfigInfo info, String timestamp) {
                loaded[0] = true;
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
            }
        });
        waitFor(() -> loaded[0]);
        // the stand-in's delay is 3 s
        assertTrue(activity.shouldShowAd());
        // Called right after a showing, it falls inside the 3 s delay and is refused.
        assertFalse(activity.shouldShowAd());
        // Backdates the time stored under the page name by 3.5 s, past the 3 s delay. The next
        // call then passes and starts a new wait, which the last call finds still running.
        PreferenceHelper.get("QDY_PREFERENCE_v1").putLong(activity.getPageName(), System.currentTimeMillis() - 3500);
        assertTrue(activity.shouldShowAd());
        assertFalse(activity.shouldShowAd());
    }

    @Test
    public void rewardVideoRunsItsCallbacksInOrderAndTheCoinsReachTheServer() {
        long userId = Accounts.signIn("test123", "pass123").getUserId();
        GetCoinActivity getCoin = Robolectric.buildActivity(GetCoinActivity.class).setup().get();
        TextView desc = getCoin.findViewById(R.id.see_video_ad_desc_tv);
        // The description first shows the formatted text with a last argument of 0; after one
        // rewarded video the same text ends with 1.
        waitFor(() -> desc.getText().toString().equals(text(R.string.see_video_ad_desc_1, 10, 10, 0)));

        // Tapping the row opens a confirmation dialog, and its OK button is what starts
        // RewardVideoActivity.
        getCoin.findViewById(R.id.see_video_ad_parent).performClick();
        getCoin.confirmDialog.findViewById(R.id.ok).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(getCoin).getNextStartedActivity()) != null);
        assertEquals(RewardVideoActivity.class.getName(), next[0].getComponent().getClassName());

        // Robolectric records started activities without launching them, so the captured intent is
        // used to build the reward screen by hand.
        RewardVideoActivity reward = Robolectric.buildActivity(RewardVideoActivity.class, next[0]).setup().get();
        waitFor(() -> reward.rewardDialog.isShowing());
        waitFor(() -> coinsOnServer(userId) == 10);
        // The coin screen is not resumed again here, so its presenter is asked directly to reload
        // the ad state.
        getCoin.rewardVideoPresenter.refreshAdState();
        waitFor(() -> desc.getText().toString().equals(text(R.string.see_video_ad_desc_1, 10, 10, 1)));

        List<String> events = new ArrayList<>();
        // A direct SDK call with a listener that records each callback as a short name, so the
        // list shows which callbacks ran and in what order.
        AdManager.getInstance().showRewardVideo(reward, new AdRequest.Builder().setAdCode("945000002").setUserId("10001").build(), new AdListener() {
            public void onStart() { events.add("start"); }
            public void onSuccess(AdEvents e) { events.add("success"); }
            public void onError(AdEvents e, String code, String msg) { events.add("error"); }
            public void onAdShow(AdEvents e) { events.add("show"); }
            public void onAdClick(AdEvents e) { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onSkippedVideo() { events.add("skip"); }
            public void onVideoComplete(AdEvents e) { events.add("complete"); }
            public void onRewardVerify(AdEvents e, boolean verified, int amount, String name, int code, String msg) {
                events.add("reward " + verified);
            }
        });
        waitFor(() -> events.contains("close"));
        // No click or skip happens, and the reward callback reports verified true before the
        // close.
        assertEquals("[start, success, show, complete, reward true, close]", events.toString());
    }

    /**
     * The count starts at -1 and stays there if the request fails or onSuccess never runs, so a
     * wait for a real count cannot pass by accident.
     */
    private static int coinsOnServer(long userId) {
        UserInfoParams params = new UserInfoParams();
        params.setUserId(userId);
        params.setCurPageIndex(1);
        int[] coins = {-1};
        new UserInfoHttpHelperImpl().syncRequest("https://api.service.example:8080/qdy_api/user_detail", params,
                new TaskCallback<UserInfoParams, LoginResponse>() {
                    public void onStart(UserInfoParams p) { }
                    public void onSuccess(LoginResponse r) { coins[0] = r.getData().getCoinNumber(); }
                    public void onFailed(String code, String msg) { }
                });
        return coins[0];
    }

    /** The statistics events the backend stand-in keeps. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> statEvents() {
        try (InputStream in = new URL(System.getProperty("qdy.backend.url") + "/stat_api/events").openStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), List.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void feedbackNeedsPhoneAndContentThenSubmits() {
        SuggestRewardActivity activity = Robolectric.buildActivity(SuggestRewardActivity.class).setup().get();
        activity.submitBtn.performClick();
        assertEquals(text(R.string.your_phone_is_not_null), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000000");
        activity.submitBtn.performClick();
        assertEquals(text(R.string.your_suggest_is_not_null), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.suggest_content_ev)).setText("希望增加更多主播");
        // With both fields filled, the submit goes through and the phone is written to preferences
        // at once.
        activity.submitBtn.performClick();
        assertEquals("13800000000", PreferenceHelper.get("QDY_PREFERENCE_v1").getString("key_suggest_phone", ""));
        // the feedback event reaches the stand-in, which lists it back to the operator
        Map<String, Object> feedback = Map.of("eventId", "suggest_reward", "phone", "13800000000", "content", "13800000000-希望增加更多主播");
        // containsAll on the entry sets matches any event that has these three fields, whatever
        // else it holds. The content field is the phone and the text joined by a hyphen.
        waitFor(() -> statEvents().stream().anyMatch(e -> e.entrySet().containsAll(feedback.entrySet())));
        // Runs the main looper's tasks due in the next 2.5 s. The success toast is among them, so
        // it can only be checked after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(text(R.string.your_suggest_summit_success), ShadowToast.getTextOfLatestToast());
    }
}
