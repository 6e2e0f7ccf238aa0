/*
 * Callbacks for a merge: start, progress, error, and completion with the segment list whose pause
 * offsets are filled.
 */
package app.pcm.merge;

import app.tts.content.AudioSegment;

import java.util.List;

/**
 * 合并Pcm文件
 *
 */
public interface MergeListener {

    void onStart();

    void onProgress(int currentSize, int totalSize);

    void onError();

    void onCompleted(List<AudioSegment> audioSegmentList);
}
