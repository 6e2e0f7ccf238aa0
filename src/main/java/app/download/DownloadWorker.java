package app.download;

/**
 * 描述: 实现OssDownloadHelperImpl 文件下载器
 */
public interface DownloadWorker {
    /**
     * 文件下载
     * @param uri 下载路径
     * @param fileDirPath 文件保存路径
     * @param fileKey 保存的文件名
     */
    void download(String uri, String fileDirPath, String fileKey, DownloadListener2 downloadListener);

    /**
     * 取消下载
     * @param tag download 中 fileKey 参数
     */
    void cancelDownload(String tag);
}
