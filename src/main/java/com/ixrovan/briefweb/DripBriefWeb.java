/*
 * Builds and wires a WebView wrapper in three stages. with(activity) returns a builder that
 * collects optional clients, listeners and progress-bar style. createBriefWeb copies those values
 * into a new instance and creates its view container. ready() takes or attaches the WebView and
 * creates the loader, key handler, lifecycle, JS bridge and components. It then installs wrapping
 * clients, applies settings and returns a helper. The helper only hands out objects that ready()
 * created, so ready() must run before any of them is used. Builder values are copied once, so
 * later builder changes do not reach an instance.
 */
package com.ixrovan.briefweb;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.log.SdkLog;

import com.ixrovan.briefweb.calljava.CallJavaImpl;
import com.ixrovan.briefweb.calljava.ComponentsManager;
import com.ixrovan.briefweb.calljava.ICallJava;
import com.ixrovan.briefweb.calljava.IComponentsManager;
import com.ixrovan.briefweb.calljs.CallJsAccess;
import com.ixrovan.briefweb.calljs.CallJsAccessImpl;
import com.ixrovan.briefweb.event.DefaultDownloadHandler;
import com.ixrovan.briefweb.event.DefaultWebChromeClient;
import com.ixrovan.briefweb.event.DefaultWebViewClient;
import com.ixrovan.briefweb.event.callback.OnPageTitleIconListener;
import com.ixrovan.briefweb.event.callback.OnVideoFullScreenListener;
import com.ixrovan.briefweb.event.callback.impl.DefaultPageTitleIconHandler;
import com.ixrovan.briefweb.event.callback.impl.DefaultVideoFullScreenHandler;
import com.ixrovan.briefweb.ui.AbsWebViewContainer;
import com.ixrovan.briefweb.ui.DefaultProgressBarStyleStyle;
import com.ixrovan.briefweb.ui.DefaultWebViewContainer;
import com.ixrovan.briefweb.ui.IProgressBarStyleListener;
import com.ixrovan.briefweb.utils.DripBriefWebUtils;
import com.ixrovan.briefweb.webview.DefaultWebLifeCycleImpl;
import com.ixrovan.briefweb.webview.OnDripBriefWebLifeCycleListener;

import java.util.Objects;

public class DripBriefWeb {
    private static final String TAG = "DripBriefWeb";

    private Activity context;
    private WebView webView;
    private ViewGroup viewGroup;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private OnWebSettingsParamsListener webSettingsParamsListener;
    private DownloadListener pageDownloadListener;
    private OnPageTitleIconListener pageTitleIconListener;
    /**
     * Passed to CallJavaImpl in ready(); it is never null or empty, because the builder starts
     * with a non-empty default and its setter ignores null or empty input.
     */
    private String callJavaPromptPrefix;
    private boolean isVisibleProgressBar;
    private View errorView;
    private IProgressBarStyleListener progressBarStyleListener;
    /**
     * Created in the constructor; it supplies the WebView when the builder had none, and ready()
     * hands it the loader.
     */
    private AbsWebViewContainer webViewContainer;
    private OnVideoFullScreenListener videoFullScreenListener;

    private CallJsAccess callJsAccess;
    private ICallJava callJava;
    private IComponentsManager componentsManager;
    private ILoader loader;
    private IEventHandler eventHandler;
    private OnDripBriefWebLifeCycleListener dripBriefWebLifeCycleListener;

    /**
     * Runs at the end of ready(), after the clients are installed. Any exception is logged and
     * swallowed, so the WebView can be left with only some of these settings applied and ready()
     * still returns normally.
     */
    @TargetApi(16)
    private void initSettings() {
        try {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(false);
            settings.setSavePassword(false);
            // Connectivity is read once, here. Online uses the normal cache rules; offline prefers
            // cached content even when it is stale, and the mode does not change if the network
            // state changes later.
            if (DripBriefWebUtils.checkNetwork(webView.getContext())) {
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            // Hardware layers are used from KitKat upward and software layers below it; only
            // Lollipop and later also get mixed-content compatibility mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            settings.setTextZoom(100);
            settings.setDatabaseEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setSupportMultipleWindows(false);
            settings.setBlockNetworkImage(false);
            settings.setAllowFileAccess(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            } else {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);
            settings.setNeedInitialFocus(true);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setDefaultFontSize(16);
            settings.setMinimumFontSize(12);
            settings.setGeolocationEnabled(true);
            // One cache directory serves the geolocation, database and app-cache paths alike.
            String appCacheDir = DripBriefWebUtils.getCachePath(webView.getContext());
            settings.setGeolocationDatabasePath(appCacheDir);
            settings.setDatabasePath(appCacheDir);
            settings.setAppCachePath(appCacheDir);
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
            // The caller's listener runs last, so any value it sets overrides the defaults above.
            if (null != webSettingsParamsListener) {
                webSettingsParamsListener.onSettingsParams(settings);
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "[initSettings]", e);
        }
    }

    /**
     * Only entry point for building; the builder's constructor rejects a null activity with a
     * NullPointerException.
     */
    public static DripBriefWebBuilder with(Activity activity) {
        return new DripBriefWebBuilder(activity);
    }

    /**
     * When the builder supplied a WebView it is used as is, and viewGroup and the container view
     * are left alone. Otherwise the container's WebView is taken and the container view is
     * attached to viewGroup. Removing it first lets a second call add it again instead of throwing
     * because the view already has a parent.
     */
    public DripBriefWebHelper ready() {
        try {
            if (null == this.webView) {
                if (null == this.context) {
                    throw new IllegalArgumentException("请设置context！");
                }
                this.webView = webViewContainer.getWebView();
                if (null == viewGroup) {
                    throw new IllegalArgumentException("请设置viewGroup！");
                }
                viewGroup.removeView(webViewContainer.getWebViewContainer());
                viewGroup.addView(webViewContainer.getWebViewContainer());
            }
            // The order matters: the loader, the JS bridge and the fullscreen handler must exist
            // before the objects built from them, namely the components manager, CallJavaImpl, the
            // event handler and the Chrome client.
            this.loader = new LoaderImpl(webView);
            this.videoFullScreenListener = new DefaultVideoFullScreenHandler(context, webView);
            // The fullscreen handler is cast to an interceptor so it sees the back key before
            // WebView history does. If it did not implement that interface, the ClassCastException
            // would come out of ready() as an IllegalStateException.
            this.eventHandler = new EventHandlerImpl(webView, (OnEventInterceptorListener) videoFullScreenListener);
            this.dripBriefWebLifeCycleListener = new DefaultWebLifeCycleImpl(webView);
            this.callJsAccess = new CallJsAccessImpl(webView);
            this.componentsManager = new ComponentsManager(context, callJsAccess, loader);
            this.callJava = new CallJavaImpl(componentsManager, callJavaPromptPrefix);
            webViewContainer.setLoader(loader);
            webView.setDownloadListener(pageDownloadListener);
            // The caller's clients, which may be null, are wrapped rather than installed directly,
            // so the default clients run together with the container and the extra listeners.
            webView.setWebViewClient(new DefaultWebViewClient(context, webViewContainer, webViewClient));
            webView.setWebChromeClient(new DefaultWebChromeClient(context, callJava, webViewContainer, webChromeClient, pageTitleIconListener, videoFullScreenListener));
        } catch (Exception e) {
            SdkLog.error(TAG, "[ready]", e);
            throw new IllegalStateException("[ready]", e);
        }
        initSettings();
        // Each call builds a new helper over this same instance.
        return new DripBriefWebHelper(this);
    }

    /**
     * Null download and title-icon listeners are replaced with default handlers. The progress
     * style always receives the builder's three values, which are -1 unless the caller set them.
     */
    private DripBriefWeb(DripBriefWebBuilder dripBriefWebBuilder) {
        this.context = dripBriefWebBuilder.context;
        this.webView = dripBriefWebBuilder.webView;
        this.viewGroup = dripBriefWebBuilder.viewGroup;
        this.webViewClient = dripBriefWebBuilder.webViewClient;
        this.webChromeClient = dripBriefWebBuilder.webChromeClient;
        this.webSettingsParamsListener = dripBriefWebBuilder.webSettingsParamsListener;
        this.pageDownloadListener = null == dripBriefWebBuilder.pageDownloadListener ? new DefaultDownloadHandler(context) : dripBriefWebBuilder.pageDownloadListener;
        this.pageTitleIconListener = null == dripBriefWebBuilder.pageTitleIconListener ? new DefaultPageTitleIconHandler() : dripBriefWebBuilder.pageTitleIconListener;
        this.callJavaPromptPrefix = dripBriefWebBuilder.callJavaPromptPrefix;
        this.isVisibleProgressBar = dripBriefWebBuilder.isVisibleProgressBar;
        this.errorView = dripBriefWebBuilder.errorView;
        this.progressBarStyleListener = new DefaultProgressBarStyleStyle(dripBriefWebBuilder.progressHeightByDiP, dripBriefWebBuilder.progressColor, dripBriefWebBuilder.progressBackgroundColor);
        // Built here rather than in ready() so that ready() can take its WebView; it depends on
        // the visibility flag, the style and the error view, so those fields must be assigned
        // first.
        this.webViewContainer = new DefaultWebViewContainer(context, isVisibleProgressBar, progressBarStyleListener, errorView);
    }

    public static class DripBriefWebBuilder {
        private Activity context;
        private WebView webView;
        private ViewGroup viewGroup;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private OnWebSettingsParamsListener webSettingsParamsListener;
        private DownloadListener pageDownloadListener;
        private OnPageTitleIconListener pageTitleIconListener;
        private String callJavaPromptPrefix = "dripbriefweb:";
        private boolean isVisibleProgressBar = true;
        private View errorView;
        /**
         * The three -1 defaults are passed on unchanged to DefaultProgressBarStyleStyle.
         */
        private int progressHeightByDiP = -1;
        private int progressColor = -1;
        private int progressBackgroundColor = -1;

        /**
         * Each call creates a separate instance from the builder's current values.
         */
        public DripBriefWeb createBriefWeb() {//build
            return new DripBriefWeb(this);
        }

        public DripBriefWebBuilder setCallJavaPromptPrefix(String callJavaPromptPrefix) {
            // A null or empty argument keeps the previous prefix; for example,
            // setCallJavaPromptPrefix("") leaves "dripbriefweb:" in place.
            if (!TextUtils.isEmpty(callJavaPromptPrefix)) this.callJavaPromptPrefix = callJavaPromptPrefix;
            return this;
        }

        /**
         * Switches SdkLog globally and at once, not per instance; setTagName below works the same
         * way.
         */
        public DripBriefWebBuilder setDebug(boolean b) {
            SdkLog.setEnabled(b);
            return this;
        }

        public DripBriefWebBuilder setErrorView(View errorView) {
            this.errorView = errorView;
            return this;
        }

        public DripBriefWebBuilder setIsVisibleProgressBar(boolean isVisibleProgressBar) {
            this.isVisibleProgressBar = isVisibleProgressBar;
            return this;
        }

        public DripBriefWebBuilder setPageDownloadListener(DownloadListener pageDownloadListener) {
            this.pageDownloadListener = pageDownloadListener;
            return this;
        }

        public DripBriefWebBuilder setPageTitleIconListener(OnPageTitleIconListener pageTitleIconListener) {
            this.pageTitleIconListener = pageTitleIconListener;
            return this;
        }

        public DripBriefWebBuilder setProgressBackgroundColor(int progressBackgroundColor) {
            this.progressBackgroundColor = progressBackgroundColor;
            return this;
        }

        public DripBriefWebBuilder setProgressColor(int progressColor) {
            this.progressColor = progressColor;
            return this;
        }

        public DripBriefWebBuilder setProgressHeightByDiP(int progressHeightByDiP) {
            this.progressHeightByDiP = progressHeightByDiP;
            return this;
        }

        public DripBriefWebBuilder setSettingsParamsListener(OnWebSettingsParamsListener webSettingsParamsListener) {
            this.webSettingsParamsListener = webSettingsParamsListener;
            return this;
        }

        public DripBriefWebBuilder setTagName(String tagName) {
            SdkLog.setTagPrefix(tagName);
            return this;
        }

        public DripBriefWebBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        /**
         * Needed only when no WebView is set; ready() throws if it is null in that case.
         */
        public DripBriefWebBuilder setWebContainer(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
            return this;
        }

        /**
         * When set, ready() uses this WebView directly and never attaches the container to
         * viewGroup.
         */
        public DripBriefWebBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public DripBriefWebBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /**
         * Private, so a builder can only come from with().
         */
        private DripBriefWebBuilder(Activity context) {
            Objects.requireNonNull(context, "请设置context");
            this.context = context;
        }
    }

    /**
     * Gives access to a readied instance; each accessor returns the object that ready() stored on
     * the instance.
     */
    public static class DripBriefWebHelper {
        private DripBriefWeb dripBriefWeb;

        public CallJsAccess callJsAccess() {
            return dripBriefWeb.callJsAccess;
        }

        public IComponentsManager componentsManager() {
            return dripBriefWeb.componentsManager;
        }

        /**
         * Returns true when the back key was consumed, either by the fullscreen interceptor or by
         * history navigation; the activity should fall back to its own handling when it gets
         * false.
         */
        public boolean handleKeyEvent(int keyCode, KeyEvent event) {
            return dripBriefWeb.eventHandler.onKeyDown(keyCode, event);
        }

        public OnDripBriefWebLifeCycleListener lifeCycle() {
            return dripBriefWeb.dripBriefWebLifeCycleListener;
        }

        public ILoader loader() {
            return dripBriefWeb.loader;
        }

        /**
         * Either the builder's WebView or the one taken from the container.
         */
        public WebView webView() {
            return dripBriefWeb.webView;
        }

        private DripBriefWebHelper(DripBriefWeb dripBriefWeb) {
            this.dripBriefWeb = dripBriefWeb;
        }
    }
}
