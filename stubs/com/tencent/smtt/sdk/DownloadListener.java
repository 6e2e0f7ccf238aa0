package com.tencent.smtt.sdk;

/**
 * Tencent X5 (TBS) stand-in; hands on to android.webkit.
 */
public interface DownloadListener extends android.webkit.DownloadListener {
}
