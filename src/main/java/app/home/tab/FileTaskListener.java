/*
 * Callbacks for a file task's lifecycle, each keyed by an int task id: start, pause, resume,
 * retry, cancel, overall and per-chunk progress, save, readiness, completion and failure.
 */
package app.home.tab;

import java.io.File;

public interface FileTaskListener {
    void onTaskStart(int taskId);

    void onTaskCancelled(int taskId);

    void onTaskPaused(int taskId);

    void onTaskResumed(int taskId);

    void onProgressChanged(int taskId, int current, int total);
    void onFileSaved(int taskId, File savedFile);

    void onFileReady(int taskId, File file);

    void onTaskFinished(int taskId, File file, String fileName, String message);

    void onTaskFailed(int taskId);
    void onChunkProgress(int taskId, File partFile, long chunkSize, long written);
    void onTaskRetry(int taskId);
}
