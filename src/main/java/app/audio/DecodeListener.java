package app.audio;

/**
 * Progress is a percentage, with total always passed as 100 by the shown helpers.
 */
public interface DecodeListener {

	/**
	 * 开始解码
	 */
	void onDecodeStart();

	/**
	 * 解码失败
	 */
	void onDecodeFailed();

	/**
	 * 解码进度
	 * @param cur 解码百分比
	 * @param total 解码最大百分比
	 */
	void onDecodeProgress(int cur, int total);

	/**
	 * 解码完成
	 */
	void onDecodeCompleted();
}
