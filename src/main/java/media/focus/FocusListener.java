package media.focus;

import app.audio.track.AudioPlayer;

/**
 * Callbacks from MediaFocus; onFocusChanged always comes before the more specific callback for the
 * same change.
 */
public interface FocusListener {

    /**
     * 如果音频焦点发生变化，回调接口，在应用程序里，想做相应的操作（一般都是继续播放、或者暂停播放），就重载这个方法。
     *
     * @param focusChange  焦点值。
     * @param mediaPlayer 当前播放器。
     */
    void onFocusChanged(int focusChange, AudioPlayer mediaPlayer);

    /**
     * 音频焦点获得时，回调接口，在应用程序里，想做相应的操作（一般都是继续播放），就重载这个方法。
     *
     * @param mediaPlayer 当前播放器。
     */
    void onFocusGained(AudioPlayer mediaPlayer);

    /**
     * 音频焦点失去时，回调接口，在应用程序里，想做相应的操作（一般都是暂停播放），就重载这个方法。
     *
     * @param mediaPlayer 当前播放器。
     */
    void onFocusLost(AudioPlayer mediaPlayer);

    /**
     * 短暂失去焦点时回调
     */
    void onFocusLostTransient(AudioPlayer mediaPlayer);
}
