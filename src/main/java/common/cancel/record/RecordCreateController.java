/*
 * Connects a preview screen to RecordPreviewModel. It starts background music decoding and voice
 * mixing, and it starts MP3 encoding only after a VIP check passes. Each model call gets a fresh
 * ProgressListener whose methods wrap the matching PreviewView call in runOnUiThread, so the view
 * is only touched on the main thread. cancel hands off to the model.
 */
package common.cancel.record;

import android.view.ViewGroup;

import app.biz.ad.AdConfigHelper;
import app.mine.MyDataImpl;
import common.cancel.CancelTask;
import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;
import http.MainThreadCallback;
import http.TaskCallback;

public class RecordCreateController implements CancelTask {
    private PreviewView view;
    private RecordPreviewModel model;

    /**
     * The model is created before the ad check so it exists even when no banner is shown. The
     * banner is attached to parent only when the activity allows ads.
     */
    public RecordCreateController(ViewGroup parent, PreviewView view) {
        model = new RecordPreviewModel();
        this.view = view;
        if (!view.getActivity().shouldShowAd()) {
            return;
        }
        AdConfigHelper.getInstance().showBannerAd(view.getActivity(), parent);
    }

    /**
     * Each call returns a new adapter bound to the current view. It keeps no state of its own, so
     * making one per operation costs nothing beyond the object.
     */
    private ProgressListener createProgressListener() {
        return new ProgressListener() {
            @Override
            public void onMixFileReady(final String mixFile) {
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onMixFileReady(mixFile);
                    }
                });
            }

            @Override
            public void onError() {
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onError();
                    }
                });
            }

            @Override
            public void onPlaybackReady(final String mixFile) {
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onPlaybackReady(mixFile);
                    }
                });
            }

            @Override
            public void onProgress(final int current, final int total) {
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onProgress(current, total);
                    }
                });
            }

            @Override
            public void onPlayFinished() {
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onPlayFinished();
                    }
                });
            }

            @Override
            public void onMp3Saved(final String filePath) {
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.onMp3Saved(filePath);
                    }
                });
            }
        };
    }

    public void startDecoding() {
        model.decodeBgMusic(createProgressListener());
    }

    /**
     * quickResponse is passed straight through and chooses between the model's process and
     * processFinal mix paths.
     */
    public void startMixVoice(boolean quickResponse) {
        model.mixVoiceWithBgFlag(quickResponse, createProgressListener());
    }

    public void checkVipStatus() {
        // Loading is shown first, and no callback here hides it, so hiding it is left to the
        // view's result handlers.
        view.showLoading10();
        model.loadUserInfo(new MainThreadCallback<UserInfoParams, LoginResponse>(view.getActivity(), new TaskCallback<UserInfoParams, LoginResponse>() {
            @Override
            public void onStart(UserInfoParams params) {

            }

            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // VIP status is computed from the response's own timestamp and the VIP expiration
                // time. A non-VIP result returns before encoding starts.
                if (!MyDataImpl.getInstance().checkVip(loginResponse.getTimestamp(), loginResponse.getData().getVipExpirationTime()).isVip()) {
                    view.onNotVip();
                    return;
                }
                view.onLoginSuccess();
                // Encoding starts only after onLoginSuccess, so the view hears of the login before
                // any encode event is posted.
                model.encodeToMp3(createProgressListener());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                view.onLoginFailed();
            }
        }));
    }

    @Override
    public void cancel() {
        model.cancel();
    }
}
