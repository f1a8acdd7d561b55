/*
 * Tests the 学霸笔记 path from the home menu: the unit grid, a unit's note list and a note's detail.
 * units opens the entry by its visible text and waits for the grid's adapter. shown reads a note's
 * title and body, which the tests compare with the test backend's data.
 */
package com.nordetor.dmgzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.biji.BijiDetailActivity;
import com.nordetor.dmgzyy.biji.BijiMainActivity;
import com.nordetor.dmgzyy.functions.biji.HomeBijiActivity;
import com.nordetor.dmgzyy.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.resources3.AppResourceIds;

/** 学霸笔记: note units (the first free), a unit's notes, a note. */
public class BijiTest extends AppTestBase {
    /**
     * The row index is the entry's position among the grid's texts, which assumes each earlier
     * menu row shows exactly one text.
     */
    static HomeBijiActivity units(MainActivity main) {
        clickRow(main.menuGrid, texts(main.menuGrid).indexOf("学霸笔记"));
        HomeBijiActivity units = waitForNext(HomeBijiActivity.class);
        waitUntil("units", () -> units.gridView.getAdapter() != null);
        return units;
    }

    /** A note's title and its text. */
    static List<String> shown(BijiDetailActivity note) {
        return List.of(((TextView) note.findViewById(AppResourceIds.subtitleView)).getText().toString(),
                ((TextView) note.findViewById(AppResourceIds.htmlText)).getText().toString().trim());
    }

    @Test
    public void unitsLockAfterTheFirstAndAUnitsNoteOpens() {
        HomeBijiActivity units = units(StartChainTest.startWithBook("七年级上册"));
        List<String> shown = texts(units.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("学霸笔记", "Starter", "Unit1", "Unit", "未开通")));
        // For a user with nothing paid, the second unit starts the payment screen instead of the
        // note list.
        clickRow(units.gridView, 1);
        assertEquals(PayDemoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity above has already taken the payment intent, so waitForNext sees
        // only the one this click starts.
        clickRow(units.gridView, 0);
        BijiMainActivity notes = waitForNext(BijiMainActivity.class);
        ListView list = notes.findViewById(R.id.listview2);
        waitUntil("notes", () -> list.getAdapter() != null);
        assertTrue(texts(notes.getWindow().getDecorView()).containsAll(List.of("Starter Unit 1", "重点词汇", "重点句型")));
        clickRow(list, 1);
        BijiDetailActivity note = waitForNext(BijiDetailActivity.class);
        assertEquals(List.of("重点句型", "Good morning! 早上好！"), shown(note));
    }

    @Test
    public void paidBookOpensEveryUnitAndASingleNoteAtOnce() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitUntil("login", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The login screen is started only so a user exists, and that user's id marks the book
        // paid before the book is picked.
        backend.setPaid(MyApplication.m_User.m_ID, 1);
        StartChainTest.pickBook("七年级上册");
        advance(2000);
        HomeBijiActivity units = units(next(MainActivity.class));
        assertTrue(texts(units.gridView).toString(), !texts(units.gridView).contains("未开通"));

        clickRow(units.gridView, 1);
        BijiMainActivity notes = waitForNext(BijiMainActivity.class);
        // A unit with a single note makes the list screen start the detail itself and finish,
        // which the isFinishing check confirms.
        BijiDetailActivity note = waitForNext(BijiDetailActivity.class);
        assertTrue(notes.isFinishing());
        assertEquals(List.of("语法要点", "名词复数：cat → cats"), shown(note));
        assertEquals("Unit 1 Animals", note.getIntent().getStringExtra("unit_name"));
    }
}
