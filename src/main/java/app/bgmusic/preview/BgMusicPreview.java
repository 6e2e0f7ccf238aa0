package app.bgmusic.preview;

import app.chat.TtsTaskParams;
import common.cancel.Cancelable;

import java.io.File;

/**
 * 播放界面背景音乐试听
 */
public interface BgMusicPreview extends Cancelable {
    /**
     * 初始化
     *
     * @param aBgMusicFile 背景音乐文件
     * @param aTtsSource   合成参数
     */
    void init(File aBgMusicFile, TtsTaskParams aTtsSource);

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 开始播放
     */
    void play();

    /**
     * 设置回调
     */
    void setCallback(PreviewProgressListener aCallback);

    /**
     * 设置音量
     */
    void setVolume(int volume);

    /**
     * 静音开关
     *
     * @param aSwitch true：开，false：关
     */
    void setMuted(boolean aSwitch);
}
