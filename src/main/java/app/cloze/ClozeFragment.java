/*
 * Renders one fill-in-the-blank spelling exercise from a shared list and handles the learner's
 * input for it. renderQuestion turns the exercise content into one view per space-separated word
 * in blankLayout, with empty boxes where blanks go, and fills choiceLayout with letter tiles built
 * from the answer plus random padding. Tapping a tile appends its letter to the first box that is
 * not yet full. Submitting saves the boxes joined by "^", colours each one and sets the correct
 * flag. The listeners depend on question, answerText, answerWords and blankIndexes, so
 * renderQuestion must run before any tap; it in turn needs the views bound in onCreateView and the
 * list given to setQuestionList.
 */
package app.cloze;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import gallerio.FlowPanelBinding2;
import app.resources3.ColorResourceIds;
import app.resources3.DrawableIds;
import app.resources3.DrawableIds2;
import app.text.HtmlUtils;

import com.nordetor.dmgzyy.util.DensityUtil2;
import com.nordetor.dmgzyy.view.ToastUtil;
import com.nordetor.dmgzyy.view.fragment.BaseFragment;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 完形填空
 *
 */
public class ClozeFragment extends BaseFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; the delayed hide of the answer preview
     * checks it for null to tell that the view is gone.
     */
    public FlowPanelBinding2 binding;
    public FlowLayout blankLayout;
    public FlowLayout choiceLayout;
    public Button resetButton;
    public Button peekButton;
    public Button submitButton;

    /**
     * Raw list holding Exercise items; initData casts the entry at the stored index.
     */
    public ArrayList questionList;
    public Exercise question;
    public TextView hintView;
    /**
     * Child indexes in blankLayout of the blank boxes, in reading order. Entry t pairs with
     * answerWords[t].
     */
    public ArrayList blankIndexes;
    public TextView previewView;
    /**
     * Expected answer with only the part before the first "/", with "^" between groups; also used
     * for the 【...】 preview.
     */
    public String answerText;
    /**
     * Expected words flattened across all groups, one per blank box, e.g. "apple^ice cream" gives
     * [apple, ice, cream].
     */
    public String[] answerWords;

    /**
     * Must be called before initData, which reads questionList at this index.
     */
    public void setQuestionList(ArrayList questionList, int index) {
        this.questionList = questionList;
        ex_index = index;
    }

    /**
     * Rebuilds both flow layouts from scratch, so calling it again does not duplicate views. The
     * answered flag decides whether the boxes and tiles react to taps or only show the saved
     * result.
     */
    public final void renderQuestion() {
        blankLayout.removeAllViews();
        choiceLayout.removeAllViews();
//初始化提示#title
        if (question.getTitle() != null && !question.getTitle().equals("")) {
            hintView.setText(HtmlUtils.fromHtml(question.getTitle()));
        } else if (question.getContent().contains("<br>")) {
            question.setTitle(question.getContent().split("<br>", 2)[0]);
            question.setContent(question.getContent().split("<br>", 2)[1]);
            hintView.setText(HtmlUtils.fromHtml(question.getTitle()));
        }

        String str2 = question.getAnswer(); //获取答案
        if (TextUtils.isEmpty(str2)) {
            answerText = "";
        } else {
            // 提取答案供预览用
            answerText = str2.split("/")[0].trim();
        }

        ArrayList<String[]> wordList = new ArrayList<>();
        // One array per "^" group, split on single spaces. An empty answerText still gives one
        // group holding one empty word, so answerWords then has length 1.
        for (int d = 0; d < answerText.split("\\^").length; d++) { //解析答案
            wordList.add(answerText.split("\\^")[d].split(" "));
        }
        // Turns nine-underscore markers into the eight-underscore marker that the loop below looks
        // for.
        question.setContent(question.getContent().replaceAll("_________", "________"));
        // Each group replaces the next eight-underscore marker with one "____" per word, e.g.
        // group [ice, cream] gives "____ ____". Groups left over after the markers run out are
        // skipped.
        for (int h = 0; h < wordList.size(); h++) {
            if (!question.getContent().contains("________")) {
                continue;
            }
            StringBuilder sbuilder = new StringBuilder();
            for (int y = 0; y < wordList.get(h).length; y++) {
                if (wordList.get(h).length > 1) {
                    if (y < wordList.get(h).length - 1) {
                        sbuilder.append("____ ");
                    } else {
                        sbuilder.append("____");
                    }
                } else {
                    sbuilder.append("____");
                }
            }
            question.setContent(question.getContent().replaceFirst("________", sbuilder.toString()));
        }

        // Moves trailing punctuation off a blank so it becomes its own plain word view.
        question.setContent(question.getContent().replace("____,", "____ ,").replace("____.", "____ .").
                replace("____?", "____ ?").replace("____!", "____ !"));
        List answerCharacters = new ArrayList();
        // Each token becomes exactly one child of blankLayout in this order, so a token index is
        // also its child index.
        String[] words = question.getContent().split(" ");
        int length = 0;
        for (int h = 0; h < wordList.size(); h++) {
            length += wordList.get(h).length;
        }
        answerWords = new String[length]; //存储答案
        for (int h = 0, i = 0; h < wordList.size(); h++) {  //解析文章的答案
            for (int y = 0; y < wordList.get(h).length; y++, i++) {
                answerWords[i] = wordList.get(h)[y];
            }
        }

        blankIndexes = new ArrayList();
        // Unanswered: boxes and tiles are interactive.
        if (!question.isAnswered()) { //还未答题
            if (words.length > 0) {
                for (int i = 0; i < words.length; i++) {
                    // Any token containing "____" is drawn as an empty box; everything else is
                    // plain text tagged with its token index.
                    if (!words[i].contains("____")) {
                        TextView textView = new TextView(getContext());
                        textView.setHeight(DensityUtil2.dpToPx(getContext(), 38));
                        textView.setTextSize(7);
                        textView.setGravity(android.view.Gravity.CENTER);
                        LinearLayout.LayoutParams lp =
                                new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(10, 0, 10, 0);
                        textView.setLayoutParams(lp);
                        textView.setPadding(0, 0, 0, 5);
                        textView.setMinWidth(DensityUtil2.dpToPx(getContext(), 20));
                        textView.setTag(i);
                        textView.setText(words[i]);
                        blankLayout.addView(textView);
                    } else {
                        blankIndexes.add(i); //记录'_____'的位置
                        TextView textView = new TextView(getContext());
                        textView.setTextColor(getResources().getColor(ColorResourceIds.colorDefault));
                        textView.setHeight(DensityUtil2.dpToPx(getContext(), 40));
                        textView.setTextSize(8);
                        textView.setMinWidth(DensityUtil2.dpToPx(getContext(), 38));
                        textView.setGravity(android.view.Gravity.CENTER);
                        LinearLayout.LayoutParams lp =
                                new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(10, 0, 10, 0);
                        textView.setLayoutParams(lp);
                        textView.setBackgroundResource(DrawableIds.drawableBlank);
                        textView.setPadding(0, 0, 0, 5);
                        textView.setMinHeight(DensityUtil2.dpToPx(getContext(), 40));
                        textView.setTag(i);
                        textView.setText("");
                        textView.setOnClickListener(new View.OnClickListener() { //取消以锁定到框中词，点击 清空框中词
                            @Override
                            public void onClick(View v) {
                                if (!question.isAnswered()) {
                                    if (textView.getText().length() > 0) {
                                        textView.setText("");
                                        textView.setTextColor(getResources().getColor(ColorResourceIds.colorDefault));
                                    }
                                }
                            }
                        });
                        blankLayout.addView(textView); //含'_____'的部分
                    }
                }
            }
            // Scans the full getAnswer() string, not answerText, so letters after a "/" also
            // become tiles. Duplicates, spaces and "^" are skipped. A null answer gives an empty
            // string, so the loop body, which calls getAnswer() directly, never runs.
            int j = 0;
            String answerStr = question.getAnswer() == null ? "" : question.getAnswer();
            while (j < answerStr.length()) {  //收集答案中不重复的字母
                if (!answerCharacters.contains(question.getAnswer().substring(j, j + 1)) &&
                        !question.getAnswer().substring(j, j + 1).equals(" ") &&
                        !question.getAnswer().substring(j, j + 1).equals("^")) {
                    answerCharacters.add(question.getAnswer().substring(j, j + 1));
                }
                j++;
            }

            List totalCharacters = new ArrayList();
            for (char c : "abcdefghijklmnopqrstuvwxyz".toCharArray()) {
                totalCharacters.add(c);
            }
            // Shuffled lowercase pool for padding; the choice of letters added below is therefore
            // random on each render.
            Collections.shuffle(totalCharacters);
            // 补齐10个选项
            List characters = new ArrayList(answerCharacters);   //正确答案letter
            // Padding rule: up to 10 distinct answer letters are padded to 10 tiles, 11 to 15 are
            // padded to 15, and more than 15 get no padding. For "cat", 3 letters plus 7 random
            // pool letters are added. Comparison is by exact string, so an uppercase answer letter
            // does not block its lowercase form.
            if (answerCharacters.size() <= 10) {
                for (int k = 0; k < totalCharacters.size(); k++) {
                    if (!characters.contains(String.valueOf(totalCharacters.get(k)))) {
                        if (characters.size() >= 10) {
                            break;
                        }
                        characters.add(String.valueOf(totalCharacters.get(k)));
                    }
                }
            } else if (answerCharacters.size() <= 15) {
                for (int k = 0; k < totalCharacters.size(); k++) {
                    if (!characters.contains(String.valueOf(totalCharacters.get(k)))) {
                        if (characters.size() >= 15) {
                            break;
                        }
                        characters.add(String.valueOf(totalCharacters.get(k)));
                    }
                }
            }
            // The list holds only Strings (answer substrings and String.valueOf of pool chars), so
            // the array cast holds.
            String[] finalCharacters = (String[]) characters.toArray(new String[0]);
            // Tiles show in String order, uppercase before lowercase, not in answer order.
            Arrays.sort(finalCharacters);
            for (int i = 0; i < finalCharacters.length; i++) { //用所给字母填充点选框
                final TextView optionTextView = new TextView(getContext());
                optionTextView.setTag(i);
                optionTextView.setTextColor(Color.parseColor("#ffffff"));
                optionTextView.setHeight(DensityUtil2.dpToPx(getContext(), 40));
                optionTextView.setTextSize(8);
                optionTextView.setText(finalCharacters[i]);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DensityUtil2.dpToPx(getContext(), 5), DensityUtil2.dpToPx(getContext(), 5), DensityUtil2.dpToPx(getContext(), 5), DensityUtil2.dpToPx(getContext(), 5));
                optionTextView.setLayoutParams(layoutParams);
                optionTextView.setBackgroundResource(DrawableIds2.drawableOption);
                optionTextView.setGravity(Gravity.CENTER);
                optionTextView.setMinWidth(DensityUtil2.dpToPx(getContext(), 44));
                optionTextView.setMinHeight(DensityUtil2.dpToPx(getContext(), 40));
                optionTextView.setOnClickListener(new View.OnClickListener() { //选中点击的字母在含'_____'的部分 未整体填充
                    @Override
                    public void onClick(View v) {
                        if (!question.isAnswered()) {
                            // Walks the boxes in order and appends to the first one shorter than
                            // its expected word, then stops. With answerWords [cat, dog], a tap on
                            // a box holding "ca" gives "cat", and the next tap goes to the dog
                            // box. When every box is full, the tap does nothing.
                            for (int t = 0; t < blankIndexes.size(); t++) {
                                TextView textView = (TextView) blankLayout.getChildAt((int) blankIndexes.get(t)); //填空部分
                                if (textView.getText().length() < answerWords[t].length()) {
                                    if (t == blankIndexes.size() - 1 && answerWords[t].length() - textView.getText().length() == 1) { // 最后一个格子点选单词
                                        if (textView.getText() != null && textView.getText().length() > 0) {
                                            textView.setText(textView.getText() + optionTextView.getText().toString());
                                        } else {
                                            textView.setText(optionTextView.getText().toString());
                                        }
                                        break;
                                    } else {
                                        if (textView.getText() != null && textView.getText().length() > 0) {
                                            textView.setText(textView.getText() + optionTextView.getText().toString());
                                        } else {
                                            textView.setText(optionTextView.getText().toString());
                                        }
                                        break;
                                    }
                                }

                            }
                        }
                    }
                });

                choiceLayout.addView(optionTextView);
            }

        } else {
            // Answered: shows the expected answers as 【apple】【ice cream】 and rebuilds the saved
            // state without tap handling.
            String str = "【" + answerText.replace("^", "】【") + "】";
            previewView.setText(str);
            previewView.setVisibility(View.VISIBLE);
            // Saved entries are the user answer, split on "^", one per blank in order.
            String[] words2 = question.getUserAnswer().split("\\^");
            if (words.length > 0) {
                for (int i = 0; i < words.length; i++) {
                    if (!words[i].contains("____")) {
                        TextView textView = new TextView(getContext());
                        textView.setHeight(DensityUtil2.dpToPx(getContext(), 40));
                        textView.setTextSize(8);
                        textView.setGravity(android.view.Gravity.CENTER);
                        LinearLayout.LayoutParams lp =
                                new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(10, 0, 10, 0);
                        textView.setLayoutParams(lp);
                        textView.setPadding(0, 0, 0, 5);
                        textView.setMinWidth(DensityUtil2.dpToPx(getContext(), 20));
                        textView.setTag(i);
                        textView.setText(words[i]);
                        blankLayout.addView(textView);
                    } else {
                        blankIndexes.add(i);
                        TextView textView = new TextView(getContext());
                        textView.setTextColor(getResources().getColor(ColorResourceIds.colorDefault));
                        textView.setHeight(DensityUtil2.dpToPx(getContext(), 40));
                        textView.setTextSize(8);
                        textView.setMinWidth(DensityUtil2.dpToPx(getContext(), 40));
                        textView.setGravity(android.view.Gravity.CENTER);
                        LinearLayout.LayoutParams lp =
                                new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(10, 0, 10, 0);
                        textView.setLayoutParams(lp);
                        textView.setBackgroundResource(DrawableIds.drawableBlank);
                        textView.setPadding(0, 0, 0, 5);
                        textView.setMinHeight(DensityUtil2.dpToPx(getContext(), 40));
                        textView.setTag(i);
                        textView.setText("");
                        blankLayout.addView(textView);
                    }
                }
                // Fills box i from saved entry i, so the saved answer needs at least one "^" entry
                // per box. Each box is coloured by exact match with answerWords[i].
                for (int i = 0; i < blankIndexes.size(); i++) {
                    TextView textView = (TextView) blankLayout.getChildAt((int) blankIndexes.get(i));
                    textView.setText(words2[i]);
                    if (textView.getText().equals(answerWords[i])) {
                        textView.setTextColor(getResources().getColor(ColorResourceIds.colorCorrect));
                    } else {
                        textView.setTextColor(getResources().getColor(ColorResourceIds.colorWrong));
                    }
                }
            }
            // Same letter collection and padding as the unanswered branch, so the tile set looks
            // the same once answered.
            int j = 0;
            String answerStr = question.getAnswer() == null ? "" : question.getAnswer();
            while (j < answerStr.length()) {  //收集答案中不重复的字母
                if (!answerCharacters.contains(question.getAnswer().substring(j, j + 1)) &&
                        !question.getAnswer().substring(j, j + 1).startsWith(" ", 0) &&
                        !question.getAnswer().substring(j, j + 1).startsWith("^", 0)) {
                    answerCharacters.add(question.getAnswer().substring(j, j + 1));
                }
                j++;
            }

            List totalCharacters = new ArrayList();
            for (char c : "abcdefghijklmnopqrstuvwxyz".toCharArray()) {
                totalCharacters.add(c);
            }
            Collections.shuffle(totalCharacters);
            // 补齐10个选项
            List characters = new ArrayList(answerCharacters);
            if (answerCharacters.size() <= 10) {
                for (int k = 0; k < totalCharacters.size(); k++) {
                    if (!characters.contains(String.valueOf(totalCharacters.get(k)))) {
                        if (characters.size() >= 10) {
                            break;
                        }
                        characters.add(String.valueOf(totalCharacters.get(k)));
                    }
                }
            } else if (answerCharacters.size() <= 15) {
                for (int k = 0; k < totalCharacters.size(); k++) {
                    if (!characters.contains(String.valueOf(totalCharacters.get(k)))) {
                        if (characters.size() >= 15) {
                            break;
                        }
                        characters.add(String.valueOf(totalCharacters.get(k)));
                    }
                }
            }
            String[] finalCharacters = (String[]) characters.toArray(new String[0]);
            Arrays.sort(finalCharacters);
            // Display-only tiles: no click listener is attached.
            for (int i = 0; i < finalCharacters.length; i++) {
                final TextView optionTextView = new TextView(getContext());
                optionTextView.setTag(i);
                optionTextView.setTextColor(Color.parseColor("#ffffff"));
                optionTextView.setHeight(DensityUtil2.dpToPx(getContext(), 40));
                optionTextView.setTextSize(8);
                optionTextView.setText(finalCharacters[i]);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DensityUtil2.dpToPx(getContext(), 5), DensityUtil2.dpToPx(getContext(), 5), DensityUtil2.dpToPx(getContext(), 5), DensityUtil2.dpToPx(getContext(), 5));
                optionTextView.setLayoutParams(layoutParams);
                optionTextView.setBackgroundResource(DrawableIds2.drawableOption);
                optionTextView.setGravity(Gravity.CENTER);
                optionTextView.setMinWidth(DensityUtil2.dpToPx(getContext(), 44));
                optionTextView.setMinHeight(DensityUtil2.dpToPx(getContext(), 40));

                choiceLayout.addView(optionTextView);
            }
        }
    }

    @Override
    public void initData() {
        // ex_index is the index passed to setQuestionList.
        question = (Exercise) questionList.get(ex_index);
        if (question != null) {
            renderQuestion();
        } else {
            // A null entry shows an error toast and leaves the layouts empty.
            com.nordetor.dmgzyy.view.ToastUtil.showError("数据错误！");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Maps the binding's views to this screen: flowRight holds the sentence, flowLeft the
        // tiles, and primary, confirm and secondary are reset, peek and submit.
        binding = FlowPanelBinding2.inflate(inflater, container, false);
        blankLayout = binding.flowRight;
        choiceLayout = binding.flowLeft;
        resetButton = binding.primaryButton;
        peekButton = binding.confirmButton;
        submitButton = binding.secondaryButton;
        hintView = binding.message;
        previewView = binding.title;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding marks the view as destroyed for pending delayed callbacks.
        binding = null;
    }

    @Override
    public void setListener() {
        // Clears the text and colour of the blank boxes while the question is still unanswered;
        // after submit it does nothing.
        resetButton.setOnClickListener(new View.OnClickListener() { //点击重置按键 空格清空所填字母
            @Override
            public void onClick(View v) {
                if (!question.isAnswered()) {
                    if (blankLayout != null) {
                        // Box positions come from blankIndexes; the null check uses the loop
                        // index, which is always a valid child because there are at least as many
                        // children as boxes.
                        for (int i = 0; i < blankIndexes.size(); i++) {
                            if (blankLayout.getChildAt(i) != null) {
                                TextView textView = (TextView) blankLayout.getChildAt((int) blankIndexes.get(i)); //每个空格一个textView
                                textView.setText("");
                                textView.setTextColor(getResources().getColor(ColorResourceIds.colorDefault));
                            }
                        }
                    }
                }
            }
        });

        // Shows the expected answers, then hides them again after 3 seconds
        // unless the view has been destroyed meanwhile.
        peekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewView.setVisibility(View.VISIBLE);
                String str = "【" + answerText.replace("^", "】【") + "】";
                previewView.setText(str);
                // A Handler created without a Looper uses the current thread's looper, here the UI
                // thread of the click. Each tap schedules its own hide after 3000 ms.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (binding == null) {
                            return;
                        }
                        previewView.setVisibility(View.GONE);
                    }
                }, 3000);
            }

        });
        submitButton.setOnClickListener(new View.OnClickListener() { //提交
            @Override
            public void onClick(View v) {
                // Submitting once locks the question: the flag set below makes every tap handler
                // here ignore further input.
                if (!question.isAnswered()) {
                    // Refuses to submit while any box is shorter than its expected word. Tiles
                    // never fill a box past that length, so passing means every box is full.
                    for (int i = 0; i < blankIndexes.size(); i++) {
                        TextView textView = (TextView) blankLayout.getChildAt((int) blankIndexes.get(i));
                        if (textView.getText().length() < answerWords[i].length()) {
                            ToastUtil.showWarning("还未完成！");
                            return;
                        }
                    }

                    // Set before scoring, so even a wrong submission cannot be edited or submitted
                    // again.
                    question.setAnswered(true);
                    StringBuilder sbuilder = new StringBuilder();
                    boolean result = true;

                    // Saves one entry per box joined by "^", e.g. boxes apple, ice, cream give
                    // "apple^ice^cream". This is the per-box format that the answered branch of
                    // renderQuestion splits. Any box that differs from its word turns the result
                    // false.
                    for (int i = 0; i < blankIndexes.size(); i++) {
                        TextView textView = (TextView) blankLayout.getChildAt((int) blankIndexes.get(i));
                        if (i < blankIndexes.size() - 1) {
                            sbuilder.append(textView.getText().toString());
                            sbuilder.append("^");
                        } else {
                            sbuilder.append(textView.getText().toString());
                        }
                        if (textView.getText().equals(answerWords[i])) {  //答案正确
                            textView.setTextColor(getResources().getColor(ColorResourceIds.colorCorrect));  //变色
                        } else {
                            textView.setTextColor(getResources().getColor(ColorResourceIds.colorWrong));
                            result = false;
                        }
                    }
                    question.setUserAnswer(sbuilder.toString());
                    // The stored correct flag and the audio played both follow the result of the
                    // box-by-box check.
                    if (result) { //调用 Exercise 的 setCorrect()方法设置正确
                        question.setCorrect(true);
                        playRightAudio(); //播放音频
                    } else {
                        question.setCorrect(false);
                        playErrorAudio();
                    }
                    //完成时显示答案 显示格式为：【答案1】【答案2】【答案3】【答案4】
                    previewView.setVisibility(View.VISIBLE);
                    String str = "【" + answerText.replace("^", "】【") + "】";
                    previewView.setText(str);
                }
            }
        });
    }
}
