/*
 * Tests the alphabet units: a grid of units with progress counts, the third unit locked, a unit's
 * letter list and a single letter's page with next and previous buttons. shown reads the letter
 * page's three text views, so a move to the next letter can be checked by its first text.
 */
package com.nordetor.dmgzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.letter.LetterActivity;
import com.nordetor.dmgzyy.letter.LetterListActivity;
import com.nordetor.dmgzyy.letter.LetterUnitActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 趣学英文字母: the letter book's units (the first two free), a unit's letters, one letter and the next. */
public class LetterTest extends AppTestBase {
    /** The letter, its meaning and its example as shown. */
    static List<String> shown(LetterActivity letter) {
        return List.of(((TextView) letter.findViewById(R.id.tv)).getText().toString(),
                ((TextView) letter.findViewById(R.id.tv2)).getText().toString(),
                ((TextView) letter.findViewById(R.id.tv3)).getText().toString());
    }

    @Test
    public void unitLettersAndMovingToTheNextLetterWhileTheThirdUnitIsLocked() {
        StartChainTest.startWithBook("七年级上册");
        LetterUnitActivity units = Robolectric.buildActivity(LetterUnitActivity.class).setup().get();
        GridView grid = units.findViewById(R.id.gridView);
        waitUntil("units", () -> grid.getAdapter() != null);
        // Each unit shows a 0/2 progress count before its letters, and only the third is marked
        // 未开通.
        assertEquals(List.of("0/2", "Aa Bb", "0/2", "Cc Dd", "0/2", "Ee Ff", "未开通"), texts(grid));
        clickRow(grid, 2);
        next(PayDemoActivity.class);

        clickRow(grid, 1);
        LetterListActivity letters = next(LetterListActivity.class);
        ListView list = letters.findViewById(R.id.listview);
        waitUntil("letters", () -> list.getAdapter() != null);
        // Each letter row gives its letter, its pronunciation and a description whose lines are
        // joined by CRLF.
        assertEquals(List.of("Cc", "/siː/", "字母 C\r\ncat 猫", "Dd", "/diː/", "字母 D\r\ndog 狗"), texts(list));
        assertEquals("Cc Dd", ((TextView) letters.findViewById(R.id.title_tv)).getText().toString());

        clickRow(list, 0);
        LetterActivity letter = next(LetterActivity.class);
        assertEquals(List.of("Cc", "字母 C\r\ncat 猫", "C is for cat. C 是 cat（猫）的首字母。\r\nC, c, cat. C，c，猫。"), shown(letter));
        // Opening a letter starts its sound, which the wait checks on the player.
        waitUntil("its sound", () -> letter.player.mediaPlayer.isPlaying());
        letter.findViewById(R.id.bt2).performClick();
        assertEquals("Dd", shown(letter).get(0));
        // bt2 moves to the next letter; at the unit's last letter the count reads 2/2, bt2 is
        // disabled and bt1 is enabled.
        assertEquals("2/2", ((TextView) letter.findViewById(R.id.title_tv)).getText().toString());
        assertFalse(letter.findViewById(R.id.bt2).isEnabled());
        assertTrue(letter.findViewById(R.id.bt1).isEnabled());
    }
}
