/*
 * Lazily created singleton that keeps one ArrayList of ChatInfo entries, shared by every caller of
 * getInstance. Adding skips null entries and ones already in the list. Update and remove address
 * entries by position and ignore positions outside the list. The queries scan the list in order
 * and stop at the first entry that settles the answer. getChatInfoList hands out the live list, so
 * changes made through it are seen by every other method.
 */
package app.chat;

import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

import java.util.ArrayList;
import java.util.List;

import app.common.StringUtils;
import app.log.SdkLog;

public class ChatInfoManager implements ChatInfoHelper {
    /**
     * Set once by getInstance; typed as the interface, so callers reach only ChatInfoHelper
     * methods.
     */
    public static ChatInfoHelper instance;
    public List<ChatInfo> chatInfoList;

    public static ChatInfoHelper getInstance() {
        // The outer test skips the lock once the instance exists; the inner test stops two threads
        // that both passed the outer test from each creating an instance.
        if (instance == null) {
            synchronized (ChatInfoManager.class) {
                if (instance == null) {
                    instance = new ChatInfoManager();
                }
            }
        }
        return instance;
    }

    public ChatInfoManager() {
        chatInfoList = new ArrayList<>();
    }

    @Override
    public boolean isInputContentEmpty() {
        boolean result = true;
        if (chatInfoList != null && chatInfoList.size() > 0) {
            for (ChatInfo info : chatInfoList) {
                // Text counts only if it is non-null and still non-empty after trim, so "  " is
                // treated as empty while " a" is not; an empty list also gives true.
                if (info.getText() != null && !StringUtils.isEmpty(info.getText().trim())) {
                    result = false;
                    break;
                }
            }

            SdkLog.error("ChatInfoHelperImp", "isInputContentIsEmpty | result = " + result);
            return result;
        } else {
            SdkLog.error("ChatInfoHelperImp", "isInputContentIsEmpty | chatInfoList is empty, so return.");
            return true;
        }
    }

    @Override
    public void addChatInfo(ChatInfo chatInfo) {
        SdkLog.debug("ChatInfoHelperImp", "addChatInfo");
        // ChatInfo does not override equals, so contains compares references: the same object is
        // refused a second time, but two separate objects with equal fields are both added.
        if (chatInfo != null && !chatInfoList.contains(chatInfo)) {
            chatInfoList.add(chatInfo);
        } else {
            SdkLog.error("ChatInfoHelperImp", "addChatInfo | chatInfo is null or already contains, so return.");
        }
    }

    @Override
    public boolean isNoSelectSpeaker() {
        boolean result = true;
        if (chatInfoList != null && chatInfoList.size() > 0) {
            for (ChatInfo info : chatInfoList) {
                // Any entry with a speaker makes the result false, even if that entry's text is
                // empty.
                if (info.getSpeaker() != null) {
                    result = false;
                    break;
                }
            }
            SdkLog.error("ChatInfoHelperImp", "isNoSelectSpeaker | result = " + result);
            return result;
        } else {
            SdkLog.error("ChatInfoHelperImp", "isNoSelectSpeaker | chatInfoList is empty, so return.");
            return true;
        }
    }

    @Override
    public void clear() {
        SdkLog.debug("ChatInfoHelperImp", "clear");
        chatInfoList.clear();
    }

    @Override
    public boolean isContainsFeeEngine() {
        boolean isContain = false;
        if (chatInfoList == null || chatInfoList.size() == 0) {
            SdkLog.debug("ChatInfoHelperImp", "isContainsFeeEngine | isContain = false, so return.");
            return false;
        }

        // The engine type is compared as a string with "2", so only that exact text matches; "02"
        // or a null type does not.
        for (ChatInfo info : chatInfoList) {
            // 引擎类型 2 为收费音色
            if (info.getSpeaker() != null && String.valueOf(2).equals(info.getSpeaker().getSpeakerEngineType())) {
                isContain = true;
                break;
            }
        }
        SdkLog.debug("ChatInfoHelperImp", "isContainsFeeEngine | isContain = " + isContain);
        return isContain;
    }

    @Override
    public List<ChatInfo> getValidChatInfos() {
        List<ChatInfo> list = new ArrayList<>();
        // Keeps list order. The returned list is new, but it holds the same ChatInfo objects, so
        // edits to them show in the managed list. An entry needs a speaker and text that is
        // non-empty after trim.
        for (ChatInfo info : chatInfoList) {
            if (!StringUtils.isEmpty(info.getText())
                    && !StringUtils.isEmpty(info.getText().trim())
                    && info.getSpeaker() != null) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public void updateChatInfo(int position, SpeakerInfo speakerInfo) {
        SdkLog.debug("ChatInfoHelperImp", "updateChatInfo | index = " + position);
        // A position outside 0 to size-1, or a null speaker, returns without any change.
        if (position < 0 || position >= chatInfoList.size() || speakerInfo == null) {
            SdkLog.error("ChatInfoHelperImp", "removeChatInfo | index < 0 or >= size or speakerInfo is null, so return.");
            return;
        }

        ChatInfo chatInfo = chatInfoList.get(position);
        chatInfo.setSpeaker(speakerInfo);
        // setSpeaker has already changed the object held in the list; this puts the same reference
        // back at the same position.
        chatInfoList.set(position, chatInfo);
    }

    @Override
    public List<ChatInfo> getChatInfoList() {
        // Returns the internal list itself, not a copy.
        return chatInfoList;
    }

    @Override
    public void removeChatInfo(int position) {
        SdkLog.debug("ChatInfoHelperImp", "removeChatInfo | index = " + position);
        if (position < 0 || position >= chatInfoList.size()) {
            SdkLog.error("ChatInfoHelperImp", "removeChatInfo | index < 0 or >= size, so return.");
            return;
        }
        // Later entries shift down by one, so positions held by callers change; removing position
        // 1 from [a, b, c] leaves c at position 1.
        chatInfoList.remove(position);
    }
}
