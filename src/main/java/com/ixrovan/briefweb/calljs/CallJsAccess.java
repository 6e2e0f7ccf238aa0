package com.ixrovan.briefweb.calljs;

/**
 * The page's JS side, registered with the components as "js".
 */
public interface CallJsAccess {
}
