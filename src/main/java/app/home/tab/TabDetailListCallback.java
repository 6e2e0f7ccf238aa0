/*
 * Callback for loading home content: start, failure code and message, host activity, and loaded
 * HomeView pages.
 */
package app.home.tab;

import com.ixrovan.qdy.app.activity.BaseActivity;

import java.util.List;

/**
 * 首页内容回调接口
 * 
 */
public interface TabDetailListCallback {
	void onStart();

	void onFailed(String code, String message);

	BaseActivity getActivity();

	void onItemsLoaded(List<HomeView> items);
}
