package app.datastat.event;

public class SplashEvent extends StatEvent {
    public SplashEvent() {
        super("splash");
    }

    public void setClickCancel(Object clickCancel) {
        put("clickCancel", clickCancel);
    }

    public void setClickUpgrade(Object clickUpgrade) {
        put("clickUpgrade", clickUpgrade);
    }
}
