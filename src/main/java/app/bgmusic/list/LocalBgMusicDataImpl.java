/*
 * Lists local MP3 files and prepares a chosen file as 16 kHz PCM split into left and right
 * channels. Rows come from two sources: a media scan started by refresh, or a directory search
 * started by scan. resample then runs a chain: decoder, then resampler (skipped when the input is
 * already 16000 Hz), then onResampleComplete, then splitter (skipped for mono input). Each stage
 * reports through the one shared callback field, which resample and refresh replace before they
 * start. Finished audio is cached under an MD5-named .resample file. Playback goes through the
 * PlayManager singleton, and its events are forwarded for playIndex.
 */
package app.bgmusic.list;

import android.app.Application;

import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;

import app.audio.DecodeHelper;
import app.audio.DecodeListener;
import app.audio.Mp3DecodeHelperImpl;
import app.audio.info.AudioInfo;
import app.audio.listener.PlayerListener;
import app.audio.split.SplitCallback;
import app.audio.split.SplitHelper;
import app.audio.split.SplitHelperImpl;
import app.audio.track.FilePlayRequest;
import app.common.StringUtils;
import app.file.FileUtils;
import app.log.SdkLog;
import app.player.manager.PlayManager;
import app.prefs.PreferenceHelper;
import app.search.FileSearcher;
import app.search.SearchFileHelper;
import app.search.SearchListener;
import app.storage.StoragePaths;
import audio.resample.ResampleCallback;
import audio.resample.ResampleHelper;
import audio.resample.ResampleHelperImpl;
import c.i.c.media.MediaItem;
import c.i.c.media.MediaScanner;
import c.i.c.media.MediaScannerImpl;
import c.i.c.media.ScanListener;
import common.cancel.Cancelable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalBgMusicDataImpl implements Cancelable {

    public DecodeHelper decoder;
    public ResampleHelper resampler;
    public SplitHelper splitter;
    public BgMusicInfo currentInfo;

    public MediaScanner scanner;
    public FileSearcher dirScanner;

    /**
     * Only this suffix is handed to the directory search; the media-scan path instead appends
     * ".mp3" to each title in toScanInfos.
     */
    public static final String[] supportedExtensions = new String[]{".mp3"};

    /**
     * Cache file for the row passed to the latest resample call; each new call overwrites it, and
     * the decode and resample callbacks read it.
     */
    public String resamplePath;
    /**
     * Both channel paths are fixed and shared by every row, so preparing a new row replaces the
     * previous row's channel files.
     */
    public static final String leftPcmPath = StoragePaths.getInstance().getLocalBgMusicResampleDir() + "/left.pcm";
    public static final String rightPcmPath = StoragePaths.getInstance().getLocalBgMusicResampleDir() + "/right.pcm";

    /**
     * Read once from preferences in the constructor, defaulting to false (left); it only decides
     * which split file the splitter's onComplete reports.
     */
    public boolean useRightChannel;
    /**
     * Parsed in resample and read later by onResampleComplete (channel count) and by the decode
     * listener (sample rate), so resample must reach the parse before either of those runs.
     */
    public AudioInfo inputInfo;
    /**
     * Last position passed to play; every player event is reported against it.
     */
    public int playIndex;
    /**
     * Last position passed to pause; play compares against it to decide whether to stop first.
     */
    public int pausePosition;

    /**
     * Single receiver for every scan, decode, resample, split and player event; most listeners
     * null-check it, but the directory-search listener in scan does not, so it must be set before
     * scan.
     */
    public BgMusicPlayerView callback;

    public LocalBgMusicDataImpl(Application ctx) {
        scanner = new MediaScannerImpl(ctx);
        decoder = new Mp3DecodeHelperImpl();
        resampler = new ResampleHelperImpl();
        splitter = new SplitHelperImpl();
        dirScanner = new SearchFileHelper();
        dirScanner.setSuffixes(supportedExtensions);

        useRightChannel = PreferenceHelper.getInstance("QDY_PREFERENCE_v1").getBoolean("key_local_bg_music_channel", false);

        // Registered here and removed only in cancel; stop leaves it registered.
        PlayManager.getInstance().addListener(playerListener);
        scanner.setListener(new ScanListener() {
            @Override
            public void onStart() {
                SdkLog.debug("LocalBgMusicDataImpl", "onStartScan");
                if (callback != null) {
                    callback.clearList();
                }
            }

            @Override
            public void onProgress(int completed, int total) {
                if (callback != null) {
                    callback.updateProgress(completed, total);
                }
            }

            @Override
            public void onScanned(final List<MediaItem> list) {
                SdkLog.debug("LocalBgMusicDataImpl", "onCompletedScan");
                if (callback != null) {
                    callback.showPlaylist(toScanInfos(list));
                }
            }

            @Override
            public void onFailed() {
                SdkLog.debug("LocalBgMusicDataImpl", "onFailedScan");
                if (callback != null) {
                    callback.resetState();
                }
            }
        });

        resampleListener = new ResampleCallback() {
            @Override
            public void onStart() {
                SdkLog.debug("LocalBgMusicDataImpl", "onStartResample");
                if (callback != null) {
                    callback.showBuffering();
                }
            }

            @Override
            public void onProgress(long total, long completed) {
                if (callback != null) {
                    // Both longs are cast to int, so values above Integer.MAX_VALUE wrap before
                    // they reach the view.
                    callback.showProgress((int) total, (int) completed);
                }
            }

            @Override
            public void onSuccess(final String pcmOutFile) {
                SdkLog.debug("LocalBgMusicDataImpl", "onCompleteResample | outPath = " + pcmOutFile);

                // The resampler writes to resamplePath + ".tmp" (see createDecodeListener);
                // copying to resamplePath gives the result the cache name that resample checks on
                // the next request for the same row.
                FileUtils.copyFileOrDir(pcmOutFile, resamplePath, true);
                onResampleComplete(resamplePath);
            }

            @Override
            public void onFailed() {
                SdkLog.debug("LocalBgMusicDataImpl", "onFailedResample");
                if (callback != null) {
                    callback.showDecodeFailed();
                }
            }
        };

        resampler.setResampleCallback(resampleListener);

        splitter.setCallback(new SplitCallback() {
            @Override
            public void onStart() {
                SdkLog.debug("LocalBgMusicDataImpl", "onStartSplit");
                if (callback != null) {
                    callback.showReady();
                }
            }

            @Override
            public void onRightChannel(byte[] data) {
                String pathRight = rightPcmPath;
                // clone() gives the write its own copy of the buffer the splitter passed in.
                FileUtils.writeBytesToFile(pathRight, data.clone(), true, true);

            }

            @Override
            public void onLeftChannel(byte[] data) {
                String pathLeft = leftPcmPath;
                FileUtils.writeBytesToFile(pathLeft, data.clone(), true, true);
            }

            @Override
            public void onComplete() {
                SdkLog.debug("LocalBgMusicDataImpl", "onCompleteSplit | mIsUseRightChannel = " + useRightChannel);

                // Defaults to the left file; the preference flag switches the reported file to the
                // right channel.
                String split = leftPcmPath;

                if (useRightChannel) {
                    split = rightPcmPath;
                }

                if (callback != null) {
                    callback.showStatus(split);
                }

            }

            @Override
            public void onProgress(long total, long completed) {
                if (callback != null) {
                    callback.updateBytes(total, completed);
                }
            }
        });
    }


    /**
     * Prepares one row: a missing input file ends at once, a cached .resample file skips straight
     * to onResampleComplete, and otherwise decoding starts. The given callback replaces the shared
     * field for all later events.
     */
    public void resample(BgMusicLocalListAdapter item, BgMusicPlayerView callback) {
        SdkLog.debug("LocalBgMusicDataImpl", "resample");
        this.currentInfo = item.getModel().info;
        this.callback = callback;

        if (!FileUtils.isFileExists(item.getModel().info.getBgMusicResUri())) {
            SdkLog.debug("LocalBgMusicDataImpl", "resample | inFile is not exist, so return.");
            // Reports buffering followed by stop, so the view does not stay in a loading state for
            // a file that is gone.
            this.callback.showBuffering();
            this.callback.showStop();
            return;
        }

        inputInfo = AudioInfo.parse(item.getModel().info.getBgMusicResUri());

        FileUtils.createDirs(StoragePaths.getInstance().getLocalBgMusicResampleDir());
        // Cache key from the URI, name, id and play duration (appended twice). Two rows with the
        // same path but different ids, or a changed duration, hash to different cache files.
        StringBuilder sb = new StringBuilder();
        sb.append(item.getModel().info.getBgMusicResUri())
                .append("_")
                .append(item.getModel().info.getBgMusicName())
                .append("_")
                .append(item.getModel().info.getBgMusicId())
                .append("_")
                .append(item.getModel().info.getPlayDuration())
                .append("_")
                .append(item.getModel().info.getPlayDuration());

        resamplePath = StoragePaths.getInstance().getLocalBgMusicResampleDir() + "/" + StringUtils.md5(sb.toString()) + ".resample";
        // The cache path is written into the row's image-URI field, so the row carries it from
        // here on.
        item.getModel().info.setBgMusicImgUri(resamplePath);

        // 如果对应的扩展名文件已将重采样过，则直接读取这个文件即可
        if (FileUtils.isFileExists(resamplePath)) {

            if (callback != null) {
                callback.showIdle();
            }
            SdkLog.debug("LocalBgMusicDataImpl", "resample | infile sample file already exist, but not need resample.");
            onResampleComplete(resamplePath);
            return;
        }

        // 否则开始解码
        decoder.startDecode(item.getModel().info.getBgMusicResUri(), StoragePaths.getInstance().getBgMusicDecoderFile(), createDecodeListener(item));
    }


    /**
     * Shared last step for both the cache hit and a fresh resample. It clears both channel files,
     * then either fills them directly for mono input or hands the PCM to the splitter.
     */
    public final void onResampleComplete(String pcmOutFile) {

        if (callback != null) {
            callback.showTitle(pcmOutFile);
        }

        final String path = leftPcmPath;
        final String pathRight = rightPcmPath;

        // Removing both files first keeps output from a previously prepared row from remaining in
        // them.
        FileUtils.deleteFile(path);
        FileUtils.deleteFile(pathRight);

        // Only a channel count of exactly 1 skips splitting; every other count goes to the
        // splitter.
        if (1 == inputInfo.getChannels()) {
            SdkLog.debug("LocalBgMusicDataImpl", "onCompleteResample | completed resample, channel count == 1, so not need split audio.");

            if (callback != null) {
                callback.showReady();
            }

            // The same mono data goes into both files, so whichever channel the preference selects
            // finds the audio.
            FileUtils.copyFileOrDir(pcmOutFile, path, true);
            FileUtils.copyFileOrDir(pcmOutFile, pathRight, true);

            if (callback != null) {
                callback.showStatus(path);
            }

            // Per-name PCM copy, made only if it does not exist yet; an earlier file under the
            // same name is kept.
            final String destPcmPath = StoragePaths.getInstance().getPcmFile(currentInfo.getBgMusicName());

            if (!FileUtils.isFileExists(destPcmPath)) {
                FileUtils.copyFileOrDir(pcmOutFile, destPcmPath, true);
            }
            return;
        }

        // The splitter's callbacks fill the channel files and end in showStatus, as the mono
        // branch does directly.
        splitter.startSplit(pcmOutFile);
    }


    /**
     * Stops only the directory search; a media scan started by refresh keeps running.
     */
    public void stopScan() {
        dirScanner.stopSearch();
    }

    /**
     * Records the paused row so that a following play of the same row skips stop().
     */
    public void pause(int position) {
        SdkLog.debug("LocalBgMusicDataImpl", "pause | position = " + position);
        pausePosition = position;
        PlayManager.getInstance().pause();
    }

    public void play(int position, BgMusicInfo info) {
        playIndex = position;
        SdkLog.debug("LocalBgMusicDataImpl", "play | download success, start play, position = " + position);
        // Example: pause(3) then play(3) skips stop(); pause(3) then play(5) stops first. playUri
        // is called in both cases.
        if (playIndex != pausePosition) {
            PlayManager.getInstance().stop();
        }
        PlayManager.getInstance().playUri(new FilePlayRequest(info.getBgMusicResUri()));
    }

    /**
     * Forwards only error, progress, completion and stop events, tagged with playIndex; the other
     * callbacks do nothing.
     */
    public PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onOpening() {

        }

        @Override
        public void onStarted() {

        }

        // As in BgMusicViewData, errors and completion are reported for the played row; the view
        // clears the row on an error and restores its countdown on completion.
        @Override
        public void onError(int errorCode) {
            if (callback != null) {
                callback.onPlayError(playIndex);
            }
        }

        @Override
        public void onProgress(int current, int total) {
            if (callback != null) {
                callback.onProgress(playIndex, current, total);
            }
        }

        @Override
        public void onResumed() {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onSeeking() {

        }

        @Override
        public void onCompleted() {
            if (callback != null) {
                callback.onPlayCompleted(playIndex);
            }
        }

        @Override
        public void onSeekDone() {
        }

        @Override
        public void onStopped() {
            // A stop is reported as showLoading for the last played row.
            if (callback != null) {
                callback.showLoading(playIndex);
            }
        }

        @Override
        public void onFormatChanged(int errorCode, int privErrorCode, int channel, int event) {

        }

        @Override
        public void onRelease() {

        }
    };

    /**
     * Halts playback and every stage: directory search, media scan, decode, resample and split.
     * The callback and the player listener stay attached, so the object can be reused.
     */
    public void stop() {
        PlayManager.getInstance().stop();
        PlayManager.getInstance().pause();
        dirScanner.stopSearch();
        scanner.cancel();
        decoder.stopDecode();
        resampler.cancel();
        splitter.cancel();
    }

    /**
     * Runs the directory search under selDir. Each hit is converted as it is found, and the full
     * list is appended when the search completes.
     */
    public void scan(String selDir) {
        dirScanner.startSearch(selDir, new SearchListener() {
            @Override
            public void onSearchStart() {
                // showStopped marks the start of a new search; in the presenter's callback it also
                // resets the insertion counter.
                callback.showStopped();
            }

            @Override
            public void onFileFound(File file) {
                // Converting one file at a time allows live updates; because onSearchComplete
                // converts the whole list again, each file is parsed twice.
                List<BgMusicInfo> list = toFileInfos(Collections.singletonList(file));

                if (list.size() > 0) {
                    callback.showCurrent(list.get(0));
                }
            }

            @Override
            public void onSearchComplete(List<File> listFile) {
                callback.appendList(toFileInfos(listFile));
            }

        });
    }

    /**
     * Stops playback, installs the new callback and starts a media scan of the record save
     * directory.
     */
    public void refresh(BgMusicPlayerView callback) {
        SdkLog.debug("LocalBgMusicDataImpl", "refresh");
        PlayManager.getInstance().stop();
        this.callback = callback;
        scanner.startScan(StoragePaths.getInstance().getLocalRecordSaveDir());
    }

    /**
     * Builds rows in reverse order: items [a, b, c] become [c, b, a], and an empty list gives an
     * empty result. Each row gets id "-2", an empty description and a duration read by parsing the
     * file.
     */
    public final List<BgMusicInfo> toScanInfos(List<MediaItem> list) {
        List<BgMusicInfo> scanModels = new ArrayList<>();

        // walk the list from its end
        for (int index = list.size() - 1; list.size() > 0 && index > -1; index--) {

            BgMusicInfo model = new BgMusicInfo();
            model.setBgMusicDesc("");
            model.setBgMusicId("-2");
            model.setBgMusicResUri(list.get(index).getPath());
            model.setBgMusicName(list.get(index).getTitle() + ".mp3");
            model.setTimestamp(list.get(index).getDateModified());

            AudioInfo info = AudioInfo.parse(list.get(index).getPath());

            long duration = info.getDuration();
            model.setPlayDuration(duration);
            scanModels.add(model);
        }

        return scanModels;
    }

    /**
     * Same conversion as toScanInfos, but for plain files: the file name is kept as it is and
     * lastModified supplies the timestamp.
     */
    public final List<BgMusicInfo> toFileInfos(List<File> list) {
        List<BgMusicInfo> scanModels = new ArrayList<>();

        // walk the list from its end
        for (int index = list.size() - 1; list.size() > 0 && index > -1; index--) {

            BgMusicInfo model = new BgMusicInfo();
            model.setBgMusicDesc("");
            model.setBgMusicId("-2");
            model.setBgMusicResUri(list.get(index).getPath());
            model.setBgMusicName(list.get(index).getName());
            model.setTimestamp(list.get(index).lastModified());
            AudioInfo info = AudioInfo.parse(list.get(index).getPath());

            long duration = info.getDuration();
            model.setPlayDuration(duration);
            scanModels.add(model);
        }

        return scanModels;
    }

    /**
     * The returned listener holds the item only to read its source sample rate when decoding
     * completes.
     */
    public final DecodeListener createDecodeListener(final BgMusicLocalListAdapter item) {
        return new DecodeListener() {
            @Override
            public void onDecodeStart() {
                SdkLog.debug("LocalBgMusicDataImpl", "onStartDecode");
                if (callback != null) {
                    callback.showIdle();
                }
            }

            @Override
            public void onDecodeProgress(int totalDuration, int durationPerFrame) {
                if (callback != null) {
                    callback.setRange(totalDuration, durationPerFrame);
                }
            }

            @Override
            public void onDecodeCompleted() {
                SdkLog.debug("LocalBgMusicDataImpl", "onCompletedDecode");

                if (callback != null) {
                    callback.hideLoading();
                }
                // Input already at 16000 Hz: the decoded file is copied to the cache path and the
                // resample success callback is called directly, so the flow continues as if the
                // resampler had finished.
                if (16000 == inputInfo.getSampleRate()) {
                    SdkLog.debug("LocalBgMusicDataImpl", "onCompletedDecode | infile sample is 16K, so not need resample.");
                    FileUtils.copyFileOrDir(StoragePaths.getInstance().getBgMusicDecoderFile(), resamplePath, true);
                    resampleListener.onSuccess(resamplePath);
                    return;
                }
                // Example: a 44100 Hz input is resampled from 44100 to 16000 into resamplePath +
                // ".tmp", and the resample success callback then copies it to resamplePath.
                resampler.resample(StoragePaths.getInstance().getBgMusicDecoderFile(),
                        resamplePath + ".tmp",
                        AudioInfo.parse(item.getModel().info.getBgMusicResUri()).getSampleRate(),
                        16000);
            }

            @Override
            public void onDecodeFailed() {
                SdkLog.debug("LocalBgMusicDataImpl", "onFailedDecode");
                if (callback != null) {
                    callback.showDecodeFailed();
                }
            }
        };
    }

    /**
     * Set in the constructor and called directly by the decode listener as well as by the
     * resampler.
     */
    public ResampleCallback resampleListener;

    /**
     * Unregisters the player listener before stopping, so no further player events reach the
     * callback.
     */
    @Override
    public void cancel() {
        PlayManager.getInstance().removeListener(playerListener);
        stop();
    }
}
