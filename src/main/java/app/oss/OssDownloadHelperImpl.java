/*
 * Downloads one OSS object to a local file, with bucket and object named by a JSON string, and
 * reports start, progress, success and failure through DownloadListener2. Work is posted to the
 * shared AppUtils executor. The constructor resolves the shared client there, download parses the
 * info and starts an async GetObject, and the SDK callback streams the body to disk. The task last
 * started is kept in downloadTask for cancelDownload, whose urlInfo argument is not used to choose
 * a task.
 */
package app.oss;

import android.app.Application;

import app.download.DownloadListener2;
import app.download.DownloadWorker;
import app.error.AppException;
import app.error.ErrorCodes;
import app.file.FileUtils;
import app.log.SdkLog;
import app.thread.NamedRunnable;
import app.util2.AppUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

public class OssDownloadHelperImpl implements DownloadWorker {

    public static final Executor executor = AppUtils.executor;

    /**
     * Set by the constructor's executor task rather than inline, so it stays null until that task
     * has run; download reads it on the same executor.
     */
    public OssClientManager ossManager;
    /**
     * Holds only the most recent download; a second download replaces it, so cancelDownload
     * reaches the newest one.
     */
    public OSSAsyncTask downloadTask;



    public OssDownloadHelperImpl(Application application) {
        executor.execute(new NamedRunnable(new Runnable() {
            @Override
            public void run() {
                ossManager = OssClientManager.getInstance(application);
            }
        }, "[OssDownloadHelperImpl]"));
    }



    @Override
    public void download(String urlInfo, String filePath, String fileName, DownloadListener2 callback) {
        executor.execute(new NamedRunnable(new Runnable() {
            @Override
            public void run() {
                // The target file is built first so onDownloadStart and every later report refer
                // to filePath/fileName.
                final File file = new File(filePath, fileName);
                if (callback != null) {
                    callback.onDownloadStart(file);
                }
                // urlInfo must be JSON with bucketName and objectName keys, e.g.
                // {"bucketName":"b","objectName":"dir/a.zip"}, read into OssObjectInfo.
                OssObjectInfo objectInfo = AppUtils.getJsonMapper().fromJson(urlInfo, OssObjectInfo.class);
                GetObjectRequest request = new GetObjectRequest(objectInfo.getBucketName(), objectInfo.getObjectName());
                downloadTask = ossManager.getOss().asyncGetObject(request, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {

                        // The length the response reports is passed to each progress call as the
                        // total.
                        long contentLength = result.getContentLength();   // 文件大小
                        SdkLog.debug("OssDownloadHelperImpl", "startDownload | content-length: " + contentLength);

                        InputStream is = result.getObjectContent();

                        // 10240-byte buffer: a 25000-byte body read in full chunks reports
                        // progress 10240, 20480, then 25000 before success.
                        byte[] data = new byte[10240];
                        int length;
                        int totalLength = 0;
                        BufferedOutputStream bos = null;
                        try {
                            // Directories are created before the stream opens; a failure here or
                            // in the copy falls to the catch and is reported as ossDownloadError
                            // plus the exception message.
                            FileUtils.createDirs(filePath);
                            bos = new BufferedOutputStream(new FileOutputStream(file));

                            while ((length = is.read(data)) != -1) {
                                bos.write(data, 0, length);
                                totalLength += length;
                                if (callback != null) {
                                    callback.onDownloadProgress(file, totalLength, contentLength);
                                }
                            }

                            // Flushed before success so the file holds every byte when the
                            // listener is told; closing happens later in finally.
                            bos.flush();

                            if (callback != null) {
                                callback.onDownloadSuccess(file);
                            }
                        } catch (Exception e) {
                            SdkLog.exception("OssDownloadHelperImpl", "[startDownload1]", e);
                            if (callback != null) {
                                AppException ossDownloadError = ErrorCodes.ossDownloadError;
                                callback.onDownloadFailed(file, ossDownloadError.getCode(), ossDownloadError.getDescription() + ", exception = " + e.getMessage());
                            }
                        } finally {
                            // Both streams are closed whatever the outcome; close errors are only
                            // logged and come after the listener has already been told.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    SdkLog.exception("OssDownloadHelperImpl", "[startDownload2]", e);
                                }
                            }

                            if (bos != null) {
                                try {
                                    bos.close();
                                } catch (IOException e) {
                                    SdkLog.exception("OssDownloadHelperImpl", "[startDownload3]", e);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // 请求异常
                        if (clientException != null) {
                            // 本地异常，如网络异常等
                            SdkLog.error("OssDownloadHelperImpl", "network error.");
                            // Client-side failures report the generic networkError, without the
                            // SDK exception's detail.
                            if (callback != null) {
                                AppException networkError = ErrorCodes.networkError;
                                callback.onDownloadFailed(file, networkError.getCode(), networkError.getDescription());
                            }
                        }

                        if (serviceException != null) {
                            // 服务异常
                            SdkLog.error("startDownload ErrorCode", serviceException.getErrorCode());
                            SdkLog.error("startDownload RequestId", serviceException.getRequestId());
                            SdkLog.error("startDownload HostId", serviceException.getHostId());
                            SdkLog.error("startDownload RawMessage", serviceException.getRawMessage());

                            if (callback != null) {
                                AppException ossDownloadError = ErrorCodes.ossDownloadError;
                                // Service failures report ossDownloadError with the server's error
                                // code, request id, host id and raw message appended.
                                callback.onDownloadFailed(file, ossDownloadError.getCode(), ossDownloadError.getDescription() + ", errorCode = " + serviceException.getErrorCode() + ", requestId = " +
                                        serviceException.getRequestId() + ", hostId = " + serviceException.getHostId() + ", RawMessage = " + serviceException.getRawMessage());
                            }
                        }
                    }
                });
            }
        }, "[startDownload]"));
    }


    @Override
    public void cancelDownload(String urlInfo) {
        executor.execute(new NamedRunnable(new Runnable() {
            @Override
            public void run() {
                // Null until a download has started, so a cancel before then does nothing.
                if (downloadTask != null) {
                    downloadTask.cancel();
                }
            }
        }, "[stopDownload]"));
    }




}
