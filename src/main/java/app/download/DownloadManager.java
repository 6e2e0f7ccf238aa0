package app.download;

/**
 * 描述: 文件下载管理
 */
public interface DownloadManager {
    /**
     * 文件下载
     * @param fileLength 文件长度
     * @param fileMd5 文件md5
     * @param uri 下载地址
     * @param fileDirPath 指定文件路径目录
     * @param fileName 保存的文件名
     * @param downloadListener 下载回调
     */
    void startDownload(long fileLength, String fileMd5, String uri, String fileDirPath, String fileName, DownloadListener2 downloadListener);

    /**
     * 取消文件下载
     * @param tag 下载标识
     */
    void cancelDownload(String tag);

    static DownloadManager getInstance() {
        return DownloadManagerImpl.getInstance();
    }
}
