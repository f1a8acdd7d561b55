/*
 * Tests the lesson-text feature: the unit list and its paid lock, a lesson's sentence list with
 * playback, and recording against a sentence. The helpers units and lesson open the menu path and
 * return once the adapters are set. record feeds a take of a fixed length through the
 * ShadowAudioRecord source and counts the visible star icons. The fields fed and take are shared
 * by that source and the waits, and are reset before each take.
 */
package com.nordetor.dmgzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.kewen.KewenList4Activity;
import com.nordetor.dmgzyy.functions.kewen.KewenUnit4Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import com.nordetor.dmgzyy.login.LoginActivity;

/** 课文详解: the lesson units with their lock, a lesson's sentences with playback, and scored read-along. */
public class KewenTest extends AppTestBase {
    static KewenUnit4Activity units(MainActivity main) {
        clickRow(main.menuGrid, texts(main.menuGrid).indexOf("课文详解"));
        KewenUnit4Activity units = waitForNext(KewenUnit4Activity.class);
        // Units load after the screen starts, so callers get the activity only once its list has
        // an adapter.
        waitUntil("units", () -> units.listView.getAdapter() != null);
        return units;
    }

    /** Home menu -> 课文详解 -> the first unit: its sentences, loaded. */
    static KewenList4Activity lesson() {
        KewenUnit4Activity units = units(StartChainTest.startWithBook("七年级上册"));
        clickRow(units.listView, 0);
        KewenList4Activity lesson = waitForNext(KewenList4Activity.class);
        // sectionAdapter is set once the sentences arrive, and the playback and recording tests
        // need it.
        waitUntil("sentences", () -> lesson.sectionAdapter != null);
        return lesson;
    }

    @Test
    public void unitsAfterTheFirstOpenPaymentUntilTheBookIsPaid() {
        KewenUnit4Activity units = units(StartChainTest.startWithBook("七年级上册"));
        // subList(1, 7) skips the first collected text and keeps the title and three units, the
        // second and third marked locked.
        assertEquals(Arrays.asList("课文详解", "Unit 1 My name's Gina.", "Unit 2 This is my sister.", "未开通",
                "Unit 3 Is this your pencil?", "未开通"), texts(units.getWindow().getDecorView()).subList(1, 7));
        clickRow(units.listView, 1);
        PayDemoActivity pay = next(PayDemoActivity.class);
        // The pay page asks for the book's detail; its reply goes to the client's newest Handler,
        // so the next start waits for it (else it could reach the start page's book Handler).
        waitUntil("book detail", () -> pay.book != null);

        // The book is set paid on the backend, then a new login reloads the book; the name text
        // filling in shows the book info arrived.
        backend.setPaid(MyApplication.m_User.m_ID, 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil("book info", () -> login.nameText.getText().length() > 0);
        advance(2000);
        KewenUnit4Activity paid = units(next(MainActivity.class));
        // Once the book is paid no unit shows 未开通, and row 2 opens Unit 3 directly.
        assertTrue(!texts(paid.listView).contains("未开通"));
        clickRow(paid.listView, 2);
        KewenList4Activity lesson = waitForNext(KewenList4Activity.class);
        assertEquals("Unit 3 Is this your pencil?", lesson.titleView.getText().toString());
    }

    /** 四年级下册's lesson has no sentences yet: the recording panel asks to wait for the list. */
    @Test
    public void recordingPanelWaitsForTheSentences() {
        clickRow(units(StartChainTest.startWithBook("四年级下册")).listView, 0);
        KewenList4Activity lesson = waitForNext(KewenList4Activity.class);
        // A non-null sections shows the load finished, here with no sentences, so the catalog
        // button shows the wait toast instead of the panel.
        waitUntil("empty list", () -> lesson.sections != null);
        lesson.catalogButton.performClick();
        assertEquals("请等待读入课文列表！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lessonListsSectionsAndPlaysOneSentenceOrRunsOn() {
        // Each media source reports an 8000 ms duration with no preparation delay, so playback
        // timing follows only the advanced clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        KewenList4Activity lesson = lesson();
        assertTrue(lesson.playButton.isShown());
        assertTrue(texts(lesson.sectionList).toString(), texts(lesson.sectionList).containsAll(Arrays.asList("Section A 1a", "page 1", "Good morning!", "早上好！",
                "问候语", "Good morning!\nGood afternoon!", "第2节")));

        // A tap plays that sentence alone: study mode stops at its end (4.5 s).
        lesson.sectionAdapter.getChildView(0, 1, false, null, lesson.sectionList)
                .findViewById(app.resources3.AppResourceIds.ll_sentence_row).performClick();
        advance(100);
        // Child 1 of section 0 is "What's your name?", shown as the hint once it plays.
        assertEquals("What's your name?", lesson.hintView.getText().toString());
        assertTrue(lesson.mediaPlayer.isPlaying());
        advance(3000);
        assertTrue(!lesson.mediaPlayer.isPlaying());
        // Study mode stays on the tapped sentence, index 1, instead of moving on.
        assertEquals(1, lesson.currentSentenceIndex);

        // The play button reads on from sentence to sentence.
        lesson.playButton.performClick();
        // Run-on reading changes the mode label, and three seconds later the index has moved to 2
        // while playback continues.
        assertEquals("学习模式", lesson.modeButton.getText().toString());
        advance(3000);
        assertEquals(2, lesson.currentSentenceIndex);
        assertTrue(lesson.mediaPlayer.isPlaying());
    }

    private volatile int fed, take;

    /** Records a take of `seconds` of a tone for the chosen sentence and returns the stars shown. */
    private int record(KewenList4Activity lesson, double seconds) {
        // Seconds become bytes at 16000 samples per second and two bytes per sample: 1.28 s gives
        // 20480 samples, 40960 bytes. fed is reset so each take starts empty.
        take = (int) (seconds * 16000) * 2;
        fed = 0;
        lesson.recordIcon.performClick();
        waitUntil("take", () -> fed >= take);
        lesson.recordIcon.performClick();
        // The bottom bar shows once a score exists, and each of the three icons that is visible
        // counts as one star.
        waitUntil("score", () -> lesson.bottomBar.getVisibility() == View.VISIBLE);
        int stars = 0;
        for (View v : new View[]{lesson.badgeIcon, lesson.arrowIcon, lesson.noticeIcon}) {
            stars += v.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return stars;
    }

    @Test
    public void recordingIsScoredInThreeBandsUnlessTheSentenceIsNotScored() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int off, int size, boolean blocking) {
                // The bytes left in the take, rounded down to whole 16-bit samples.
                int n = Math.min(size, take - fed) & ~1;
                // Once the take is used up the source sleeps 5 ms and reports no data, so a reader
                // that loops does not spin.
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
                    // A 440 Hz sine, amplitude 10000, that continues from sample fed/2, so
                    // consecutive reads join without a jump.
                    b.putShort((short) (10000 * Math.sin((fed / 2 + i) * 2 * Math.PI * 440 / 16000)));
                }
                fed += n;
                return n;
            }
        });
        KewenList4Activity lesson = lesson();
        lesson.catalogButton.performClick();
        // The catalog button swaps the play controls for the recording panel.
        assertTrue(lesson.recordIcon.isShown() && !lesson.playButton.isShown() && lesson.closeLayout.isShown());
        // The stand-in scores the length against the text's (1.28 s for "Good morning!"): 100, 75, 50.
        assertEquals(3, record(lesson, 1.28));
        // 1.7 s is 0.42 s longer than 1.28 s and lands in the middle band; 2.56 s, twice the
        // length, lands in the lowest.
        assertEquals(2, record(lesson, 1.7));
        assertEquals(1, record(lesson, 2.56));

        // "My name is Gina." is not scored.
        lesson.sectionAdapter.getChildView(0, 2, false, null, lesson.sectionList)
                .findViewById(app.resources3.AppResourceIds.ll_sentence_row).performClick();
        // 16000 bytes is 8000 samples, half a second.
        take = 16000;
        fed = 0;
        lesson.recordIcon.performClick();
        waitUntil("take", () -> fed >= take);
        lesson.recordIcon.performClick();
        // A sentence that is not scored gets a status message instead of stars.
        waitUntil("not scored", () -> "本句不评分。".equals(lesson.statusLabel.getText().toString()));
    }
}
