/*
 * Key-handling contract that DripBriefWeb's helper forwards key presses to.
 */
package com.ixrovan.briefweb;

import android.view.KeyEvent;

public interface IEventHandler {

    boolean onKeyDown(int keyCode, KeyEvent event);
}
