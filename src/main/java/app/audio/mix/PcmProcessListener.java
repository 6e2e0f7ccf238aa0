/*
 * Callbacks for PCM mixing: start, progress as current of total, error and completion.
 */
package app.audio.mix;

/**
 * 混音
 *
 */
public interface PcmProcessListener {

    void onProgress(int currentSize, int totalSize);

    void onError();

    void onStart();

    void onComplete();
}
