/*
 * Data layer for the works list: it pages through the user's works, deletes a work on the server
 * and then its stored file, and builds player settings for a work. Both requests first require a
 * logged-in user and otherwise fail at once without onStart. pageIndex is shared state: each
 * successful list response advances it, and reloadWorksList resets it before requesting. cancel()
 * stops the two HTTP helpers but not a file deletion already started.
 */
package app.workslist;

import android.app.Application;

import app.error.ErrorCodes;
import app.oss.OssFileManagerImpl;
import app.oss.OssObjectInfo;
import app.oss.OssOperationCallback;
import app.storage.StoragePaths;
import app.log.SdkLog;
import app.util2.AppUtils;
import common.cancel.Cancelable;
import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.app.activity.player.PlayerInfo;
import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.tabdetail.TabDetailInfo;
import com.ixrovan.qdy.business.http.tabdetail.TabDetailListResponse;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;
import com.ixrovan.qdy.business.http.works.DeleteWorksHttpHelpImpl;
import com.ixrovan.qdy.business.http.works.QueryWorksListHttpHelpImpl;
import com.ixrovan.qdy.business.http.works.QueryWorksTtsContentParams;

public class WorksListDataImpl implements Cancelable {

    // next page to request; reset to 1 on reload
    public int pageIndex;

    public QueryWorksListHttpHelpImpl worksListHelper = new QueryWorksListHttpHelpImpl();

    public DeleteWorksHttpHelpImpl deleteHelper = new DeleteWorksHttpHelpImpl();

    /**
     * Removes a work's file from object storage after the server deletes the work.
     */
    public OssFileManagerImpl ossFileDeleter;


    /**
     * Paging starts at 1 for a new instance.
     */
    public WorksListDataImpl(Application application) {
        ossFileDeleter = new OssFileManagerImpl(application);
        pageIndex = 1;
    }

    public void deleteWorks(TabDetailInfo info, MainThreadCallback<QueryWorksTtsContentParams, BaseResponse> callback) {
        requestDeleteWorks(info, callback);
    }

    public void loadWorksList(MainThreadCallback<UserInfoParams, TabDetailListResponse> callback) {
        requestWorksList(callback);
    }

    /**
     * Copies playback settings from the record and points the file at the export directory; for
     * example works id 42 gives <exportDir>/42.mp3. The from-type is always 2 here.
     */
    public PlayerInfo buildPlayerInfo(TabDetailInfo tabDetailInfo) {
        StringBuilder sb = new StringBuilder();
        String exportFilePath = sb.append(StoragePaths.getInstance().getExportDir())
                .append("/")
                .append(tabDetailInfo.getWorksId())
                .append(".mp3").toString();
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setUserId(tabDetailInfo.getUserId());
        playerInfo.setBgMusicId(tabDetailInfo.getBgMusicId());
        playerInfo.setSpeakerId(tabDetailInfo.getSpeakerId());
        playerInfo.setBgMusicVolume(tabDetailInfo.getBgMusicVolume());
        playerInfo.setSpeakerVolume(tabDetailInfo.getSpeakerVolume());
        playerInfo.setWorksId(tabDetailInfo.getWorksId());
        playerInfo.setSpeechSpeed(tabDetailInfo.getSpeechSpeed());
        playerInfo.setSpeechIntonation(tabDetailInfo.getSpeechIntonation());
        playerInfo.setFilePath(exportFilePath);
        playerInfo.setFromType(2);
        return playerInfo;
    }

    public final void deleteOssFile(String ossObjInfoStr) {
        SdkLog.debug("WorksListDataImpl", "deleteOssFile | uri = uri");
        // The work's resource URI string is parsed as JSON into bucket and object names.
        OssObjectInfo objectInfo = AppUtils.getJsonMapper().fromJson(ossObjInfoStr, OssObjectInfo.class);
        // A work that was bought but never exported has no file in the store ("null").
        if (objectInfo == null) {
            return;
        }
        // Start and success are ignored and failures are only logged, so the caller's delete
        // result never depends on this step.
        ossFileDeleter.deleteFile(objectInfo.getBucketName(), objectInfo.getObjectName(), new OssOperationCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                SdkLog.error("WorksListDataImpl", "deleteOssFile | code = " + errorCode + ", msg = " + errorMsg);
            }
        });
    }

    public void reloadWorksList(MainThreadCallback<UserInfoParams, TabDetailListResponse> callback) {
        // Reset before requesting, so a reload always fetches page 1 and the next load continues
        // from page 2.
        pageIndex = 1;
        requestWorksList(callback);
    }

    public final void requestWorksList(final MainThreadCallback<UserInfoParams, TabDetailListResponse> callback) {

        if (UserInfoManager.getUserInfo() == null) {
            callback.onFailed(ErrorCodes.userNotLoggedIn.getCode(), ErrorCodes.userNotLoggedIn.getDescription());
            return;
        }

        UserInfoParams infoParams = new UserInfoParams();
        infoParams.setUserId(UserInfoManager.getUserInfo().getUserId());
        // Requests the current page; for example, after two successful loads pageIndex is 3.
        infoParams.setCurPageIndex(pageIndex);
        worksListHelper.request("https://api.service.example:8080/qdy_api/query_works_list", infoParams, new TaskCallback<UserInfoParams, TabDetailListResponse>() {

            @Override
            public void onSuccess(TabDetailListResponse result) {
                // Advance only on success, so after a failure the next call asks for the same page
                // again.
                pageIndex++;
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }

            @Override
            public void onStart(UserInfoParams params) {
                callback.onStart(params);
            }
        });
    }

    public final void requestDeleteWorks(final TabDetailInfo info, final MainThreadCallback<QueryWorksTtsContentParams, BaseResponse> callback) {

        if (UserInfoManager.getUserInfo() == null) {
            callback.onFailed(ErrorCodes.userNotLoggedIn.getCode(), ErrorCodes.userNotLoggedIn.getDescription());
            return;
        }

        QueryWorksTtsContentParams params = new QueryWorksTtsContentParams();
        params.setUserId(UserInfoManager.getUserInfo().getUserId());
        params.setWorksId(info.getWorksId());
        params.setCurPageIndex(1);
        // Only this work's id and the user id vary; the page index is fixed at 1.
        deleteHelper.request("https://api.service.example:8080/qdy_api/del_works", params, new TaskCallback<QueryWorksTtsContentParams, BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // The stored file is deleted only after the server confirms, and before the caller
                // hears of success.
                deleteOssFile(info.getWorksResUri());
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }

            @Override
            public void onStart(QueryWorksTtsContentParams params) {
                callback.onStart(params);
            }
        });
    }

    @Override
    public void cancel() {
        // Stops both the list and delete requests; pageIndex is left as is.
        worksListHelper.cancel();
        deleteHelper.cancel();
    }

}
