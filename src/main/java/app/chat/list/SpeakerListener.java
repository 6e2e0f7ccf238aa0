/*
 * Callbacks for actions on one speaker row of the chat list, each carrying the row position; add,
 * replace and remove also pass the row's EditText, while edit passes the ChatListAdapter.
 */
package app.chat.list;

import android.widget.EditText;

import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

public interface SpeakerListener {

    void onTextEdit(int position, EditText editText);

    void onSpeakerAdd(int position, SpeakerInfo speaker, EditText editText);

    void onSpeakerReplace(int position, SpeakerInfo speaker, EditText editText);

    void onSpeakerEdit(int position, SpeakerInfo speaker, ChatListAdapter adapter);

    void onSpeakerRemove(int position, SpeakerInfo speaker, EditText editText);

    void onSpeakerSelect(int position, SpeakerInfo speaker);

    void onSpeakerSave(int position, SpeakerInfo speaker);
}
