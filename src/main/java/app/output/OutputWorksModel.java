/*
 * Exports a bought work to an MP3 and records it with the backend. setWorksInfo fixes the ids and
 * paths. startOutput then encodes the PCM data file, tags the MP3 with AIGC metadata, marks the
 * order as exported, hashes the file, and sends its size and storage location; only after that
 * does it delete the PCM file and report completion. Each step starts the next from its success
 * callback. Each failure records a statistics event with its own result code and ends the chain.
 * cancel stops the helper of every stage.
 */
package app.output;

import app.aigc.AigcMetadata;
import app.aigc.StableAIGCTagger;
import app.audio.EncodeHelper;
import app.audio.EncodeListener;
import app.audio.MainThreadEncodeListener;
import app.audio.Mp3EncodeHelperImpl;
import app.chat.TtsTaskParams;
import app.common.StringUtils;
import app.create.CreateDataImpl;
import app.datastat.DataStatManager;
import app.datastat.event.CreateMainEvent;
import app.download.DownloadTag;
import app.error.AppException;
import app.error.ErrorCodes;
import app.file.FileUtils;
import app.log.SdkLog;
import app.oss.OssObjectInfo;
import app.storage.StoragePaths;
import app.util.Md5Calculator;
import app.util2.AppUtils;

import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksInfo;
import com.ixrovan.qdy.business.http.login.UserInfo;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.order.MyOrderParams;
import com.ixrovan.qdy.business.http.order.SetOrderAlreadyOutputHttpHelperImpl;
import com.ixrovan.qdy.business.http.works.UpdateWorksFileInfoHttpHelpImpl;
import com.ixrovan.qdy.business.http.works.UpdateWorksFileInfoParams;

import java.io.File;

public class OutputWorksModel implements OutputWorksDataSource {

    public SetOrderAlreadyOutputHttpHelperImpl setOrderAlreadyOutputHelper = new SetOrderAlreadyOutputHttpHelperImpl();
    public UpdateWorksFileInfoHttpHelpImpl updateWorksFileInfoHelper = new UpdateWorksFileInfoHttpHelpImpl();
    public EncodeHelper audioEncoder = new Mp3EncodeHelperImpl();
    public Md5Calculator fileMd5Helper = new Md5Calculator();
    /**
     * The ids and both paths are set only by setWorksInfo and are read by every later step.
     */
    public String orderId;
    public String worksId;
    public TtsTaskParams worksInfo;
    /**
     * The PCM input; it is deleted only after the backend accepts the file info.
     */
    public String pcmPath;
    public String outputPath;

    @Override
    public void startOutput(final MainThreadEncodeListener mainThreadListener, final MainThreadCallback<MyOrderParams, BaseResponse> callback) {
        // The creation state comes from the shared CreateDataImpl singleton, not from the order;
        // getWorks returns this value afterwards.
        worksInfo = CreateDataImpl.getInstance().getCreateInfo();
        // One event object travels through the whole chain and is sent once, with the result code
        // set by the step that ends it: 0 success, 1 encode failed, 2 not logged in, 3
        // mark-exported request failed, 4 MP3 missing, 5 file-info update failed.
        final CreateMainEvent event = new CreateMainEvent();
        event.setFilePath(outputPath);
        event.setWorksId(worksId);
        event.setOrderId(orderId);
        // An order exported from the order list after a restart has no current creation state,
        // so the statistics fields are filled only when it is there.
        if (worksInfo.getBgMusic() != null && worksInfo.getSpeaker() != null && worksInfo.getCaption() != null) {
            event.setBgMusicId(worksInfo.getBgMusic().getBgMusicId());
            event.setBgMusicName(DownloadTag.getNameFromTag(worksInfo.getBgMusic().getBgMusicName()));
            event.setBgMusicVolume(worksInfo.getBgMusicVolume());
            // Coins are counted as one per caption character; a 120-character caption records 120.
            event.setConsumeCoinCount(worksInfo.getCaption().length());
            event.setIntonation(worksInfo.getVoicePitch());
            event.setSpeakerId(worksInfo.getSpeaker().getSpeakerId());
            event.setSpeakerName(DownloadTag.getNameFromTag(worksInfo.getSpeaker().getSpeakerName()));
            event.setSpeakerVolume(worksInfo.getVoiceSpeed());
            event.setSpeed(worksInfo.getVoiceVolume());
            event.setTextSnapshot(worksInfo.getCaption());
            event.setTtsTextCount(worksInfo.getCaption().length());
        }
        audioEncoder.setParams(1, 16000, 32, 50 * 1024, 100);
        audioEncoder.startEncode(pcmPath, outputPath, new EncodeListener() {
            @Override
            public void onEncodeStart() {
                mainThreadListener.onEncodeStart();
            }

            @Override
            public void onEncodeCompleted() {
                // The tag is written before the backend steps, so the hash and size sent later
                // describe the tagged file. The encode listener is not told of completion here;
                // that happens only after the file-info update succeeds.
                writeMetadata();
                submitAlreadyOutput(callback, mainThreadListener, event);
            }

            @Override
            public void onEncodeFailed() {
                // An encode failure ends the chain through the encode listener alone; the result
                // callback is not called.
                event.setCreateResult("1");
                DataStatManager.getInstance().eventObject(event.getEventId(), event.toMap());
                mainThreadListener.onEncodeFailed();
            }

            @Override
            public void onEncodeProgress(int progress, int totalItems) {
                // The encoder's own 100 reaches the listener as 99; completion is signalled
                // separately at the end of the chain.
                if (progress >= 100) {
                    progress = 99;
                }
                mainThreadListener.onEncodeProgress(progress, totalItems);
            }
        });
    }

    /**
     * Any Throwable while building or writing the tag is swallowed, so the export continues with
     * the file as encoded.
     */
    public final void writeMetadata() {
        try {
            // 生成人工智能合成内容标识
            String r = StringUtils.md5("backend.example" + System.currentTimeMillis()).toUpperCase();
            String r1 = StringUtils.md5("backend.example" + System.currentTimeMillis()).toUpperCase();
            String r2 = StringUtils.md5("backend.example" + System.currentTimeMillis()).toUpperCase();
            String o1 = "CREDIT_CODE_PLACEHOLDER";
            String r3 = StringUtils.md5("user@mail.example").toUpperCase();

            AigcMetadata aigcMetadata = new AigcMetadata("2", o1, r, r1, o1, r2, r3);
            StableAIGCTagger.addAIGCTag(outputPath, aigcMetadata);
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * This request drives the result callback's onStart; the later file-info request does not call
     * it again.
     */
    public final void submitAlreadyOutput(final MainThreadCallback<MyOrderParams, BaseResponse> callback, final MainThreadEncodeListener mainThreadListener, final CreateMainEvent event) {
        final UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo == null) {
            AppException e = ErrorCodes.userNotLoggedIn;
            callback.onFailed(e.getCode(), e.getDescription());
            event.setCreateResult("2");
            DataStatManager.getInstance().eventObject(event.getEventId(), event.toMap());
            return;
        }
        MyOrderParams params = new MyOrderParams();
        params.setCurPageIndex(1);
        params.setUserId(userInfo.getUserId());
        params.setOrderId(orderId);
        setOrderAlreadyOutputHelper.request("https://api.backend.example:8080/app_api/set_order_already_output", params, new TaskCallback<MyOrderParams, BaseResponse>() {
            @Override
            public void onStart(MyOrderParams myOrderParams) {
                callback.onStart(myOrderParams);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // Uses the user id read before this request, not a fresh lookup.
                uploadOutputFile(userInfo.getUserId(), callback, mainThreadListener, event);
            }

            @Override
            public void onFailed(String code, String msg) {
                event.setCreateResult("3");
                DataStatManager.getInstance().eventObject(event.getEventId(), event.toMap());
                callback.onFailed(code, msg);
            }
        });
    }

    public final void uploadOutputFile(final long userId
            , final MainThreadCallback<MyOrderParams, BaseResponse> callback
            , final MainThreadEncodeListener mainThreadListener, final CreateMainEvent event) {
        // The MP3 must exist as a regular file before hashing. Otherwise the chain ends with
        // result code 4, and the path is appended to the error message.
        final File outputFile = new File(outputPath);
        if (!outputFile.exists() || outputFile.isDirectory()) {
            AppException e = ErrorCodes.mp3FileNotExist;
            callback.onFailed(e.getCode(), e.getDescription() + ", path = " + outputFile.getAbsolutePath());
            event.setCreateResult("4");
            DataStatManager.getInstance().eventObject(event.getEventId(), event.toMap());
            return;
        }
        fileMd5Helper.computeMd5(outputPath, new Md5Calculator.Md5Callback() {

            @Override
            public void onResult(String md5) {
                UpdateWorksFileInfoParams params = new UpdateWorksFileInfoParams();
                params.setUserId(userId);
                params.setFileMd5(md5);
                params.setWorksId(worksId);
                // The size is read from disk when the hash arrives, so it includes the tag written
                // earlier.
                params.setFileSize(outputFile.length());
                params.setCurPageIndex(1);
                event.setFileSize(outputFile.length());
                OssObjectInfo objectInfo = new OssObjectInfo();
                objectInfo.setBucketName("example-bucket");
                // The object name is the user's folder plus a tag built from the hash, size and
                // works id; user 42 gives "user-works/42/" followed by the tag and ".mp3".
                objectInfo.setObjectName("user-works/" + userId
                        + "/" + DownloadTag.buildTag(md5, outputFile.length(), worksId) + ".mp3");
                // The storage location is sent as JSON text in the works resource URI field.
                String ossObjectInfo = AppUtils.getJsonMapper().toJson(objectInfo);
                params.setWorksResUri(ossObjectInfo);
                updateWorksFileInfoHelper.request("https://api.backend.example:8080/app_api/update_works_file_info", params, new TaskCallback<UpdateWorksFileInfoParams, BaseResponse>() {

                    @Override
                    public void onStart(UpdateWorksFileInfoParams updateWorksFileInfoParams) {

                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        event.setCreateResult("0");//成功
                        DataStatManager.getInstance().eventObject(event.getEventId(), event.toMap());
                        // Only the success path deletes the PCM source, so every failed step
                        // leaves it in place.
                        deletePcmFile();
                        // The encode listener's completion fires before the result callback's
                        // success.
                        mainThreadListener.onEncodeCompleted();
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        event.setCreateResult("5");
                        DataStatManager.getInstance().eventObject(event.getEventId(), event.toMap());
                        callback.onFailed(code, msg);
                    }

                });
            }
        });
    }

    public final void deletePcmFile() {
        FileUtils.deleteFile(pcmPath);
    }

    @Override
    public TtsTaskParams getWorks() {
        return worksInfo;
    }

    @Override
    public void cancel() {
        // Stops all four stages together: encoding, hashing and both requests.
        audioEncoder.stopEncode();
        fileMd5Helper.cancel();
        setOrderAlreadyOutputHelper.cancel();
        updateWorksFileInfoHelper.cancel();
    }

    @Override
    public void setWorksInfo(BuyWorksInfo buyWorksInfo) {
        orderId = buyWorksInfo.getOrderId();
        worksId = buyWorksInfo.getWorksId();
        SdkLog.debug("OutputWorksDataImpl", "setOrderId | orderId = " + buyWorksInfo.getOrderId());
        // This is the same path OrderListModel.findBuyWorks checks. The output goes to the export
        // directory under the works id plus ".mp3", so exporting the same work again uses the same
        // file name.
        pcmPath = StoragePaths.getInstance().getOrderFileDir() + "/" + buyWorksInfo.getWorksId() + ".data";
        outputPath = StoragePaths.getInstance().getExportDir() + "/" + buyWorksInfo.getWorksId() + ".mp3";
        SdkLog.debug("OutputWorksDataImpl", "setOrderId | mPcmPath = " + pcmPath + ", mOutputPath = " + outputPath);
    }

    @Override
    public String getOutputPath() {
        return outputPath;
    }

    @Override
    public long getOutputSize() {
        // Read from disk on every call, so after success it reflects the tagged file.
        return FileUtils.getFileSize(new File(outputPath));
    }
}
