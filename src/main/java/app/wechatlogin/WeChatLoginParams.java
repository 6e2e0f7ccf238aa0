package app.wechatlogin;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseParams;

/**
 * The code WeChat's sign-in hands back, sent to the server to log in.
 */
public class WeChatLoginParams extends BaseParams {

    /**
     * Serialized under the JSON key "code"; the field has no setter.
     */
    @SerializedName("code")
    private String mCode;

    public String getCode() {
        return mCode;
    }
}
