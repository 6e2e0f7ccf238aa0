/*
 * Shows an ID photo preview against a chosen background colour and saves it, acting as the view
 * half of a presenter pair. initContentViews creates the presenter and dialogs and binds the
 * views. If the launch intent carries IDPhotoParams under "PhotoDataInfo", it hands them to the
 * presenter. Taps on the title's right text, the preview area, the colour swatches and the save
 * button go to the presenter, which answers through the IdPhotoPreviewView callbacks here. Those
 * callbacks toggle the progress dialog, display the bitmaps, show toasts or show the save tip.
 * Activity results are also passed to the presenter, and onDestroy cancels it.
 */
package com.ixrovan.qdy.app.activity.idphoto.preview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.idphoto.params.IDPhotoParams;
import com.ixrovan.qdy.app.activity.vippay.VipPayActivity;

import app.biz.ad.AdConfigHelper;
import app.image2.ImageLoaderProvider;
import app.tts.dialog.ConfirmDialog;
import app.tts.dialog.TipDialog;
import app.idphoto.preview.IdPhotoPreviewPresenter;
import app.idphoto.preview.IdPhotoPreviewPresenterImpl;
import app.idphoto.preview.IdPhotoPreviewView;
import app.common.ToastUtils;
import app.log.SdkLog;

public class IDPhotoPreviewActivity extends BaseTitleActivity implements IdPhotoPreviewView, View.OnClickListener {
    /**
     * Created in initContentViews. onClick, onActivityResult, onTitleRightClick and onDestroy all
     * call it without a null check, so they rely on that setup having run first.
     */
    public IdPhotoPreviewPresenter presenter;
    /**
     * Shown after a successful save, with the saved file path formatted into its text.
     */
    public TipDialog saveTipDialog;
    /**
     * Pressing OK opens the VIP payment screen. The listener is attached only when the launch
     * intent carries photo params.
     */
    public ConfirmDialog payDialog;
    public View previewContainer;
    public Group addPhotoGroup;
    public ImageView srcImage;
    public ImageView printImage;
    /**
     * Each colour has a tappable container and an inner view. Only the selected colour's inner
     * view is VISIBLE, which marks the current choice; onClick keeps exactly one of the eight
     * visible.
     */
    public View greyContainer;
    public View greyView;
    public View blackContainer;
    public View blackView;
    public View redContainer;
    public View redView;
    public View whiteContainer;
    public View whiteView;
    public View blueContainer;
    public View blueView;
    public View greenContainer;
    public View greenView;
    public View yellowContainer;
    public View yellowView;
    public View purpleContainer;
    public View purpleView;
    public View saveBitmapButton;

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public String getPageName() {
        return "IDPhotoPreviewActivity";
    }

    @Override
    public void onTitleRightClick(View v) {
        presenter.pickImage();
    }

    @Override
    public void onPreviewReady(Bitmap bitmap, Bitmap printBitmap) {
        // Closes the spinner opened by onLoadStart or onProcessStart, then hides the add-photo
        // prompt because a photo now exists. The first bitmap goes into srcImage and the second
        // into printImage.
        dismissProgressDialog();
        addPhotoGroup.setVisibility(View.GONE);
        ImageLoaderProvider.getImageLoader().display(this, bitmap, srcImage);
        ImageLoaderProvider.getImageLoader().display(this, printBitmap, printImage);
    }

    @Override
    public void onLoadStart() {
        showProgressDialog();
    }

    @Override
    public void onSaveSuccess(String path) {
        dismissProgressDialog();
        saveTipDialog.show();
        // The save_photo_tip resource is a format string, and String.format substitutes the saved
        // path into its placeholder.
        saveTipDialog.setContentHtml(
                String.format(getResources().getString(R.string.save_photo_tip), path));
        // The full-screen ad appears only when shouldShowAd allows it; otherwise the method ends
        // after the tip dialog.
        if (!shouldShowAd()) {
            return;
        }
        AdConfigHelper.getInstance().showFullScreenAd(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.id_photo_preview_activity;
    }

    @Override
    public int getBottomLayoutId() {
        // Returns 0, so no bottom layout is supplied, and initBottomViews has nothing to bind.
        return 0;
    }

    @Override
    public void initBottomViews(View view) {

    }

    @Override
    public int getTitleResId() {
        return R.string.id_photo_preview_title;
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_back_view;
    }

    @Override
    public int getRightLayoutId() {
        return R.layout.common_text_right_view;
    }

    @Override
    public void setTitle(String title) {
        // Prefixes the fixed page title. For example, a passed title "2 inch" becomes "<page
        // title> - 2 inch".
        String id_photo_preview_title = getResources().getString(R.string.id_photo_preview_title);
        setTitleText(id_photo_preview_title + " - " + title);
    }

    @Override
    public void initContentViews(View parent) {
        // Order matters here: dialogs, views and click listeners are all set up before the intent
        // checks. An early return below therefore still leaves a clickable screen, but the
        // presenter gets no params, payDialog gets no listener and no ad is shown.
        presenter = new IdPhotoPreviewPresenterImpl(this);
        saveTipDialog = new TipDialog(this);
        payDialog = new ConfirmDialog(this);
        previewContainer = findViewById(R.id.preview_container);
        addPhotoGroup = findViewById(R.id.add_photo_group);
        srcImage = findViewById(R.id.srcImg);
        printImage = findViewById(R.id.printImg);
        greyContainer = findViewById(R.id.grey_container);
        greyView = findViewById(R.id.grey_view);
        blackContainer = findViewById(R.id.black_container);
        blackView = findViewById(R.id.black_view);
        redContainer = findViewById(R.id.red_container);
        redView = findViewById(R.id.red_view);
        whiteContainer = findViewById(R.id.white_container);
        whiteView = findViewById(R.id.white_view);
        blueContainer = findViewById(R.id.blue_container);
        blueView = findViewById(R.id.blue_view);
        greenContainer = findViewById(R.id.green_container);
        greenView = findViewById(R.id.green_view);
        yellowContainer = findViewById(R.id.yellow_container);
        yellowView = findViewById(R.id.yellow_view);
        purpleContainer = findViewById(R.id.purple_container);
        purpleView = findViewById(R.id.purple_view);
        saveBitmapButton = findViewById(R.id.save_bitmap_btn);
        previewContainer.setOnClickListener(this);
        greyContainer.setOnClickListener(this);
        blackContainer.setOnClickListener(this);
        redContainer.setOnClickListener(this);
        whiteContainer.setOnClickListener(this);
        blueContainer.setOnClickListener(this);
        greenContainer.setOnClickListener(this);
        yellowContainer.setOnClickListener(this);
        purpleContainer.setOnClickListener(this);
        saveBitmapButton.setOnClickListener(this);
        if (getIntent() == null) {
            SdkLog.error("IDPhotoPreviewActivity", "initContentViews | getIntent() == null, so return.");
            return;
        }
        // The key "PhotoDataInfo" must match the one the launching screen used for its Parcelable
        // extra.
        IDPhotoParams params = getIntent().getParcelableExtra("PhotoDataInfo");
        if (params == null) {
            SdkLog.error("IDPhotoPreviewActivity", "initContentViews | photoParams == null, so return.");
            return;
        }
        payDialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onOk() {
                // Slide animation is switched off only for this one startActivity, so the payment
                // screen opens without it. It is then restored for later transitions.
                setUseSlideAnimation(false);
                startActivity(VipPayActivity.class);
                setUseSlideAnimation(true);
            }

            @Override
            public void onCancel() {
            }
        });
        // Params reach the presenter only after both null checks pass; with a null intent or
        // extra, setParams is never called.
        presenter.setParams(params);
        if (!shouldShowAd()) {
            return;
        }
        AdConfigHelper.getInstance().showFullScreenAd(this);
    }

    @Override
    public void initRightText(TextView textView) {
        super.initRightText(textView);
        // The right title text reads as local photos. Tapping it calls pickImage, just as tapping
        // the preview area does.
        textView.setText(R.string.local_photos);
    }

    @Override
    public void showError(String text) {
        // Every failure callback closes the progress dialog first, so the spinner never outlives
        // the error toast.
        dismissProgressDialog();
        ToastUtils.showOnUiThread(this, text, true);
    }

    @Override
    public void onUserInfoFailed() {
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.request_data_failed);
    }

    @Override
    public void onProcessStart() {
        showProgressDialog();
    }

    @Override
    public void showSaveError(String text) {
        dismissProgressDialog();
        ToastUtils.showOnUiThread(this, text, true);
    }

    @Override
    public void onSaveStart() {
        showProgressDialog();
    }

    @Override
    public void onActivityResult(int i, int i2, @Nullable Intent intent) {
        super.onActivityResult(i, i2, intent);
        // All request and result codes go to the presenter unchanged; this activity itself
        // inspects none of them.
        presenter.onActivityResult(i, i2, intent);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference against the stored fields. Each colour branch shows its
        // own marker, hides the other seven, then passes an index: grey -1, black 0, red 1, white
        // 2, blue 3, green 4, yellow 5, purple 6. Adding a colour means adding a GONE line to
        // every branch and picking an index the presenter understands.
        if (view == previewContainer) {
            presenter.pickImage();
        } else if (view == greyContainer) {
            greyView.setVisibility(View.VISIBLE);
            blackView.setVisibility(View.GONE);
            redView.setVisibility(View.GONE);
            whiteView.setVisibility(View.GONE);
            blueView.setVisibility(View.GONE);
            greenView.setVisibility(View.GONE);
            yellowView.setVisibility(View.GONE);
            purpleView.setVisibility(View.GONE);
            presenter.changeBgColor(-1);
        } else if (view == blackContainer) {
            blackView.setVisibility(View.VISIBLE);
            greyView.setVisibility(View.GONE);
            redView.setVisibility(View.GONE);
            whiteView.setVisibility(View.GONE);
            blueView.setVisibility(View.GONE);
            greenView.setVisibility(View.GONE);
            yellowView.setVisibility(View.GONE);
            purpleView.setVisibility(View.GONE);
            presenter.changeBgColor(0);
        } else if (view == redContainer) {
            redView.setVisibility(View.VISIBLE);
            blackView.setVisibility(View.GONE);
            greyView.setVisibility(View.GONE);
            whiteView.setVisibility(View.GONE);
            blueView.setVisibility(View.GONE);
            greenView.setVisibility(View.GONE);
            yellowView.setVisibility(View.GONE);
            purpleView.setVisibility(View.GONE);
            presenter.changeBgColor(1);
        } else if (view == whiteContainer) {
            whiteView.setVisibility(View.VISIBLE);
            redView.setVisibility(View.GONE);
            blackView.setVisibility(View.GONE);
            greyView.setVisibility(View.GONE);
            blueView.setVisibility(View.GONE);
            greenView.setVisibility(View.GONE);
            yellowView.setVisibility(View.GONE);
            purpleView.setVisibility(View.GONE);
            presenter.changeBgColor(2);
        } else if (view == blueContainer) {
            blueView.setVisibility(View.VISIBLE);
            whiteView.setVisibility(View.GONE);
            redView.setVisibility(View.GONE);
            blackView.setVisibility(View.GONE);
            greyView.setVisibility(View.GONE);
            greenView.setVisibility(View.GONE);
            yellowView.setVisibility(View.GONE);
            purpleView.setVisibility(View.GONE);
            presenter.changeBgColor(3);
        } else if (view == greenContainer) {
            greenView.setVisibility(View.VISIBLE);
            blueView.setVisibility(View.GONE);
            whiteView.setVisibility(View.GONE);
            redView.setVisibility(View.GONE);
            blackView.setVisibility(View.GONE);
            greyView.setVisibility(View.GONE);
            yellowView.setVisibility(View.GONE);
            purpleView.setVisibility(View.GONE);
            presenter.changeBgColor(4);
        } else if (view == yellowContainer) {
            yellowView.setVisibility(View.VISIBLE);
            greenView.setVisibility(View.GONE);
            blueView.setVisibility(View.GONE);
            whiteView.setVisibility(View.GONE);
            redView.setVisibility(View.GONE);
            blackView.setVisibility(View.GONE);
            greyView.setVisibility(View.GONE);
            purpleView.setVisibility(View.GONE);
            presenter.changeBgColor(5);
        } else if (view == purpleContainer) {
            purpleView.setVisibility(View.VISIBLE);
            yellowView.setVisibility(View.GONE);
            greenView.setVisibility(View.GONE);
            blueView.setVisibility(View.GONE);
            whiteView.setVisibility(View.GONE);
            redView.setVisibility(View.GONE);
            blackView.setVisibility(View.GONE);
            greyView.setVisibility(View.GONE);
            presenter.changeBgColor(6);
        } else if (view == saveBitmapButton) {
            // Saving goes through the presenter's user check. Its outcome returns as onSaveStart,
            // then onSaveSuccess, showSaveError or onUserInfoFailed.
            presenter.checkUserAndSave();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending work when the screen is destroyed.
        presenter.cancel();
    }
}
