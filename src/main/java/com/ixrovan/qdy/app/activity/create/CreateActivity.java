/*
 * Screen where the user types text, picks a speaker and background music, inserts pause tags and
 * starts a preview. The activity is the view for CreatePresenter: it forwards clicks and text
 * changes to the presenter and draws what the presenter sends back through the CreateView
 * callbacks. initContentViews must run first, because it binds the views, builds the dialogs,
 * creates the presenter and wires every listener. Picker results arrive in onActivityResult,
 * preview preparation reports progress through the onPreview callbacks, and hideProgress opens
 * PreviewActivity.
 */
package com.ixrovan.qdy.app.activity.create;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.StringUtils;
import app.common.ToastUtils;
import app.log.SdkLog;
import app.prefs.PreferenceHelper;
import app.util2.AppUtils;
import app.download.DownloadTag;
import app.image2.ImageLoaderProvider;
import app.tts.dialog.BgMusicProtocolDialog;
import app.tts.dialog.ConfirmDialog;
import app.tts.dialog.InsertPauseUtils;
import app.tts.dialog.ResPrepareDialog;
import app.tts.dialog.TtsParamsDialog;
import app.create.CreateDataImpl;
import app.create.CreatePresenter;
import app.create.CreateView;
import app.bgmusic.preview.PreviewUtils;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.preview.PreviewActivity;
import com.ixrovan.qdy.app.activity.view.SimpleEditText;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

import java.io.File;

public class CreateActivity extends BaseTitleActivity implements View.OnClickListener, CreateView {

    /**
     * Created in initContentViews. The anonymous listeners reach it through the static
     * getPresenter accessor.
     */
    public CreatePresenter presenter;
    public View bgMusicParent;
    public View speakerParent;
    public TextView bgMusicNameText;
    public TextView speakerNameText;
    public SimpleEditText contentEditText;
    public TextView insertPauseView;
    public View clearView;
    public View createTipView;
    public TextView wordNumberTipText;
    /**
     * Kept in a field so onDestroy can remove the same watcher instance that was added.
     */
    public TextWatcher textWatcher;
    public View startPreviewView;
    /**
     * Shows the percentage while a preview source is prepared. It is opened by onPreviewStart and
     * closed on completion or error.
     */
    public ResPrepareDialog progressDialog3;
    public ConfirmDialog confirmClearDialog;
    public TtsParamsDialog paramsDialog;
    public ImageView speakerIconView;
    public ImageView bgMusicIconView;
    public BgMusicProtocolDialog createTipDialog;

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public String getPageName() {
        return "CreateActivity";
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_back_view;
    }

    @Override
    public int getRightLayoutId() {
        return R.layout.tts_params_right_parent_view;
    }

    @Override
    public int getTitleResId() {
        return R.string.home_create;
    }

    @Override
    public void onTitleRightClick(View view) {
        // The right title button asks the presenter for the current effect values, and the
        // presenter answers through setEffectParams.
        presenter.showEffectParams();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.create_activity;
    }

    @Override
    public void initContentViews(View contentLayout) {
        bgMusicParent = findViewById(R.id.bg_music_parent);
        speakerParent = findViewById(R.id.speaker_parent);
        bgMusicNameText = (TextView) findViewById(R.id.bgMusicName);
        speakerNameText = (TextView) findViewById(R.id.speakerName);
        contentEditText = (SimpleEditText) findViewById(R.id.content);
        insertPauseView = (TextView) findViewById(R.id.insert_pause);
        clearView = findViewById(R.id.clear);
        createTipView = findViewById(R.id.create_tip_tv);
        wordNumberTipText = (TextView) findViewById(R.id.input_word_number_tip);
        startPreviewView = findViewById(R.id.start_preview);
        speakerIconView = (ImageView) findViewById(R.id.speakerIcon);
        bgMusicIconView = (ImageView) findViewById(R.id.bgMusicIcon);
        // Each dialog is built once here and reused every time it is shown.
        progressDialog3 = new ResPrepareDialog(this);
        confirmClearDialog = new ConfirmDialog(this);
        paramsDialog = new TtsParamsDialog(this);
        contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();
        // Fills the insert_pause format string with "0.5", so the label shows the pause length
        // that the button inserts.
        insertPauseView.setText(String.format(getResources().getString(R.string.insert_pause), "0.5"));
        textWatcher = createTextWatcher();
        contentEditText.addTextChangedListener(textWatcher);
        bgMusicParent.setOnClickListener(this);
        speakerParent.setOnClickListener(this);
        insertPauseView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        createTipView.setOnClickListener(this);
        startPreviewView.setOnClickListener(this);
        // Passed unchanged to the presenter. It is false when the launching intent has no such
        // extra.
        boolean flag = getIntent().getBooleanExtra("isHaveCreateDataObj", false);
        presenter = new CreatePresenter(this, flag);
        // Draws the word count tip for empty input up front, because the watcher only reports
        // after the text changes.
        presenter.showInputCount("");
        presenter.initData();
        // NOTES: to show tip dialog for create tip
        PreferenceHelper preferences = PreferenceHelper.get("QDY_PREFERENCE_v1");
        // An empty value means the tip was never acknowledged, so it is shown on this launch.
        String status = preferences.getString("key_create_tip", "");
        createTipDialog = new BgMusicProtocolDialog(this);
        if (StringUtils.isEmpty(status)) {
            showCreateTip();
        }
        // The listener is set right after show(), but the user cannot tap before this method
        // returns on the main thread, so the first OK is still recorded.
        createTipDialog.setListener(new BgMusicProtocolDialog.OnOkListener() {
            @Override
            public void onOk() {
                PreferenceHelper preferences = PreferenceHelper.get("QDY_PREFERENCE_v1");
                // Storing "yes" makes the status non-empty, so later launches skip the automatic
                // tip.
                preferences.putString("key_create_tip", "yes");
            }
        });
        confirmClearDialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onOk() {
                // Clearing the text also fires the watcher, so the word count tip refreshes
                // without an extra call.
                getContentEditText(CreateActivity.this).setText("");
            }

            @Override
            public void onCancel() {
            }
        });
        paramsDialog.setListener(new TtsParamsDialog.OnParamsConfirmListener() {

            @Override
            public void onParamsConfirm(int speed, int intonation, int bgMusicVolume, int volume) {
                getPresenter(CreateActivity.this).saveEffectParams(speed, intonation, bgMusicVolume, volume);
            }
        });
        /*
         * 监听虚拟按键
         */
        contentEditText.setSoftKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_DOWN is handled, so each delete press triggers resetView once
                // instead of twice.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    SdkLog.debug("InsertPauseDialog", "onKey | DEL_KEY");
                    getPresenter(CreateActivity.this).resetView();
                }
                // Returning false lets the edit text still perform the normal delete.
                return false;
            }
        });
    }

    /**
     * Only afterTextChanged does real work: it passes the whole current text to the presenter,
     * which recomputes the count. The other two callbacks only log.
     */
    public final TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                SdkLog.debug("CreateActivity", "beforeTextChanged | s = " + charSequence + ", start = " + start + ", count = " + count + ", after = " + after);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                SdkLog.debug("CreateActivity", "onTextChanged | s = " + charSequence + ", start = " + start + ", count = " + count + ", before = " + before);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                SdkLog.debug("CreateActivity", "afterTextChanged | s = " + editable);
                getPresenter(CreateActivity.this).showInputCount(editable.toString());
            }
        };
    }

    /**
     * Static accessors let the anonymous listeners read the fields, as in
     * getPresenter(CreateActivity.this).
     */
    public static CreatePresenter getPresenter(CreateActivity activity) {
        return activity.presenter;
    }

    public static SimpleEditText getContentEditText(CreateActivity activity) {
        return activity.contentEditText;
    }

    /**
     * Shows the dialog first and then fills in its button, title and content text.
     */
    public final void showCreateTip() {
        createTipDialog.show();
        createTipDialog.setButtonText(R.string.i_know);
        createTipDialog.setTitle(R.string.create_tip);
        createTipDialog.setContentText(R.string.create_tip_content);
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public void initBottomViews(View bottomContent) {

    }

    /**
     * Dispatches by view identity against the fields bound in initContentViews. Views not listed
     * are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == bgMusicParent) {
            presenter.openBgMusicPage();
        } else if (view == speakerParent) {
            presenter.openSpeakerPage();
        } else if (view == startPreviewView) {
            // Login is checked only when PreviewUtils requires it. A false checkLogin aborts the
            // preview.
            if(PreviewUtils.isNeedLogin()){
                if(!checkLogin()){
                    return;
                }
            }
            String input = contentEditText.getText().toString();
            // Whitespace-only input counts as empty: "   " trims to "" and gets the toast instead
            // of a preview.
            if (StringUtils.isEmpty(input) || StringUtils.isEmpty(input.trim())) {
                ToastUtils.showShortRes(this, R.string.no_input_any_content);
                return;
            }
            presenter.clickStartPreview(input);
        } else if (view == insertPauseView) {
            presenter.showText(InsertPauseUtils.getPauseTag());
        } else if (view == clearView) {
            presenter.reloadView();
        } else if (view == createTipView) {
            showCreateTip();
        }
    }

    @Override
    public void showDefaultSpeaker() {
        String text = contentEditText.getText().toString();
        int editPos = contentEditText.getSelectionStart();
        int[] result = InsertPauseUtils.findPauseTag(text, editPos - 1);
        if (result != null) {
            contentEditText.getText().delete(result[0], result[1]);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the watcher so later text changes no longer reach the presenter.
        contentEditText.removeTextChangedListener(textWatcher);
    }

    @Override
    public void refresh() {
        if (StringUtils.isEmpty(contentEditText.getText().toString())) {
            ToastUtils.showShortRes(this, R.string.input_content_is_empty);
            return;
        }
        confirmClearDialog.show();
        confirmClearDialog.setContentText(R.string.confirm_clear_input_content);
    }

    @Override
    public void showSpeaker(SpeakerInfo data) {
        if (data != null) {
            String text = DownloadTag.getNameFromTag(data.getSpeakerName());
            // The emotion description is appended only when the emotion catalog is non-empty,
            // giving for example "Name - desc".
            String emoText = StringUtils.isEmpty(data.getEmoCatalog()) ? "" : (" - " + data.getEmoDesc());
            speakerNameText.setText(text + emoText);
            ImageLoaderProvider.getImageLoader().loadImage(this, data.getSpeakerImgUri(), R.mipmap.robot, speakerIconView);
        } else {
            // With no speaker, an empty URI is passed so that the robot drawable is shown.
            ImageLoaderProvider.getImageLoader().loadImage(this, "", R.mipmap.robot, speakerIconView);
        }
    }

    @Override
    public void onPreviewStart(File previewSource) {
        progressDialog3.show();
        progressDialog3.setProgress(0 + "%");
    }

    @Override
    public void onPreviewProgress(File previewSource, long readBytes, long totalBytes) {
        // Converts bytes read against the total into the percentage text shown in the dialog.
        progressDialog3.setProgress(AppUtils.calculatePercent(readBytes, totalBytes) + "%");
    }

    @Override
    public void onPreviewComplete(File previewSource) {
        progressDialog3.dismiss();
    }

    @Override
    public void onPreviewError(File previewSource, String code, String message) {
        progressDialog3.dismiss();
        // Any error closes the progress dialog and shows a single generic failure toast. The code
        // and message are not displayed.
        ToastUtils.showShortRes(this, R.string.prepare_failed);
    }

    @Override
    public void showContent(String inputString) {
        // Replaces the whole content, unlike showContentText, which inserts at the cursor.
        contentEditText.setText(inputString);
    }

    @Override
    public void showContentText(String inputText) {
        // Inserts at the selection start, so a pause tag lands where the cursor is.
        int start = contentEditText.getSelectionStart();
        contentEditText.getText().insert(start, inputText);
    }

    @Override
    public void showEmptyContentTip() {
        ToastUtils.showShortRes(this, R.string.no_input_any_content);
    }

    @Override
    public void showSpeakerEmpty() {
        ToastUtils.showShortRes(this, R.string.please_select_speaker);
    }

    @Override
    public void showBgMusicEmpty() {
        ToastUtils.showShortRes(this, R.string.please_select_bg_music);
    }

    @Override
    public void showContentCountTip(String tipText) {
        wordNumberTipText.setText(tipText);
    }

    @Override
    public void setEffectParams(int speed, int intonation, int bgMusicVolume, int speakerVolume) {
        // The dialog is shown before the four values are set. Confirming it sends them back
        // through saveEffectParams.
        paramsDialog.show();
        paramsDialog.setSpeed(speed);
        paramsDialog.setIntonation(intonation);
        paramsDialog.setBgMusicVolume(bgMusicVolume);
        paramsDialog.setVolume(speakerVolume);
    }

    @Override
    public void hideProgress() {
        startActivity(PreviewActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NOTES: 处理背景音的选择
        if (requestCode == 1) {
            if (resultCode == 2) {
                SdkLog.debug("CreateActivity", "onActivityResult | current select is bg music");
                BgMusicInfo bgMusicInfo = CreateDataImpl.getInstance().getCreateInfo().getBgMusic();
                // false means a single choice, so the name is shown without a trailing ellipsis.
                presenter.setBgMusic(bgMusicInfo, false);
                if (bgMusicInfo != null) {
                    ImageLoaderProvider.getImageLoader().loadImage(this, bgMusicInfo.getBgMusicImgUri(), R.mipmap.bg_music, bgMusicIconView);
                } else {
                    ImageLoaderProvider.getImageLoader().loadImage(this, "", R.mipmap.bg_music, bgMusicIconView);
                }
            }
            // NOTES: 处理发言人的选择
            else if (resultCode == 3) {
                SdkLog.debug("CreateActivity", "onActivityResult | current select is speaker");
                SpeakerInfo speakerInfo = data.getParcelableExtra("speaker_info");
                presenter.saveSpeaker(speakerInfo);
                if (speakerInfo != null) {
                    ImageLoaderProvider.getImageLoader().loadImage(this, speakerInfo.getSpeakerImgUri(), R.mipmap.robot, speakerIconView);
                } else {
                    ImageLoaderProvider.getImageLoader().loadImage(this, "", R.mipmap.robot, speakerIconView);
                }
            }
            // NOTES: 处理背景音的多选
            else if (resultCode == 4) {
                SdkLog.debug("CreateActivity", "onActivityResult | current multi select is bg music");
                BgMusicInfo bgMusicInfo = CreateDataImpl.getInstance().getCreateInfo().getBgMusic();
                // true makes showBgMusic append "..." to the name to mark several selected tracks.
                presenter.setBgMusic(bgMusicInfo, true);
                if (bgMusicInfo != null) {
                    ImageLoaderProvider.getImageLoader().loadImage(this, bgMusicInfo.getBgMusicImgUri(), R.mipmap.bg_music, bgMusicIconView);
                } else {
                    ImageLoaderProvider.getImageLoader().loadImage(this, "", R.mipmap.bg_music, bgMusicIconView);
                }
            }
        }
    }

    @Override
    public void showBgMusic(BgMusicInfo data, boolean isFromMulti) {
        String text = DownloadTag.getNameFromTag(data.getBgMusicName());
        // For example, a name "Rain" is shown as "Rain..." when it comes from a multi-selection.
        bgMusicNameText.setText(isFromMulti ? (text + "...") : text);
        ImageLoaderProvider.getImageLoader().loadImage(this, data.getBgMusicImgUri(), R.mipmap.bg_music, bgMusicIconView);
    }
}
