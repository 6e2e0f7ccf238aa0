/*
 * Process-wide audio controller holding a main player and a separate looping preview player, both
 * built by the PlayerManager factory configured in the constructor. Events from the main player
 * reach playerListener, which forwards each callback to every registered listener. init must run
 * once before getInstance returns a non-null instance. playPcm and playUri stop the previous main
 * player when the path changes and then replace it. pause and stop also broadcast a not-playing
 * intent.
 */
package app.player.manager;

import android.content.Context;
import android.content.Intent;

import app.audio.player.PlayerConfig;
import app.audio.player.PlayerManager;
import app.audio.listener.PlayerListener;
import media.player.Player;
import app.audio.track.AudioFormat;
import app.audio.track.FileDescriptorParams;
import app.audio.track.FilePlayRequest;
import app.common.StringUtils;
import app.log.SdkLog;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放管理器
 */
public class PlayManager {
    /**
     * Stays null until init has run; getInstance returns it unchanged.
     */
    public static PlayManager INSTANCE;

    public Context context;

    /**
     * The main player is replaced by a new object on every playPcm or playUri call.
     */
    public Player player;
    /**
     * The preview player is reused across playPreview calls until releasePreview sets it to null.
     */
    public Player previewPlayer;
    public PlayerManager playerFactory;

    /**
     * Holds the last duration reported through onProgress, or 0 if none has arrived yet;
     * onCompleted uses it to report a final position.
     */
    public int currentDuration;
    /**
     * Path of the last started main request, compared with the next request to decide whether the
     * old player is stopped.
     */
    public String currentPath;

    /**
     * Copy-on-write iteration runs over a snapshot, so a listener that adds or removes listeners
     * during a callback does not break the loops below.
     */
    public CopyOnWriteArrayList<PlayerListener> listeners;

    /**
     * Only playPcm and playUri attach this listener, so preview player events are not forwarded to
     * the registered listeners.
     */
    public PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onPrepared() {
            for (PlayerListener listener : listeners) {
                listener.onPrepared();
            }
        }

        @Override
        public void onStarted() {
            for (PlayerListener listener : listeners) {
                listener.onStarted();
            }
        }

        @Override
        public void onPaused() {
            onStateChanged();
            for (PlayerListener listener : listeners) {
                listener.onPaused();
            }
        }

        @Override
        public void onStopped() {
            for (PlayerListener listener : listeners) {
                listener.onStopped();
            }
        }

        @Override
        public void onProgress(int milliseconds, int duration) {
            // For example, onProgress(1200, 180000) stores 180000 so that onCompleted can later
            // report 180000/180000.
            if (currentDuration != duration) {
                currentDuration = duration;
            }
            for (PlayerListener listener : listeners) {
                listener.onProgress(milliseconds, duration);
            }
        }

        @Override
        public void onOpening() {
            for (PlayerListener listener : listeners) {
                listener.onOpening();
            }
        }

        @Override
        public void onSeekDone() {
            for (PlayerListener listener : listeners) {
                listener.onSeekDone();
            }
        }

        @Override
        public void onSeeking() {
            for (PlayerListener listener : listeners) {
                listener.onSeeking();
            }
        }

        @Override
        public void onError(int errorCode) {
            onStateChanged();
            for (PlayerListener listener : listeners) {
                listener.onError(errorCode);
            }
        }

        @Override
        public void onCompleted() {
            // Before onCompleted, every listener gets onProgress(duration, duration) so progress
            // displays end at the full length; with no earlier progress this is (0, 0).
            onStateChanged();
            for (PlayerListener listener : listeners) {
                listener.onProgress(currentDuration, currentDuration);
            }
            for (PlayerListener listener : listeners) {
                listener.onCompleted();
            }
        }

        @Override
        public void onRelease() {
            onStateChanged();
            for (PlayerListener listener : listeners) {
                listener.onRelease();
            }
        }

        @Override
        public void onResumed() {
            for (PlayerListener listener : listeners) {
                listener.onResumed();
            }
        }

        @Override
        public void onFormatChanged(int channel, int sampleRate, int bitrate, int extra) {
            for (PlayerListener listener : listeners) {
                listener.onFormatChanged(channel, sampleRate, bitrate, extra);
            }
        }
    };
    /**
     * Looping player opened from an asset file descriptor; it stays null if opening the asset
     * throws IOException.
     */
    public Player waterPlayer;

    public static PlayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the instance only once; later calls are ignored and the first context is kept.
     */
    public static void init(Context context) {
        if (INSTANCE == null) {
            synchronized (PlayManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PlayManager(context);
                }
            }
        }
    }

    public void release() {
    }

    public PlayManager(Context context) {
        this.context = context;
        // The factory is the PlayerManager singleton with this config applied: buffer size 1000
        // and debug output off.
        PlayerConfig config = new PlayerConfig.Builder()
                .setSource("Sample_Player_Android_")
                .setDebug(false)
                .setBufferSize(1000)
                .build();
        playerFactory = PlayerManager.getInstance(context).setConfig(config);

        listeners = new CopyOnWriteArrayList<>();

        try {
            FileDescriptorParams params = new FileDescriptorParams(context.getAssets().openFd("encryption.mp3"));
            waterPlayer = playerFactory.createDescriptorPlayer(params);
            waterPlayer.setSpeed(0);    // 静音
            waterPlayer.setLooping(true);
        } catch (IOException e) {
            SdkLog.error("PlayManager", "[playWater]", e);
        }
    }

    public void addListener(PlayerListener listener) {
        // Null and already-registered listeners are skipped; contains compares with equals.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        SdkLog.debug("PlayManager", "addPlayListener | play listener size: " + listeners.size());
    }

    public boolean isPlaying(){
        return player != null && player.isPlaying();
    }

    public boolean isPreviewPlaying() {
        return previewPlayer != null && previewPlayer.isPlaying();

    }

    public void pause(){
        SdkLog.debug("PlayManager", "pause");
        if (player != null) {
            player.pause();
        }
        // The broadcast and state update happen even when no main player exists yet.
        context.sendBroadcast(new Intent("MSG_PLAYER_IS_NOT_PLAYING"));
        onStateChanged();
    }

    public void pausePreview(){
        SdkLog.debug("PlayManager", "pausePreview");
        if (previewPlayer != null) {
            previewPlayer.pause();
        }
        onStateChanged();
    }

    public void playPcm(AudioFormat pcmPcmPlayRequest){
        SdkLog.debug("PlayManager", "play | pcm path = " + pcmPcmPlayRequest.getPath());
        // The old player is stopped only when a non-empty previous path differs from the new one;
        // for the same path, or on the first call, the field is overwritten without a stop.
        if (!StringUtils.isEmpty(currentPath) && !currentPath.equals(pcmPcmPlayRequest.getPath())) {
            if (player != null) {
                SdkLog.debug("PlayManager", "play | 2play release....");
                player.stop();
            }
        }
        player = playerFactory.createCachedPcmPlayer(pcmPcmPlayRequest);
        player.setListener(playerListener);
        player.start();
        // currentPath is updated only after start, so the next call compares against this request.
        currentPath = pcmPcmPlayRequest.getPath();
    }

    public void playUri(FilePlayRequest request){
        SdkLog.debug("PlayManager", "play | uri path = " + request.getPath());
        if (!StringUtils.isEmpty(currentPath) && !currentPath.equals(request.getPath())) {
            if (player != null) {
                SdkLog.debug("PlayManager", "play | 1play release....");
                player.stop();
            }
        }
        player = playerFactory.createMediaPlayer(request);
        player.setListener(playerListener);
        player.start();
        currentPath = request.getPath();
    }

    /**
     * 播放试听
     */
    public void playPreview(AudioFormat pcmPcmPlayRequest) {
        SdkLog.debug("PlayManager", "playPreview | pcm path = " + pcmPcmPlayRequest.getPath());
        // Only the first call creates the player; later calls restart the existing one and do not
        // use the new request's data.
        if (previewPlayer == null) {
            previewPlayer = playerFactory.createPcmPlayer(pcmPcmPlayRequest);
            previewPlayer.setLooping(true);
        }
        previewPlayer.start();
    }

    public void releasePreview() {
        SdkLog.debug("PlayManager", "releasePreview");
        // Stopping, releasing and clearing the field makes the next playPreview build a fresh
        // player.
        if (previewPlayer != null) {
            previewPlayer.stop();
            previewPlayer.release();
            previewPlayer = null;
        }
        onStateChanged();
    }

    public void removeListener(PlayerListener listener) {
        if (listener != null) {
            // Removal uses equals, and a listener that is not registered leaves the list
            // unchanged.
            listeners.remove(listener);
        }
        SdkLog.debug("PlayManager", "removePlayListener | play listener size: " + listeners.size());
    }

    public void seekTo(int position){
        SdkLog.debug("PlayManager", "seekTo | progress = " + position);
        // Does nothing when no main player has been created.
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void setLoopPlay(boolean loopPlay){
        SdkLog.debug("PlayManager", "setLoopPlay | isLoopPlay = " + loopPlay);
        // Applies only to the current main player; a player created by a later playPcm or playUri
        // call does not get this setting.
        if (player != null) {
            player.setLooping(loopPlay);
        }
    }

    public void setVolume(float volume){
        // Requires playPreview to have created previewPlayer first; after releasePreview the field
        // is null.
        previewPlayer.setSpeed(volume);
    }

    public void stop() {
        SdkLog.debug("PlayManager", "stop");
        if (player != null) {
            player.stop();
        }
        context.sendBroadcast(new Intent("MSG_PLAYER_IS_NOT_PLAYING"));
        onStateChanged();
    }

    public void stopPreview() {
        SdkLog.debug("PlayManager", "stopPreview");
        // Unlike releasePreview, this keeps the preview player so that playPreview can restart it.
        if (previewPlayer != null) {
            previewPlayer.stop();
        }
        onStateChanged();
    }

    public final void onStateChanged() {
    }
}
