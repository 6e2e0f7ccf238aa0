/*
 * Intercepts JS prompts whose message starts with the prefix. It parses the rest as JSON, passes
 * the component, method and params to the components manager, and confirms the prompt with the
 * answer or cancels it.
 */
package com.ixrovan.briefweb.calljava;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.ixrovan.briefweb.utils.DripBriefWebUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers prompt(prefix + {"component":..., "method":..., "params":...}) by calling the
 * component; any other prompt is left to the default dialog.
 */
public class CallJavaImpl implements ICallJava {
    private final IComponentsManager componentsManager;
    private final String promptPrefix;

    public CallJavaImpl(IComponentsManager componentsManager, String promptPrefix) {
        this.componentsManager = componentsManager;
        this.promptPrefix = promptPrefix;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // A prompt that is not a bridge call returns false, so the chrome client falls back to its
        // default handling; a null prefix turns the bridge off.
        if (message == null || promptPrefix == null || !message.startsWith(promptPrefix)) {
            return false;
        }
        String json = message.substring(promptPrefix.length());
        String answer = null;
        if (DripBriefWebUtils.isJson(json)) {
            try {
                JSONObject call = new JSONObject(json);
                // params may be any JSON value and is passed as its JSON text, so {"a":1} arrives
                // as that string, or null when absent. A missing component or method arrives as
                // "".
                Object params = call.opt("params");
                answer = componentsManager.invoke(call.optString("component"), call.optString("method"),
                        params == null ? null : params.toString());
            } catch (JSONException ignored) {
            }
        }
        // The prompt is cancelled when the text is not JSON, fails to parse, or invoke returns
        // null, and the page's prompt() then returns null. The method returns true either way, so
        // no dialog appears.
        if (answer == null) {
            result.cancel();
        } else {
            result.confirm(answer);
        }
        return true;
    }
}
