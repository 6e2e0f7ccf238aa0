/*
 * Pairs a value with a callback so the call can be made later; dispatch does nothing when the
 * callback is null.
 */
package app.callback;

/**
 * 表示待处理回调。
 *
 * @param <T> 回调中参数的类型。
 */
public class PendingCallback<T> {
	public final T value;
	public final Callback<T> callback;

	public PendingCallback(T value, Callback<T> callback) {
		this.value = value;
		this.callback = callback;
	}

	public void dispatch() {
		if (callback != null) {
			callback.invoke(value);
		}
	}

	public interface Callback<T> {
		void invoke(T value);
	}
}
