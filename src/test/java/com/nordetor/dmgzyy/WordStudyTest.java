/*
 * Exercises the study pager of a unit's words, reached from 单词趣背, its first unit and the word
 * list. It covers the detail page with similar words and the word book, the read page that scores
 * recordings and keeps stars for the best score, and the spell page. The pager repeats detail,
 * read and spell pages for each word, and page finds the shown one by its title. row fetches a
 * word's stored row through the word list request, so a test can see what the app saved. The read
 * test swaps the microphone for a tone source whose length is set by take and tracked in fed,
 * which is shared with the recorder thread.
 */
package com.nordetor.dmgzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nordetor.dmgzyy.functions.word.HomeWordActivity;
import com.nordetor.dmgzyy.functions.word.WordActivity2;
import com.nordetor.dmgzyy.functions.word.WordListActivity;
import com.nordetor.dmgzyy.http.AsyncHttpPost;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.resources3.AppResourceIds;

/** The study pager of a unit's words: detail, read and spell pages, reached from the word list. */
public class WordStudyTest extends AppTestBase {
    /** Home menu -> 单词趣背 -> first unit -> its word list -> "study": the pager at the first word (cat). */
    static WordActivity2 study() {
        MainActivity main = StartChainTest.startWithBook("七年级上册");
        clickRow(main.menuGrid, texts(main.menuGrid).indexOf("单词趣背"));
        HomeWordActivity units = waitForNext(HomeWordActivity.class);
        // The grid must hold at least one unit before row 0 is clicked.
        waitUntil("units", () -> units.gridView.getAdapter() != null && units.gridView.getAdapter().getCount() > 0);
        return studyUnit(units);
    }

    static WordActivity2 studyUnit(HomeWordActivity units) {
        clickRow(units.gridView, 0);
        WordListActivity list = waitForNext(WordListActivity.class);
        waitUntil("words", () -> texts(list.getWindow().getDecorView()).contains("cat"));
        list.findViewById(AppResourceIds.studyButton).performClick();
        WordActivity2 pager = next(WordActivity2.class);
        // The pager fills its pages after opening, hence the 1000 ms advance.
        advance(1000);
        return pager;
    }

    /** The pager page now shown. */
    static View page(WordActivity2 act, int item) {
        ViewPager pager = act.findViewById(AppResourceIds.view_pager);
        pager.setCurrentItem(item);
        advance(1000);
        // Pages run detail, read, spell for each word, so item 4 gives item % 3 = 1 and item / 3 +
        // 1 = 2, which is the title prefix "单词发音2/".
        String title = new String[]{"单词趣背", "单词发音", "单词拼写"}[item % 3] + (item / 3 + 1) + "/";
        // The pager keeps neighbouring pages as children too, so the shown page is found by its
        // title rather than by its position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            for (String t : texts(pager.getChildAt(i))) {
                if (t.startsWith(title)) return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** The stand-in's row of a word of unit 11, asked for as the list screen asks. */
    static JSONArray row(int wordId) {
        final JSONArray[] rows = {null};
        AsyncHttpPost.getInstance(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 131) rows[0] = (JSONArray) msg.obj; // the shared client may deliver other replies here
            }
        }).wordlist("11", 0);
        waitUntil("word rows", () -> rows[0] != null);
        for (int i = 0; i < rows[0].length(); i++) {
            // Column 0 of each row holds the word id; the first row whose id matches is returned.
            if (rows[0].optJSONArray(i).optInt(0) == wordId) return rows[0].optJSONArray(i);
        }
        throw new AssertionError("no word " + wordId);
    }

    @Test
    public void detailPageShowsTheWordAndAddsAndRemovesItInTheWordBook() {
        WordActivity2 act = study();
        View detail = page(act, 0);
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("cat", "/kæt/", "n. 猫", "I have a cat.")));

        detail.findViewById(AppResourceIds.nameText).performClick();
        waitUntil("similar words", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("近义词辨析:cat / kitten"));
        ShadowDialog.getLatestDialog().dismiss();

        detail.findViewById(AppResourceIds.rightLl).performClick();
        waitUntil("added", () -> "已添加单词本！".equals(ShadowToast.getTextOfLatestToast()));
        // Adding the word to the word book leaves a positive value in column 31 of its row;
        // removing it sets that value back to 0.
        assertTrue(row(1).optInt(31) > 0);

        // Opened again from the unit, the word comes as a word-book word; a tap removes it.
        act.finish();
        // Clears the recorded starts so that studyUnit's waits see only the screens it opens now.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The unit grid screen is still open underneath, so it is taken from the application's
        // activity list instead of being opened again.
        HomeWordActivity units = (HomeWordActivity) com.nordetor.dmgzyy.application.MyApplication.getInstance()
                .activities.stream().filter(a -> a instanceof HomeWordActivity).findFirst().get();
        page(studyUnit(units), 0).findViewById(AppResourceIds.rightLl).performClick();
        waitUntil("removed", () -> "已取消单词本！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, row(1).optInt(31));
    }

    /**
     * Volatile because the recorder thread advances fed while the test thread sets take and waits
     * on fed.
     */
    private volatile int fed, take;

    /** Records one take of `seconds` of a tone on the read page and returns the score shown. */
    private String record(View read, double seconds) {
        // Bytes for a take: 1.0 s gives 16000 samples, or 32000 bytes; 0.64 s gives 20480 bytes.
        take = (int) (seconds * 16000) * 2;
        fed = 0;
        read.findViewById(AppResourceIds.recordIb).performClick();
        waitUntil("take", () -> fed >= take);
        advance(6500);
        TextView score = read.findViewById(AppResourceIds.scoreTv);
        // The score text holds "得分？" until the take is scored.
        waitUntil("score", () -> !score.getText().toString().equals("得分？"));
        return score.getText().toString();
    }

    private int starsOn(View page) {
        int n = 0;
        for (int id : new int[]{AppResourceIds.stiv1, AppResourceIds.stiv2, AppResourceIds.stiv3}) {
            // A star counts as on when its image was created from the starOn drawable.
            n += shadowOf(((android.widget.ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId()
                    == app.resources3.DrawableIds.starOn ? 1 : 0;
        }
        return n;
    }

    @Test
    public void readPageScoresARecordingAndStarsFollowTheBestScore() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The microphone: `take` bytes of a 440 Hz tone, then nothing more.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int off, int size, boolean blocking) {
                // The count is kept even so that samples are never split, and it is zero or less
                // once the take is fully fed.
                int n = Math.min(size, take - fed) & ~1;
                if (n <= 0) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return 0;
                }
                ByteBuffer b = ByteBuffer.wrap(data, off, n).order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < n / 2; i++) {
                    b.putShort((short) (10000 * Math.sin((fed / 2 + i) * 2 * Math.PI * 440 / 16000)));
                }
                fed += n;
                return n;
            }
        });
        View read = page(study(), 1);
        // The stand-in scores by the length against the word's (0.64 s for "cat"): 64, then 100, then 32.
        assertEquals("得分64", record(read, 1.0));
        // A score of 64 shows two stars.
        assertEquals(2, starsOn(read));
        assertEquals("得分100", record(read, 0.64));
        assertEquals(3, starsOn(read));
        assertEquals("得分32", record(read, 2.0));
        // The stars stay at three after the lower score of 32, since they follow the best score;
        // column 33 of the word's row ends at 3.
        assertEquals(3, starsOn(read));
        assertEquals(3, row(1).optInt(33));
    }

    /** Taps the letter keys of the spell page in this order. */
    static void spell(View page, String word) {
        ViewGroup keys = page.findViewById(AppResourceIds.spellKeys);
        // For each letter, the first visible key with that text is tapped once; a letter with no
        // visible key is passed over.
        for (char c : word.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                TextView key = (TextView) keys.getChildAt(i);
                if (key.getVisibility() == View.VISIBLE && key.getText().toString().equals(String.valueOf(c))) {
                    key.performClick();
                    break;
                }
            }
        }
    }

    @Test
    public void spellPageGivesTask3StarsLessOneForAWrongTry() {
        View spell = page(study(), 2);
        assertTrue(texts(spell).contains("n. 猫"));
        spell(spell, "cta");
        // A wrong spelling lights no stars.
        assertEquals(0, starsOn(spell));
        spell.findViewById(AppResourceIds.spellClear).performClick();
        spell(spell, "cat");
        // After one wrong try, the right spelling earns two of the three stars, and the word's row
        // then holds 2 in column 35.
        assertEquals(2, starsOn(spell));
        waitUntil("task3 stored", () -> row(1).optInt(35) == 2);
    }
}
