/*
 * Keeps one Alipay share API client and sends web page shares through it. getInstance creates the
 * single ShareHelper on its first call. shareWebPage builds a message with link, title,
 * description and a 150 by 150 PNG thumbnail, tags it with a time-based transaction id, and hands
 * it to the client.
 */
package app.core.module.ui.share;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util2.AppUtils;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;

public class ShareHelper {

    private static ShareHelper instance;

    private IAPApi zfbApi;

    private ShareHelper(Application context) {
        zfbApi = APAPIFactory.createZFBApi(context, "YOUR_ALIPAY_APP_ID", false);
    }

    /**
     * Only the first caller's Application is used to build the client; later calls ignore their
     * argument and return the same instance.
     */
    public static ShareHelper getInstance(Application context) {
        if (instance == null) {
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new ShareHelper(context);
                }
            }
        }
        return instance;
    }

    private String buildTransaction(final String type) {
        // Appends the current milliseconds to type, e.g. "webpage" at 12345 ms gives
        // "webpage12345"; a null type yields just the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public IAPApi getZfbApi() {
        return zfbApi;
    }

    private boolean isZfbSupported() {
        return zfbApi.getZFBVersionCode() >= 0x65;
    }

    public void shareWebPage(Application context, String url, String title, String desc, int icon) {
        APWebPageObject webPage = new APWebPageObject();
        webPage.webpageUrl = url;
        APMediaMessage msg = new APMediaMessage();
        msg.mediaObject = webPage;
        msg.title = title;
        msg.description = desc;
        Bitmap thumbnail = BitmapFactory.decodeResource(
                context.getResources(), icon
        );
        // 0x96 is 150, so the thumbnail is always scaled, with filtering, to 150 by 150 pixels
        // whatever the drawable's own size.
        Bitmap scaledImage = Bitmap.createScaledBitmap(thumbnail, 0x96, 0x96, true);
        msg.thumbData = AppUtils.bitmapToPngBytes(scaledImage, true);

        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
        req.message = msg;
        req.transaction = buildTransaction("webpage");
        // Scene is set to 1 only when the installed version code is below 0x65; otherwise the
        // request keeps its default scene.
        if (!isZfbSupported()) {
            req.scene = 1;
        }
        zfbApi.sendReq(req);
    }
}
