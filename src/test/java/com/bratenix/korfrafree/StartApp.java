/*
 * A runnable Robolectric entry point rather than an assertion test. It first launches MainActivity
 * plainly and waits for the first-run install. It then relaunches with the optional shared text,
 * follows an AppsActivity start or the page property, prints every visible text, and draws the
 * decor view into a PNG. System properties select what is shown, and the output goes to standard
 * out and the target folder.
 */
package com.bratenix.korfrafree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.util.AppSettings;

/**
 * The start command: launches MainActivity (with -Dshare=TEXT as a shared text/plain text), or
 * AppsActivity with -Dpage=N, prints the texts on the screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The intent is prepared now but used only on the second launch, after the install.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        String share = System.getProperty("share");
        if (share != null) {
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, share);
        }
        Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first run fills the training table in the background behind a dialog and skips
        // incoming intents, so the app is started again once that is done.
        for (int i = 0; i < 200 && !AppSettings.isTrainingDbInstalled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shown = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // One second of looper time lets the started page and posted work settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(shown).getNextStartedActivity();
        // A page property overrides whatever activity MainActivity started.
        String page = System.getProperty("page");
        if (page != null) {
            next = new Intent(RuntimeEnvironment.getApplication(), AppsActivity.class).putExtra("pageId", Integer.parseInt(page));
        }
        // Only an AppsActivity start is followed; any other outcome leaves MainActivity as the
        // shown screen.
        if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(AppsActivity.class.getName())) {
            shown = Robolectric.buildActivity(AppsActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }

        View root = shown.getWindow().getDecorView();
        System.out.println("== " + shown.getClass().getSimpleName()
                + (next != null ? " pageId=" + next.getIntExtra("pageId", 1) : ""));
        printTexts(root);

        // createBitmap rejects a zero width or height, so an unlaid-out root still yields a 1×1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        // The target folder is created first so the stream can open the file.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped, and the rest are printed trimmed in depth-first order.
            if (text != null && text.toString().trim().length() > 0) System.out.println(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
