/*
 * Concrete container that stacks a DefaultWebView, an error view and an optional thin progress bar
 * inside one full-size FrameLayout. The progress bar's colour, background and height come from the
 * style listener given to the base constructor. The default error view is a grey panel holding two
 * centred text lines that ask the user to check the network and tap to reload.
 */
package com.ixrovan.briefweb.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovan.briefweb.utils.DisplayUtil;
import com.ixrovan.briefweb.webview.DefaultWebView;

public class DefaultWebViewContainer extends AbsWebViewContainer<FrameLayout> {

    /**
     * Passing a null errorView makes the base class build the default panel through initErrorView.
     */
    public DefaultWebViewContainer(Context context, boolean loadProgressBar, IProgressBarStyleListener progressBarStyleListener, View errorView) {
        super(context, loadProgressBar, progressBarStyleListener, errorView);
    }

    @Override
    public WebView initWebView() {
        DefaultWebView webView = new DefaultWebView(getContext());
        webView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    public ProgressBar initProgressBar() {
        // The horizontal style gives a determinate bar that pageLoadProgress fills against the
        // maximum of 100 set by the base class.
        ProgressBar webViewProgressbar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        webViewProgressbar.setBackgroundColor(getProgressBarStyleListener().getProgressBackgroundColor());
        // A ClipDrawable over a flat colour shows only the left part that matches the progress.
        // For example, a progress of 40 out of 100 reveals the left 40 percent of the width.
        webViewProgressbar.setProgressDrawable(new ClipDrawable(new ColorDrawable(getProgressBarStyleListener().getProgressColor()), Gravity.LEFT, ClipDrawable.HORIZONTAL));
        // The height converts the style's dip value to pixels, so the bar keeps the same physical
        // thickness across screen densities.
        webViewProgressbar.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), getProgressBarStyleListener().getProgressHeightByDiP())));
        return webViewProgressbar;
    }

    @Override
    public FrameLayout initContainer() {
        FrameLayout container = new FrameLayout(getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return container;
    }

    @Override
    public View initErrorView() {
        RelativeLayout errorView = new RelativeLayout(getContext());
        FrameLayout.LayoutParams errorViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        errorView.setBackgroundColor(Color.parseColor("#E6E6E6"));
        errorView.setLayoutParams(errorViewLayoutParams);
        LinearLayout linearLayout = new LinearLayout(getContext());
        RelativeLayout.LayoutParams oneLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        oneLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        errorView.addView(linearLayout, oneLayoutParams);
        LinearLayout.LayoutParams errMessageLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The same params object is reused for both text lines, so each is centred horizontally
        // with a 5 dip top margin.
        errMessageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        errMessageLayoutParams.topMargin = DisplayUtil.dip2px(getContext(), 5.0F);
        TextView errorMessage = new TextView(getContext());
        errorMessage.setTextColor(Color.DKGRAY);
        errorMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        errorMessage.setText("数据获取失败");
        linearLayout.addView(errorMessage, errMessageLayoutParams);
        TextView errorTip = new TextView(getContext());
        errorTip.setTextColor(Color.DKGRAY);
        errorTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        errorTip.setText("请检查网络后，点击重新加载");
        linearLayout.addView(errorTip, errMessageLayoutParams);
        return errorView;
    }

    @Override
    public void composite(boolean loadProgressBar, WebView webView, ProgressBar progressBar, View errorView, FrameLayout viewGroup) {
        // Add order sets the drawing order in a FrameLayout: the error view covers the WebView,
        // and the progress bar sits on top of both at the top edge.
        viewGroup.addView(webView);
        if (errorView != null) {
            viewGroup.addView(errorView);
        }
        if (loadProgressBar) {
            viewGroup.addView(progressBar);
        }
    }

}
