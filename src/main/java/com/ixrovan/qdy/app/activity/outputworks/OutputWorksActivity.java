/*
 * Shows an export in progress and its result for a works passed as the "buyWorksInfo" parcel.
 * initContentViews binds the views, creates the presenter, hands it the info and starts the output
 * at once. The presenter then reports back through the OutputView methods: start, progress, order
 * id, path, size, success, stop or error. The share button is hidden when output starts and shown
 * again on success. The output path is stored in the presenter, where the share popup reads it
 * later, and onDestroy cancels the presenter.
 */
package com.ixrovan.qdy.app.activity.outputworks;

import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksInfo;

import app.common.ToastUtils;
import app.export.popup.ExportPopView;
import app.log.SdkLog;
import app.output.OutputView;
import app.output.OutputWorksPresenter;

/**
 * Export screen for a bought works: encodes the order's audio to MP3 as soon as it opens, then
 * shows the order id, the file's path and size, and lets the user share the file.
 */
public class OutputWorksActivity extends BaseTitleActivity implements OutputView, View.OnClickListener {

    public OutputWorksPresenter presenter;
    public TextView orderIdText;
    public TextView statusText;
    public TextView pathText;
    public TextView sizeText;
    public View shareButton;
    public ExportPopView exportPopView;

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
        return R.layout.output_works_activity;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public int getTitleResId() {
        return R.string.output_works_title;
    }

    @Override
    public void initContentViews(View view) {
        orderIdText = findViewById(R.id.output_order_id_tv);
        statusText = findViewById(R.id.output_status_tv);
        pathText = findViewById(R.id.output_path_tv);
        sizeText = findViewById(R.id.output_size_tv);
        shareButton = findViewById(R.id.output_share_btn);
        shareButton.setOnClickListener(this);
        exportPopView = new ExportPopView(this);
        presenter = new OutputWorksPresenter(this);
        BuyWorksInfo info = getIntent().getParcelableExtra("buyWorksInfo");
        // Without the parcel there is nothing to export, so the screen logs and closes before the
        // output starts; the presenter already exists, so onDestroy's cancel still has an object.
        if (info == null) {
            SdkLog.error("OutputWorksActivity", "initContentViews | buyWorksInfo is null, so finish.");
            finish();
            return;
        }
        presenter.prepareOutput(info);
        // The presenter is given the order first and only then asked to start.
        presenter.startOutput();
    }

    @Override
    public void initBottomViews(View view) {
    }

    @Override
    public void onClick(View v) {
        if (v == shareButton) {
            // Path and title are read from the presenter at tap time, so they match the last path
            // stored by showOutputPath.
            exportPopView.setData(presenter.getOutputPath(), presenter.getWorksTitle());
            exportPopView.showAt(v);
        }
    }

    @Override
    public void showOutputStart() {
        shareButton.setVisibility(View.GONE);
        // Resets the status label to 0 as soon as output starts.
        updateProgress(0, 100);
    }

    @Override
    public void updateProgress(int progress, int totalItems) {
        // The label shows progress as text filled into the output_works_doing string.
        statusText.setText(getString(R.string.output_works_doing, String.valueOf(progress)));
    }

    @Override
    public void showStopped() {
        statusText.setText("");
    }

    @Override
    public void showOutputSuccess() {
        statusText.setText(R.string.output_works_success);
        shareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String code, String msg) {
        SdkLog.error("OutputWorksActivity", "showError | code = " + code + ", msg = " + msg);
        // The message goes both into the status line and into a short toast.
        statusText.setText(msg);
        ToastUtils.showShort(this, msg);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void showOrderId(String orderId) {
        orderIdText.setText(getString(R.string.output_works_order, orderId));
    }

    @Override
    public void showOutputPath(String outputPath) {
        // Stores the path in the presenter before asking it for a display form; an empty display
        // path falls back to the raw path.
        presenter.setOutputPath(outputPath);
        String displayPath = presenter.getDisplayPath();
        pathText.setText(displayPath.isEmpty() ? outputPath : displayPath);
    }

    @Override
    public void showOutputSize(long fileSize) {
        // Formatter turns the byte count into short text such as "2.35 MB".
        sizeText.setText(getString(R.string.output_works_size, Formatter.formatFileSize(this, fileSize)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null if initContentViews never ran, hence the check.
        if (presenter != null) {
            presenter.cancel();
        }
    }

    @Override
    public String getPageName() {
        return "OutputWorksActivity";
    }
}
