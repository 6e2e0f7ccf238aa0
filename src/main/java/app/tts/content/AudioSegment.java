/*
 * Holds one synthesis segment, either text or a pause, in public fields. Several accessor names
 * read or write the same field, so a value set under one name is seen under all the others. The
 * type field is read by getType, getTtsType, getSegmentType and getState. The content field is
 * shared by the content and text accessors, audioPath by the file-name and file-path accessors,
 * and startTime by the start-millis and start-offset setters. Because the fields are public,
 * callers can also bypass the accessors.
 */
package app.tts.content;

/**
 * 合成片段: 一段要合成的文本(type 1)或一段停顿(type 2, content 为秒数)。
 * 同一个值在不同调用者处有不同的名字, 这里都落在同一个字段上。
 */
public class AudioSegment {

    /**
     * 在列表中的下标(从0开始)
     */
    public int index;
    /**
     * 1: 文本, 2: 停顿
     */
    public int type;
    /**
     * 文本, 停顿时为秒数如 "0.5"
     */
    public String content;
    /**
     * 在整段文本中的字符位置
     */
    public int position;
    /**
     * Set through setFirst; no method in this class reads it.
     */
    public boolean first;
    /**
     * 引擎类型: 1 科大讯飞, 2 阿里云
     */
    public int intonation;
    /**
     * 发音人音量(混音增益 / 40)
     */
    public int speed;
    /**
     * 语速
     */
    public int pitch;
    /**
     * 音调
     */
    public int volume;
    public int sampleRate;
    /**
     * 片段末尾静音(ms)
     */
    public int priority;
    public String voice;
    public String style;
    public String language;
    public float gain;
    /**
     * 片段的pcm文件
     */
    public String audioPath;
    /**
     * 合成时为ms时间轴, 合并后为停顿在合并文件中的字节位置
     */
    public long startTime;
    public long endTime;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the same type field as getType, so 1 still means text and 2 a pause under this name.
     */
    public int getTtsType() {
        return type;
    }

    public int getSegmentType() {
        return type;
    }

    /**
     * Returns the type field as well, so the state read here is the segment kind, not a separate
     * progress value.
     */
    public int getState() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getText() {
        return content;
    }

    /**
     * Writes content, so setText("a") followed by getContent() gives "a".
     */
    public void setText(String text) {
        this.content = text;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setIntonation(int intonation) {
        this.intonation = intonation;
    }

    /**
     * Returns the intonation field, which is the value that setIntonation stores.
     */
    public int getEngineType() {
        return intonation;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Returns the speed field, the same value that getSpeed reads.
     */
    public int getMixVolume() {
        return speed;
    }

    public int getPitch() {
        return pitch;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public float getGain() {
        return gain;
    }

    public void setGain(float gain) {
        this.gain = gain;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /**
     * getFileName, setFileName and getFilePath all share audioPath, so a segment cannot hold a
     * name and a path at the same time.
     */
    public String getFileName() {
        return audioPath;
    }

    public void setFileName(String fileName) {
        this.audioPath = fileName;
    }

    public String getFilePath() {
        return audioPath;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartMillis() {
        return startTime;
    }

    /**
     * setStartMillis and setStartOffset both overwrite startTime, so whichever is called last
     * wins.
     */
    public void setStartMillis(long startMillis) {
        this.startTime = startMillis;
    }

    public void setStartOffset(long startOffset) {
        this.startTime = startOffset;
    }

    /**
     * Writes endTime, the same field as setEndTime.
     */
    public void setEndOffset(long endOffset) {
        this.endTime = endOffset;
    }
}
