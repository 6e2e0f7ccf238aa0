/*
 * Runs audio recording and optional MP3 encoding for a RecorderView2. startRecord checks the
 * microphone permission, asking through a dialog and PermissionHelper when it is missing, and
 * begins recording once it is granted; stopRecord ends the recording. When the recorder reports
 * completion, the view gets the raw data file, and if autoStart is set that file is encoded to an
 * MP3 whose progress and result also go to the view. The recording flag is the shared state that
 * keeps start and stop paired, and every recorder and encoder callback reaches the view through
 * runOnUiThread.
 */
package app.recorder;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.audio.EncodeHelper;
import app.audio.EncodeListener;
import app.audio.Mp3EncodeHelperImpl;
import app.common.PermissionUtils;
import app.common.ToastUtils;
import app.log.SdkLog;
import c.i.c.permission.PermissionHelper;
import c.i.c.permission.PermissionHelperImpl;
import c.i.c.permission.RequestCallback;
import app.util2.AppUtils;
import app.storage.StoragePaths;
import app.tts.dialog.RequestPermissionDialog;
import app.core.record.AudioRecorder;
import app.core.record.RecorderCallback;
import app.core.record.RecorderHelperImpl;

import com.ixrovan.qdy.R;

public class RecorderPresenterImpl implements RecorderPresenter {

    /**
     * Holds exactly one permission; startRecord checks only index 0, and the dialog requests this
     * same array.
     */
    private static final String[] RECORD_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    /**
     * Resolved once when the class loads, so StoragePaths must be ready by then; later steps read
     * the data file path from StoragePaths again rather than from this constant.
     */
    private static final String RECORD_FILE_PATH = StoragePaths.getInstance().getTempRecordDataFile();

    private final RequestPermissionDialog recordDialog;
    private PermissionHelper permissionHelper;
    /**
     * audioUploader is driven through startRecord and stopRecord; audioRecorder runs the encoding.
     */
    private AudioRecorder audioUploader;
    private EncodeHelper audioRecorder;
    private RecorderView2 view;
    /**
     * recording is true from a granted start until stopRecord or cancel; autoStart starts false
     * and only setAutoStart changes it.
     */
    private boolean recording;
    private boolean autoStart;

    public RecorderPresenterImpl(RecorderView2 view) {
        this.view = view;
        this.permissionHelper = new PermissionHelperImpl();
        this.audioUploader = new RecorderHelperImpl();
        this.audioRecorder = new Mp3EncodeHelperImpl();

        this.recording = false;
        this.autoStart = false;

        this.permissionHelper.setCallback(createPermissionListener());
        this.audioUploader.setRecorderCallback(createUploadListener());
        // Callbacks and the save path are set here, before any start, so the first recording
        // already reports to the view and uses RECORD_FILE_PATH.
        this.audioUploader.setDefaultSavePath(RECORD_FILE_PATH);

        recordDialog = new RequestPermissionDialog(view.getActivity());
        recordDialog.setListener(new RequestPermissionDialog.OnPermissionListener() {
            @Override
            public void onOk() {
                // Accepting the dialog requests the permission with code 0x01; the host activity's
                // result has to reach onRequestPermissionsResult below, which hands it to
                // permissionHelper.
                permissionHelper.requestPermission(view.getActivity(), RECORD_PERMISSIONS, 0x01);
            }

            // Declining does nothing: no request, no view callback, and recording stays off.
            @Override
            public void onCancel() {
            }
        });
    }

    private void startRecordInternal() {
        if (recording) {
            SdkLog.error("RecorderViewPresenter", "doStartRecord | record is already start, so return.");
            view.onPermissionDenied();
            return;
        }
        recording = true;
        // audioUploader is stopped before being started, so every start follows a stop on the
        // underlying recorder.
        audioUploader.stopRecord();
        audioUploader.startRecord();
    }

    private void uploadRecordedFile() {
        // Fixed encoder settings, with 50 * 1024 = 51200 as the fourth value; input and output are
        // the temporary data and MP3 files from StoragePaths.
        audioRecorder.setParams(1, 16000, 32, 50 * 1024, 100);
        audioRecorder.startEncode(
                StoragePaths.getInstance().getTempRecordDataFile(),
                StoragePaths.getInstance().getTempRecordMp3File(),
                createRecorderListener()
        );
    }

    private EncodeListener createRecorderListener() {
        return new EncodeListener() {
            @Override
            public void onEncodeStart() {
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onEncodeStart();
                    }
                });
            }

            @Override
            public void onEncodeProgress(final int current, final int total) {
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onEncodeProgress(current, total);
                    }
                });
            }

            @Override
            public void onEncodeCompleted() {
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onEncodeCompleted(
                                StoragePaths.getInstance().getTempRecordDataFile(),
                                StoragePaths.getInstance().getTempRecordMp3File()
                        );
                    }
                });
            }

            @Override
            public void onEncodeFailed() {
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onEncodeFailed();
                    }
                });
            }
        };
    }

    /**
     * onGranted starts recording; onRejected shows the rejection toast and opens settings.
     */
    private RequestCallback createPermissionListener() {
        return new RequestCallback() {
            @Override
            public void onGranted() {
                // Reached after the user grants access; when the permission is already held,
                // startRecord calls startRecordInternal directly instead.
                startRecordInternal();
            }

            @Override
            public void onRejected() {
                ToastUtils.showRes(view.getActivity(), R.string.local_record_permission_be_Reject, true);
                PermissionUtils.openPermissionSettings(view.getActivity(), -1);
            }
        };
    }

    /**
     * Recorder callbacks are also posted to the UI thread.
     */
    private RecorderCallback createUploadListener() {
        return new RecorderCallback() {

            @Override
            public void onRecordStart() {
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onRecordStart();
                    }
                });
            }

            @Override
            public void onRecordCompleted() {
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Passes the raw data file path to the view, then encodes only
                        // when autoStart is set.
                        view.onRecordCompleted(StoragePaths.getInstance().getTempRecordDataFile());
                        if (autoStart) {
                            uploadRecordedFile();
                        }
                    }
                });
            }

            @Override
            public void onRecordProgress(final long elapsedMs) {
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The elapsed time is formatted with formatUtcTime for the text and also
                        // passed on in milliseconds.
                        view.onRecordTimeUpdate(
                                AppUtils.formatUtcTime(elapsedMs), elapsedMs
                        );
                    }
                });
            }
        };
    }

    @Override
    public void startRecord() {
        SdkLog.debug("RecorderViewPresenter", "startRecord");
        // Only RECORD_AUDIO is checked; when it is missing, recording waits until the dialog's OK
        // and a grant lead to startRecordInternal.
        if (ContextCompat.checkSelfPermission(view.getActivity(), RECORD_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            recordDialog.show();
            recordDialog.setContentText(R.string.req_record_external_permission);
        } else {
            startRecordInternal();
        }
    }

    @Override
    public void stopRecord() {
        SdkLog.debug("RecorderViewPresenter", "stopRecord");
        // A second stop is ignored except for notifying the view through onRecordNotStarted.
        if (!recording) {
            SdkLog.error("RecorderViewPresenter", "stopRecord | record is already stop, so return.");
            view.onRecordNotStarted();
            return;
        }
        // Clearing the flag first lets a later startRecord proceed even before the recorder
        // reports completion.
        recording = false;
        audioUploader.stopRecord();
    }

    @Override
    public void cancel() {
        SdkLog.debug("RecorderViewPresenter", "cancel");
        // Stops recording and encoding and releases audioUploader; recording is cleared, so a
        // following stopRecord only reports onRecordNotStarted.
        recording = false;
        audioUploader.stopRecord();
        audioUploader.release();
        audioRecorder.stopEncode();
    }

    @Override
    public void setAutoStart(boolean auto) {
        // Read when a recording completes, so setting it before that moment decides whether that
        // recording is encoded.
        this.autoStart = auto;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(view.getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public boolean isAutoStart() {
        return autoStart;
    }

    /**
     * Returns the constant fixed at class load, not a fresh StoragePaths lookup.
     */
    @Override
    public String getRecordFilePath() {
        return RECORD_FILE_PATH;
    }
}
