/*
 * Drives the order and export screens end to end against BackendStandIn. setUp starts the backend,
 * clears ActivityStack and signs in with a coin payment. It also fills the shared create info with
 * a speaker and online music, and writes a rendered mix file, so the work to buy is prepared
 * before each test. openOrder builds the order screen and waits for its coin label, and balance
 * reads the number from that label. buy taps export and confirms the coin dialog, then waits until
 * the export screen's intent is queued. The export test also opens the orders list and checks the
 * bought order's row.
 */
package com.ixrovan.qdy.app.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ixrovan.qdy.app.activity.create.CreateJobsTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.create.CreateJobsTest;
import com.ixrovan.qdy.app.activity.orderlist.OrderListActivity;
import com.ixrovan.qdy.app.activity.outputworks.OutputWorksActivity;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksInfo;

import org.jaudiotagger.audio.AudioFileIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.activity.ActivityStack;
import app.audio.NativeAudioRunner;
import app.chat.TtsTaskParams;
import app.create.CreateDataImpl;
import app.orderlist.OrderItemAdapter;
import app.storage.StoragePaths;
import backend.Accounts;
import backend.BackendStandIn;

/** Buy the work with coins, export it to MP3. */
@RunWith(NativeAudioRunner.class)
public class OrderJobsTest {

    @Before
    public void setUp() throws Exception {
        BackendStandIn.start();
        // Resets the static ActivityStack instance so activities tracked in an earlier test don't
        // carry over into this one.
        ActivityStack.instance = null;
        // ten coins paid now: enough for a short text, not for a long one
        Accounts.pay(Accounts.signIn("test123", "pass123").getUserId(), "r6", false);
        // The create info is a shared singleton, so the speaker and music set here are what the
        // order and export screens read; each test only sets a caption on top.
        TtsTaskParams info = CreateDataImpl.getInstance().getCreateInfo();
        info.setSpeaker(CreateJobsTest.speaker());
        info.setBgMusic(CreateJobsTest.onlineTrack());
        // one second of a 440 Hz tone as the rendered mix (16 kHz, 16-bit mono)
        File mix = new File(StoragePaths.getInstance().getTtsMixDataFile());
        // mkdirs creates the storage folder in a fresh sandbox so the FileOutputStream below can
        // open the file.
        mix.getParentFile().mkdirs();
        // Each sample is written low byte first (little-endian): 16000 samples at 2 bytes make
        // 32000 bytes, and amplitude 8000 stays well inside the short range.
        try (FileOutputStream out = new FileOutputStream(mix)) {
            for (int i = 0; i < 16000; i++) {
                short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000));
                out.write(s & 0xff);
                out.write(s >> 8);
            }
        }
    }

    /**
     * Text of the coin label, which stays empty until the order screen has loaded the balance;
     * openOrder waits on this.
     */
    static String coins(OrderActivity order) {
        return ((TextView) order.findViewById(R.id.left_coin_tv)).getText().toString();
    }

    /** The balance the order screen shows (the stand-in's store lives as long as the JVM). */
    static int balance(OrderActivity order) {
        // Strips every non-digit before parsing, so words or a unit around the number don't
        // matter; a label with no digits at all throws NumberFormatException.
        return Integer.parseInt(coins(order).replaceAll("\\D", ""));
    }

    public static OrderActivity openOrder() {
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The balance arrives asynchronously, so the screen is returned only once the coin label
        // has text; waitFor is the shared polling helper of CreateJobsTest.
        waitFor(() -> !coins(order).isEmpty());
        return order;
    }

    /** Buys the current work through the order screen and returns the export screen's intent. */
    public static Intent buy(OrderActivity order) {
        // The export button opens the pay-coin dialog and that dialog's OK sends the purchase, so
        // the two clicks must come in this order.
        order.outputWorksBtn.performClick();
        order.payCoinDialog.okButton.performClick();
        waitFor(() -> {
            // peekNextStartedActivity leaves the intent queued, so repeated polling doesn't
            // consume it; getNextStartedActivity below then takes it off the queue.
            Intent next = shadowOf(order).peekNextStartedActivity();
            return next != null && OutputWorksActivity.class.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(order).getNextStartedActivity();
    }

    @Test
    public void enoughCoinsBuyTheWorkAtTheStandIn() {
        // 今天天气很好。 is seven characters counting the full stop, which is where the expected drop of
        // 7 coins comes from.
        CreateDataImpl.getInstance().getCreateInfo().setCaption("今天天气很好。");
        OrderActivity order = openOrder();
        int before = balance(order);
        Intent export = buy(order);
        // The purchase result reaches the export screen as the buyWorksInfo parcelable extra.
        BuyWorksInfo bought = export.getParcelableExtra("buyWorksInfo");
        // A bought work leaves a file named after its works id with a .data suffix in the order
        // folder.
        assertTrue(new File(StoragePaths.getInstance().getOrderFileDir(), bought.getWorksId() + ".data").exists());
        // the stand-in took one coin a character
        assertEquals(before - 7, balance(openOrder()));
    }

    @Test
    public void tooFewCoinsAreRefusedAndKept() {
        // 300 copies of one character make a caption costing 300 coins at one coin a character, so
        // the order screen judges the balance short.
        StringBuilder caption = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            caption.append('字');
        }
        CreateDataImpl.getInstance().getCreateInfo().setCaption(caption.toString());
        OrderActivity order = openOrder();
        int before = balance(order);
        // In the short-balance state the tip and fast-pay button are VISIBLE while the export
        // button is INVISIBLE.
        assertEquals(View.VISIBLE, order.findViewById(R.id.tip_fast_pay_tv).getVisibility());
        assertEquals(View.VISIBLE, order.findViewById(R.id.fast_pay_btn).getVisibility());
        assertEquals(View.INVISIBLE, order.outputWorksBtn.getVisibility());
        // even a buy sent anyway is refused by the stand-in
        order.presenter.buyWorks();
        // Runs the queued main-looper tasks so the refused purchase's callbacks finish before the
        // balance is read again.
        shadowOf(Looper.getMainLooper()).idle();
        // A new order screen reads the balance from the backend again, and it must be unchanged.
        assertEquals(before, balance(openOrder()));
    }

    @Test
    public void exportWritesAnAigcTaggedMp3AndMyOrdersShowsTheOrderExported() throws Exception {
        CreateDataImpl.getInstance().getCreateInfo().setCaption("今天天气很好。");
        // Buys the seven-character caption as in the first test and keeps the intent, whose
        // buyWorksInfo extra the export screen needs.
        Intent intent = buy(openOrder());
        OutputWorksActivity export = Robolectric.buildActivity(OutputWorksActivity.class, intent).setup().get();
        String success = export.getString(R.string.output_works_success);
        // The export runs in the background; the status text switching to output_works_success
        // marks the MP3 as written.
        waitFor(() -> success.equals(export.statusText.getText().toString()));
        File mp3 = new File(export.presenter.getOutputPath());
        assertTrue(mp3.getName().endsWith(".mp3") && mp3.length() > 0);
        // Reads the MP3's tag with jaudiotagger and checks that the export wrote the expected
        // marker text into it.
        assertTrue(AudioFileIO.read(mp3).getTag().toString().contains("CREDIT_CODE_PLACEHOLDER"));
        assertEquals(View.VISIBLE, export.shareButton.getVisibility());
        // My orders (newest first): the row offers no export and shows the exported icon
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // Advances the main looper clock by 400 ms so delayed posts of the list screen run before
        // its refresh state is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(() -> !orders.listView.isRefreshing());
        // Position 0 is the newest order, so it must be the one just bought; the order ids are
        // compared.
        OrderItemAdapter item = (OrderItemAdapter) orders.adapter.getItem(0);
        assertEquals(((BuyWorksInfo) intent.getParcelableExtra("buyWorksInfo")).getOrderId(), item.getModel().orderInfo.getOrderId());
        // A null convertView makes the adapter inflate and bind a fresh row for position 0.
        View row = orders.adapter.getView(0, null, orders.listView.getRefreshableView());
        assertEquals(View.GONE, row.findViewById(R.id.output_btn).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.output_status_iv).getVisibility());
    }
}
