/*
 * A WebView from the X5 SDK that must be created with an Activity context. The constructor wires
 * up a download listener, a link-handling client, the settings and a chrome client. Non-web links
 * and downloads go through handleDownload to the optional X5WebViewCallback. New-window requests
 * open a throwaway child view that only reports the first link. For full-screen video,
 * showCustomView puts the video on the window's decor view in a black container, hides the system
 * bars and turns landscape; hideCustomView reverses this. Page progress drives an optional
 * SeekBar.
 */
package com.ixrovan.common.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import app.log.SdkLog;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends WebView {
    /**
     * The constructor casts the context, so a non-Activity context throws ClassCastException.
     */
    public final Activity activity;
    /**
     * fullscreenContainer and customView are non-null only between showCustomView and
     * hideCustomView.
     */
    public FrameLayout fullscreenContainer;
    public View customView;
    /**
     * Captured in showCustomView just before the immersive flags are applied, so hideCustomView
     * can restore the earlier value.
     */
    public int savedUiVisibility;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;
    public X5WebViewCallback callback;
    public SeekBar progressBar;


    // 设置状态栏的可见性
    private void setStatusBarVisibility(boolean visible) {

        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // FLAG_FULLSCREEN is used as the mask, so only that bit changes: passing 0 clears it and
        // passing the flag sets it.
        activity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * 隐藏自定义视图的方法
     */
    public final void hideCustomView() {
        // Nothing is shown, so there is nothing to undo.
        if (customView == null) {
            return;
        }
        // 恢复 UI 状态
        activity.getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
        setStatusBarVisibility(true);
        FrameLayout decorView =(FrameLayout) activity.getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The engine is told the video view is gone only after the container is off the window.
        customViewCallback.onCustomViewHidden();
        setVisibility(View.VISIBLE);
        // The view always returns to portrait, whatever orientation was in effect before full
        // screen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public X5WebView(Context arg0, AttributeSet arg1) {
        super(arg0, arg1);
        requestFocus();
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The activity is set before the init methods because the chrome client later uses it for
        // windows and views.
        activity = (Activity) getContext();
        initDownload();
        initWebViewClient();
        initSettings();
        initChromeClient();
        getView().setClickable(true);//给WebView设置可点击的属性
    }
    public final void initDownload() {
        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String arg1, String arg2, String arg3, long arg4) {
                SdkLog.debug("X5WebView", "initDownload | url = " + url);
                handleDownload(url);
            }
        });
    }

    public final void initChromeClient() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The child is never shown. Its client intercepts the first navigation, reports
                // the title and link to the callback, and returns true, so the link is never
                // loaded in it.
                WebView childView = new WebView(view.getContext());
                childView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest url) {
                        // From Lollipop on, the request's URL is read; older levels pass the
                        // request's string form instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            if (callback != null){
                                callback.onUrlTitle(view.getTitle(),url.getUrl().toString());
                            }
                        }else {
                            if (callback != null){
                                callback.onUrlTitle(view.getTitle(),url.toString());
                            }
                        }
                        return true;
                    }
                });
                // The child view must be handed back through the message's transport and sent, or
                // the new-window request is not completed.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childView);
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public View getVideoLoadingProgressView() {
// 返回自定义视图，这里创建一个空的视图，实际应用中应该填充真正的视图
                FrameLayout defaultVideoView = new FrameLayout(activity);
                defaultVideoView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                ));
                return defaultVideoView;
            }
            @Override
            public void onShowCustomView (View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // 显示自定义视图
                showCustomView(view, customViewCallback);
            }
            @Override
            public void onHideCustomView() {
                // 隐藏自定义视图
                hideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar == null) {
                    return;
                }
                // For example, 40 sets the bar to 40 and shows it if it was hidden; 100 hides it,
                // and the next load below 100 shows it again.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 处理下载链接的方法
     */
    public final void handleDownload(String url) {
        // handleUrl runs only when a callback is set and isAccepting returns true; with no
        // callback the link is ignored.
        if (callback == null || callback.isAccepting()) {
            if (callback != null) {
                callback.handleUrl(url);
            }
        }

    }

    public final void initWebViewClient() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // After trimming, an http or https link is loaded in this view; any other scheme,
                // such as tel: or mailto:, goes to handleDownload. Returning true keeps the engine
                // from handling the link itself.
                if (url.trim().startsWith("https://") || url.trim().startsWith("http://")) {
                    view.loadUrl(url);
                } else {
                    handleDownload(url);
                }
                return true;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initSettings() {
// 设置 WebView 的一些属性，如是否支持跨域访问、是否允许缩放等
        WebSettings webSettings = getSettings();
        // 支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        // Multiple-window support, together with automatic window opening, is what routes
        // window.open calls to onCreateWindow.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(-1);
        // The extension objects can be null, so each is checked before use.
        if (getX5WebViewExtension() != null) {
            getX5WebViewExtension().c(true);
            getX5WebViewExtension().l(true);
            getX5WebViewExtension().k(3000);
            getX5WebViewExtension().g(2000);
        }

        if (getSettingsExtension() != null) {
            getSettingsExtension().a(true);
        }
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * 显示自定义视图的方法
     */
    public final void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // Here callback is the video's CustomViewCallback parameter, not the X5WebViewCallback
        // field. A second request while a video is shown is declined at once by reporting it
        // hidden.
        if (customView != null) {
            // 如果已经有自定义视图，先回调给 WebView
            callback.onCustomViewHidden();
        } else {
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

            // 创建全屏容器并添加自定义视图
            fullscreenContainer = new VideoContainer(activity);
            fullscreenContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT);
            decorView.addView(fullscreenContainer, ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置当前视图
            customView = view;
            setStatusBarVisibility(false);
            this.customViewCallback = callback;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Read after the orientation request but before the immersive flags are set, so the
            // value saved is the state before full screen.
            savedUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            //隐藏虚拟按键
            activity.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    public void setSeekBar(SeekBar bar) {
        this.progressBar = bar;
    }

    public void setX5WebViewCallback(X5WebViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Black backdrop for full-screen video. It consumes every touch its children leave, so touches
     * never reach the page underneath.
     */
    public static class VideoContainer extends FrameLayout {
        public VideoContainer(@NonNull Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(
                    android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * 网页点击链接回调
     */
    public interface X5WebViewCallback {
        void handleUrl(String url);

        void onUrlTitle(String title,String url);

        boolean isAccepting();
    }
}
