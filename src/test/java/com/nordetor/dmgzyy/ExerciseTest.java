package com.nordetor.dmgzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.exs.ActivityExercise2;
import com.nordetor.dmgzyy.functions.exs.ActivityExercise;
import com.nordetor.dmgzyy.functions.exs.ActivityTestHistory;
import com.nordetor.dmgzyy.functions.exs.HomeExeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.cloze.AudioLessonFragment;
import app.cloze.QuestionFragment;
import cloze.LessonData;

public class ExerciseTest extends AppTestBase {
    static HomeExeActivity openUnits() {
        MainActivity main = StartChainTest.startWithBook("七年级上册");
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
}
