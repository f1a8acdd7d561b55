/*
 * Builds one matching page: setData stores the list and index, then initData reads that exercise
 * and adds one row per item line and the word tiles, and setListener wires reset, the timed hint
 * and submission. items, answers and slots are shared by index across these steps. The binding
 * exists from onCreateView until onDestroyView, and the delayed hint task checks it for null.
 */
package cloze;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import gallerio.TagPageBinding;
import app.cloze.Exercise;
import app.resources3.BackgroundIds;
import app.resources3.ColorIds;
import app.resources3.DrawableIds;

import com.nordetor.dmgzyy.util.DensityUtil2;
import com.nordetor.dmgzyy.view.ToastUtil;
import com.nordetor.dmgzyy.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Type 5, matching: one row per item line (options, CRLF-separated), each with a slot for its
 * partner. The partners are the "^"-separated answer, in item order; they are offered as sorted
 * tiles, and a tapped tile fills the first empty slot. The user answer is "^"-joined like the
 * answer; once answered, the page shows it coloured per row with the right pairs below.
 */
public class MatchFragment extends BaseFragment {
    /**
     * setData must run before initData, which reads dataList at ex_index.
     */
    public ArrayList dataList;
    public Exercise currentItem;
    public TagPageBinding binding;
    /**
     * items, answers and slots line up by index. answers can be longer than items, and its extra
     * words still become tiles without a slot.
     */
    public String[] items, answers;
    public TextView[] slots;

    public void setData(ArrayList items, int ex_index) {
        dataList = items;
        this.ex_index = ex_index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TagPageBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void initData() {
        currentItem = (Exercise) dataList.get(ex_index);
        binding.countText.setText(currentItem.getQuestion());
        // split without a limit drops trailing empty answers, so "A^B^" yields two answers.
        items = currentItem.getOptions().split("\r\n");
        answers = currentItem.getAnswers().split("\\^");
        // This check keeps answers[i] valid for every row. With three item lines and two answers,
        // the toast shows and no rows or tiles are built.
        if (answers.length < items.length) {
            ToastUtil.showMessage("数据初始化失败!");
            return;
        }
        // The -1 limit keeps trailing empty entries, so "A^^" gives three entries and an empty
        // slot stays empty at its own position. The length check covers a shorter saved answer,
        // such as "" giving one entry.
        String[] given = currentItem.getUserAnswer().split("\\^", -1);
        StringBuilder pairs = new StringBuilder();
        slots = new TextView[items.length];
        for (int i = 0; i < items.length; i++) {
            // Builds "item - answer" lines. For example, items cat and dog with answers A and B
            // give "cat - A\ndog - B".
            pairs.append(i > 0 ? "\n" : "").append(items[i]).append(" - ").append(answers[i]);
            LinearLayout row = new LinearLayout(getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView item = new TextView(getContext());
            item.setText(items[i]);
            // Width 0 with weight 1 gives the item text the rest of the row, and the slot keeps
            // its minimum width.
            item.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(item);
            TextView slot = slots[i] = new TextView(getContext());
            slot.setMinWidth(DensityUtil2.toPixels(getContext(), 100));
            slot.setMinHeight(DensityUtil2.toPixels(getContext(), 38));
            slot.setGravity(Gravity.CENTER);
            slot.setBackgroundResource(DrawableIds.answer_blank_shape);
            slot.setTextColor(getResources().getColor(ColorIds.colorDefault));
            if (currentItem.isAnswered()) {
                slot.setText(i < given.length ? given[i] : "");
                // The comparison is exact and case-sensitive.
                slot.setTextColor(getResources().getColor(answers[i].equals(slot.getText().toString()) ? ColorIds.colorCorrect : ColorIds.colorWrong));
            }
            // Tapping a filled slot empties it and gives its tile back.
            slot.setOnClickListener(v -> {
                // Once answered, slots are locked, and an empty slot has no tile to give back.
                if (currentItem.isAnswered() || slot.getText().length() == 0) return;
                for (int t = 0; t < binding.tagFlowLayout.getChildCount(); t++) {
                    TextView tile = (TextView) binding.tagFlowLayout.getChildAt(t);
                    // Only a hidden tile with the same text is restored, and break restores just
                    // one when several tiles share a word.
                    if (tile.getVisibility() == View.GONE && tile.getText().toString().equals(slot.getText().toString())) {
                        tile.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                slot.setText("");
            });
            row.addView(slot);
            binding.historyFlowLayout.addView(row);
        }
        binding.hintText.setText(pairs);
        // Answered pages stop here, so no tiles are built and the right pairs stay visible.
        if (currentItem.isAnswered()) {
            binding.hintText.setVisibility(View.VISIBLE);
            return;
        }
        // The clone is sorted, so answers keeps item order for checking. Sorting uses String
        // order, so uppercase words come before lowercase ones.
        String[] tiles = answers.clone();
        Arrays.sort(tiles);
        for (String word : tiles) {
            TextView tile = new TextView(getContext());
            tile.setText(word);
            tile.setTextColor(0xFFFFFFFF);
            tile.setGravity(Gravity.CENTER);
            tile.setMinWidth(DensityUtil2.toPixels(getContext(), 50));
            tile.setMinHeight(DensityUtil2.toPixels(getContext(), 38));
            tile.setPadding(DensityUtil2.toPixels(getContext(), 4), 0, DensityUtil2.toPixels(getContext(), 4), 0);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, unlike the sizes above, which are converted from dp.
            params.setMargins(8, 8, 8, 8);
            tile.setLayoutParams(params);
            tile.setBackgroundResource(BackgroundIds.option_shape_2);
            tile.setOnClickListener(v -> {
                // Slots fill in row order. When every slot is full, the tap does nothing and the
                // tile stays visible.
                for (TextView slot : slots)
                    if (slot.getText().length() == 0) {
                        slot.setText(word);
                        tile.setVisibility(View.GONE);
                        return;
                    }
            });
            binding.tagFlowLayout.addView(tile);
        }
    }

    @Override
    public void setListener() {
        binding.backButton.setOnClickListener(v -> {
            // Reset empties every slot and shows every tile again, but only before the exercise is
            // answered.
            if (currentItem.isAnswered()) return;
            for (TextView slot : slots) slot.setText("");
            for (int t = 0; t < binding.tagFlowLayout.getChildCount(); t++) binding.tagFlowLayout.getChildAt(t).setVisibility(View.VISIBLE);
        });
        // The right pairs show for 3 s.
        binding.clearButton.setOnClickListener(v -> {
            binding.hintText.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> {
                // After 3000 ms the hint hides again, unless the view was destroyed or the
                // exercise was answered in the meantime.
                if (binding != null && !currentItem.isAnswered()) binding.hintText.setVisibility(View.GONE);
            }, 3000);
        });
        binding.searchButton.setOnClickListener(v -> {
            if (currentItem.isAnswered()) return;
            StringBuilder userAnswer = new StringBuilder();
            boolean right = true;
            // An empty slot stops submission before anything is stored. Otherwise the texts are
            // joined with "^", giving for example "A^B", and right stays true only if every slot
            // equals its answer.
            for (int i = 0; i < slots.length; i++) {
                String text = slots[i].getText().toString();
                if (text.isEmpty()) {
                    ToastUtil.showMessage("未作答完毕！");
                    return;
                }
                userAnswer.append(i > 0 ? "^" : "").append(text);
                right &= text.equals(answers[i]);
            }
            currentItem.setUserAnswer(userAnswer.toString());
            currentItem.setCorrect(right);
            // setSubmitted sets the answered flag, which locks the slots and reset from now on.
            currentItem.setSubmitted(true);
            // Each slot is recoloured on its own, so a wrong exercise still shows which rows were
            // right.
            for (int i = 0; i < slots.length; i++)
                slots[i].setTextColor(getResources().getColor(slots[i].getText().toString().equals(answers[i]) ? ColorIds.colorCorrect : ColorIds.colorWrong));
            binding.hintText.setVisibility(View.VISIBLE);
            if (right) playRightAudio(); else playErrorAudio();
        });
    }
}
