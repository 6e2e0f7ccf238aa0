/*
 * Contract to merge segment files into one PCM file and stop merging.
 */
package app.pcm.merge;

import app.tts.content.AudioSegment;

import java.util.List;

/**
 * 合并Pcm文件
 *
 */
public interface MergeHelper {

    void startMerge(String mergePcmPath, List<AudioSegment> needMergeList, MergeListener mergeListener);

    void stopMerge();
}
