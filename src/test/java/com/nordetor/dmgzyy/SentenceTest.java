/*
 * Tests the 重点句型 feature: the unit grid with only the first unit open, the first unit's sentence
 * list, a sentence's detail page with a scored recording, and the role play that records each
 * dialogue line. Before each test the microphone is replaced by a source that gives every recorder
 * thread its own byte count. Each take thus hears the same 1.52 s tone without the test resetting
 * anything. units and firstSentence are the navigation helpers the tests build on.
 */
package com.nordetor.dmgzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.functions.sentence.SentenceDetailActivity;
import com.nordetor.dmgzyy.functions.sentence.SentenceListActivity;
import com.nordetor.dmgzyy.functions.sentence.SentenceRoleActivity;
import com.nordetor.dmgzyy.functions.sentence.UnitSentenceActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import app.resources3.AppResourceIds;

/** 重点句型: units (the first free), a unit's sentences, a sentence with its recording scored, the role play. */
public class SentenceTest extends AppTestBase {
    /** Each take (a recorder thread of its own) hears 1.52 s of a 440 Hz tone, then silence. */
    @Before
    public void microphone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A ThreadLocal counter starts at zero in each recorder thread, which is what lets each of
        // the role play's three takes get the full tone.
        ThreadLocal<int[]> fed = ThreadLocal.withInitial(() -> new int[1]);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int off, int size, boolean blocking) {
                int[] f = fed.get();
                // 48640 bytes is 1.52 s × 16000 samples × 2 bytes; the count is kept even so that
                // samples are never split.
                int n = Math.min(size, 48640 - f[0]) & ~1;
                if (n <= 0) {
                    try {
                        // After the tone, a short sleep and a zero count let the recorder keep
                        // reading until the take ends.
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return 0;
                }
                ByteBuffer b = ByteBuffer.wrap(data, off, n).order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < n / 2; i++) {
                    // The tone is 440 Hz at a 16000 Hz sample rate and continues its phase from
                    // the thread's count.
                    b.putShort((short) (10000 * Math.sin((f[0] / 2 + i) * 2 * Math.PI * 440 / 16000)));
                }
                f[0] += n;
                return n;
            }
        });
    }

    static UnitSentenceActivity units() {
        MainActivity main = StartChainTest.startWithBook("七年级上册");
        clickRow(main.menuGrid, texts(main.menuGrid).indexOf("重点句型"));
        UnitSentenceActivity units = waitForNext(UnitSentenceActivity.class);
        waitUntil("units", () -> units.gridView.getAdapter() != null);
        return units;
    }

    /** The first sentence of the first unit: "Hello, how are you?", with a three-line dialogue. */
    static SentenceDetailActivity firstSentence() {
        UnitSentenceActivity units = units();
        clickRow(units.gridView, 0);
        SentenceListActivity list = waitForNext(SentenceListActivity.class);
        waitUntil("sentences", () -> list.listView.getAdapter() != null);
        clickRow(list.listView, 0);
        return waitForNext(SentenceDetailActivity.class);
    }

    @Test
    public void unitsLockAfterTheFirstWhoseSentencesAreListed() {
        UnitSentenceActivity units = units();
        List<String> shown = texts(units.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("句型训练", "Unit 1 Greetings", "Unit 2 Food", "未开通")));
        // Unit 2 is locked ("未开通"), so tapping it starts the payment page instead of a sentence
        // list; that start is read from the application's record of started activities.
        clickRow(units.gridView, 1);
        assertEquals(PayDemoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        clickRow(units.gridView, 0);
        SentenceListActivity list = waitForNext(SentenceListActivity.class);
        waitUntil("sentences", () -> list.listView.getAdapter() != null);
        assertTrue(texts(list.getWindow().getDecorView()).containsAll(
                List.of("Unit 1 Greetings", "Hello, how are you?", "你好，你好吗？", "Good morning!", "早上好！")));
    }

    @Test
    public void sentenceShowsItsDialogueAndScoresARecording() {
        SentenceDetailActivity detail = firstSentence();
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Hello, how are you?", "你好，你好吗？",
                "How are you? 用于熟人之间的问候。", "B: I am fine, thank you.", "B：我很好，谢谢。")));

        detail.recordButton.performClick();
        advance(6000); // the take ends on its own after len/5 s
        // The score shows only after the take has ended and been processed, hence the wait after
        // the clock advance.
        waitUntil("score", () -> detail.scoreText.getText().length() > 0);
        // The stand-in scores the take's length against the text's (1.52 s for this one).
        assertEquals("得分100", detail.scoreText.getText().toString());
        // The replay button appears once a take has been scored.
        assertEquals(View.VISIBLE, detail.replayButton.getVisibility());
    }

    @Test
    public void rolePlayRecordsEachLineAndShowsTheScoresAndAverage() {
        SentenceDetailActivity detail = firstSentence();
        detail.rolesButton.performClick();
        SentenceRoleActivity role = waitForNext(SentenceRoleActivity.class);
        assertEquals("A: Hello, how are you?", ((TextView) role.findViewById(AppResourceIds.roleEnText)).getText().toString());
        // The role screen starts on line A with a line count of three.
        assertEquals("3", ((TextView) role.findViewById(AppResourceIds.roleCountText)).getText().toString());

        role.findViewById(AppResourceIds.roleStartButton).performClick();
        TextView average = role.findViewById(AppResourceIds.roleResultText);
        // The clock is advanced inside the poll so the three takes keep moving until the average
        // appears as a bare number.
        waitUntil("average", () -> {
            advance(500);
            return average.isShown() && average.getText().toString().matches("\\d+");
        });
        List<String> rows = texts(role.findViewById(AppResourceIds.roleResultList));
        assertTrue(rows.toString(), rows.containsAll(List.of("A: Hello, how are you?", "B: I am fine, thank you.", "A: Nice to meet you.")));
        // Each of the three lines gets its own score row.
        assertEquals(3, rows.stream().filter(t -> t.matches("得分：\\d+")).count());
    }
}
