/*
 * Builds a word-ordering exercise: the answer string is split on "^" into words, which fill a row
 * of blank slots, and the distinct words become sorted option chips. Tapping an option drops it
 * into the leftmost empty slot, and tapping a filled slot clears it. The selectedFlags list
 * records which slots are filled and is shared by the option, slot, reset and submit handlers.
 * onCreateView must bind the views, and setExerciseData must supply the list, before initData
 * builds the slots. Submitting stores the joined words so that a later initData redraws the item
 * in its answered, colour-coded state.
 */
package app.cloze;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import gallerio.FlowPanelBinding;

import com.nordetor.dmgzyy.util.DensityUtil2;
import com.nordetor.dmgzyy.view.fragment.BaseFragment;
import com.nordetor.dmgzyy.view.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;

import resources.BackgroundIds;
import resources.ColorIds;
import app.resources3.DrawableIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WordOrderFragment extends BaseFragment {

    /**
     * Exercise at ex_index in items, chosen in initData. Every click handler reads its answered
     * flag, so once it is set all editing stops.
     */
    public Exercise currentItem;
    /**
     * Expected word for each slot, by index, taken from the "^"-separated answer.
     */
    public String[] answerWords;
    public String correctAnswer;
    public TextView promptText; //题干
    public FlowLayout answerFlow;
    public FlowLayout optionFlow;
    public TextView hintText;
    public Button resetButton;
    public Button answerButton;
    public Button submitButton;
    public FlowPanelBinding binding;

    /**
     * One entry per blank slot, true once the slot holds a word. Index i matches child i of
     * answerFlow and the Integer tag on that slot.
     */
    public List<Boolean> selectedFlags;

    public ArrayList<Exercise> items;

    /**
     * Only stores the references. The lookup at ex_index happens later in initData, so an
     * out-of-range index fails there, not here.
     */
    public void setExerciseData(ArrayList<Exercise> items, int ex_index) {
        this.items = items;
        this.ex_index = ex_index;
    }

    @Override
    public void initData() {
        currentItem = items.get(ex_index);

        promptText.setText(currentItem.getPrompt());

        correctAnswer = currentItem.getAnswer().replace("^", " ");
        answerWords = currentItem.getAnswer().split("\\^");
        selectedFlags = new ArrayList<>();

        List<String> tmpList = new ArrayList();
        // Unanswered items get empty, clickable slots and option chips. Answered items get only
        // read-only slots showing the saved answer.
        if (!currentItem.isAnswered()) {
            for (int i = 0; i < answerWords.length; i++) {
                selectedFlags.add(i, Boolean.FALSE);
                //构建一个空位flow，用于用户放置选项
                TextView tv = new TextView(getActivity());
                tv.setTextColor(getResources().getColor(ColorIds.blankText));
                tv.setHeight(DensityUtil2.dpToPx(getContext(), 40));
                tv.setTextSize(10);
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvLp.setMargins(5, 0, 5, 0);
                tv.setLayoutParams(tvLp);

                tv.setBackgroundResource(DrawableIds.blankSlot);
                tv.setPadding(0, 0, 0, 5);
                tv.setMinHeight(DensityUtil2.dpToPx(getContext(), 50));
                // The tag lets the click handler find this slot's entry in selectedFlags.
                tv.setTag(i);
                tv.setText("  ");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing a slot puts back the two-space placeholder and marks it free,
                        // so the next option tap can fill it again.
                        if (!currentItem.isAnswered() && tv.getText().length() > 0) {
                            tv.setText("  ");
                            tv.setTextColor(getResources().getColor(ColorIds.blankText));
                            selectedFlags.set((int) tv.getTag(), Boolean.FALSE);
                        }
                    }
                });
                // Slots are added in order, so child i is the slot for answerWords[i]. Reset and
                // submit depend on this order.
                answerFlow.addView(tv);

                // Repeated words get one option chip. Chips are never used up, so one chip can
                // fill every slot where its word belongs.
                if (!tmpList.contains(answerWords[i])) {
                    tmpList.add(answerWords[i]);
                }

            }

            String[] sortedAnswerWords = tmpList.toArray(new String[]{});
            // Natural String order puts uppercase first: [I, am, a, boy] becomes [I, a, am, boy].
            // The chips never show the answer order.
            Arrays.sort(sortedAnswerWords);

            for (int i = 0; i < sortedAnswerWords.length; i++) {
                //构建显示选项
                TextView textView = new TextView(getContext());
                // This tag is the index in the sorted array. The click handler reads the chip's
                // text, not the tag.
                textView.setTag(i);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setHeight(DensityUtil2.dpToPx(getContext(), 38));
                textView.setTextSize(8);
                textView.setText(sortedAnswerWords[i]);

                LinearLayout.LayoutParams textSelectedLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textSelectedLayoutParams.setMargins(DensityUtil2.dpToPx(getContext(), 4), DensityUtil2.dpToPx(getContext(), 4), DensityUtil2.dpToPx(getContext(), 4), DensityUtil2.dpToPx(getContext(), 4));
                textView.setLayoutParams(textSelectedLayoutParams);

                textView.setBackgroundResource(BackgroundIds.optionBackground);

                textView.setGravity(Gravity.CENTER);
                textView.setMinWidth(DensityUtil2.dpToPx(getContext(), 50));
                textView.setMinHeight(DensityUtil2.dpToPx(getContext(), 38));
                textView.setPadding(DensityUtil2.dpToPx(getContext(), 4), 0, DensityUtil2.dpToPx(getContext(), 4), 0);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!currentItem.isAnswered()) {
                            // Scans from the left and fills only the first slot whose flag is
                            // false. If every slot is full, the tap does nothing.
                            for (int i = 0; i < selectedFlags.size(); i++) {
                                //选择空位放置选项
                                if (selectedFlags.get(i) == false) {
                                    ((TextView) answerFlow.getChildAt(i)).setText(textView.getText());
                                    selectedFlags.set(i, true);
                                    break;
                                }
                            }
                        }
                    }
                });
                optionFlow.addView(textView);
            }
        } else {
            // The answered view shows the full answer at once. It is not hidden on a timer as it
            // is after the answer button.
            hintText.setText(correctAnswer);
            hintText.setVisibility(View.VISIBLE);
            // The saved answer comes from the submit handler's join with "^", so index i lines up
            // with answerWords[i] for colouring.
            String[] userAnswerWords = currentItem.getUserAnswer().split("\\^");
            for (int i = 0; i < answerWords.length; i++) {
                //显示已作答的空位flow
                TextView tv = new TextView(getActivity());
                tv.setHeight(DensityUtil2.dpToPx(getContext(), 40));
                tv.setTextSize(10);
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvLp.setMargins(5, 0, 5, 0);
                tv.setLayoutParams(tvLp);

                tv.setBackgroundResource(DrawableIds.blankSlot);
                tv.setPadding(0, 0, 0, 5);
                tv.setMinHeight(DensityUtil2.dpToPx(getContext(), 50));
                tv.setTag(i);
                tv.setText(userAnswerWords[i]);
                // Each word is checked against the expected word at the same position and coloured
                // right or wrong.
                if (userAnswerWords[i].equals(answerWords[i])) {
                    tv.setTextColor(getResources().getColor(ColorIds.rightText));
                } else {
                    tv.setTextColor(getResources().getColor(ColorIds.wrongText));
                }

                answerFlow.addView(tv);
            }
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView() {
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After submission the coloured slots stay as they are. Reset only applies while
                // the item is still open.
                if (currentItem.isAnswered()) {
                    return;
                }
                // Every slot goes back to the placeholder and every flag to false, which undoes
                // all taps in one step.
                for (int i = 0; i < answerWords.length; i++) {
                    selectedFlags.set(i, Boolean.FALSE);
                    TextView tv = ((TextView) answerFlow.getChildAt(i));
                    tv.setText("  ");
                    tv.setTextColor(getResources().getColor(ColorIds.blankText));
                }
            }
        });

        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the answer even before submission and does not change the item's state.
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(WordOrderFragment.this.correctAnswer);
                // Hides the hint after 3000 ms on the main-thread handler. The binding check
                // covers a view destroyed within that delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // the view may already be destroyed
                        if (binding == null) {
                            return;
                        }
                        hintText.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem.isAnswered()) {
                    return;
                }

                //检查答题是否完整
                for (int i = 0; i < selectedFlags.size(); i++) {
                    if (selectedFlags.get(i) == false) {
                        ToastUtil.show("还未完成！");
                        return;
                    }
                }

                // Set before grading, so every other handler ignores taps from this point on.
                currentItem.setAnswered(true);

                //检查答案对错
                boolean correct = true;
                StringBuilder userAnswer = new StringBuilder();
                for (int i = 0; i < answerWords.length; i++) {
                    TextView tv = (TextView) answerFlow.getChildAt(i);
                    // Joins with "^" and no trailing separator, the format initData splits on when
                    // it redraws the answered item.
                    if (i < answerWords.length - 1) {
                        userAnswer.append(tv.getText().toString()).append("^");
                    } else {
                        userAnswer.append(tv.getText().toString());
                    }
                    // Compares slot text with the word at the same position. One mismatch marks
                    // the whole answer wrong, but the loop keeps going so every slot gets
                    // coloured.
                    if (!tv.getText().equals(answerWords[i])) {
                        tv.setTextColor(getResources().getColor(ColorIds.wrongText));
                        correct = false;
                    } else {
                        tv.setTextColor(getResources().getColor(ColorIds.rightText));
                    }
                }
                currentItem.setUserAnswer(userAnswer.toString());
                if (correct) {
                    currentItem.setCorrect(true);
                    playRightAudio();
                } else {
                    currentItem.setCorrect(false);
                    playErrorAudio();
                }

                hintText.setText(correctAnswer);
                hintText.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hint, prompt, button and flow fields come from this binding. initData and initView
        // use them, so this method must run first.
        binding = FlowPanelBinding.inflate(inflater, container, false);
        resetButton = binding.firstButton;
        answerButton = binding.thirdButton;
        submitButton = binding.secondButton;
        promptText = binding.secondLabel;
        hintText = binding.firstLabel;
        answerFlow = binding.secondFlow;
        optionFlow = binding.firstFlow;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding tells the delayed hint task that the view is gone.
        binding = null;
    }
}
