/*
 * Fetches an access token from the server and hands it to the listener's onTextSplit so synthesis
 * can start. A missing or empty token, or a failed request, ends the request through onResult
 * instead, with 2 as the last argument.
 */
package app.tts;

import app.speech.core.TtsRequestHandler;
import app.speech.core.TtsRequestListener;
import com.ixrovan.qdy.business.http.BaseParams;
import com.ixrovan.qdy.business.http.apptoken.AppTokenHttpHelperImpl;
import com.ixrovan.qdy.business.http.apptoken.AppTokenResponse;
import http.TaskCallback;

/**
 * 阿里云引擎的请求处理: 先从服务器取得访问token, 再开始合成(token 作为 SpeechParams.emotion 交给引擎)
 */
public class AliYunTtsPreparer implements TtsRequestHandler {

    public static final String APP_TOKEN_URL = "https://api.tts-service.example:8080/qdy_api/query_app_token";

    @Override
    public void requestSynthesis(final TtsRequestListener listener) {
        // A new helper and empty BaseParams are made for each call, so two calls in a row send two
        // independent requests and both answer the listener.
        new AppTokenHttpHelperImpl().request(APP_TOKEN_URL, new BaseParams(), new TaskCallback<BaseParams, AppTokenResponse>() {
            @Override
            public void onStart(BaseParams params) {
            }

            @Override
            public void onSuccess(AppTokenResponse response) {
                // A null response, null data and "" data are all treated as failure with code
                // "-1".
                if (response == null || response.getData() == null || response.getData().isEmpty()) {
                    listener.onResult("-1", "empty token", 2);
                    return;
                }
                listener.onTextSplit(response.getData());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Only an optional minus sign followed by digits passes through as the code: "404"
                // and "-3" are kept, while null, "" or "E01" become "-1".
                listener.onResult(errorCode != null && errorCode.matches("-?\\d+") ? errorCode : "-1", errorMessage, 2);
            }
        });
    }
}
