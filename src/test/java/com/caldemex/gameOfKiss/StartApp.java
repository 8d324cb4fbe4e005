/*
 * launch resolves the launcher activity from the package manager and builds it. It polls with real
 * sleeps and looper idling until that activity starts another, then builds the next one from that
 * same intent. GameTest reuses launch. drawScreen forces a 480x800 measure and layout on the decor
 * view and draws it into a bitmap. The start test chains both and prints the toast, the panels'
 * visibility and each row's name, hint and counter. Its only assertion is that the splash moved
 * on.
 */
package com.caldemex.gameOfKiss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher does, prints what the main screen shows and writes
 * target/screen.png. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Starts the manifest's launcher activity, runs it until it starts the next screen, and
     * starts that screen from the very intent it was given.
     */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        Intent next = null;
        // The splash counts on a Timer thread, so real time has to pass.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            // Runs what has been posted to the main looper meanwhile, so a start handed over from
            // another thread takes effect.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (!splash.isFinishing()) {
            throw new AssertionError("the splash screen did not move on");
        }
        // Building from the very intent keeps its component and any extras the splash put in.
        return Robolectric.buildActivity(activityClass(next), next).setup();
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The intent must be explicit. asSubclass throws ClassCastException for a class that is
        // not an Activity.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** Lays the screen out at 480x800 and draws it into a PNG file. */
    public static void drawScreen(Activity activity, String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // EXACTLY specs fix the size whatever the content asks for. Layout must follow before
        // draw, or views keep zero size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        Activity main = launch().get();
        // The same 700 ms that GameTest waits, long enough for the hint toast to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        drawScreen(main, "target/screen.png");
        System.out.println("Screen: " + main.getClass().getSimpleName());
        if (ShadowToast.getLatestToast() != null) {
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.title_tv);
            System.out.println("Toast: " + toast.getText().toString().replaceAll("\\s+", " "));
        }
        // getResourceEntryName prints each id by its resource name, such as animationView.
        for (int id : new int[] {R.id.animationView, R.id.buttonAndCheckBoxViews, R.id.resultViews}) {
            System.out.println(main.getResources().getResourceEntryName(id) + " shown: "
                    + main.findViewById(id).isShown());
        }
        RecyclerView rows = main.findViewById(R.id.recyclerView);
        // Only rows that are laid out are children, so a row scrolled out of view would not be
        // printed.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView name = row.findViewById(R.id.name1);
            TextView counter = row.findViewById(R.id.counter1);
            System.out.println("Player " + (i + 1) + ": name \"" + name.getText() + "\" (hint \""
                    + name.getHint() + "\"), counter " + counter.getText());
        }
        System.out.println("Screen drawn to target/screen.png");
    }
}
