/*
 * Runs a picture-matching exercise: each grid row shows a picture and a blank, and the learner
 * long-presses tiles in a flow layout and drags them onto blanks. setExercises picks the exercise,
 * onCreateView binds the views, initData splits the exercise's caret-separated answers and
 * CRLF-separated prompts into AnswerItem rows for BlankAdapter, and setListener wires retry and
 * submit. In image mode the rows show saved answers coloured against the correct ones and no tiles
 * are built. Tiles, answerItems and the adapter share state: dropping a tile hides it and writes
 * its text into the row's AnswerItem, and retry or a replacing drop shows it again.
 */
package cloze;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gallerio.FlowGridButtonsBinding;
import app.cloze.Exercise;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.util.DensityUtil2;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.MyGridView;
import com.nordetor.dmgzyy.view.ToastUtil;
import com.nordetor.dmgzyy.view.fragment.BaseFragment;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageMatchFragment extends BaseFragment {
    /**
     * The list handed in by setExercises; initData reads the entry at ex_index, so setExercises
     * must be called before the view is built.
     */
    public ArrayList exercises;
    /**
     * One entry per blank, in the order of the exercise's answers; null until initData takes one
     * of its building branches.
     */
    public ArrayList<AnswerItem> answerItems;

    public ImageOptions imageOptions;
    public Button retryButton, submitButton;
    public FlowLayout flowLayout;
    public MyGridView answerGrid;
    /**
     * The tile last long-pressed; the drop handler hides it, so it has to be the tile the drag
     * began from.
     */
    public TextView selectedBlank;
    public Exercise currentExercise;
    public BlankAdapter adapter;
    public FlowGridButtonsBinding binding;

    /**
     * Only stores the list and index; no view work happens here.
     */
    public void setExercises(ArrayList exercise, int ex_index) {
        this.exercises = exercise;
        this.ex_index = ex_index;
    }

    @Override
    public void initData() {

        // Pictures load at 120dp square with 5dp corners, and the placeholder shows while loading
        // and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(ResourceIds.DrawableIds.placeholderImage)
                .setFailureDrawableId(ResourceIds.DrawableIds.placeholderImage)
                .build();
        currentExercise = (Exercise) exercises.get(ex_index);
        // Two splits of the same answers: prompts keeps answer order and gives each blank its
        // correct answer, while prompts1 is sorted so tiles appear alphabetically, e.g. "sun^cat"
        // gives blanks expecting "sun","cat" but tiles "cat","sun".
        String[] prompts1 = currentExercise.getAnswers().split("\\^");
        final String[] prompts = currentExercise.getAnswers().split("\\^");
        Arrays.sort(prompts1);
        final List<String> answers1 = Arrays.asList(prompts1);

        // One prompt per line; each prompt also names its row's picture file in BlankAdapter.
        String[] prompts2 = currentExercise.getPrompts().split("\r\n");
        if (currentExercise.isImageMode()) {
            // 从 currentExercise 中获取答案和提示
            answerItems = new ArrayList<>();
            // Saved answers and prompts are read at the answer's position, so prompts2 and
            // userAnswers need at least as many entries as prompts.
            String[] userAnswers = currentExercise.getUserAnswers().split("\\^");
            for (int i = 0; i < prompts.length; i++) {
                AnswerItem answerItem = new AnswerItem();
                answerItem.setPrompt(prompts2[i]);
                answerItem.setUserAnswer(userAnswers[i]);
                answerItem.setCorrectAnswer(prompts[i]);
                answerItems.add(answerItem);
            }
            // 创建并设置适配器
            ArrayList imageUrls = new ArrayList();
            // Picture URLs, one per line, matched to rows by position; the list stays empty when
            // itemsurl is empty.
            if (!TextUtils.isEmpty(currentExercise.itemsurl)) {
                String[] ChinesePromptArrays = currentExercise.itemsurl.split("\r\n");
                Collections.addAll(imageUrls, ChinesePromptArrays);
            }

            adapter = new BlankAdapter(getContext(), answerItems, imageUrls);
            answerGrid.setAdapter(adapter);
        } else {
            // Rows and tiles are built only when every answer has its prompt line.
            if (prompts.length == prompts2.length) {
                // 初始化 answerItems
                // 从 currentExercise 中获取答案和提示
                answerItems = new ArrayList<>();
                for (int i = 0; i < prompts.length; i++) {
                    AnswerItem answerItem = new AnswerItem();
                    answerItem.setPrompt(prompts2[i]);
                    // An empty string marks an unanswered blank; submit checks for it.
                    answerItem.setUserAnswer("");
                    answerItem.setCorrectAnswer(prompts[i]);
                    answerItems.add(answerItem);

                }
                for (int i = 0; i < answers1.size(); i++) {
                    TextView btn = new TextView(getContext());
                    // The tag carries the answer text; the drag payload and the tile-restore
                    // search in the drop handler both read it, and duplicate answers get equal
                    // tags.
                    btn.setTag(answers1.get(i));
                    btn.setTextColor(Color.parseColor("#ffffff"));
                    btn.setHeight(DensityUtil2.dip2px(getContext(), 38));
                    btn.setTextSize(7);
                    btn.setText(answers1.get(i));
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DensityUtil2.dip2px(getContext(), 4), DensityUtil2.dip2px(getContext(), 5), DensityUtil2.dip2px(getContext(), 4), DensityUtil2.dip2px(getContext(), 4));
                    btn.setLayoutParams(params);
                    btn.setBackgroundResource(ResourceIds.DrawableIds2.itemBackground);
                    btn.setGravity(Gravity.CENTER);
                    btn.setMinWidth(DensityUtil2.dip2px(getContext(), 50));
                    btn.setMinHeight(DensityUtil2.dip2px(getContext(), 38));
                    btn.setPadding(DensityUtil2.dip2px(getContext(), 4), 0, DensityUtil2.dip2px(getContext(), 4), 0);

                    btn.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Recorded before the drag starts so ACTION_DROP can hide this tile.
                            selectedBlank = (TextView) v;
                            ClipData.Item item = new ClipData.Item((String) v.getTag());
                            String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                            ClipData data = new ClipData("", mimeTypes, item);
                            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                            // Local state is null; the blank learns the text only from the
                            // ClipData.
                            v.startDrag(data, shadowBuilder, null, 0);
                            return true;
                        }
                    });
                    flowLayout.addView(btn);
                }
                ArrayList imageUrls = new ArrayList();
                if (!TextUtils.isEmpty(currentExercise.itemsurl)) {
                    String[] ChinesePromptArrays = currentExercise.itemsurl.split("\r\n");
                    Collections.addAll(imageUrls, ChinesePromptArrays);
                }
                adapter = new BlankAdapter(getContext(), answerItems, imageUrls);
                answerGrid.setAdapter(adapter);
            } else {
                // Reached when the answer and prompt line counts differ; no tiles or grid are
                // built.
                ToastUtil.showMessage("数据初始化失败!");
            }
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views come from the binding, not xUtils injection; initData and setListener read
        // flowLayout, answerGrid and the buttons, so they depend on this having run.
        binding = FlowGridButtonsBinding.inflate(inflater, container, false);

        flowLayout = binding.flowLayout;
        answerGrid = binding.gridView;

        retryButton = binding.button;
        submitButton = binding.button1;

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void setListener() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry acts only outside image mode. Tiles and answerItems are built from the
                // same count, so index i clears one blank per tile; every tile shows again and
                // every blank empties.
                if (!currentExercise.isImageMode()) {
                    for (int i = 0; i < flowLayout.getChildCount(); i++) {
                        flowLayout.getChildAt(i).setVisibility(View.VISIBLE);
                        answerItems.get(i).setUserAnswer("");
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentExercise.isImageMode()) {
                    // Submit refuses while any blank is still "", leaving the exercise
                    // unsubmitted.
                    boolean allAnswered = true;
                    for (int i1 = 0; i1 < answerItems.size(); i1++) {
                        if (answerItems.get(i1).getUserAnswer().equals("")) {
                            allAnswered = false;
                        }
                    }
                    if (allAnswered == false) {
                        ToastUtil.showMessage("未作答完毕！");
                        return;
                    }
                    // Marked submitted only once all blanks are filled, before grading.
                    currentExercise.setSubmitted(true);
                    StringBuilder st = new StringBuilder();
                    boolean allRight = true;
                    // Joins answers with "^" and no trailing caret, the format initData splits in
                    // image mode, and compares each blank with its correct answer by position.
                    // E.g. filled "cat","dog" against "cat","sun" gives "cat^dog", result false
                    // and the error sound.
                    for (int ui = 0; ui < answerItems.size(); ui++) {
                        if (ui < answerItems.size() - 1) {
                            st.append(answerItems.get(ui).getUserAnswer());
                            st.append("^");
                        } else {
                            st.append(answerItems.get(ui).getUserAnswer());
                        }
                        if (!answerItems.get(ui).getUserAnswer().equals(answerItems.get(ui).getCorrectAnswer())) {
                            allRight = false;
                        }
                    }
                    currentExercise.setUserAnswers(st.toString());
                    if (allRight == false) {
                        playErrorAudio();
                        currentExercise.setResult(false);
                    } else {
                        currentExercise.setResult(true);
                        playRightAudio();
                    }
                    // Redraw after grading; outside image mode rows keep black text and hidden
                    // hints.
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Caches a row's three views in the row's tag so reused rows skip findViewById.
     */
    public static class BlankViewHolder {
        public TextView answerText;
        public TextView hintText;
        public ImageView imageView;

        public BlankViewHolder(TextView answer, TextView hint, ImageView imageView) {
            this.answerText = answer;
            this.hintText = hint;
            this.imageView = imageView;
        }
    }

    /**
     * One blank: prompt is its prompt line, userAnswer the dropped tile's text ("" while empty),
     * correctAnswer the answer at the same position.
     */
    public static class AnswerItem {
        public String prompt;
        public String userAnswer;
        public String correctAnswer;

        public AnswerItem() {
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        public String getPrompt() {
            return prompt;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public String getCorrectAnswer() {
            return correctAnswer;
        }

        public void setCorrectAnswer(String correctAnswer) {
            this.correctAnswer = correctAnswer;
        }
    }


    /**
     * Rows come from answerItems through the base class's datas, and pictures from imageUrls at
     * the same position.
     */
    public class BlankAdapter extends BaseListAdapter {
        public final ArrayList imageUrls;

        public BlankAdapter(Context context, ArrayList data, ArrayList imageUrl) {
            super(context, data);
            this.imageUrls = imageUrl;
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as id, since rows are fixed for the exercise.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BlankViewHolder holder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        ResourceIds.LayoutRes.blankItemLayout,
                        parent,
                        false
                );
                ImageView imageView = (ImageView) convertView.findViewById(ResourceIds.AppResourceIds.imageId);
                TextView answerText = (TextView) convertView.findViewById(ResourceIds.AppResourceIds.answerId);
                TextView hintText = (TextView) convertView.findViewById(ResourceIds.AppResourceIds.hintId);
                holder = new BlankViewHolder(answerText, hintText, imageView);
                convertView.setTag(holder);
            } else {
                holder = (BlankViewHolder) convertView.getTag();
            }
            AnswerItem item = (AnswerItem) datas.get(position);
            holder.answerText.setText(item.getUserAnswer());
            holder.hintText.setText(item.getCorrectAnswer());
            // The picture is looked for first in local files named by user id and prompt, e.g.
            // user 12 and prompt "p1" gives fileDir + "12_p1"; when absent, the proxy URL of the
            // row's picture URL with the prompt as filename is loaded, so imageUrls needs an entry
            // for that position.
            String fileLocalPath = MyApplication.fileDir + myuser.userId+"_"+item.getPrompt();

            if (!new File(fileLocalPath).exists()) {
                String proxyUrl = MyApplication.getProxy().getProxyUrl(imageUrls.get(position)+ "&filename=" + item.getPrompt());
                fileLocalPath = proxyUrl;
            }
            x.image().bind(holder.imageView, fileLocalPath, imageOptions,null);

            if (currentExercise.isImageMode()) {
                // Colours only when both answers are present: the correct colour on an exact
                // match, the wrong colour otherwise; the hint shows the correct answer.
                if (!TextUtils.isEmpty(item.getUserAnswer()) && !TextUtils.isEmpty(item.getCorrectAnswer())) {
                    if (item.getUserAnswer().equals(item.getCorrectAnswer())) {
                        holder.answerText.setTextColor(getResources().getColor(ResourceIds.ColorResourceIds.correctColor));
                    } else {
                        holder.answerText.setTextColor(getResources().getColor(ResourceIds.ColorResourceIds.wrongColor));
                    }
                }
                holder.hintText.setVisibility(View.VISIBLE);
            } else {
                holder.answerText.setTextColor(Color.BLACK);
                holder.hintText.setVisibility(View.GONE);
            }
            // 设置点击事件监听器
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            BlankViewHolder finalHolder = holder;
            // Set on every bind so the captured item and holder belong to the row now shown, not
            // to the one the recycled view showed before.
            convertView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    switch (event.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            // Returning true only for plain-text drags keeps this row receiving
                            // the later events of the tile drags started above.
                            return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
                        case DragEvent.ACTION_DRAG_ENTERED:
                            v.setBackgroundColor(Color.LTGRAY);
                            return true;
                        case DragEvent.ACTION_DRAG_LOCATION:
                            return true;
                        case DragEvent.ACTION_DRAG_EXITED:
                            v.setBackgroundColor(Color.WHITE);
                            return true;
                        case DragEvent.ACTION_DROP:
                            // 获取拖放的文本
                            ClipData clipData = event.getClipData();
                            ClipData.Item clipItem = clipData.getItemAt(0);
                            String draggedText = clipItem.getText().toString();

                            // 释放之前的答案
                            if (!finalHolder.answerText.getText().toString().equals("")) {
                                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                                    if (flowLayout.getChildAt(i).getVisibility() == View.GONE && flowLayout.getChildAt(i).getTag().equals(finalHolder.answerText.getText().toString())) {
                                        flowLayout.getChildAt(i).setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                            }

                            finalHolder.answerText.setText(draggedText);
                            item.setUserAnswer(draggedText);
                            v.setBackgroundColor(Color.WHITE);
                            // Hides the dragged tile so a placed tile leaves the pool until retry
                            // or a replacing drop.
                            selectedBlank.setVisibility(View.GONE);
                            return true;
                        case DragEvent.ACTION_DRAG_ENDED:
                            return true;
                        default:
                            return false;
                    }
                }
            });
            return convertView;
        }
    }
}
