package common.cancel;

/**
 * 具体某一个接口执行状态（内部逻辑）
 */
public interface CancelTask {

    /**
     * 接口执行状态已取消
     */
    void cancel();
}
