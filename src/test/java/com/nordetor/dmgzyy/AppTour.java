/*
 * Drives the app from the login screen through at most ten screens, printing each screen's visible
 * texts and saving a PNG of it. Each step first calls settle so replies can arrive, then show,
 * then either picks a book, opens one home menu entry, or advances time. After that, started
 * builds the activity the app launched next, and the tour ends when none was launched.
 */
package com.nordetor.dmgzyy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.nordetor.dmgzyy.book.BookActivity;
import com.nordetor.dmgzyy.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test run): starts the app from its launcher against
 * the backend stand-in, follows the screens the app opens, and for each prints its texts and saves
 * a picture of it in target/screens. -Dtour.book names the book to pick (default: the first);
 * -Dtour.open names a home menu entry to open at the end.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppTour extends AppTestBase {
    /**
     * Counts saved pictures so file names sort in visit order, e.g. the first becomes
     * 01-LoginActivity.png.
     */
    private int shot;

    @Test
    public void tour() throws Exception {
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String book = System.getProperty("tour.book", "");
        String open = System.getProperty("tour.open", "");
        for (int step = 0; step < 10 && screen != null; step++) {
            settle();
            show(screen);
            if (screen instanceof BookActivity) {
                BookActivity picker = (BookActivity) screen;
                // With the default empty name, contains("") is true at once, so no further book
                // type is clicked.
                for (int type = 1; type < picker.typeNames.size() && !picker.books.toString().contains(book); type++) {
                    picker.typeGrid.performItemClick(null, type, type);
                    settle();
                }
                int row = 0;
                // Falls back to the last row when no book matches.
                while (row < picker.books.size() - 1 && !picker.books.get(row).toString().contains(book)) {
                    row++;
                }
                clickRow(picker.bookList, row);
            } else if (screen instanceof MainActivity && !open.isEmpty()) {
                AdapterView<?> menu = ((MainActivity) screen).menuGrid;
                int row = texts(menu).indexOf(open);
                if (row < 0) {
                    break;
                }
                clickRow(menu, row);
                // Cleared so that a later return to the home screen advances time instead of
                // opening the entry again.
                open = "";
            } else {
                advance(2500);
            }
            screen = started();
        }
    }

    /** Gives the backend's replies time to arrive and be shown. */
    private void settle() {
        // Bounded by wall-clock time, not looper time. The 1.5 s let replies from other threads
        // arrive, and each advance(10) also runs posts that fall due meanwhile.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            advance(10);
        }
    }

    private Activity started() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(root));
        // Math.max(1, …) keeps createBitmap from getting a zero size when the decor view has not
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }
}
