/*
 * Drives the app screen by screen under Robolectric. The launcher activity is resolved through the
 * package manager. Each activity is built and set up with the intent that named it, and the main
 * looper is advanced until that activity starts another one or finishes. Each activity reached
 * goes to print, which lists its visible texts and named controls through describe and safeName
 * and renders its decor view to a PNG. The run stops at a screen that starts nothing with a
 * component, or after ten screens.
 */
package com.sellerex.abdejabare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (mvn test -Pstart, under stubs/content/serve.sh): the host's part only. It
 * launches the manifest's launcher activity as Android would, lets the clock run, follows each
 * activity the app starts, and prints every screen it reaches, with a PNG of it in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.sellerex.abdejabare");
        // get(0) takes the first match and throws if no launcher activity in this package is
        // declared.
        ComponentName launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.getComponentName();
        Intent intent = launch.setComponent(launcher);
        // The cap of ten screens ends a run in which every screen keeps starting another.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent next = null;
            // Each pass sleeps 100 ms of real time, so background work can progress, then advances
            // the looper clock by the same 100 ms. The 80 passes give a screen about 8 s before it
            // is printed anyway.
            for (int step = 0; step < 80 && next == null && !activity.isFinishing(); step++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(activity).getNextStartedActivity();
            }
            print(screen, activity);
            // An intent without a component, such as an implicit one, ends the run instead of
            // being followed.
            intent = next != null && next.getComponent() != null ? next : null;
        }
    }

    private static void print(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + screen + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        describe(activity, root, "  ");
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // Bitmap.createBitmap rejects a zero width or height, so a view that was never sized still
        // yields a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + png);
    }

    private static void describe(Activity activity, View view, String indent) {
        // A hidden view returns before the recursion, so nothing inside it is printed either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // View.NO_ID is -1, so only positive ids are looked up. An id with no resource entry also
        // gives null.
        String id = view.getId() > 0 ? safeName(activity, view.getId()) : null;
        // The checks run in order. A text view with text prints that text, an image view with a
        // named id prints the id, and any other clickable view with a named id is marked
        // clickable. Children keep the same indent, so the output is flat.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && id != null) {
            System.out.println(indent + "ImageView " + id + (((ImageView) view).getDrawable() != null ? " (showing a picture)" : ""));
        } else if (id != null && view.isClickable()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + " (clickable)");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(activity, group.getChildAt(i), indent);
            }
        }
    }

    private static String safeName(Activity activity, int id) {
        try {
            // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for ids
            // that were not assigned from resources.
            return activity.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
