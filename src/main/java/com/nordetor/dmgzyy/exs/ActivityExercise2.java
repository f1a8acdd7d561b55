/*
 * Shows a finished test for review. initData asks the server for the saved exercise rows of the
 * current unit and test result. The main-thread handler turns each positional JSON row into an
 * exercise bean, adjusts its text by question type, and overlays the answers saved in the result's
 * answer JSON. It then fills the score summary and the answer grid, and builds one pager fragment
 * per exercise whose type has a page. The positionlist tags link each page to its exercise index,
 * and the pager adapter, the page title and grid clicks all rely on them. Data moves through the
 * static ExerciseConfig fields reviewQuestions, resultTest and currentUser.
 */
package com.nordetor.dmgzyy.exs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.functions.exs.ActivityTestHistory;
import com.nordetor.dmgzyy.functions.exs.AnswerTest;
import com.nordetor.dmgzyy.view.AudioPlayerHelper;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.CustomViewPager;
import com.nordetor.dmgzyy.view.MyGridView;
import com.nordetor.dmgzyy.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import config.ExerciseConfig;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils ContentView and ViewInject annotations supply the layout and fill the annotated view
 * fields; this class never calls findViewById for them.
 */
@ContentView(R.layout.exercise_main_activity)
public class ActivityExercise2 extends BaseActivity {
    @ViewInject(R.id.new_bt)
    private Button new_bt;//重新测评按钮
    @ViewInject(R.id.result_bt)
    private Button result_bt;//测评结果按钮
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;//返回按钮
    @ViewInject(R.id.ll_main_answer)
    private LinearLayout ll_main_answer;
    @ViewInject(R.id.gridView_answer)
    private MyGridView gridView_answer;
    private ArrayList<Fragment> mFragments;//容器
    @ViewInject(R.id.viewPager)
    CustomViewPager viewPager;//显示不同界面的容器
    @ViewInject(R.id.right_ll)
    private LinearLayout right_ll;//历史记录
    @ViewInject(R.id.score_tv)
    private TextView score_tv;//测评分数
    @ViewInject(R.id.time_long_tv)
    private TextView time_long_tv;//测试所用时间
    @ViewInject(R.id.create_time_tv)
    private TextView create_time_tv;//测评完成时间
    @ViewInject(R.id.continue_rl)
    private RelativeLayout continue_rl;//测评结果
    @ViewInject(R.id.title_tv)
    private TextView title_tv;//title
    @ViewInject(R.id.his_ll)
    private LinearLayout his_ll;
    private int ques_num;
    /**
     * One tag per pager page, in page order, made of the exercise index, "_type" and the type
     * number, e.g. "3_type4". It must stay in step with mFragments and is only ever appended to.
     */
    private final List<String> positionlist = new ArrayList<String>();//存放对应的Fragment的位置
    /**
     * Set by initData2 to the same list object as ExerciseConfig.reviewQuestions; grid clicks read
     * their titles from it.
     */
    private ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises;
    /**
     * Read once, when the activity object is created; only its current book id is used, and it is
     * copied onto each bean.
     */
    private final NewUserInfo myuser = MyApplication.m_User;
    /**
     * Set in initData just before the request, then stamped on every bean the handler builds.
     */
    private String cur_unitid;
    /**
     * Bound to the main looper so the response handling can touch views directly. Only
     * HTTP_FUNC_OLDEXERLIST carries data; any other what value only shows a toast.
     */
    Handler exUnitsHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case AsyncHttpPost.HTTP_FUNC_OLDEXERLIST:
                        // Each element is itself a positional array for one exercise. The order of
                        // this outer array becomes each bean's sort order and its grid number.
                        JSONArray ko = (JSONArray) msg.obj;
                        if (ko != null) {
                            ArrayList<ExercisesBean.SectionsBean.DatalistBean> section_exarrays = new ArrayList<>();
                            for (int i = 0; i < ko.length(); i++) {
                                JSONArray datao = ko.optJSONArray(i);
                                int id;
                                int ktype;
                                String question;
                                String items;
                                String itemsurl;
                                String answer;
                                String photo;
                                String mediaurl;
                                String instruction;
                                String note;
                                String prompt;
                                // Missing or mistyped slots fall back to 0 or an empty string
                                // through the opt getters. A type of 0 ends up labelled "其他题" and
                                // later gets no page.
                                id = datao.optInt(0, 0);
                                ktype = datao.optInt(1, 0);
                                question = datao.optString(2, "");
                                items = datao.optString(3, "");
                                itemsurl = datao.optString(4, "");
                                answer = datao.optString(5, "");
                                photo = datao.optString(6, "");
                                mediaurl = datao.optString(7, "");
                                instruction = datao.optString(8, "");
                                note = datao.optString(9, "");
                                prompt = datao.optString(10, "");
                                // Slots 11, 12 and 14 are read and their values discarded.
                                datao.optInt(11, 0);
                                datao.optInt(12, 0);
                                String user_answer = datao.optString(13, "");
                                datao.optInt(14, 0);
                                int if_right = datao.optInt(15, 0);
                                // From here on, type 16 is labelled, tagged and paged as type 8.
                                if(ktype==16){ktype=8;}
                                if (ktype == 4) {
                                    // Red-font markup becomes '@' before and '$' after the marked
                                    // text, e.g. '<font color="red">cat</font>' becomes "@cat$".
                                    // The note is appended after a '^', with &nbsp; written as
                                    // '#'.
                                    items = items.replace("<font color=\"red\">", "@").replace("</font>", "$");
                                    question += "^" + note.replace("<font color=\"red\">", "@").replace("</font>", "$").replace("&nbsp;", "#");
                                } else if (ktype == 5) {
                                    // For example "a##b" becomes "a", a CRLF, then "b".
                                    items = items.replace("##", "\r\n");
                                } else if (ktype == 9) {
                                    // Each run of three underscores gains one, so "I ___ a cat"
                                    // becomes "I ____ a cat".
                                    question = question.replace("___", "____");
                                } else if (ktype == 10) {
                                    question = question.replace("^", " ");
                                } else if (ktype == 11||ktype == 13) {
                                    // Each "___" becomes eight underscores, so a six-underscore
                                    // blank holds two matches and turns into sixteen.
                                    question = question.replace("___", "________");
                                }
                                ExercisesBean.SectionsBean.DatalistBean exerciselistbean = new ExercisesBean.SectionsBean.DatalistBean();
                                exerciselistbean.setId(String.valueOf(id));
                                exerciselistbean.setBook_id(String.valueOf(myuser.m_CurBookid));
                                exerciselistbean.setUnit_id(cur_unitid);
                                exerciselistbean.setPhoto(photo);
                                exerciselistbean.setType(String.valueOf(ktype));
                                // Types with no case here, such as 7 or 0, get the label "其他题".
                                switch (ktype) {
                                    case 1:
                                        exerciselistbean.setType_name("选择题");
                                        break;
                                    case 2:
                                        exerciselistbean.setType_name("图片选择题");
                                        break;
                                    case 3:
                                        exerciselistbean.setType_name("排序题");
                                        break;
                                    case 4:
                                        exerciselistbean.setType_name("听力选择题");
                                        break;
                                    case 5:
                                        exerciselistbean.setType_name("匹配题");
                                        break;
                                    case 6:
                                        exerciselistbean.setType_name("图片匹配题");
                                        break;
                                    case 8:
                                        exerciselistbean.setType_name("语音测评题");
                                        break;
                                    case 9:
                                        exerciselistbean.setType_name("填空题");
                                        break;
                                    case 10:
                                        exerciselistbean.setType_name("翻译题");
                                        break;
                                    case 11:
                                        exerciselistbean.setType_name("提示填空题");
                                        break;
                                    case 12:
                                        exerciselistbean.setType_name("改写句子题");
                                        break;
                                    case 13:
                                        exerciselistbean.setType_name("完成句子题");
                                        break;
                                    default:
                                        exerciselistbean.setType_name("其他题");
                                        break;
                                }
                                exerciselistbean.setInstruction(instruction);
                                exerciselistbean.setPrompt(prompt);
                                exerciselistbean.setQuestion(question);
                                exerciselistbean.setItems(items);
                                exerciselistbean.itemsurl = itemsurl;
                                exerciselistbean.setAnswer(answer);
                                exerciselistbean.setMedia(photo);
                                exerciselistbean.mediaurl = mediaurl;
                                exerciselistbean.setNote(note);
                                // The sort order is the row index, which is also the grid cell
                                // number minus one.
                                exerciselistbean.setSort_order(String.valueOf(i));
                                // Every row starts out marked as submitted, with the row's own
                                // user answer and right flag; the saved answer JSON below may
                                // override these.
                                exerciselistbean.setIf_submitted(true);
                                exerciselistbean.setUser_answer(user_answer);
                                exerciselistbean.setIf_right(if_right > 0);
                                section_exarrays.add(exerciselistbean);
                            }
                            // An empty result leaves the screen and ExerciseConfig.reviewQuestions
                            // unchanged.
                            if (section_exarrays.size() > 0) {
                                // Published to the shared ExerciseConfig field; the grid and
                                // initData2 both read it from here on.
                                ExerciseConfig.reviewQuestions = section_exarrays;
                                // The saved answer JSON overrides the row values only when it
                                // parses to exactly as many entries as there are questions. A null
                                // answer, a null parse or a different length leaves the row values
                                // in place.
                                if (ExerciseConfig.resultTest.getAnswer() != null) {
                                    // &quot; entities are turned into single quotes before
                                    // fastjson parses the text into AnswerTest objects.
                                    ExerciseConfig.resultTest.setAnswer(ExerciseConfig.resultTest.getAnswer().replaceAll("&quot;", "'"));
                                    ArrayList<AnswerTest> answerTests = (ArrayList<AnswerTest>) JSON.parseArray(ExerciseConfig.resultTest.getAnswer(), AnswerTest.class);
                                    if (answerTests != null && answerTests.size() == ExerciseConfig.reviewQuestions.size()) {
                                        for (int i = 0; i < ExerciseConfig.reviewQuestions.size(); i++) {
                                            // Entries are matched by position and must carry the
                                            // same id. At the first mismatch a toast is shown and
                                            // finish is requested. Entries already merged keep
                                            // their new values, the rest keep the row values, and
                                            // the code below still runs.
                                            if (ExerciseConfig.reviewQuestions.get(i).getId().equals(answerTests.get(i).getId())) {
                                                ExerciseConfig.reviewQuestions.get(i).setIf_submitted(true);
                                                ExerciseConfig.reviewQuestions.get(i).setUser_answer(answerTests.get(i).getAnswer());
                                                ExerciseConfig.reviewQuestions.get(i).setIf_right(answerTests.get(i).isIf_right() > 0);
                                            } else {
                                                ToastMaker.showLongToast("记录错误！");
                                                finish();
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The screen opens on the result view: the answer grid panel is
                                // hidden and the score summary is shown.
                                ll_main_answer.setVisibility(View.GONE);
                                continue_rl.setVisibility(View.VISIBLE);
                                ResultTest resultTest = ExerciseConfig.resultTest;

                                score_tv.setText(resultTest.getScore());
                                // time_long must be a whole number of seconds, or parseInt throws;
                                // e.g. "75" goes through secToTime as minute 1 and second 15.
                                time_long_tv.setText(String.format(Locale.getDefault(),"答题用时：%s", secToTime(Integer.parseInt(resultTest.getTime_long()))));
                                // Only the first 16 characters of the creation time are shown, so
                                // the string needs at least 16 or substring throws.
                                create_time_tv.setText(String.format(Locale.getDefault(),"完成时间：%s", resultTest.getCreate_time().substring(0, 16)));

                                // The grid shares ExerciseConfig.reviewQuestions, so it shows the saved
                                // answers merged above.
                                GridAnswerSimpleBaseAdapter answerSimpleBaseAdapter = new GridAnswerSimpleBaseAdapter(ActivityExercise2.this, ExerciseConfig.reviewQuestions);
                                gridView_answer.setAdapter(answerSimpleBaseAdapter);
                                // Pages are built last, from the merged list.
                                initData2();
                            }
                        }
                        break;
                    default:
                        ToastMaker.showShortToast("数据整理中！");
                        break;
                }
            }
        }
    };

    @Override
    protected void initImmersionBar() {
        // Pads the toolbar for the immersive status bar and lets the layout make room for the soft
        // keyboard.
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();

    }

    @Override
    protected void initData() {
        // In review mode the retest button and the history section are hidden.
        new_bt.setVisibility(View.GONE);
        his_ll.setVisibility(View.GONE);
        // ques_num takes the size of whatever list ExerciseConfig holds before the request; a null
        // list counts as zero.
        if (ExerciseConfig.reviewQuestions == null) {
            ques_num = 0;
        } else {
            ques_num = ExerciseConfig.reviewQuestions.size();
        }

        // The request goes out only when a result exists and its unit id equals the current user's
        // unit id; otherwise nothing is loaded.
        if (ExerciseConfig.resultTest != null)
            if (ExerciseConfig.currentUser.getUnit_id().equals(ExerciseConfig.resultTest.getUnit_id())) {
                cur_unitid = ExerciseConfig.currentUser.getUnit_id();
                // The answer arrives in exUnitsHandler2, which fills the screen and calls
                // initData2.
                AsyncHttpPost.getInstance(exUnitsHandler2).getoldexer(cur_unitid, ExerciseConfig.resultTest.getId());
            }
    }

    private void initData2() {
        // Does nothing for a null or empty list, which also keeps initFragemntData from reading
        // exercise 0 of an empty list.
        if (ExerciseConfig.reviewQuestions != null) {
            if (ExerciseConfig.reviewQuestions.size() > 0) {
                // A fresh fragment list, to which initFragemntData appends one fragment per paged
                // exercise.
                mFragments = new ArrayList<Fragment>();
                exercises = ExerciseConfig.reviewQuestions;
                initFragemntData(exercises);
            }
        }
    }

    /**
     * Exercise index held in the tag of the given page.
     */
    private int exerciseIndex(int page) {
        String tag = positionlist.get(page);
        // For example the tag "12_type9" gives 12. The index is the exercise's position in the
        // full list, which can be larger than the page number when earlier exercises have no page.
        return Integer.parseInt(tag.substring(0, tag.indexOf('_')));
    }

    /**
     * First page whose exercise index is not below the given one, or the last page.
     */
    private int pageOf(int index) {
        int page = 0;
        // Example with tags "0_type1", "1_type2" and "3_type4", where exercise 2 is type 7:
        // pageOf(2) steps past pages 0 and 1 and stops at page 2, which is exercise 3. With no
        // tags the loop never runs and 0 is returned.
        while (page < positionlist.size() - 1 && exerciseIndex(page) < index) {
            page++;
        }
        return page;
    }

    /**
     * Adapter, title and grid map each page to its exercise through the index in its
     * positionlist tag.
     */
    public void initFragemntData(final ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercise_s) {
        // Exercises are walked in list order, so tags and fragments stay in ascending exercise
        // index, which the linear search in pageOf depends on.
        for (int i = 0; i < exercise_s.size(); i++) {
            String ktype = exercise_s.get(i).getType();
            // Types without a fragment below, such as 7, get no tag and no fragment, so every later
            // tag and fragment sits lower than its exercise.
            if (ktype.matches("[1-689]|1[0-3]")) {
                positionlist.add(i + "_type" + ktype);
            }
            // These branches cover the same types as the pattern above, so positionlist and
            // mFragments keep equal length and the same order.
            if (ktype.equals("1")) {
                FragmentExerciseType1 fragmentExerciseType1 = new FragmentExerciseType1();
                mFragments.add(fragmentExerciseType1);
            } else if (ktype.equals("2")) {
                FragmentExerciseType2 fragmentExerciseType2 = new FragmentExerciseType2();
                mFragments.add(fragmentExerciseType2);
            } else if (ktype.equals("3")) {
                FragmentExerciseType3 fragmentExerciseType3 = new FragmentExerciseType3();
                mFragments.add(fragmentExerciseType3);
            } else if (ktype.equals("4")) {
                FragmentExerciseType4 fragmentExerciseType4 = new FragmentExerciseType4();
                mFragments.add(fragmentExerciseType4);
            } else if (ktype.equals("5")) {
                FragmentExerciseType5 fragmentExerciseType5 = new FragmentExerciseType5();
                mFragments.add(fragmentExerciseType5);
            } else if (ktype.equals("6")) {
                FragmentExerciseType6 fragmentExerciseType6 = new FragmentExerciseType6();
                mFragments.add(fragmentExerciseType6);
            } else if (ktype.equals("8")) {
                FragmentExerciseType8 fragmentExerciseType8 = new FragmentExerciseType8();
                mFragments.add(fragmentExerciseType8);
            } else if (ktype.equals("9")) {
                FragmentExerciseType9 fragmentExerciseType9 = new FragmentExerciseType9();
                mFragments.add(fragmentExerciseType9);
            } else if (ktype.equals("10") || ktype.equals("12")) {
                FragmentExerciseType10 fragmentExerciseType10 = new FragmentExerciseType10();
                mFragments.add(fragmentExerciseType10);
            } else if (ktype.equals("11")) {
                FragmentExerciseType11 fragmentExerciseType = new FragmentExerciseType11();
                mFragments.add(fragmentExerciseType);
            } else if (ktype.equals("13")) {
                FragmentExerciseType13 fragmentExerciseType = new FragmentExerciseType13();
                mFragments.add(fragmentExerciseType);
            }
        }
        // The page count passed in is the fragment count, which can be smaller than the exercise
        // count.
        MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(exercise_s, getSupportFragmentManager(), mFragments, mFragments.size());//自定义Adapter类
        viewPager.setAdapter(myFragmentAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title gives the page's exercise label and its number among all exercises;
                // with the example tags and four exercises, page 2 reads "听力选择题 4/4".
                int index = exerciseIndex(position);
                title_tv.setText(String.format(Locale.getDefault(), "%s %d/%d", exercise_s.get(index).getType_name(), (index + 1), exercise_s.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With no pages at all, the title falls back to exercise 0.
        int first = positionlist.isEmpty() ? 0 : exerciseIndex(0);
        title_tv.setText(String.format(Locale.getDefault(), "%s %d/%d", exercise_s.get(first).getType_name(), (first + 1), exercise_s.size()));
    }

    @Override
    protected void setListener() {
        result_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the answer grid over the pager; picking a cell hides it again.
                title_tv.setText("测验结果");
                ll_main_answer.setVisibility(View.VISIBLE);
            }
        });
        right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the test history screen; this activity is not finished, so it stays
                // beneath it.
                Intent iNewHistory = new Intent(ActivityExercise2.this, ActivityTestHistory.class);
                ActivityExercise2.this.startActivity(iNewHistory);
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Hands out the fragments built in initFragemntData rather than new ones, loading each with
     * the full list, its exercise index and the page count.
     */
    public class MyFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * The page count, equal to the fragment count; it is also handed to each fragment as its
         * total.
         */
        private final int length;
        ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises;
        FragmentManager fm;
        private final List<Fragment> mFragments;

        public MyFragmentAdapter(ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercise_s, FragmentManager fm, List<Fragment> mFragments, int length) {
            super(fm);
            this.fm = fm;
            this.length = length;
            this.mFragments = mFragments;
            exercises = exercise_s;
        }

        @Override
        public int getCount() {
            return length;
        }

        @Override
        public Fragment getItem(final int position) {
            // "type1" is also a substring of "type10" to "type13", so those are excluded here.
            // None of the later checks has such an overlap.
            if (positionlist.get(position).contains("type1") && !positionlist.get(position).contains("type10")
                    && !positionlist.get(position).contains("type11") && !positionlist.get(position).contains("type12")
                    && !positionlist.get(position).contains("type13")) {
                FragmentExerciseType1 fragent = (FragmentExerciseType1) mFragments.get(position);
                // Each call reloads the stored fragment with the full list and the exercise index
                // from its tag, not the page number.
                fragent.load(exercises, exerciseIndex(position), length);
                return fragent;
            } else if (positionlist.get(position).contains("type2")) {
                FragmentExerciseType2 fragent = (FragmentExerciseType2) mFragments.get(position);
                fragent.load(exercises, exerciseIndex(position), length);
                return fragent;
            } else if (positionlist.get(position).contains("type3")) {
                FragmentExerciseType3 fragent = (FragmentExerciseType3) mFragments.get(position);
                fragent.load(exercises, exerciseIndex(position), length);
                return fragent;
            } else if (positionlist.get(position).contains("type4")) {
                FragmentExerciseType4 fragent = (FragmentExerciseType4) mFragments.get(position);
                fragent.load(exercises, exerciseIndex(position), length);
                return fragent;
            } else if (positionlist.get(position).contains("type5")) {
                FragmentExerciseType5 fragent = (FragmentExerciseType5) mFragments.get(position);
                fragent.load(exercises, exerciseIndex(position), length);
                return fragent;
            } else if (positionlist.get(position).contains("type6")) {
                FragmentExerciseType6 fragent = (FragmentExerciseType6) mFragments.get(position);
                fragent.load(exercises, exerciseIndex(position), length);
                return fragent;
            } else if (positionlist.get(position).contains("type8")) {
                FragmentExerciseType8 fragent = (FragmentExerciseType8) mFragments.get(position);
                fragent.load(exercises, exerciseIndex(position), length);
                return fragent;
            } else if (positionlist.get(position).contains("type9")) {
                FragmentExerciseType9 fragent = (FragmentExerciseType9) mFragments.get(position);
                fragent.load(exercises, exerciseIndex(position), length);
                return fragent;
            } else if (positionlist.get(position).contains("type10") || positionlist.get(position).contains("type12")) {
                FragmentExerciseType10 fragent = (FragmentExerciseType10) mFragments.get(position);
                fragent.load(exercises, exerciseIndex(position), length);
                return fragent;
            } else if (positionlist.get(position).contains("type11")) {
                FragmentExerciseType11 fragent = (FragmentExerciseType11) mFragments.get(position);
                fragent.load(exercises, exerciseIndex(position), length);
                return fragent;
            } else if (positionlist.get(position).contains("type13")) {
                FragmentExerciseType13 fragent = (FragmentExerciseType13) mFragments.get(position);
                fragent.load(exercises, exerciseIndex(position), length);
                return fragent;
            } else {
                // Reached only for a tag outside the pattern in initFragemntData, and no such tag
                // is ever added.
                return null;
            }
        }
    }

    /**
     * One grid cell per exercise, including exercises with no page, numbered from 1 and styled by
     * the submitted and right flags.
     */
    private class GridAnswerSimpleBaseAdapter extends BaseListAdapter<ExercisesBean.SectionsBean.DatalistBean> {

        public GridAnswerSimpleBaseAdapter(Context context, ArrayList<ExercisesBean.SectionsBean.DatalistBean> datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            TextViewTagAnswer textViewTagAnswer;
            // The recycled cell's holder is reused, so findViewById runs only when a cell is first
            // inflated.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_answer, viewGroup, false);
                RadioButton tv = view.findViewById(R.id.rb);
                textViewTagAnswer = new TextViewTagAnswer(tv);
                view.setTag(textViewTagAnswer);
            } else {
                textViewTagAnswer = (TextViewTagAnswer) view.getTag();
            }
            // Cells follow the shared list order, so the cell position equals the exercise index.
            final ExercisesBean.SectionsBean.DatalistBean bean = datas.get(position);
            // Right answers get the right image and wrong ones the error image, both with white
            // text; unsubmitted ones get the disabled image and dark gray text.
            if (bean.isIf_submitted()) {
                if (bean.isIf_right()) {
                    textViewTagAnswer.radioButton.setBackgroundResource(R.mipmap.testing_submited_right_img_);
                } else {
                    textViewTagAnswer.radioButton.setBackgroundResource(R.mipmap.testing_submited_error_img_);
                }
                textViewTagAnswer.radioButton.setTextColor(Color.WHITE);
            } else {
                textViewTagAnswer.radioButton.setBackgroundResource(R.mipmap.testing_cannot_select);
                textViewTagAnswer.radioButton.setTextColor(Color.DKGRAY);
            }
            // Cell labels are 1-based: position 0 reads "1".
            textViewTagAnswer.radioButton.setText(String.valueOf(position + 1));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The grid position is an exercise index, so pageOf turns it into a page. If
                    // that exercise has no page, the pager moves to the next page that has one, or
                    // to the last, and the title names that page's exercise. It reads the outer
                    // exercises field, which initData2 sets right after this adapter is created.
                    int index = positionlist.isEmpty() ? position : exerciseIndex(pageOf(position));
                    title_tv.setText(String.format(Locale.getDefault(), "%s %d/%d", exercises.get(index).getType_name(), (index + 1), exercises.size()));
                    ll_main_answer.setVisibility(View.GONE);
                    viewPager.setCurrentItem(pageOf(position));
                }
            });
            return view;
        }
    }

    /**
     * View holder stored as each grid cell's tag.
     */
    public static class TextViewTagAnswer {
        protected RadioButton radioButton;

        public TextViewTagAnswer(RadioButton radioButton) {
            this.radioButton = radioButton;
        }
    }

    /**
     * Formats seconds as minutes and seconds under an hour, and as hours, minutes and seconds from
     * an hour on, with each part passed through AudioPlayerHelper.formatTwoDigits. Zero or
     * negative input gives "00:00".
     */
    public static String secToTime(int time) {
        String timeStr;
        int hour;
        int minute;
        int second;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            // Below 3600 seconds no hour part is shown; e.g. 3599 gives minute 59 and second 59.
            if (minute < 60) {
                second = time % 60;
                timeStr = AudioPlayerHelper.formatTwoDigits(minute) + ":" + AudioPlayerHelper.formatTwoDigits(second);
            } else {
                hour = minute / 60;
                // From 100 hours on, the result is capped at "99:59:59"; 99 hours still passes
                // through.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // The seconds left after whole hours and minutes; e.g. 3725 gives hour 1, minute 2
                // and second 5.
                second = time - hour * 3600 - minute * 60;
                timeStr = AudioPlayerHelper.formatTwoDigits(hour) + ":" + AudioPlayerHelper.formatTwoDigits(minute) + ":" + AudioPlayerHelper.formatTwoDigits(second);
            }
        }
        return timeStr;
    }
}
