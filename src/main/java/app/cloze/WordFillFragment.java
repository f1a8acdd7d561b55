/*
 * Runs one fill-in-the-word exercise: the exercise's word is cut into tokens, each token gets a
 * blank answer slot, and the distinct tokens are offered in sorted order as tappable options.
 * setData must supply the list and index, and onCreateView must bind the views, before initData
 * builds the slots. The handlers from setListener then read the currentItem, characters and
 * matchFlags that initData leaves behind. Slot i is both flag i in matchFlags and child i of
 * answerLayout. In preview mode the stored user answer is shown already graded, and nothing can be
 * edited.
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

import gallerio.TagPageBinding;

import com.nordetor.dmgzyy.util.DensityUtil2;
import com.nordetor.dmgzyy.view.ToastUtil;
import com.nordetor.dmgzyy.view.fragment.BaseFragment;
import com.zhy.view.flowlayout.FlowLayout;

import app.resources3.BackgroundIds;
import app.resources3.ColorIds;
import app.resources3.DrawableIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WordFillFragment extends BaseFragment {

    /**
     * Raw list of exercises; initData casts the entry at the chosen index to Exercise.
     */
    public ArrayList dataList;
    public Exercise currentItem;

    public TagPageBinding binding;

    public FlowLayout answerLayout, optionLayout;
    public Button clearButton, submitButton, hintButton;
    public TextView titleText, hintView;

    /**
     * The full word, shown on a hint tap, after a submit, and always in preview mode.
     */
    public String hintText;

    /**
     * The tokens that answers are checked against; their count fixes how many answer slots exist
     * and how many parts a stored answer has.
     */
    public String[] characters;

    // One flag per answer slot: true once the slot holds a chosen option
    public List matchFlags;

    /**
     * Only stores the list and index and touches no views, so it has to run before initData reads
     * them.
     */
    public void setData(ArrayList ziKuList, int subQuestionIndex) {
        dataList = ziKuList;
        ex_index = subQuestionIndex;
    }


    @Override
    public void initData() {
        currentItem = (Exercise) dataList.get(ex_index);
        titleText.setText(currentItem.getQuestion());
        hintText = currentItem.getWord();

        // A word with spaces is split into words, and any other word into single chars. For
        // example, "ab c" gives ["ab","c"] and "cat" gives ["c","a","t"].
        if (currentItem.getWord().contains(" "))
            characters = currentItem.getWord().split(" ");
        else {
            characters = new String[currentItem.getWord().length()];
            for (int i = 0; i < currentItem.getWord().length(); i++)
                characters[i] = currentItem.getWord().substring(i, i + 1);
        }
        // Recreated on each initData call, so its flags start out empty.
        matchFlags = new ArrayList<>();
        List<String> optionCharrList = new ArrayList<>();
        if (!currentItem.isPreview()) {

            // Builds one empty slot per token, with a false flag at the same index, and gathers
            // the distinct tokens for the options as it goes.
            for (int i = 0; i < characters.length; i++) {
                matchFlags.add(i, false);
                TextView answerItemTextView = new TextView(getActivity());
                answerItemTextView.setTextColor(getResources().getColor(ColorIds.colorDefault));
                answerItemTextView.setHeight(DensityUtil2.toPixels(getContext(), 38));
                answerItemTextView.setTextSize(7);
                answerItemTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                LinearLayout.LayoutParams answerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                answerLayoutParams.setMargins(5, 0, 5, 0);
                answerItemTextView.setLayoutParams(answerLayoutParams);
                answerItemTextView.setBackgroundResource(DrawableIds.answer_blank_shape);
                answerItemTextView.setPadding(0, 0, 0, 5);
                answerItemTextView.setMinHeight(DensityUtil2.toPixels(getContext(), 38));
                // The tag is the slot's index, which the click handler uses to find its own flag.
                answerItemTextView.setTag(i);
                // The same two-space placeholder is written back whenever a slot is cleared.
                answerItemTextView.setText("  ");
                answerLayout.addView(answerItemTextView);
                answerItemTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a slot empties it and drops its flag. Option taps fill the
                        // lowest empty slot, so after slots 0–2 are filled and slot 1 is tapped,
                        // the next option goes into slot 1.
                        if (!currentItem.isPreview() && answerItemTextView.getText().length() > 0) {
                            answerItemTextView.setText("  ");
                            answerItemTextView.setTextColor(getResources().getColor(ColorIds.colorDefault));
                            matchFlags.set((int) answerItemTextView.getTag(), false);
                        }
                    }
                });

                // A token that repeats yields one option only; that option can be tapped once for
                // each slot it has to fill.
                if (!optionCharrList.contains(characters[i])) {
                    optionCharrList.add(characters[i]);
                }
            }


            // The options are shown sorted rather than in word order, so their position does not
            // give the answer away. For example, "banana" has tokens b,a,n,a,n,a, giving options
            // a, b, n.
            String[] words = optionCharrList.toArray(new String[0]);
            Arrays.sort(words);

            for (int i = 0; i < words.length; i++) {
                TextView answerOptionTextView = new TextView(getContext());
                answerOptionTextView.setTag(i);
                answerOptionTextView.setTextColor(Color.parseColor("#ffffff"));
                answerOptionTextView.setHeight(DensityUtil2.toPixels(getContext(), 38));
                answerOptionTextView.setTextSize(8);
                answerOptionTextView.setText(words[i]);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DensityUtil2.toPixels(getContext(), 4), DensityUtil2.toPixels(getContext(), 4), DensityUtil2.toPixels(getContext(), 4), DensityUtil2.toPixels(getContext(), 4));
                answerOptionTextView.setLayoutParams(layoutParams);
                answerOptionTextView.setBackgroundResource(BackgroundIds.option_shape_2);
                answerOptionTextView.setGravity(Gravity.CENTER);
                answerOptionTextView.setMinWidth(DensityUtil2.toPixels(getContext(), 50));
                answerOptionTextView.setMinHeight(DensityUtil2.toPixels(getContext(), 38));
                answerOptionTextView.setPadding(DensityUtil2.toPixels(getContext(), 4), 0, DensityUtil2.toPixels(getContext(), 4), 0);

                // Puts the chosen option into the first empty answer slot
                answerOptionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!currentItem.isPreview()) {
                            // Scans from slot 0 and stops at the first false flag. When every flag
                            // is true, a tap changes nothing.
                            for (int i = 0; i < matchFlags.size(); i++) {
                                if (!(boolean) matchFlags.get(i)) {
                                    TextView textView = (TextView) answerLayout.getChildAt(i);
                                    textView.setText(answerOptionTextView.getText());
                                    matchFlags.set(i, true);
                                    break;
                                }
                            }
                        }
                    }
                });
                optionLayout.addView(answerOptionTextView);

            }
        } else {

            // Preview mode shows the answer at once and adds no click handlers anywhere.
            hintView.setText(hintText);
            hintView.setVisibility(View.VISIBLE);

            String answer = currentItem.getUserAnswer();
            // Stored answers join the slot texts with "^" (see the submit handler). The array
            // needs at least as many parts as there are tokens, and String.split drops trailing
            // empty parts, so an empty last slot would leave it short.
            String[] userAnsArr = answer.split("\\^");

            for (int i = 0; i < characters.length; i++) {
                TextView answerItemTextView = new TextView(getActivity());
                answerItemTextView.setTextColor(getResources().getColor(ColorIds.colorDefault));
                answerItemTextView.setHeight(DensityUtil2.toPixels(getContext(), 40));
                answerItemTextView.setTextSize(10);
                answerItemTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                LinearLayout.LayoutParams answerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                answerLayoutParams.setMargins(5, 0, 5, 0);
                answerItemTextView.setLayoutParams(answerLayoutParams);
                answerItemTextView.setBackgroundResource(DrawableIds.answer_blank_shape);
                answerItemTextView.setPadding(0, 0, 0, 5);
                answerItemTextView.setMinHeight(DensityUtil2.toPixels(getContext(), 50));
                answerItemTextView.setTag(i);
                answerItemTextView.setText(userAnsArr[i]);
                // Each slot is graded on its own by exact string match with the token at the same
                // index. For example, "c^o^t" against c,a,t colours only the middle slot as wrong.
                if (userAnsArr[i].equals(characters[i])) {
                    answerItemTextView.setTextColor(getResources().getColor(ColorIds.colorCorrect));
                } else {
                    answerItemTextView.setTextColor(getResources().getColor(ColorIds.colorWrong));
                }
                answerLayout.addView(answerItemTextView);
                if (!optionCharrList.contains(characters[i])) {
                    optionCharrList.add(characters[i]);
                }
            }

            String[] sourceStrArray = optionCharrList.toArray(new String[0]);
            Arrays.sort(sourceStrArray);
            // These option views get no listener, so in preview they only show which tokens were
            // available.
            for (int i = 0; i < sourceStrArray.length; i++) {

                TextView optionItemTextView = new TextView(getContext());
                optionItemTextView.setTag(i);
                optionItemTextView.setTextColor(Color.parseColor("#ffffff"));
                optionItemTextView.setHeight(DensityUtil2.toPixels(getContext(), 38));
                optionItemTextView.setTextSize(8);
                optionItemTextView.setText(sourceStrArray[i]);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DensityUtil2.toPixels(getContext(), 4), DensityUtil2.toPixels(getContext(), 4), DensityUtil2.toPixels(getContext(), 4), DensityUtil2.toPixels(getContext(), 4));
                optionItemTextView.setLayoutParams(layoutParams);
                optionItemTextView.setBackgroundResource(BackgroundIds.option_shape_2);
                optionItemTextView.setGravity(Gravity.CENTER);
                optionItemTextView.setMinWidth(DensityUtil2.toPixels(getContext(), 50));
                optionItemTextView.setMinHeight(DensityUtil2.toPixels(getContext(), 38));
                optionItemTextView.setPadding(DensityUtil2.toPixels(getContext(), 4), 0, DensityUtil2.toPixels(getContext(), 4), 0);

                optionLayout.addView(optionItemTextView);
            }
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are cached in fields, so that the handlers and initData do not have to go
        // through binding. The pairing of binding members to fields is what decides which button
        // does what.
        binding = TagPageBinding.inflate(inflater, container, false);
        clearButton = binding.backButton;
        hintButton = binding.clearButton;
        submitButton = binding.searchButton;
        titleText = binding.countText;
        hintView = binding.hintText;
        answerLayout = binding.historyFlowLayout;
        optionLayout = binding.tagFlowLayout;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The delayed hint runnable checks for this null, so that it skips hiding the hint once
        // the view has been destroyed.
        binding = null;
    }

    @Override
    public void setListener() {
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(hintText);
                // The hint hides itself 3000 ms after each tap. Taps close together each post
                // their own hide.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (binding == null) {
                            return;
                        }
                        hintView.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentItem.isPreview()) {
                    // Resets every slot and flag in one pass. Nothing happens in preview mode.
                    for (int i = 0; i < characters.length; i++) {
                        matchFlags.set(i, false);
                        TextView textView = (TextView) answerLayout.getChildAt(i);
                        textView.setText("  ");
                        textView.setTextColor(getResources().getColor(ColorIds.colorDefault));
                    }
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentItem.isPreview()) {
                    // Submitting is refused with a toast while any slot is still empty, and in
                    // that case nothing is marked or stored.
                    for (int i = 0; i < matchFlags.size(); i++) {
                        if (!(boolean) matchFlags.get(i)) {
                            ToastUtil.showToast("还未完成！");
                            return;
                        }
                    }
                    // The item is marked submitted before grading. Because every slot is filled by
                    // this point, grading always finishes and stores an answer.
                    currentItem.setSubmitted(true);
                    boolean isRight = true;
                    StringBuilder userAnswerSb = new StringBuilder();
                    // Joins the slot texts with "^" between them and none after the last. For
                    // example, slots c, a, t give "c^a^t", the format the preview branch splits
                    // again.
                    for (int i = 0; i < characters.length; i++) {
                        TextView textView = (TextView) answerLayout.getChildAt(i);
                        if (i < characters.length - 1) {
                            userAnswerSb.append(textView.getText().toString());
                            userAnswerSb.append("^");
                        } else
                            userAnswerSb.append(textView.getText().toString());

                        // One wrong slot makes the whole answer wrong, but the loop still goes on,
                        // so that every slot gets its own colour.
                        if (!textView.getText().equals(characters[i])) {
                            isRight = false;
                            textView.setTextColor(getResources().getColor(ColorIds.colorWrong));
                        } else {
                            textView.setTextColor(getResources().getColor(ColorIds.colorCorrect));
                        }
                    }
                    currentItem.setUserAnswer(userAnswerSb.toString());
                    // The overall result is stored on the exercise, and the matching sound is
                    // played.
                    if (isRight) {
                        currentItem.setCorrect(true);
                        playRightAudio();
                    } else {
                        currentItem.setCorrect(false);
                        playErrorAudio();
                    }
                    // The correct word is shown after every submit and stays visible, with no
                    // timed hide.
                    hintView.setText(hintText);
                    hintView.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
