/*
 * Provides the launch chain that the other tests start from, and checks it. A fresh LoginActivity
 * with no saved book leads to the book picker, the picked book's info comes up on the start page,
 * and after its delay the home menu appears. pickBook is also used on its own to switch books from
 * the home menu. The tests check the menu entries for books with and without words, book
 * switching, and the two-press exit.
 */
package com.nordetor.dmgzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.nordetor.dmgzyy.book.BookActivity;
import com.nordetor.dmgzyy.login.LoginActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartChainTest extends AppTestBase {
    /** From the launcher with no book: log in, pick the book, reach its home menu. */
    public static MainActivity startWithBook(String name) {
        startWithBookNoMenu(name);
        // The start page moves on to the home menu only after a delay.
        advance(2000);
        return next(MainActivity.class);
    }

    /** Up to the start page showing the picked book. */
    public static LoginActivity startWithBookNoMenu(String name) {
        Robolectric.buildActivity(LoginActivity.class).setup();
        return pickBook(name);
    }

    public static LoginActivity pickBook(String name) {
        BookActivity picker = waitForNext(BookActivity.class);
        ListView books = picker.bookList;
        // Both the type grid and the book list are loaded from the server, so both must be filled
        // before the name is looked up.
        waitUntil("book list", () -> !picker.typeNames.isEmpty() && !picker.books.isEmpty());
        if (!texts(books).contains(name)) {
            // A book that is not in the first type's list is looked for after choosing the type at
            // position 1.
            picker.typeGrid.performItemClick(null, 1, 1);
            waitUntil("book " + name, () -> texts(books).contains(name));
        }
        // The text index is halved to get the row: a name at text 3 picks row 1.
        clickRow(books, texts(books).indexOf(name) / 2);
        LoginActivity login = waitForNext(LoginActivity.class);
        waitUntil("book info", () -> login.nameText.getText().length() > 0);
        return login;
    }

    @Test
    public void pickBookReachesHomeMenuWithItsEntries() {
        MainActivity main = startWithBook("七年级上册");
        assertEquals("英语", main.bookNameText.getText().toString());
        List<String> menu = texts(main.menuGrid);
        assertTrue(menu.toString(), menu.contains("单词趣背"));
        assertTrue(menu.contains("课文详解"));
        assertTrue(menu.contains("错题本"));
        // The test backend must be listening on a real port.
        assertTrue(backend.port() > 0);
    }

    @Test
    public void bookWithoutWordsShowsNoWordEntries() {
        MainActivity main = startWithBook("三年级上册");
        List<String> menu = texts(main.menuGrid);
        assertTrue(menu.toString(), menu.contains("课文详解"));
        assertFalse(menu.contains("单词趣背"));
        assertFalse(menu.contains("单词词典"));
    }

    @Test
    public void tappingTheBookSwitchesToAnotherBook() {
        MainActivity main = startWithBook("七年级上册");
        main.bookLayout.performClick();
        pickBook("四年级下册");
        advance(2000);
        MainActivity again = next(MainActivity.class);
        assertEquals("四年级下册", again.gradeText.getText().toString());
        // Switching finishes the old home menu, and the new one shows the second book's grade.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = startWithBook("七年级上册");
        main.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
