package app.download;

import java.io.File;

/**
 * Progress, start, failure and success callbacks for one download; onDownloadSuccess can also be
 * the only callback when an existing file is reused.
 */
public interface DownloadListener2 {
    /**
     * 文件下载过程中的进度回调
     * @param tempFile 临时文件
     * @param currentSize 下载进度的位置
     * @param totalSize 文件的大小
     */
    void onDownloadProgress(File tempFile, long currentSize, long totalSize);

    /**
     * 文件已就绪（下载完成或本地已有）的回调
     * @param outputFile 下载完成的文件
     */
    void onDownloadSuccess(File outputFile);

    /**
     * 文件下载开始的回调
     * @param tempFile 正在下载的文件
     */
    void onDownloadStart(File tempFile);

    /**
     * 文件下载失败的回调
     * @param outputFile 下载失败时文件
     * @param code 错误码
     * @param desc 错误描述
     */
    void onDownloadFailed(File outputFile, String code, String desc);
}
