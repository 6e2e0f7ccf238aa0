/*
 * Robolectric tests of the ID photo feature with native graphics, so Bitmap and Canvas really draw
 * and JPEG files can be decoded. The tests cover the template list reached from the home screen's
 * "my" tab, and the size form with its permission flow and validation. They also cover the preview
 * screen, which turns a picked photo into a sheet of copies on a chosen background and saves it.
 * The last two tests check IdPhotoUtils and BitmapUtils directly. Waits reuse
 * CreateJobsTest.waitFor, and setUp gives each test a fresh stack with no signed-in user.
 */
package com.ixrovan.qdy.app.activity.idphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixrovan.qdy.app.activity.create.CreateJobsTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.home.HomeActivity;
import com.ixrovan.qdy.app.activity.idphoto.params.IDPhotoParams;
import com.ixrovan.qdy.app.activity.idphoto.params.IDPhotoParamsActivity;
import com.ixrovan.qdy.app.activity.idphoto.preview.IDPhotoPreviewActivity;
import com.ixrovan.qdy.app.tabview.HomeTabView;
import com.ixrovan.qdy.business.http.login.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.activity.ActivityStack;
import app.image.BitmapUtils;
import app.photo.IdPhotoUtils;
import app.tts.dialog.RequestPermissionDialog;
import idphoto.presenter.IDPhotoPresenterImpl;
import backend.Accounts;
import backend.BackendStandIn;

/** ID photo templates, size form, preview sheet and save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdPhotoJobsTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
        ActivityStack.instance = null;
        UserInfoManager.delUserInfo();
    }


    /**
     * Resolves a string resource through the application, for comparison with toasts.
     */
    static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void templatesLoadFromAssetSearchFiltersAndTapOpensForm() {
        Accounts.signIn("test123", "pass123");
        // my tab → ID photo
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((HomeTabView) home.findViewById(R.id.tab_view)).rightParent.performClick();
        home.findViewById(R.id.my_service_parent).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(IDPhotoActivity.class.getName(), open.getComponent().getClassName());
        IDPhotoActivity activity = Robolectric.buildActivity(IDPhotoActivity.class, open).setup().get();
        // Runs 400 ms of the main looper's clock so that delayed loading work is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // search box, category, custom size, then the ten sizes of the asset
        waitFor(() -> activity.adapter.getCount() == 13);
        activity.onSearchText("二寸");
        // the first three entries stay, the rest are filtered by title
        waitFor(() -> activity.adapter.getCount() == 6);
        // "my settings" sets the dpi the pixel sizes are worked out at
        activity.findViewById(R.id.title_right_parent).performClick();
        activity.inputDialog.getInputEdit().setText("600");
        activity.inputDialog.okButton.performClick();
        // Index 3 is the first template after the fixed rows, built with a throwaway parent.
        android.view.View row = activity.adapter.getView(3, null, new FrameLayout(activity));
        assertEquals("二寸", ((TextView) row.findViewById(R.id.id_photo_content_title_tv)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.id_photo_content_detail_tv)).getText().toString()
                .endsWith("827×1157px"));
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IDPhotoParamsActivity.class.getName(), next.getComponent().getClassName());
        PhotoDataInfo picked = next.getParcelableExtra("PhotoDataInfo");
        assertEquals(827, picked.getPixelWidth());
        assertEquals(600, activity.presenter.getDpi(activity));
    }

    /**
     * One-inch template of 25×35 mm with pixel sizes for 300 dpi: 25 / 25.4 × 300 ≈ 295.3 → 295,
     * and 35 mm ≈ 413.4 → 413.
     */
    static IDPhotoParamsActivity openForm() {
        PhotoDataInfo template = new PhotoDataInfo();
        template.setTitle("一寸");
        template.setType(3);
        template.setMmWidth(25);
        template.setMmHeight(35);
        template.setPixelWidth(295);
        template.setPixelHeight(413);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IDPhotoParamsActivity.class);
        intent.putExtra("PhotoDataInfo", template);
        return Robolectric.buildActivity(IDPhotoParamsActivity.class, intent).setup().get();
    }

    @Test
    public void okWithoutStoragePermissionAsksForItRefusalSaysSoAndGrantOpensPreview() {
        // Gives the environment an external directory before the form opens.
        ShadowEnvironment.addExternalDir("sdcard");
        IDPhotoParamsActivity form = openForm();
        // Without storage permission, OK shows the app's own request dialog rather than asking the
        // system at once.
        form.okButton.performClick();
        RequestPermissionDialog ask = ((IDPhotoPresenterImpl) form.paramsPresenter).permissionDialog;
        assertTrue(ask.isShowing());
        ask.okButton.performClick();
        String[] asked = shadowOf(form).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        // Request code 1 is passed back together with a denial.
        form.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.permission_reject), ShadowToast.getTextOfLatestToast());
        // at most the all-files settings screen (no component), not the preview
        Intent refused = shadowOf(form).getNextStartedActivity();
        // After a denial, any start must have no component, so the preview was not opened.
        assertTrue(refused == null || refused.getComponent() == null);

        // asked again, and granted this time
        form.okButton.performClick();
        ask.okButton.performClick();
        // The grant is recorded on the application before the callback, so a later permission
        // check also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        form.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(IDPhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void zeroOrEmptySizeIsRefusedAndAValidFormOpensPreview() {
        // Both storage permissions are granted up front, so OK goes straight to validation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        IDPhotoParamsActivity form = openForm();
        assertEquals("25", form.inWidthEdit.getText().toString());
        // A height of 0 and an empty height give different toasts, and neither opens the preview.
        form.inHeightEdit.setText("0");
        form.okButton.performClick();
        assertEquals(text(R.string.error_tip), ShadowToast.getTextOfLatestToast());
        form.inHeightEdit.setText("");
        form.okButton.performClick();
        assertEquals(text(R.string.error_tip_input), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        form.inHeightEdit.setText("35");
        // the sheet in pixels: the A4 default worked out at the default 300 dpi
        form.changeOutModeView.performClick();
        // The A4 default at 300 dpi: 297 / 25.4 × 300 ≈ 3507.9 → 3508, and 210 mm ≈ 2480.3 → 2480.
        assertEquals("3508", form.outWidthEdit.getText().toString());
        assertEquals("2480", form.outHeightEdit.getText().toString());
        form.selectSizeCheckBox.setChecked(true);
        // Checking selectSizeCheckBox disables the width input.
        assertTrue(!form.inWidthEdit.isEnabled());
        form.useGpuCheckBox.setChecked(true);
        form.displayBoxLineCheckBox.setChecked(false);
        form.outNumberEdit.setText("6");
        form.okButton.performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(IDPhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
        IDPhotoParams params = next.getParcelableExtra("PhotoDataInfo");
        assertEquals(25, params.getInMmWidth());
        assertEquals(35, params.getInMmHeight());
        assertEquals(false, params.isOutIsMMMode());
        assertEquals(3508, params.getOutPixelWidth());
        assertEquals(6, params.getPaintPhotoNum());
        // All three check boxes reach IDPhotoParams as they were set.
        assertTrue(params.isUserOriSize() && params.isUseGpu() && !params.isIsDisplayBoxLine());
    }

    @Test
    public void pickedPhotoBecomesASheetAndIsSavedForALoggedInUser() throws Exception {
        Accounts.signIn("test123", "pass123");
        // Sheet of 100×150 mm at 100 dpi with four copies of a 25×35 mm photo.
        IDPhotoParams params = new IDPhotoParams();
        params.setInMmWidth(25);
        params.setInMmHeight(35);
        params.setOutMmWidth(100);
        params.setOutMmHeight(150);
        params.setDpi(100);
        params.setPaintPhotoNum(4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IDPhotoPreviewActivity.class);
        intent.putExtra("PhotoDataInfo", params);
        IDPhotoPreviewActivity preview = Robolectric.buildActivity(IDPhotoPreviewActivity.class, intent).setup().get();

        preview.previewContainer.performClick();
        Intent pick = shadowOf(preview).getNextStartedActivity();
        // Tapping the empty preview asks the gallery for a photo with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // a person on a light gradient wall, drawn with soft (anti-aliased, blurred) edges: dark
        // shirt standing on the bottom edge, white collar, skin-coloured face
        Bitmap picked = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picked);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new LinearGradient(0, 0, 0, 800, 0xFFEEF2F6, 0xFFD0D8E0, Shader.TileMode.CLAMP));
        canvas.drawPaint(paint);
        paint.setShader(null);
        paint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
        paint.setColor(0xFF283040);
        canvas.drawRoundRect(new RectF(90, 560, 510, 900), 120, 120, paint);
        paint.setColor(Color.WHITE);
        canvas.drawOval(new RectF(230, 520, 370, 600), paint);
        paint.setColor(0xFFE8B896);
        canvas.drawOval(new RectF(210, 240, 390, 560), paint);
        // Saved as JPEG at quality 95 in the cache directory and returned as a file URI, as a
        // gallery result would be.
        File photo = new File(preview.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The add-photo group is hidden once the picked photo has been processed.
        waitFor(() -> preview.addPhotoGroup.getVisibility() != android.view.View.VISIBLE);
        preview.blueContainer.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        preview.saveBitmapButton.performClick();
        File saved = new File(preview.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "result.jpg");
        // Saving is asynchronous. The wait covers both the file appearing and the tip dialog
        // showing.
        waitFor(saved::exists);
        waitFor(() -> preview.saveTipDialog.isShowing());
        Bitmap sheet;
        try (java.io.InputStream in = new java.io.BufferedInputStream(new java.io.FileInputStream(saved))) {
            sheet = BitmapFactory.decodeStream(in);
        }
        // 100 mm at 100 dpi: 100 / 25.4 × 100 ≈ 393.7 → 394 px wide, and 150 mm ≈ 590.6 → 591 px
        // high.
        assertEquals(IdPhotoUtils.mmToInchRounded(100, 100), sheet.getWidth());
        assertEquals(IdPhotoUtils.mmToInchRounded(150, 100), sheet.getHeight());
        // the copies on the sheet show the face and shirt in their own colours in front of the
        // chosen blue; of the wall only a thin rim round the soft edges remains
        assertTrue(count(sheet, 0xFF438EDB) > 4000);
        assertTrue(count(sheet, 0xFF283040) > 4000);
        assertTrue(count(sheet, 0xFFE8B896) > 2000);
        // 0xFFDFE5EB is the midpoint of the wall gradient's two end colours (for example red:
        // (0xEE + 0xD0) / 2 = 0xDF), so fewer than 400 pixels near it means the wall was replaced.
        assertTrue(count(sheet, 0xFFDFE5EB) < 400);
        ClipboardManager clipboard = (ClipboardManager) preview.getSystemService(Context.CLIPBOARD_SERVICE);
        // The saved path is also copied to the clipboard.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("result.jpg"));
    }

    /** Pixels of the bitmap within a small distance of the colour (JPEG shifts colours a little). */
    static int count(Bitmap bitmap, int color) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int n = 0;
        for (int p : pixels) {
            int d = Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                    + Math.abs(Color.blue(p) - Color.blue(color));
            if (d < 30) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void mmToPixelsAndSheetLayoutRule() {
        // 25 mm at 300 dpi ≈ 295.3 → 295, and 35 mm ≈ 413.4 → 413.
        assertEquals(295, IdPhotoUtils.mmToInchRounded(25, 300));
        assertEquals(413, IdPhotoUtils.mmToInchRounded(35, 300));
        Bitmap photo = Bitmap.createBitmap(100, 140, Bitmap.Config.ARGB_8888);
        // not even one copy with its gaps fits: no sheet
        assertNull(IdPhotoUtils.createIdPhotoBitmap(photo, 110, 500, 4, 10, 10, -1, 0));
        Bitmap sheet = IdPhotoUtils.createIdPhotoBitmap(photo, 400, 600, 4, 10, 10, -1, 0);
        // A sheet that fits keeps exactly the requested 400×600 size.
        assertEquals(400, sheet.getWidth());
        assertEquals(600, sheet.getHeight());
    }

    @Test
    public void aPhotoAsWideAsAskedIsCroppedToTheAskedHeight() {
        Bitmap picked = Bitmap.createBitmap(295, 500, Bitmap.Config.ARGB_8888);
        // The width already matches the target, so only the height changes, from 500 to 413.
        Bitmap cropped = BitmapUtils.scaleAndCrop(picked, 295, 413);
        assertEquals(295, cropped.getWidth());
        assertEquals(413, cropped.getHeight());
    }
}
