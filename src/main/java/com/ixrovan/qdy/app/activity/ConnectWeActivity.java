/*
 * A contact page built on BaseTitleActivity with a back button and no right or bottom area. Its
 * content handlers copy a fixed number or the website address to the clipboard, or open the
 * website with an ACTION_VIEW intent.
 */
package com.ixrovan.qdy.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.common.ToastUtils;
import app.util2.AppUtils;

import com.ixrovan.qdy.R;

public class ConnectWeActivity extends BaseTitleActivity {
    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_back_view;
    }

    @Override
    public void onTitleRightClick(View view) {

    }

    @Override
    public int getRightLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.connect_we_activity;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public int getTitleResId() {
        return R.string.connect_we;
    }

    @Override
    public void initContentViews(View view) {
      // The views are looked up on the activity; this runs after the content layout is inflated,
      // so these ids can be found.
      findViewById(R.id.qq_img_iv).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           AppUtils.copyTextToClipboard(ConnectWeActivity.this,"100000000");
           ToastUtils.showShortRes(ConnectWeActivity.this,R.string.copy_success);
        }
      });
      findViewById(R.id.official_website_connect_we_tv).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(getResources().getString(R.string.web_site_url)));
          // Goes through BaseActivity.startActivity, which skips its ActivityStack check for this
          // intent because it has no component, and applies the enter transition.
          startActivity(intent);
        }
      });
      findViewById(R.id.copy_website_tv).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          boolean success = AppUtils.copyTextToClipboard(ConnectWeActivity.this, getResources().getString(R.string.web_site_url));
              // Toasts only when copyTextToClipboard reports success.
              if (success) ToastUtils.showShortRes(ConnectWeActivity.this,R.string.copy_success);
        }
      });
    }

    @Override
    public void initBottomViews(View view) {
    }

    @Override
    public String getPageName() {
        return "ConnectWeActivity";
    }
}
