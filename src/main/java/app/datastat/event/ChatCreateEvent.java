/*
 * A statistics event with id chat_create that adds no fields here.
 */
package app.datastat.event;

public class ChatCreateEvent extends TtsEvent {
    public ChatCreateEvent() {
        super("chat_create");
    }
}
