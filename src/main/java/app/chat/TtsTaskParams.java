/*
 * Mutable parameter bundle for one speech synthesis task: output file, background music and its
 * volume, speaker, voice speed, pitch and volume, audio segments, a label and a caption. The
 * getters return fields as stored, except the two emotion getters, which read through the speaker.
 * A speaker must therefore be set before those two are called. createNoneBgMusic builds a
 * BgMusicInfo entry that means no background music.
 */
package app.chat;

import android.content.Context;

import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

import java.io.File;
import java.util.List;

import app.tts.content.AudioSegment;

/**
 * 描述: 语音合成任务操作数据管理
 */
public class TtsTaskParams {
    /**
     * 输出的音频文件
     */
    public File file;
    /**
     * 背景音乐信息
     */
    public BgMusicInfo bgMusic;
    /**
     * 背景音乐音量
     */
    public int bgMusicVolume = 20;
    /**
     * 音色参考信息
     */
    public SpeakerInfo speaker;
    /**
     * 语音语速
     */
    public int voiceSpeed = 40;
    /**
     * 语音音高
     */
    public int voicePitch = 50;
    /**
     * 语音音量
     */
    public int voiceVolume = 50;
    /**
     * 音频分段数据
     */
    public List<AudioSegment> tracks;
    /**
     * 任务区别标记
     */
    public String label;
    /**
     * 音频字幕
     */
    public String caption;

    public TtsTaskParams() {
    }

    public File getFile() {
        return file;
    }

    public BgMusicInfo getBgMusic() {
        return bgMusic;
    }

    public int getBgMusicVolume() {
        return bgMusicVolume;
    }

    /**
     * Reads from the speaker, so with no speaker set this throws NullPointerException;
     * getEmoIntensity below behaves the same way.
     */
    public String getEmoCatalog() {
        return speaker.getEmoCatalog();
    }

    public float getEmoIntensity() {
        return speaker.getEmoIntensity();
    }

    public SpeakerInfo getSpeaker() {
        return speaker;
    }

    public int getVoiceSpeed() {
        return voiceSpeed;
    }

    public int getVoicePitch() {
        return voicePitch;
    }

    public int getVoiceVolume() {
        return voiceVolume;
    }

    public List<AudioSegment> getTracks() {
        return tracks;
    }

    public String getCaption() {
        return caption;
    }

    public String getLabel() {
        return label;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setBgMusic(BgMusicInfo bgMusic) {
        this.bgMusic = bgMusic;
    }

    public void setBgMusicVolume(int bgMusicVolume) {
        this.bgMusicVolume = bgMusicVolume;
    }

    public void setSpeaker(SpeakerInfo speaker) {
        this.speaker = speaker;
    }

    public void setVoiceSpeed(int voiceSpeed) {
        this.voiceSpeed = voiceSpeed;
    }

    public void setVoicePitch(int voicePitch) {
        this.voicePitch = voicePitch;
    }

    public void setVoiceVolume(int voiceVolume) {
        this.voiceVolume = voiceVolume;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are seen through
     * getTracks.
     */
    public void setTracks(List<AudioSegment> tracks) {
        this.tracks = tracks;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Name and description both come from the string resource resId. The id is "-1", and the
     * resource URI is the four-letter text "null", not a null reference. context must be non-null.
     */
    public static BgMusicInfo createNoneBgMusic(Context context, int resId) {
        BgMusicInfo bgMusicInfo = new BgMusicInfo();
        bgMusicInfo.setBgMusicDesc(context.getResources().getString(resId));
        bgMusicInfo.setBgMusicId("-1");
        bgMusicInfo.setBgMusicName(context.getResources().getString(resId));
        bgMusicInfo.setBgMusicResUri("null");
        return bgMusicInfo;
    }

}
