/*
 * Drives the multi-speaker chat screen. Row data lives in the shared ChatInfoManager list, while
 * music, speaker and effect values go into the TtsTaskParams held by the CreateDataImpl singleton,
 * which the constructor resets. Row actions store the row index in position before opening an
 * editor or the speaker page, and onSpeakerChanged later writes the chosen speaker into that same
 * index, so the calls must come in that order. clickStartPreview joins the valid rows' text and
 * hands it to ReduceBgMusicVolumeHelper; only its onPreview callback starts the download, whose
 * updates the listener built here reposts to the main thread.
 */
package app.chat.list;

import android.content.Intent;
import android.widget.EditText;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.bgmusic.BgMusicActivity;
import com.ixrovan.qdy.app.activity.personalize.PersonalizeActivity;
import com.ixrovan.qdy.app.activity.speaker.SpeakerActivity;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

import app.bgmusic.preview.ReduceBgMusicVolumeHelper;
import app.chat.ChatInfo;
import app.chat.ChatInfoManager;
import app.chat.TtsTaskParams;
import app.common.StringUtils;
import app.create.CreateDataImpl;
import app.create.CreateDataModel;
import app.create.DownloadListener2;
import app.featureswitch.PrefFeatureSwitches;
import app.log.SdkLog;
import app.prefs.PreferenceHelper;
import app.thread.MainHandler;
import app.util2.AppUtils;
import common.cancel.Cancelable;

import java.io.File;
import java.util.List;

public class ChatPresenter implements Cancelable {
    private ChatView view;
    private CreateDataModel dataModel;
    /**
     * Editor and row index from the latest edit, refresh or speaker-page call; resetSpeakerText
     * and onSpeakerChanged act on them, and editText stays null until one of the edit or refresh
     * calls sets it.
     */
    private EditText editText;
    private int position;
    /**
     * Built once in the constructor and reused for every preview started from this screen.
     */
    private DownloadListener2 listener;

    public ChatPresenter(ChatView view) {
        // init swaps in a fresh TtsTaskParams, so music, speaker and effect values left by another
        // screen do not carry over into the chat preview.
        dataModel = CreateDataImpl.getInstance();
        dataModel.init();
        this.view = view;
        listener = createDataListener();
        PrefFeatureSwitches.getInstance().setChatCreate(false);
    }

    public void addSpeakerItem(ChatInfo chatInfo) {
        ChatInfoManager.getInstance().addChatInfo(chatInfo);
    }

    /**
     * Sets the built-in no-music entry on the model, so the null-music check in clickStartPreview
     * passes without the user choosing one.
     */
    public void setDefaultBgMusic() {
        BgMusicInfo bgMusicInfo = TtsTaskParams.createNoneBgMusic(view.getActivity(), R.string.no_bg_music);
        dataModel.getCreateInfo().setBgMusic(bgMusicInfo);
        view.showBgMusic(bgMusicInfo, false);
    }

    public void clearSpeakerList() {
        ChatInfoManager.getInstance().clear();
    }

    public void onEditSpeaker(int position, EditText editText) {
        this.editText = editText;
        this.position = position;
        view.showTextEditor(position, editText);
    }

    public void removeSpeakerAt(int position) {
        ChatInfoManager.getInstance().removeChatInfo(position);
    }

    public void onRefreshEditor(int position, EditText editText) {
        this.editText = editText;
        this.position = position;
        view.refresh();
    }

    public void openBgMusicPage() {
        // Slide animation is off only around this launch and is restored right after, so just this
        // transition skips it; the choice returns through the activity's onActivityResult with
        // request code 1.
        view.getActivity().setUseSlideAnimation(false);
        Intent intent = new Intent(view.getActivity(), BgMusicActivity.class);
        view.getActivity().startActivityForResult(intent, 1);
        view.getActivity().setUseSlideAnimation(true);
    }

    public void openSpeakerPage(int position) {
        // Stored before launching, because the speaker picked on that page is applied to this row
        // by onSpeakerChanged.
        this.position = position;
        view.getActivity().setUseSlideAnimation(false);
        Intent intent = new Intent(view.getActivity(), SpeakerActivity.class);
        view.getActivity().startActivityForResult(intent, 1);
        view.getActivity().setUseSlideAnimation(true);
    }

    public void clickStartPreview() {
        // Music is checked before speaker, and both checks return before any helper listener is
        // set, so nothing is started on failure.
        if (dataModel.getCreateInfo().getBgMusic() == null) {
            SdkLog.debug("ChatPresenter", "doClickStartPreview | bg music is empty, so return.");
            view.showBgMusicEmpty();
            return;
        }
        if (isSpeakerEmpty()) {
            SdkLog.debug("ChatPresenter", "doClickStartPreview | speaker is empty, so return.");
            view.showSpeakerEmpty();
            return;
        }
        ((BaseActivity) view).dismissProgressDialog();

        // Texts are joined with no separator, and a null list gives an empty string; rows "Hi" and
        // "there" give "Hithere".
        List<ChatInfo> list = ChatInfoManager.getInstance().getValidChatInfos();
        StringBuilder stringBuilder = new StringBuilder();

        if (list != null) {
            for (ChatInfo chatInfo : list) {
                stringBuilder.append(chatInfo.getText());
            }
        }

        final String content = stringBuilder.toString();

        // The helper is a singleton, so this replaces any listener another presenter set; only
        // onPreview starts the preview, and "chat_mode" makes the statistics record a chat
        // creation.
        ReduceBgMusicVolumeHelper.getInstance().setListener(new ReduceBgMusicVolumeHelper.ReduceBgMusicListener() {
            @Override
            public void onStart() {
                ((BaseActivity) view).showProgressDialog();
            }

            @Override
            public void onPreview() {
                ((BaseActivity) view).dismissProgressDialog();
                dataModel.startPreview("chat_mode", listener, content);
            }

            @Override
            public void onShowSettings() {
                ((BaseActivity) view).dismissProgressDialog();
            }

            @Override
            public void onSettingsConfirmed() {
                ((BaseActivity) view).dismissProgressDialog();
                ((BaseActivity) view).startActivity(PersonalizeActivity.class);
            }
        });

        // The helper decides which of the callbacks above to fire for this content.
        ReduceBgMusicVolumeHelper.getInstance().checkReduceBgMusicVolume(view.getActivity(), content);
    }

    public void showEffectParams() {
        view.setEffectParams(dataModel.getCreateInfo().getVoiceVolume(),
                dataModel.getCreateInfo().getVoicePitch(),
                dataModel.getCreateInfo().getBgMusicVolume(),
                dataModel.getCreateInfo().getVoiceSpeed());
    }

    public void saveEffectParams(int newBgMusicVol, int newVoiceSpeed, int newVoiceVolume, int newVoicePitch) {
        dataModel.getCreateInfo().setVoiceVolume(newBgMusicVol);
        dataModel.getCreateInfo().setVoicePitch(newVoiceSpeed);
        dataModel.getCreateInfo().setBgMusicVolume(newVoicePitch);
        dataModel.getCreateInfo().setVoiceSpeed(newVoiceVolume);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Every callback posts through MainHandler and drops the update once the activity is
     * finishing, so the view is only touched on the main thread while it is alive.
     */
    private DownloadListener2 createDataListener() {
        return new DownloadListener2() {
            @Override
            public void onStart(final File file) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onPreviewStart(file);
                        }
                    }
                });
            }

            @Override
            public void onProgress(final File file, final long current, final long total) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onPreviewProgress(file, current, total);
                        }
                    }
                });
            }

            @Override
            public void onError(final File file, final String code, final String desc) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onPreviewError(file, code, desc);
                        }
                    }
                });
            }

            @Override
            public void onComplete(final File file) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            // hideProgress follows only completion; on failure the view is left to
                            // onPreviewError.
                            view.onPreviewComplete(file);
                            view.hideProgress();
                        }
                    }
                });
            }
        };
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the last speaker saved in preferences and, as a side effect, sets it on the shared
     * parameters; null when nothing is stored or the JSON maps to null.
     */
    public SpeakerInfo getSpeakerInfo() {
        SpeakerInfo speaker = loadSpeakerFromPrefs();
        return speaker;
    }

    public void resetSpeakerText() {
        // Clears the text of the row at the stored position; editText must already be set, or this
        // throws NullPointerException.
        editText.requestFocus();
        ChatInfoManager.getInstance().getChatInfoList().get(position).setText("");
    }

    public void onEditSpeakerWithText(int position, String text, EditText editText) {
        this.editText = editText;
        this.position = position;
        view.showTextEditorWithText(position, text);
    }

    public boolean hasSpeakers() {
        return ChatInfoManager.getInstance().isInputContentEmpty();
    }

    public boolean isSpeakerEmpty() {
        // clickStartPreview uses this to block the preview when no speaker is selected.
        return ChatInfoManager.getInstance().isNoSelectSpeaker();
    }

    private SpeakerInfo loadSpeakerFromPrefs() {
        PreferenceHelper helper = PreferenceHelper.get("QDY_PREFERENCE_v1");
        String text = helper.getString("key_cur_speaker", "");
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        SpeakerInfo speakerInfo = null;
        // A parse exception is caught and leaves speakerInfo null, so the caller gets null just as
        // for an empty preference, and the model speaker is not touched.
        try {
            speakerInfo = AppUtils.getJsonMapper().fromJson(text, SpeakerInfo.class);
            if (speakerInfo == null) {
                return null;
            }
            dataModel.getCreateInfo().setSpeaker(speakerInfo);
        } catch (Exception e) {
        }
        return speakerInfo;
    }

    /**
     * The screen's rows go with it: the shared list is emptied so the next chat screen starts in
     * step with its own single row.
     */
    @Override
    public void cancel() {
        ChatInfoManager.getInstance().clear();
    }

    public void setBgMusic(BgMusicInfo bgMusicInfo, boolean fromLocalPath) {
        // Only redraws the view; dataModel's music is not changed here.
        view.showBgMusic(bgMusicInfo, fromLocalPath);
    }

    public void onSpeakerChanged(SpeakerInfo speaker) {
        // Updates the row at the stored position and saves the speaker as JSON under
        // key_cur_speaker for later screens. The shared speaker then becomes the one on whichever
        // row getValidChatInfos lists first, and this speaker only when that list is empty;
        // changing row 1 to C while the list starts with a row using A keeps A.
        ChatInfoManager.getInstance().updateChatInfo(position, speaker);
        PreferenceHelper helper = PreferenceHelper.get("QDY_PREFERENCE_v1");
        helper.putString("key_cur_speaker", AppUtils.getJsonMapper().toJson(speaker));
        if (ChatInfoManager.getInstance().getValidChatInfos().size() == 0) {
            dataModel.getCreateInfo().setSpeaker(speaker);
        } else {
            dataModel.getCreateInfo().setSpeaker(ChatInfoManager.getInstance().getValidChatInfos().get(0).getSpeaker());
        }

    }
}
