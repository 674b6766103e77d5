/*
 * Runs the app's launch path once under Robolectric with native graphics on a 360x640dp xhdpi
 * screen, as a JUnit test that has the ServerRule field. start builds the splash activity, waits
 * for it to start another activity, then builds MainActivity from that intent. It lays the main
 * window out, prints every visible non-empty text through print and writes a PNG of the drawn
 * window. If the splash never moves on, it prints the splash window's text instead and returns
 * without a screenshot.
 */
package com.ixderen.read.noveltells;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ixderen.read.noveltells.activity.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test suite): starts the stand-in server, launches the
 * launcher activity under Robolectric, follows it to the main screen, prints what that screen shows
 * and saves it as target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {
    /**
     * JUnit applies this rule around start, and its server's base URL is what the printed start
     * line reports.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Started " + splash.getClass().getSimpleName() + " against " + rule.server.baseUrl());
        // The result of the wait is not checked; the null test on next below covers a splash that
        // stays put.
        ServerRule.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off Robolectric's record of started activities,
        // unlike the peek used while waiting.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("The splash screen did not move on; it shows:");
            print(splash.getWindow().getDecorView(), "  ");
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ServerRule.settle(1500);
        View root = main.getWindow().getDecorView();
        // 720x1280 pixels is the configured 360x640dp at the xhdpi factor of 2. Measuring and
        // laying out by hand gives every view a size before the print and the draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("The main screen shows:");
        print(root, "  ");
        // The bitmap has the same size as the layout, so drawing the decor view fills it exactly.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        // mkdirs creates target/screenshots when it is absent; its result is ignored, and a
        // directory that cannot be made shows up as an exception from the stream.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * Depth-first walk that prints the text of each visible TextView with non-empty text. A view
     * that is not VISIBLE returns before its children are visited, so a hidden group hides its
     * whole subtree. The indent is passed down unchanged, so every printed line has the same
     * indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
