/*
 * Launches the app as far as Robolectric allows. It starts the backend when the class exists, then
 * builds the manifest's launcher activity with optional resource qualifiers. It pumps the main
 * looper so early responses land, prints the visible labelled views and draws the decor view into
 * a PNG. NATIVE graphics mode makes that drawing produce real pixels.
 */
package com.ixrovan.qdy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * "Start the app": starts the backend stand-in (if the build has it), launches the manifest's
 * LAUNCHER activity, prints its view tree and writes a PNG. Not matched by surefire's default
 * includes; run with  mvn -q test -Dtest=LaunchApp [-Dscreenshot=path] [-Dqualifiers=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
  @Test public void launch() throws Exception {
    try {
      // Reflection keeps this compiling when the backend class is absent; only
      // ClassNotFoundException is tolerated, and other reflection failures end the test.
      Object url = Class.forName("backend.BackendStandIn").getMethod("start").invoke(null);
      System.out.println("Backend stand-in: " + url);
    } catch (ClassNotFoundException e) {
      System.out.println("No backend stand-in in this build");
    }
    String q = System.getProperty("qualifiers");
    // The qualifiers are set before the activity is built, so its resources resolve with them.
    if (q != null && !q.isEmpty()) RuntimeEnvironment.setQualifiers(q);
    var app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
    // visible() attaches the window and lays it out, which gives the decor view the nonzero size
    // that createBitmap needs.
    Activity activity = Robolectric.buildActivity(cls, launch).setup().visible().get();
    // let the first requests answer and their main-thread callbacks run
    for (int i = 0; i < 20; i++) {
      // This waits about two seconds in all: 20 rounds of a 100 ms sleep, each followed by running
      // whatever the main looper has queued.
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }

    View root = activity.getWindow().getDecorView();
    System.out.println("Launched " + cls.getName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    dump(root, "  ");
    Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bmp));
    File out = new File(System.getProperty("screenshot", "target/screen.png")).getAbsoluteFile();
    try (FileOutputStream fos = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, fos); }
    System.out.println("Screenshot: " + out);
  }

  private static void dump(View v, String indent) {
    // An invisible or gone view is skipped along with its whole subtree. A visible view without
    // text or an app id is not printed, but its children still are.
    if (v.getVisibility() != View.VISIBLE) return;
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    // IDs whose top byte is 0x7f belong to the app's own resource package, so only those are
    // looked up by name.
    String id = v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
    if (!text.isEmpty() || !id.isEmpty()) System.out.println(indent + v.getClass().getSimpleName() + id + text);
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
  }
}
