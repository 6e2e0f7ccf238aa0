/*
 * Builds and owns a web page view stack: a WebView, a horizontal progress bar, an error view and a
 * container of type T. The constructor calls the abstract init methods in a fixed order, then lets
 * the subclass arrange the views in composite. pageLoadStart, showErrorPage and pageLoadEnd share
 * the isLoadSuccess flag to choose whether the WebView or the error view ends up visible. Tapping
 * the error view reloads through the loader given to setLoader.
 */
package com.ixrovan.briefweb.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixrovan.briefweb.ILoader;

public abstract class AbsWebViewContainer<T extends ViewGroup> {

    private Context context;
    private IProgressBarStyleListener progressBarStyleListener;

    private WebView webView;
    private ProgressBar progressBar;
    private T viewGroup;
    private View errorView;

    private ILoader loader;

    private boolean isLoadSuccess;

    /**
     * The subclass init methods run from here, before the subclass's own field initialisers, so
     * they can only rely on getContext and getProgressBarStyleListener, which are assigned first.
     */
    public AbsWebViewContainer(Context context, boolean loadProgressBar, IProgressBarStyleListener progressBarStyleListener, View errorView) {
        this.context = context;
        this.progressBarStyleListener = progressBarStyleListener;
        webView = initWebView();
        progressBar = initProgressBar();
        progressBar.setMax(100);
        viewGroup = initContainer();
        if (errorView != null) {
            this.errorView = errorView;
        } else {
            this.errorView = initErrorView();
        }
        // The error view starts hidden whether it was supplied or built, so the WebView is shown
        // first.
        this.errorView.setVisibility(View.GONE);
        composite(loadProgressBar, webView, progressBar, this.errorView, viewGroup);
        this.errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader may still be null if setLoader has not been called, and then a tap
                // does nothing.
                if (loader != null) {
                    loader.reload();
                }
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public IProgressBarStyleListener getProgressBarStyleListener() {
        return progressBarStyleListener;
    }

    public WebView getWebView() {
        return webView;
    }

    public T getWebViewContainer() {
        return viewGroup;
    }

    /**
     * If showErrorPage ran after pageLoadStart, the WebView stays hidden and the error view stays
     * shown.
     */
    public void pageLoadEnd() {
        if (isLoadSuccess) {
            webView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    public void pageLoadProgress(int newProgress) {
        progressBar.setProgress(newProgress);
    }

    public void pageLoadStart() {
        isLoadSuccess = true;
    }

    public void progressBarIsVisivle(boolean visivle) {
        if (visivle) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setLoader(ILoader loader) {
        this.loader = loader;
    }

    public void showErrorPage() {
        isLoadSuccess = false;
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public abstract void composite(boolean loadProgressBar, WebView webView, ProgressBar progressBar, View errorView, T viewGroup);

    public abstract View initErrorView();

    public abstract T initContainer();

    public abstract ProgressBar initProgressBar();

    public abstract WebView initWebView();

}
