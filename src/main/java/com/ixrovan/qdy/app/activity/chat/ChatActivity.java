/*
 * Builds a multi-speaker dialogue as a list of rows, where each row is a ChatListAdapter holding a
 * ChatInfo with a speaker. Rows are added to and removed from ChatPresenter and the ItemAdapter
 * together, so their positions match. The presenter drives the work and calls back through the
 * ChatView methods here to show dialogs, toasts, editor changes and preview progress. Background
 * music and speaker choices come back through onActivityResult and are pushed into the presenter.
 * Starting a preview needs a login when PreviewUtils says so, and hideProgress opens
 * PreviewActivity in chat mode. A one-time tip dialog keeps appearing until its OK is recorded in
 * preferences.
 */
package com.ixrovan.qdy.app.activity.chat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.bgmusic.preview.PreviewUtils;
import app.chat.ChatInfo;
import app.chat.list.ChatListAdapter;
import app.chat.list.ChatPresenter;
import app.chat.list.ChatView;
import app.chat.list.SpeakerListener;
import app.util2.AppUtils;
import app.common.StringUtils;
import app.common.ToastUtils;
import app.create.CreateDataImpl;
import app.download.DownloadTag;
import app.image2.ImageLoaderProvider;
import app.list.ItemAdapter;
import app.log.SdkLog;
import app.prefs.PreferenceHelper;
import app.tts.dialog.BgMusicProtocolDialog;
import app.tts.dialog.ConfirmDialog;
import app.tts.dialog.InsertPauseUtils;
import app.tts.dialog.ResPrepareDialog;
import app.tts.dialog.TtsParamsDialog;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.preview.PreviewActivity;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

import java.io.File;

public class ChatActivity extends BaseTitleActivity implements View.OnClickListener, ChatView {

    private ListView speakerListView;
    private View startPreviewButton, bgMusicParent;
    private ImageView bgMusicIcon;
    private TextView bgMusicNameView;
    private ChatPresenter chatPresenter;
    private TtsParamsDialog paramDialog;
    private ConfirmDialog clearDialog;
    private BgMusicProtocolDialog createTipDialog;
    private ResPrepareDialog progressDialog2;
    /**
     * Each item is a ChatListAdapter row; its index must equal the matching speaker's position in
     * the presenter.
     */
    private ItemAdapter speakerAdapter;

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.chat_activity;
    }

    @Override
    public int getTitleResId() {
        return R.string.home_chat;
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
    public void onTitleRightClick(View view) {
        // The presenter answers by calling setEffectParams, which fills and shows the parameter
        // dialog.
        chatPresenter.showEffectParams();
    }

    @Override
    public void showTextEditor(int position, EditText editText) {
        // Deletes the pause tag range located just before the cursor
        int[] range = InsertPauseUtils.findPauseTagRange(editText.getText().toString(), editText.getSelectionStart() - 1);
        // The lookup index is selectionStart - 1, so with the cursor at 10 it checks index 9. A
        // null range means no tag is there and nothing is deleted; otherwise Editable.delete
        // removes range[0] up to, but not including, range[1].
        if (range != null) {
            editText.getText().delete(range[0], range[1]);
        }
    }

    @Override
    public void showTextEditorWithText(int position, String text) {
        // The text goes into the presenter's current editor at its cursor; the position argument
        // is not used here.
        int selectionStart = chatPresenter.getEditText().getSelectionStart();
        chatPresenter.getEditText().getText().insert(selectionStart, text);
    }

    @Override
    public void initBottomViews(View bottomParent) {

    }

    @Override
    public void initContentViews(View contentParent) {
        bgMusicParent = findViewById(R.id.bg_music_parent);
        bgMusicNameView = findViewById(R.id.bgMusicName);
        speakerListView = findViewById(R.id.pull_to_refresh_listview);
        startPreviewButton = findViewById(R.id.start_preview);
        bgMusicIcon = findViewById(R.id.bgMusicIcon);
        progressDialog2 = new ResPrepareDialog(this);
        paramDialog = new TtsParamsDialog(this);
        clearDialog = new ConfirmDialog(this);
        bgMusicParent.setOnClickListener(this);
        startPreviewButton.setOnClickListener(this);
        // The presenter is created before setDefaultBgMusic and addSpeaker, both of which depend
        // on it.
        chatPresenter = new ChatPresenter(this);
        chatPresenter.setDefaultBgMusic();
        speakerAdapter = new ItemAdapter(this, 1);
        speakerListView.setAdapter(speakerAdapter);

        // Uses the same preference store as the background music screen; an empty value means the
        // tip was never acknowledged.
        final String tipValue = PreferenceHelper.get("QDY_PREFERENCE_v1").getString("key_multi_create_tip", "");
        createTipDialog = new BgMusicProtocolDialog(this);

        if (StringUtils.isEmpty(tipValue)) {
            showCreateTip();
        }
        createTipDialog.setListener(new BgMusicProtocolDialog.OnOkListener() {
            @Override
            public void onOk() {
                PreferenceHelper.get("QDY_PREFERENCE_v1").putString("key_multi_create_tip", "yes");
            }
        });
        paramDialog.setListener(new TtsParamsDialog.OnParamsConfirmListener() {
            @Override
            public void onParamsConfirm(int speed, int tone, int bgmVolume, int volume) {
                chatPresenter.saveEffectParams(speed, tone, bgmVolume, volume);
            }
        });
        clearDialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onOk() {
                chatPresenter.resetSpeakerText();
                // Both the current row's stored text and its editor are cleared, so the two stay
                // consistent.
                chatPresenter.getEditText().setText("");
            }

            @Override
            public void onCancel() {

            }
        });
        // The screen always opens with one row.
        addSpeaker();
    }

    @Override
    public void refresh() {
        // Clearing asks for confirmation only when the current editor has text; an empty editor
        // just gets a toast.
        if (StringUtils.isEmpty(chatPresenter.getEditText().getText().toString())) {
            ToastUtils.showShortRes(this, R.string.input_content_is_empty);
        } else {
            clearDialog.show();
            clearDialog.setContentText(R.string.confirm_clear_input_content);
        }
    }

    private void addSpeaker() {
        // The new row takes the presenter's current speaker, which may be null. The ChatInfo goes
        // into the presenter and the row into the adapter, keeping both lists the same length.
        final SpeakerInfo speaker = chatPresenter.getSpeakerInfo();
        final ChatListAdapter.ChatItem item = new ChatListAdapter.ChatItem();
        final ChatInfo chatInfo = new ChatInfo();
        item.setChatInfo(chatInfo);

        if (speaker != null) {
            item.getChatInfo().setSpeaker(speaker);
        }
        chatInfo.setSpeaker(speaker);
        chatPresenter.addSpeakerItem(chatInfo);
        speakerAdapter.addItem(new ChatListAdapter(this, speakerAdapter, item, createSpeakerCallback()));
        SdkLog.debug("ChatActivity", "addSpeaker | adapter size = " + speakerAdapter.getCount());
    }

    private SpeakerListener createSpeakerCallback() {
        // Every row reports through this listener. onSpeakerEdit removes the row, onSpeakerRemove
        // shows the tip, onSpeakerSave opens the speaker page, onSpeakerSelect appends a row, and
        // onSpeakerReplace inserts a pause tag.
        return new SpeakerListener() {
            @Override
            public void onTextEdit(int positioin, EditText editText) {
                chatPresenter.onEditSpeaker(positioin, editText);
            }

            @Override
            public void onSpeakerAdd(int position, SpeakerInfo et, EditText editText) {
                chatPresenter.onRefreshEditor(position, editText);
            }

            @Override
            public void onSpeakerEdit(int position, SpeakerInfo speakerInfo, ChatListAdapter adapter) {
                removeSpeaker(position);
            }

            @Override
            public void onSpeakerRemove(int position, SpeakerInfo editText, EditText editText1) {
                showCreateTip();
            }

            @Override
            public void onSpeakerSave(int position, SpeakerInfo speakerInfo) {
                chatPresenter.openSpeakerPage(position);
            }

            @Override
            public void onSpeakerReplace(int position, SpeakerInfo text, EditText editText) {
                String pauseTag = InsertPauseUtils.getPauseTag();
                // The tag is inserted at the presenter's current position rather than at the
                // position the row passed in.
                chatPresenter.onEditSpeakerWithText(chatPresenter.getPosition(), pauseTag, editText);
            }

            @Override
            public void onSpeakerSelect(int position, SpeakerInfo text) {
                addSpeaker();
            }
        };
    }

    private void removeSpeaker(int position) {
        // Removing from the presenter and the adapter at the same index keeps later rows aligned
        // in both lists.
        chatPresenter.removeSpeakerAt(position);
        speakerAdapter.removeItem(position);
        SdkLog.debug("ChatActivity", "removeSpeaker | index = " + position + ", adapter size = " + speakerAdapter.getCount());
    }

    private void showCreateTip() {
        createTipDialog.show();
        createTipDialog.setButtonText(R.string.i_know);
        createTipDialog.setTitle(R.string.create_tip);
        createTipDialog.setContentText(R.string.multi_create_tip_content);
    }

    @Override
    public void onPreviewStart(File result) {
        progressDialog2.show();
        // Progress is reset to 0% each time a preparation starts, so a previous run's value never
        // shows.
        progressDialog2.setProgress("0%");
    }

    @Override
    public void showSpeakerEmpty() {
        ToastUtils.showShortRes(this, R.string.please_select_speaker);
    }

    @Override
    public void onPreviewProgress(File result, long total, long current) {
        // The label is AppUtils' percentage of current over total with a "%" suffix.
        progressDialog2.setProgress(AppUtils.calculatePercent(total, current) + "%");
    }

    @Override
    public void showBgMusicEmpty() {
        ToastUtils.showShortRes(this, R.string.please_select_bg_music);
    }

    @Override
    public void onPreviewError(File result, String errorCode, String errorMessage) {
        progressDialog2.dismiss();
        ToastUtils.showShortRes(this, R.string.prepare_failed);
    }

    @Override
    public void showBgMusic(BgMusicInfo bgMusicInfo, boolean isSelected) {
        String name = DownloadTag.getNameFromTag(bgMusicInfo.getBgMusicName());
        // A true isSelected adds a trailing "..."; onActivityResult passes true only for result
        // code 4, the multi-select case.
        bgMusicNameView.setText(isSelected ? name + "..." : name);
        // R.mipmap.bg_music is passed as the default image while the music image loads.
        ImageLoaderProvider.getImageLoader().display(this, bgMusicInfo.getBgMusicImgUri(), R.mipmap.bg_music, bgMusicIcon);
    }

    @Override
    public void onPreviewComplete(File result) {
        progressDialog2.dismiss();
    }

    @Override
    public void hideProgress() {
        final Intent intent = new Intent(this, PreviewActivity.class);
        // The "chat_mode" extra tells PreviewActivity that this preview comes from the dialogue
        // screen.
        intent.putExtra("chat_mode", "chat_mode");
        startActivity(intent);
    }

    @Override
    public void setEffectParams(int speed, int intonation, int bgmVolume, int volume) {
        paramDialog.show();
        // Three rows are hidden first, but all four values are still set, so hidden fields keep
        // the saved values.
        paramDialog.hideThreeRows();
        paramDialog.setSpeed(speed);
        paramDialog.setIntonation(intonation);
        paramDialog.setBgMusicVolume(bgmVolume);
        paramDialog.setVolume(volume);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 covers both pickers. Result codes 2 and 4 read the music from the shared
        // create info that the background music screen writes before finishing; result code 3
        // reads the speaker from the intent extras.
        if (requestCode == 1) {
            if (resultCode == 2) {
                SdkLog.debug("ChatActivity", "onActivityResult | current select is bg music");
                final BgMusicInfo musicInfo = CreateDataImpl.getInstance().getCreateInfo().getBgMusic();
                chatPresenter.setBgMusic(musicInfo, false);
                if (musicInfo != null) {
                    ImageLoaderProvider.getImageLoader().display(this, musicInfo.getBgMusicImgUri(), R.mipmap.bg_music, bgMusicIcon);
                }
            } else if (resultCode == 3) {
                SdkLog.debug("ChatActivity", "onActivityResult | current select is speaker");
                final SpeakerInfo speakerInfo = data.getParcelableExtra("speaker_info");
                // The speaker is applied to the row at the presenter's current position, so that
                // position must still point at the row that opened the speaker page.
                final ChatListAdapter chatItem = (ChatListAdapter) speakerAdapter.getItem(chatPresenter.getPosition());
                chatItem.getModel().getChatInfo().setSpeaker(speakerInfo);
                chatPresenter.onSpeakerChanged(speakerInfo);
                // Needed because the row's model was changed in place and the list would otherwise
                // show the old speaker.
                speakerAdapter.notifyDataSetChanged();

            } else if (resultCode == 4) {
                SdkLog.debug("ChatActivity", "onActivityResult | current multi select is bg music");
                final BgMusicInfo musicInfo = CreateDataImpl.getInstance().getCreateInfo().getBgMusic();
                chatPresenter.setBgMusic(musicInfo, true);
                if (musicInfo != null) {
                    ImageLoaderProvider.getImageLoader().display(this, musicInfo.getBgMusicImgUri(), R.mipmap.bg_music, bgMusicIcon);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == bgMusicParent) {
            chatPresenter.openBgMusicPage();
        } else if (view == startPreviewButton) {
            // A login is required only when PreviewUtils asks for one; a failed check aborts the
            // preview.
            if (PreviewUtils.isNeedLogin()) {
                if (!checkLogin()) {
                    return;
                }
            }

            // When hasSpeakers() returns true, the preview is blocked with the no-content toast.
            if (chatPresenter.hasSpeakers()) {
                ToastUtils.showShortRes(this, R.string.no_input_any_content);
                return;
            }
            chatPresenter.clickStartPreview();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super so the presenter can stop its work as the screen is destroyed.
        chatPresenter.cancel();
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ChatActivity";
    }
}
