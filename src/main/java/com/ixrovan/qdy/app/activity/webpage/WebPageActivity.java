/*
 * Shows one web page inside a title-bar screen. initContentViews reads the address from the
 * launching intent, builds a DripBriefWeb helper in the content container and loads the address.
 * onKeyDown lets that helper see key presses before the activity does, and destroying the screen
 * also ends the app process.
 */
package com.ixrovan.qdy.app.activity.webpage;

import android.graphics.Color;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.log.SdkLog;
import http.okhttp.OkHttpClientUtils;

import com.ixrovan.briefweb.DripBriefWeb;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;

public class WebPageActivity extends BaseTitleActivity {
    public DripBriefWeb.DripBriefWebHelper webHelper;

    @Override
    public void initContentViews(View contentView) {
        setUseSlideAnimation(false);
        // The address arrives as the "web_url" string extra and is passed through
        // OkHttpClientUtils.resolveUrl before it is loaded.
        String url = getIntent().getStringExtra("web_url");
        SdkLog.debug("WebPageActivity", "initContentViews | url = " + url);
        // The helper is kept in a field because onKeyDown reads it; it stays null until this line
        // runs, which is why onKeyDown checks for null.
        webHelper = DripBriefWeb.with(this)
                .setWebContainer((LinearLayout) findViewById(R.id.container))
                .setProgressColor(Color.parseColor("#3282b8"))
                .setProgressBackgroundColor(Color.parseColor("#ffffff"))
                .setProgressHeightByDiP(4)
                .createBriefWeb()
                .ready();
        webHelper.loader().loadUrl(OkHttpClientUtils.resolveUrl(url));
    }

    @Override
    public String getPageName() {
        return "WebPageActivity";
    }

    @Override
    public int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public void initBottomViews(View bottomView) {

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.web_page;
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_close_view;
    }

    @Override
    public int getRightLayoutId() {
        return 0;
    }

    @Override
    public void onTitleRightClick(View rightView) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy, so the activity's own teardown finishes before the
        // whole process, and every other screen in it, is killed.
        Process.killProcess(Process.myPid());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webHelper != null) {
            // When the helper consumes the key, returning true skips the activity's default
            // handling, such as finishing on Back.
            if (webHelper.handleKeyEvent(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
