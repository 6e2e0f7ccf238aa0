/*
 * Decodes an MP3 file into a PCM file on a background thread, keeping one DecodeThread per helper.
 * Each start flags the previous thread to stop without waiting for it and reports onDecodeStart on
 * the caller's thread. The worker then feeds 4096-byte chunks to a native decoder and reports
 * progress, failure and completion from its own thread; the sync variant joins it.
 */
package app.audio;

import app.common.StringUtils;
import app.file.FileUtils;
import app.log.SdkLog;
import audio.decoder.Mp3Decoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3DecodeHelperImpl implements DecodeHelper {
	
	public DecodeThread thread;
	
	@Override
	public void startDecode(String mp3Path, String pcmPath, DecodeListener listener) {
		SdkLog.debug("Mp3DecodeHelperImpl", "startDecode | mp3Path = " + mp3Path + ", outputPath = " + pcmPath);
		
		if (thread != null) {
			thread.stopRunning();
		}
		thread = new DecodeThread(mp3Path, pcmPath, listener);
		thread.start2();
	}

	
	@Override
	public void startDecodeSync(String source, String target) {
		SdkLog.debug("Mp3DecodeHelperImpl", "startDecodeSync | mp3Path = " + source + ", outputPath = " + target);
		
		if (thread != null) {
			thread.stopRunning();
		}
		// No listener is passed, so this run fires no callbacks; the join below returns only after
		// the worker has closed its streams and released the decoder.
		thread = new DecodeThread(source, target, null);
		thread.start2();
		try {
			thread.join();
		} catch (Throwable pE) {
			SdkLog.error("Mp3DecodeHelperImpl", "[startDecodeSync]", pE);
		}
	}
	@Override
	public void stopDecode() {
		SdkLog.debug("Mp3DecodeHelperImpl", "stopDecode");
		if (thread != null) {
			thread.stopRunning();
		}
	}

	/**
	 * MP3解码线程
	 */
	public static class DecodeThread extends Thread {
		
		public DecodeListener listener;
		/** 源文件的全路径 */
		public String inputPath;
		public String outputPath;
		/** 标志是否运行 */
		public boolean running;

		public DecodeThread(String inputPath, String outputPath, DecodeListener listener) {
			super("mp3_decode");
			this.listener = listener;
			this.inputPath = inputPath;
			this.outputPath = outputPath;
			this.running = true;
		}
		
		public void start2() {
			if (listener != null) {
				listener.onDecodeStart();
			}
			start();
		}

		/**
		 * Clearing the flag ends the read loop at its next check and also suppresses
		 * onDecodeCompleted, so a stopped run reports neither completion nor failure unless an
		 * exception occurs.
		 */
		public void stopRunning() {
			running = false;
			interrupt();
		}
		
		@Override
		public void run() {
			// An empty source path ends the thread without any listener callback, not even
			// failure.
			if (StringUtils.isEmpty(inputPath)) {
				return;
			}

			Mp3Decoder decoder = null;

			byte[] readBuf = new byte[4096];
			File inputFile = new File(inputPath);
			long fileSize = inputFile.length();//源文件大小
			BufferedOutputStream os = null;
			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(inputFile));
				decoder = new Mp3Decoder();
				
				File outputFile = new File(outputPath);
				// Parent directories are created only when the target does not exist; an existing
				// file is truncated by the stream opened below.
				if (!outputFile.exists()) {
					FileUtils.createDirs(outputFile.getParent());//创建目录
					outputFile.createNewFile();//创建文件
				}
				os = new BufferedOutputStream(new FileOutputStream(outputFile));
				long readLen = 0;
				
				byte[] after = null;
				
				int finished;//本次读取的字节数
				while (running && (finished = bis.read(readBuf)) != -1) {
					readLen += finished;//已处理数据长度
					after = decoder.decode(readBuf,finished,false);
					// A null result, which the decoder also returns once its handle is released,
					// leads to a second pass over the same chunk with the remaining flag set, and
					// whatever that pass yields is written.
					if (after == null) {
						SdkLog.debug("Mp3DecodeHelperImpl", "decode result is null");
						after = decoder.decode(readBuf,finished,true);
						if (after != null ) {
							SdkLog.debug("Mp3DecodeHelperImpl", "decode after length = "+after.length);
						}
					}

					if (after != null) {
						os.write(after);
					}
					
					// Progress is the share of source bytes read, in whole percent by integer
					// division: 4096 of 10000 bytes gives 409600 / 10000 = 40. An empty file never
					// enters the loop, so its zero size is never divided by.
					int percent = (int) Math.ceil(((100L * readLen) / fileSize));
					if (percent > 100) {
						percent = 100;
					}
					if (listener != null) {
						SdkLog.debug("Mp3DecodeHelperImpl", "run | onDecodeProgress, cur: " + percent + " total: 100");
						listener.onDecodeProgress(percent, 100);
					}
				}
			} catch (Exception e) {
				SdkLog.error("Mp3DecodeHelperImpl", "run", e);
				this.running = false;
				if (listener != null) {
					listener.onDecodeFailed();
				}
			} finally {
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (decoder != null) {
					decoder.release();
				}

				SdkLog.debug("Mp3DecodeHelperImpl", "run | onCompletedDecode, mIsRun = "+ this.running);
				// Completion fires only when the loop ended at end of file; a stop request or a
				// caught exception leaves running false.
				if (listener != null && this.running) {
					listener.onDecodeCompleted();
				}
			}
		}
	}

}
