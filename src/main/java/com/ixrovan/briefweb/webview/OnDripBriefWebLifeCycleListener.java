/*
 * Contract for receiving three lifecycle events: resume, pause and destroy.
 */
package com.ixrovan.briefweb.webview;

public interface OnDripBriefWebLifeCycleListener {
	
	public void onResume();
	public void onPause();
	public void onDestroy();
}
