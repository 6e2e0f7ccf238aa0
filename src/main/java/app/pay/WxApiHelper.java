/*
 * Wraps the WeChat open SDK in one process-wide instance. It registers the app, registers again
 * when WeChat broadcasts a refresh, and sends login, share and payment requests. File shares to QQ
 * and WeChat first check the title, the target app and the file on the calling thread. They then
 * copy the file into the TTS temp directory on the shared executor and send it from there. Login
 * and payment requests leave state in loginState, payId and payWay, which other code reads through
 * the getters to match WeChat's later response. Objects are meant to come from getInstance, which
 * builds one only when none exists.
 */
package app.pay;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.common.StringUtils;
import app.common.ToastUtils;
import app.file.FileUtils;
import app.image.BitmapUtils;
import app.log.SdkLog;
import app.storage.StoragePaths;
import app.thread.NamedRunnable;
import app.util.IntentUtils;
import app.util2.AppUtils;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.business.alipay.WxPayInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.concurrent.Executor;

public class WxApiHelper {

    public IWXAPI wxApi;
    /**
     * Pay id of the latest sendPayRequest call; it is assigned inside that call's executor task,
     * not on the caller's thread.
     */
    public String payId;
    public String loginState;//校验登录的随机数
    public String payWay;//支付方式

    public static WxApiHelper instance;
    /**
     * Background executor shared with AppUtils; file copies and payment requests run on it instead
     * of on the caller's thread.
     */
    public static final Executor executor = AppUtils.executor;

    /**
     * Creates the API object with the app id and registers it at once. The receiver is registered
     * on the Application rather than an Activity, so it stays for the life of the process and
     * always re-registers through getApi.
     */
    public WxApiHelper(Application app) {
        wxApi = WXAPIFactory.createWXAPI(app, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        // 收到微信发送的 ACTION_REFRESH_WXAPP 广播时重新注册应用
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getApi().registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Lazily creates the singleton under a class lock with a second null check, so concurrent
     * first callers build only one. The Application of the first call is the one kept, and later
     * arguments are ignored.
     */
    public static WxApiHelper getInstance(Application app) {
        if (instance == null) {
            synchronized (WxApiHelper.class) {
                if (instance == null) {
                    instance = new WxApiHelper(app);
                }
            }
        }
        return instance;
    }

    public IWXAPI getApi() {
        return wxApi;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getPayId() {
        return payId;
    }

    public String getLoginState() {
        return loginState;
    }

    // 微信版本是否支持以 FileProvider 方式分享文件。
    public final boolean isPayApiSupported() {
        // Used only together with isNougatOrLater in shareFileToWx, to choose a content URI over a
        // plain path.
        return wxApi.getWXAppSupportAPI() >= 654314752;
    }

    public final boolean isNougatOrLater() {
        // Android 7.0 及以上
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Returns a FileProvider content URI string for an existing file and grants the WeChat package
     * read access to it. It returns null when the file is null or missing. The authority is the
     * package name plus ".fileProvider", which has to match a declared provider or getUriForFile
     * throws.
     */
    public final String getFileProviderUri(Context context, File file) {
        String fileUri = null;
        if (file != null && file.exists()) {
            String authority = context.getApplicationContext().getPackageName() + ".fileProvider";
            Uri uri = FileProvider.getUriForFile(context, authority, file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileUri = uri.toString();
        }
        return fileUri;
    }

    /**
     * 检测微信应用是否安装。
     *
     * @return true/false 微信是否可以正常的使用。
     */
    public boolean isWxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    /**
     * 发起微信登录请求。
     */
    public void sendLoginRequest() {
        SendAuth.Req request = new SendAuth.Req();
        // The random state is kept in loginState so the login response can be matched to this
        // request; each call replaces the previous value.
        loginState = "wechat_login_" + AppUtils.generateUuid();
        request.scope = "snsapi_userinfo";
        request.state = loginState;
        wxApi.sendReq(request);
    }

    /**
     * 发送文件给QQ好友。
     */
    public void shareFileToQQ(final Context context, final String filePath, final String title) {
        // The title is cut to 10 characters plus "..." and then gets ".mp3". "Morning News Today"
        // becomes "Morning Ne....mp3", while "Podcast" becomes "Podcast.mp3". An empty title stops
        // the share before any other check or copy.
        String shareTitle;
        if (StringUtils.isEmpty(title)) {
            SdkLog.error("WxShare", "sendQQFile | share file title is null, so return.");
            return;
        } else {
            shareTitle = title.length() > 10 ? (title.substring(0, 10) + "...") : title;
            shareTitle += ".mp3";
            SdkLog.debug("WxShare", "sendQQFile | shareTitle = " + shareTitle);
        }
        // QQ has to be installed; otherwise a toast asks for it and nothing is copied.
        if (!IntentUtils.isPackageInstalled2(context, "com.tencent.mobileqq")) {
            ToastUtils.showRes(context, R.string.please_install_qq, true);
            return;
        }
        final File shareFile = new File(filePath);
        // Rejects a missing path and a directory, since the copy and the send below expect a
        // single file.
        if (!FileUtils.isFileExists(filePath) || shareFile.isDirectory()) {
            SdkLog.error("WxShare", "sendQQFile | share file is not exist or is dir, so return.");
            ToastUtils.showRes(context, R.string.share_file_not_exist, true);
            return;
        }
        final String finalShareTitle = shareTitle;
        // The copy and the intent launch run on the executor, off the caller's thread. NEW_TASK is
        // set below because the context may not be an Activity.
        executor.execute(new NamedRunnable(new Runnable() {
            @Override
            public void run() {
                // 拷贝到临时目录
                String destDir = StoragePaths.getInstance().getTtsTempDir() + "/" + finalShareTitle;
                // The copy is named by the trimmed title, so two shares with the same title use
                // one temp path.
                FileUtils.copyFileOrDir(filePath, destDir, true);
                Uri uri;
                // From Android 7.0 a file URI passed to another app throws, so a FileProvider
                // content URI is used there; older versions take the plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String authority = context.getApplicationContext().getPackageName() + ".fileProvider";
                    uri = FileProvider.getUriForFile(context, authority, new File(destDir));
                } else {
                    uri = Uri.fromFile(new File(destDir));
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setPackage("com.tencent.mobileqq");
                intent.setType(resolveMimeType(filePath));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                context.startActivity(intent);
            }
        }, "[sendQQFile]"));
    }

    /**
     * 发送文件给微信好友。
     */
    public void shareFileToWx(final Context context, final String filePath, final String title, final int iconResId) {
        SdkLog.debug("WxShare", "sendWxFile | filePath = " + filePath + ", title = " + title);
        String shareTitle;
        if (StringUtils.isEmpty(title)) {
            SdkLog.error("WxShare", "sendWxFile | share file title is null, so return.");
            return;
        } else {
            shareTitle = title.length() > 10 ? (title.substring(0, 10) + "...") : title;
            shareTitle += ".mp3";
            SdkLog.debug("WxShare", "sendWxFile | shareTitle = " + shareTitle);
        }
        // Unlike the QQ path, this checks installation through the WeChat API instead of the
        // package manager.
        if (!isWxInstalled()) {
            ToastUtils.showRes(context, R.string.please_install_wx, true);
            return;
        }
        final File shareFile = new File(filePath);
        if (!FileUtils.isFileExists(filePath) || shareFile.isDirectory()) {
            SdkLog.error("WxShare", "sendWxFile | share file is not exist or is dir, so return.");
            ToastUtils.showRes(context, R.string.share_file_not_exist, true);
            return;
        } else if (shareFile.length() > 209715200L) {
            SdkLog.error("WxShare", "sendWxFile | share file max size over limit, so return.");
            ToastUtils.showRes(context, R.string.share_file_size_over_limit, true);
            return;
        }
        final String finalShareTitle = shareTitle;
        executor.execute(new NamedRunnable(new Runnable() {
            @Override
            public void run() {
                // 拷贝到临时目录
                String destDir = StoragePaths.getInstance().getTtsTempDir() + "/" + finalShareTitle;
                FileUtils.copyFileOrDir(filePath, destDir, true);
                WXFileObject fileObject = new WXFileObject();
                fileObject.setContentLengthLimit(209715200);
                // A content URI is used only when the installed WeChat reports a high enough API
                // level and Android is 7.0 or later; otherwise WeChat gets the raw temp path.
                // getFileProviderUri also grants WeChat read access to that URI.
                if (isPayApiSupported() && isNougatOrLater()) {
                    SdkLog.debug("WxShare", "sendWxFile | share by fileProvided");
                    fileObject.filePath = getFileProviderUri(context, new File(destDir));
                } else {
                    SdkLog.debug("WxShare", "sendWxFile | share by path");
                    fileObject.filePath = destDir;
                }
                WXMediaMessage msg = new WXMediaMessage(fileObject);
                msg.title = finalShareTitle;
                // The thumbnail is the icon resource encoded as PNG at quality 100. The bitmap is
                // recycled only after sendReq, when its bytes are already held in thumbData.
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), iconResId);
                msg.thumbData = BitmapUtils.toByteArray(bmp, Bitmap.CompressFormat.PNG, 100);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is the current time in milliseconds; the web page shares add a
                // "webpage" prefix through createTransactionId.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                getApi().sendReq(req);
                bmp.recycle();
            }
        }, "[sendWxFile]"));
    }

    /**
     * 分享网页到微信好友。
     */
    public void shareWebpageToSession(Application app, String url, String title, String description, int iconResId) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap bmp = BitmapFactory.decodeResource(app.getResources(), iconResId);
        // The icon is scaled to a 150 x 150 thumbnail before PNG encoding; the message goes to a
        // single chat through WXSceneSession.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        msg.thumbData = AppUtils.bitmapToPngBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransactionId("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        wxApi.sendReq(req);
    }

    /**
     * 分享网页到微信朋友圈。
     */
    public void shareWebpageToTimeline(Application app, String url, String title, String description, int iconResId) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap bmp = BitmapFactory.decodeResource(app.getResources(), iconResId);
        // Builds the same thumbnail and message as shareWebpageToSession; only the scene value
        // below differs.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        msg.thumbData = AppUtils.bitmapToPngBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransactionId("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        wxApi.sendReq(req);
    }

    /**
     * payWay is stored at once on the caller's thread, but payId is set inside the executor task
     * just before sendReq. A reader that runs before the task sees the previous pay id. The
     * request fields come from the server's WxPayInfo, with the fixed package value "Sign=WXPay".
     */
    public void sendPayRequest(final WxPayInfo wxPayInfo, final String payId, final String payWay) {
        this.payWay = payWay;
        executor.execute(new NamedRunnable(new Runnable() {
            @Override
            public void run() {
                WxApiHelper.this.payId = payId;
                PayReq req = new PayReq();
                req.appId = wxPayInfo.getAppid();
                req.partnerId = wxPayInfo.getPartnerid();
                req.prepayId = wxPayInfo.getPrepayid();
                req.packageValue = "Sign=WXPay";
                req.nonceStr = wxPayInfo.getNoncestr();
                req.timeStamp = wxPayInfo.getTimestamp();
                req.sign = wxPayInfo.getSign();
                getApi().sendReq(req);
            }
        }, "[sendWxPay]"));
    }

    @SuppressWarnings("SameParameterValue")
    public static String createTransactionId(String type) {
        // Joins the type with the current milliseconds: createTransactionId("webpage") gives
        // "webpage" followed by the digits, and a null type gives the digits alone. Two calls in
        // the same millisecond with the same type give the same id.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static String resolveMimeType(String path) {
        String mimeType = "*/*";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (path != null) {
                mmr.setDataSource(path);
                mimeType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            }
        } catch (Exception ignore) {
        }
        return mimeType;
    }
}
