/*
 * Runs a paged exercise session. The question list stored in DataSave.exdatalistBeens becomes one
 * pager fragment per question. Once every question is marked submitted, the result button scores
 * the answers. In normal mode it posts them to the server; in wrong-answer book mode it shows the
 * result locally. Server replies arrive in submitTestHandler, which fills the summary, the history
 * list and the answer grid. The redo button asks for the questions of the latest test, and
 * exUnitsHandler2 parses them back into DataSave and restarts through initData. These handlers and
 * listeners share the exercises list, if_submit_all, cur_testid and the adapter's currentFragment.
 */
package com.nordetor.dmgzyy.exs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.nordetor.dmgzyy.DataSave;
import com.nordetor.dmgzyy.Player;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.adpter.SimpleBaseAdapter;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;
import com.nordetor.dmgzyy.fragment.BaseFragment;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.CustomViewPager;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.MyGridView;
import com.nordetor.dmgzyy.view.ToastMaker;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.exercise_main_activity)
public class ActivityExercise extends BaseActivity {
    @ViewInject(R.id.viewPager)
    CustomViewPager viewPager;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.result_bt)
    private Button result_bt;
    @ViewInject(R.id.score_tv)
    private TextView score_tv;
    @ViewInject(R.id.time_long_tv)
    private TextView time_long_tv;
    @ViewInject(R.id.create_time_tv)
    private TextView create_time_tv;
    @ViewInject(R.id.name_tv)
    private TextView name_tv;
    @ViewInject(R.id.right_ll)
    private LinearLayout right_ll;
    @ViewInject(R.id.his_ll)
    private LinearLayout his_ll;
    @ViewInject(R.id.continue_rl)
    private RelativeLayout continue_rl;
    @ViewInject(R.id.right_tv)
    private TextView right_tv;
    @ViewInject(R.id.listview_result)
    private ListViewForScrollView listview_result;
    @ViewInject(R.id.ll_main_answer)
    private LinearLayout ll_main_answer;
    @ViewInject(R.id.gridView_answer)
    private MyGridView gridView_answer;
    @ViewInject(R.id.new_bt)
    private Button new_bt;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;

    /**
     * The questions being worked through. It is the same list object as DataSave.exdatalistBeens,
     * and the pager fragments, the scoring loop and the answer grid all read it.
     */
    private ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises;
    /**
     * One tag per question in the form "index_typeN", for example "3_type10" for question 3 of
     * type 10; MyFragmentAdapter.getItem picks the fragment class from this tag.
     */
    private final List<String> positionlist = new ArrayList<>();
    private ArrayList<Fragment> mFragments;
    /**
     * Wall-clock milliseconds. Their difference divided by 1000 is the answer time that is sent to
     * the server or shown locally.
     */
    private long start_time, end_time;
    private int doExertype;         //0：正常做练习，1：只做错题本的练习
    private String exerbookname;
    /**
     * History rows from the last 138 reply; row 0 supplies the summary shown on the result panel.
     */
    private ArrayList<ResultTest> resultTestArrayList;
    /**
     * Id of the first history row in the last 138 reply, and 0 until such a reply arrives; the
     * redo button sends it to getoldexer.
     */
    private int cur_testid;
    /**
     * Set once the result button has scored the session. Afterwards that button only reopens the
     * panel, and the continue bar stays visible on every page.
     */
    private boolean if_submit_all;
    /**
     * Unit id for the redo request, also stamped onto each question rebuilt in exUnitsHandler2.
     */
    private String cur_unitid;
    /**
     * Read once when the activity object is built; if MyApplication.m_User is later replaced by
     * another object, this field keeps the earlier one.
     */
    private final NewUserInfo myuser = MyApplication.m_User;
    /**
     * Kept in a field so right_ll's handler can read the currentFragment of the page on screen.
     */
    MyFragmentAdapter myFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initImmersionBar() {
        // Applies the immersion bar with the toolbar as the title bar; keyboardEnable lets the bar
        // library adjust the layout when the soft keyboard opens.
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // doExertype falls back to 0, normal practice, when the extra is absent.
        doExertype = intent.getIntExtra("DoExerType", 0);
        exerbookname = intent.getStringExtra("ExerBookName");
        if (DataSave.exdatalistBeens != null && DataSave.exdatalistBeens.size() > 0) {
            // A fresh list, so that a reload does not append the new fragments after those of the
            // previous session.
            mFragments = new ArrayList<>();
            exercises = DataSave.exdatalistBeens;
            initFragemntData(exercises);
            start_time = System.currentTimeMillis();
            right_ll.setVisibility(View.VISIBLE);
            // Mode 0 labels the right action as test history and the bottom button as redo; mode 1
            // labels them as delete-wrong-question and back. Any other value leaves the layout
            // text unchanged.
            if (doExertype == 0) {
                right_tv.setText("刷题记录");
                new_bt.setText("再刷一遍");
            } else if (doExertype == 1) {
                right_tv.setText("删除错题");
                new_bt.setText("返回");
            }
            if_submit_all = false;
        }
    }

    /**
     * Creates one fragment per question in list order, so mFragments.get(i) is meant for
     * exercises.get(i). It then attaches a new adapter and page listener and sets the title for
     * the first page.
     */
    public void initFragemntData(final ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises) {
        positionlist.clear();
        for (int i = 0; i < exercises.size(); i++) {
            String cur_type = exercises.get(i).getType();
            if (!cur_type.equals("7")) {
                positionlist.add(i + "_type" + cur_type);
            }
            if (cur_type.equals("1")) {
                FragmentExerciseType1 fragmentExerciseType1 = new FragmentExerciseType1();
                mFragments.add(fragmentExerciseType1);
            } else if (cur_type.equals("2")) {
                FragmentExerciseType2 fragmentExerciseType2 = new FragmentExerciseType2();
                mFragments.add(fragmentExerciseType2);
            } else if (cur_type.equals("3")) {
                FragmentExerciseType3 fragmentExerciseType3 = new FragmentExerciseType3();
                mFragments.add(fragmentExerciseType3);
            } else if (cur_type.equals("4")) {
                FragmentExerciseType4 fragmentExerciseType4 = new FragmentExerciseType4();
                mFragments.add(fragmentExerciseType4);
            } else if (cur_type.equals("5")) {
                FragmentExerciseType5 fragmentExerciseType5 = new FragmentExerciseType5();
                mFragments.add(fragmentExerciseType5);
            } else if (cur_type.equals("6")) {
                FragmentExerciseType6 fragmentExerciseType6 = new FragmentExerciseType6();
                mFragments.add(fragmentExerciseType6);
            } else if (cur_type.equals("8")) {
                FragmentExerciseType8 fragmentExerciseType8 = new FragmentExerciseType8();
                mFragments.add(fragmentExerciseType8);
            } else if (cur_type.equals("9")) {
                FragmentExerciseType9 fragmentExerciseType9 = new FragmentExerciseType9();
                mFragments.add(fragmentExerciseType9);
            } else if (cur_type.equals("10") || cur_type.equals("12")) {
                FragmentExerciseType10 fragmentExerciseType10 = new FragmentExerciseType10();
                mFragments.add(fragmentExerciseType10);
            } else if (cur_type.equals("11")) {
                FragmentExerciseType11 fragmentExerciseType11 = new FragmentExerciseType11();
                mFragments.add(fragmentExerciseType11);
            } else if (cur_type.equals("13")) {
                ExerciseType13Fragment fragmentExerciseType13 = new ExerciseType13Fragment();
                mFragments.add(fragmentExerciseType13);
            }
        }

        // The page count is fixed at construction to the number of fragments created above.
        myFragmentAdapter = new MyFragmentAdapter(exercises, getSupportFragmentManager(), mFragments,
                mFragments.size());
        viewPager.setAdapter(myFragmentAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The title shows the type name and a 1-based position; for example, the third of
                // ten questions reads "<type name> 3/10".
                title_tv.setText(String.format(Locale.getDefault(), "%s %d/%d",
                        exercises.get(position).getType_name(),
                        position + 1, exercises.size()));
                // The continue bar is hidden on every page but the last until if_submit_all is
                // set, after which it shows on every page.
                if (position != exercises.size() - 1 && !if_submit_all) {
                    continue_rl.setVisibility(View.GONE);
                } else {
                    continue_rl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The page listener is not called for the page shown first, so the title for question 1 is
        // set here. This relies on exercises being non-empty, which initData checks.
        title_tv.setText(String.format(Locale.getDefault(), "%s 1/%d",
                exercises.get(0).getType_name(), exercises.size()));
    }

    @Override
    protected void setListener() {
        // The first click after all questions are submitted scores them; later clicks only reopen
        // the result panel.
        result_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!if_submit_all) {
                    boolean all_finish = true;
                    // Any question with isIf_submitted false blocks scoring and shows a toast, so
                    // the user must finish every page first.
                    for (int i = 0; i < exercises.size(); i++) {
                        if (!exercises.get(i).isIf_submitted()) {
                            all_finish = false;
                            break;
                        }
                    }
                    if (!all_finish) {
                        ToastMaker.showShortToast("还有题目没有完成！");
                        return;
                    }
                    title_tv.setText("测验结果");
                    ll_main_answer.setVisibility(View.VISIBLE);
                    // Each AnswerTest carries the question id, the user's answer and 1 or 0 for
                    // right. The list is serialized with fastjson for the submission, and score
                    // counts the right answers.
                    List<AnswerTest> se_answerTests = new ArrayList<>();
                    int score = 0;
                    for (int i = 0; i < exercises.size(); i++) {
                        AnswerTest answerTest = new AnswerTest();
                        answerTest.setId(exercises.get(i).getId());
                        answerTest.setAnswer(exercises.get(i).getUser_answer());
                        answerTest.setIf_right(exercises.get(i).isIf_right() ? 1 : 0);
                        se_answerTests.add(answerTest);
                        if (exercises.get(i).isIf_right()) {
                            score++;
                        }
                    }
                    // The score is the share of right answers, formatted to two places and then
                    // multiplied by 100. For example, 2 of 3 right gives "0.67" from txfloat, then
                    // 67.0, so sc_str is "67.0"; the substring keeps at most four characters.
                    double sc = Math.round(Double.parseDouble(txfloat(score, exercises.size())) * 100);
                    String sc_str = String.valueOf(sc);
                    if (sc_str.length() > 4) {
                        sc_str = sc_str.substring(0, 4);
                    }
                    end_time = System.currentTimeMillis();
                    // Whole seconds spent; for example, 95 500 ms gives 95 by integer division.
                    long use_time = (end_time - start_time) / 1000;
                    if (doExertype == 0) {
                        // Accuracy is the same percentage as a whole number, "67" in the example
                        // above.
                        String accracy = String.valueOf((int) Math.round(Double.parseDouble(txfloat(score, exercises.size())) * 100));
                        // Mode 0 only sends the answers. The result panel is filled later, when
                        // submitTestHandler gets the 138 reply carrying the history.
                        AsyncHttpPost.getInstance(submitTestHandler).submittest(
                                String.valueOf(myuser.m_CurBookid),
                                DataSave.exerciseUnit.getUnit_id(),
                                JSON.toJSONString(se_answerTests),
                                sc_str,
                                String.valueOf(use_time),
                                accracy
                        );
                    } else if (doExertype == 1) {
                        // Mode 1 does not contact the server. It shows the score, the time spent
                        // through secToTime and the finish time locally, hides the history block
                        // and fills the answer grid from the scored list.
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",  Locale.getDefault());
                        title_tv.setText("测验结果");
                        name_tv.setText(exerbookname);
                        score_tv.setText(String.valueOf(sc));
                        time_long_tv.setText(String.format(Locale.getDefault(), "答题用时：%s",
                                secToTime(Integer.parseInt(String.valueOf(use_time)))));
                        create_time_tv.setText(String.format(Locale.getDefault(), "完成时间：%s",
                                simpleDateFormat.format(end_time)));
                        his_ll.setVisibility(View.GONE);
                        ll_main_answer.setVisibility(View.VISIBLE);
                        GridAnswerSimpleBaseAdapter gridAnswerSimpleBaseAdapter = new GridAnswerSimpleBaseAdapter(ActivityExercise.this, exercises);
                        gridView_answer.setAdapter(gridAnswerSimpleBaseAdapter);
                    }
                    // Set before any server reply arrives, so the next click takes the else branch
                    // and only shows the panel again.
                    if_submit_all = true;
                } else {
                    title_tv.setText("测验结果");
                    ll_main_answer.setVisibility(View.VISIBLE);
                }
            }
        });
        // In mode 0, opens the history screen. In mode 1, removes the question on screen from the
        // wrong-answer book by calling Addexercise with "-1" as the second argument; a reply with
        // what 146 then shows a confirmation toast.
        right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doExertype == 0) {
                    Intent intent = new Intent(ActivityExercise.this, ActivityTestHistory.class);
                    startActivity(intent);
                } else if (doExertype == 1) {
                    // These checks keep the lookup inside exercises when no page has been made
                    // primary yet or when the fragment's ex_index falls outside the list.
                    if (exercises != null && myFragmentAdapter != null
                            && myFragmentAdapter.currentFragment != null
                            && myFragmentAdapter.currentFragment.ex_index >= 0
                            && myFragmentAdapter.currentFragment.ex_index < exercises.size()) {
                        AsyncHttpPost.getInstance(submitTestHandler).Addexercise(
                                String.valueOf(myuser.m_CurBookid),
                                "-1",
                                exercises.get(myFragmentAdapter.currentFragment.ex_index).getId()
                        );
                    }
                }
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Mode 0 asks for the questions of the test identified by cur_testid in the current unit;
        // the reply goes to exUnitsHandler2, which reloads the session. Mode 1 simply closes the
        // screen.
        new_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doExertype == 0) {
                    cur_unitid = DataSave.exerciseUnit.getUnit_id();
                    // cur_testid is still 0 here if no 138 reply has set it.
                    AsyncHttpPost.getInstance(exUnitsHandler2).getoldexer(
                            cur_unitid,
                            String.valueOf(cur_testid)
                    );
                } else if (doExertype == 1) {
                    finish();
                }
            }
        });
    }

    /**
     * Pager adapter over the prebuilt fragment list. getItem hands out the fragment already at
     * that index after loading it with the shared list, its index and the page count, and
     * setPrimaryItem records the fragment on screen.
     */
    public class MyFragmentAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragments;
        private final int length;
        FragmentManager fm;
        public BaseFragment currentFragment;
        ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises;

        public MyFragmentAdapter(ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises,
                                 FragmentManager fm,
                                 List<Fragment> mFragments, int length) {
            super(fm);
            this.fm = fm;
            this.length = length;
            this.mFragments = mFragments;
            this.exercises = exercises;
        }

        @Override
        public Fragment getItem(int position) {
            // "type1" is also a substring of "type10" to "type13", so those are excluded here. For
            // example, "4_type12" fails this test and reaches the type10/type12 branch, and
            // "5_type11" reaches the type11 branch.
            if (positionlist.get(position).contains("type1") &&
                    !positionlist.get(position).contains("type10")
                    && !positionlist.get(position).contains("type11")
                    && !positionlist.get(position).contains("type12")
                    && !positionlist.get(position).contains("type13")) {
                // The cast requires that the fragment at this index was created for the same type
                // in initFragemntData, where the same type values choose the same classes.
                FragmentExerciseType1 fragmentBasescreen = (FragmentExerciseType1) mFragments.get(position);
                fragmentBasescreen.load(exercises, position, length);
                return fragmentBasescreen;
            } else if (positionlist.get(position).contains("type2")) {
                FragmentExerciseType2 fragmentType2 = (FragmentExerciseType2) mFragments.get(position);
                fragmentType2.load(exercises, position, length);
                return fragmentType2;
            } else if (positionlist.get(position).contains("type3")) {
                FragmentExerciseType3 fragmentType3 = (FragmentExerciseType3) mFragments
                        .get(position);
                fragmentType3.load(exercises, position, length);
                return fragmentType3;
            } else if (positionlist.get(position).contains("type4")) {
                FragmentExerciseType4 fragment = (FragmentExerciseType4) mFragments.get(position);
                fragment.load(exercises, position, length);
                return fragment;
            } else if (positionlist.get(position).contains("type5")) {
                FragmentExerciseType5 fragment = (FragmentExerciseType5) mFragments.get(position);
                fragment.load(exercises, position, length);
                return fragment;
            } else if (positionlist.get(position).contains("type6")) {
                FragmentExerciseType6 fragment = (FragmentExerciseType6) mFragments.get(position);
                fragment.load(exercises, position, length);
                return fragment;
            } else if (positionlist.get(position).contains("type8")) {
                FragmentExerciseType8 fragment = (FragmentExerciseType8) mFragments.get(position);
                fragment.load(exercises, position, length);
                return fragment;
            } else if (positionlist.get(position).contains("type9")) {
                FragmentExerciseType9 fragment = (FragmentExerciseType9) mFragments.get(position);
                fragment.load(exercises, position, length);
                return fragment;
            } else if (positionlist.get(position).contains("type10")
                    || positionlist.get(position).contains("type12")) {
                FragmentExerciseType10 fragment = (FragmentExerciseType10) mFragments.get(position);
                fragment.load(exercises, position, length);
                return fragment;
            } else if (positionlist.get(position).contains("type11")) {
                FragmentExerciseType11 fragment = (FragmentExerciseType11) mFragments.get(position);
                fragment.load(exercises, position, length);
                return fragment;
            } else if (positionlist.get(position).contains("type13")) {
                ExerciseType13Fragment fragment = (ExerciseType13Fragment) mFragments.get(position);
                fragment.load(exercises, position, length);
                return fragment;
            }
            // Reached only for a tag that matches none of the branches above.
            return null;
        }

        /**
         * 得到item的个数
         */
        @Override
        public int getCount() {
            return length;
        }

        /**
         * 设置当前显示的Fragment
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The cast assumes every page fragment extends BaseFragment; right_ll's handler reads
            // currentFragment.ex_index.
            currentFragment = (BaseFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * On what 139, parses a JSON array of question rows into new beans, replaces
     * DataSave.exdatalistBeens and restarts the session through initData. Any other what shows a
     * toast instead.
     */
    Handler exUnitsHandler2 = new Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 139) {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if (jsonArray != null) {
                        ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercisesBeens = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each row is a positional array: id, type, question, items, itemsurl,
                            // answer, media, mediaurl, instruction, note, prompt. Missing cells
                            // fall back to 0 or an empty string.
                            JSONArray arr = jsonArray.optJSONArray(i);
                            int arr_index = 0;
                            int id = arr.optInt(arr_index++, 0);
                            int type = arr.optInt(arr_index++, 0);
                            String question = arr.optString(arr_index++, "");
                            String items = arr.optString(arr_index++, "");
                            String itemsurl = arr.optString(arr_index++, "");
                            String answer = arr.optString(arr_index++, "");
                            String media = arr.optString(arr_index++, "");
                            String mediaurl = arr.optString(arr_index++, "");
                            String instruction = arr.optString(arr_index++, "");
                            String note = arr.optString(arr_index++, "");
                            String prompt = arr.optString(arr_index, "");
                            // From here on, type 16 is treated as type 8, so it gets
                            // FragmentExerciseType8 and the type 8 name.
                            if (type == 16) type = 8;
                            // For type 4, red font tags in items and note become "@" and "$", and
                            // "&nbsp;" in note becomes "#". The converted note is appended to the
                            // question after a "^" separator.
                            if (type == 4) {
                                items = items.replace("<font color=\"red\">", "@");
                                items = items.replace("</font>", "$");
                                question += "^";
                                String tmpq = note.replace("<font color=\"red\">", "@");
                                tmpq = tmpq.replace("</font>", "$").replace("&nbsp;", "#");
                                question += tmpq;
                            } else if (type == 5) {
                                // Type 5 items use "##" as a separator, which becomes a CR LF line
                                // break.
                                items = items.replace("##", "\r\n");
                            } else if (type == 9) {
                                // Blanks of three underscores are widened to four for type 9 and
                                // to eight for types 11 and 13; in type 10, each "^" in the
                                // question becomes a space.
                                question = question.replace("___", "____");
                            } else if (type == 10) {
                                question = question.replace("^", " ");
                            } else if (type == 11 || type == 13) {
                                question = question.replace("___", "________");
                            }
                            ExercisesBean.SectionsBean.DatalistBean exercisesBean1 = new ExercisesBean.SectionsBean.DatalistBean();
                            exercisesBean1.setId(String.valueOf(id));
                            exercisesBean1.setBook_id(String.valueOf(myuser.m_CurBookid));
                            exercisesBean1.setUnit_id(cur_unitid);
                            // The photo field is filled from media as well as the media field
                            // below.
                            exercisesBean1.setPhoto(media);
                            exercisesBean1.setType(String.valueOf(type));
                            // The type name shown in the title comes from the numeric type; type 7
                            // and any unlisted type get the generic name.
                            switch (type) {
                                case 1:
                                    exercisesBean1.setType_name("选择题");
                                    break;
                                case 2:
                                    exercisesBean1.setType_name("图片选择题");
                                    break;
                                case 3:
                                    exercisesBean1.setType_name("排序题");
                                    break;
                                case 4:
                                    exercisesBean1.setType_name("听力选择题");
                                    break;
                                case 5:
                                    exercisesBean1.setType_name("匹配题");
                                    break;
                                case 6:
                                    exercisesBean1.setType_name("图片匹配题");
                                    break;
                                case 8:
                                    exercisesBean1.setType_name("语音测评题");
                                    break;
                                case 9:
                                    exercisesBean1.setType_name("填空题");
                                    break;
                                case 10:
                                    exercisesBean1.setType_name("翻译题");
                                    break;
                                case 11:
                                    exercisesBean1.setType_name("提示填空题");
                                    break;
                                case 12:
                                    exercisesBean1.setType_name("改写句子题");
                                    break;
                                case 13:
                                    exercisesBean1.setType_name("完成句子题");
                                    break;
                                default:
                                    exercisesBean1.setType_name("其他题");
                                    break;
                            }
                            exercisesBean1.setInstruction(instruction);
                            exercisesBean1.setPrompt(prompt);
                            exercisesBean1.setQuestion(question);
                            exercisesBean1.setItems(items);
                            exercisesBean1.itemsurl = itemsurl;
                            exercisesBean1.setAnswer(answer);
                            exercisesBean1.setMedia(media);
                            exercisesBean1.mediaurl = mediaurl;
                            exercisesBean1.setNote(note);
                            // sort_order is the row's position in the reply, stored as a string.
                            exercisesBean1.setSort_order(String.valueOf(i));
                            // Every rebuilt question starts unsubmitted, so the result button
                            // again requires all pages to be done.
                            exercisesBean1.setIf_submitted(false);
                            exercisesBeens.add(exercisesBean1);
                        }
                        // An empty reply leaves the current session and panels as they are.
                        if (exercisesBeens.size() > 0) {
                            DataSave.exdatalistBeens = exercisesBeens;
                            // Hides the result panel and the continue bar before initData rebuilds
                            // the pager.
                            ll_main_answer.setVisibility(View.GONE);
                            continue_rl.setVisibility(View.GONE);
                            initData();
                        }
                    }
                } else {
                    ToastMaker.showShortToast("数据整理中！");
                }
            }
        }
    };

    /**
     * Handles two replies: 138 carries the test history after a submission, and 146 confirms a
     * deletion from the wrong-answer book. Any other what shows a submission-error toast.
     */
    Handler submitTestHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 138) {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if (jsonArray != null) {
                        resultTestArrayList = new ArrayList<>();
                        cur_testid = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each row is positional: id, create_time, time spent in seconds,
                            // score, accuracy.
                            JSONArray arr = jsonArray.optJSONArray(i);
                            int arr_index = 0;
                            int id = arr.optInt(arr_index++, 0);
                            String create_time = arr.optString(arr_index++, "");
                            int timelong = arr.optInt(arr_index++, 0);
                            int score = arr.optInt(arr_index++, 0);
                            String accuracy = arr.optString(arr_index, "");
                            // The first row's id becomes cur_testid, which the redo button sends
                            // with its request.
                            if (i == 0) cur_testid = id;
                            ResultTest resultTest = new ResultTest();
                            resultTest.setId(String.valueOf(id));
                            resultTest.setUser_id(String.valueOf(myuser.m_ID));
                            resultTest.setUnit_id(DataSave.exerciseUnit.getUnit_id());
                            resultTest.setScore(String.valueOf(score));
                            resultTest.setTime_long(String.valueOf(timelong));
                            resultTest.setAccuracy(accuracy);
                            resultTest.setCreate_time(create_time);
                            resultTestArrayList.add(resultTest);
                        }
                    }
                    // Row 0 fills the summary, and its create_time is cut to 16 characters, so it
                    // must be at least that long. A null or empty history shows a failure toast
                    // instead.
                    if (resultTestArrayList != null && resultTestArrayList.size() > 0) {
                        his_ll.setVisibility(View.VISIBLE);
                        title_tv.setText("测验结果");
                        name_tv.setText(exerbookname);
                        ResultTest resultTest = resultTestArrayList.get(0);
                        score_tv.setText(resultTest.getScore());
                        time_long_tv.setText(String.format(Locale.getDefault(), "答题用时：%s",
                                secToTime(Integer.parseInt(resultTest.getTime_long()))));
                        create_time_tv.setText(String.format(Locale.getDefault(), "完成时间：%s",
                                resultTest.getCreate_time().substring(0, 16)));
                        ListViewResultSimpleBaseAdapter listViewResultSimpleBaseAdapter =
                                new ListViewResultSimpleBaseAdapter(ActivityExercise.this, resultTestArrayList);
                        listview_result.setAdapter(listViewResultSimpleBaseAdapter);
                        ll_main_answer.setVisibility(View.VISIBLE);
                        // The grid colours each question cell right or wrong from exercises, the
                        // list just scored.
                        GridAnswerSimpleBaseAdapter gridAnswerSimpleBaseAdapter = new GridAnswerSimpleBaseAdapter(ActivityExercise.this, exercises);
                        gridView_answer.setAdapter(gridAnswerSimpleBaseAdapter);
                    } else {
                        ToastMaker.showShortToast("提交失败！");
                    }
                } else if (msg.what == 146) {
                    ToastMaker.showShortToast("已从错题本删除此题！");
                } else {
                    ToastMaker.showShortToast("提交做题结果出错，请重新测试！");
                }
            }
        }
    };

    /**
     * Formats seconds as minutes:seconds below one hour and as hours:minutes:seconds from one hour
     * up, each part passed through Player.unitFormat. Zero or less gives "00:00", and more than 99
     * hours (360 000 seconds or more) is capped at "99:59:59". For example, 75 gives minute 1 and
     * second 15, while 3725 gives 62 minutes, so hour 1, minute 2, second 5.
     */
    public static String secToTime(int time) {
        String timeStr;
        int minute, hour;
        int second;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = Player.unitFormat(minute) + ":" + Player.unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // The seconds are what remains after the whole hours and minutes; for example,
                // 3725 − 3600 − 120 = 5.
                second = time - hour * 3600 - minute * 60;
                timeStr = Player.unitFormat(hour) + ":" + Player.unitFormat(minute) + ":" + Player.unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Divides a by b in float and formats the result with two decimals, using DecimalFormat's
     * default half-even rounding. For example, (2, 3) gives "0.67" and (1, 8) gives 0.125, which
     * becomes "0.12".
     */
    public static String txfloat(int a, int b) {
        float m = (float) a / b;
        DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
        return mDecimalFormat.format(m);
    }

    /**
     * Shows one history row per ResultTest: the finish time cut to 16 characters and the score
     * without its fraction, so "67.0" shows as "67".
     */
    private static class ListViewResultSimpleBaseAdapter extends SimpleBaseAdapter<ResultTest> {

        public ListViewResultSimpleBaseAdapter(Context context, List<ResultTest> data) {
            super(context, data);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextViewResultTag textView = null;
            // New rows are inflated and their two TextViews cached in a TextViewResultTag on the
            // view; recycled rows reuse the cached pair, so findViewById is not repeated on each
            // bind.
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.test_result_item, parent, false);
                TextView textview = convertView.findViewById(R.id.tv);
                TextView textview2 = convertView.findViewById(R.id.tv2);

                textView = new TextViewResultTag(textview, textview2);
                convertView.setTag(textView);
            } else {
                textView = (TextViewResultTag) convertView.getTag();
            }
            ResultTest resultTest = datas.get(position);
            textView.textView.setText(resultTest.getCreate_time().substring(0, 16));
            // split takes a regex, so the dot is escaped, and the part before it is the
            // whole-number score.
            if (resultTest.getScore().contains(".")) {
                textView.textView2.setText(resultTest.getScore().split("\\.")[0]);
            } else {
                textView.textView2.setText(resultTest.getScore());
            }
            return convertView;
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position.
            return i;
        }
    }

    /**
     * View holder for a history row: the time text and the score text.
     */
    private static class TextViewResultTag {
        public TextView textView;
        public TextView textView2;

        public TextViewResultTag(TextView textView, TextView textView2) {
            this.textView = textView;
            this.textView2 = textView2;
        }
    }

    /**
     * Non-static, so a tap can reach the activity's title, pager and exercises. Each question gets
     * one numbered cell: a submitted one shows a right or wrong background with white text, and an
     * unsubmitted one shows the cannot-select image with dark gray text.
     */
    private class GridAnswerSimpleBaseAdapter extends SimpleBaseAdapter<ExercisesBean.SectionsBean.DatalistBean> {
        public GridAnswerSimpleBaseAdapter(Context context, ArrayList<ExercisesBean.SectionsBean.DatalistBean> data) {
            super(context, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTagAnswer textView = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.item_answer, parent, false);
                RadioButton radioButton = convertView.findViewById(R.id.rb);
                textView = new TextViewTagAnswer(radioButton);
                convertView.setTag(textView);
            } else {
                textView = (TextViewTagAnswer) convertView.getTag();
            }
            ExercisesBean.SectionsBean.DatalistBean datalistBean = datas.get(position);
            if (datalistBean.isIf_submitted()) {
                if (datalistBean.isIf_right()) {
                    textView.radioButton.setBackgroundResource(R.mipmap.testing_submited_right_img_);
                } else {
                    textView.radioButton.setBackgroundResource(R.mipmap.testing_submited_error_img_);
                }
                textView.radioButton.setTextColor(Color.WHITE);
            } else {
                textView.radioButton.setBackgroundResource(R.mipmap.testing_cannot_select);
                textView.radioButton.setTextColor(Color.DKGRAY);
            }
            // Cells are numbered from 1.
            textView.radioButton.setText(String.valueOf(position + 1));
            // The listener is set on every bind because recycled views change position. A tap
            // hides the result panel and moves the pager to that question, and it sets the title
            // directly because onPageSelected does not fire when the target is already the current
            // page.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    title_tv.setText(String.format(Locale.getDefault(), "%s %d/%d",
                            exercises.get(position).getType_name(),
                            position + 1, exercises.size()));
                    ll_main_answer.setVisibility(View.GONE);
                    viewPager.setCurrentItem(position);
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int i) {
            // The item id is simply the position.
            return i;
        }
    }

    /**
     * View holder for a grid cell, whose RadioButton serves as a numbered, coloured label.
     */
    public static class TextViewTagAnswer {
        protected RadioButton radioButton;

        public TextViewTagAnswer(RadioButton radioButton) {
            this.radioButton = radioButton;
        }
    }
}
