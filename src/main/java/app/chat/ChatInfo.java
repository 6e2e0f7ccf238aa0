/*
 * Plain mutable holder for one dialogue box: its text, chosen speaker, and volume, pitch and speed
 * values, each read and written through a getter and setter that store the value exactly as given.
 */
package app.chat;

import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

/**
 * 描述: 单个对话框的信息
 */
public class ChatInfo  {
    public String text;//对话框文本
    public SpeakerInfo speaker; //音色数据
    /**
     * Volume, pitch and speed start at 50, 50 and 40; the setters below store any int with no
     * range check.
     */
    public int volume = 50;//音量
    public int pitch = 50;//音高
    public int speed = 40;//语速

    public ChatInfo() {
    }

    public String getText() {
        return text;
    }


    public SpeakerInfo getSpeaker() {
        return speaker;
    }

    public int getSpeed() {
        return speed;
    }

    public int getPitch() {
        return pitch;
    }

    public int getVolume() {
        return volume;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSpeaker(SpeakerInfo speaker) {
        this.speaker = speaker;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
