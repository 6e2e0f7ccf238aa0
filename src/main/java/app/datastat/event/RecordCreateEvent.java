package app.datastat.event;

public class RecordCreateEvent extends TtsEvent {
    public RecordCreateEvent() {
        super("record_create");
    }
}
