package app.audio;

/**
 * MP3文件解码
 */

public interface DecodeHelper {

	/**
	 * 开始解码MP3文件
	 * @param mp3Path MP3文件路径
	 * @param outputPath pcm输出路径
	 * @param listener 解码监听
	 */
	void startDecode(String mp3Path, String outputPath, DecodeListener listener);

	/**
	 * 同步启动一个MP3解码线程
	 * @param pSource MP3文件路径
	 * @param pTarget pcm输出路径
	 */
	void startDecodeSync(String pSource, String pTarget);

	/**
	 * 停止MP3解码线程
	 */
	void stopDecode();

	
}
