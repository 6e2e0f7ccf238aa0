/*
 * Builds the app's storage locations as path strings under one root directory, read from
 * StorageUtils.getExternalDir when initialize first creates the instance. Each getter only joins
 * strings; none creates a directory or file. The TTS data files share one temp directory. The
 * record temp files sit under the local record save directory.
 */
package app.storage;

import android.content.Context;

import app.common.StringUtils;
import app.util.StorageUtils;

public class StoragePaths {
    public static StoragePaths instance;
    /**
     * Static, but assigned in the constructor, so it is set once initialize has created the
     * instance; if getExternalDir returned null, every path starts with "null/".
     */
    public static String rootDir;

    /**
     * Only the first call reads the root directory; later calls with another Context leave it
     * unchanged.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (StoragePaths.class) {
                if (instance == null) {
                    instance = new StoragePaths(context);
                }
            }
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static StoragePaths getInstance() {
        return instance;
    }

    public StoragePaths(Context context) {
        rootDir = StorageUtils.getExternalDir(context);
    }

    /**
     * TTS文本创建语音，临时数据存放目录
     */
    public String getTtsTempDir() {
        return rootDir + "/.tts_temp";
    }

    /**
     * TTS临时数据文件，存放文件路径
     */
    public String getTtsTempDataFile() {
        return getTtsTempDir() + "/temp.data";
    }

    /**
     * 语音混音数据文件，存放文件路径
     */
    public String getTtsMixDataFile() {
        return getTtsTempDir() + "/tts_mix.data";
    }

    /**
     * TTS合并数据文件，存放文件路径
     */
    public String getTtsMergeDataFile() {
        return getTtsTempDir() + "/tts_merge.data";
    }

    /**
     * 音色下载目录
     */
    public String getSpeakerDownloadDir() {
        return rootDir + "/.speaker_download";
    }

    /**
     * 录音临时存放路径
     */
    public String getTempRecordDir() {
        // Nests under the local record save directory, giving rootDir +
        // "/.local_record_save_path/temp".
        return getLocalRecordSaveDir() + "/temp";
    }

    /**
     * 录音临时数据文件，存放文件路径
     */
    public String getTempRecordDataFile() {
        return getTempRecordDir() + "/temp_record.data";
    }

    /**
     * 录音临时Mp3文件，存放文件路径
     */
    public String getTempRecordMp3File() {
        return getTempRecordDir() + "/temp_record.mp3";
    }

    /**
     * 录音作品目录
     */
    public String getRecordWorksDir() {
        // Unlike most directories here, this name and the export directory below have no leading
        // dot, which on Unix-style listings marks a hidden entry.
        return rootDir + "/录音作品";
    }

    /**
     * 背景音乐下载目录
     */
    public String getBgMusicDownloadDir() {
        return rootDir + "/.bg_music_download";
    }

    /**
     * 本地保存的录音文件，存放路径
     */
    public String getLocalRecordSaveDir() {
        return rootDir + "/.local_record_save_path";
    }

    /**
     * 背景音乐解码文件，存放文件路径
     */
    public String getBgMusicDecoderFile() {
        return getTtsTempDir() + "/bg_music_decoder.data";
    }

    /**
     * 作品下载目录
     */
    public String getWorksDownloadDir() {
        return rootDir + "/.works_download";
    }

    /**
     * 订单文件目录
     */
    public String getOrderFileDir() {
        return rootDir + "/.order_file";
    }

    /*
     * 导出类相关
     */
    public String getExportDir() {
        return rootDir + "/文件导出";
    }

    public String getApkDownloadDir() {
        return rootDir + "/.apk_download";
    }

    /*
     * 背景音乐相关
     */
    public String getBgMusicTempDir() {
        return rootDir + "/.bg_music_multi_temp";
    }

    public String getEmptyBgMusicFile() {
        // Returns a file path inside its own ".empty_bg_music" subdirectory, not a directory.
        return rootDir + "/.empty_bg_music/empty_bg_music.data";
    }

    public String getLocalBgMusicResampleDir() {
        return rootDir + "/.local_bg_music_resample";
    }

    public String getPcmFile(String path) {
        // The same source path always gives the same file name in the background-music temp
        // directory.
        return getBgMusicTempDir() + "/" + StringUtils.md5(path) + ".pcm";
    }

    public String getImageCacheDir() {
        // Returns a bare relative name, not a path under rootDir.
        return "qdy_img_cache";
    }

}
