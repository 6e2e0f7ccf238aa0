/*
 * Receives the events of a batch: onStart and then onPrepared around list building, then start,
 * progress, success, cached success and failure for each segment, and finally onTtsCompleted with
 * the full list once every index has been passed.
 */
package app.speech.core;

import app.tts.content.AudioSegment;
import java.util.List;

/**
 * Description：批量合成callback<br>
 */
public interface BatchTtsListener {

    void onPrepared(List<AudioSegment> segmentList);

    void onTtsStart(AudioSegment segment, int index, int totalSize, int ttsEngineType);

    void onTtsSuccess(AudioSegment segment, String audioPath, int index, int totalSize, int ttsEngineType);

    void onTtsProgress(AudioSegment segment, int cur, int total, int index, int totalSize, int ttsEngineType);

    void onTtsCompleted(List<AudioSegment> segmentList);

    void onStart();

    void onTtsFailed(AudioSegment segment, int code, String error, int index, int totalSize, int ttsEngineType);

    void onTtsAlreadySuccess(AudioSegment segment, String audioPath, int index, int totalSize, int ttsEngineType);
}
