/*
 * Edits the settings for one chosen photo entry and hands them on to a preview screen.
 * initContentViews binds the views, creates the presenter and gives it the PhotoDataInfo from the
 * launching intent. From then on the presenter drives the screen through the show methods of
 * IDPhotoView. Button and checkbox events pass the field text back to the presenter as raw strings
 * and leave the conversion to it. When the base class reports a granted permission, the
 * presenter's params are sent on to IDPhotoPreviewActivity.
 */
package com.ixrovan.qdy.app.activity.idphoto.params;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ToastUtils;
import app.log.SdkLog;
import idphoto.presenter.IDPhotoPresenter;
import idphoto.presenter.IDPhotoPresenterImpl;
import idphoto.presenter.IDPhotoView;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.idphoto.PhotoDataInfo;
import com.ixrovan.qdy.app.activity.idphoto.preview.IDPhotoPreviewActivity;

public class IDPhotoParamsActivity extends BaseTitleActivity implements IDPhotoView,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	public IDPhotoPresenter paramsPresenter;

	public EditText inWidthEdit;
	public EditText inHeightEdit;
	public TextView inTypeMmText;
	public TextView inTypePxText;
	public ImageView changeInModeView;
	public CheckBox selectSizeCheckBox;
	
	public EditText outWidthEdit;
	public EditText outHeightEdit;
	public TextView outTypeMmText;
	public TextView outTypePxText;
	public ImageView changeOutModeView;
	public EditText outNumberEdit;
	
	public EditText dpiEdit;
	public CheckBox useGpuCheckBox;
	public CheckBox displayBoxLineCheckBox;
	
	public Button okButton;
	public Button cancelButton;

	@Override
	public int getContentLayoutId() {
		return R.layout.id_photo_params_layout;
	}
	
	@Override
	public int getBottomLayoutId() {
		return 0;
	}

	@Override
	public int getTitleResId() {
		return R.string.id_photo_params_title;
	}

	@Override
	public int getLeftLayoutId() {
		return R.layout.title_left_parent_back_view;
	}

	@Override
	public int getRightLayoutId() {
		return 0;
	}

	@Override
	public void showTitle(String photoTitle) {
		setTitleText(getResources().getString(R.string.id_photo_params_title) + " - " + photoTitle);
	}
	
	@Override
	public void initContentViews(View contentView) {
		// The presenter is created first because the checkbox listener, the buttons and the intent
		// data below all depend on it.
		paramsPresenter = new IDPhotoPresenterImpl(this);

		inWidthEdit = (EditText) findViewById(R.id.in_width_et);
		inHeightEdit = (EditText) findViewById(R.id.in_height_et);
		inTypeMmText = (TextView) findViewById(R.id.in_type_mm);
		inTypePxText = (TextView) findViewById(R.id.in_type_px);
		changeInModeView = (ImageView) findViewById(R.id.changInMode);
		selectSizeCheckBox = (CheckBox) findViewById(R.id.select_size_cb);
		
		outWidthEdit = (EditText) findViewById(R.id.out_width_et);
		outHeightEdit = (EditText) findViewById(R.id.out_height_et);
		outTypeMmText = (TextView) findViewById(R.id.out_type_mm);
		outTypePxText = (TextView) findViewById(R.id.out_type_px);
		changeOutModeView = (ImageView) findViewById(R.id.changOutMode);
		outNumberEdit = (EditText) findViewById(R.id.out_number_et);
		
		dpiEdit = (EditText) findViewById(R.id.dpi_et);
		useGpuCheckBox = (CheckBox) findViewById(R.id.use_gpu_cb);
		displayBoxLineCheckBox = (CheckBox) findViewById(R.id.is_display_box_line_cb);
		
		okButton = (Button) findViewById(R.id.ok_btn);
		cancelButton = (Button) findViewById(R.id.cancel_btn);


		// Listeners are attached before the intent checks, so the buttons still work when no photo
		// data arrives and the method returns early.
		changeInModeView.setOnClickListener(this);
		changeOutModeView.setOnClickListener(this);
		selectSizeCheckBox.setOnCheckedChangeListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		if (getIntent() == null) {
			SdkLog.error("IDPhotoParamsActivity", "initContentViews | getIntent() == null, so return.");
			return;
		}

		// The key matches the one IDPhotoActivity uses when it starts this screen. If the extra is
		// missing, the presenter never receives photo data.
		PhotoDataInfo photoDataInfo = getIntent().getParcelableExtra("PhotoDataInfo");
		if (null == photoDataInfo) {
			SdkLog.error("IDPhotoParamsActivity", "initContentViews | photoDataInfo == null, so return.");
			return;
		}

		paramsPresenter.setPhotoData(photoDataInfo);
		
		if(!isAdFree()) {
		}
	}
	
	@Override
	public void onTitleRightClick(View face) {

	}

	@Override
	public void showPaintPhotoNum(int num) {
		outNumberEdit.setText(String.valueOf(num));
	}

	@Override
	public void showDpi(int dpi) {
		dpiEdit.setText(String.valueOf(dpi));
	}

	/**
	 * Shows the px_auto_calculate message, makes only the pixel label visible and fills both input
	 * fields. In these four methods each mm/px label pair is always left with exactly one label
	 * visible.
	 */
	@Override
	public void showInPixelSize(int width, int height) {
		ToastUtils.showShortRes(this, R.string.px_auto_calculate);

		inTypeMmText.setVisibility(View.GONE);
		inTypePxText.setVisibility(View.VISIBLE);

		inWidthEdit.setText(String.valueOf(width));
		inHeightEdit.setText(String.valueOf(height));
	}
	
	@Override
	public void showOutPixelSize(int width, int height) {
		ToastUtils.showShortRes(this, R.string.px_auto_calculate);

		outTypeMmText.setVisibility(View.GONE);
		outTypePxText.setVisibility(View.VISIBLE);

		outWidthEdit.setText(String.valueOf(width));
		outHeightEdit.setText(String.valueOf(height));
	}

	@Override
	public void showInMmSize(int width, int height) {
		inTypeMmText.setVisibility(View.VISIBLE);
		inTypePxText.setVisibility(View.GONE);

		inWidthEdit.setText(String.valueOf(width));
		inHeightEdit.setText(String.valueOf(height));
	}
	
	@Override
	public void showOutMmSize(int width, int height) {
		outTypeMmText.setVisibility(View.VISIBLE);
		outTypePxText.setVisibility(View.GONE);

		outWidthEdit.setText(String.valueOf(width));
		outHeightEdit.setText(String.valueOf(height));
	}

	/**
	 * The other show methods set views directly, so they must run on the UI thread; this one goes
	 * through ToastUtils.showOnUiThread instead.
	 */
	@Override
	public void showError(String errorString) {
		ToastUtils.showOnUiThread(IDPhotoParamsActivity.this, errorString,
				true);
	}

	@Override
	public void showUserOriSize(boolean isCheck) {
		selectSizeCheckBox.setChecked(isCheck);
		
		inWidthEdit.setEnabled(!isCheck);
		inHeightEdit.setEnabled(!isCheck);
		
		if (isCheck) {
			inWidthEdit.setBackground(getResources().getDrawable(R.drawable.disable_input_bg));
			inHeightEdit.setBackground(getResources().getDrawable(R.drawable.disable_input_bg));
		} else {
			inWidthEdit.setBackground(getResources().getDrawable(R.drawable.input_bg));
			inHeightEdit.setBackground(getResources().getDrawable(R.drawable.input_bg));
		}
	}

	/**
	 * The cancel button does not call this directly; it asks the presenter through
	 * onCancelClicked.
	 */
	@Override
	public void onCancel() {
		finish();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == selectSizeCheckBox) {
			paramsPresenter.toggleUserOriSize();
		}
	}
	
	@Override
	public void onClick(View v) {
		String inWidth = inWidthEdit.getText().toString();
		String inHeight = inHeightEdit.getText().toString();
		String outWidth = outWidthEdit.getText().toString();
		String outHeight = outHeightEdit.getText().toString();
		
		if(v == okButton) {
			String number = outNumberEdit.getText().toString();
			String dpi = dpiEdit.getText().toString();
			paramsPresenter.onOkClicked(inWidth, inHeight, outWidth, outHeight, number, dpi, useGpuCheckBox.isChecked(), displayBoxLineCheckBox.isChecked());
		} else if(v == cancelButton) {
			paramsPresenter.onCancelClicked();
		} else if(v == changeInModeView) {
			paramsPresenter.onInputSizeChanged(inWidth, inHeight);
		} else if(v == changeOutModeView) {
			paramsPresenter.onOutputSizeChanged(outWidth, outHeight);
		}
	}
	
	@Override
	public void onPermissionGranted() {
		super.onPermissionGranted();
		
		Intent intent = new Intent(this, IDPhotoPreviewActivity.class);
		intent.putExtra("PhotoDataInfo", paramsPresenter.getParams());
		startActivity(intent);
	}
	
	@Override
	public void showPermissionRejected() {
		super.showPermissionRejected();
		ToastUtils.showRes(this, R.string.permission_reject, true);
	}
	
	@Override
	public BaseActivity getActivity() {
		return IDPhotoParamsActivity.this;
	}

	@Override
	public String getPageName() {
		return "IDPhotoParamsActivity";
	}

	@Override
	public void initBottomViews(View container) {
		
	}
}
