/*
 * Starts the app from the manifest's launcher intent against a local test server and follows the
 * chain of screens each one starts. It prints every visible text of each screen to the console,
 * then draws the last screen into target/start.png. The server is started once before the tests of
 * the class and stopped once after them. The qualifiers fix a 480x800 mdpi screen, the same size
 * used below for measuring and drawing, and native graphics mode lets draw put real pixels into
 * the bitmap.
 */
package com.oblalor.android.garield;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.TestServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Starts the program as the host does: the stand-in server, then the manifest's launcher and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ProgramStart {
    /**
     * Set in the class-level setup and read in the class-level teardown; one server serves every
     * test in the class.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    @Test
    public void launcherOpensItsScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null here would mean the manifest declares no launcher activity, which the next
        // assertion rejects.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(intent);
        Activity shown = null;
        // At most four screens are followed, so a chain that keeps starting screens cannot loop
        // forever. The loop also ends when a screen starts nothing within the five seconds
        // Screens.next waits and has no start button.
        for (int screens = 0; intent != null && screens < 4; screens++) {
            // The intent's component names the class to build; asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(type, intent).setup().get();
            // Read right after setup and before any click, so a screen that starts the next one by
            // itself, for instance from a timer, is followed without a tap.
            intent = Screens.next();
            System.out.println("== " + type.getName());
            printTexts(shown.getWindow().getDecorView());
            View start = shown.findViewById(R.id.start_btn);
            // The start button is pressed only when the screen started nothing on its own; a
            // screen lacking that button ends the chain.
            if (intent == null && start != null) {
                // The intro page goes on only through its start button.
                start.performClick();
                intent = Screens.next();
            }
        }
        // shown cannot be null here: the loop body runs at least once, because the intent was
        // asserted non-null.
        View root = shown.getWindow().getDecorView();
        // Measures and lays out the window at exactly the configured 480x800, so the bitmap below
        // covers the whole screen at that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first and prints each non-empty TextView text; a view that is not
     * VISIBLE is skipped together with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
