/*
 * Points the app's online server prefs at loopback and the stub's push port, then resolves the
 * launcher through the package manager. It builds that activity and alternates looper idles with
 * real sleeps so background replies can land. Finally it forces a 720×1280 layout, walks the
 * visible views for their text and draws the decor view into a bitmap.
 */
package com.cyvatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvatix.testing.StubBackend;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start (not a test; the default test run skips it): with the back-end replacement running,
 * launches the manifest's launcher activity on Robolectric, runs the main looper a while, prints the
 * texts that the screen shows and saves a screenshot as target/start-screen.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer server = StubBackend.server();
        // Written with commit before any activity exists, so the values are in place whenever the
        // app first reads them.
        app.getSharedPreferences("robot_talk", Context.MODE_PRIVATE).edit()
                .putString("onlineSvr", "127.0.0.1").putInt("onlineSvrPort", server.push.port()).commit();

        // The launcher is resolved from the manifest instead of a named class: get(0) throws if no
        // activity matches, and asSubclass throws if the named class is not an Activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> launcherClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Thirty rounds of looper idle plus a 100 ms real sleep give background work about 3 s to
        // answer and have its posted work run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        View root = activity.getWindow().getDecorView();
        // 720×1280 px equals w360dp-h640dp at xhdpi, where density is 2, so the forced size
        // matches the configured screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("== " + launcherClass.getSimpleName() + " shows:");
        printTexts(root);
        // ARGB_8888 at 720×1280 takes 720·1280·4 = 3,686,400 bytes. Drawing yields real pixels
        // because GraphicsMode is NATIVE.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        // Creates target/ on the first run; the result is ignored, and a directory that already
        // exists is fine.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The quality value 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
    }

    /**
     * Depth-first walk that stops at any view that is not VISIBLE, so nothing under an invisible
     * or gone parent is printed. TextViews with empty text are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
