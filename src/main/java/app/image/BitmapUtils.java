package app.image;

import android.graphics.Bitmap;

import app.log.SdkLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils
{
    public static final String TAG = "a";

    /**
     * Convert bitmap object to byte array.
     *
     * @param bitmap the bitmap object.
     * @param format the compress format.
     * @param quality the compress quality.
     *
     * @return byte array
     */
    public static byte[] toByteArray(Bitmap bitmap, Bitmap.CompressFormat format, int quality)
    {
        // A null bitmap yields null, the same result as a failed compression, so callers cannot
        // tell the two apart.
        if (bitmap == null)
        {
            return null;
        }

        ByteArrayOutputStream stream = null;
        try
        {
            stream = new ByteArrayOutputStream();
            // The return value of compress is ignored, so an unsupported format or config gives an
            // empty or partial array rather than null.
            bitmap.compress(format, quality, stream);
            return stream.toByteArray();
        }
        catch (Exception e)
        {
            if (SdkLog.isEnabled())
            {
                SdkLog.logException(TAG, "bitmapToByteArray Exception", e);
            }
        }
        finally
        {
            // Closing a ByteArrayOutputStream releases nothing; the close error is swallowed so it
            // cannot replace the array already returned.
            try
            {
                if (stream != null)
                {
                    stream.close();
                }
            }
            catch (IOException e)
            {
                // do nothing.
            }
        }

        return null;
    }

    /**
     * Scale and crop bitmap with specify area.
     *
     * <p> Similar to ImageView Scale Type : Center Crop. </p>
     *
     * @param src the source bitmap.
     * @param dstWidth destination bitmap width.
     * @param dstHeight destination bitmap height.
     *
     * @return rebuild bitmap with specify area.
     */
    public static Bitmap scaleAndCrop(Bitmap src, int dstWidth, int dstHeight)
    {
        if (src == null || dstWidth <= 0 || dstHeight <= 0)
        {
            return src;
        }
        
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        if (srcWidth == dstWidth && srcHeight == dstHeight)
        {
            return src;
        }

        // Source is at least as large as the destination in both dimensions.
        if (srcWidth >= dstWidth && srcHeight >= dstHeight)
        {
            // When one side already matches and the other is larger, the middle of the source is
            // cropped without scaling.
            if (srcWidth == dstWidth || srcHeight == dstHeight)
            {
                return Bitmap.createBitmap(src, (srcWidth - dstWidth) / 2, (srcHeight - dstHeight) / 2, dstWidth, dstHeight);
            }

            float xScale = dstWidth / (float) srcWidth;
            float yScale = dstHeight / (float) srcHeight;
            // Taking the larger ratio makes the scaled image cover the target in both directions.
            // For example, 400x300 into 200x200 gives 0.5 and 0.667, so the scale is 0.667, the
            // scaled size is 267x200, and dx is 33.
            float scale = Math.max(xScale, yScale);

            // Zoom and then save to the middle rectangle.
            int scaledWidth = Math.round(srcWidth * scale);
            int scaledHeight = Math.round(srcHeight * scale);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(src, scaledWidth, scaledHeight, true);
            // The integer halving drops the odd pixel, so the crop leans left or up by at most one
            // pixel.
            int dx = (scaledWidth - dstWidth) / 2;
            int dy = (scaledHeight - dstHeight) / 2;
            Bitmap dstBitmap = Bitmap.createBitmap(scaledBitmap, dx, dy, dstWidth, dstHeight);
            // createScaledBitmap can return the source itself when the size is unchanged, and
            // recycling that would destroy the caller's bitmap.
            if (scaledBitmap != src && scaledBitmap != dstBitmap)
            {
                // SCALED_BITMAP is no longer used, manual recycling.
                scaledBitmap.recycle();
            }

            return dstBitmap;
        }

        // This branch covers a source smaller than the target in at least one dimension. The same
        // cover scale enlarges it. For example, 100x50 into 200x200 gives a scale of 4, a scaled
        // size of 400x200, and dx of 100.
        float xScale = dstWidth / (float) srcWidth;
        float yScale = dstHeight / (float) srcHeight;
        float scale = Math.max(xScale, yScale);

        // Zoom and then save to the middle rectangle.
        int scaledWidth = Math.round(srcWidth * scale);
        int scaledHeight = Math.round(srcHeight * scale);
        Bitmap sbmp = Bitmap.createScaledBitmap(src, scaledWidth, scaledHeight, true);
        int dx = (scaledWidth - dstWidth) / 2;
        int dy = (scaledHeight - dstHeight) / 2;
        Bitmap dbmp = Bitmap.createBitmap(sbmp, dx, dy, dstWidth, dstHeight);
        if (sbmp != src && sbmp != dbmp)
        {
            // SCALED_BITMAP is no longer used, manual recycling.
            sbmp.recycle();
        }

        return dbmp;
    }
}
