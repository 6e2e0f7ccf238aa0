/*
 * Tiles one photo into a grid centred on a new bitmap of the given size, with guide lines from
 * each tile edge out to the bitmap border. It also offers a helper that converts millimetres at a
 * dpi into rounded pixels.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.log.SdkLog;

public class IdPhotoUtils {

    public static Bitmap createIdPhotoBitmap(Bitmap demoImageBitmap, int pw, int ph,
                                             int total, int rowSpace, int columnSpace,
                                             int backgroundColor, int wireColor) {
        if (demoImageBitmap == null) {
            SdkLog.error("IDPhotoUtils", "createIDBitmap | because input bitmap is null, so return.");
            return null;
        }

        // columnSpace is the vertical gap and rowSpace the horizontal one, and each tile takes its
        // size plus one gap with one extra gap kept for the far edge. For example, ph 1000, height
        // 300 and gap 20 give 980/320 = 3 rows.
        int row = (ph - columnSpace) / (demoImageBitmap.getHeight() + columnSpace);
        int col = (pw - rowSpace) / (demoImageBitmap.getWidth() + rowSpace);
        int maxCount = row * col;
        // A photo larger than the canvas yields no rows or columns, and null is returned without
        // logging.
        if (maxCount <= 0) {
            return null;
        }
        int count = Math.min(total, maxCount);
        // Narrowing col to count keeps a short run of tiles centred; for example, total 2 with
        // room for 4 columns gives 2 columns.
        col = Math.min(count, col);
        int webWidth = demoImageBitmap.getWidth() * col + rowSpace * (col + 1);
        // Rows needed, rounded up: 5 tiles in 2 columns gives 3 rows. When total is 0, col is 0,
        // no row is drawn and the result holds only the background.
        row = col == 0 ? 0 : count % col == 0 ? count / col : count / col + 1;
        int webHeight = demoImageBitmap.getHeight() * row + columnSpace * (row + 1);
        // c and r are the left and top of the grid block, which centre it in the bitmap.
        float c = pw / 2f - webWidth / 2f;
        float r = ph / 2f - webHeight / 2f;

        Bitmap bitmap = null;
        Canvas canvas = null;
        Paint paint;
        try {

            bitmap = Bitmap.createBitmap(pw, ph, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawColor(backgroundColor);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(wireColor);
            int done = 0;
            for (int i = 0; i < row; i++) {
                // ap is the top of row i, found as the grid top plus i+1 gaps plus i image
                // heights, and guides run from both sides of the block out to the edges.
                float ap = r + (i + 1) * columnSpace + i * demoImageBitmap.getHeight();
                canvas.drawLine(0, ap, c, ap, paint);
                canvas.drawLine(0, ap + demoImageBitmap.getHeight(), c, ap + demoImageBitmap.getHeight(), paint);

                canvas.drawLine(c + webWidth, ap, pw, ap, paint);
                canvas.drawLine(c + webWidth, ap + demoImageBitmap.getHeight(), pw, ap + demoImageBitmap.getHeight(), paint);
                for (int j = 0; j < col; j++) {
                    float ac = c + (j + 1) * rowSpace + j * demoImageBitmap.getWidth();
                    done++;
                    // Vertical guides run above the grid only from the first row and below it only
                    // from the last, at each tile's left and right edges.
                    if (i == 0) {
                        canvas.drawLine(ac, 0, ac, r, paint);
                        canvas.drawLine(ac + demoImageBitmap.getWidth(), 0, ac + demoImageBitmap.getWidth(), r, paint);
                    }
                    if (i == row - 1) {
                        canvas.drawLine(ac, r + webHeight, ac, ph, paint);
                        canvas.drawLine(ac + demoImageBitmap.getWidth(), r + webHeight, ac + demoImageBitmap.getWidth(), ph, paint);
                    }
                    canvas.drawBitmap(demoImageBitmap, ac, ap, null);
                    // Drawing stops once count tiles are placed, so a last row may be partly
                    // filled while its horizontal guides still span the full sides.
                    if (done >= count) {
                        return bitmap;
                    }
                }
            }
        } catch (Throwable err) {
            // Any Throwable, including running out of memory for the ARGB_8888 bitmap, is logged,
            // and the bitmap is returned as it stands, which may be partly drawn or null.
            SdkLog.error("IDPhotoUtils", "createIDBitmap | error", err);
        }
        return bitmap;
    }

    //毫米转像素：(毫米 * dpi) * 0.03937008f = px
    //1英寸=2.54厘米=25.4毫米
    //可得出1毫米=0.0393700787英寸，即0.03937008f

    public static int mmToInchRounded(float mm, float dpi) {
        // The result is in pixels; for example, 35 mm at 300 dpi gives 10500 × 0.03937008 ≈
        // 413.39, which rounds to 413.
        final float inchPerMm = 0.03937008f;
        float dd = mm * dpi;
        float px = dd * inchPerMm;
        return Math.round(px);
    }
}
