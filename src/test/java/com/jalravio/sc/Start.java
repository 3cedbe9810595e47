/*
 * Runs the app's entry screen once under Robolectric, with native graphics on a tall hdpi screen.
 * The server is started once before the run and the chosen activity is built through setup(). The
 * main looper is then idled for a set wall-clock time so that network answers reach the UI.
 * Finally the window, and any dialog still showing, are drawn into one bitmap, and visible texts
 * are printed depth first, the window's before the dialog's.
 */
package com.jalravio.sc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The start command (README "Start"): runs the app on its host under Robolectric. Starts the
 * stand-in API server, launches the manifest's MAIN/LAUNCHER activity (or -Dstart.activity=class,
 * with -Dstart.extra=key=value), lets the network answer, writes the screen to target/start.png and
 * prints the texts shown. Not a test: its name does not end in Test, so only -Dtest=Start runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w390dp-h1500dp-hdpi")
public class Start {

    @BeforeClass
    public static void server() {
        System.out.println("stand-in server: " + TestServer.start());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Without start.activity, the first MAIN/LAUNCHER match for this package is used. With it,
        // a bare intent is built, so the launcher action and category are not sent.
        String activity = System.getProperty("start.activity", "");
        if (activity.isEmpty()) {
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
            activity = launchers.get(0).activityInfo.name;
        } else {
            intent = new Intent();
        }
        intent.setClassName(app, activity);
        String extra = System.getProperty("start.extra", "");
        // The value is split at the first '=': "id=7=a" gives key "id" and value "7=a". A value
        // without '=' is ignored.
        if (extra.contains("=")) {
            intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        System.out.println("launching " + activity);
        Activity a = Robolectric.buildActivity(Class.forName(activity).asSubclass(Activity.class), intent).setup().get();
        // start.wait is read as milliseconds, default 3000. Every 20 ms the main looper runs its
        // due tasks, so posted callbacks are executed as they arrive.
        long end = System.currentTimeMillis() + Long.getLong("start.wait", 3000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View root = a.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, which follows from the configured
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        System.out.println("---- texts shown");
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View decor = dialog.getWindow().getDecorView();
            // A half-transparent black wash covers the screen, then the dialog's decor is drawn
            // centred on it, like a dimmed dialog.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((root.getWidth() - decor.getWidth()) / 2f, (root.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
            System.out.println("---- dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect. The path is relative
            // to the working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screen written to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden views and their subtrees are skipped; buttons print too, since they are
        // TextViews.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
