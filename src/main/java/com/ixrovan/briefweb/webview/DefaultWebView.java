/*
 * A WebView that, during construction, removes three JavaScript interfaces, but only on API levels
 * 11 through 17. Other versions return before any removal, and any exception thrown by the removal
 * is logged rather than propagated.
 */
package com.ixrovan.briefweb.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import app.log.SdkLog;

public class DefaultWebView extends WebView {

	private static final String TAG = "DefaultWebView";
	public DefaultWebView(Context context) {
		super(context);
		removeSearchBoxJavaBridge();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void removeSearchBoxJavaBridge() {
		try{
			final int currentVersion = Build.VERSION.SDK_INT;
			if (currentVersion < Build.VERSION_CODES.HONEYCOMB){
				return ;
			}
			
			if (currentVersion > Build.VERSION_CODES.JELLY_BEAN_MR1){
				return ;
			}
			
			this.removeJavascriptInterface("searchBoxJavaBridge_"); // API 11 to API 17
			this.removeJavascriptInterface("accessibility"); // No API version found
			this.removeJavascriptInterface("accessibilityTraversal"); // No API version found
		}catch (Exception e) {
			SdkLog.error(TAG, "removeSearchBoxJavaBridge",e);
		}
    }
}
