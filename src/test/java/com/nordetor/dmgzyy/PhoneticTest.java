/*
 * Walks the 国际音标 feature: the symbol grid, the lesson for the first symbol with its video and
 * playback, and the follow-reading list, where a recorded take is scored before the
 * listen-and-choose exercise. The microphone is replaced by an AudioRecord source that writes a
 * 440 Hz tone as 16-bit little-endian samples at 16000 Hz until take bytes have been fed. The test
 * therefore sets the length of each take. fed and take are shared between the test thread and the
 * recorder thread.
 */
package com.nordetor.dmgzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListAdapter;

import com.nordetor.dmgzyy.functions.phonetic.DoExerciseActivity;
import com.nordetor.dmgzyy.functions.phonetic.DoFollowMainActivity;
import com.nordetor.dmgzyy.functions.phonetic.DoMainActivity;
import com.nordetor.dmgzyy.functions.phonetic.PhoneticMainActivity;

import org.junit.Test;

import app.resources3.AppResourceIds;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** 国际音标: the symbols, a symbol's lesson (跟我学) and reading after the model (练一练) with a score. */
public class PhoneticTest extends AppTestBase {
    /** Home menu -> 国际音标 -> /eɪ/. */
    static DoMainActivity symbol() {
        MainActivity main = StartChainTest.startWithBook("七年级上册");
        clickRow(main.menuGrid, texts(main.menuGrid).indexOf("国际音标"));
        PhoneticMainActivity home = waitForNext(PhoneticMainActivity.class);
        waitUntil("symbols", () -> home.gridView.getAdapter() != null);
        // The grid must show exactly these three symbols in this order; row 0 is /eɪ/.
        assertEquals(Arrays.asList("/eɪ/", "/iː/", "/p/"), texts(home.gridView));
        clickRow(home.gridView, 0);
        return next(DoMainActivity.class);
    }

    @Test
    public void symbolLessonShowsExplanationAndExamplesAndPlaysThem() {
        DoMainActivity lesson = symbol();
        assertTrue(texts(lesson.getWindow().getDecorView()).containsAll(Arrays.asList("跟我学", "•由 /e/ 滑向 /ɪ/。",
                "•口形由半开到半合。", "cake", "/keɪk/", "name", "/neɪm/", "day", "/deɪ/")));
        assertEquals(View.VISIBLE, lesson.videoView.getVisibility()); // "eɪ" shows its video at once
        lesson.phoneticTwo.performClick();
        advance(100);
        // The 100 ms advance lets the player start before isPlaying is checked.
        assertTrue(lesson.mediaPlayer.isPlaying());
    }

    /**
     * Volatile because the recorder thread advances fed while the test thread reads it and sets
     * take.
     */
    private volatile int fed, take;

    @Test
    public void followReadingIsScoredThenExercisesFollow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int off, int size, boolean blocking) {
                // Clearing the lowest bit keeps the count even, so no 16-bit sample is split
                // between reads; once fed reaches take, the count is zero or less.
                int n = Math.min(size, take - fed) & ~1;
                if (n <= 0) {
                    try {
                        // With nothing left to give, a short sleep and a zero count keep the
                        // recorder's read loop from spinning while the test stops the take.
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return 0;
                }
                ByteBuffer b = ByteBuffer.wrap(data, off, n).order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < n / 2; i++) {
                    // The sample index continues from fed/2, so the sine keeps its phase across
                    // reads; an amplitude of 10000 stays within the short range.
                    b.putShort((short) (10000 * Math.sin((fed / 2 + i) * 2 * Math.PI * 440 / 16000)));
                }
                fed += n;
                return n;
            }
        });
        symbol().readButton.performClick();
        DoFollowMainActivity follow = next(DoFollowMainActivity.class);
        android.widget.ListView list = follow.findViewById(R.id.listView);
        ListAdapter rows = list.getAdapter();
        // Index 0 of the page's texts is skipped; the next five are the heading, the three words
        // and the exercise button.
        assertEquals(Arrays.asList("练一练", "cake", "make", "late", "做练习"), texts(follow.getWindow().getDecorView()).subList(1, 6));

        // "cake" (0.72 s expected by the stand-in): a 0.72 s take scores 100, three stars.
        View row = rows.getView(0, null, list);
        // 0.72 s at 16000 samples per second is 11520 samples, or 23040 bytes at two bytes each.
        take = (int) (0.72 * 16000) * 2;
        fed = 0;
        row.findViewById(R.id.recording_icon).performClick();
        waitUntil("take", () -> fed >= take);
        row.findViewById(R.id.recording_icon).performClick();
        // The adapter is asked for a fresh row view on each poll, so the check reads the row's
        // current state rather than the view clicked earlier.
        waitUntil("score", () -> rows.getView(0, null, list).findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
        View scored = rows.getView(0, null, list);
        for (int id : new int[]{R.id.play_button, R.id.replay_button, R.id.pass_icon}) {
            assertEquals(View.VISIBLE, scored.findViewById(id).getVisibility());
        }

        // On to the other exercises of the symbol: listen and choose.
        follow.findViewById(R.id.submitButton).performClick();
        DoExerciseActivity exercises = next(DoExerciseActivity.class);
        advance(1000);
        assertTrue(texts(exercises.getWindow().getDecorView()).containsAll(Arrays.asList("Listen and choose.", "cake", "cat", "cup")));
        android.widget.ListView options = exercises.findViewById(AppResourceIds.listview);
        // Option 1 is "cake"; tapping it marks that option with the right-answer image.
        options.getAdapter().getView(1, null, options).findViewById(R.id.item_text).performClick(); // "cake", the word heard
        android.widget.ImageView mark = options.getAdapter().getView(1, null, options).findViewById(R.id.item_image);
        assertEquals(R.drawable.ic_right, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }
}
