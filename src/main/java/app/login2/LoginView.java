package app.login2;

import android.graphics.Bitmap;

import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.business.http.login.LoginResponse;

/**
 * The view of login page.
 */
public interface LoginView {
    /**
     * Show loading view to indicate that the image code data is requesting.
     */
    public void showImgCodeLoading();

    /**
     * Show error view to indicate that the image code data request failed.
     *
     * @param code The error code.
     * @param msg The error message.
     */
    public void showImgCodeError(String code, String msg);

    /**
     * Show image code view
     *
     * @param bitmap The decoded bitmap of image code
     */
    public void showImgCode(Bitmap bitmap);

    /**
     * On login start.
     */
    public void onLoginStart();

    /**
     * On login success.
     *
     * @param response The login response.
     */
    public void onLoginSuccess(LoginResponse response);

    /**
     * On login failed.
     *
     * @param code The error code.
     * @param msg The error message.
     */
    public void onLoginFailed(String code, String msg);

    /**
     * Get current activity
     *
     * @return the current activity.
     */
    public BaseActivity getActivity();
}
