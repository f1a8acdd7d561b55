/*
 * Renders one fill-in-the-blank spelling exercise in which the learner builds each missing word by
 * tapping letter tiles. load must run first to hand over the exercise list and index. initData
 * then picks the exercise, and loadData splits the answer into expected words, rewrites the
 * question so each word gets its own blank token, and builds one child view per token in
 * iflowlayout plus a sorted letter pool in flowlayout. The fields answer_index and both pair the
 * i-th blank view with the i-th expected word, and the tile, clear and submit handlers all rely on
 * that pairing. Submitting stores the blanks joined by "^" in the exercise, and a later loadData
 * reads them back to redraw the graded state.
 */
package com.nordetor.dmgzyy.exs;

import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.fragment.BaseFragment;
import com.nordetor.dmgzyy.util.DisplayUtil;
import com.nordetor.dmgzyy.view.ToastMaker;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The fragment_exercise13 layout supplies every view that the xUtils ViewInject annotations below
 * bind to fields.
 */
@ContentView(R.layout.fragment_exercise13)
public class ExerciseType13Fragment extends BaseFragment {
    /**
     * Current item; its if_submitted flag gates every handler, and loadData may rewrite its
     * question and question_zh in place.
     */
    private ExercisesBean.SectionsBean.DatalistBean exercise;

    /**
     * Supplied by load; only the entry at ex_index is used.
     */
    private ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises;

    @ViewInject(R.id.zh_tv)
    private TextView zh_tv;
    @ViewInject(R.id.clear_bt)
    private Button clear_bt;
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    @ViewInject(R.id.iflowlayout)
    private FlowLayout iflowlayout;
    @ViewInject(R.id.tish_tv)
    private TextView tish_tv;
    @ViewInject(R.id.submit_bt)
    private Button submit_bt;

    /**
     * Child positions of the blank views inside iflowlayout. loadData adds exactly one view per
     * token of the question, in token order, so a token index is also a child index. Entry i pairs
     * with both[i].
     */
    private ArrayList<Integer> answer_index;
    @ViewInject(R.id.word_ts_bt)
    private Button word_ts_bt;

    @Override
    protected void initData() {
        // load must have set exercises and ex_index before this runs; an index outside the list
        // throws, while a null entry only shows an error toast.
        exercise = exercises.get(ex_index);
        if (exercise != null) {
            loadData();
        } else {
            ToastMaker.showLongToast("数据错误！");
        }

    }

    /**
     * Words after "^" in the answer. It stays null when the answer has no "^", which selects the
     * single-sentence layout below.
     */
    private String[] words2;
    /**
     * Expected word for each blank, in left-to-right order.
     */
    private String[] both;
    /**
     * Trimmed full answer, shown as the hint and after a wrong submit.
     */
    private String word;
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarColorTransformEnable(false).keyboardEnable(false).init();
    }

    private void loadData() {
        // Both flows are emptied first so that a repeated load does not append a second copy of
        // the views.
        iflowlayout.removeAllViews();
        flowlayout.removeAllViews();
        if (exercise.getQuestion_zh()!=null&&!exercise.getQuestion_zh().equals("")){
            zh_tv.setText(exercise.getQuestion_zh());
        }else {
            // With no separate prompt, the first "<br>" splits the question into prompt and
            // sentence. Both parts are written back to the exercise, so later loads take the
            // branch above. For example, "Prompt<br>________ world" gives the prompt "Prompt" and
            // the question "________ world".
            if (exercise.getQuestion().contains("<br>")){
                exercise.setQuestion_zh(exercise.getQuestion().split("<br>", 2)[0]);
                exercise.setQuestion(exercise.getQuestion().split("<br>", 2)[1]);
                zh_tv.setText(exercise.getQuestion_zh());
            }
        }

        String[] words = null;
        word = exercise.getAnswer().trim();
        if (word.indexOf("^")>0){
            words = word.split("\\^")[0].split(" ");
            words2 = word.split("\\^")[1].split(" ");
        }else if (word.indexOf(" ")>0){
            words = word.split(" ");
        }else{
            words = new String[]{word};
        }

        // Nine-underscore blanks are cut to eight so that the single eight-underscore pattern
        // below matches them too.
        exercise.setQuestion(exercise.getQuestion().replaceAll("_________","________"));
        // 单句
        if (words!=null&&words2==null){
            // Each eight-underscore blank becomes one four-underscore token per word, separated by
            // spaces. "good morning" gives "____ ____". replace rewrites every blank in the
            // question with the same count.
            if (exercise.getQuestion().indexOf("________")>=0){
                String a = "";
                for (int i = 0; i < words.length; i++) {
                    if (words.length>1){
                        if (i < words.length -1){
                            a += "____ ";
                        }else {
                            a += "____";
                        }
                    }else {
                        a += "____";
                    }
                }
                exercise.setQuestion(exercise.getQuestion().replace("________",a));
            }
        }else if (words!=null&&words2!=null){ // 两句
            if (exercise.getQuestion().indexOf("________")>=0){
                String a = "";
                for (int i = 0; i < words.length; i++) {
                    if (words.length>1){
                        if (i < words.length -1){
                            a += "____ ";
                        }else {
                            a += "____";
                        }
                    }else {
                        a += "____";
                    }
                }
                // replaceFirst leaves later blanks at eight underscores, so the next check still
                // finds them for words2.
                exercise.setQuestion(exercise.getQuestion().replaceFirst("________",a));
            }
            if (exercise.getQuestion().indexOf("________")>=0){
                String a = "";
                for (int i = 0; i < words2.length; i++) {
                    if (words2.length>1){
                        if (i < words2.length -1){
                            a += "____ ";
                        }else {
                            a += "____";
                        }
                    }else {
                        a += "____";
                    }
                }
                exercise.setQuestion(exercise.getQuestion().replace("________",a));
            }
        }

        // Punctuation glued to a blank is split off so split(" ") yields the blank as its own
        // token. Otherwise "____." would become a blank view whose text is set to "", and the
        // period would not show.
        exercise.setQuestion(exercise.getQuestion().replace("____,","____ ,").replace("____.","____ .").replace("____?","____ ?").replace("____!","____ !"));
        List<String> old_data = new ArrayList<>();
        // Each token becomes exactly one child of iflowlayout, in this order.
        String[] ex = exercise.getQuestion().split(" ");

        if (words!=null&&words2==null){
            both = words;
        }else if (words!=null&&words2!=null){
            // words are placed before words2 because the first sentence's blanks come first in the
            // question. For words [I, am] and words2 [you], both is [I, am, you].
            both = new String[words.length+words2.length];
            for (int i = 0; i < words.length+words2.length; i++) {
                if (i < words.length){
                    both[i] = words[i];
                }else {
                    both[i] = words2[i-words.length];
                }
            }
        }

        // Rebuilt on every load, so the positions always match the freshly added views.
        answer_index = new ArrayList<>();
        if (!exercise.isIf_submitted()){
            if (ex!=null&&ex.length>0){
                for (int i = 0; i < ex.length; i++) {
                    // Tokens without "____" are shown as fixed text; the others become empty,
                    // tappable blanks.
                    if (!ex[i].contains("____")){
                        TextView wordText = new TextView(getContext());
                        wordText.setHeight(DisplayUtil.dip2px(getContext(),38));
                        wordText.setTextSize(7);
                        wordText.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10,0,10,0);
                        wordText.setLayoutParams(layoutParams);
                        wordText.setPadding(0,0,0,5);
                        wordText.setMinWidth(DisplayUtil.dip2px(getContext(),20));
                        wordText.setTag(i);
                        wordText.setText(ex[i]);
                        iflowlayout.addView(wordText);
                    }else{
                        // Recorded before addView, while i still equals the child position the
                        // view is about to take.
                        answer_index.add(i);
                        TextView wordText = new TextView(getContext());
                        wordText.setTextColor(Color.parseColor("#4c8e2b"));
                        wordText.setHeight(DisplayUtil.dip2px(getContext(),40));
                        wordText.setTextSize(8);
                        wordText.setMinWidth(DisplayUtil.dip2px(getContext(),38));
                        wordText.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10,0,10,0);
                        wordText.setLayoutParams(layoutParams);
                        wordText.setBackgroundResource(R.mipmap.word_line_bg_03);
                        wordText.setPadding(0,0,0,5);
                        wordText.setMinHeight(DisplayUtil.dip2px(getContext(),40));
                        wordText.setTag(i);
                        wordText.setText("");
                        // Tapping a filled blank empties it and restores its default colour; this
                        // is ignored once the exercise is submitted.
                        wordText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!exercise.isIf_submitted()){
                                    if (wordText.getText().length()>0){
                                        wordText.setText("");
                                        wordText.setTextColor(Color.parseColor("#4c8e2b"));
                                    }
                                }
                            }
                        });
                        iflowlayout.addView(wordText);
                    }
                }
            }

            // Collects the distinct characters of the answer, skipping the space and "^"
            // separators, in order of first appearance and case-sensitively. "cat" gives [c, a,
            // t].
            for (int j = 0; j < exercise.getAnswer().length(); j++) {
                if (!old_data.contains(exercise.getAnswer().substring(j,j+1))&&!exercise.getAnswer().substring(j,j+1).equals(" ")&&!exercise.getAnswer().substring(j,j+1).equals("^")){
                    old_data.add(exercise.getAnswer().substring(j,j+1));
                }
            }

            // pad the letter pool with extra letters up to 10 or 15
            List<String> new_data = new ArrayList<String>();
            for (int k = 0; k < old_data.size(); k++) {
                new_data.add(old_data.get(k));
            }
            // The pool is padded with unused letters from a to z until it reaches 10 (or 15 for 11
            // to 15 distinct letters). For "cat", a is skipped as present and b, d, e, f, g, h, i
            // are added to reach 10. More than 15 distinct letters get no padding.
            if (old_data.size()<=10){
                for (int j = 0; j < 26; j++) {
                    if (!new_data.contains("abcdefghijklmnopqrstuvwxyz".substring(j,j+1))){
                        if (new_data.size()>=10){
                            break;
                        }else {
                            new_data.add("abcdefghijklmnopqrstuvwxyz".substring(j,j+1));
                        }
                    }
                }
            }else if (old_data.size()>10&&old_data.size()<=15){
                for (int j = 0; j < 26; j++) {
                    if (!new_data.contains("abcdefghijklmnopqrstuvwxyz".substring(j,j+1))){
                        if (new_data.size()>=15){
                            break;
                        }else {
                            new_data.add("abcdefghijklmnopqrstuvwxyz".substring(j,j+1));
                        }
                    }
                }
            }

            String [] sdata = new String[new_data.size()];
            sdata = new_data.toArray(sdata);
            // Plain String order, so uppercase letters sort before lowercase. The "cat" pool
            // becomes a b c d e f g h i t.
            Arrays.sort(sdata);

            for (int k = 0; k < sdata.length; k++) {
                TextView btText = new TextView(getContext());
                btText.setTag(k);
                btText.setTextColor(Color.parseColor("#ffffff"));
                btText.setHeight(DisplayUtil.dip2px(getContext(),40));
                btText.setTextSize(8);
                btText.setText(""+sdata[k]);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DisplayUtil.dip2px(getContext(),5),DisplayUtil.dip2px(getContext(),5),DisplayUtil.dip2px(getContext(),5),DisplayUtil.dip2px(getContext(),5));
                btText.setLayoutParams(layoutParams);
                btText.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                btText.setGravity(Gravity.CENTER);
                btText.setMinWidth(DisplayUtil.dip2px(getContext(),44));
                btText.setMinHeight(DisplayUtil.dip2px(getContext(),40));
                // A tile tap scans the blanks in order and appends its letter to the first blank
                // that is still shorter than its expected word, then returns; every inner branch
                // appends the same way. With both = [go, up], after "g" and "o" the next tap goes
                // to the second blank. When all blanks are full the tap does nothing, and
                // correctness is only judged on submit.
                btText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!exercise.isIf_submitted()){
                            for (int i = 0; i < answer_index.size(); i++) {
                                TextView childAt = (TextView) iflowlayout.getChildAt(answer_index.get(i));
                                if (childAt.getText().length()<both[i].length()){
                                    if (i == answer_index.size()-1){
                                        if (both[i].length()-childAt.getText().length() == 1){
                                            if (childAt.getText() != null && childAt.getText().length()>0){
                                                childAt.setText(""+childAt.getText()+btText.getText());
                                            }else {
                                                childAt.setText(""+btText.getText());
                                            }
                                            return;
                                        }else {
                                            if (childAt.getText() != null && childAt.getText().length()>0){
                                                childAt.setText(""+childAt.getText()+btText.getText());
                                            }else {
                                                childAt.setText(""+btText.getText());
                                            }
                                            return;
                                        }
                                    }else {
                                        if (childAt.getText() != null && childAt.getText().length()>0){
                                            childAt.setText(""+childAt.getText()+btText.getText());
                                        }else {
                                            childAt.setText(""+btText.getText());
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }
                });
                flowlayout.addView(btText);
            }
        }else {
            // Submitted branch: the correct answer is shown at once and the same token views are
            // rebuilt without click listeners.
            tish_tv.setText(word);
            tish_tv.setVisibility(View.VISIBLE);
            // One entry per blank, because submit joins the blank texts with "^" rather than
            // joining per sentence. "go^up" gives [go, up], indexed like answer_index.
            String[] user_answer = exercise.getUser_answer().split("\\^");
            if (ex!=null&&ex.length>0){
                for (int i = 0; i < ex.length; i++) {
                    if (!ex[i].contains("____")){
                        TextView wordText = new TextView(getContext());
                        wordText.setHeight(DisplayUtil.dip2px(getContext(),40));
                        wordText.setTextSize(8);
                        wordText.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10,0,10,0);
                        wordText.setLayoutParams(layoutParams);
                        wordText.setPadding(0,0,0,5);
                        wordText.setMinWidth(DisplayUtil.dip2px(getContext(),20));
                        wordText.setTag(i);
                        wordText.setText(ex[i]);
                        iflowlayout.addView(wordText);
                    }else {
                        answer_index.add(i);
                        TextView wordText = new TextView(getContext());
                        wordText.setTextColor(Color.parseColor("#4c8e2b"));
                        wordText.setHeight(DisplayUtil.dip2px(getContext(),40));
                        wordText.setTextSize(8);
                        wordText.setMinWidth(DisplayUtil.dip2px(getContext(),40));
                        wordText.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10,0,10,0);
                        wordText.setLayoutParams(layoutParams);
                        wordText.setBackgroundResource(R.mipmap.word_line_bg_03);
                        wordText.setPadding(0,0,0,5);
                        wordText.setMinHeight(DisplayUtil.dip2px(getContext(),40));
                        wordText.setTag(i);
                        wordText.setText("");
                        iflowlayout.addView(wordText);
                    }
                }
                // Refills each blank with the stored entry, drawing matches to both[i] in the
                // default colour and mismatches in red.
                for (int i = 0; i < answer_index.size(); i++) {
                    TextView childAt = (TextView) iflowlayout.getChildAt(answer_index.get(i));
                    childAt.setText(user_answer[i]);
                    if (childAt.getText().equals(both[i])){
                        childAt.setTextColor(Color.parseColor("#4c8e2b"));
                    }else {
                        childAt.setTextColor(Color.RED);
                    }
                }
            }

            // The same padded, sorted pool is rebuilt for display, but these tiles get no
            // listeners and so stay inert.
            for (int j = 0; j < exercise.getAnswer().length(); j++) {
                if (!old_data.contains(exercise.getAnswer().substring(j,j+1))&&!exercise.getAnswer().substring(j,j+1).equals(" ")&&!exercise.getAnswer().substring(j,j+1).equals("^")){
                    old_data.add(exercise.getAnswer().substring(j,j+1));
                }
            }

            List<String> new_data = new ArrayList<String>();
            for (int k = 0; k < old_data.size(); k++) {
                new_data.add(old_data.get(k));
            }
            if (old_data.size()<=10){
                for (int j = 0; j < 26; j++) {
                    if (!new_data.contains("abcdefghijklmnopqrstuvwxyz".substring(j,j+1))){
                        if (new_data.size()>=10){
                            break;
                        }else {
                            new_data.add("abcdefghijklmnopqrstuvwxyz".substring(j,j+1));
                        }
                    }
                }
            }else if (old_data.size()>10&&old_data.size()<=15){
                for (int j = 0; j < 26; j++) {
                    if (!new_data.contains("abcdefghijklmnopqrstuvwxyz".substring(j,j+1))){
                        if (new_data.size()>=15){
                            break;
                        }else {
                            new_data.add("abcdefghijklmnopqrstuvwxyz".substring(j,j+1));
                        }
                    }
                }
            }

            String [] sdata = new String[new_data.size()];
            sdata = new_data.toArray(sdata);
            Arrays.sort(sdata);

            for (int k = 0; k < sdata.length; k++) {
                TextView btText = new TextView(getContext());
                btText.setTag(k);
                btText.setTextColor(Color.parseColor("#ffffff"));
                btText.setHeight(DisplayUtil.dip2px(getContext(),40));
                btText.setTextSize(8);
                btText.setText(""+sdata[k]);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DisplayUtil.dip2px(getContext(),5),DisplayUtil.dip2px(getContext(),5),DisplayUtil.dip2px(getContext(),5),DisplayUtil.dip2px(getContext(),5));
                btText.setLayoutParams(layoutParams);
                btText.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                btText.setGravity(Gravity.CENTER);
                btText.setMinWidth(DisplayUtil.dip2px(getContext(),44));
                btText.setMinHeight(DisplayUtil.dip2px(getContext(),40));
                flowlayout.addView(btText);
            }
        }
    }

    @Override
    protected void setListener() {
        // Empties every blank and resets its colour, but only while the exercise is not yet
        // submitted.
        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercise.isIf_submitted()){
                    if (iflowlayout!=null){
                        for (int i = 0; i < answer_index.size(); i++) {
                            if (iflowlayout.getChildAt(i)!=null){
                                TextView childAt = (TextView) iflowlayout.getChildAt(answer_index.get(i));
                                childAt.setText("");
                                childAt.setTextColor(Color.parseColor("#4c8e2b"));
                            }
                        }
                    }
                }
            }
        });

        // Shows the full answer for 3000 ms. The Handler is created on the click's thread, and
        // each tap posts its own hide.
        word_ts_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(word);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tish_tv.setVisibility(View.GONE);
                    }
                },3000);
            }
        });

        submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First pass: a blank counts as complete once its text reaches its expected word's
                // length, which tiles cannot exceed; one short blank shows the "not finished"
                // toast instead.
                if (!exercise.isIf_submitted()){
                    Boolean be = true;
                    for (int i = 0; i < answer_index.size(); i++) {
                        TextView childAt = (TextView) iflowlayout.getChildAt(answer_index.get(i));
                        if (childAt.getText().length()<both[i].length()){
                            be = false;
                            break;
                        }
                    }
                    if (be==true){
                        // Marked submitted before grading so that the tile, blank and clear
                        // handlers stop changing the views.
                        exercise.setIf_submitted(true);
                        String user_answer = "";
                        Boolean bean = true;
                        for (int i = 0; i < answer_index.size(); i++) {
                            TextView childAt = (TextView) iflowlayout.getChildAt(answer_index.get(i));
                            // Blank texts are joined with "^" between them, for example "go^up",
                            // the form loadData splits back when redrawing.
                            if (i<answer_index.size()-1){
                                user_answer = user_answer+childAt.getText().toString()+"^";
                            }else {
                                user_answer += childAt.getText().toString();
                            }
                            if (childAt.getText().equals(both[i])){
                                childAt.setTextColor(Color.parseColor("#4c8e2b"));
                            }else {
                                childAt.setTextColor(Color.RED);
                                bean = false;
                            }
                        }
                        exercise.setUser_answer(user_answer);

                        // if_right is set only when every blank matched its expected word.
                        // Otherwise the correct answer is shown and the error sound is played.
                        if (bean==true){
                            exercise.setIf_right(true);
                            playRightAudio();
                        }else {
                            exercise.setIf_right(false);
                            tish_tv.setVisibility(View.VISIBLE);
                            tish_tv.setText(word);
                            playErrorAudio();
                        }
                    }else{
                        ToastMaker.showShortToast("还未完成！");
                    }
                }
            }
        });
    }

    /**
     * Stores the list and position that initData reads, so this must run before initData.
     */
    public void load(ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises, int ex_index, int index) {
        this.exercises = exercises;
        this.ex_index = ex_index;
    }
}
