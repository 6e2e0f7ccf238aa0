/*
 * Static helpers for the web layer: a connectivity check, a main-thread test, WebView teardown, a
 * cache folder path, a JSON syntax check and a reflective check of where a public method is
 * declared. The methods share no state. clearWebView uses isUIThread and does nothing when it is
 * called off the main thread.
 */
package com.ixrovan.briefweb.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import app.log.SdkLog;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DripBriefWebUtils {
	
	private static final String TAG = "DripBriefWebUtils";
	/**
	 * 检测网络是否可用
	 */
	public static boolean checkNetwork(Context context) {
		// A null connectivity service is treated as no network.
		ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn == null){
			return false;
		}
		
        NetworkInfo info = conn.getActiveNetworkInfo();
        // True only when there is an active network and it reports connected.
        return (info != null && info.isConnected() ? true : false);
	}
	/**
	 * 判断是否在ui线程
	 */
	public static boolean isUIThread(){
		return Looper.myLooper() == Looper.getMainLooper();
	}
	
	/**
	 * 释放由WebView导致的内存泄露
	 */
	public static void clearWebView(WebView webView){
		if (webView == null){
			return;
		}
		// Teardown touches the view, so off the main thread the call is dropped without any error.
		if (!isUIThread()){
			return;
		} 
		
    	// The view loads the blank page and stops loading, is detached from its parent, and loses
    	// its clients and tag before destroy, which runs last because the view can't be used after
    	// it.
    	webView.loadUrl("about:blank");
    	webView.stopLoading(); 
    	if (webView.getHandler() != null){
    		//break message queue;
    		webView.getHandler().removeCallbacksAndMessages(null);
    	}    
    	webView.removeAllViews(); 
    	ViewParent parent = webView.getParent();
    	if (parent != null){
    		((ViewGroup)parent).removeView(webView);
    	}
    	webView.setWebChromeClient(null); 
    	webView.setWebViewClient(null);     	
    	webView.setTag(null); 
    	webView.clearHistory(); 
    	webView.destroy();  
	}
	
	public static String getCachePath(Context context){
		// For example, this gives <cacheDir>/dripbriefweb-cache; the folder is not created here.
		return context.getCacheDir().getAbsolutePath() + BRIEFWEB_CACHE_PATCH;
	}
	
	public static boolean isJson(String content){
		if ( TextUtils.isEmpty(content)){
			return false;
		}
		
		boolean isJsonObject = true;
		boolean isJsonArray =true;		
		try {
			// The first character picks the parser: "[1,2]" goes to JSONArray and "{\"a\":1}" to
			// JSONObject. A parse error on either path returns false.
			if (content.startsWith("[")){
				new JSONArray(content); 
			} else {
				new JSONObject(content);
			}
		} catch (JSONException e) {
			isJsonObject = false;
			isJsonArray = false;
		}
		
		if (isJsonObject || isJsonArray){
			return true;
		}
		
		return false;
	}
	
	/**
	 * 判断方法是否重写的
	 */
	public static boolean isOverriedMethod(Object obj,String methodName,String gFlag,Class ... parameterTypes){	
		boolean result = false;
		if (obj == null){
			return false;
		}
		try {
			// getMethod finds public methods, inherited ones included, and toGenericString names
			// the declaring class, as in "public void a.Base.run()". The result is true when that
			// text lacks gFlag. Any exception, such as a missing method, is logged and the result
			// stays false.
			Method method = obj.getClass().getMethod(methodName, parameterTypes);
			String gStr = method.toGenericString();
			SdkLog.debug(TAG, "gStr: " + gStr);
			if (!gStr.contains(gFlag)){
				result = true;
			}
			
		} catch (Exception e) {
			SdkLog.error(TAG, "isOverriedMethod", e);
		}
		SdkLog.debug(TAG, methodName + " isOverriedMethod " + result);
		return result;
	}
	
	private static final String BRIEFWEB_CACHE_PATCH = File.separator + "dripbriefweb-cache";
}
