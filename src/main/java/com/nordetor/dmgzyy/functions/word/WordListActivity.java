/*
 * Shows the words of one unit fetched from the server, sorts them into tabs by their three task
 * scores, and opens other word screens with either the current tab or a hand-picked subset.
 * onCreate reads the book and unit ids from the intent and posts a word-list request. unitsHandler
 * parses the reply rows into Word objects on the main thread and hands them to initWordLists,
 * which files each word into one of three buckets. Tab clicks go through changeList, which
 * rebuilds nowArrayList from a bucket; the select mode toggled by right_tv works on tempArrayList,
 * and xc_bt narrows it to the checked words. Word lists reach the next screens as JSON in the
 * static HtmlUtils.wordsJson rather than as intent extras, so that field is set right before each
 * startActivity.
 */
package com.nordetor.dmgzyy.functions.word;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gallerio.ScrollPageBinding;

import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import json.JsonUtil;
import app.resources3.AppResourceIds;
import app.resources3.ColorResourceIds;
import app.resources3.DrawableIds;
import app.resources3.LayoutRes;
import app.text.HtmlUtils;
import statusbar.StatusBarUtil;

public class WordListActivity extends BaseActivity {

    /**
     * View binding for the whole screen; every view field below is taken from it in injectView, so
     * they stay null until that method has run.
     */
    private ScrollPageBinding binding;
    private RelativeLayout jiangbei_rl;

    private Button bt1;
    private Button bt2;
    private Button bt3;
    private ListViewForScrollView listview;
    private ListViewAdapter listViewAdapter;
    private String book_id;
    private String unit_id;
    private TextView right_tv;
    private RelativeLayout bt_rl;
    private RelativeLayout xc_rl;
    /**
     * True while select mode is on; the adapter reads it through getIfShowSelect to decide whether
     * rows show a check icon and whether a row tap toggles the word or opens it.
     */
    private Boolean if_show_select = false;
    private TextView xc_bt;

    /**
     * Copy of the current tab's words shown outside select mode, and the list the three launch
     * buttons send whenever tempArrayList is empty.
     */
    private ArrayList<Word> nowArrayList;

    /**
     * Every parsed word of the unit; null until the first reply is handled, which changeList and
     * the right_tv listener check before touching it.
     */
    private ArrayList<Word> wordArrayList;
    /**
     * Buckets filled by initWordLists: 0 holds words not done, 1 words done but not finished, 2
     * words with all three tasks at 3. They hold the same Word objects as wordArrayList, so
     * clearing selection flags through wordArrayList clears them in every bucket and copy.
     */
    private ArrayList<Word> wordArrayList0;
    private ArrayList<Word> wordArrayList1;
    private ArrayList<Word> wordArrayList2;
    /**
     * Working list for select mode; after a confirm with picks it holds only the picked words, and
     * the launch buttons prefer it whenever it is non-empty.
     */
    private ArrayList<Word> tempArrayList;
    /**
     * Collects the checked words on confirm; created on the first pick.
     */
    private ArrayList<Word> tempArrayList2;

    private TextView tp_tv1;
    private TextView tp_tv2;
    private TextView tp_tv3;
    private TextView tp_tv4;
    private TextView jbgl_tv;

    private LinearLayout left_ll;
    /**
     * Selected tab: 0 shows all words, 1 to 3 show wordArrayList0 to wordArrayList2; every list
     * rebuild branches on it.
     */
    private int now_tap_index = 0;

    private LinearLayout right_ll;

    private TextView close_tv;

    private TextView title_tv;

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        StatusBarUtil.setTitleBar(this,
                binding.includedBinding.rootToolbar);
    }

    @Override
    public void injectView() {
        super.injectView();
        // The click handlers in setListener, not the binding names, decide what each view does:
        // bt1 opens WordOrderPlayActivity, bt2 WordActivity2 and bt3 WordLRActivity.
        binding = ScrollPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bt1 = binding.backButton;
        bt2 = binding.nextButton;
        bt3 = binding.closeButton;

        tp_tv1 = binding.emptyText;
        tp_tv2 = binding.countText;
        tp_tv3 = binding.timeText;
        tp_tv4 = binding.dateText;
        jiangbei_rl = binding.contentLayout;
        jbgl_tv = binding.subtitleText;
        close_tv = binding.titleText;

        right_ll = binding.includedBinding.bodyLayout;
        left_ll = binding.includedBinding.headerLayout;
        right_tv = binding.includedBinding.titleView;
        xc_rl = binding.footerLayout;
        bt_rl = binding.headerLayout;

        xc_bt = binding.submitButton;

        listview = binding.listView;

        title_tv = binding.includedBinding.subtitleView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before any intent or view access when BaseActivity reports the activity as
        // invalid.
        if (!isActivityValid()) {
            return;
        }
        // Default title, replaced below by unit_name when the intent carries a non-empty one.
        title_tv.setText("单词趣背");

        right_ll.setVisibility(View.VISIBLE);
        right_tv.setText("选词");
        // Both lists start empty, so a launch button tapped before the reply arrives serializes an
        // empty list instead of hitting null.
        nowArrayList = new ArrayList<>();
        tempArrayList = new ArrayList<>();

        Intent intent1 = getIntent();//上个页面传来
        book_id = intent1.getStringExtra("book_id");//上个页面传来
        unit_id = intent1.getStringExtra("unit_id");//上个页面传来
        String unit_name = intent1.getStringExtra("unit_name");//上个页面传来
        if (null!=unit_name&&!unit_name.equals("")){
            title_tv.setText(unit_name);
        }

        // Clears any word JSON left by an earlier screen before the new request is sent.
        HtmlUtils.wordsJson = "";

        // The reply is delivered to unitsHandler as a message with what set to HTTP_FUNC_WORDLIST.
        AsyncHttpPost.getInstance(unitsHandler).wordlist(unit_id,1);
 }

    @Override
    public void setListener() {
        super.setListener();
        // Sends tempArrayList when it is non-empty, else nowArrayList. In select mode before a
        // confirm, tempArrayList is the full copy of the tab, so the whole tab is sent; after a
        // confirm with picks, only the picks are sent.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WordListActivity.this, WordOrderPlayActivity.class);

                if (getTempArrayList(WordListActivity.this).size()>0){
                    HtmlUtils.wordsJson = JsonUtil.toJson(getTempArrayList(WordListActivity.this));
                }else {
                    HtmlUtils.wordsJson = JsonUtil.toJson(getNowArrayList(WordListActivity.this));
                }
                startActivity(intent);
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same list choice as bt1; the intent also carries _position 0, the extra a row
                // tap sets to that row's index.
                Intent intent = new Intent(WordListActivity.this, WordActivity2.class);

                Bundle bundle = new Bundle();
                if (getTempArrayList(WordListActivity.this).size()>0){
                    HtmlUtils.wordsJson = JsonUtil.toJson(getTempArrayList(WordListActivity.this));
                }else {
                    HtmlUtils.wordsJson = JsonUtil.toJson(getNowArrayList(WordListActivity.this));
                }

                bundle.putInt("_position", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WordListActivity.this, WordLRActivity.class);
                if (getTempArrayList(WordListActivity.this).size()>0){
                    HtmlUtils.wordsJson = JsonUtil.toJson(getTempArrayList(WordListActivity.this));
                }else {
                    HtmlUtils.wordsJson = JsonUtil.toJson(getNowArrayList(WordListActivity.this));
                }
                // The words carry their exercises, so the spelling screen offers them.
                HtmlUtils.resultText = HtmlUtils.wordsJson;
                startActivity(intent);
            }
        });
        tp_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab switches the list through changeList, then highlights itself; the
                // highlight changes even when changeList returns early because no words are loaded
                // yet.
                changeList(0);
                tp_tv1.setBackgroundResource(ColorResourceIds.tabSelected);
                tp_tv2.setBackgroundResource(ColorResourceIds.tabNormal);
                tp_tv3.setBackgroundResource(ColorResourceIds.tabNormal);
                tp_tv4.setBackgroundResource(ColorResourceIds.tabNormal);


            }
        });
        tp_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeList(1);
                tp_tv1.setBackgroundResource(ColorResourceIds.tabNormal);
                tp_tv2.setBackgroundResource(ColorResourceIds.tabSelected);
                tp_tv3.setBackgroundResource(ColorResourceIds.tabNormal);
                tp_tv4.setBackgroundResource(ColorResourceIds.tabNormal);
            }
        });
        tp_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeList(2);
                tp_tv1.setBackgroundResource(ColorResourceIds.tabNormal);
                tp_tv2.setBackgroundResource(ColorResourceIds.tabNormal);
                tp_tv3.setBackgroundResource(ColorResourceIds.tabSelected);
                tp_tv4.setBackgroundResource(ColorResourceIds.tabNormal);
            }
        });
        tp_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeList(3);
                tp_tv1.setBackgroundResource(ColorResourceIds.tabNormal);
                tp_tv2.setBackgroundResource(ColorResourceIds.tabNormal);
                tp_tv3.setBackgroundResource(ColorResourceIds.tabNormal);
                tp_tv4.setBackgroundResource(ColorResourceIds.tabSelected);
            }
        });
        jbgl_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the trophy guide panel, which initWordLists also opens once on first use.
                jiangbei_rl.setVisibility(View.VISIBLE);
            }
        });

        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jiangbei_rl.setVisibility(View.GONE);
            }
        });
        // Toggles select mode for the current tab.
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to select until the word list has been parsed.
                if (wordArrayList == null) {
                    return;
                }
                // Resets every word's check mark to null; because the buckets share these Word
                // objects, this clears marks in every list.
                for (int i = 0; i < wordArrayList.size(); i++) {
                    wordArrayList.get(i).setIf_selelct(null);
                }

                if (!if_show_select) {
                    right_tv.setText("取消");
                    if_show_select = true;
                    xc_rl.setVisibility(View.VISIBLE);

                    // Entering select mode copies the current tab into tempArrayList;
                    // if_show_select is already true when the new adapter draws, so rows show
                    // their check icons.
                    if (now_tap_index == 0) {
                        tempArrayList =  new ArrayList<>(wordArrayList);
                    } else if (now_tap_index == 1) {
                        tempArrayList =  new ArrayList<>(wordArrayList0);
                    } else if (now_tap_index == 2) {
                        tempArrayList =  new ArrayList<>(wordArrayList1);
                    } else if (now_tap_index == 3) {
                        tempArrayList =  new ArrayList<>(wordArrayList2);
                    }

                    listViewAdapter = new ListViewAdapter(getBaseContext(), tempArrayList);
                    listview.setAdapter(listViewAdapter);
                } else {
                    // Leaving select mode empties the working list so the launch buttons fall back
                    // to nowArrayList.
                    if (tempArrayList != null && tempArrayList.size() > 0) {
                        tempArrayList.clear();
                    }

                    right_tv.setText("选词");
                    if_show_select = false;
                    xc_rl.setVisibility(View.GONE);

                    if (now_tap_index == 0) {
                        nowArrayList =  new ArrayList<>(wordArrayList);
                    } else if (now_tap_index == 1) {
                        nowArrayList =  new ArrayList<>(wordArrayList0);
                    } else if (now_tap_index == 2) {
                        nowArrayList =  new ArrayList<>(wordArrayList1);
                    } else if (now_tap_index == 3) {
                        nowArrayList =  new ArrayList<>(wordArrayList2);
                    }
                    listViewAdapter = new ListViewAdapter(getBaseContext(), nowArrayList);
                    listview.setAdapter(listViewAdapter);
                }

            }
        });

        // Confirms the selection and leaves select mode.
        xc_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Drops the picks from the previous confirm before collecting new ones.
                if (tempArrayList2 != null && tempArrayList2.size() > 0) {
                    tempArrayList2.clear();
                }

                // Keeps only words whose flag is Boolean true; null means never tapped. Example:
                // tab words A, B, C with A and C tapped gives [A, C], which becomes both the shown
                // list and tempArrayList, so the launch buttons send A and C.
                for (int i = 0; i < tempArrayList.size(); i++) {

                    if (tempArrayList.get(i).getIf_selelct() != null && tempArrayList.get(i).getIf_selelct().equals(true)) {
                        if (tempArrayList2 == null) {
                            tempArrayList2 = new ArrayList<>();
                            tempArrayList2.add(tempArrayList.get(i));
                        } else {
                            tempArrayList2.add(tempArrayList.get(i));
                        }

                    }
                }
                if (tempArrayList2 != null && tempArrayList2.size() > 0) {
                    tempArrayList = tempArrayList2;
                    listViewAdapter = new ListViewAdapter(getBaseContext(), tempArrayList2);
                } else {
                    // No word checked: the tab's full list is shown again.
                    if (now_tap_index == 0) {
                        nowArrayList =  new ArrayList<>(wordArrayList);
                    } else if (now_tap_index == 1) {
                        nowArrayList =  new ArrayList<>(wordArrayList0);
                    } else if (now_tap_index == 2) {
                        nowArrayList =  new ArrayList<>(wordArrayList1);
                    } else if (now_tap_index == 3) {
                        nowArrayList =  new ArrayList<>(wordArrayList2);
                    }

                    listViewAdapter = new ListViewAdapter(getBaseContext(), nowArrayList);
                }
                listview.setAdapter(listViewAdapter);

                xc_rl.setVisibility(View.GONE);
                right_tv.setText("选词");
                if_show_select = false;
            }
        });


        // The header's left area closes the screen.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


    }

    /**
     * Derives if_do and if_finish for each word from its task strings, cleans its Chinese text,
     * files it into one bucket and refreshes the tabs and list.
     */
    private void initWordLists(ArrayList<Word> WordArrayList) {
        wordArrayList0 = new ArrayList<>();
        wordArrayList1 = new ArrayList<>();
        wordArrayList2 = new ArrayList<>();

        for (int i = 0; i < WordArrayList.size(); i++) {
            // Both flags start true and are cleared below by the task rules.
            WordArrayList.get(i).setIf_do(true);
            WordArrayList.get(i).setIf_finish(true);

            if (WordArrayList.get(i).getZh() != null) {
                // Removes '#' and the <i> tags and turns <br> into two spaces, on top of the '|'
                // to line-break step already done in the handler.
                WordArrayList.get(i).setZh(WordArrayList.get(i).getZh().replaceAll("#", "").replaceAll("<br>", "  ").replaceAll("<i>", "").replaceAll("</i>", "") );
            }

            if (WordArrayList.get(i).getTask1() == null || WordArrayList.get(i).getTask1().length() <= 0) {
                WordArrayList.get(i).setTask1(WordArrayList.get(i).getTask1());
            }

            if (WordArrayList.get(i).getTask2() == null || WordArrayList.get(i).getTask2().length() <= 0) {
                WordArrayList.get(i).setTask2(WordArrayList.get(i).getTask2());
            }

            if (WordArrayList.get(i).getTask3() == null || WordArrayList.get(i).getTask3().length() <= 0) {
                WordArrayList.get(i).setTask3(WordArrayList.get(i).getTask3());
            }


            // Example: tasks "3","3","3" set both flags and the second-trophy flag, so the word
            // goes to bucket 2; "3","1","2" keeps if_do but clears if_finish (bucket 1);
            // "0","3","3" clears both (bucket 0). The handler builds these strings from ints, so
            // parseInt gets digits.
            if (WordArrayList.get(i).getTask1() != null && WordArrayList.get(i).getTask2() != null && WordArrayList.get(i).getTask3() != null) {
                if (WordArrayList.get(i).getTask1().equals("0") || WordArrayList.get(i).getTask2().equals("0") || WordArrayList.get(i).getTask3().equals("0")) {
                    WordArrayList.get(i).setIf_do(false);
                    WordArrayList.get(i).setIf_finish(false);
                } else {
                    if ((Integer.parseInt(WordArrayList.get(i).getTask1()) == 3) && (Integer.parseInt(WordArrayList.get(i).getTask2()) == 3) && (Integer.parseInt(WordArrayList.get(i).getTask3()) == 3)) {
                        WordArrayList.get(i).setIf_finish(true);
                        WordArrayList.get(i).setIf_show_jiangbei2(true);
                    } else {
                        WordArrayList.get(i).setIf_finish(false);
                    }
                }
            } else {
                WordArrayList.get(i).setIf_do(false);
                WordArrayList.get(i).setIf_finish(false);

            }

            // The rules above never leave if_do false with if_finish true, so the last branch
            // holds exactly the words not done.
            if (WordArrayList.get(i).getIf_do() && WordArrayList.get(i).getIf_finish()) {
                wordArrayList2.add(WordArrayList.get(i));
            } else if (WordArrayList.get(i).getIf_do() && !WordArrayList.get(i).getIf_finish()) {
                wordArrayList1.add(WordArrayList.get(i));
            } else {
                wordArrayList0.add(WordArrayList.get(i));
            }

            // Tab labels carry their word counts. These steps run on each pass, so the labels,
            // nowArrayList and the adapter show the full list only once the last word has been
            // processed.
            tp_tv1.setText("全部" + WordArrayList.size());
            tp_tv2.setText("零奖杯" + wordArrayList0.size());
            tp_tv3.setText("单奖杯" + wordArrayList1.size());
            tp_tv4.setText("双奖杯" + wordArrayList2.size());

            // Matches tab 0, which is highlighted just below; the adapter is given the full list
            // itself rather than this copy.
            nowArrayList =  new ArrayList<>(WordArrayList);
            listViewAdapter = new ListViewAdapter(getBaseContext(), WordArrayList);

            listview.setAdapter(listViewAdapter);

            tp_tv1.setBackgroundResource(ColorResourceIds.tabSelected);
            tp_tv2.setBackgroundResource(ColorResourceIds.tabNormal);
            tp_tv3.setBackgroundResource(ColorResourceIds.tabNormal);
            tp_tv4.setBackgroundResource(ColorResourceIds.tabNormal);
        }

        // When the stored guide flag is empty, the guide panel is shown and the flag is set to
        // "1", so it opens only once.
        if (AccountUtil.getTrophyGuideFlag(this).equals("")){
            jiangbei_rl.setVisibility(View.VISIBLE);
            AccountUtil.setTrophyGuideFlag(this,"1");
        }

    }

    /**
     * Switches to tab index, leaving select mode and showing that tab's bucket.
     */
    private void changeList(int index) {
        // the word lists are not loaded yet
        if (wordArrayList == null || wordArrayList0 == null) {
            return;
        }
        now_tap_index = index;
        for (int i = 0; i < wordArrayList.size(); i++) {
            wordArrayList.get(i).setIf_selelct(null);
        }
        // Empties the working list so the launch buttons use the new tab's nowArrayList.
        if (tempArrayList.size() > 0) {
            tempArrayList.clear();
        }
        xc_rl.setVisibility(View.GONE);
        if_show_select = false;
        right_tv.setText("选词");
        // The select button is hidden here and shown again below only when the tab has words.
        right_tv.setVisibility(View.GONE);

        if (now_tap_index == 0) {
            nowArrayList =  new ArrayList<>(wordArrayList);
        } else if (now_tap_index == 1) {
            nowArrayList =  new ArrayList<>(wordArrayList0);
        } else if (now_tap_index == 2) {
            nowArrayList =  new ArrayList<>(wordArrayList1);
        } else if (now_tap_index == 3) {
            nowArrayList =  new ArrayList<>(wordArrayList2);
        }

        // Example: a tab with 0 words hides both the select button and the bt_rl button row.
        if (nowArrayList==null||nowArrayList.size()==0){
            right_tv.setVisibility(View.GONE);
            bt_rl.setVisibility(View.GONE);
        }else {
            bt_rl.setVisibility(View.VISIBLE);
            right_tv.setVisibility(View.VISIBLE);
        }

        listViewAdapter = new ListViewAdapter(getBaseContext(), nowArrayList);
        listview.setAdapter(listViewAdapter);

    }

    /**
     * Bound to the main looper, so the parsing below can update views directly.
     */
    Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {

                // A message with any other what shows the toast; a matching message with a null
                // payload does nothing.
                if (msg.what == AsyncHttpPost.HTTP_FUNC_WORDLIST) {
                    JSONArray re = (JSONArray) msg.obj;
                    if (re!=null){
                        // Each reply starts a fresh wordArrayList, replacing any earlier one.
                        setWordArrayList(WordListActivity.this,new ArrayList<>());
                        for (int i = 0; i < re.length(); i++) {
                            Word word = new Word();
                            // Each row is a positional array; optInt and optString give 0 or ""
                            // for missing cells. Task scores sit at 41, 33 and 35, and cells 32,
                            // 34 and 36 to 40 are not read.
                            JSONArray data = re.optJSONArray(i);
                            int word_id = data.optInt(0,0);
                            String en = data.optString(1,"");
                            String zh = data.optString(2,"");
                            String phonetic = data.optString(3,"");
                            String audio = data.optString(4,"");
                            String audio_url = data.optString(5,"");
                            String audio1 = data.optString(6,"");
                            String audio1_url = data.optString(7,"");
                            String video = data.optString(8,"");
                            String video_url = data.optString(9,"");
                            String photo =  data.optString(10,"");
                            String photo_url  = data.optString(11,"");
                            String video_brush =  data.optString(12,"");
                            String video_brush_url = data.optString(13,"");
                            String antonym =  data.optString(14,"");
                            String synonym =  data.optString(15,"");
                            String homonym =  data.optString(16,"");
                            String collocation =  data.optString(17,"");
                            String example =  data.optString(18,"");
                            String example_audio =  data.optString(19,"");
                            String example_audio_url = data.optString(20,"");
                            String spelling =  data.optString(21,"");
                            String example1 =  data.optString(22,"");
                            String example2 =  data.optString(23,"");
                            String example3 =  data.optString(24,"");
                            String forms = data.optString(25,"");
                            String notes = data.optString(26,"");
                            String difference =  data.optString(27,"");
                            String wordgroup =  data.optString(28,"");
                            int similarid =  data.optInt(29,0);
                            int wordgroupid =  data.optInt(30,0);
                            int wordbook_id =  data.optInt(31,0);
                            int task2 =  data.optInt(33,0);
                            int task3 =  data.optInt(35,0);
                            int task1 =  data.optInt(41,0);
                            //exercises: array[id, type, instruction, question, items, items url, answer, media, media url, notes, prompt]
                            JSONArray exercises = data.optJSONArray(42);

                            String homonym_en = data.optString(43,"");


                            List<Word.ExercisesBean> exercisesBeanList = new ArrayList<>();
                            for (int j = 0; exercises != null && j <exercises.length() ; j++) {
                                JSONArray exercise = exercises.optJSONArray(j);
                                int exercise_id = exercise.optInt(0,0);
                                int type = exercise.optInt(1,0);
                                String instruction = exercise.optString(2,"");
                                String question = exercise.optString(3,"");
                                String items = exercise.optString(4,"");
                                String items_url = exercise.optString(5,"");
                                String answer = exercise.optString(6,"");
                                String media = exercise.optString(7,"");
                                String media_url = exercise.optString(8,"");
                                String notes_exercise = exercise.optString(9,"");
                                String prompt = exercise.optString(10,"");

                                // Type 4 appends the notes to the question after a '^'; type 5
                                // turns each "##" in the items into a line break.
                                if (type==4){
                                    question +="^" + notes_exercise;
                                } else if (type==5){
                                    items = items.replace("##","\r\n");
                                }
                                Word.ExercisesBean exercisesBean = new Word.ExercisesBean();
                                exercisesBean.setId(String.valueOf(exercise_id));
                                exercisesBean.setType(String.valueOf(type));
                                exercisesBean.setQuestion(question);
                                exercisesBean.setItems(items);
                                exercisesBean.setAnswer(answer);
                                exercisesBean.setMedia(media);
                                exercisesBean.itemsurl = items_url ;
                                exercisesBean.mediaurl = media_url ;
                                exercisesBean.notes = notes_exercise ;
                                exercisesBean.prompt = prompt;
                                exercisesBean.instruction = instruction ;

                                exercisesBeanList.add(exercisesBean);
                            }
                            word.setWordbook_id(wordbook_id+"");

                            // Book and unit ids come from this screen's intent, not from the row.
                            word.setBook_id(getBookId(WordListActivity.this));
                            word.setUnit_id(getUnitId(WordListActivity.this));

                            word.setWord_id(String.valueOf(word_id));
                            word.setEn(en);
                            word.setPhonetic(phonetic);
                            word.setAudio_0(audio);
                            word.audio0url = audio_url;

                            word.setAudio_1(audio1);
                            word.audio1url = audio1_url;

                            word.setVideo(video);
                            word.videourl = video_url;
                            // Animate gets the same value as video.
                            word.setAnimate(video);
                            word.setPhoto(photo);
                            word.photourl = photo_url;
                            word.setVideo_brush(video_brush);
                            word.videobrushurl = video_brush_url;
                            word.setAntonym(antonym);
                            word.setSynonym(synonym);
                            // Homonym is taken from cell 43, not cell 16.
                            word.setHomonym(homonym_en);
                            word.setCollocation(collocation);
                            word.setDifference(difference);

                            word.setSpelling(spelling);
                            word.similarid = similarid;
                            word.wordgroupid = wordgroupid;
                            word.wordgroup = wordgroup;
                            word.forms = forms;
                            word.notes = notes;

                            // Tasks are kept both as strings, which initWordLists reads, and as
                            // ints.
                            word.setTask1(task1+"");
                            word.setItask1(task1);
                            word.setTask2(task2+"");
                            word.setItask2(task2);
                            word.setTask3(task3+"");
                            word.setItask3(task3);

                            // The word counts as a favorite when its wordbook id is positive.
                            word.setIs_favorite(wordbook_id>0?"1":"0");

                            // Each pair merges with a length threshold of 3: a value over 3
                            // characters gets its partner appended on a new line when the partner
                            // is also over 3; otherwise the partner replaces it, blanked unless
                            // over 3. Example: example "ab" and example1 "Hello" give "Hello".
                            if(example.length()>3){
                                if (example1.length()>3){
                                    example +="\r\n"+example1;
                                }
                            } else {
                                example = example1;
                                if(example.length()<=3) example = "";
                            }
                            if(example_audio.length()>3){
                                if (example2.length()>3){
                                    example_audio +="\r\n"+example2;
                                }
                            } else {
                                example_audio = example2;
                                if(example_audio.length()<=3) example_audio = "";
                            }
                            if(example_audio_url.length()>3){
                                if (example3.length()>3){
                                    example_audio_url +="\r\n"+example3;
                                }
                            } else {
                                example_audio_url = example3;
                                if(example_audio_url.length()<=3) example_audio_url = "";
                            }

                            // '|' is dropped from the example, and "##" becomes a line break in
                            // both audio fields.
                            word.setExample(example.replace("|", ""));
                            word.setExample_audio(example_audio.replace("##", "\r\n"));
                            word.example_audiourl = example_audio_url.replace("##", "\r\n");
                            word.setZh(zh.replace("|","\r\n"));
                            word.setExercises(exercisesBeanList);


                            // Measured on the merged example before '|' is removed: over 5
                            // characters gives 3, otherwise 2, so an empty example gives 2.
                            word.exercount = example.length()>5 ? 3: 2;
                            getWordArrayList(WordListActivity.this).add(word);
                        }

                        // initWordLists runs only when the reply held at least one word.
                        if (getWordArrayList(WordListActivity.this).size() > 0) {
                            loadWordLists(WordListActivity.this,getWordArrayList(WordListActivity.this));
                        }
                    }
                }else {
                    ToastUtil.show("未获取到单词！");
                }

            }
        }
    };

    /**
     * Renders Word rows from BaseListAdapter's datas using its layoutInflater.
     */
    public class ListViewAdapter extends BaseListAdapter {
        public ListViewAdapter(Context context, ArrayList<Word> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TextViewTag viewTag;
            // Inflates and looks up the row's views only for a new row; recycled rows get them
            // back from the TextViewTag stored as the tag.
            if (view == null) {
                view = layoutInflater.inflate(
                                         LayoutRes.wordListItem,
                        parent, false);
                TextView textView = (TextView) view.findViewById(
                                                     AppResourceIds.enText);
                TextView textView2 = (TextView) view.findViewById(
                                                      AppResourceIds.phoneticText);
                TextView textView3 = (TextView) view.findViewById(
                                                      AppResourceIds.zhText);

                ImageView iv = (ImageView) view.findViewById(
                                                    AppResourceIds.trophyImage);

                ImageView iv2 = (ImageView) view.findViewById(
                                                     AppResourceIds.trophyImage2);

                ImageView iv3 = (ImageView) view.findViewById(
                                                     AppResourceIds.selectImage);

                ImageView iv4 = (ImageView) view.findViewById(
                                                      AppResourceIds.fourthImage);

                viewTag = new TextViewTag(textView, textView2, textView3, iv, iv2, iv3, iv4);
                view.setTag(viewTag);
            } else {
                viewTag = (TextViewTag) view.getTag();
            }

            Word item = (Word) datas.get(position);

            String en = item.getEn();
            viewTag.textView.setText(en);


            if (item.getPhonetic() != null) {
                String phonetic = item.getPhonetic();
                viewTag.textView2.setText(phonetic);
            }


            if (item.getZh() != null) {
                String zh = item.getZh();
                viewTag.textView3.setText(zh);

            }

            // Trophy icons: done but not finished shows one full and one empty; done and finished
            // shows full and second; not done shows two empty.
            if (item.getIf_do() || item.getIf_finish()) {
                if (item.getIf_do() && !item.getIf_finish()) {
                    viewTag.iv.setImageResource(DrawableIds.trophyFull);

                    viewTag.iv2.setImageResource(DrawableIds.trophyEmpty);
                } else if (item.getIf_do() && item.getIf_finish()) {
                    viewTag.iv.setImageResource(DrawableIds.trophyFull);


                    viewTag.iv2.setImageResource(DrawableIds.trophySecond);

                }
            } else {
                viewTag.iv.setImageResource(DrawableIds.trophyEmpty);

                viewTag.iv2.setImageResource(DrawableIds.trophyEmpty);

            }

            // The check icon appears only in select mode and reflects the word's flag, null
            // counting as unchecked.
            if (getIfShowSelect(WordListActivity.this) != null && getIfShowSelect(WordListActivity.this)) {
                viewTag.iv3.setVisibility(View.VISIBLE);
                if (item.getIf_selelct() != null && item.getIf_selelct()) {
                    viewTag.iv3.setImageResource(DrawableIds.checkSelected);
                } else {
                    viewTag.iv3.setImageResource(DrawableIds.checkNormal);
                }
            } else {
                viewTag.iv3.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind so it captures this row's item and
            // position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIfShowSelect(WordListActivity.this)) {
                        // Flips the flag with null treated as unchecked, then redraws so the icon
                        // changes.
                        item.setIf_selelct(item.getIf_selelct() == null || !item.getIf_selelct());
                        ListViewAdapter.this.notifyDataSetChanged();


                    } else {
                        Intent intent = new Intent(WordListActivity.this, WordActivity2.class);
                        Bundle bundle = new Bundle();


                        // Sends the adapter's whole list with the tapped row's index, so the next
                        // screen gets the list the user is looking at: a tab's words or the
                        // confirmed picks.
                        HtmlUtils.wordsJson = JsonUtil.toJson(datas);
                        bundle.putInt("_position", position);
                        intent.putExtras(bundle);

                        startActivity(intent);
                    }
                }
            });

            return view;
        }


        @Override
        public long getItemId(int position) {
            // Ids are row positions, so they change when the list is replaced.
            return position;
        }
    }


    /**
     * Field accessors that take the activity explicitly; the listeners, handler and adapter above
     * read and write shared state through them.
     */
    private ArrayList<Word> getNowArrayList(WordListActivity activity) {
        return activity.nowArrayList;
    }

    private Boolean getIfShowSelect(WordListActivity activity) {
        return activity.if_show_select;
    }

    private String getBookId(WordListActivity activity) {
        return activity.book_id;
    }

    private String getUnitId(WordListActivity activity) {
        return activity.unit_id;
    }

    private ArrayList<Word> getWordArrayList(WordListActivity activity) {
        return activity.wordArrayList;
    }

    private void setWordArrayList(WordListActivity activity, ArrayList<Word> wordArrayList) {
        activity.wordArrayList = wordArrayList;
    }

    private ArrayList<Word> getTempArrayList(WordListActivity activity) {
        return activity.tempArrayList;
    }

    /**
     * Entry point the handler uses to sort a parsed list into buckets.
     */
    private void loadWordLists(WordListActivity activity, ArrayList<Word> WordArrayList) {
        activity.initWordLists(WordArrayList);
    }

    /**
     * Row view holder: caches the seven views found when a row is inflated, in the same order
     * getView passes them.
     */
    public static class TextViewTag {
        public TextView textView;
        public TextView textView2;
        public TextView textView3;
        public ImageView iv;
        public ImageView iv2;
        public ImageView iv3;
        public ImageView iv4;

        public TextViewTag(TextView textView,
                            TextView textView2,
                            TextView textView3,
                            ImageView iv,
                            ImageView iv2,
                            ImageView iv3,
                            ImageView iv4) {
            this.textView = textView;
            this.textView2 = textView2;
            this.textView3 = textView3;
            this.iv = iv;
            this.iv2 = iv2;
            this.iv3 = iv3;
            this.iv4 = iv4;
        }
    }

}
