/*
 * Tests dictation and the word game entry from the home menu. The helpers open the dictation units
 * and the first unit's word list. They return an ActivityController, so tests can pause, resume
 * and destroy the list screen around the settings page. The word and listen players are static
 * fields of LWordListActivity, so tests read them after the screen is gone or across taps.
 */
package com.nordetor.dmgzyy;

import static com.nordetor.dmgzyy.WordTest.assertStarted;
import static com.nordetor.dmgzyy.WordTest.drawableOf;
import static com.nordetor.dmgzyy.WordTest.startedNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.functions.game.GameUnitListActivity;
import com.nordetor.dmgzyy.functions.game.HomeGameActivity;
import com.nordetor.dmgzyy.functions.listen.LWordLRActivity;
import com.nordetor.dmgzyy.functions.listen.LWordListActivity;
import com.nordetor.dmgzyy.functions.listen.LWordRdSettingsActivity;
import com.nordetor.dmgzyy.functions.listen.LWordUnitActivity;
import com.nordetor.dmgzyy.functions.word.Word;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** 听写助手 (dictation) and 单词游戏 from the home menu. */
public class ListenTest extends AppTestBase {
    static MainActivity home() {
        return StartChainTest.startWithBook("七年级上册");
    }

    /** Home menu -> 听写助手: the book's units. */
    static LWordUnitActivity units() {
        return units(home());
    }

    static LWordUnitActivity units(MainActivity main) {
        clickRow(main.menuGrid, texts(main.menuGrid).indexOf("听写助手"));
        LWordUnitActivity units = waitForNext(LWordUnitActivity.class);
        // Units load after the screen opens, so the helper returns once the list has an adapter.
        waitUntil("units", () -> units.listView.getAdapter() != null);
        return units;
    }

    /** The first unit's word list. */
    static ActivityController<LWordListActivity> firstUnit() {
        return firstUnit(units());
    }

    static ActivityController<LWordListActivity> firstUnit(LWordUnitActivity units) {
        clickRow(units.listView, 0);
        // startedNext yields the controller of the started word list, which the wait reads through
        // get.
        ActivityController<LWordListActivity> list = startedNext(LWordListActivity.class);
        waitUntil("words", () -> list.get().listView.getAdapter() != null);
        return list;
    }

    @Test
    public void unitsLockAfterTheFirstWhichListsItsWords() {
        LWordUnitActivity units = units();
        List<String> shown = texts(units.getWindow().getDecorView());
        // Unit 2 shows 未开通 and its tap starts payment, while unit 1 opens the word list.
        assertTrue(shown.toString(), shown.containsAll(List.of("听写助手", "Unit 1 Animals", "Unit 2 Food", "未开通")));
        clickRow(units.listView, 1);
        assertStarted(PayDemoActivity.class);

        clickRow(units.listView, 0);
        LWordListActivity list = startedNext(LWordListActivity.class).get();
        waitUntil("words", () -> list.listView.getAdapter() != null);
        shown = texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Unit 1 Animals", "cat", "/kæt/", "n. 猫", "fish", "纸质听写")));
    }

    @Test
    public void paperDictationPlaysTheWordsInTurnWithTheSavedSettings() {
        // Each recording reports 100 ms, so the pace of a run is set by the interval and repeat
        // settings.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<LWordListActivity> list = firstUnit();
        LWordListActivity screen = list.get();
        screen.settingsButton.performClick();
        // The list is paused while settings is in front, and on resume it reads back what settings
        // saved.
        list.pause();
        LWordRdSettingsActivity settings = startedNext(LWordRdSettingsActivity.class).get();
        settings.findViewById(R.id.cellOne).performClick(); // 1秒
        settings.findViewById(R.id.leftPanel).performClick(); // 1次
        settings.findViewById(R.id.headerLayout).performClick();
        assertTrue(settings.isFinishing());
        list.resume();
        // cellOne and leftPanel give 1000 ms between words and one reading of each.
        assertEquals(1000, screen.intervalMs);
        assertEquals(1, screen.repeatTimes);

        screen.playButton.performClick();
        assertEquals("停止听写", screen.playButton.getText().toString());
        List<String> played = new ArrayList<>();
        // Every 50 ms the current word is sampled until the button reads 重放. A word is added only
        // when it differs from the last one, so cat, cat, dog is recorded as cat, dog.
        while (!screen.playButton.getText().toString().equals("重放")) {
            String en = ((Word) screen.playList.get(screen.playIndex)).getEn();
            if (played.isEmpty() || !played.get(played.size() - 1).equals(en)) played.add(en);
            advance(50);
        }
        assertEquals(List.of("cat", "dog", "bird", "fish"), played);
    }

    /** A stop tapped in the pause between readings ends the run there; leaving frees the players. */
    @Test
    public void stopInThePauseEndsTheRunAndLeavingFreesThePlayers() {
        ActivityController<LWordListActivity> list = firstUnit();
        LWordListActivity screen = list.get();
        screen.playButton.performClick();
        advance(1500);   // the first reading (1 s) is over, the 2 s pause has begun
        screen.playButton.performClick();   // 停止听写
        advance(3000);
        // wordIndex still 0 shows the first word was not read again after the stop.
        assertEquals(0, screen.wordIndex);   // the word was not read again
        // The static player is kept before destroy so its state can be checked once the screen is
        // gone.
        MediaPlayer player = LWordListActivity.listenPlayer;
        list.pause().stop().destroy();
        // END is the state a released MediaPlayer enters, so destroying the screen released it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /**
     * 四年级下册's last word has no recording: the run passes over it and ends, and a tap on it
     * prepares nothing, also on the reused player (which, as on a device, refuses that).
     */
    @Test
    public void aWordWithoutRecordingIsPassedOverAndPlaysNothing() {
        LWordListActivity screen = firstUnit(units(StartChainTest.startWithBook("四年级下册"))).get();
        screen.playButton.performClick();
        // Thirty seconds covers the whole run, which passes over the word without a recording and
        // ends on 重放.
        advance(30000);
        assertEquals("重放", screen.playButton.getText().toString());
        clickRow(screen.listView, 2);   // ruler
        // After the first tap has set up the word player, calls made in a wrong state act as on a
        // device instead of being ignored.
        shadowOf(LWordListActivity.wordPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        clickRow(screen.listView, 2);
        // IDLE after the second tap shows nothing was prepared for the word.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(LWordListActivity.wordPlayer).getState());
    }

    @Test
    public void settingsShowTheSavedIntervalAgain() {
        ActivityController<LWordListActivity> list = firstUnit();
        list.get().settingsButton.performClick();
        LWordRdSettingsActivity settings = startedNext(LWordRdSettingsActivity.class).get();
        settings.findViewById(R.id.cellThree).performClick(); // 4秒
        list.get().settingsButton.performClick();
        settings = startedNext(LWordRdSettingsActivity.class).get();
        // After 4秒 was chosen, the reopened settings marks imageFour selected and imageFive not.
        assertEquals(R.drawable.selected, drawableOf(settings.findViewById(R.id.imageFour)));
        assertEquals(R.drawable.unselected, drawableOf(settings.findViewById(R.id.imageFive)));
        // Pause and resume make the list reload the saved interval, 4000 ms.
        list.pause().resume();
        assertEquals(4000, list.get().intervalMs);
    }

    @Test
    public void switchOpensSpellingByEar() {
        LWordListActivity list = firstUnit().get();
        list.switchButton.performClick();
        LWordLRActivity spell = startedNext(LWordLRActivity.class).get();
        // The spelling screen opens on word 1 of 4 and shows the first word's meaning.
        assertTrue(texts(spell.getWindow().getDecorView()).containsAll(List.of("单词拼写", "1/4", "n. 猫")));
        spell.resultToggle.performClick();
        assertTrue(texts(spell.resultList).containsAll(List.of("cat", "dog", "bird", "fish")));
        assertEquals(View.GONE, spell.answerPanel.getVisibility()); // no exercise text on this path
    }

    @Test
    public void nextGoesOnFromAWordPickedInTheResults() {
        firstUnit().get().switchButton.performClick();
        LWordLRActivity spell = startedNext(LWordLRActivity.class).get();
        spell.resultToggle.performClick();
        clickRow(spell.resultList, 2); // bird
        // Result rows are counted from 0 and the counter from 1, so row 2 shows 3/4 and next moves
        // to 4/4.
        assertEquals("3/4", spell.indexText.getText().toString());
        spell.nextButton.performClick();
        assertEquals("4/4", spell.indexText.getText().toString());
    }

    @Test
    public void gameHomeOpensTheGameUnits() {
        MainActivity main = home();
        clickRow(main.menuGrid, texts(main.menuGrid).indexOf("单词游戏"));
        HomeGameActivity game = waitForNext(HomeGameActivity.class);
        // The game home lists 连连看, and its button opens a grid of game units that must not be
        // empty.
        assertTrue(texts(game.getWindow().getDecorView()).contains("连连看"));
        game.gameButton.performClick();
        GameUnitListActivity units = waitForNext(GameUnitListActivity.class);
        waitUntil("game units", () -> units.gridView.getAdapter() != null);
        assertFalse(texts(units.gridView).isEmpty());
    }
}
