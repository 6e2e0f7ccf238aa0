/*
 * Connects the settings screen to SettingsModel and moves the clear-cache progress callbacks onto
 * the main thread before updating the view.
 */
package c.i.j.a.a.settings;

import app.thread.MainHandler;
import common.cancel.CancelTask;
import com.ixrovan.qdy.business.http.login.UserInfoManager;

public class SettingsPresenter implements CancelTask {
    private SettingsView mView;
    private SettingsModel mModel;

    public SettingsPresenter(SettingsView view) {
        mView = view;
        mModel = new SettingsModel();
    }

    public void clearCache() {
        mModel.clearCache(mView.getActivity(), new ClearCacheCallback() {
            @Override
            public void onClearStart() {
                // Posted even though onClearStart comes on the caller's thread, so both callbacks
                // reach the view the same way; the check at run time skips the update once the
                // activity is gone or finishing.
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView.getActivity() != null && !mView.getActivity().isFinishing()) {
                            mView.onClearStart();
                        }
                    }
                });
            }

            @Override
            public void onClearDone() {
                // Needed because onClearDone fires on the executor thread and views must change on
                // the main thread; the clear can outlast the screen, hence the finishing check.
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView.getActivity() != null && !mView.getActivity().isFinishing()) {
                            mView.onClearDone();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {
        mModel.cancel();
    }

    public void logout() {
        mModel.logout();
    }

    /**
     * Reports only the logged-out case; a logged-in user gets no callback.
     */
    public void checkLogin() {
        if (UserInfoManager.getUserInfo() == null) {
            mView.onNotLoggedIn();
        }
    }
}
