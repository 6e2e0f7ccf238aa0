/*
 * Static helpers with no shared flow between them: date formatting through shared SimpleDateFormat
 * constants, two Gson instances, one single-thread executor, Android package, clipboard, media
 * store, window and power queries, little-endian audio byte conversion and WAV header writing, and
 * percent, password, version and text-splitting helpers. The methods near the end are alternative
 * names that delegate to the earlier ones. Because the formatter constants are shared by every
 * caller, changing one, as formatUTCTime does with its time zone, affects all later uses of it.
 */
package app.util2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.common.StringUtils;
import app.prefs.PreferenceHelper;
import app.log.SdkLog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Gson's types are used as they stand here. DEFAULT_CONFIG is built
     * through the builder chain on GsonBuilder.
     */
    public static final Gson jsonMapper = new Gson();
    public static final Gson DEFAULT_CONFIG = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Each pattern is fixed; the formatters use the default time zone unless a method changes it,
     * and formatUTCTime does change df_hhmmss.
     */
    public static final SimpleDateFormat df_mmss = new SimpleDateFormat("mm:ss", Locale.CHINESE);
    public static final SimpleDateFormat df_hhmmss = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE);
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
    public static final SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE);

    public static final SimpleDateFormat dateTimeFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
    public static final SimpleDateFormat dateTimeFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);

    /**
     * One worker thread runs submitted tasks one at a time in submission order; executor is the
     * same object typed as a plain Executor.
     */
    public static final ExecutorService executorService = Executors.newSingleThreadExecutor();
    public static final Executor executor = executorService;

    /**
     * Compresses the bitmap to PNG and returns the bytes; with isRecycle true the bitmap is
     * recycled after compression, so the caller must not use it afterwards.
     */
    public static byte[] bitmap2Bytes(Bitmap bm, boolean isRecycle) {
        // 1、申请ByteArrayOutputStream对象
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 2、将bitmap对象中的图片数据以PNG的压缩方式存入baos流中  注意：PNG是无损压缩，JEPG是有损压缩
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling comes after compress, when the pixel data has already been written into baos.
        if (isRecycle) {
            bm.recycle();
        }
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Reads length bytes as little-endian 16-bit samples, giving length / 2 shorts; with an odd
     * length the last byte is ignored. Example: bytes 0x01, 0x02 become 0x0201, which is 513.
     */
    public static short[] toLEShort(byte[] data, int length) {
        short[] result = new short[length / 2];
        for (int i = 0; i < result.length; i++) {
            // Masking with 0xFF stops a negative byte from sign-extending: byte -1 becomes 255
            // rather than -1 filling the high bits.
            int low = data[i * 2] & 0xFF;
            // The second byte of each pair is shifted into the high 8 bits and masked, then ORed
            // with the low byte.
            result[i] = (short) ((short) (data[i * 2 + 1] << 8 & 0xFF00) | (short) low);
        }
        return result;
    }

    /**
     * Returns false when StringUtils.isEmpty reports the label or the text as empty, or when no
     * clipboard service is returned; returns true once the primary clip is set.
     */
    public static boolean copyToClipboard(Context context, String label, String text) {
        if (StringUtils.isEmpty(label) || StringUtils.isEmpty(text)) {
            return false;
        }

        // 得到剪贴板管理器
        ClipboardManager clip = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, text);
        if (clip != null) {
            clip.setPrimaryClip(clipData);
            return true;
        }
        return false;
    }

    /**
     * Always uses the fixed label "Label".
     */
    public static boolean copyTextToClipboard(Context context, String text) {
        return copyToClipboard(context, "Label", text);
    }

    /**
     * Deletes the rows in the external audio media table whose DATA column equals filePath; any
     * exception is logged and not rethrown.
     */
    public static void deleteMediaFromDb(Context context, String filePath) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String where = MediaStore.Audio.Media.DATA + "=?";
            contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, new String[]{filePath});
        } catch (Exception e) {
            SdkLog.error("AppUtils", "[deleteMediaDb]", e);
        }

    }

    public static String formatDateTime(long time) {
        return dateTimeFormat.format(new Date(time));
    }

    /**
     * Produces 14 digits with no separators, from year down to second.
     */
    public static String formatTimeStamp(long time) {
        return compactDateTimeFormat.format(new Date(time));
    }

    /**
     * Formats to the minute, without seconds.
     */
    public static String formatDate2String(long time) {
        return dateTimeFormat3.format(new Date(time));
    }

    /**
     * Counts calendar-day boundaries between the two instants rather than whole 24-hour periods,
     * in the default time zone.
     */
    public static int getBetweenDay(long start, long end) {
        SdkLog.debug("AppUtils", "getBetweenDay | startTimestamp = " + ", endTimestamp = " + end +
                ", startFormatDate = " + formatDateTime(start) + ", endFormatDate = " + formatDateTime(end));
        Calendar startDay = Calendar.getInstance();
        startDay.setTimeInMillis(start);
        Calendar endDay = Calendar.getInstance();
        endDay.setTimeInMillis(end);

        long startTimestamp = startDay.getTime().getTime();
        long endTimestamp = endDay.getTime().getTime();
        // 毫秒差值换算成天数
        int days = (int) ((endTimestamp - startTimestamp) / (1000 * 60 * 60 * 24));
        //时差小于24小时的情况, 可能会出现endDay的日比startDay的日小的情况
        endDay.add(Calendar.DAY_OF_MONTH, -days);
        // endDay is moved back days + 1 days; if that lands on the start's day of month, the
        // leftover hours crossed one more midnight. Example: start 23:00, end 01:00 the next day:
        // days is 0, end moves back to the start's day, which matches, so the result is 1. Start
        // 01:00, end 23:00 the same day: days is 0, end moves to the day before, no match, so the
        // result is 0.
        endDay.add(Calendar.DAY_OF_MONTH, -1);
        if (startDay.get(Calendar.DAY_OF_MONTH) == endDay.get(Calendar.DAY_OF_MONTH)) {
            days += 1;
        }
        SdkLog.debug("AppUtils", "getBetweenDay | resultDays = " + days);
        return days;
    }

    /**
     * Returns the plain jsonMapper, which keeps Gson's default HTML escaping, not DEFAULT_CONFIG.
     */
    public static Gson getJsonMapper() {
        return jsonMapper;
    }

    /**
     * Returns an empty string when PackageManager throws NameNotFoundException.
     */
    public static String getAppPackageName(Context context) {
        PackageInfo packageInfo = null;
        String pkName = "";

        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            pkName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pkName;
    }

    /**
     * Truncates toward zero: 1 of 3 gives 33.33, which prints as "33". With total 0 the double
     * division gives Infinity or NaN, which the long cast turns into Long.MAX_VALUE or 0.
     */
    public static String calcPercent(long current, long total) {
        double percent = (double) current / total * 100;
        long percentInteger = (long) percent;
        String percentStr = String.valueOf(percentInteger);
        return percentStr;
    }

    /**
     * Removing the dashes leaves 32 hex characters.
     */
    public static String randomUUID() {
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replaceAll("-", "");
        return uuid;
    }

    /**
     * 获取执行器
     */
    public static ExecutorService getExecutor() {
        return executorService;
    }

    /**
     * mContext must be an Activity, or the cast throws ClassCastException.
     */
    public static int getScreenWidth(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Only the minute and second fields are printed, so any hours in the value are dropped.
     */
    public static String formatMinuteSecond(long time) {
        return df_mmss.format(new Date(time));
    }

    /**
     * Read in GMT, a duration in milliseconds formats as hours, minutes and seconds, for example
     * 3,725,000 becomes "01:02:05"; durations of 24 hours or more wrap around. The zone is set on
     * the shared df_hhmmss and stays set after the call.
     */
    public static String formatUTCTime(long time) {
        df_hhmmss.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return df_hhmmss.format(new Date(time));
    }

    /**
     * Returns -1 when PackageManager throws NameNotFoundException.
     */
    public static int getVersionCode(Context mContext) {
        PackageInfo packageInfo = null;
        int pkVersionCode = -1;

        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            pkVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pkVersionCode;
    }

    /**
     * Returns an empty string when PackageManager throws NameNotFoundException.
     */
    public static String getVersionName(Context mContext) {
        PackageInfo packageInfo = null;
        String pkVersionName = "";

        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            pkVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pkVersionName;
    }

    /**
     * Inserts a row into the external audio media table with the path and MIME type; any exception
     * is logged and not rethrown.
     */
    public static void insertMediaDb(Context context, String filepath, String mimeType) {
        try {
            ContentValues newValues = new ContentValues();
            newValues.put(MediaStore.Audio.Media.DATA, filepath);
            newValues.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, newValues);
        } catch (Exception e) {
            SdkLog.error("AppUtils", "[insertMediaDb]", e);
        }
    }

    /**
     * Accepts 6 to 15 ASCII letters and digits that are neither all digits nor all letters:
     * "abc123" passes, while "123456", "abcdef", "abc12" and "abc_123" fail. The pattern is
     * compiled on every call.
     */
    public static boolean isValidPassword(String password) {
        // (?![0-9]+$) 预测该位置后面不全是数字
        // (?![a-zA-Z]+$) 预测该位置后面不全是字母(大小写)
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,15}$"; // 6-15位数字和字母组合
        java.util.regex.Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Splits off the last two digits as the minor part; string concatenation runs left to right,
     * so the two digits stay separate and a leading zero is kept. 123 gives "1.23" and 105 gives
     * "1.05".
     */
    public static String parseVersionShow(int version) {
        int mmm = version / 100;
        int ss = version % 100;
        return mmm + "." + ss / 10 + ss % 10;
    }

    /**
     * Reads a string from the application's manifest meta-data; a missing key yields null from the
     * Bundle, and only NameNotFoundException yields an empty string.
     */
    public static String getMetaDataString(Context ctx, String key) {
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The attributes are edited first and then passed to setAttributes, which applies them;
     * FLAG_DIM_BEHIND is added to the window as well.
     */
    public static void setWindowAlpha(float alpha, Activity activity) {
        // 设置背景透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 拆分较长的文字
     *
     * @param key    统计关键字
     * @param str    要拆分的文字
     * @param params 统计参数
     */
    public static void splitLongTextStat(String key, String str, Map<String, Object> params) {
        // Splits the text into 60-character pieces stored under key_0, key_1 and so on, at most 60
        // pieces (3,600 characters); anything beyond that is dropped. Example: 130 characters give
        // 3 pieces covering 0–59, 60–119 and 120–129. An empty string puts nothing.
        int j = 0, num;
        if (str.length() % 60 == 0) {
            num = str.length() / 60;
        } else {
            num = str.length() / 60 + 1;
        }
        if (num > 60) { //最多拆分60段
            num = 60;
        }
        for (int i = 0; i < num; i++) {
            String temp;
            // Only the last piece can be shorter than 60 characters.
            if (str.length() - j >= 60) {
                temp = str.substring(j, j + 60);
            } else {
                // 小于 每段拆分的最小值直接拼接
                temp = str.substring(j);
            }
            j += 60;
            SdkLog.debug("AppUtils", "splitLongTextStat | temp = " + temp);
            params.put(key + "_" + i, temp);
        }
    }

    /**
     * 根据采样率和音频文件路径, 往音频文件前增加wav音频文件头
     */
    public static void writeWavHeader(short M_RATE, String mFilePath) {
        RandomAccessFile mFile = null;
        // The existing file length minus the 44 header bytes is taken as the audio data size, and
        // the header is written over its first 44 bytes without inserting space. The file must
        // already hold 44 bytes reserved for the header.
        int mAudioLength = (int) new File(mFilePath).length() - 44;
        try {
            mFile = new RandomAccessFile(mFilePath, "rw");
            mFile.seek(0);

            mFile.writeBytes("RIFF");
            // The RIFF chunk size is the 36 header bytes after this field plus the data size,
            // which equals the file length minus 8: a 1,044-byte file gives 1,000 audio bytes and
            // a size of 1,036.
            int recLen = 36 + mAudioLength;
            mFile.writeByte(0xff & recLen);
            mFile.writeByte(0xff & recLen >> 8);
            mFile.writeByte(0xff & recLen >> 16);
            mFile.writeByte(0xff & recLen >> 24);

            mFile.writeBytes("WAVE");
            mFile.writeBytes("fmt ");
            // The fmt subchunk holds 16 bytes for PCM.
            int subchunksize1 = 16 + 0;
            mFile.writeInt(Integer.reverseBytes(subchunksize1));
            // Format code 1 marks uncompressed PCM, followed by a channel count of 1.
            short audioFormat = Short.reverseBytes((short) 1);
            mFile.writeShort(audioFormat);
            short CHANNELS = Short.reverseBytes((short) 1);
            mFile.writeShort(CHANNELS);
            int SAMPLE_RATE = M_RATE;
            mFile.writeInt(Integer.reverseBytes(SAMPLE_RATE));

            // Byte rate is samples per second × 2 bytes per 16-bit mono sample: 16,000 Hz gives
            // 32,000.
            int byteRate = SAMPLE_RATE * 16 * 1 / 8;
            mFile.writeInt(Integer.reverseBytes(byteRate));

            // Each sample frame is 2 bytes: one channel of 16 bits.
            int blockAlign = 16 * 1 / 8;
            short blockAlign2 = Short.reverseBytes((short) blockAlign);
            mFile.writeShort(blockAlign2);

            short BITS_PERSAMPLE = Short.reverseBytes((short) 16);
            mFile.writeShort(BITS_PERSAMPLE);

            // The data chunk size is the audio length computed before the write, stored low byte
            // first.
            mFile.writeBytes("data");
            mFile.writeByte(0xff & mAudioLength);
            mFile.writeByte(0xff & mAudioLength >> 8);
            mFile.writeByte(0xff & mAudioLength >> 16);
            mFile.writeByte(0xff & mAudioLength >> 24);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mFile != null) {
                    mFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Seconds between two ads of one page, as the global config last stored it.
     */
    public static int getAdDelay() {
        // Reads the value stored under "key_ad_delay", passing 0 as the default.
        return PreferenceHelper.get("QDY_PREFERENCE_v1").getInt("key_ad_delay", 0);
    }

    /**
     * Playback should pause when the screen is off or the app has gone to the background.
     */
    public static boolean isPausePlay(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // When the screen is not interactive, playback pauses regardless of app state; a null
        // PowerManager skips to the process check.
        if (pm != null && !pm.isInteractive()) {
            return true;
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills info for this process; any importance other than
        // IMPORTANCE_FOREGROUND counts as background.
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * From here on, each method passes its arguments straight to an earlier one and returns its
     * result unchanged.
     */
    public static String calculatePercent(long current, long total) {
        return calcPercent(current, total);
    }

    /**
     * The int arguments are widened to long, so the results match calcPercent.
     */
    public static String getPercent(int current, int total) {
        return calcPercent(current, total);
    }

    public static String formatUtcTime(long time) {
        return formatUTCTime(time);
    }

    public static String formatVersion(int version) {
        return parseVersionShow(version);
    }

    /**
     * Returns the plain jsonMapper, not DEFAULT_CONFIG, just as getJsonMapper does.
     */
    public static Gson getInstance() {
        return jsonMapper;
    }

    public static byte[] bitmapToPngBytes(Bitmap bm, boolean isRecycle) {
        return bitmap2Bytes(bm, isRecycle);
    }

    public static String formatDateMinute(long time) {
        return formatDate2String(time);
    }

    public static String formatCompactDateTime(long time) {
        return formatTimeStamp(time);
    }

    public static void insertMediaToDb(Context context, String filepath, String mimeType) {
        insertMediaDb(context, filepath, mimeType);
    }

    public static int getDaysBetween(long start, long end) {
        return getBetweenDay(start, end);
    }

    public static String generateUuid() {
        return randomUUID();
    }

    public static short[] bytesToShorts(byte[] data, int length) {
        return toLEShort(data, length);
    }
}
