/*
 * Keeps named Java objects in a map and calls their public methods by reflection on behalf of the
 * JS bridge, turning each result into text.
 */
package com.ixrovan.briefweb.calljava;

import android.app.Activity;

import com.ixrovan.briefweb.ILoader;
import com.ixrovan.briefweb.calljs.CallJsAccess;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.log.SdkLog;

/**
 * Registry of the components; the page's loader and the Java-to-JS access are registered as
 * "loader" and "js".
 */
public class ComponentsManager implements IComponentsManager {
    private static final String TAG = "ComponentsManager";
    private final Map<String, Object> components = new HashMap<>();

    /**
     * Registering here lets the page reach the loader and the JS access from the start.
     */
    public ComponentsManager(Activity activity, CallJsAccess callJsAccess, ILoader loader) {
        register("loader", loader);
        register("js", callJsAccess);
    }

    @Override
    public void register(String name, Object component) {
        // Registering a name that is already taken replaces the earlier component.
        components.put(name, component);
    }

    @Override
    public String invoke(String name, String method, String params) {
        Object component = components.get(name);
        if (component == null || method == null) {
            return null;
        }
        try {
            Object result;
            // A public method taking one String is preferred, so when both forms exist the
            // one-String version runs; getMethod also finds inherited public methods.
            Method withParams = findMethod(component, method, String.class);
            if (withParams != null) {
                result = withParams.invoke(component, params);
            } else {
                Method noParams = findMethod(component, method);
                if (noParams == null) {
                    return null;
                }
                result = noParams.invoke(component);
            }
            // A void or null result becomes "", which callers can tell apart from null, the
            // failure value. Other results go through String.valueOf, so 5 becomes "5".
            return result == null ? "" : String.valueOf(result);
        } catch (Exception e) {
            SdkLog.error(TAG, "invoke " + name + "." + method, e);
            return null;
        }
    }

    private static Method findMethod(Object component, String method, Class<?>... types) {
        try {
            return component.getClass().getMethod(method, types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
