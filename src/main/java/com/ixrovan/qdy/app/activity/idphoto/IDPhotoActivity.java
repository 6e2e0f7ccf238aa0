/*
 * Shows a pull-to-refresh list of photo size entries and lets the user change the dpi used for
 * them. initContentViews builds the list, adapter, presenter and dpi dialog. refreshAfterDelay
 * then starts a refresh after 300 ms, and the pull-down callback asks the presenter to load
 * "id_photo_info.json". showItems, part of the view interface handed to the presenter, ends the
 * refresh and fills the adapter. The right title text opens the dpi dialog, whose onInsert passes
 * the typed value to the presenter. onPhotoClick opens IDPhotoParamsActivity with the chosen
 * PhotoDataInfo as a parcelable extra.
 */
package com.ixrovan.qdy.app.activity.idphoto;

import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.common.StringUtils;
import app.list.AdapterItem;
import app.list.ItemAdapter;
import app.tts.dialog.InsertPauseDialog;
import app.idphoto.list.PhotoListPresenter;
import app.idphoto.list.PhotoListPresenterImpl;
import app.idphoto.list.PhotoListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.idphoto.params.IDPhotoParamsActivity;

import java.util.List;

public class IDPhotoActivity extends BaseTitleActivity implements InsertPauseDialog.OnInsertListener, PhotoListView {

	/**
	 * Assigned in initContentViews; the dpi dialog, the delayed refresh and the pull-down callback
	 * all use it, so none of them may run before that method.
	 */
	public PhotoListPresenter presenter;
	public ItemAdapter adapter;
	public PullToRefreshListView listView;
	public InsertPauseDialog inputDialog;

	@Override
	public int getContentLayoutId() {
		return R.layout.id_photo_activity;
	}

	@Override
	public void initBottomViews(View view) {

	}

	@Override
	public int getBottomLayoutId() {
		return 0;
	}

	@Override
	public int getTitleResId() {
		return R.string.id_photo_title;
	}

	@Override
	public int getRightLayoutId() {
		return R.layout.common_text_right_view;
	}

	@Override
	public void initRightText(TextView rightTextView) {
		super.initRightText(rightTextView);
		rightTextView.setText(R.string.my_settings);
	}

	/**
	 * Each time the dialog opens it is refilled with the presenter's current dpi, so text left
	 * from an earlier cancelled edit is not kept. The cursor is then moved past the text and focus
	 * requested, so typing can start at once.
	 */
	@Override
	public void onTitleRightClick(View face) {
		inputDialog.show();
		inputDialog.setTitle(R.string.modified_dpi_desc);
		inputDialog.setInputText(String.valueOf(presenter.getDpi(this)));
		inputDialog.getInputEdit().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		inputDialog.getInputEdit().setSelectAllOnFocus(true);
		inputDialog.getInputEdit().setSelection(inputDialog.getInputEdit().getText().length());
		inputDialog.getInputEdit().setFocusable(true);
		inputDialog.getInputEdit().setFocusableInTouchMode(true);
		inputDialog.getInputEdit().requestFocus();
	}

	@Override
	public int getLeftLayoutId() {
		return R.layout.title_left_parent_back_view;
	}

	@Override
	public void onSearchText(String text) {
		presenter.search(text);
	}

	@Override
	public void initContentViews(View container) {
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		adapter = new ItemAdapter(this, 4);
		presenter = new PhotoListPresenterImpl(this);
		inputDialog = new InsertPauseDialog(this);
		
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setAdapter(adapter);
		// The mode set above allows pulling from the start only, so onPullDownToRefresh is the
		// callback that loads data.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getPresenter(IDPhotoActivity.this).loadCache(IDPhotoActivity.this, "id_photo_info.json");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		inputDialog.setListener(this);
		// This must come after listView and presenter are assigned, because the delayed task
		// refreshes the list and the refresh callback calls the presenter.
		refreshAfterDelay();
		
		if(!isAdFree()) {
		}
	}
	
	/**
	 * Clears any refresh still shown, then after 300 ms marks the list as refreshing, which fires
	 * the pull-down listener and loads the cache. new Handler() binds to the calling thread's
	 * looper, so this must be called on the UI thread.
	 */
	public final void refreshAfterDelay() {
		listView.onRefreshComplete();
		// Trigger the pull-to-refresh shortly after the list is laid out
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				IDPhotoActivity.getListView(IDPhotoActivity.this).setRefreshing();
			}
		}, 300);
	}

	// PhotoListView methods
	@Override
	public BaseActivity getActivity() {
		return IDPhotoActivity.this;
	}

	@Override
	public void showItems(List<AdapterItem> list) {
		// Ends the refresh spinner before swapping in the rows, both on the first load and on
		// later pulls.
		listView.onRefreshComplete();
		adapter.setItems(list);
	}

	public void showLoading4() {

	}

	@Override
	public void onPhotoClick(PhotoDataInfo item) {
		Intent intent = new Intent(this, IDPhotoParamsActivity.class);
		intent.putExtra("PhotoDataInfo", item);
		startActivity(intent);
	}

	/**************************-------Static getter-------**************************/
	public static PhotoListPresenter getPresenter(IDPhotoActivity activity) {
		return activity.presenter;
	}
	
	public static PullToRefreshListView getListView(IDPhotoActivity activity) {
		return activity.listView;
	}

	// InsertPauseDialog.OnInsertListener methods
	@Override
	public void onInsert(String input) {
		// Empty input returns at once. Integer.parseInt accepts only whole numbers: "300" sets dpi
		// 300 and redraws the rows through notifyDataSetChanged, while "300.5" or "abc" throws, is
		// caught, and leaves the dpi as it was.
		if(StringUtils.isEmpty(input)) {
			return;
		}
		
		try {
			int dpi = Integer.parseInt(input);
			presenter.setDpi(dpi);
			adapter.notifyDataSetChanged();
		} catch (Throwable e) {
		}
	}

	@Override
	public void onCancel() {

	}

	@Override
	public String getPageName() {
		return "IDPhotoActivity";
	}

}
