/*
 * Wraps local audio recording in a view. Taps on start and stop go to a RecorderPresenterImpl,
 * which calls back through the RecorderView2 methods to swap the enabled and disabled control
 * sets, show elapsed time and hand the finished path to the playback view. Saving opens an
 * InsertPauseDialog for a name, and onInsert passes a file path and that name to the registered
 * RecorderErrorListener. The encode callbacks drive a progress dialog that shows a percentage. A
 * wake lock is held from onRecordStart until onRecordCompleted.
 */
package com.ixrovan.qdy.app.recordview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import app.common.ToastUtils;
import app.file.FileUtils;
import app.util2.AppUtils;
import app.storage.StoragePaths;
import app.util3.WakeLockHelper;
import app.tts.dialog.InsertPauseDialog;
import app.tts.dialog.ResPrepareDialog;
import app.recorder.RecorderErrorListener;
import app.recorder.RecorderPresenter;
import app.recorder.RecorderPresenterImpl;
import app.recorder.RecorderView2;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.playctlview.TorreTecView;

/**
 * 这个类是用于录音view封装的，这是本地录音
 */
public class RecorderView extends FrameLayout implements View.OnClickListener, RecorderView2, InsertPauseDialog.OnInsertListener {
    public View startRecordParent;

    /**
     * onRecordStart and resetViewState each show one child of every enable/disable pair and hide
     * the other, so the pair acts as a two-state control.
     */
    public View startRecordEnableParent;
    public View startRecordDisableParent;

    public View stopRecordParent;
    public View stopRecordEnableParent;
    public View stopRecordDisableParent;

    public View playControlParent;
    public Group recordControlGroup;
    public TorreTecView torreTecView;
    public View saveRecord;
    public View cancelRecord;
    public TextView recordTimesTv;
    public RecorderErrorListener recordViewCallback;
    public RecorderPresenter recorder;
    public BaseActivity activity;
    public ResPrepareDialog progressDialog;
    public InsertPauseDialog saveDialog;
    /**
     * When true, generateFilePath also registers the copied file through AppUtils.insertMediaToDb
     * as audio/mp3. It is set only through setAutoFlushDb.
     */
    public boolean autoFlushDb;

    public RecorderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException if the view is inflated with any context that is not
        // a BaseActivity.
        this.activity = (BaseActivity) context;
        View root = LayoutInflater.from(context).inflate(R.layout.recorder_view_layout, this, true);
        recordTimesTv = root.findViewById(R.id.record_times_tv);

        startRecordParent = root.findViewById(R.id.start_record_parent);
        startRecordEnableParent = root.findViewById(R.id.start_record_enable_parent);
        startRecordDisableParent = root.findViewById(R.id.start_record_disable_parent);

        stopRecordParent = root.findViewById(R.id.stop_record_parent);
        stopRecordEnableParent = root.findViewById(R.id.stop_record_enable_parent);
        stopRecordDisableParent = root.findViewById(R.id.stop_record_disable_parent);

        playControlParent = root.findViewById(R.id.play_control_parent);
        recordControlGroup = root.findViewById(R.id.record_control_group);
        torreTecView = root.findViewById(R.id.play_ctl_view);
        saveRecord = root.findViewById(R.id.save_record);
        cancelRecord = root.findViewById(R.id.cancel_record);
        // The presenter receives this view as its RecorderView2 and drives it through the on...
        // callbacks below.
        recorder = new RecorderPresenterImpl(this);
        progressDialog = new ResPrepareDialog(this.activity);
        saveDialog = new InsertPauseDialog(this.activity);
        progressDialog.setFinishActivityOnCancel(true);
        // The save dialog reports back through onInsert and onCancel.
        saveDialog.setListener(this);

        startRecordParent.setOnClickListener(this);
        stopRecordParent.setOnClickListener(this);
        saveRecord.setOnClickListener(this);
        cancelRecord.setOnClickListener(this);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onInsert(String fileName) {
        // The record controls are restored before reporting. If auto-start is off (see
        // setIsEncodeMp3), the callback gets the presenter's own record file path. Otherwise
        // generateFilePath copies the temp MP3 under the chosen name, and the callback gets that
        // copy's path. In that branch the copy happens even when no callback is set.
        resetViewState();
        if (!this.recorder.isAutoStart()) {
            RecorderErrorListener callback = this.recordViewCallback;
            if (callback != null) {
                callback.onError(this.recorder.getRecordFilePath(), fileName);
            }
            return;
        }
        String filePath = generateFilePath(fileName);
        RecorderErrorListener callback;
        if (null != (callback = this.recordViewCallback)) {
            callback.onError(filePath, fileName);
        }
    }

    @Override
    public void onEncodeStart() {
        progressDialog.show();
        // Resets the shown value so the dialog does not keep a percentage from an earlier encode.
        progressDialog.setProgress("0%");
    }

    @Override
    public void onEncodeFailed() {
        progressDialog.dismiss();
        ToastUtils.showShortRes(activity, R.string.prepare_failed);
    }

    @Override
    public void onRecordStart() {
        // The wake lock taken here is released in onRecordCompleted; both calls use the shared
        // WakeLockHelper instance.
        WakeLockHelper.getInstance().lock();
        startRecordEnableParent.setVisibility(View.GONE);
        startRecordDisableParent.setVisibility(View.VISIBLE);
        stopRecordEnableParent.setVisibility(View.VISIBLE);
        stopRecordDisableParent.setVisibility(View.GONE);
    }

    @Override
    public void onRecordCompleted(String path) {
        // Releases the lock taken in onRecordStart, then switches from record controls to playback
        // of the given path.
        WakeLockHelper.getInstance().unlock();
        torreTecView.setPlayPath(path);
        playControlParent.setVisibility(View.VISIBLE);
        recordControlGroup.setVisibility(View.GONE);
    }

    /**
     * 更新录制的时间
     */
    @Override
    public void onRecordTimeUpdate(String time, long timeMs) {
        // The playback view gets the raw millisecond count, while the text view shows the string
        // already formatted by the presenter.
        torreTecView.setDurationPlayTimes(timeMs);

        recordTimesTv.setText(time);
    }

    /**
     * 更新进度的百分比
     */
    @Override
    public void onEncodeProgress(int current, int total) {
        // The dialog shows a whole percentage from AppUtils.calculatePercent, starting from the
        // "0%" set in onEncodeStart.
        progressDialog.setProgress((AppUtils.calculatePercent(current, total) + "%"));
    }

    @Override
    public void onRecordNotStarted() {
        ToastUtils.showRes(activity, R.string.record_is_not_start, true);
    }

    @Override
    public BaseActivity getActivity() {
        return activity;
    }

    @Override
    public void onEncodeCompleted(String dataFilePath, String mp3FilePath) {
        // Replaces the path set in onRecordCompleted with the encoded MP3. dataFilePath is not
        // used here.
        torreTecView.setPlayPath(mp3FilePath);
        progressDialog.dismiss();
    }

    @Override
    public void onPermissionDenied() {
        ToastUtils.showRes(activity, R.string.is_recording, true);
    }


    /**
     * Stops playback and cancels the presenter. Control visibility is left as it is;
     * resetViewState handles that.
     */
    public void reset() {
        torreTecView.cancelPlay();
        recorder.cancel();
    }

    /**
     * Builds saveDir/fileName.mp3. If that file already exists, it uses saveDir/fileName_time.mp3
     * instead, with time from AppUtils.formatCompactDateTime. For example, with an existing
     * "take.mp3", the name "take" becomes "take_" plus the formatted time plus ".mp3". The temp
     * record MP3 is then copied to the chosen path, which is returned.
     */
    public final String generateFilePath(String fileName) {
        String filePath = StoragePaths.getInstance().getLocalRecordSaveDir() + "/" + fileName + ".mp3";
        if (FileUtils.isFileExists(filePath)) {
            filePath = StoragePaths.getInstance().getLocalRecordSaveDir()
                    + "/" + fileName + "_" + AppUtils.formatCompactDateTime(System.currentTimeMillis()) + ".mp3";
        }
        FileUtils.copyFileOrDir(StoragePaths.getInstance().getTempRecordMp3File(), filePath, true);
        if (this.autoFlushDb) {
            AppUtils.insertMediaToDb(activity, filePath, "audio/mp3");
        }
        return filePath;
    }

    /**
     * A View cannot receive permission results itself, so the host activity has to forward them
     * here for the presenter to continue.
     */
    public void handlePermissionResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {
        recorder.onRequestPermissionsResult(requestCode, permission, grantResults);
    }

    /**
     * Returns to the idle state: start enabled, stop disabled, playback hidden, record controls
     * shown and playback reset. It is used by cancel and by onInsert.
     */
    public final void resetViewState() {
        startRecordEnableParent.setVisibility(View.VISIBLE);
        startRecordDisableParent.setVisibility(View.GONE);
        stopRecordEnableParent.setVisibility(View.GONE);
        stopRecordDisableParent.setVisibility(View.VISIBLE);
        playControlParent.setVisibility(View.GONE);
        recordControlGroup.setVisibility(View.VISIBLE);
        torreTecView.resetPlayback();
    }

    @Override
    public void onClick(View v) {
        // Clicked views are matched by identity against the fields set in the constructor.
        if (v == startRecordParent) {
            //开始录制
            recorder.startRecord();
        } else if (v == stopRecordParent) {//结束录制
            recorder.stopRecord();
        } else if (v == saveRecord) {
            // Playback is reset before the name dialog opens.
            torreTecView.resetPlayback();
            saveDialog.show();
        } else if (v == cancelRecord) {
            resetViewState();
        }
    }


    public void setAutoFlushDb(boolean autoFlushDb) {
        this.autoFlushDb = autoFlushDb;
    }

    public void setIsEncodeMp3(boolean isEncodeMp3) {
        // The flag is stored as the presenter's auto-start setting. onInsert reads it back with
        // isAutoStart to choose which path to report.
        this.recorder.setAutoStart(isEncodeMp3);
    }

    public void setRecordViewCallback(RecorderErrorListener recordViewCallback) {
        this.recordViewCallback = recordViewCallback;
    }
}
