package app.speech.core;

import app.speech.model.SpeechParams;

/**
 * Description：批量tts控制器<br>
 */
public interface BatchTtsController {

    /**
     * 科大讯飞引擎初始化
     *
     * @param engine 科大讯飞引擎实现
     */
    void initIflytekEngine(TtsEngine engine);

    /**
     * 阿里云引擎初始化
     *
     * @param engine 阿里云引擎实现
     */
    void initAliYunEngine(TtsEngine engine);


    /**
     * 设置速度音调值的最小和最大值
     *
     * @param minValue
     * @param maxValue
     */
    void setSpeedAndPitch(float minValue, float maxValue);


    /**
     * 设置音量
     *
     * @param volume 音量
     */
    void setVolume(int volume);


    /**
     * 从指定位置开始合成
     *
     * @param index 片段的index位置
     */
    void resumeFromIndex(int index);


    /**
     * 预处理tts内容，把参数转换为待合成的片段列表
     * <p/>
     * 第一个SpeechParams决定缓存文件所在的文件夹
     *
     * @param speechParams 合成参数
     */
    void prepareTtsContent(SpeechParams... speechParams);


    /**
     * 设置批量合成监听器
     *
     * @param listener 监听
     */
    void setListener(BatchTtsListener listener);


    /**
     * 一段合成结束之后是否自动继续合成下一段，默认不继续
     *
     * @param stopWhenDone false--不继续； true--继续合成下一段
     */
    void setStopWhenDone(boolean stopWhenDone);


    /**
     * 开始合成语音
     */
    void startBatchTts();


    /**
     * 停止合成语音
     */
    void stopBatchTts();


    /**
     * 继续合成语音
     */
    void continueTts();
}
