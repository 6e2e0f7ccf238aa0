/*
 * Composite view that inflates its layout into itself, holding a seek bar and an X5WebView. It
 * hands the bar to the web view so page-load progress drives it; the two drawable setters only
 * restyle that bar.
 */
package com.ixrovan.common.webview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovan.common.R;

public class LangYunWebView extends FrameLayout {

    public final SeekBar progressBar;
    public final X5WebView webView;


    public LangYunWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.langyun_webview_layout,this,true);
        progressBar =  root.findViewById(R.id.load_sb);
        webView =  root.findViewById(R.id.web_view);
        // Without this link the web view's progress handler finds no bar and returns early.
        webView.setSeekBar(progressBar);
    }

    public X5WebView getX5WebView() {
        return webView;
    }

    public void setWebViewProgressDrawable(Drawable drawable) {
        progressBar.setProgressDrawable(drawable);
    }
    public void setWebViewThumb(Drawable drawable){
        progressBar.setThumb(drawable);
    }
}
