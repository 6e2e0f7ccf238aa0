/*
 * Deletes one object from OSS and reports through OssOperationCallback. As in the download helper,
 * the constructor fetches the shared client on the AppUtils executor. deleteFile posts its work to
 * the same executor, where the SDK delete runs asynchronously and its result maps to onSuccess or
 * onFailed.
 */
package app.oss;

import android.app.Application;

import app.error.AppException;
import app.error.ErrorCodes;
import app.util2.AppUtils;
import app.common.StringUtils;
import app.log.SdkLog;
import app.thread.NamedRunnable;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;

import java.util.concurrent.Executor;

public class OssFileManagerImpl {

    public static final Executor executor = AppUtils.executor;

    /**
     * Assigned by the constructor's executor task, not inline.
     */
    public OssClientManager ossManager;
    /**
     * Holds the task of the latest deleteFile call.
     */
    public OSSAsyncTask deleteTask;



    public OssFileManagerImpl(Application application) {
        executor.execute(new NamedRunnable(new Runnable() {
            @Override
            public void run() {
                ossManager = OssClientManager.getInstance(application);
            }
        }, "[OssFileManagerImpl]"));
    }


    public void deleteFile(final String bucketName, final String objectName, final OssOperationCallback callback) {
        SdkLog.debug("OssUploadHelperImpl", "deleteFile | path = " + bucketName + ", fileName = " + objectName);

        // An empty bucket or object name returns before onStart, so the callback hears nothing at
        // all for that call.
        if (StringUtils.isEmpty(bucketName) || StringUtils.isEmpty(objectName)) {
            SdkLog.error("OssUploadHelperImpl", "isFileIsExist | path or fileName is null, so return.");
            return;
        }

        // onStart fires on the caller's thread before the delete is queued; from here on callback
        // is called without a null check.
        callback.onStart();

        executor.execute(new NamedRunnable(new Runnable() {
            @Override
            public void run() {
                DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(bucketName, objectName);
                try {
                    deleteTask = ossManager.getOss().asyncDeleteObject(deleteObjectRequest, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
                        @Override
                        public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                            callback.onSuccess();
                        }

                        @Override
                        public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // Every delete failure uses the ossUploadErrorAgain code whatever the
                            // cause; only a service exception adds detail to the description.
                            AppException exception = ErrorCodes.ossUploadErrorAgain;
                            String description = exception.getDescription();
                            // a client-side failure comes without a service exception
                            if (serviceException != null) {
                                description += ", errorCode = " + serviceException.getErrorCode() + ", requestId = " +
                                        serviceException.getRequestId() + ", hostId = " + serviceException.getHostId() + ", RawMessage = " + serviceException.getRawMessage();
                            }
                            callback.onFailed(exception.getCode(), description);
                        }
                    });
                } catch (Exception e) {
                    // An exception thrown while starting the delete is only logged, so the
                    // callback has had onStart but gets neither onSuccess nor onFailed.
                    SdkLog.exception("OssUploadHelperImpl", "[deleteFile]", e);
                }
            }
        }, "[deleteFile]"));
    }



}
