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

import app.cloze.AudioLessonFragment;
import app.cloze.QuestionFragment;
import cloze.LessonData;

public class ExerciseTest extends AppTestBase {
    static HomeExeActivity openUnits() {
        return openUnits(StartChainTest.startWithBook("七年级上册"));
    }

    static HomeExeActivity openUnits(MainActivity main) {
        clickRow(main.menuGrid, texts(main.menuGrid).indexOf("同步练习"));
        HomeExeActivity home = waitForNext(HomeExeActivity.class);
        GridView grid = home.findViewById(R.id.gridView);
        waitUntil("exercise units", () -> grid.getAdapter() != null);
        return home;
    }

    /** Picks option `pick` on the choice or listening page of question i. */
    static void answer(ActivityExercise ex, int i, boolean right) {
        ex.viewPager.setCurrentItem(i);
        advance(100);
        LessonData q = ex.questions.get(i);
        Object page = ex.pagerAdapter.fragments.get(i);
        ListView options = page instanceof QuestionFragment ? ((QuestionFragment) page).optionList : ((AudioLessonFragment) page).listView;
        int key = Integer.parseInt(q.getCorrectIndex()), pick = right ? key : (key + 1) % options.getAdapter().getCount();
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
        assertEquals(3, ex.questions.size());
        ex.submitButton.performClick();
        assertEquals(View.GONE, ex.answerLayout.getVisibility());   // "还有题目没有完成！"
        for (int i = 0; i < 3; i++) answer(ex, i, i > 0);
        ex.submitButton.performClick();
        waitUntil("result", () -> ex.detailLayout.getVisibility() == View.VISIBLE);
        assertEquals("67", ex.scoreText.getText().toString());   // 2 of 3 right
        assertTrue(ex.usedTimeText.getText().toString().matches("答题用时：00:0\\d"));
        assertEquals(1, ex.questionListView.getAdapter().getCount());

        ex.historyLayout.performClick();
        ActivityTestHistory history = waitForNext(ActivityTestHistory.class);
        ListView rows = history.findViewById(R.id.listview_result);
        waitUntil("records", () -> rows.getAdapter() != null);
        assertEquals("67", texts(rows).get(1));
        clickRow(rows, 0);
        ActivityExercise2 review = waitForNext(ActivityExercise2.class);
        waitUntil("old test", () -> texts(review.findViewById(R.id.score_tv)).contains("67"));
        GridView marks = review.findViewById(R.id.gridView_answer);
        assertEquals(3, marks.getAdapter().getCount());
    }

    /** Units after the first are locked while the book is unpaid: a tap opens payment. */
    @Test
    public void laterUnitsAreLocked() {
        HomeExeActivity home = openUnits();
        GridView grid = home.findViewById(R.id.gridView);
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
        waitUntil("wrong-answer book", () -> list.getExpandableListAdapter() != null || none.getVisibility() == View.VISIBLE);
        return book;
    }

    /** A wrong answer lands in the book (paid book); practising it there, deleting it empties the book. */
    @Test
    public void wrongAnswersArePractisedInTheBook() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitUntil("device login", () -> MyApplication.m_User.m_ID > 0);
        backend.setPaid(MyApplication.m_User.m_ID, 1);
        StartChainTest.pickBook("七年级上册");
        advance(2000);
        MainActivity main = next(MainActivity.class);
        GridView grid = openUnits(main).findViewById(R.id.gridView);
        clickRow(grid, 0);
        ActivityExercise test = waitForNext(ActivityExercise.class);
        for (int i = 0; i < 3; i++) answer(test, i, i > 0);
        test.submitButton.performClick();
        waitUntil("result", () -> test.detailLayout.getVisibility() == View.VISIBLE);

        ExpandableListView list = openBook(main).findViewById(R.id.expandablelist);
        assertEquals(java.util.List.of("英语 七年级上册", ex(test, 0).getTypeName(), "共1题", "所有题型", "共1题"), texts(list));
        list.getExpandableListAdapter().getChildView(0, 1, true, null, list).performClick();
        ActivityExercise practice = waitForNext(ActivityExercise.class);
        assertEquals(java.util.List.of(ex(test, 0).getId()), java.util.List.of(ex(practice, 0).getId()));
        practice.historyLayout.performClick();   // 删除错题
        waitUntil("deleted", () -> "已从错题本删除此题！".equals(ShadowToast.getTextOfLatestToast()));
        answer(practice, 0, true);
        practice.submitButton.performClick();
        assertEquals("100.0", practice.scoreText.getText().toString());

        assertTrue(texts(openBook(main).getWindow().getDecorView()).contains("暂无错题"));
    }

    static LessonData ex(ActivityExercise a, int i) {
        return a.questions.get(i);
    }
}
