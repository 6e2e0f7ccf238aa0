package app.bgmusic;

/**
 * Multi-select mode of the background-music picker: the lists show check boxes while enabled.
 */
public interface MultiSelectToggle {
    /**
     * True from enable until disable.
     */
    boolean isEnabled();

    void enable();

    void disable();
}
