/*
 * Drives the recharge, VIP purchase, payment record and order screens under Robolectric against a
 * backend started in setUp, with a freshly registered user for each test. Purchases made from the
 * screens end in a failure toast with an unpaid record, which the tests then read from the list
 * adapters and delete through the confirm dialog. Payment outcomes and orders can also be set up
 * directly through Accounts or synchronous HTTP helpers. Deletes are checked twice: once in the
 * open adapter, and again in a newly built activity that reloads from the server. Polling helpers
 * come from AccountJobsTest.
 */
package app.pay;

import static app.login2.AccountJobsTest.register;
import static app.login2.AccountJobsTest.text;
import static app.login2.AccountJobsTest.waitFor;
import static app.login2.AccountJobsTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.activity.ActivityStack;
import app.list.ItemAdapter;
import app.orderlist.OrderItemAdapter;
import app.pay.list.PayListItem;
import app.util2.AppUtils;
import app.vippay.list.VipPayItemBinder;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.fastpay.FastPayActivity;
import com.ixrovan.qdy.app.activity.orderlist.OrderListActivity;
import com.ixrovan.qdy.app.activity.paylist.PayListActivity;
import com.ixrovan.qdy.app.activity.vippay.VipPayActivity;
import com.ixrovan.qdy.app.activity.vippaylist.VipPayListActivity;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksHttpHelpImpl;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksParams;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksResponse;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.paydetail.IQueryPayResultHelper;
import com.ixrovan.qdy.business.http.paydetail.QueryPayResultHelperImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import backend.Accounts;
import backend.BackendStandIn;
import http.TaskCallback;

/** Coins and VIP purchase, records and orders against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * Id of the user registered in setUp, sent with every direct server query.
     */
    private long userId;

    @Before
    public void setUp() {
        // Runs before any request the screens or helpers make.
        BackendStandIn.start();
        // Clears activity tracking left by the previous test.
        ActivityStack.instance = null;
        // Drops any saved user so register starts a new session.
        UserInfoManager.delUserInfo();
        // The suffix from nanoTime mod 1000000 gives each test its own account, whose coins and
        // records start empty.
        register("buy" + (System.nanoTime() % 1000000), "first1");
        userId = UserInfoManager.getUserInfo().getUserId();
    }

    /**
     * Advances the main looper clock by 400 ms so pending work runs, then waits until the list no
     * longer reports refreshing.
     */
    private static void refreshed(com.handmark.pulltorefresh.library.PullToRefreshListView listView) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        waitFor(() -> !listView.isRefreshing());
    }

    /**
     * Reads the user's coin count from the user-detail response; a failed request throws
     * AssertionError from the callback.
     */
    private long coinsOnServer() {
        com.ixrovan.qdy.business.http.userinfo.UserInfoParams params = new com.ixrovan.qdy.business.http.userinfo.UserInfoParams();
        params.setUserId(userId);
        params.setCurPageIndex(1);
        AtomicReference<Long> coins = new AtomicReference<>();
        new com.ixrovan.qdy.business.http.userinfo.UserInfoHttpHelperImpl().syncRequest("https://api.service.example:8080/app_api/user_detail", params,
                new TaskCallback<com.ixrovan.qdy.business.http.userinfo.UserInfoParams, com.ixrovan.qdy.business.http.login.LoginResponse>() {
                    public void onStart(com.ixrovan.qdy.business.http.userinfo.UserInfoParams p) { }
                    public void onSuccess(com.ixrovan.qdy.business.http.login.LoginResponse r) { coins.set((long) r.getData().getCoinNumber()); }
                    public void onFailed(String code, String msg) { throw new AssertionError(code + msg); }
                });
        // Read right after syncRequest, so the value must already be set by then.
        return coins.get();
    }

    /**
     * Passes no recycled view, so each call inflates and binds a fresh row that can be searched
     * and clicked.
     */
    private static View row(ItemAdapter adapter, ListView parent, int position) {
        return adapter.getView(position, null, parent);
    }

    @Test
    public void rechargeByAlipayEndsUnpaidAndTheRecordStaysPending() {
        FastPayActivity pay = Robolectric.buildActivity(FastPayActivity.class).setup().get();
        // The screen is ready once six recharge cards have loaded.
        waitFor(() -> pay.rechargeCardSelector.cardCount == 6);
        assertEquals("100金币", ((TextView) pay.findViewById(R.id.line1_left_goods_name)).getText().toString());
        assertEquals("6.00元", ((TextView) pay.findViewById(R.id.line1_left_goods_price)).getText().toString());
        // The card picked here is the one saved in the record below: card r2, 300 coins for 18.00.
        pay.findViewById(R.id.line1_center).performClick();
        pay.findViewById(R.id.ali_pay).performClick();
        pay.payButton.performClick();
        waitForToast(R.string.pay_failed);
        // A failed payment leaves the screen open.
        assertFalse(pay.isFinishing());

        // the records screen shows the order, still waiting for its money; delete asks first
        PayListActivity list = Robolectric.buildActivity(PayListActivity.class).setup().get();
        waitFor(() -> list.adapter.getCount() == 1);
        PayListItem.ItemData item = ((PayListItem) list.adapter.getItem(0)).getModel();
        assertEquals("r2", item.payInfo.getCardId());
        // Both fields are "0" for this unpaid order.
        assertEquals("0", item.payInfo.getPayWay());
        assertEquals("0", item.payInfo.getPayMoneyStatus());
        View view = row(list.adapter, list.listView.getRefreshableView(), 0);
        // This view is shown while the money is still outstanding.
        assertEquals(View.VISIBLE, view.findViewById(R.id.pay_idle_status_tv).getVisibility());
        assertEquals("充值300金币，18.00元", ((TextView) view.findViewById(R.id.pay_coin_tv)).getText().toString());
        // No coins are credited for an unpaid order.
        assertEquals(0, coinsOnServer());

        view.findViewById(R.id.delete_btn).performClick();
        // Confirming the dialog sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> list.adapter.getCount() == 0);
        // A new activity reloads from the server, proving the delete reached the backend and not
        // only the adapter.
        PayListActivity again = Robolectric.buildActivity(PayListActivity.class).setup().get();
        refreshed(again.listView);
        assertEquals(0, again.adapter.getCount());
    }

    @Test
    public void rechargeByWeChatNeedsWeChat() {
        FastPayActivity pay = Robolectric.buildActivity(FastPayActivity.class).setup().get();
        waitFor(() -> pay.rechargeCardSelector.cardCount == 6);
        pay.findViewById(R.id.wx_pay).performClick();
        pay.payButton.performClick();
        // The test environment lacks WeChat, so paying stops at the install prompt.
        assertEquals(text(R.string.please_install_wx), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns at once; the reference is later set to "paid" or to the failure code, so callers
     * wait for it to become non-null.
     */
    private static AtomicReference<String> poll(long userId, String payId) {
        AtomicReference<String> outcome = new AtomicReference<>();
        new QueryPayResultHelperImpl().query(userId, payId, new IQueryPayResultHelper.OnQueryPayResultCallback() {
            public void onStart() { }
            public void onSuccess() { outcome.set("paid"); }
            public void onFailed(String code, String msg) { outcome.set(code); }
        });
        return outcome;
    }

    @Test
    public void payResultPollReportsPaidOnlyAfterThePlatformNotifies() throws Exception {
        String payId = Accounts.order(userId, "r1", false);
        // Marks the order paid before the poll starts, so the first query already sees it.
        Accounts.notifyPaid(payId);
        AtomicReference<String> paid = poll(userId, payId);
        waitFor(() -> paid.get() != null);
        assertEquals("paid", paid.get());

        AtomicReference<String> unpaid = poll(userId, Accounts.order(userId, "r1", false));
        waitFor(() -> unpaid.get() != null);
        // An order never notified ends with this failure code instead of success.
        assertEquals("query_pay_detail_over_max", unpaid.get());
    }

    @Test
    public void pricesInFenShowAsYuanWithTwoDecimals() {
        // Whole fen become yuan with two decimals and zero padding, e.g. 9 gives 0.09.
        assertEquals("1.05", AppUtils.parseVersionShow(105));
        assertEquals("12.30", AppUtils.parseVersionShow(1230));
        assertEquals("0.09", AppUtils.parseVersionShow(9));
    }

    @Test
    public void buyVipByAlipayEndsUnpaidAndItsRecordCanBeDeleted() {
        VipPayActivity vip = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        // The screen is ready once a card is selected.
        waitFor(() -> vip.cardListView.getSelectedCard() != null);
        assertEquals("月卡会员(30天)", ((TextView) vip.findViewById(R.id.line1_left_goods_name)).getText().toString());
        assertEquals("18.00元", ((TextView) vip.findViewById(R.id.line1_left_goods_price)).getText().toString());
        // Picks the card saved as v2 in the record below.
        vip.findViewById(R.id.line1_right).performClick();
        vip.payButton.performClick();
        waitForToast(R.string.vip_pay_failed);
        // The expiration time stays 0 because the purchase was not paid.
        assertEquals(0, UserInfoManager.getUserInfo().getVipExpirationTime());

        vip.protocolTextView.performClick();
        // The protocol text opens a web screen whose web_url extra names the VIP protocol page.
        assertTrue(org.robolectric.Shadows.shadowOf(vip).getNextStartedActivity().getStringExtra("web_url").endsWith("user_vip_protocol.html"));

        VipPayListActivity list = Robolectric.buildActivity(VipPayListActivity.class).setup().get();
        waitFor(() -> list.adapter.getCount() == 1);
        VipPayItemBinder.VipPayItemData item = (VipPayItemBinder.VipPayItemData) ((VipPayItemBinder) list.adapter.getItem(0)).getModel();
        assertEquals("v2", item.payInfo.getCardId());
        assertEquals("0", item.payInfo.getPayMoneyStatus());
        View view = row(list.adapter, list.listView.getRefreshableView(), 0);
        view.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> list.adapter.getCount() == 0);
        // A successful delete also shows this toast.
        assertEquals(text(R.string.delete_works_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // a pull-down asks for page 1 again, so it shows a record made since
        vip.payButton.performClick();
        waitForToast(R.string.vip_pay_failed);
        // A pull-down reloads page 1, which now holds the record from the second failed purchase.
        list.listView.setRefreshing();
        waitFor(() -> list.adapter.getCount() == 1);
    }

    @Test
    public void ordersListOutputNeedsTheLocalFileAndDeleteRemovesTheOrder() {
        // Creates one order over HTTP without going through a screen, consuming zero coins.
        BuyWorksParams params = new BuyWorksParams();
        params.setUserId(userId);
        params.setCoinConsumeNumber(0);
        params.setTtsContent("你好");
        params.setCurPageIndex(1);
        new BuyWorksHttpHelpImpl().syncRequest("https://api.server.example:8080/qdy_api/buy_works", params,
                new TaskCallback<BuyWorksParams, BuyWorksResponse>() {
                    public void onStart(BuyWorksParams p) { }
                    public void onSuccess(BuyWorksResponse r) { }
                    // A failed request fails the test at once.
                    public void onFailed(String code, String msg) { throw new AssertionError(code + msg); }
                });

        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitFor(() -> orders.adapter.getCount() == 1);
        View view = row(orders.adapter, orders.listView.getRefreshableView(), 0);
        // With zero coins consumed, the row shows the consume_vip text.
        assertEquals(text(R.string.consume_vip), ((TextView) view.findViewById(R.id.order_coin_tv)).getText().toString());
        view.findViewById(R.id.output_btn).performClick();
        // No local audio file exists for this order, so output refuses with a toast.
        assertEquals(text(R.string.local_file_not_output), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        view.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> orders.adapter.getCount() == 0);
        // Reloading in a new activity checks the delete on the server side.
        OrderListActivity again = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        refreshed(again.listView);
        assertEquals(0, again.adapter.getCount());
    }
}
