package app.datastat.event;

public class SuggestRewardEvent extends StatEvent {
    public SuggestRewardEvent() {
        super("suggest_reward");
    }

    public void setContent(Object content) {
        put("content", content);
    }

    public void setPhone(Object phone) {
        put("phone", phone);
    }
}
