package app.datastat.event;

public class TtsEvent extends StatEvent {
    public TtsEvent() {
        super("tts_create");
    }

    public TtsEvent(String eventId) {
        super(eventId);
    }

    public void setBgMusicId(Object bgMusicId) {
        put("bgMusicId", bgMusicId);
    }

    public void setBgMusicName(Object bgMusicName) {
        put("bgMusicName", bgMusicName);
    }

    public void setBgMusicVolume(Object bgMusicVolume) {
        put("bgMusicVolume", bgMusicVolume);
    }

    public void setConsumeCoinCount(Object consumeCoinCount) {
        put("consumeCoinCount", consumeCoinCount);
    }

    public void setIntonation(Object intonation) {
        put("intonation", intonation);
    }

    public void setSpeakerId(Object speakerId) {
        put("speakerId", speakerId);
    }

    public void setSpeakerName(Object speakerName) {
        put("speakerName", speakerName);
    }

    public void setSpeakerVolume(Object speakerVolume) {
        put("speakerVolume", speakerVolume);
    }

    public void setSpeed(Object speed) {
        put("speed", speed);
    }

    public void setTextSnapshot(Object textSnapshot) {
        put("textSnapshot", textSnapshot);
    }

    public void setTtsTextCount(Object ttsTextCount) {
        put("ttsTextCount", ttsTextCount);
    }
}
