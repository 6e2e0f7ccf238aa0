/*
 * Callbacks reporting how ad SDK initialization ended: success, failure or timeout.
 */
package ad.core;

/**
 *
 * 初始化结果监听
 *
 */
public interface AdListener {

    void onSuccess();

    void onFail();

    void onTimeout();

}
