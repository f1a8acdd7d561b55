/*
 * Walks the spoken-guide path: the unit list, a unit's dialogue list with locked rows, a
 * dialogue's video and the full-screen player. Along the way it checks the titles and that the
 * same video path passes from page to page. The helper dialogues clicks a unit row's inner layout
 * and returns the next activity once its list has an adapter. The test opens unit 1 for the locked
 * case and unit 0 for playback.
 */
package com.nordetor.dmgzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.kouyu.HomeKouyuActivity;
import com.nordetor.dmgzyy.kouyu.KouyuDetailActivity;
import com.nordetor.dmgzyy.kouyu.KouyuUnitActivity;
import com.nordetor.dmgzyy.view.videoplay.FilmPlayOnActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 口语指导: spoken units of the book, a unit's dialogues (paid ones locked), a dialogue's video, full screen. */
public class KouyuTest extends AppTestBase {
    static HomeKouyuActivity dialogues(KouyuUnitActivity units, int position) {
        ListView list = units.findViewById(R.id.listview);
        // The click goes to R.id.ll inside a row built by getView, not through the list's item
        // click.
        list.getAdapter().getView(position, null, list).findViewById(R.id.ll).performClick();
        HomeKouyuActivity dialogues = next(HomeKouyuActivity.class);
        ListView rows = dialogues.findViewById(R.id.listview);
        waitUntil("dialogues", () -> rows.getAdapter() != null);
        return dialogues;
    }

    @Test
    public void unitDialogueVideoAndFullScreenPlayerWhileLaterUnitsAreLocked() {
        StartChainTest.startWithBook("七年级上册");
        // Once a book is chosen, the unit list is started directly rather than through the home
        // menu.
        KouyuUnitActivity units = Robolectric.buildActivity(KouyuUnitActivity.class).setup().get();
        ListView list = units.findViewById(R.id.listview);
        waitUntil("units", () -> list.getAdapter() != null);
        assertEquals(List.of("口语指导", "Unit 1 Greetings", "Unit 2 At school"), texts(units.getWindow().getDecorView()).subList(1, 4));

        // Unit 1's dialogues are listed with 未开通, and a tap on one opens payment.
        HomeKouyuActivity locked = dialogues(units, 1);
        assertTrue(texts(locked.getWindow().getDecorView()).containsAll(List.of("Unit 2 At school", "Where is my pen?", "未开通")));
        clickRow(locked.findViewById(R.id.listview), 0);
        next(PayDemoActivity.class);

        HomeKouyuActivity dialogues = dialogues(units, 0);
        List<String> shown = texts(dialogues.findViewById(R.id.listview));
        // Each dialogue row shows its English line followed by its Chinese meaning.
        assertEquals(List.of("Good morning!", "早上好！", "How are you?", "你好吗？"), shown);
        clickRow(dialogues.findViewById(R.id.listview), 1);
        KouyuDetailActivity detail = next(KouyuDetailActivity.class);
        assertEquals("How are you?", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
        String video = shadowOf((android.widget.VideoView) detail.findViewById(R.id.video_view)).getVideoPath();
        // The VideoView's path is read through its shadow; the dialogue's file is named in a
        // filename query parameter.
        assertTrue(video, video.endsWith("&filename=greet2.mp4"));

        detail.findViewById(R.id.qp_bt).performClick();
        FilmPlayOnActivity player = next(FilmPlayOnActivity.class);
        assertEquals("How are you?", ((TextView) player.findViewById(R.id.title)).getText().toString());
        // The full-screen player receives the same path as its "url" extra, and its close button
        // finishes it.
        assertEquals(video, player.getIntent().getStringExtra("url"));
        player.findViewById(R.id.close).performClick();
        assertTrue(player.isFinishing());
    }
}
