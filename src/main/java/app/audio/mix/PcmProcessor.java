/*
 * Declares PCM mixing operations that report through PcmProcessListener: init takes a PCM path and
 * a trimmed PCM path, while process and processFinal share one signature. That signature mixes a
 * part file, an intermediate file and a list of audio segments, using two weights, a gain and an
 * effect option, into a target path, and release ends use of the processor.
 */
package app.audio.mix;

import app.tts.content.AudioSegment;

import java.util.List;

/**
 * 混音
 *
 */
public interface PcmProcessor {

    void init(boolean onlyTTS, short ffmpeg, float tImeWeight, String pcm, String trimPcm, PcmProcessListener processListener);

    void process(final boolean onlyTTS, final short ffmpeg, final float tImeWeight, final float musicWeight, String pcmPart,
        String intermediatePcm, String targetPath, List<AudioSegment> audioSegmentList, float hwGainSize, boolean useEffect,
        String hwEffect, PcmProcessListener processListener);

    void processFinal(final boolean onlyTTS, final short ffmpeg, final float tImeWeight, final float musicWeight, String pcmPart,
        String intermediatePcm, String targetPath, List<AudioSegment> audioSegmentList, float hwGainSize, boolean useEffect,
        String hwEffect, PcmProcessListener processListener);

    void release();
}
