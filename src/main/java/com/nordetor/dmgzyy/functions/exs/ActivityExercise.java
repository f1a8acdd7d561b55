/*
 * Runs a set of exercise questions from ExerciseConfig.questions as pages of a view pager, with
 * one fragment per question chosen by its type code. It then scores the set on submit and shows a
 * result panel whose number grid can jump back to any question. initData builds typeKeys, the
 * fragment list and QuestionPagerAdapter in one pass over the questions; getItem later matches
 * each page to its fragment through typeKeys. In record mode (0) the score goes to the server and
 * the reply on submitHandler fills the result panel; the next button then asks for a new set
 * through dataHandler, which replaces the shared list and reruns initData. In wrong-question mode
 * (1) the result is built locally, and the header button asks the server to remove the current
 * question.
 */
package com.nordetor.dmgzyy.functions.exs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import gallerio.PagerPanelBinding;

import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.AudioPlayerHelper;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.CustomViewPager;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.MyGridView;
import com.nordetor.dmgzyy.view.ToastUtil;
import com.nordetor.dmgzyy.view.fragment.BaseFragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import statusbar.StatusBarUtil;

import config.ExerciseConfig;
import app.resources3.AppResourceIds;
import app.resources3.DrawableIds;
import app.resources3.LayoutRes;
import app.cloze.AudioLessonFragment;
import app.cloze.ClozeFragment;
import cloze.FillBlankFragment;
import cloze.HintBlankFragment;
import cloze.HistoryRecord;
import cloze.ImageChoiceFragment;
import cloze.ImageMatchFragment;
import cloze.LessonData;
import cloze.MatchFragment;
import cloze.PassageFillFragment;
import app.cloze.QuestionFragment;
import cloze.SingleBlankFragment;
import app.cloze.WordFillFragment;
import app.cloze.WordOrderFragment;

import json.JsonUtil;

/**
 * State sits in public fields shared by the click listeners, the two handlers and the inner
 * adapters. Both handlers are bound to the main looper, so their replies may touch views directly.
 */
public class ActivityExercise extends BaseActivity{
    /**
     * Inflated in injectView; every view field below is an alias for a view inside it.
     */
    public PagerPanelBinding binding;
    public RelativeLayout headerLayout;
    public LinearLayout backButton;
    public LinearLayout historyLayout;
    public TextView modeText;
    public TextView questionText;
    public LinearLayout answerLayout;
    public LinearLayout detailLayout;
    public TextView progressText;
    public TextView scoreText;
    public TextView usedTimeText;
    public TextView finishTimeText;
    public Button nextButton;
    public Button submitButton;
    public MyGridView numberGrid;
    public ListViewForScrollView questionListView;
    /**
     * HistoryRecord rows from the last submit reply; the first row fills the result panel and all
     * of them feed the history list.
     */
    public ArrayList answerItems;
    /**
     * Same list object as ExerciseConfig.questions when initData ran. Submit reads each item's
     * answered flag, right flag and user answer, and the pager hands this list to every fragment
     * with its position.
     */
    public ArrayList<LessonData> questions;
    public String bookName;
    /**
     * Chooses the mode branches in initData, submit, the header button and the next button; a
     * value other than 0 or 1 skips all of them.
     */
    public int exerType;
    public CustomViewPager viewPager;
    public QuestionPagerAdapter pagerAdapter;
    /**
     * One fragment per question with a recognised type code, in question order; getItem reads it
     * by page position.
     */
    public ArrayList fragments;
    /**
     * True while the result panel is up. In mode 1 it blocks the delete request, and a tap on the
     * number grid clears it.
     */
    public boolean showingResult = false;
    public String examId;
    /**
     * Set in initData, so a reloaded set restarts the clock; submit turns the gap into whole
     * seconds.
     */
    public long startTime;
    public long endTime;
    /**
     * Once true, submit only reopens the result panel and every page shows the header bar.
     */
    public boolean finished;
    /**
     * One key per question in the form index_typeCode, for example "0_type4" for an audio question
     * at position 0; final, so initData clears it rather than replacing it.
     */
    public final List<String> typeKeys = new ArrayList<>();
    /**
     * Starts at 0; after a submit reply it holds the id from the reply's first row and is sent
     * with the next redo request.
     */
    public int currentIndex;

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        StatusBarUtil.setStatusBarColor(this, binding.titleBar.rootToolbar);
    }

    @Override
    public void injectView() {
        super.injectView();
        //初始化视图变量
        binding = PagerPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        headerLayout = binding.toolbar;
        progressText = binding.footerText;
        nextButton = binding.leftButton;
        questionListView = binding.listView;
        usedTimeText = binding.noteText;
        finishTimeText = binding.titleText;
        questionText = binding.titleBar.subtitleView;
        submitButton = binding.rightButton;
        answerLayout = binding.footerLayout;
        detailLayout = binding.listContainer;
        numberGrid = binding.gridView;
        scoreText = binding.tipText;
        historyLayout = binding.titleBar.bodyLayout;
        modeText = binding.titleBar.titleView;
        backButton = binding.titleBar.headerLayout;
        viewPager = binding.viewPager;
    }

    @Override
    public void initData() {
        //获取传递的参数，判断显示的数据
        Intent intent = getIntent();
        exerType = intent.getIntExtra("DoExerType", 0);//0是刷题记录，1是错题本
        bookName = intent.getStringExtra("ExerBookName");
        //判断是否存储数据
        ArrayList list = ExerciseConfig.questions;
        if(list != null && list.size() > 0){
            // Both lists are reset because dataHandler calls initData again for a redo; without
            // clearing, typeKeys would keep the old set's keys at the front and getItem would
            // match pages against them.
            fragments = new ArrayList();
            typeKeys.clear();
            questions = ExerciseConfig.questions;
            buildQuestionFragments(questions);
            startTime = System.currentTimeMillis();
            historyLayout.setVisibility(View.VISIBLE);
            if(exerType == 0){
                modeText.setText("刷题记录");
                nextButton.setText("再刷一遍");
            }else if(exerType == 1){
                // In mode 1 the delete label is left blank while results are shown, matching the
                // header click, which sends nothing then.
                if (showingResult){
                    modeText.setText("");
                }else {
                    modeText.setText("删除错题");
                }
                nextButton.setText("返回");
            }
            // A reloaded set starts unfinished, so submit scores it again instead of only
            // reopening the panel.
            finished = false;
        }
    }

    /**
     * Creates the fragments in question order, then attaches a new adapter and page listener to
     * the pager and writes the title for the first page.
     */
    public void buildQuestionFragments(ArrayList<LessonData> questions){
        for (int i=0;i<questions.size();i++){
            String type;
            type = questions.get(i).getType();
            // Added for every question, even one whose code has no fragment below, so typeKeys
            // always has one entry per question.
            typeKeys.add(i + "_type" + type);
            if(type.equals("1")){
                    //选择题
                    QuestionFragment questionFragment = new QuestionFragment();
                    //fragments是一个list数组,将每条记录的试图添加进去
                    fragments.add(questionFragment);
                }else if(type.equals("2")){
                    //图片选择题
                    ImageChoiceFragment imageChoiceFragment = new ImageChoiceFragment();
                    fragments.add(imageChoiceFragment);
                }else if(type.equals("3")){
                    //排序题;
                    WordOrderFragment wordOrderFragment = new WordOrderFragment();
                    fragments.add(wordOrderFragment);
                }else if(type.equals("4")){
                    //音频题
                    AudioLessonFragment audioFragment = new AudioLessonFragment();
                    fragments.add(audioFragment);
                }else if(type.equals("5")){
                    //匹配题
                    MatchFragment matchFragment = new MatchFragment();
                    fragments.add(matchFragment);
                }else if(type.equals("6")){
                    //图片匹配题
                    ImageMatchFragment imageMatchFragment = new ImageMatchFragment();
                    fragments.add(imageMatchFragment);
                }else if(type.equals("7")){
                    //单空格填空
                    SingleBlankFragment singleBlankFragment = new SingleBlankFragment();
                    fragments.add(singleBlankFragment);
                }else if(type.equals("8")){
                    //完型填空
                    PassageFillFragment passageFragment = new PassageFillFragment();
                    fragments.add(passageFragment);
                }else if(type.equals("9")){
                    //填空题
                    FillBlankFragment fillBlankFragment = new FillBlankFragment();
                    fragments.add(fillBlankFragment);
                }else if(type.equals("10")||type.equals("12")){
                    //翻译题-改句子题
                    WordFillFragment wordFillFragment = new WordFillFragment();
                    fragments.add(wordFillFragment);
                }else if(type.equals("11")){
                    //提示填空
                    HintBlankFragment hintBlankFragment =new HintBlankFragment();
                    fragments.add(hintBlankFragment);
                }else if(type.equals("13")){
                    //完成句子题
                    ClozeFragment clozeFragment = new ClozeFragment();
                    fragments.add(clozeFragment);
                }
        }
        // The page count is the number of fragments made, which equals the number of questions
        // only when every code is listed above.
        pagerAdapter = new QuestionPagerAdapter(questions,getSupportFragmentManager(), fragments,fragments.size());
            viewPager.setAdapter(pagerAdapter);
            //设置监听器
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Title shows type name and position, e.g. the third of five questions reads
                    // "name 3/5".
                    questionText.setText(String.format(Locale.getDefault(), "%s %d/%d", questions.get(position).getTypeName(), (position+1), questions.size()));
                    // The header bar is shown only on the last page or after finishing; with 5
                    // questions and finished false it appears only at position 4.
                    if(position != (questions.size()-1) && !finished){
                        headerLayout.setVisibility(View.GONE);
                    }else{
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        // Setting an adapter does not fire onPageSelected for the first page, so its title is
        // written here.
        questionText.setText(String.format(Locale.getDefault(),"%s 1/%d", questions.get(0).getTypeName(), questions.size()));
        // The only page is also the last: onPageSelected never runs for it, so its bar shows here.
        if (questions.size() == 1) headerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        //提交答题,顺便更新答题记录
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // After a completed submit, taps only reopen the result panel; nothing is rescored
                // or resent.
                if (finished){
                    questionText.setText("测验结果");
                    showingResult = true;
                    if(exerType == 0){
                        modeText.setText("刷题记录");
                    }else if(exerType == 1){
                        modeText.setText("");
                    }
                    answerLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // Scoring needs every question answered; the first unanswered one stops it with a
                // toast and nothing changes.
                for (int i=0;i<questions.size();i++){
                    LessonData lesson = (LessonData)questions.get(i);
                    if (!lesson.isAnswered()){
                        ToastUtil.show("还有题目没有完成！");
                        return;
                    }
                }
                questionText.setText("测验结果");
                showingResult = true;
                if(exerType == 0){
                    modeText.setText("刷题记录");
                }else if(exerType == 1){
                    modeText.setText("");
                }
                answerLayout.setVisibility(View.VISIBLE);
                List answerRecords = new ArrayList();
                AnswerTest answerRecord;
                int rightCount = 0;
                // Each AnswerTest carries the question id, the user answer and 1 or 0 for right;
                // the list is sent as JSON only in record mode.
                for (int i=0;i<questions.size();i++){
                    answerRecord = new AnswerTest();
                    answerRecord.setId(((LessonData)questions.get(i)).getId());
                    answerRecord.setAnswer(((LessonData)questions.get(i)).getUserAnswer());
                    answerRecord.setIf_right(((LessonData)questions.get(i)).isRight() ? 1 : 0);
                    answerRecords.add(answerRecord);
                    if(((LessonData)questions.get(i)).isRight()){
                        rightCount ++;
                    }
                }
                // formatRatio rounds to two decimals with half-even rounding before the multiply,
                // so 1 right of 8 gives "0.12" and a score of 12.0, and 2 of 7 gives "0.29" and
                // 29.0.
                double score = Math.round(Double.parseDouble(formatRatio(rightCount,questions.size()))*100);
                String score1 = String.valueOf(score);
                // The text is cut to four characters. The product is rounded first, so 0.29 gives
                // 29.0 and shows as "29.0".
                if (score1.length()>4){
                    // A full score of 100.0 is five characters and is shortened to "100.".
                    score1 = score1.substring(0,4);
                }
                endTime = System.currentTimeMillis();
                // Whole seconds by integer division, e.g. 61999 ms gives 61.
                long usedTime = (endTime - startTime)/1000;
                // Same percentage as a whole number without the decimal part, e.g. "29".
                String score2 = String.valueOf((int)Math.round(Double.parseDouble(formatRatio(rightCount,questions.size()))*100));
                if(exerType == 0){
                    // The reply arrives on submitHandler as HTTP_FUNC_SUBMITTEST, which fills the
                    // result panel and sets finished.
                    AsyncHttpPost.getInstance(submitHandler).submittest(
                            String.valueOf(myuser.id),
                            ExerciseConfig.currentUser.getId(),
                            JsonUtil.toJson(answerRecords),
                                    score1,
                                    String.valueOf(usedTime),
                                    score2
                            );
                }else if(exerType == 1){
                    // Mode 1 builds the result panel here with no request.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    progressText.setText(bookName);
                    // Shows the unshortened double, e.g. "29.0".
                    scoreText.setText(String.valueOf(score));
                    usedTimeText.setText(String.format(Locale.getDefault(), "答题用时：%s", formatDuration(Integer.parseInt(String.valueOf(usedTime)))));
                    // Formats the submit time in milliseconds as a full timestamp with seconds.
                    finishTimeText.setText(String.format(Locale.getDefault(), "完成时间：%s", df.format(endTime)));
                    // The history list is hidden in mode 1, since there is no server history to
                    // show.
                    detailLayout.setVisibility(View.GONE);
                    showingResult = true;
                    answerLayout.setVisibility(View.VISIBLE);
                    // Grid cells are colored by each question's right or wrong state and jump to
                    // that question when tapped.
                    NumberGridAdapter listAdapter = new NumberGridAdapter(ActivityExercise.this, questions);
                    numberGrid.setAdapter(listAdapter);
                }
                // This is set only after a full submit. Later taps on submit just show the result
                // again. In record mode it is set when the server reply fills the result panel.
                if(exerType != 0){
                    finished = true;
                }
            }
        });

        //进入刷题记录页面，或从错题本删除当前题
        historyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(exerType == 0){
                    Intent intent = new Intent(ActivityExercise.this, ActivityTestHistory.class);
                    startActivity(intent);
                }else if(exerType == 1){
                    // Delete is ignored while results are shown, and only sent when the pager has
                    // reported a current fragment whose ex_index is a valid question index.
                    if(!showingResult) {
                        if(questions!=null && pagerAdapter!=null && pagerAdapter.currentFragment != null &&
                                pagerAdapter.currentFragment.ex_index >= 0 && pagerAdapter.currentFragment.ex_index<questions.size()){
                            // The reply comes back as HTTP_FUNC_ADDEXERCISE and shows the removal
                            // toast; the question stays in the current set.
                            AsyncHttpPost.getInstance(submitHandler).Addexercise(String.valueOf(myuser.id), "-1", ((LessonData) questions.get(pagerAdapter.currentFragment.ex_index)).getId());
                        }
                    }
                }
            }
        });

        //返回
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        //再做一套（刷题记录）或返回（错题本）
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(exerType == 0){
                    // Redo asks for another set under the current user's id, sending currentIndex
                    // from the last submit reply; dataHandler rebuilds the pager when it arrives.
                    examId = ExerciseConfig.currentUser.getId();
                    AsyncHttpPost.getInstance(dataHandler).getoldexer(examId,String.valueOf(currentIndex));
                }else if(exerType == 1){
                    finish();
                }
            }
        });
    }

    //重新加载试题
    public Handler dataHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // Any other message code shows a toast and keeps the current set; a null payload
                // does nothing.
                if(msg.what == AsyncHttpPost.HTTP_FUNC_OLDEXERLIST){
                    JSONArray data=(JSONArray)msg.obj;
                    if (data!=null){
                        ArrayList items = new ArrayList();
                        for (int i=0;i<data.length();i++){
                            // Columns by position: 0 id, 1 type, 2 question, 3 options, 4 hint, 5
                            // answer key, 6 image, 7 audio, 8 title, 9 note or score, 10 grading
                            // text. Missing cells fall back to 0 or an empty string.
                            JSONArray jsonArray = data.optJSONArray(i);
                            int id = jsonArray.optInt(0,0);
                            int type = jsonArray.optInt(1,0);
                            String question = jsonArray.optString(2,"");
                            String options = jsonArray.optString(3,"");
                            String hint = jsonArray.optString(4,"");
                            String image = jsonArray.optString(6,"");
                            String answerKey = jsonArray.optString(5,"");
                            String audio = jsonArray.optString(7,"");
                            String title = jsonArray.optString(8,"");
                            String score = jsonArray.optString(9,"");
                            String gradingCriteria = jsonArray.optString(10,"");
                            //根据试题类型对数据进行处理
                            if(type == 16){
                                type = 8;
                            }
                            // Type 4 carries its note (column 9, the Chinese line) in the question text after
                            // a "^". For example, question "Q" with note "N" becomes "Q^N".
                            if(type == 4){
                                question = question + "^" + score;
                            }else if(type == 5){
                                //匹配题选项字段中“##”当做换行符处理
                                options = options.replace("##", "\r\n");
                            }else if(type == 9){
                                //填空题中填空的地方给出四个下划线
                                question = question.replace("___", "____");
                            }else if(type == 10){
                                // E.g. "a^b" becomes "a b".
                                question = question.replace("^", " ");
                            }else if (type == 11 || type == 13){
                                // Each three-underscore blank becomes eight underscores.
                                question = question.replace("___", "________");
                            }
                            //实例化试题对象
                            LessonData lesson = new LessonData();
                            lesson.setId(String.valueOf(id));
                            lesson.setUserId(String.valueOf(myuser.id));
                            lesson.setExamId(examId);
                            lesson.setAnswerKey(answerKey);
                            lesson.setType(String.valueOf(type));
                            // The name appears in the page title; any unlisted code, e.g. 14, gets
                            // the catch-all name.
                            switch (type){
                                case 1:
                                    lesson.setTypeName("选择题");
                                    break;
                                case 2:
                                    lesson.setTypeName("图片选择题");
                                    break;
                                case 3:
                                    lesson.setTypeName("排序题");
                                    break;
                                case 4:
                                    lesson.setTypeName("听力选择题");
                                    break;
                                case 5:
                                    lesson.setTypeName("匹配题");
                                    break;
                                case 6:
                                    lesson.setTypeName("图片匹配题");
                                    break;
                                case 7:
                                    lesson.setTypeName("单空格填空");
                                    break;
                                case 8:
                                    lesson.setTypeName("完型填空");
                                    break;
                                case 9:
                                    lesson.setTypeName("填空题");
                                    break;
                                case 10:
                                    lesson.setTypeName("翻译题");
                                    break;
                                case 11:
                                    lesson.setTypeName("提示填空题");
                                    break;
                                case 12:
                                    lesson.setTypeName("改写句子题");
                                    break;
                                case 13:
                                    lesson.setTypeName("完成句子题");
                                    break;
                                default:
                                    lesson.setTypeName("其他题");

                            }
                            lesson.instruction = title;
                            // Column 9 is stored as both analysis and score, and for code 4 it is
                            // also appended to the question above.
                            lesson.setAnalysis(score);
                            lesson.setPrompt(gradingCriteria);
                            lesson.setQuestion(question);
                            lesson.setOptions(options);
                            lesson.itemsurl = hint;
                            lesson.setImage(image);
                            lesson.setAnswer(answerKey);
                            lesson.mediaurl = audio;
                            lesson.setScore(score);
                            // Every item starts unanswered, so submit needs a fresh answer for
                            // each one.
                            lesson.setAnswered(false);
                            items.add(lesson);
                        }
                        // An empty reply keeps the current set and its views as they are.
                        if(items.size() > 0){
                            // initData reads only the shared list, so the new items go there
                            // first; panels are hidden and showingResult is cleared so the redo
                            // opens on the question view.
                            ExerciseConfig.questions = items;
                            showingResult = false;
                            answerLayout.setVisibility(View.GONE);
                            headerLayout.setVisibility(View.GONE);
                            initData();
                        }
                    }
                }else {
                    ToastUtil.show("数据整理中！");
                }
            }
        }
    };

    //提交结果与删除错题的回调
    public Handler submitHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int What = msg.what;
                switch (What) {
                    // Row columns are id, finish time, seconds used, score and one unused field. The
                    // id of the first row becomes currentIndex for the next redo request.
                    case AsyncHttpPost.HTTP_FUNC_SUBMITTEST:
                        JSONArray data=(JSONArray)msg.obj;
                        if (data!=null){
                            // Rebuilt for each reply with a payload; a reply with a null payload
                            // leaves the previous rows in place.
                            answerItems = new ArrayList();
                            currentIndex=0;
                            for (int i=0;i<data.length();i++){
                                JSONArray jsonArray = data.optJSONArray(i);
                                int id = jsonArray.optInt(0,0);
                                String rightAnswer = jsonArray.optString(1,"");
                                int rights = jsonArray.optInt(2,0);
                                int Score = jsonArray.optInt(3,0);
                                jsonArray.optString(4,"");
                                if (i==0){
                                    currentIndex=id;
                                }
                                HistoryRecord record = new HistoryRecord();
                                record.setId(String.valueOf(id));
                                record.setUserId(ExerciseConfig.currentUser.getId());
                                record.setScore(String.valueOf(Score));
                                record.setUsedSeconds(String.valueOf(rights));
                                record.setFinishTime(rightAnswer);
                                answerItems.add(record);
                            }
                        }
                        // Only a reply with at least one row shows the panel; finished is set
                        // here, which is where record mode gets it.
                        if(answerItems !=null && answerItems.size() > 0) {
                            detailLayout.setVisibility(View.VISIBLE);
                            progressText.setText(bookName);
                            HistoryRecord answerRecord = (HistoryRecord) answerItems.get(0);
                            scoreText.setText(answerRecord.getScore());
                            // Seconds from column 2 go through formatDuration, e.g. 125 becomes
                            // minutes 2 and seconds 5.
                            usedTimeText.setText(String.format(Locale.getDefault(), "答题用时：%s", formatDuration(Integer.parseInt(answerRecord.getUsedSeconds()))));
                            // The first 16 characters of a "yyyy-MM-dd HH:mm:ss" text keep it up
                            // to the minutes and drop ":ss".
                            finishTimeText.setText(String.format(Locale.getDefault(), "完成时间：%s", answerRecord.getFinishTime().substring(0,16)));
                            // The history list shows every returned row, not only the first.
                            HistoryAdapter listAdapter = new HistoryAdapter(ActivityExercise.this, answerItems);
                            questionListView.setAdapter(listAdapter);
                            showingResult = true;
                            answerLayout.setVisibility(View.VISIBLE);
                            NumberGridAdapter gridAdapter = new NumberGridAdapter(ActivityExercise.this, questions);
                            numberGrid.setAdapter(gridAdapter);
                            finished = true;
                        }else{
                            ToastUtil.show("提交失败！");
                        }
                        break;
                    // Any other code, such as a failure reply, gets the error toast; each case
                    // breaks, so putting default before the last case changes nothing.
                    default:
                        ToastUtil.show("提交做题结果出错，请重新测试！");
                        break;
                    case AsyncHttpPost.HTTP_FUNC_ADDEXERCISE:
                        ToastUtil.show("已从错题本删除此题！");
                        break;
                }
            }
        }
    };

    /**
     * Formats seconds as mm:ss under an hour and hh:mm:ss from an hour up, with each part passed
     * through AudioPlayerHelper.formatTwoDigits. Zero or negative input gives "00:00", and 100
     * hours or more is capped at "99:59:59".
     */
    public static String formatDuration(int seconds) {
        if(seconds <= 0){
            return "00:00";
        }
        int minutes = seconds/60;
        if(minutes < 60){
            seconds = seconds % 60;
            return AudioPlayerHelper.formatTwoDigits(minutes) + ":" + AudioPlayerHelper.formatTwoDigits(seconds);
        }
        int hours = minutes/60;
        // The cap starts at 360000 seconds, where hours reach 100.
        if(hours > 99){
            return "99:59:59";
        }
        minutes = minutes % 60;
        // E.g. 3725 seconds: minutes 62, hours 1, minutes left 2, seconds 3725 - 3600 - 120 = 5,
        // giving hours 1, minutes 2, seconds 5.
        seconds = seconds - hours*3600 - minutes*60;
        return AudioPlayerHelper.formatTwoDigits(hours) + ":" + AudioPlayerHelper.formatTwoDigits(minutes) + ":" + AudioPlayerHelper.formatTwoDigits(seconds);
    }

    /**
     * Returns child/parent as a two-decimal string, rounding half-even, e.g. 2 of 7 gives "0.29";
     * callers parse it back into a double.
     */
    public static String formatRatio(int child, int parent) {
        //固定使用小数点，结果会被Double.parseDouble解析
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Float division, so 2/7 is about 0.2857 before formatting.
        float p3 = (float)child/parent;
        return decimalFormat.format(p3);
    }

    /**
     * View holder for one number grid cell, kept in the cell view's tag.
     */
    public static class NumberHolder {
        public RadioButton button;
        public NumberHolder(RadioButton radioButton1) {
            button = radioButton1;
        }
    }

    /**
     * View holder for one history row, with finish time in the first view and score in the second.
     */
    public static class HistoryHolder {
        public TextView textView1;
        public TextView textView2;

        public HistoryHolder(TextView textView1, TextView textView2) {
            this.textView1 = textView1;
            this.textView2 = textView2;
        }
    }

    /**
     * Lists HistoryRecord rows; static, since it needs nothing from the activity.
     */
    public static class HistoryAdapter extends BaseListAdapter {
        public HistoryAdapter(Context context, List datas) {
            super(context, datas);
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HistoryHolder holder;
            // Inflates and tags a row only when no recycled view is given; recycled rows reuse
            // their holder.
            if(convertView == null){
                convertView = layoutInflater.inflate(LayoutRes.HISTORY_ITEM, parent, false);
                TextView textView1 = convertView.findViewById(AppResourceIds.NUMBER_TEXT);
                TextView textView2 = convertView.findViewById(AppResourceIds.TIME_TEXT);
                holder = new HistoryHolder(textView1, textView2);
                convertView.setTag(holder);
            }else{
                holder = (HistoryHolder)convertView.getTag();
            }
            HistoryRecord record = (HistoryRecord)datas.get(position);
            // Keeps the first 16 characters, up to the minutes, of the finish time.
            holder.textView1.setText(record.getFinishTime().substring(0,16));
            // Drops anything after the decimal point, e.g. "85.5" shows as "85".
            if(record.getScore().contains(".")){
                holder.textView2.setText(record.getScore().split("\\.")[0]);
            }else{
                holder.textView2.setText(record.getScore());
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Inner class because its click handler changes the activity's title, result state and pager.
     */
    public class NumberGridAdapter extends BaseListAdapter {
        public NumberGridAdapter(Context context, ArrayList lessonData) {
            super(context, lessonData);
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NumberHolder holder;
            if(convertView == null){
                convertView = layoutInflater.inflate(LayoutRes.NUMBER_ITEM, parent, false);
                RadioButton radioButton = convertView.findViewById(AppResourceIds.NUMBER_RADIO);
                holder = new NumberHolder(radioButton);
                convertView.setTag(holder);
            }else{
                holder = (NumberHolder)convertView.getTag();
            }
            //根据每条对应的按钮，判断答对答错的试题按钮颜色变化
            final LessonData lesson = (LessonData)datas.get(position);
            // Answered cells get the right or wrong background with white text; unanswered ones
            // get the plain background with dark gray text.
            if(lesson.isAnswered()){
                if(lesson.isRight()){
                    holder.button.setBackgroundResource(DrawableIds.ANSWERED_RIGHT);
                }else{
                    holder.button.setBackgroundResource(DrawableIds.ANSWERED_WRONG);
                }
                holder.button.setTextColor(0xFFFFFFFF);
            }else{
                holder.button.setBackgroundResource(DrawableIds.UNANSWERED);
                holder.button.setTextColor(0xFF444444);
            }
            holder.button.setText(String.valueOf(position+1));
            // Set on every call because a recycled cell may now stand for another position.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    questionText.setText(String.format(Locale.getDefault(), "%s %d/%d", questions.get(position).getTypeName(), (position+1), questions.size()));
                    // Leaves the result view so the chosen question is visible.
                    showingResult = false;
                    answerLayout.setVisibility(View.GONE);
                    viewPager.setCurrentItem(position);
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Serves the fragments made in buildQuestionFragments instead of creating new ones, and hands
     * each its question list and position; inner class because it reads the activity's typeKeys.
     */
    public class QuestionPagerAdapter extends FragmentPagerAdapter {
        public FragmentManager fragmentManager;
        public BaseFragment currentFragment;
        public final int pageCount;
        public final List fragments;
        public ArrayList questions;

        public QuestionPagerAdapter(ArrayList questions,FragmentManager fm, List fragments,int pageCount) {
            super(fm);
            fragmentManager = fm;
            this.pageCount = pageCount;
            this.fragments = fragments;
            this.questions = questions;
        }

        //页数即试题数
        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * FragmentPagerAdapter calls this only when the manager holds no fragment under this
         * page's tag, so the setters below run when a page is first attached.
         */
        @Override
        public Fragment getItem(int position) {
            //按不同类题型不同的数据构造类型，定义模板处理
            if (typeKeys.get(position).contains("type1")&&!typeKeys.get(position).contains("type10")
                    &&!typeKeys.get(position).contains("type11")&&!typeKeys.get(position).contains("type12")
                    &&!typeKeys.get(position).contains("type13")) {
                //选择题，则调用QuestionFragment绘制模板
                //＂fragments.get(position)＂从试图容器中取出Fragment
                QuestionFragment fragment = (QuestionFragment)fragments.get(position);
                fragment.setItems(questions,position);
                return fragment;
            }else if (typeKeys.get(position).contains("type2")){
                //图片选择题，则调用ImageChoiceFragment绘制模板
                ImageChoiceFragment fragment = (ImageChoiceFragment)fragments.get(position);
                fragment.setData(questions,position);
                return fragment;
            }else if (typeKeys.get(position).contains("type3")){
                WordOrderFragment fragment = (WordOrderFragment)fragments.get(position);
                fragment.setExerciseData(questions,position);
                return fragment;
            }else if (typeKeys.get(position).contains("type4")){
                AudioLessonFragment fragment = (AudioLessonFragment)fragments.get(position);
                fragment.setData(questions,position);
                return fragment;
            }else if (typeKeys.get(position).contains("type5")){
                MatchFragment fragment = (MatchFragment)fragments.get(position);
                fragment.setData(questions,position);
                return fragment;
            }else if (typeKeys.get(position).contains("type6")){
                ImageMatchFragment fragment = (ImageMatchFragment)fragments.get(position);
                fragment.setExercises(questions,position);
                return fragment;
            }else if (typeKeys.get(position).contains("type7")){
                SingleBlankFragment fragment = (SingleBlankFragment)fragments.get(position);
                fragment.setData(questions,position);
                return fragment;
            }else if (typeKeys.get(position).contains("type8")){
                PassageFillFragment fragment = (PassageFillFragment)fragments.get(position);
                fragment.setData(questions,position);
                return fragment;
            }else if (typeKeys.get(position).contains("type9")){
                FillBlankFragment fragment = (FillBlankFragment)fragments.get(position);
                fragment.setData(questions,position);
                return fragment;
            }else if (typeKeys.get(position).contains("type10")||typeKeys.get(position).contains("type12")){
                WordFillFragment fragment = (WordFillFragment)fragments.get(position);
                fragment.setData(questions,position);
                return fragment;
            }else if (typeKeys.get(position).contains("type11")){
                HintBlankFragment fragment = (HintBlankFragment)fragments.get(position);
                fragment.setData(questions,position);
                return fragment;
            }else if (typeKeys.get(position).contains("type13")){
                ClozeFragment fragment = (ClozeFragment)fragments.get(position);
                fragment.setQuestionList(questions,position);
                return fragment;
            }
            // A key that matches no branch gives no fragment.
            return null;
        }

        /** Each set's own fragments get their own tags, so a redo is not handed the old set's pages. */
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(fragments.get(position));
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the visible page's fragment; the delete button reads its ex_index.
            currentFragment = (BaseFragment)object;
            super.setPrimaryItem(container, position, object);
        }
    }

}
