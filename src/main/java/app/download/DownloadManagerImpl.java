/*
 * Singleton download manager that skips downloading when a matching file is already on disk.
 * startDownload checks its arguments, then tests in turn that the directory exists, the file
 * exists, the length matches and the MD5 matches. The first failing test hands the job to the
 * DownloadWorker; if all pass, the listener gets only onDownloadSuccess. The MD5 test runs through
 * Md5Calculator's callback, so the final download or success call is made from that callback.
 * initialize must run before getInstance.
 */
package app.download;

import android.app.Application;

import java.io.File;

import app.common.StringUtils;
import app.file.FileUtils;
import app.log.SdkLog;
import app.oss.OssDownloadHelperImpl;
import app.util.Md5Calculator;

/**
 * 描述: 文件下载管理类
 */
public class DownloadManagerImpl implements DownloadManager {
    /**
     * Hashes the local file for the last comparison step in startDownload.
     */
    public Md5Calculator md5Calculator;
    public DownloadWorker downloader;
    public static DownloadManager instance;

    /**
     * Only the first call creates the instance; later calls keep it, even if they pass a different
     * Application.
     */
    public static void initialize(Application app) {
        if (instance == null) {
            synchronized (DownloadManagerImpl.class) {
                if (instance == null) {
                    instance = new DownloadManagerImpl(app);
                }
            }
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static DownloadManager getInstance() {
        return instance;
    }

    public DownloadManagerImpl(Application app) {
        // Every download this class starts and every cancel goes through this one worker.
        downloader = new OssDownloadHelperImpl(app);
        md5Calculator = new Md5Calculator();
    }

    @Override
    public void startDownload(long fileLength, String fileMd5, String uri, String path, String fileName, DownloadListener2 downloadListener) {
        SdkLog.debug("FileDownloadManagerImpl", "startDownload | fileLength = " + fileLength + ", fileMd5 = " + fileMd5 + ", uri = " + uri + ", path = " + path + ", fileName = " + fileName);
        // Any invalid argument returns with no listener callback at all; for example, a fileLength
        // of 0 produces no start, failure or success.
        if (fileLength <= 0 || StringUtils.isEmpty(fileMd5) || StringUtils.isEmpty(uri) || StringUtils.isEmpty(path) || StringUtils.isEmpty(fileName)) {
            SdkLog.error("FileDownloadManagerImpl", "startDownload | fileLength <= 0 or fileMd5 or uri or path or fileName is null, so return.");
            return;
        }

        if (!FileUtils.isFileExists(path)) {
            //文件目录不存在，执行文件下载
            SdkLog.debug("FileDownloadManagerImpl", "startDownload | path: " + path + ", not exist, so need download.");
            downloader.download(uri, path, fileName, downloadListener);
        } else {
            //文件目录存在，接下来判断文件是否存在
            File f = new File(path, fileName);
            if (!FileUtils.isFileExists(f.getAbsolutePath())) {
                //文件不存在，执行文件下载
                SdkLog.debug("FileDownloadManagerImpl", "startDownload | local file: " + f.getAbsolutePath() + ", not exist, so need download.");
                downloader.download(uri, path, fileName, downloadListener);
            } else {
                //文件存在，接下来判断文件的长度是否一致
                //DownfileName组成 md5 + "#&#" + size + "#&#" + fileName;
                // A plain name carries no tag: its real length and the requested md5 are checked.
                DownloadTag tag = fileName.contains("#&#") ? DownloadTag.parseTag(fileName) : null;
                // For a tagged name, the size written in the name is compared, not the file's real
                // length: "abc#&#10#&#song.mp3" with fileLength 10 passes this test even if the
                // file on disk holds 5 bytes.
                final String localFileSize = tag != null ? tag.getFileSize() : String.valueOf(f.length());
                // Compared as strings, so fileLength 10 matches only the text "10".
                if (!String.valueOf(fileLength).equals(localFileSize)) {
                    SdkLog.debug("FileDownloadManagerImpl", "startDownload | local file size: " + localFileSize + ", network file size: " + fileLength + ", not equal, so need download.");
                    downloader.download(uri, path, fileName, downloadListener);
                } else {
                    //文件长度一致，再判断文件md5是否一致
                    final String remoteMd5 = tag != null ? tag.getMd5() : fileMd5;
                    // For a tagged name, the MD5 inside the name is used in place of fileMd5.
                    md5Calculator.computeMd5(f.getAbsolutePath(), new Md5Calculator.Md5Callback() {
                        @Override
                        public void onResult(String localMd5) {
                            SdkLog.debug("FileDownloadManagerImpl", "startDownload | localMd5 = " + localMd5 + ", remoteMd5 = " + remoteMd5);

                            // Case is ignored, so "ABC" matches "abc"; a null localMd5 counts as a
                            // mismatch and leads to a download.
                            if (!remoteMd5.equalsIgnoreCase(localMd5)) {
                                SdkLog.debug("FileDownloadManagerImpl", "startDownload | local file md5 not equal network file md5, so need download. ");
                                downloader.download(uri, path, fileName, downloadListener);
                            } else {
                                //文件存在且所有参数一致，不需要在执行下载
                                if (downloadListener != null) {
                                    SdkLog.debug("FileDownloadManagerImpl", "startDownload | file already exist, not need download.");
                                    // When the existing file is reused, only onDownloadSuccess
                                    // is called; onDownloadStart is not, and no progress is
                                    // reported.
                                    downloadListener.onDownloadSuccess(f);//这里没有在提供进度
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void cancelDownload(String filePath) {
        // The argument is passed unchanged to the worker's cancelDownload, whose tag is the
        // fileKey given to download.
        this.downloader.cancelDownload(filePath);
    }
}
