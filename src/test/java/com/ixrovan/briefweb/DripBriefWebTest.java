/*
 * Tests the DripBriefWeb helper without loading real pages. setUp gives a resumed Activity a
 * LinearLayout container and builds the helper through with, setWebContainer, createBriefWeb and
 * ready. It then reads back, from the WebView's shadow, the two clients that ready installed. Each
 * test calls those client callbacks by hand, in the order a WebView fires them, and checks the
 * views around the WebView, the back key and the prompt bridge.
 */
package com.ixrovan.briefweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The embedded web page: ready() wires the clients, which drive the container, the back key and the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class DripBriefWebTest {
    private Activity activity;
    private DripBriefWeb.DripBriefWebHelper helper;
    private WebView webView;
    private WebViewClient client;
    private WebChromeClient chrome;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        activity.setContentView(container);
        helper = DripBriefWeb.with(activity).setWebContainer(container).createBriefWeb().ready();
        webView = helper.webView();
        // Robolectric's WebView shadow keeps the clients set on it, so the tests drive page events
        // through these objects instead of a network load.
        client = shadowOf(webView).getWebViewClient();
        chrome = shadowOf(webView).getWebChromeClient();
    }

    @Test
    public void readySetsTheClientsThatDriveThePage() {
        helper.loader().loadUrl("http://127.0.0.1/agreement.html");
        assertEquals("http://127.0.0.1/agreement.html", shadowOf(webView).getLastLoadedUrl());

        // The test depends on the frame's child order, with the error view at index 1 and the
        // progress bar at index 2; a layout change there breaks these casts.
        ViewGroup frame = (ViewGroup) webView.getParent();
        View errorView = frame.getChildAt(1);
        ProgressBar bar = (ProgressBar) frame.getChildAt(2);
        chrome.onProgressChanged(webView, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());

        client.onPageStarted(webView, "http://127.0.0.1/agreement.html", null);
        // A main-frame error arriving between onPageStarted and onPageFinished is what switches to
        // the error view and hides the WebView.
        client.onReceivedError(webView, request(true), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "down"; }
        });
        client.onPageFinished(webView, "http://127.0.0.1/agreement.html");
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        // a failing sub-resource doesn't spoil the reloaded page
        client.onPageStarted(webView, "http://127.0.0.1/agreement.html", null);
        // A null error object is passed, so the non-main-frame path must not need it.
        client.onReceivedError(webView, request(false), null);
        chrome.onProgressChanged(webView, 100);
        client.onPageFinished(webView, "http://127.0.0.1/agreement.html");
        // The new onPageStarted clears the earlier error, so finishing this load shows the WebView
        // again; progress 100 hides the bar.
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void backLeavesFullScreenVideoBeforeTheWebView() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        View video = new View(activity);
        boolean[] hidden = new boolean[1];
        // While the full-screen custom view is shown the WebView is hidden; the lambda records
        // when the helper calls back to leave it.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(View.GONE, webView.getVisibility());

        // The first back press is consumed: it runs the custom-view callback, detaches the video
        // view and shows the WebView again.
        assertTrue(helper.handleKeyEvent(KeyEvent.KEYCODE_BACK, back));
        assertTrue(hidden[0]);
        assertEquals(null, video.getParent());
        assertEquals(View.VISIBLE, webView.getVisibility());
        // nothing to go back to: the key is left to the screen
        assertFalse(helper.handleKeyEvent(KeyEvent.KEYCODE_BACK, back));
        assertFalse(helper.handleKeyEvent(KeyEvent.KEYCODE_VOLUME_UP, back));
    }

    /**
     * A public class and method, found by the bridge through the component and method names in the
     * prompt; the params object arrives as its JSON text.
     */
    public static class Greeter {
        public String greet(String params) {
            return "你好 " + params;
        }
    }

    @Test
    public void promptWithThePrefixCallsTheJavaComponent() {
        helper.componentsManager().register("greeter", new Greeter());
        String[] answer = new String[1];
        // A prompt starting with dripbriefweb: is consumed, returning true, and its result is
        // confirmed with the method's return value.
        assertTrue(chrome.onJsPrompt(webView, "", "dripbriefweb:{\"component\":\"greeter\",\"method\":\"greet\",\"params\":{\"a\":1}}",
                "", result(answer)));
        assertEquals("你好 {\"a\":1}", answer[0]);

        JsPromptResult unknown = result(answer);
        assertTrue(chrome.onJsPrompt(webView, "", "dripbriefweb:{\"component\":\"nobody\",\"method\":\"greet\"}", "", unknown));
        assertTrue(shadowOf(unknown).wasCancelled());
        // an ordinary prompt is the page's own dialog
        assertFalse(chrome.onJsPrompt(webView, "", "你的名字？", "", result(answer)));
    }

    private static JsPromptResult result(String[] answer) {
        JsPromptResult[] holder = new JsPromptResult[1];
        // The holder array lets the receiver lambda reach the result it belongs to; a confirm
        // yields the string result and a cancel yields the word cancel.
        holder[0] = new JsPromptResult(r -> answer[0] = r.getResult() ? holder[0].getStringResult() : "cancel");
        return holder[0];
    }

    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse("http://127.0.0.1/x"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }
}
