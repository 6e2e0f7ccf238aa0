/*
 * Plays one audio file through the shared PlayManager. It registers the given listener on
 * construction and detaches it in cancel. setPath must be called before play, and the extension of
 * the path decides between raw PCM playback and file playback.
 */
package app.torretec;

import app.audio.listener.PlayerListener;
import app.audio.track.AudioFormat;
import app.audio.track.BitDepth;
import app.audio.track.FilePlayRequest;
import app.common.StringUtils;
import app.log.SdkLog;
import app.player.manager.PlayManager;

/**
 * description: 播放控制实现类
 */
public class PlayControlImpl implements PlayControl {

    public PlayerListener listener;
    public String path;

    /**
     * Registration happens at once, so the listener receives PlayManager events from construction
     * until cancel removes it.
     */
    public PlayControlImpl(PlayerListener listener) {
        this.listener = listener;
        PlayManager.getInstance().addListener(listener);
    }

    /**
     * Unlike PlayerDataImpl.cancel, this always stops playback, after resetting loop mode and
     * removing the listener.
     */
    @Override
    public void cancel() {
        // 重置状态
        PlayManager.getInstance().setLoopPlay(false);
        // 移除播放器回调监听器
        PlayManager.getInstance().removeListener(listener);
        PlayManager.getInstance().stop();
    }


    @Override
    public void setLoopPlay(final boolean isLoopPlay) {
        SdkLog.debug("TorreTecDataImpl", "setLoopPlay | isLoopPlay: " + isLoopPlay);
        PlayManager.getInstance().setLoopPlay(isLoopPlay);
    }

    @Override
    public void setPath(String path) {
        SdkLog.debug("TorreTecDataImpl", "setPlayPath | path = " + path);
        this.path = path;
    }

    @Override
    public void pause() {
        PlayManager.getInstance().pause();
    }

    @Override
    public void play() {
        // If no path has been set through setPath, play logs an error and returns without playing.
        if (StringUtils.isEmpty(path)) {
            SdkLog.error("TorreTecDataImpl", "play | path is null, so return.");
            return;
        }

        // Both .data and .pcm are played as 16-bit, 16000 Hz mono PCM with three buffers, which is
        // 32000 bytes per second. .mp3 goes through a file play request, and other extensions are
        // ignored without an error.
        if (path.endsWith(".data") || path.endsWith(".pcm")) {
            // 播放pcm参数配置
            SdkLog.debug("TorreTecDataImpl", "play | play pcm");
            final AudioFormat audioFormat = new AudioFormat.AudioFormatBuilder(BitDepth._16BIT, 16000, 1, path)
                    .setBufferCount(3).build();
            PlayManager.getInstance().playPcm(audioFormat);
        } else if (path.endsWith(".mp3")) {
            SdkLog.debug("TorreTecDataImpl", "play | play mp3");
            PlayManager.getInstance().playUri(new FilePlayRequest(path));
        }
    }

    @Override
    public void seekTo(final int progress) {
        PlayManager.getInstance().seekTo(progress);
    }

    @Override
    public void stop() {
        SdkLog.debug("TorreTecDataImpl", "stop");
        PlayManager.getInstance().stop();
    }
}
