package common.cancel;

/**
 * 取消接口，控制接口的执行（外部接口，聚合）
 */
public interface Cancelable {

    /**
     * 取消接口该接口执行状态（内部cancelTask）
     */
    void cancel();
}
