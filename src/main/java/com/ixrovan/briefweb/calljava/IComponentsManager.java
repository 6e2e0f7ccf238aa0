package com.ixrovan.briefweb.calljava;

/**
 * The Java components the page may call by name.
 */
public interface IComponentsManager {

    /**
     * In ComponentsManager a repeated name replaces the earlier component.
     */
    void register(String name, Object component);

    /**
     * Calls the public method of the named component that takes one String (the call's params as
     * JSON text) or none; returns its result as text, or null when there is no such component or
     * method.
     */
    String invoke(String name, String method, String params);
}
