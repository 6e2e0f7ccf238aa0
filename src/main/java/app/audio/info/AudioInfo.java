/*
 * Reads basic audio properties of a media file with Android's MediaExtractor. parse takes the
 * format of track 0, or of track 1 if track 0 cannot be read, and copies duration, sample rate,
 * channel count and bit rate into a new instance. Any property that is missing or fails to read
 * stays 0, and the getters return the public fields.
 */
package app.audio.info;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import app.log.SdkLog;

import java.io.File;

public class AudioInfo {

    public int bitRate;
    public int sampleRate;
    public int channels;
    public long duration;

    public static AudioInfo parse(String path) {
        SdkLog.debug("AudioInfo", "parse | path = " + path);
        MediaExtractor extractor = null;
        MediaFormat format = null;

        File file = new File(path);
        AudioInfo audioInfo = new AudioInfo();
        // A missing path or a directory returns an all-zero instance before any extractor is
        // created.
        if (file.isDirectory() || !file.exists()) {
            return audioInfo;
        }

        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);

            // Track 1 is tried only when reading track 0 throws; if that also throws, the outer
            // catch logs it and every field stays 0.
            try {
                format = extractor.getTrackFormat(0);
            } catch (Exception e) {
                format = extractor.getTrackFormat(1);
            }

            int index;
            try {
                // KEY_DURATION is in microseconds, so dividing by 1000 gives milliseconds with
                // truncation, e.g. 3,500,700 becomes 3500.
                audioInfo.duration = format.getLong(MediaFormat.KEY_DURATION) / 1000;
                SdkLog.debug("AudioInfo", "duration = " + audioInfo.duration);
            } catch (Exception e) {
                SdkLog.error("AudioInfo", "[parse duration]", e);
            }

            // Each key is read in its own try, so a key that is absent skips only its own field
            // and the later keys are still read.
            try {
                index = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                audioInfo.sampleRate = index;
                SdkLog.debug("AudioInfo", "sampleRate = " + audioInfo.sampleRate);
            } catch (Exception e) {
                SdkLog.error("AudioInfo", "[parse sampleRate]", e);
            }

            try {
                index = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                audioInfo.channels = index;
                SdkLog.debug("AudioInfo", "channel = " + audioInfo.channels);
            } catch (Exception e) {
                SdkLog.error("AudioInfo", "[parse channel]", e);
            }

            try {
                index = format.getInteger(MediaFormat.KEY_BIT_RATE);
                audioInfo.bitRate = index;
                SdkLog.debug("AudioInfo", "bitRate = " + audioInfo.bitRate);
            } catch (Exception e) {
                SdkLog.error("AudioInfo", "[parse bitRate]", e);
            }

        } catch (Exception e) {
            SdkLog.error("AudioInfo", "[parse]", e);
        } finally {
            // Release runs in finally, so the extractor is freed even when setDataSource or a
            // format read throws.
            extractor.release();
        }

        return audioInfo;
    }

    public int getChannels() {
        return channels;
    }

    public long getDuration() {
        return duration;
    }

    public int getSampleRate() {
        return sampleRate;
    }

}
