package app.audio;

/**
 * Parameters passed to setParams are applied to a shared native encoder, so they must be set
 * before startEncode.
 */
public interface EncodeHelper {
	
	/**
	 * 启动编码MP3线程
	 * @param pcmPath pcm源文件路径
	 * @param outputPath mp3文件输出路径
	 * @param listener 编码监听
	 */
	void startEncode(String pcmPath, String outputPath, EncodeListener listener);
	
	/**
	 * 停止MP3编码线程
	 */
	void stopEncode();
	
	/**
	 * 设置编码参数
	 * @param channel 声道数
	 * @param sampleRate 采样率
	 * @param bits 比特率
	 * @param pcmBufSize pcm缓冲数
	 * @param quality 压缩品质
	 */
	void setParams(int channel, int sampleRate, int bits, int pcmBufSize, int quality);
}
