/*
 * Drives the exercise flows end to end through Robolectric: from the home menu into the unit grid,
 * through a test's pager of question fragments, to the result, history and review screens, and
 * into the wrong-answer book. Small static helpers build the start of each path (a paid book, the
 * unit grid, the book list) and answer or tap pages. Each test chains these helpers, then asserts
 * on view state and on the answers held in the activity's question list. The microphone test feeds
 * a 440 Hz tone through the fields fed and take, which the audio source and the test's waits both
 * read.
 */
package com.nordetor.dmgzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.ctb.HomeExerBookActivity;
import com.nordetor.dmgzyy.exs.ActivityExercise2;
import com.nordetor.dmgzyy.functions.exs.ActivityExercise;
import com.nordetor.dmgzyy.functions.exs.ActivityTestHistory;
import com.nordetor.dmgzyy.functions.exs.HomeExeActivity;
import com.nordetor.dmgzyy.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.cloze.AudioLessonFragment;
import app.cloze.ClozeFragment;
import app.cloze.QuestionFragment;
import app.cloze.WordFillFragment;
import app.cloze.WordOrderFragment;
import cloze.LessonData;
import cloze.MatchFragment;
import cloze.PassageFillFragment;

public class ExerciseTest extends AppTestBase {
    /** Up to the home menu with 七年级上册 paid. */
    static MainActivity paidBook() {
        // Login comes first because setPaid below is keyed by the user ID that the device login
        // assigns; the wait returns only once that ID is positive.
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitUntil("device login", () -> MyApplication.m_User.m_ID > 0);
        // The book is set paid for this user before it is picked, so the menu reached afterwards
        // already sees it unlocked.
        backend.setPaid(MyApplication.m_User.m_ID, 1);
        StartChainTest.pickBook("七年级上册");
        advance(2000);
        return next(MainActivity.class);
    }

    static HomeExeActivity openUnits() {
        return openUnits(StartChainTest.startWithBook("七年级上册"));
    }

    static HomeExeActivity openUnits(MainActivity main) {
        // The menu row is found by its label; if the label were missing, indexOf would pass -1 to
        // clickRow.
        clickRow(main.menuGrid, texts(main.menuGrid).indexOf("同步练习"));
        HomeExeActivity home = waitForNext(HomeExeActivity.class);
        GridView grid = home.findViewById(R.id.gridView);
        // The units arrive after the activity starts, so the adapter is checked before callers
        // read or click grid rows.
        waitUntil("exercise units", () -> grid.getAdapter() != null);
        return home;
    }

    /** Answers the choice or listening page of question i, rightly or wrongly. */
    static void answer(ActivityExercise ex, int i, boolean right) {
        // The page is made current and the clock advanced before its fragment is read from
        // pagerAdapter.fragments.
        ex.viewPager.setCurrentItem(i);
        advance(100);
        LessonData q = ex.questions.get(i);
        Object page = ex.pagerAdapter.fragments.get(i);
        // Choice questions keep their options in optionList and listening ones in listView; any
        // other fragment type here would fail the cast.
        ListView options = page instanceof QuestionFragment ? ((QuestionFragment) page).optionList : ((AudioLessonFragment) page).listView;
        // The correct index is stored as a string and parsed. A wrong pick is the next option,
        // wrapping at the end: key 3 of 4 options gives pick 0.
        int key = Integer.parseInt(q.getCorrectIndex()), pick = right ? key : (key + 1) % options.getAdapter().getCount();
        // getView with a null convertView builds a fresh row, and the click goes to its item_text.
        options.getAdapter().getView(pick, null, options).findViewById(R.id.item_text).performClick();
    }

    /** Units -> first unit's test -> submit -> result and history -> review of that test. */
    @Test
    public void takeTestSubmitAndReviewIt() {
        HomeExeActivity home = openUnits();
        GridView grid = home.findViewById(R.id.gridView);
        assertTrue(texts(grid).containsAll(java.util.List.of("Unit 1 Animals", "Unit 2 Food")));
        clickRow(grid, 0);
        ActivityExercise ex = waitForNext(ActivityExercise.class);
        // The first unit's test has exactly three questions, which the loops of three below rely
        // on.
        assertEquals(3, ex.questions.size());
        ex.submitButton.performClick();
        // Submitting with unanswered questions leaves the answer layout hidden.
        assertEquals(View.GONE, ex.answerLayout.getVisibility());   // "还有题目没有完成！"
        // Only question 0 gets a wrong option; 2 of 3 is 66.7 percent, which the result shows
        // rounded.
        for (int i = 0; i < 3; i++) answer(ex, i, i > 0);
        ex.submitButton.performClick();
        waitUntil("result", () -> ex.detailLayout.getVisibility() == View.VISIBLE);
        assertEquals("67", ex.scoreText.getText().toString());   // 2 of 3 right
        // The pattern accepts a used time from 00:00 to 00:09, so the test must submit within ten
        // seconds of clock time.
        assertTrue(ex.usedTimeText.getText().toString().matches("答题用时：00:0\\d"));
        assertEquals(1, ex.questionListView.getAdapter().getCount());
        // Each question's id, key and analysis is captured so the retake can be shown to serve the
        // same set in the same order.
        String keys = keys(ex);
        ex.nextButton.performClick();   // 再刷一遍: the same questions, unanswered
        waitUntil("test again", () -> !ex.finished && ex.answerLayout.getVisibility() == View.GONE);
        assertEquals(keys, keys(ex));
        // A retake clears every question's answered flag rather than keeping the first attempt.
        assertTrue(ex.questions.stream().noneMatch(LessonData::isAnswered));
        for (int i = 0; i < 3; i++) answer(ex, i, true);   // the new pages take the answers
        ex.submitButton.performClick();
        // With all three right the score is 100, which also shows the answers reached the rebuilt
        // pages.
        waitUntil("second result", () -> "100".equals(ex.scoreText.getText().toString()));

        ex.historyLayout.performClick();
        ActivityTestHistory history = waitForNext(ActivityTestHistory.class);
        ListView rows = history.findViewById(R.id.listview_result);
        waitUntil("records", () -> rows.getAdapter() != null);
        // Each history row yields two texts with the score second, and the newest test comes
        // first, so row 0 holds 100 and row 1 holds 67.
        assertEquals(java.util.List.of("100", "67"), java.util.List.of(texts(rows).get(1), texts(rows).get(3)));
        clickRow(rows, 1);
        ActivityExercise2 review = waitForNext(ActivityExercise2.class);
        waitUntil("old test", () -> texts(review.findViewById(R.id.score_tv)).contains("67"));
        GridView marks = review.findViewById(R.id.gridView_answer);
        // The answer-sheet grid has one mark per question of the reviewed test.
        assertEquals(3, marks.getAdapter().getCount());
    }

    /** Units after the first are locked while the book is unpaid: a tap opens payment. */
    @Test
    public void laterUnitsAreLocked() {
        HomeExeActivity home = openUnits();
        GridView grid = home.findViewById(R.id.gridView);
        // Rows built with getView show the lock layout hidden on unit 0 and visible on unit 1
        // while the book is unpaid.
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.lock_ll).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.lock_ll).getVisibility());
        clickRow(grid, 1);
        waitForNext(PayDemoActivity.class);
    }

    static HomeExerBookActivity openBook(MainActivity main) {
        clickRow(main.menuGrid, texts(main.menuGrid).indexOf("错题本"));
        HomeExerBookActivity book = waitForNext(HomeExerBookActivity.class);
        View none = book.findViewById(R.id.tish_tv);
        ExpandableListView list = book.findViewById(R.id.expandablelist);
        // The book either fills its expandable list or shows the empty-notice view, so the wait
        // accepts whichever comes first.
        waitUntil("wrong-answer book", () -> list.getExpandableListAdapter() != null || none.getVisibility() == View.VISIBLE);
        return book;
    }

    /** A wrong answer lands in the book (paid book); practising it there, deleting it empties the book. */
    @Test
    public void wrongAnswersArePractisedInTheBook() {
        MainActivity main = paidBook();
        GridView grid = openUnits(main).findViewById(R.id.gridView);
        clickRow(grid, 0);
        ActivityExercise test = waitForNext(ActivityExercise.class);
        // Only question 0 is answered wrongly, so exactly one question goes into the book.
        for (int i = 0; i < 3; i++) answer(test, i, i > 0);
        test.submitButton.performClick();
        waitUntil("result", () -> test.detailLayout.getVisibility() == View.VISIBLE);

        ExpandableListView list = openBook(main).findViewById(R.id.expandablelist);
        // The list shows the book group, then a child for the wrong question's type and one for
        // all types, each counting one question.
        assertEquals(java.util.List.of("英语 七年级上册", ex(test, 0).getTypeName(), "共1题", "所有题型", "共1题"), texts(list));
        // Child 1 of group 0 is the 所有题型 row, and its click opens practice on the stored
        // questions.
        list.getExpandableListAdapter().getChildView(0, 1, true, null, list).performClick();
        ActivityExercise practice = waitForNext(ActivityExercise.class);
        assertEquals(View.VISIBLE, practice.headerLayout.getVisibility());   // 提交 of the only page
        assertEquals(java.util.List.of(ex(test, 0).getId()), java.util.List.of(ex(practice, 0).getId()));
        practice.historyLayout.performClick();   // 删除错题
        waitUntil("deleted", () -> "已从错题本删除此题！".equals(ShadowToast.getTextOfLatestToast()));
        answer(practice, 0, true);
        practice.submitButton.performClick();
        // Practice shows its score with a decimal, unlike the whole number of a test result.
        assertEquals("100.0", practice.scoreText.getText().toString());

        // With its only question deleted, the reopened book shows its empty notice.
        assertTrue(texts(openBook(main).getWindow().getDecorView()).contains("暂无错题"));
    }

    /** Taps the tiles with these texts, then the page's submit button. */
    static void tiles(ViewGroup flow, Button submit, String... texts) {
        // Each text taps the first child whose label equals it, in the order given. A text with no
        // matching tile is skipped, and every child is cast to TextView.
        for (String t : texts)
            for (int i = 0; i < flow.getChildCount(); i++)
                if (((TextView) flow.getChildAt(i)).getText().toString().equals(t)) {
                    flow.getChildAt(i).performClick();
                    break;
                }
        // Submit is pressed even if some tiles were not found, so the page grades whatever was
        // spelled.
        submit.performClick();
    }

    /** The word order, translation and sentence pages (second unit) grade what the tiles spell. */
    @Test
    public void tilePagesGradeTheAnswer() {
        GridView grid = openUnits(paidBook()).findViewById(R.id.gridView);
        clickRow(grid, 1);
        ActivityExercise ex = waitForNext(ActivityExercise.class);
        for (int i = 0; i < ex.questions.size(); i++) {
            ex.viewPager.setCurrentItem(i);
            advance(100);
            Object page = ex.pagerAdapter.fragments.get(i);
            if (page instanceof WordOrderFragment p) tiles(p.optionFlow, p.submitButton, "I", "like", "apples");
            else if (page instanceof WordFillFragment p) tiles(p.optionLayout, p.submitButton, "I", "bread", "like");
            else if (page instanceof ClozeFragment p) tiles(p.choiceLayout, p.submitButton, "r", "i", "c", "e");
        }
        java.util.Map<String, String> marks = new java.util.TreeMap<>();
        // A TreeMap orders entries by type name, so the string compare does not depend on question
        // order. Tiles are joined with ^ in the user answer, and two questions of one type would
        // overwrite each other.
        for (LessonData q : ex.questions) marks.put(q.getTypeName(), q.isAnswered() ? q.isRight() + " " + q.getUserAnswer() : "open");
        assertEquals("{图片匹配题=open, 填空题=open, 完成句子题=true rice, 排序题=true I^like^apples, 翻译题=false I^bread^like, 选择题=open}", marks.toString());
    }

    /**
     * Volatile because the audio source may be called off the test thread while the waits read
     * these fields. JUnit makes a new instance per test, so both start at 0.
     */
    private volatile int fed, take;

    /**
     * 四年级下册's free unit: matching, spoken and translation pages take and grade the answer, and
     * the review of the submitted test shows each page answered.
     */
    @Test
    public void matchingSpokenAndTranslationPagesAreAnsweredAndReviewed() {
        // Record-audio permission is granted first so the spoken page can open the microphone.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // The microphone: `take` bytes of a 440 Hz tone, then nothing more.
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int off, int size, boolean blocking) {
                // Capped at what is left of the take and rounded down to an even byte count, so no
                // 16-bit sample is split: 3 bytes left gives 2. A negative remainder is clamped to
                // 0 below.
                int n = Math.min(size, take - fed) & ~1;
                java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(data, off, Math.max(n, 0)).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                // Little-endian 16-bit samples at 16000 per second, amplitude 10000; fed/2 counts
                // the samples already sent, so the wave continues across reads.
                for (int i = 0; i < n / 2; i++) b.putShort((short) (10000 * Math.sin((fed / 2 + i) * 2 * Math.PI * 440 / 16000)));
                fed += Math.max(n, 0);
                return Math.max(n, 0);
            }
        });
        GridView grid = openUnits(StartChainTest.startWithBook("四年级下册")).findViewById(R.id.gridView);
        clickRow(grid, 0);
        ActivityExercise ex = waitForNext(ActivityExercise.class);
        for (int i = 0; i < ex.questions.size(); i++) {
            ex.viewPager.setCurrentItem(i);
            advance(100);
            Object page = ex.pagerAdapter.fragments.get(i);
            if (page instanceof MatchFragment p) tiles(p.binding.tagFlowLayout, p.binding.searchButton, "书", "钢笔", "尺子");
            else if (page instanceof WordFillFragment p) tiles(p.optionLayout, p.submitButton, "my", "is", "This", "pen");
            else if (page instanceof PassageFillFragment p) {
                // 1.36 s at 16000 samples per second is 21760 samples, or 43520 bytes at two bytes
                // each.
                take = (int) (1.36 * 16000) * 2;   // the stand-in expects 1.36 s for "This is my book."
                // The first click starts recording; the second, once the whole take was read,
                // stops it so scoring can begin.
                p.recordButton.performClick();
                waitUntil("take", () -> fed >= take);
                p.recordButton.performClick();
                // Scoring finishes later, so the wait is on the question at the page's ex_index
                // becoming answered.
                waitUntil("score", () -> ex.questions.get(p.ex_index).isAnswered());
            }
        }
        java.util.Map<String, String> marks = new java.util.TreeMap<>();
        for (LessonData q : ex.questions) marks.put(q.getTypeName(), q.isAnswered() ? q.isRight() + " " + q.getUserAnswer() : "open");
        assertEquals("{匹配题=true 书^钢笔^尺子, 翻译题=false my^is^This^pen, 语音测评题=true 100}", marks.toString());
        ex.submitButton.performClick();
        waitUntil("result", () -> ex.detailLayout.getVisibility() == View.VISIBLE);

        ex.historyLayout.performClick();
        ListView rows = waitForNext(ActivityTestHistory.class).findViewById(R.id.listview_result);
        waitUntil("records", () -> rows.getAdapter() != null);
        // Only one test was submitted here, so row 0 is that test.
        clickRow(rows, 0);
        ActivityExercise2 review = waitForNext(ActivityExercise2.class);
        androidx.viewpager.widget.ViewPager pager = review.findViewById(R.id.viewPager);
        waitUntil("old test", () -> pager.getAdapter() != null);
        // Pages are made current one by one and their texts gathered into a set.
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            advance(100);
            shown.addAll(texts(pager));
        }
        assertTrue(shown.containsAll(java.util.List.of("书", "钢笔", "尺子", "得分100", "This is my book.", "my", "is", "This", "pen")));
    }

    /** Each question's id, answer key and analysis. */
    static String keys(ActivityExercise a) {
        // The comma-joined id:key:analysis triples form one string that changes if any question or
        // its order changes.
        return a.questions.stream().map(q -> q.getId() + ":" + q.getCorrectIndex() + ":" + q.getAnalysis()).collect(java.util.stream.Collectors.joining(","));
    }

    static LessonData ex(ActivityExercise a, int i) {
        return a.questions.get(i);
    }
}
