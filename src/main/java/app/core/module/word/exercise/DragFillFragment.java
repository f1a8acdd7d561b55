/*
 * Runs a drag-and-fill exercise: the question is split on '^' into sentence rows that each hold
 * one or two '____' blanks, and the answers, also split on '^', are shown as sorted chips in a
 * flow layout. load must supply the exercise list and index before initData builds one DragItem
 * per row, the chips and the DragAdapter; setListener then wires the reset and submit buttons.
 * Long-pressing a chip starts a drag, and a row's drop listener writes that text into one of its
 * blanks and hides the chip, while tapping a row brings its chips back. Submitting joins the
 * filled values with '^' into the exercise's user answers and records correctness, and the adapter
 * then colours each blank green or red. The anspos list is shared by initData and the adapter and
 * holds each row's blank offsets, which place those colour spans.
 */
package app.core.module.word.exercise;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import app.cloze.Exercise;
import app.core.module.base.fragment.BaseFragment;
import app.core.module.base.BaseAdapter;
import app.core.module.base.ToastUtil;
import app.core.module.util.DimenUtil;
import com.gyf.barlibrary.ImmersionBar;

/**
 * The layout is injected from fragment_exercise9, which supplies the list, the flow layout and the
 * two buttons bound below.
 */
@ContentView(R.layout.fragment_exercise9)
public class DragFillFragment extends BaseFragment {


    @ViewInject(R.id.listview)
    public ListViewForScrollView listview;
    public ImageOptions imageOptions;


    private DragAdapter listViewAdapter;
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    @ViewInject(R.id.rt_bt)
    private Button rt_bt;
    @ViewInject(R.id.sb_bt)
    private Button sb_bt;

    /**
     * Holds the chip whose long press started the current drag; a successful drop hides it,
     * because the drag itself carries only the chip's text.
     */
    private TextView nowDragTextView;
    /**
     * Holds one item per question segment, in segment order, so adapter positions line up with
     * indexes in anspos.
     */
    private ArrayList<DragItem> dragobjs;
    private ArrayList<Exercise> exercises;
    private Exercise exercise;
    /**
     * Holds, for each segment, the index of its blank as a string, or "first_last" when the
     * segment has two or more blanks. A segment with no blank stores "-1".
     */
    private ArrayList<String> anspos;

    /**
     * Reads exercises at ex_index, so load must run before this.
     */
    @Override
    public void initData() {
        imageOptions = new ImageOptions.Builder()
                //设置图片大小
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                //设置图片圆角角度
                .setRadius(DensityUtil.dip2px(5))
                //设置ImageView缩放方式
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                //设置加载过程中的图片
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                //设置加载失败后的图片
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        exercise = exercises.get(ex_index);
        // Normalises blank runs to exactly four underscores, because the span offsets (the "- 4")
        // and every "____" replacement depend on that length. The order matters: replacing eight
        // underscores first would turn a nine-underscore run into five.
        exercise.setQuestion(exercise.getQuestion().replace("_________", "________"));
        exercise.setQuestion(exercise.getQuestion().replace("________", "____"));

        //填空内容
        String[] filles = exercise.getAnswers().split("\\^");
        // The answers are split twice. filles is sorted, so the chips appear in alphabetical order
        // rather than blank order, while filles2 keeps blank order and serves as the expected
        // answers.
        String[] filles2 = exercise.getAnswers().split("\\^");
        Arrays.sort(filles);
        // Arrays.asList wraps the sorted array, so filllist follows its sorted order.
        List<String> filllist = Arrays.asList(filles);

        //要从哪里替换空格。从左到右的顺序
        String[] tmp = exercise.getQuestion().split("\\^");

        anspos = new ArrayList<>();
        // Example: the segment "I ____ and ____ ." has indexOf 2 and lastIndexOf 11, so "2_11" is
        // stored; a one-blank segment stores one number; with three blanks only the first and last
        // offsets are kept.
        for (int i = 0; i < tmp.length; i++) {
            String s = tmp[i];
            if (s.indexOf("____") == s.lastIndexOf("____"))
                anspos.add(s.indexOf("____") + "");
            else
                anspos.add(s.indexOf("____") + "_" + s.lastIndexOf("____"));
        }

        if (!exercise.isSubmitted()) {
            // Checks only that there is at least one answer per segment; otherwise a load-failure
            // toast is shown and no rows or chips are built.
            if (filles2.length >= tmp.length) {
                dragobjs = new ArrayList<>();
                // j counts the two-blank rows already passed, so each row's answers start at index
                // i + j; the j == 0 ternaries give the same index either way. Example: rows
                // [single, double, single] with answers [a,b,c,d] give a, then b and c, then
                // filles2[3] = d.
                int j = 0;
                for (int i = 0; i < tmp.length; i++) {
                    DragItem bean;
                    if (!anspos.get(i).contains("_")) {
                        bean = new DragItem();
                        bean.setText(tmp[i]);
                        bean.setFilled("");
                        bean.setFilled2("");
                        // A single-blank item never gets answer2, and that null is how every later
                        // branch tells the two row types apart.
                        bean.setAnswer(j == 0 ? filles2[i] : filles2[i + j]);
                    } else {
                        bean = new DragItem();
                        bean.setText(tmp[i]);
                        bean.setFilled("");
                        bean.setFilled2("");
                        bean.setAnswer(j == 0 ? filles2[i] : filles2[i + j]);
                        bean.setAnswer2(j == 0 ? filles2[i + 1] : filles2[i + 1 + j]);
                        j++;
                    }
                    dragobjs.add(bean);
                }
                // Builds one chip per sorted answer, so duplicate answer strings give duplicate
                // chips with equal tags.
                for (int i = 0; i < filllist.size(); i++) {
                    TextView textView = new TextView(getContext());
                    // The tag holds the answer text. It is the drag payload and the key used to
                    // find the chip again on drop, tap and reset.
                    textView.setTag(filllist.get(i));
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    textView.setHeight(DimenUtil.dpToPx(getContext(), 38));
                    // The text size is 6 when isChinese returns true for the answer, and 7
                    // otherwise.
                    if (isChinese(filllist.get(i)))
                        textView.setTextSize(6);
                    else
                        textView.setTextSize(7);
                    textView.setText(filllist.get(i));
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll.setMargins(DimenUtil.dpToPx(getContext(), 5), DimenUtil.dpToPx(getContext(), 5), DimenUtil.dpToPx(getContext(), 5), DimenUtil.dpToPx(getContext(), 5));
                    textView.setLayoutParams(ll);
                    textView.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                    textView.setGravity(Gravity.CENTER);
                    textView.setMinWidth(DimenUtil.dpToPx(getContext(), 40));
                    textView.setMinHeight(DimenUtil.dpToPx(getContext(), 38));
                    textView.setPadding(DimenUtil.dpToPx(getContext(), 5), 0, DimenUtil.dpToPx(getContext(), 5), 0);
                    // Dragging starts on long press rather than on touch, so taps stay free.
                    textView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (!exercise.isSubmitted()) {
                                nowDragTextView = (TextView) v;
                                ClipData data = new ClipData("", new String[]{
                                        ClipDescription.MIMETYPE_TEXT_PLAIN},
                                        new ClipData.Item((String) v.getTag()));
                                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                                // Passes no local state; the drop handler reads the text from the
                                // ClipData and the chip from nowDragTextView.
                                v.startDrag(data, shadowBuilder, null, 0);
                                return true;
                            } else {
                                // Returning false once the exercise is submitted leaves the long
                                // press unconsumed and starts no drag.
                                return false;
                            }
                        }
                    });
                    flowlayout.addView(textView);
                }
                // The adapter shares dragobjs, so the edits made by reset and submit show up after
                // notifyDataSetChanged.
                listViewAdapter = new DragAdapter(getContext(), dragobjs);
                listview.setAdapter(listViewAdapter);
            } else {
                ToastUtil.show("数据初始化失败!");
            }
        } else {
            // In review mode the stored user answers are read back with the same i + j indexing
            // that the submit button used to write them. No chips are added, so nothing can be
            // dragged.
            String[] uanswers = exercise.getUserAnswers().split("\\^");
            if (filles2.length >= tmp.length) {
                dragobjs = new ArrayList<>();
                int j = 0;
                for (int i = 0; i < tmp.length; i++) {
                    DragItem bean;
                    if (!anspos.get(i).contains("_")) {
                        bean = new DragItem();
                        bean.setText(tmp[i]);
                        // Here j == 0 and i + j are the same index, so the user answer for a
                        // single blank lines up with filles2[i + j].
                        bean.setFilled(uanswers[i + j]);
                        bean.setFilled2("");
                        bean.setAnswer(j == 0 ? filles2[i] : filles2[i + j]);
                    } else {
                        bean = new DragItem();
                        bean.setText(tmp[i]);
                        bean.setFilled(j == 0 ? uanswers[i] : uanswers[i + j]);
                        bean.setFilled2(j == 0 ? uanswers[i + 1] : uanswers[i + 1 + j]);
                        bean.setAnswer(j == 0 ? filles2[i] : filles2[i + j]);
                        bean.setAnswer2(j == 0 ? filles2[i + 1] : filles2[i + 1 + j]);
                        j++;
                    }
                    dragobjs.add(bean);
                }

                listViewAdapter = new DragAdapter(getContext(), dragobjs);
                listview.setAdapter(listViewAdapter);
            } else {
                ToastUtil.show("数据初始化失败!");
            }
        }
    }

    /**
     * Keeps light status-bar text and does not fit system windows; init applies both settings.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        //状态栏不使用深色字体
        mImmersionBar.statusBarDarkFont(false);
        mImmersionBar.fitsSystemWindows(false);
        mImmersionBar.init();
    }

    /**
     * Only stores its arguments; initData reads them later, so this must be called first.
     */
    public void load(ArrayList<Exercise> exercises, int ex_index) {
        this.exercises = exercises;
        this.ex_index = ex_index;
    }

    @Override
    public void setListener() {
        // Reset shows every chip again and clears all filled values, but only before submission
        // and only once rows exist.
        rt_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重置
                if (!exercise.isSubmitted() && dragobjs != null) {
                    for (int i = 0; i < flowlayout.getChildCount(); i++) {
                        flowlayout.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < dragobjs.size(); i++) {
                        dragobjs.get(i).setFilled("");
                        // Only two-blank rows have answer2; single rows already keep filled2 as
                        // "".
                        if (dragobjs.get(i).getAnswer2() != null)
                            dragobjs.get(i).setFilled2("");
                    }
                    listViewAdapter.notifyDataSetChanged();
                }
            }
        });
        // Submit accepts only a fully answered exercise, then grades it and switches the list to
        // review mode.
        sb_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交
                if (!exercise.isSubmitted() && dragobjs != null) {
                    boolean isFinished = true;
                    for (int i = 0; i < dragobjs.size(); i++) {
                        // A row counts as unanswered if filled is empty, or, for a two-blank row,
                        // if filled2 is empty; one gap blocks submission.
                        if (dragobjs.get(i).getFilled().equals("") || (dragobjs.get(i).getAnswer2() != null && dragobjs.get(i).getFilled2().equals("")))
                            isFinished = false;
                    }
                    if (!isFinished) {
                        ToastUtil.show("未作答完毕！");
                    } else {
                        // The exercise is marked submitted before the list is refreshed, so
                        // getView draws the coloured review layout and drags and taps are refused.
                        exercise.setSubmitted(true);
                        boolean isCorrect = true;
                        // Joins the blanks in row order with '^' between them. Example: rows
                        // [single "a", double "b","c"] give "a^b^c", the same layout as the
                        // answers string.
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < dragobjs.size(); i++) {
                            if (dragobjs.get(i).getAnswer2() == null) {
                                if (i < dragobjs.size() - 1) {
                                    stringBuilder.append(dragobjs.get(i).getFilled());
                                    stringBuilder.append("^");
                                } else
                                    stringBuilder.append(dragobjs.get(i).getFilled());
                                if (!dragobjs.get(i).getFilled().equals(dragobjs.get(i).getAnswer()))
                                    isCorrect = false;
                            } else {
                                if (i < dragobjs.size() - 1) {
                                    stringBuilder.append(dragobjs.get(i).getFilled());
                                    stringBuilder.append("^");
                                    stringBuilder.append(dragobjs.get(i).getFilled2());
                                    stringBuilder.append("^");
                                } else {
                                    stringBuilder.append(dragobjs.get(i).getFilled());
                                    stringBuilder.append("^");
                                    stringBuilder.append(dragobjs.get(i).getFilled2());
                                }
                                if (!dragobjs.get(i).getFilled().equals(dragobjs.get(i).getAnswer()) || !dragobjs.get(i).getFilled2().equals(dragobjs.get(i).getAnswer2()))
                                    isCorrect = false;
                            }
                        }
                        exercise.setUserAnswers(stringBuilder.toString());

                        // isCorrect stays true only if every blank equals its expected answer
                        // exactly; the two outcomes play different sounds.
                        if (isCorrect) {
                            exercise.setCorrect(true);
                            //播放正确的音效
                            playRightAudio();
                        } else {
                            exercise.setCorrect(false);
                            //播放错误音效
                            playErrorAudio();
                        }
                        listViewAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Caches a row's three text views: the sentence, the tv2 view and the answer hint.
     */
    public static class ViewHolder {

        public TextView blankView;

        public TextView inputView;

        public TextView answerView;

        public ViewHolder(TextView blankView, TextView inputView, TextView answerView) {
            this.blankView = blankView;
            this.inputView = inputView;
            this.answerView = answerView;
        }

    }

    /**
     * One question segment. filled and answer belong to its first blank, and filled2 and answer2
     * to a second blank; answer2 stays null for single-blank rows.
     */
    public static class DragItem {

        public String text;
        public String filled;
        public String answer;
        public String filled2;
        public String answer2;

        public DragItem() {

        }

        public String getFilled() {
            return filled;
        }

        public void setFilled(String filled) {
            this.filled = filled;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getFilled2() {
            return filled2;
        }

        public void setFilled2(String filled2) {
            this.filled2 = filled2;
        }

        public String getAnswer2() {
            return answer2;
        }

        public void setAnswer2(String answer2) {
            this.answer2 = answer2;
        }
    }

    /**
     * An inner class, because its row logic reads the fragment's exercise, anspos, flowlayout and
     * nowDragTextView.
     */
    public class DragAdapter extends BaseAdapter<DragItem> {

        public DragAdapter(Context ctx, List<DragItem> list) {
            super(ctx, list);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the ID, which matches the index into dragobjs and anspos.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            DragFillFragment.ViewHolder holder;
            // Recycled rows reuse the holder stored in the view tag, so the handlers below are set
            // again on each bind with the current item and position.
            if (convertView == null) {
                view = inflater.inflate(R.layout.word_ex5_list_item, parent, false);
                TextView blank = (TextView) view.findViewById(R.id.tv);
                TextView input = (TextView) view.findViewById(R.id.tv2);
                TextView answer = (TextView) view.findViewById(R.id.tv3);
                holder = new DragFillFragment.ViewHolder(blank, input, answer);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (DragFillFragment.ViewHolder) view.getTag();
            }

            final DragFillFragment.DragItem item = list.get(position);

            holder.blankView.setText(item.getText());
            holder.inputView.setText(item.getFilled());
            if (item.getAnswer2() != null)
                holder.answerView.setText(item.getAnswer() + "  " + item.getAnswer2());
            else
                holder.answerView.setText(item.getAnswer());
            // Before submission the raw segment with its blanks is shown. After it, a two-blank
            // row fills its first blank with filled and the rest with filled2, and a row with
            // empty filled2 fills every blank with filled.
            if (!exercise.isSubmitted())
                holder.blankView.setText(item.getText());
            else
                holder.blankView.setText(item.getFilled2().equals("") ? (item.getText().replace("____", item.getFilled())) :
                        (item.getText().replaceFirst("____", item.getFilled()).replace("____", item.getFilled2())));
            // Overwrites the hint set just above, adding the "答案：" prefix.
            if (item.getAnswer2() == null)
                holder.answerView.setText("答案：" + item.getAnswer().trim());
            else
                holder.answerView.setText("答案：" + item.getAnswer().trim() + "  " + item.getAnswer2());
            if (exercise.isSubmitted()) {
                if (item.getAnswer2() == null) {
                    SpannableString styledText = new SpannableString(holder.blankView.getText().toString());
                    // The answer begins at the blank's original index, because the text before the
                    // blank is unchanged. end covers the inserted answer.
                    int start = Integer.parseInt(anspos.get(position));
                    int end = start + item.getFilled().length();
                    if (!item.getFilled().equals("") && !item.getFilled().equals(item.getAnswer())) {
                        styledText.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new UnderlineSpan(), start, end, 0);
                        holder.answerView.setVisibility(View.VISIBLE);
                    } else {
                        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new UnderlineSpan(), start, end, 0);
                        holder.answerView.setVisibility(View.GONE);
                    }
                    holder.blankView.setText(styledText);
                } else {
                    SpannableString styledText = new SpannableString(holder.blankView.getText().toString());
                    int start = Integer.parseInt(anspos.get(position).split("_")[0]);
                    int end = start + item.getFilled().length();

                    int sss = Integer.parseInt(anspos.get(position).split("_")[1]);
                    sss -= 4;
                    sss += (end - start);

                    int start2 = sss;
                    int end2 = start2 + item.getFilled2().length();
                    // A wrong first blank is red and shows the hint; otherwise it is green and
                    // hides the hint, and the second-blank check below can change that.
                    if (!item.getFilled().equals("") && !item.getFilled().equals(item.getAnswer())) {
                        styledText.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new UnderlineSpan(), start, end, 0);
                        holder.answerView.setVisibility(View.VISIBLE);
                    } else {
                        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new UnderlineSpan(), start, end, 0);
                        holder.answerView.setVisibility(View.GONE);
                    }
                    if (!item.getFilled2().equals("") && !item.getFilled2().equals(item.getAnswer2())) {
                        styledText.setSpan(new ForegroundColorSpan(Color.RED), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new UnderlineSpan(), start2, end2, 0);
                        holder.answerView.setVisibility(View.VISIBLE);
                    } else {
                        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new UnderlineSpan(), start2, end2, 0);
                        // For a correct second blank, the hint stays visible only when the first
                        // blank is wrong.
                        if (item.getFilled().equals(item.getAnswer()))
                            holder.answerView.setVisibility(View.GONE);
                        else
                            holder.answerView.setVisibility(View.VISIBLE);
                    }
                    holder.blankView.setText(styledText);
                }
            } else
                holder.answerView.setVisibility(View.GONE);


            final DragFillFragment.ViewHolder holderRef = holder;

            // Before submission, a tap on the sentence empties the row's blanks and shows the
            // matching chips again.
            holder.blankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!exercise.isSubmitted()) {
                        if (item.getAnswer2() == null) {
                            if (item.getFilled() != null && !item.getFilled().equals("")) {
                                for (int i = 0; i < flowlayout.getChildCount(); i++) {
                                    // getFilled is re-read on each pass, so once the first chip
                                    // whose tag matches is shown and filled is cleared, no later
                                    // chip matches.
                                    if (flowlayout.getChildAt(i).getTag().equals(item.getFilled())) {
                                        flowlayout.getChildAt(i).setVisibility(View.VISIBLE);
                                        item.setFilled("");
                                        holderRef.blankView.setText(item.getText());
                                    }
                                }
                            }
                        } else {
                            if (!item.getFilled().equals("")) {
                                for (int i = 0; i < flowlayout.getChildCount(); i++) {
                                    if (flowlayout.getChildAt(i).getTag().equals(item.getFilled())) {
                                        flowlayout.getChildAt(i).setVisibility(View.VISIBLE);
                                        item.setFilled("");
                                        holderRef.blankView.setText(item.getText());
                                    }
                                }
                            }
                            // Frees the second blank in the same way, and resets the text to the
                            // bare segment.
                            if (!item.getFilled2().equals("")) {
                                for (int i = 0; i < flowlayout.getChildCount(); i++) {
                                    if (flowlayout.getChildAt(i).getTag().equals(item.getFilled2())) {
                                        flowlayout.getChildAt(i).setVisibility(View.VISIBLE);
                                        item.setFilled2("");
                                        holderRef.blankView.setText(item.getText());
                                    }
                                }
                            }
                        }
                    }
                }
            });

            // The whole row is the drop target, so a chip can be dropped anywhere on it.
            view.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    String answer = "";
                    switch (event.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            // Accepting only plain-text drags, and returning true, lets this view
                            // receive the later events of the drag.
                            return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
                        // There is no return here, so after turning grey the case falls through to
                        // return true.
                        case DragEvent.ACTION_DRAG_ENTERED:
                            v.setBackgroundColor(Color.LTGRAY);
                        case DragEvent.ACTION_DRAG_ENDED:
                        case DragEvent.ACTION_DRAG_LOCATION:
                            return true;
                        case DragEvent.ACTION_DRAG_EXITED:
                            v.setBackgroundColor(Color.WHITE);
                            return true;
                        case DragEvent.ACTION_DROP:
                            // A two-blank row with both blanks filled ignores the drop; break
                            // leads to the final return true, and the dragged chip stays visible.
                            // Single rows keep filled2 empty, so they never stop here.
                            if (!item.getFilled2().equals("") && !item.getFilled().equals(""))
                                break;
                            ClipData.Item clipData = event.getClipData().getItemAt(0);
                            answer = clipData.getText().toString();
                            // A filled single-blank row swaps its value: the first hidden chip
                            // whose tag equals the old value is shown again before the new one is
                            // written.
                            if (item.getAnswer2() == null && !item.getFilled().equals("")) {
                                //回退列表显示答案块
                                for (int i = 0; i < flowlayout.getChildCount(); i++) {
                                    if (flowlayout.getChildAt(i).getVisibility() == View.GONE && flowlayout.getChildAt(i).getTag().equals(item.getFilled())) {
                                        flowlayout.getChildAt(i).setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                            }
                            if (item.getAnswer2() == null) {
                                item.setFilled(answer);
                                // The sentence is rebuilt from the bare segment, and the new text
                                // is blue and underlined from the blank's index.
                                holderRef.blankView.setText(item.getText().replace("____", answer));
                                v.setBackgroundColor(Color.WHITE);
                                int start = Integer.parseInt(anspos.get(position));
                                int end = start + item.getFilled().length();
                                SpannableString styledText = new SpannableString(holderRef.blankView.getText().toString());
                                styledText.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                UnderlineSpan span = new UnderlineSpan();
                                styledText.setSpan(span, start, end, 0);
                                holderRef.blankView.setText(styledText);
                            } else {
                                // With the first blank taken, the second one is filled by
                                // replacing the remaining "____" in the shown text, which already
                                // contains the first answer.
                                if (!item.getFilled().equals("")) {
                                    item.setFilled2(answer);
                                    holderRef.blankView.setText(holderRef.blankView.getText().toString().replace("____", answer));
                                    v.setBackgroundColor(Color.WHITE);
                                    int start = Integer.parseInt(anspos.get(position).split("_")[0]);
                                    int end = start + item.getFilled().length();
                                    // Uses the same shift as in review mode: last index minus four
                                    // plus the first answer's length.
                                    int start2 = Integer.parseInt(anspos.get(position).split("_")[1]) - 4 + (end - start);
                                    int end2 = start2 + item.getFilled2().length();
                                    SpannableString styledText = new SpannableString(holderRef.blankView.getText().toString());
                                    styledText.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    styledText.setSpan(new UnderlineSpan(), start, end, 0);
                                    styledText.setSpan(new ForegroundColorSpan(Color.BLUE), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    styledText.setSpan(new UnderlineSpan(), start2, end2, 0);
                                    holderRef.blankView.setText(styledText);
                                } else {
                                    item.setFilled(answer);
                                    // replaceFirst fills only the first blank and leaves the
                                    // second one visible for the next drop.
                                    holderRef.blankView.setText(item.getText().replaceFirst("____", answer));
                                    v.setBackgroundColor(Color.WHITE);
                                    int start = Integer.parseInt(anspos.get(position).split("_")[0]);
                                    int end = start + item.getFilled().length();
                                    SpannableString styledText = new SpannableString(holderRef.blankView.getText().toString());
                                    styledText.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    UnderlineSpan span = new UnderlineSpan();
                                    styledText.setSpan(span, start, end, 0);
                                    holderRef.blankView.setText(styledText);
                                }
                            }
                            // Hides the dragged chip only after its text has been placed, so it
                            // can't be dropped twice.
                            nowDragTextView.setVisibility(View.GONE);
                            return true;
                        // Any other drag action is reported as not handled.
                        default:
                            return false;
                    }
                    return true;
                }
            });


            return view;
        }


    }


}
