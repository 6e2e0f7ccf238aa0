/*
 * Contract for the list of dialogue boxes: adding, removing or re-voicing an entry by list
 * position, clearing, and queries for empty text, selected speakers, fee speakers and entries that
 * are ready to use.
 */
package app.chat;

import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

import java.util.List;

/**
 * 描述: 对话框数据模型管理
 */
public interface ChatInfoHelper {
    /**
     * 对话框的文本内容是否已全部无内容
     * @return true-空，false-不空
     */
    boolean isInputContentEmpty();

    /**
     * 新增一个对话框信息
     */
    void addChatInfo(ChatInfo chatInfo);

    /**
     * 对话框中有无一个音色被选择
     * @return true-无，false-有
     */
    boolean isNoSelectSpeaker();

    /**
     * 移除全部对话框信息
     */
    void clear();

    /**
     * 是否包含收费音色
     * @return true-包含，false-不包含
     */
    boolean isContainsFeeEngine();

    /**
     * 获取有效的对话框数据，有音色，并且文本不能为空字符
     */
    List<ChatInfo> getValidChatInfos();

    /**
     * Sets the speaker of the entry at the given list position.
     */
    void updateChatInfo(int position, SpeakerInfo speakerInfo);

    List<ChatInfo> getChatInfoList();

    void removeChatInfo(int position);
}
