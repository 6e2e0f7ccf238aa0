/*
 * Turns an auth result map into its status and the two codes found in its result string. A null
 * map leaves every field null, and an empty result leaves both codes null.
 */
package app.auth;

import android.text.TextUtils;

import java.util.Map;

/**
 * The outcome of AuthTask.authV2: the raw map holds "resultStatus", "result" and "memo"; "result"
 * is a "key=value&amp;key=value" string that carries result_code and auth_code.
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // For result_code=200&auth_code={abc} with removeBrackets true, resultCode becomes 200 and
        // authCode becomes abc. Pairs without '=' are skipped, and a repeated key keeps its last
        // value.
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            if (index < 0) {
                continue;
            }
            // The pair is split at the first '=', so any further '=' stays in the value.
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    /**
     * Strips at most one character from each end, and checks the two ends on their own, so a
     * leading quote goes even when the end has none.
     */
    private static String removeBrackets(String value) {
        if (value.startsWith("\"") || value.startsWith("{")) {
            value = value.substring(1);
        }
        if (value.endsWith("\"") || value.endsWith("}")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

}
