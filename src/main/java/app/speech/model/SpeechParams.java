/*
 * Carries one synthesis request: the text plus speaker, voice and prosody settings. Instances are
 * made through SpeechParamsBuilder, whose constructor takes content and speaker and whose
 * chainable setters fill the rest. build copies the builder's fields into a new SpeechParams.
 * Fields are public and not final, so both objects can still be changed after build.
 */
package app.speech.model;

/**
 * 语音参数
 *
 */
public class SpeechParams {

    /**
     * Speech text to composite
     */
    public String content;
    /**
     * Fields not set on the builder keep Java defaults: null for strings, 0 for ints and 0.0 for
     * gain.
     */
    public String speaker;
    public String voice;
    public int pitch;
    public int volume;
    public int speed;
    public int sampleRate;
    public String style;
    public String language;
    public String emotion;
    public int priority;
    public int intonation;
    public float gain;

    /**
     * Copies each of the thirteen builder fields, so changing the builder afterwards does not
     * change this instance.
     */
    public SpeechParams(SpeechParamsBuilder speechParamsBuilder) {
        this.content = speechParamsBuilder.content;
        this.voice = speechParamsBuilder.voice;
        this.pitch = speechParamsBuilder.pitch;
        this.volume = speechParamsBuilder.volume;
        this.speed = speechParamsBuilder.speed;
        this.sampleRate = speechParamsBuilder.sampleRate;
        this.style = speechParamsBuilder.style;
        this.speaker = speechParamsBuilder.speaker;
        this.emotion = speechParamsBuilder.emotion;
        this.priority = speechParamsBuilder.priority;
        this.intonation = speechParamsBuilder.intonation;
        this.language = speechParamsBuilder.language;
        this.gain = speechParamsBuilder.gain;
    }

    /**
     * ContentHandlerHelperImpl.createChildInfo reads speed, pitch, sample rate, volume, priority,
     * voice, style, language, gain and intonation through these getters into every segment;
     * content is split into the segments, while speaker and emotion are not copied.
     */
    public String getLanguage() {
        return language;
    }

    public float getGain() {
        return gain;
    }

    public int getIntonation() {
        return intonation;
    }

    public int getPriority() {
        return priority;
    }

    public String getEmotion() {
        return emotion;
    }

    public String getStyle() {
        return style;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getContent() {
        return content;
    }

    public int getVolume() {
        return volume;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getPitch() {
        return pitch;
    }

    public String getVoice() {
        return voice;
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Builder class for SpeechParams
     *
     */
    public static class SpeechParamsBuilder {
        /**
         * Builder fields are public, so they can be read or written directly as well as through
         * the setters.
         */
        public String content;
        public String voice;
        public int priority;
        public int intonation;
        public String language;
        public float gain;
        public String speaker;
        public int pitch;
        public int volume;
        public int speed;
        public int sampleRate;
        public String style;
        public String emotion;

        /**
         * content and speaker are the only values taken up front; every other field keeps its
         * default until a setter runs.
         */
        public SpeechParamsBuilder(String content, String speaker) {
            this.content = content;
            this.speaker = speaker;
        }

        /**
         * Each call returns a new SpeechParams from the builder's current values, so one builder
         * can produce several requests, each reflecting the setters called before it.
         */
        public SpeechParams build() {
            return new SpeechParams(this);

        }

        /**
         * Every setter stores its argument unchanged, with no range check, and returns this for
         * chaining, e.g. new SpeechParamsBuilder(text, speaker).setSpeed(5).setPitch(2).build().
         */
        public SpeechParamsBuilder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public SpeechParamsBuilder setGain(float gain) {
            this.gain = gain;
            return this;
        }

        public SpeechParamsBuilder setIntonation(int intonation) {
            this.intonation = intonation;
            return this;
        }

        public SpeechParamsBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public SpeechParamsBuilder setEmotion(String emotion) {

            this.emotion = emotion;

            return this;

        }

        public SpeechParamsBuilder setStyle(String style) {

            this.style = style;

            return this;

        }

        public SpeechParamsBuilder setVolume(int volume) {

            this.volume = volume;

            return this;

        }

        public SpeechParamsBuilder setSampleRate(int sampleRate) {

            this.sampleRate = sampleRate;

            return this;

        }

        public SpeechParamsBuilder setPitch(int pitch) {

            this.pitch = pitch;

            return this;

        }

        public SpeechParamsBuilder setVoice(String voice) {

            this.voice = voice;

            return this;

        }

        public SpeechParamsBuilder setSpeed(int speed) {

            this.speed = speed;

            return this;

        }

        /**
         * These static getters read a builder's fields without building, for code that holds only
         * a builder; they return the same values build would copy.
         */
        public static String getContent(SpeechParamsBuilder speechParamsBuilder) {
            return speechParamsBuilder.content;
        }

        public static String getVoice(SpeechParamsBuilder speechParamsBuilder) {
            return speechParamsBuilder.voice;
        }

        public static int getIntonation(SpeechParamsBuilder speechParamsBuilder) {
            return speechParamsBuilder.intonation;
        }

        public static String getLanguage(SpeechParamsBuilder speechParamsBuilder) {
            return speechParamsBuilder.language;
        }

        public static float getGain(SpeechParamsBuilder speechParamsBuilder) {
            return speechParamsBuilder.gain;
        }

        public static int getPitch(SpeechParamsBuilder speechParamsBuilder) {
            return speechParamsBuilder.pitch;
        }

        public static int getVolume(SpeechParamsBuilder speechParamsBuilder) {
            return speechParamsBuilder.volume;
        }

        public static int getSpeed(SpeechParamsBuilder speechParamsBuilder) {
            return speechParamsBuilder.speed;
        }

        public static int getSampleRate(SpeechParamsBuilder speechParamsBuilder) {
            return speechParamsBuilder.sampleRate;
        }

        public static String getStyle(SpeechParamsBuilder speechParamsBuilder) {
            return speechParamsBuilder.style;
        }

        public static String getSpeaker(SpeechParamsBuilder speechParamsBuilder) {
            return speechParamsBuilder.speaker;
        }

        public static String getEmotion(SpeechParamsBuilder speechParamsBuilder) {
            return speechParamsBuilder.emotion;
        }

        public static int getPriority(SpeechParamsBuilder speechParamsBuilder) {
            return speechParamsBuilder.priority;
        }
    }
}
