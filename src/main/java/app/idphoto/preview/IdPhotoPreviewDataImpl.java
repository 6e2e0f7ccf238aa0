/*
 * Loads a picked photo, turns it into an ID-photo print sheet, and saves that sheet as a JPEG,
 * reporting each stage to a listener. loadPickedImage decodes, downsamples and rotates the image,
 * optionally crops it to the input size, and stores it in srcBitmap. It then calls updatePreview,
 * which copies that photo, optionally replaces its background, lays it out at the output size and
 * hands the background and preview bitmaps to the listener. changeBgColor reruns updatePreview on
 * the stored photo, and save writes printBitmap to app storage and the media store. setParams and
 * setListener must be called before loading, because the load steps return early without them.
 */
package app.idphoto.preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import app.background.BackgroundChanger;
import app.background.DefaultBackgroundChanger;
import app.core.callback.Task;
import app.core.callback.TaskConsumer;
import app.core.callback.TaskExecutor;
import app.common.StringUtils;
import app.image.BitmapUtils;
import app.image.DensityUtils;
import app.log.SdkLog;
import app.datastat.DataStatManager;
import app.datastat.event.IdPhotoPreviewEvent;
import app.photo.IdPhotoUtils;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.QdyApp;
import com.ixrovan.qdy.app.activity.idphoto.params.IDPhotoParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IdPhotoPreviewDataImpl implements IdPhotoPreviewData {
    /**
     * Initialised lazily on the first background replacement in updatePreview; if init fails, the
     * background is left as it is.
     */
    private final BackgroundChanger bgChanger;

    private final Context context;
    private final TaskExecutor taskExecutor;
    /**
     * Each task step returns without effect while this is null, so it must be set before an image
     * is loaded for anything to happen.
     */
    private IdPhotoPreviewDataListener listener;
    /**
     * srcBitmap holds the decoded, possibly cropped photo. bgBitmap is a copy of it with the
     * background replaced. printBitmap is the laid-out sheet that save writes. previewBitmap is a
     * separate copy of printBitmap handed to the listener, so printBitmap can be recycled without
     * touching what the view shows.
     */
    private Bitmap srcBitmap, bgBitmap, printBitmap, previewBitmap;
    /**
     * Background choice passed to the background changer; -1, set in the constructor, means the
     * photo keeps its own background.
     */
    private int bgIndex;
    private IDPhotoParams params;

    public IdPhotoPreviewDataImpl(Context context) {
        this.context = context;
        // Every load, preview and save chain is built on this executor, and cancel cancels all of
        // its tasks.
        taskExecutor = QdyApp.getGlobalConfig();

        bgIndex = -1;
        bgChanger = new DefaultBackgroundChanger();
    }

    @Override
    public void setParams(IDPhotoParams params) {
        this.params = params;
    }

    @Override
    public void save() {
        // printBitmap is only set once a preview has been built, so saving before any photo was
        // processed reports an error instead.
        if (printBitmap == null) {
            SdkLog.error("IDPhotoPreviewDataImpl", "saveBitmap | because mPrintBitmap is null, so return.");
            listener.showError(context.getResources().getString(R.string.first_select_photo));
            return;
        }

        // Three steps: announce the start, write the file and record a statistics event, then
        // report the outcome from the path passed to setResult.
        taskExecutor.createTask()
                .then(new Task(2, null) {

                    @Override
                    public Object call(Object pre) throws Exception {
                        if (listener == null) {
                            return null;
                        }

                        listener.onSaveStart();
                        return null;
                    }
                })
                .then(new Task(1, null) {
                    @Override
                    public Object call(Object pre) throws Exception {
                        if (listener == null) {
                            return null;
                        }

                        // The file name is fixed, so each save overwrites the previous result.jpg
                        // in the same directory.
                        String path = saveBitmapToGallery("result.jpg");
                        // The event copies the layout parameters, so the saved sheet's sizes, mode
                        // flags, photo count and dpi are recorded with it.
                        IdPhotoPreviewEvent event = new IdPhotoPreviewEvent();
                        event.setTitle(params.getTitle());
                        event.setInMmWidth(params.getInMmWidth());
                        event.setInMmHeight(params.getInMmHeight());
                        event.setInPixelWidth(params.getInPixelWidth());
                        event.setInPixelHeight(params.getInPixelHeight());
                        event.setOutMmWidth(params.getOutMmWidth());
                        event.setOutMmHeight(params.getOutMmHeight());
                        event.setOutPixelWidth(params.getOutPixelWidth());
                        event.setOutPixelHeight(params.getOutPixelHeight());
                        event.setInMmMode(params.isInIsMMMode());
                        event.setOutMmMode(params.isOutIsMMMode());
                        event.setUserOriSize(params.isUserOriSize());
                        event.setPaintPhotoNum(params.getPaintPhotoNum());
                        event.setDpi(params.getDpi());
                        DataStatManager.getInstance().eventObject(event.getEventId(), event.toMap());
                        setResult(path);
                        return null;
                    }
                })
                .subscribe(new TaskConsumer(2, null) {

                    @Override
                    public void accept(Object pre) {
                        if (listener == null) {
                            return;
                        }

                        // An empty path string counts as a failed write and is shown as a save
                        // error; any other string is the saved file's path.
                        if (pre instanceof String) {
                            String str = (String) pre;
                            if (StringUtils.isEmpty(str)) {
                                listener.showSaveError(context.getResources().getString(R.string.save_bitmap_failed));
                            } else {
                                listener.onSaveSuccess(str);
                            }
                        }
                    }
                })
                .execute();
    }

    @Override
    public void changeBgColor(int bgColor) {
        // A background can only be changed on a loaded photo; without one the call is ignored and
        // the previous preview stays.
        if (srcBitmap == null) {
            SdkLog.error("IDPhotoPreviewDataImpl", "changeBitmapBg | because mSrcBitmap is null, so return.");
            return;
        }

        // The colour value is stored as the background index, and every later preview rebuild uses
        // it, including rebuilds after a new photo loads.
        bgIndex = bgColor;
        // false makes updatePreview send its own processing-start notice, since no load step has
        // sent one.
        updatePreview(false);
    }

    @Override
    public void setListener(IdPhotoPreviewDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadPickedImage(Uri uri) {
        loadImage(uri);
    }

    @Override
    public void cancel() {
        taskExecutor.cancelAll();
        // Only srcBitmap and printBitmap are recycled; bgBitmap and previewBitmap, the ones handed
        // to the listener, are left alone.
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }

        if (printBitmap != null && !printBitmap.isRecycled()) {
            printBitmap.recycle();
        }
    }

    /**
     * Decodes the image at the uri with a power-of-two sample size that keeps both sides at or
     * above maxSize where the image allows, then rotates it upright from its EXIF orientation.
     * Returns null on any error.
     */
    private Bitmap decodeUri(Uri selectedImage, int maxSize) {
        Bitmap b = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This pass only reads the dimensions. The stream is reopened for each later read
            // because a decode consumes it.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectedImage), null, o);

            int width = o.outWidth;
            int height = o.outHeight;
            int scale = 1;

            // 计算采样率：边长减半直到任一边将小于 maxSize
            while (true) {
                // Example: a 4000x3000 image with maxSize 640 halves to 2000x1500 (scale 2), then
                // to 1000x750 (scale 4). The next halving would give 500, below 640, so it decodes
                // at one quarter, about 1000x750. An image with a side under twice maxSize decodes
                // at full size.
                if (width / 2 < maxSize || height / 2 < maxSize) {
                    break;
                }

                width /= 2;
                height /= 2;
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;

            Bitmap decoded = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectedImage), null, o2);
            ExifInterface ei = new ExifInterface(context.getContentResolver().openInputStream(selectedImage));
            // Orientations other than the three plain rotations, such as mirrored ones, leave the
            // angle at 0, so the image stays as decoded.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            int rotationAngle = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }

            if (decoded != null) {
                Matrix matix = new Matrix();
                matix.postRotate(rotationAngle);
                // For 90 and 270 degrees the matrix swaps width and height, so the returned size
                // follows the upright orientation.
                b = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matix, true);
            }
        } catch (Throwable e) {
            Log.e("IDPhotoPreviewDataImpl", "decodeUri | error", e);
        }
        return b;
    }

    /**
     * Runs a chain that announces processing, prepares srcBitmap and then starts a preview
     * rebuild. A failure comes back as a String result, which the consumer shows as an error.
     */
    private void loadImage(Uri uri) {
        taskExecutor.createTask()
                .then(new Task(2, null) {
                    @Override
                    public Object call(Object pre) throws Exception {
                        if (listener == null) {
                            return null;
                        }

                        listener.onProcessStart();
                        return null;
                    }
                })
                .then(new Task(1, null) {
                    @Override
                    public Object call(Object pre) {
                        // Without params the target size is unknown, so the load stops silently;
                        // setParams must come first.
                        if (params == null) {
                            return null;
                        }

                        if (listener == null) {
                            return null;
                        }

                        // When the original size is not kept, the photo is cut to the configured
                        // input size; otherwise it is only downsampled.
                        if (!params.isUserOriSize()) {
                            //获取原图
                            int outPixelWidth = params.getInPixelWidth();
                            int outPixelHeight = params.getInPixelHeight();

                            // In mm mode the pixel size comes from the millimetre size and dpi,
                            // replacing the pixel fields.
                            if (params.isInIsMMMode()) {
                                outPixelWidth = IdPhotoUtils.mmToInchRounded(params.getInMmWidth(), params.getDpi());
                                outPixelHeight = IdPhotoUtils.mmToInchRounded(params.getInMmHeight(), params.getDpi());
                            }

                            // Passing the larger target side keeps both decoded sides at least
                            // that long when the image is big enough, so scaleAndCrop works from a
                            // bitmap near the target size.
                            Bitmap srcBitmap = decodeUri(uri, Math.max(outPixelWidth, outPixelHeight));
                            if (srcBitmap == null) {
                                setResult(context.getResources().getString(R.string.bitmap_is_out_of_size));
                                return null;
                            }

                            // 切割图片
                            IdPhotoPreviewDataImpl.this.srcBitmap = BitmapUtils.scaleAndCrop(srcBitmap, outPixelWidth, outPixelHeight);
                            if (IdPhotoPreviewDataImpl.this.srcBitmap == null) {
                                setResult(context.getResources().getString(R.string.bitmap_is_out_of_size));
                                return null;
                            }
                        } else {
                            // 获取原图
                            Bitmap srcBitmap = decodeUri(uri, 640);
                            if (srcBitmap == null) {
                                setResult(context.getResources().getString(R.string.bitmap_is_out_of_size));
                                return null;
                            }
                            IdPhotoPreviewDataImpl.this.srcBitmap = srcBitmap;
                        }

                        // true stops updatePreview from sending a second onProcessStart, because
                        // the first step of this chain already sent one.
                        updatePreview(true);
                        return null;
                    }
                })
                .subscribe(new TaskConsumer(2, null) {
                    @Override
                    public void accept(Object pre) {
                        if (listener == null) {
                            return;
                        }

                        // 失败
                        if (pre instanceof String) {
                            listener.showError((String) pre);
                        }

                    }
                })
                .execute();
    }


    /**
     * Rebuilds bgBitmap, printBitmap and previewBitmap from srcBitmap, bgIndex and params. It then
     * hands the new background and preview to the listener and recycles the ones they replace.
     * When firstToChangSize is true, the processing-start notice is skipped.
     */
    private void updatePreview(final boolean firstToChangSize) {
        taskExecutor.createTask()
                .then(new Task(2, null) {

                    @Override
                    public Object call(Object pre) throws Exception {
                        if (listener == null) {
                            return null;
                        }

                        if (!firstToChangSize) {
                            listener.onProcessStart();
                        }
                        return null;
                    }
                })
                .then(new Task(1, null) {
                    @Override
                    public Object call(Object pre) throws Exception {
                        if (listener == null) {
                            return null;
                        }

                        if (srcBitmap == null) {
                            setResult(context.getResources().getString(R.string.bitmap_is_out_of_size));
                            return null;
                        }

                        // The old background bitmap is kept until the listener has the new one,
                        // since the listener may still hold it from the previous onPreviewReady.
                        final Bitmap oldBgBitmap = bgBitmap;

                        // A mutable copy leaves srcBitmap untouched, so each colour change starts
                        // from the loaded photo rather than a recoloured one.
                        IdPhotoPreviewDataImpl.this.bgBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);

                        // 替换背景
                        if (bgIndex != -1) {
                            // Init is retried on each rebuild until it succeeds; while it has not,
                            // the copy keeps its original background.
                            if (!bgChanger.isInitSuccess()) {
                                bgChanger.init(context);
                            }

                            if (bgChanger.isInitSuccess()) {
                                bgBitmap = bgChanger.changeBackground(bgBitmap, bgIndex, params.isUseGpu());
                            } else {
                                SdkLog.error("IDPhotoPreviewDataImpl", "doChangeBitmapBg | because mChangeIdBg is not init success, so return.");
                            }
                        }

                        // 排版
                        int outPixelWidth = params.getOutPixelWidth();
                        int outPixelHeight = params.getOutPixelHeight();

                        if (params.isOutIsMMMode()) {
                            outPixelWidth = IdPhotoUtils.mmToInchRounded(params.getOutMmWidth(), params.getDpi());
                            outPixelHeight = IdPhotoUtils.mmToInchRounded(params.getOutMmHeight(), params.getDpi());
                        }

                        // -1 为白色，-16777216 为黑色
                        Bitmap printBitmap = IdPhotoUtils.createIdPhotoBitmap(bgBitmap, outPixelWidth, outPixelHeight,
                                params.getPaintPhotoNum(), DensityUtils.dpToPx(10.0), DensityUtils.dpToPx(10.0),
                                -1,
                                params.isIsDisplayBoxLine() ? -16777216 : 0);
                        if (printBitmap == null) {
                            setResult(context.getResources().getString(R.string.bitmap_is_out_of_size));
                            return null;
                        }

                        // The old sheet can be freed now because the listener only ever received
                        // copies of it, through previewBitmap.
                        if (IdPhotoPreviewDataImpl.this.printBitmap != null && !IdPhotoPreviewDataImpl.this.printBitmap.isRecycled()) {
                            IdPhotoPreviewDataImpl.this.printBitmap.recycle();
                        }

                        // Kept so the consumer can recycle it once the view has the new preview.
                        final Bitmap oldPreviewBitmap = IdPhotoPreviewDataImpl.this.previewBitmap;

                        IdPhotoPreviewDataImpl.this.printBitmap = printBitmap;
                        IdPhotoPreviewDataImpl.this.previewBitmap = printBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        // Array order is new background, new preview, old background, old preview;
                        // the consumer relies on indices 0 and 1 being the new ones.
                        setResult(new Bitmap[]{bgBitmap, previewBitmap, oldBgBitmap, oldPreviewBitmap});
                        return null;
                    }
                })
                .subscribe(new TaskConsumer(2, null) {
                    @Override
                    public void accept(Object pre) {
                        if (listener == null) {
                            return;
                        }

                        // 失败
                        if (pre instanceof String) {
                            listener.showError((String) pre);
                        }

                        if (pre instanceof Bitmap[]) {
                            Bitmap[] result = (Bitmap[]) pre;
                            listener.onPreviewReady(result[0], result[1]);
                            // The previously shown bitmaps are recycled only after the listener
                            // has received the new ones.
                            for (int i = 2; i < result.length; i++) {
                                // Skipping entries identical to the new bitmaps keeps a bitmap
                                // that is still shown from being recycled. The old entries are
                                // null on the first build.
                                if (result[i] != null && result[i] != result[0] && result[i] != result[1]
                                        && !result[i].isRecycled()) {
                                    result[i].recycle();
                                }
                            }
                        }
                    }
                })
                .execute();
    }


    /**
     * 保存相册
     */
    private String saveBitmapToGallery(String fileName) {
        // Writes printBitmap as a full-quality JPEG into the app's external pictures directory,
        // adds it to the media store and returns the file path. It returns null if writing threw.
        FileOutputStream fos = null;
        String fullFilePath = null;
        try {
            File picturesDirectory = this.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // 目录创建失败时不写文件，路径保持为 null
            if (picturesDirectory.exists() || picturesDirectory.mkdir()) {
                File f = new File(picturesDirectory, fileName);
                fullFilePath = f.getAbsolutePath();

                fos = new FileOutputStream(f);
                printBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }

        } catch (Throwable ex) {
            SdkLog.error("IDPhotoPreviewDataImpl", "doSaveBitmap | error", ex);
            // A failure while writing returns here, so the media store insert below is skipped.
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {

                }
            }
        }

        try {
            // The file path serves as both title and description. A failure here is only logged,
            // so the path is still returned.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), fullFilePath, fullFilePath, null);
        } catch (Throwable ex) {
            SdkLog.error("IDPhotoPreviewDataImpl", "doSaveBitmap | error", ex);
        }
        // The scan request names the root of external storage, not the saved file.
        this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        return fullFilePath;
    }
}
