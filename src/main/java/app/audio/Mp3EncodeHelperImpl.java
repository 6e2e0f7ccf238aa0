/*
 * Encodes a PCM file into an MP3 file on a background thread using a static native encoder shared
 * by every helper. setParams stops and joins any running thread, then initialises the encoder.
 * startEncode flags the previous thread to stop without waiting and starts a new one, reporting
 * onEncodeStart on the caller's thread. The worker encodes chunk by chunk, flushes the encoder
 * tail and calls unInit when it ends, so setParams belongs before each startEncode.
 */
package app.audio;

import app.file.FileUtils;
import app.log.SdkLog;
import app.util2.AppUtils;

import com.ixrovan.lame.Mp3Encoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3EncodeHelperImpl implements EncodeHelper {
	
	public EncodeThread thread;
	
	@Override
	public void startEncode(String pcmPath, String outputPath, EncodeListener listener) {
		SdkLog.debug("Mp3EncodeHelperImpl", "startEncode | pcmPath = " + pcmPath + ", outputPath = " + outputPath);
		
		if (thread != null) {
			thread.stopRunning();
		}
		thread = new EncodeThread(pcmPath, outputPath, listener);
		thread.start3();
	}

	@Override
	public void stopEncode() {
		SdkLog.debug("Mp3EncodeHelperImpl", "stopEncode");
		if (thread != null) {
			thread.stopRunning();
		}
	}

	
	@Override
	public void setParams(int channel, int sampleRate, int bits, int pcmBufSize, int quality) {
		SdkLog.debug("Mp3EncodeHelperImpl", "setParams | channel = " + channel + ", sampleRate = " + sampleRate
				+ ", bits = " + bits + ", pcmBufSize = " + pcmBufSize + ", quality = " + quality);
		
		// An earlier encode is stopped and waited for, so its teardown of the shared encoder
		// happens before the new settings are applied.
		if (thread != null) {
			thread.stopRunning();
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Mp3Encoder.init(channel, sampleRate, bits, pcmBufSize, quality);
	}
	/**
	 * MP3编码线程
	 */
	public static class EncodeThread extends Thread {
		
		public EncodeListener listener;
		/** 源文件的全路径 */
		public String inputPath;
		public String outputPath;
		/** 标志是否运行 */
		public boolean running;

		public EncodeThread(String inputPath, String outputPath, EncodeListener listener) {
			super("mp3_encode");
			this.listener = listener;
			this.inputPath = inputPath;
			this.outputPath = outputPath;
			this.running = true;
		}
		
		public void start3() {
			if (listener != null) {
				listener.onEncodeStart();
			}
			start();
		}

		/**
		 * As in decoding, clearing the flag ends the loop at its next check and suppresses
		 * onEncodeCompleted; the flush and unInit below still run.
		 */
		public void stopRunning() {
			running = false;
			interrupt();
		}
		
		@Override
		public void run() {
			BufferedOutputStream os = null;
			BufferedInputStream bis = null;
			try {
				// Buffer sizes are read from the shared encoder on each run, after whatever
				// setParams last configured.
				int pcmBufSize = Mp3Encoder.getPCMBufferSize();
				int mp3BufSize = Mp3Encoder.getMP3BufferSize();
				byte[] readBuf = new byte[pcmBufSize];
				byte[] mp3Buf = new byte[mp3BufSize];
				File inputFile = new File(inputPath);
				bis = new BufferedInputStream(new FileInputStream(inputFile));
				
				File outputFile = new File(outputPath);
				
				// Unlike decoding, parent directories are created on every run, and the output
				// stream truncates any existing file.
				FileUtils.createDirs(outputFile.getParent());
				
				os = new BufferedOutputStream(new FileOutputStream(outputFile));
				long fileSize = inputFile.length();
				long readLen = 0;
				int encodedLen;
				int finished;
				boolean isFirst = false;
				while (running && (finished = bis.read(readBuf)) != -1) {
					
					// The same sample array is passed as both the left and the right input, with
					// buff.length as the sample count.
					short[] buff = AppUtils.bytesToShorts(readBuf, finished);
					encodedLen = Mp3Encoder.encodeBuffer(buff, buff, buff.length,
							mp3Buf);
					
					// A negative result reports failure but the loop keeps reading; that chunk is
					// not written and does not count toward progress.
					if (encodedLen < 0) {
						//编码错误
						if (listener != null) {
							SdkLog.error("Mp3EncodeHelperImpl", "run | onFailedEncode1");
							listener.onEncodeFailed();
						}
					} else {
						// 首次写入时将第一个字节置零
						if (!isFirst && encodedLen > 1) {
							byte[] tabByte=new byte[1];
							System.arraycopy(tabByte, 0, mp3Buf, 0, 1);
							os.write(mp3Buf, 0,encodedLen);
							isFirst = true;
						}else{
							os.write(mp3Buf, 0,encodedLen);
						}

						readLen += finished;
						// Progress counts only bytes whose chunk encoded without error: with 8192
						// of 20000 bytes counted, 819200 / 20000 gives 40.
						int percent = (int) Math.ceil(((100L * readLen) / fileSize));
						if (percent > 100) {
							percent = 100;
						}
						if (listener != null) {
							SdkLog.debug("Mp3EncodeHelperImpl", "run | onEncodeProgress, cur: " + percent + " total: 100");
							listener.onEncodeProgress(percent, 100);
						}
					}
				}

			   // 将MP3结尾添加到mp3Buf中
				int  flushResult = Mp3Encoder.encodeFlush(mp3Buf);
				// A flush result of zero or less is reported as failure; running is left as it is,
				// so completion can still be reported afterwards.
				if (flushResult > 0) {
					 // 将MP3结尾的数据写入到文件中去
					 os.write(mp3Buf, 0, flushResult);
				} else {
					if (listener != null) {
						SdkLog.error("Mp3EncodeHelperImpl", "run | onFailedEncode2");
						listener.onEncodeFailed();
					}
				}
			} catch (Exception e) {
				// Exceptions are logged and reported as a failure; completion is then skipped.
				SdkLog.error("Mp3EncodeHelperImpl", "run", e);
				this.running = false;
				if (listener != null) {
					listener.onEncodeFailed();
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
				
				// Runs on every exit path, including exceptions and stop requests.
				Mp3Encoder.unInit();
				
				
				SdkLog.error("Mp3EncodeHelperImpl", "run | onCompletedEncode, mIsRun = "+ this.running);
				if (listener != null && this.running) {
					listener.onEncodeCompleted();
				}
			}
		}
	}

}
