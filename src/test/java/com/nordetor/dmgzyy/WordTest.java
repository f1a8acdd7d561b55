/*
 * Robolectric tests that drive the word-study screens end to end: from a book's main menu into its
 * units, a unit's word list with its trophy tabs and picked subset, read-along with its saved
 * settings, spelling, the exercises and the games. The helpers follow screens the way the app
 * opens them. A tap queues an Intent on the application; startedNext waits for it, checks its
 * class and builds that screen from the same Intent, while assertStarted only takes it off the
 * queue. Because started Intents are taken oldest first, each one a test causes must be consumed
 * before the next screen is awaited. giveStars posts task scores one request at a time and waits
 * for each reply, so screens opened afterwards read the new stars.
 */
package com.nordetor.dmgzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.functions.game.GameLianActivity;
import com.nordetor.dmgzyy.functions.game.GameUnitListActivity;
import com.nordetor.dmgzyy.functions.word.ExerciseActivity;
import com.nordetor.dmgzyy.functions.word.HomeWordActivity;
import com.nordetor.dmgzyy.functions.word.WordActivity2;
import com.nordetor.dmgzyy.functions.word.WordLRActivity;
import com.nordetor.dmgzyy.functions.word.WordListActivity;
import com.nordetor.dmgzyy.functions.word.WordOrderPlayActivity;
import com.nordetor.dmgzyy.functions.word.WordRdSettingsActivity;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.AccountUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.text.HtmlUtils;

public class WordTest extends AppTestBase {
    /**
     * Runs before each test. The shadow player otherwise rejects any data source it has no media
     * info for; this provider answers for every source with a preparation delay of 0.
     */
    @Before
    public void playableMedia() {
        // Every media URL plays for 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Waits for the activity the app started and keeps its controller (for pause and resume). */
    static <T extends Activity> ActivityController<T> startedNext(Class<T> screen) {
        // Peeking leaves the Intent queued, so the next line still receives it; the wait covers
        // starts the app makes only after an asynchronous reply.
        waitUntil(screen.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the captured Intent hands its extras to the new screen, and setup() runs
        // it through resume. Returning the controller rather than the activity lets callers pause
        // and resume it later.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The screen the app started last, without opening it. */
    static void assertStarted(Class<?> screen) {
        // There is no waiting here, so the start must already be queued; with an empty queue the
        // Intent is null and the next line throws. Consuming it keeps it from being mistaken for
        // the screen a later startedNext expects.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The word units of 七年级上册. */
    static ActivityController<HomeWordActivity> openUnits() {
        MainActivity main = StartChainTest.startWithBook("七年级上册");
        // The menu row is found by its label's position among the grid's texts, so a renamed label
        // gives index -1 and the click misses.
        clickRow(main.menuGrid, texts(main.menuGrid).indexOf("单词趣背"));
        ActivityController<HomeWordActivity> home = startedNext(HomeWordActivity.class);
        // Units come from the backend after the screen is shown; the grid has no adapter until
        // they arrive.
        waitUntil("units", () -> home.get().gridView.getAdapter() != null);
        return home;
    }

    static WordListActivity openFirstUnit(ActivityController<HomeWordActivity> home) {
        clickRow(home.get().gridView, 0);
        // Pausing the home screen here puts it where returning from the list would, so a later
        // home.resume() exercises its refresh on return.
        home.pause();
        WordListActivity list = startedNext(WordListActivity.class).get();
        waitUntil("words", () -> list.<AdapterView<?>>findViewById(R.id.wordList).getAdapter() != null);
        return list;
    }

    /** Stars of word (unit 11) as the study pages send them: {sentence, read, write}. */
    static void giveStars(String word, int... stars) {
        AtomicInteger replies = new AtomicInteger();
        // The callback counts every message the post delivers on the main looper and returns true,
        // which marks the message handled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> replies.incrementAndGet() > 0);
        for (int i = 0; i < 3; i++) {
            // A zero sends nothing for that task. For example, giveStars("2", 1, 0, 0) makes one
            // request, for the first task only.
            if (stars[i] == 0) continue;
            // The count is taken before posting so the wait below ends only on this request's
            // reply, which keeps the requests strictly one after another.
            int sent = replies.get();
            AsyncHttpPost post = AsyncHttpPost.getInstance(handler);
            String s = String.valueOf(stars[i]);
            if (i == 0) post.completed_task1("11", word, "3", s);
            else if (i == 1) post.completed_task2("11", word, "3", s);
            else post.completed_task3("11", word, "3", s);
            waitUntil("task reply", () -> replies.get() > sent);
        }
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals text, or null
     * when none does; a caller that clicks the result throws on a miss.
     */
    static TextView textIn(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textIn(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static int drawableOf(ImageView view) {
        // Gives the resource id the drawable was created from, so tests can compare it with
        // R.drawable and R.mipmap ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void unitsShowCountsLockAfterTheFirstAndRefreshOnReturn() {
        ActivityController<HomeWordActivity> home = openUnits();
        List<String> shown = texts(home.get().getWindow().getDecorView());
        // Unit 1 is open with 0 of its 4 words learned, and unit 2 shows as not opened.
        assertTrue(shown.toString(), shown.containsAll(List.of("本册共8个词，已学0个。", "Unit 1 Animals", "0/4", "Unit 2 Food", "未开通")));
        // Tapping the locked second unit leads to payment instead of its word list.
        clickRow(home.get().gridView, 1);
        assertStarted(PayDemoActivity.class);

        WordListActivity list = openFirstUnit(home);
        // One star in the first task counts word 2 as learned; the list is then closed and home
        // resumed to see the counts reload.
        giveStars("2", 1, 0, 0);
        list.finish();
        home.resume();
        // Waited for because the reload on resume is asynchronous; the book total then follows at
        // 1 of 8.
        waitUntil("learned count", () -> texts(home.get().gridView).contains("1/4"));
        assertTrue(texts(home.get().getWindow().getDecorView()).contains("本册共8个词，已学1个。"));
    }

    @Test
    public void wordListSortsByTrophiesAndStudiesAPickedSubset() {
        ActivityController<HomeWordActivity> home = openUnits();
        // Stars for three of the four words in the unit; the fourth gets none. The tab counts
        // below follow from these scores.
        giveStars("1", 3, 3, 3);
        giveStars("2", 1, 2, 1);
        giveStars("3", 3, 3, 0);
        WordListActivity list = openFirstUnit(home);
        AdapterView<?> words = list.findViewById(R.id.wordList);
        assertEquals(List.of("全部4", "零奖杯2", "单奖杯1", "双奖杯1"), List.of(tab(list, R.id.tabAll), tab(list, R.id.tabZero), tab(list, R.id.tabOne), tab(list, R.id.tabTwo)));
        // The trophy guide shows on this visit, and the same visit stores the flag "1" that the
        // next line checks.
        assertEquals(View.VISIBLE, list.findViewById(R.id.trophyGuide).getVisibility());
        assertEquals("1", AccountUtil.getTrophyGuideFlag(list));

        list.findViewById(R.id.tabTwo).performClick();
        assertEquals("cat", texts(words).get(0));
        assertEquals(1, words.getAdapter().getCount());
        list.findViewById(R.id.tabZero).performClick();
        assertTrue(texts(words).containsAll(List.of("bird", "fish")));

        list.findViewById(R.id.tabAll).performClick();
        // With the full tab showing, tapping the title and then rows 1 and 3 (dog and fish) and
        // confirming narrows the list to those two rows.
        list.findViewById(R.id.titleView).performClick();
        clickRow(words, 1);
        clickRow(words, 3);
        list.findViewById(R.id.selectOk).performClick();
        assertEquals(2, words.getAdapter().getCount());
        list.findViewById(R.id.studyButton).performClick();
        // Read straight from the list's shadow, without building the study screen.
        Intent study = shadowOf(list).getNextStartedActivity();
        assertEquals(WordActivity2.class.getName(), study.getComponent().getClassName());
        assertEquals(0, study.getExtras().getInt("_position"));
        // The study screen starts at position 0 of the picked subset, and the words handed over
        // through HtmlUtils.wordsJson are exactly dog and fish, not cat.
        assertTrue(HtmlUtils.wordsJson.contains("\"en\":\"dog\"") && HtmlUtils.wordsJson.contains("\"en\":\"fish\"") && !HtmlUtils.wordsJson.contains("\"en\":\"cat\""));
    }

    static String tab(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void readAlongPlaysEachWordWithTheSavedSettings() {
        WordListActivity list = openFirstUnit(openUnits());
        list.findViewById(R.id.readButton).performClick();
        ActivityController<WordOrderPlayActivity> play = startedNext(WordOrderPlayActivity.class);
        View screen = play.get().getWindow().getDecorView();
        assertTrue(texts(screen).containsAll(List.of("1/4", "cat", "/kæt/", "n. 猫", "跟读设置")));

        // Opens read-along settings; the player is paused so that resuming it later runs its
        // onResume with the saved values.
        play.get().findViewById(R.id.right_ll).performClick();
        play.pause();
        WordRdSettingsActivity settings = startedNext(WordRdSettingsActivity.class).get();
        settings.findViewById(R.id.jg2Ll).performClick();
        settings.findViewById(R.id.cs1Ll).performClick();
        // Tapping jg2 saves an interval of 4000 ms, and tapping cs1 saves a read count of 2.
        assertEquals(4000, AccountUtil.getTimeJg(settings));
        assertEquals(2, AccountUtil.getReadTimes(settings));
        settings.finish();
        // A new settings screen shows the stored choices, iv2 and iv5 selected and iv3 not,
        // proving the values were persisted rather than held by the first screen.
        WordRdSettingsActivity again = Robolectric.buildActivity(WordRdSettingsActivity.class).setup().get();
        assertEquals(R.drawable.selected, drawableOf(again.findViewById(R.id.iv2)));
        assertEquals(R.drawable.selected, drawableOf(again.findViewById(R.id.iv5)));
        assertEquals(R.drawable.unselected, drawableOf(again.findViewById(R.id.iv3)));
        // Changes the interval once more before going back; the timing below assumes a one-second
        // gap.
        again.findViewById(R.id.jg1L0).performClick();
        again.finish();

        // Back on the player: each word is read twice, a second apart, then the next one.
        play.resume();
        // Clips last 100 ms, set by playableMedia. cat is read from 0 to 100, then a pause runs to
        // 1100, a second read to 1200 and a pause to 2200. So 2150 ms in, the counter still reads
        // 1/4, and 100 ms later the next word shows.
        play.get().findViewById(R.id.bt1).performClick();
        advance(2150);   // cat read twice with a pause between; the next pause ends at 2200 ms
        assertTrue(texts(screen).contains("1/4"));
        advance(100);
        assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("2/4", "dog")));
    }

    /** A trophy tab without words: read-along says so, and its buttons still answer. */
    @Test
    public void readAlongFromAnEmptyTabSaysSo() {
        WordListActivity list = openFirstUnit(openUnits());
        // No stars were given in this test, so the one-trophy tab is empty.
        list.findViewById(R.id.tabOne).performClick();   // 单奖杯0
        list.findViewById(R.id.readButton).performClick();
        WordOrderPlayActivity play = startedNext(WordOrderPlayActivity.class).get();
        assertEquals("数据错误！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // With no words, the play button must not fail, and the settings button still opens
        // settings.
        play.findViewById(R.id.bt1).performClick();
        play.findViewById(R.id.right_ll).performClick();
        assertStarted(WordRdSettingsActivity.class);
    }

    @Test
    public void spellingGoesOnFromAWordPickedInTheResults() {
        WordListActivity list = openFirstUnit(openUnits());
        list.findViewById(R.id.spellButton).performClick();
        WordLRActivity spell = startedNext(WordLRActivity.class).get();
        // Four taps of the first button step through all four words and end on the results list.
        for (int i = 0; i < 4; i++) spell.findViewById(R.id.first_button).performClick();
        // Picking row 1 (the second word) and going on lands on the third word, 3/4, so spelling
        // resumes after the picked word.
        clickRow(spell.findViewById(R.id.list_view), 1);
        spell.findViewById(R.id.first_button).performClick();
        assertTrue(texts(spell.getWindow().getDecorView()).contains("3/4"));
    }

    @Test
    public void spellingLeadsToTheExercisesAndFromTheLastOneToTheGames() {
        WordListActivity list = openFirstUnit(openUnits());
        list.findViewById(R.id.spellButton).performClick();
        WordLRActivity spell = startedNext(WordLRActivity.class).get();
        View screen = spell.getWindow().getDecorView();
        assertTrue(texts(screen).containsAll(List.of("单词拼写", "1/4", "n. 猫")));
        View keys = spell.findViewById(R.id.first_flow_layout);
        // Letter keys are found by their exact text inside the key layout; spelling cat right
        // records one correct attempt.
        for (String letter : new String[]{"c", "a", "t"}) textIn(keys, letter).performClick();
        assertTrue(texts(screen).contains("正确1次"));
        for (int i = 0; i < 4; i++) spell.findViewById(R.id.first_button).performClick();
        // The results list shows each word with its correct count, here cat with 1.
        assertTrue(texts(spell.findViewById(R.id.list_view)).containsAll(List.of("cat", "1", "dog")));

        spell.findViewById(R.id.second_button).performClick();
        ExerciseActivity exercises = startedNext(ExerciseActivity.class).get();
        // Seven pages for four words; word 1 has two exercises, which the comment below relies on.
        assertEquals(7, exercises.viewPager.getAdapter().getCount());
        View page = ((Fragment) exercises.fragments.get(0)).getView();
        assertTrue(texts(page).toString(), texts(page).contains("单词练习1/4"));
        // Word 1's exercises both have choice 0 right: a tap on choice 1 marks it wrong and 0 right.
        AdapterView<?> choices = page.findViewById(R.id.listview);
        ((ViewGroup) choices.getAdapter().getView(1, null, choices)).getChildAt(0).performClick();
        // A freshly made row view for choice 1 already shows the wrong mark, so the answer is kept
        // in the adapter's data and not only in the tapped view.
        assertEquals(R.mipmap.ic_wrong, drawableOf((ImageView) ((ViewGroup) choices.getAdapter().getView(1, null, choices)).getChildAt(1)));
        assertEquals(R.drawable.ic_right, drawableOf((ImageView) ((ViewGroup) choices.getAdapter().getView(0, null, choices)).getChildAt(1)));

        exercises.viewPager.setCurrentItem(6, false);
        // Lets the pager switch to the last page and its fragment settle before its view is read.
        advance(600);
        View last = ((Fragment) exercises.fragments.get(6)).getView();
        assertTrue(texts(last).toString(), texts(last).contains("单词练习4/4"));
        // The button on the last exercise page opens the game unit list.
        last.findViewById(R.id.yxBt).performClick();
        GameUnitListActivity games = startedNext(GameUnitListActivity.class).get();
        waitUntil("game units", () -> games.gridView.getAdapter() != null);
        // As with word units, the second game unit leads to payment and the first opens the game.
        clickRow(games.gridView, 1);
        assertStarted(PayDemoActivity.class);
        clickRow(games.gridView, 0);
        GameLianActivity lian = startedNext(GameLianActivity.class).get();
        waitUntil("tiles", () -> lian.binding.gridView.getAdapter() != null);
        // Tiles hold both words and meanings; a meaning with two senses keeps its line break, as
        // with fish.
        assertTrue(texts(lian.binding.gridView).containsAll(List.of("cat", "n. 猫", "fish", "n. 鱼\nv. 钓鱼")));
    }
}
