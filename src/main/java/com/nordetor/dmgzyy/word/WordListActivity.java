/*
 * Shows one unit's words, fetched from the server, under four tabs by trophy state, and opens
 * three study screens with either the current tab's list or a subset the user ticks. onCreate
 * clears the shared DataSave.word_info and posts a word-list request. unitsHandler turns each
 * returned row into a Word with its exercises and passes the list to initWordLists, which sorts
 * the words into zero-, one- and two-trophy lists and shows them all. Tabs call changeList, the
 * right title button toggles a select mode backed by tempArrayList, and xc_bt narrows that list to
 * the ticked words. Study screens get their words as JSON in DataSave.word_info, and onResume
 * rebuilds the tabs from that string whenever it is non-empty.
 */
package com.nordetor.dmgzyy.word;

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

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.DataSave;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.adpter.SimpleBaseAdapter;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.SharedUtils;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_word_list)
public class WordListActivity extends BaseActivity {
    /**
     * Both come from the launching intent. unit_id is sent in the word-list request, and both are
     * copied onto every parsed Word.
     */
    private String book_id,unit_id;

    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;

    @ViewInject(R.id.title_tv)
    TextView title_tv;

    @ViewInject(R.id.right_ll)
    LinearLayout right_ll;

    @ViewInject(R.id.right_tv)
    TextView right_tv;

    /**
     * True while select mode is on. The adapter reads it to show the tick icons and to decide
     * whether a row tap ticks the word or opens it.
     */
    private Boolean if_show_select = false;

    @ViewInject(R.id.tp_tv1)
    TextView tp_tv1;
    @ViewInject(R.id.tp_tv2)
    TextView tp_tv2;
    @ViewInject(R.id.tp_tv3)
    TextView tp_tv3;
    @ViewInject(R.id.tp_tv4)
    TextView tp_tv4;
    /**
     * Current tab: 0 all, 1 zero trophies, 2 one trophy, 3 two trophies. changeList sets it and
     * initWordLists resets it to 0. Every place that rebuilds a list picks its source from it.
     */
    private int now_tap_index = 0;

    /**
     * Full list built by unitsHandler; it stays null until the first response, which right_tv
     * checks. The three bucket lists below hold the same Word objects, so clearing tick flags here
     * clears them on every tab.
     */
    ArrayList<Word> wordArrayList;
    /**
     * Filled by initWordLists: 0 holds words with a task string missing or "0", 1 holds words with
     * all tasks set but not all at 3, and 2 holds words whose three tasks are all 3.
     */
    ArrayList<Word> wordArrayList0;
    ArrayList<Word> wordArrayList1;
    ArrayList<Word> wordArrayList2;
    /**
     * Copy of the current tab's list. The study buttons hand it on when no selection is pending.
     */
    ArrayList<Word> nowArrayList;
    /**
     * In select mode, a copy of the current tab's list whose Words carry the tick flags; after
     * xc_bt confirms, the ticked subset. While it is non-empty the study buttons send it instead
     * of nowArrayList.
     */
    ArrayList<Word> tempArrayList;
    /**
     * Reused buffer for the ticked words. After a confirm it is the same object as tempArrayList,
     * so clearing either one empties both.
     */
    ArrayList<Word> tempArrayList2;

    @ViewInject(R.id.listview)
    ListViewForScrollView listview;
    private ListViewAdapter listViewAdapter;

    @ViewInject(R.id.bt_rl)
    RelativeLayout bt_rl;
    @ViewInject(R.id.bt1)
    Button bt1;
    @ViewInject(R.id.bt2)
    Button bt2;
    @ViewInject(R.id.bt3)
    Button bt3;

    @ViewInject(R.id.xc_rl)
    RelativeLayout xc_rl;
    @ViewInject(R.id.xc_bt)
    TextView xc_bt;

    @ViewInject(R.id.jiangbei_rl)
    private RelativeLayout jiangbei_rl;
    @ViewInject(R.id.jbgl_tv)
    private TextView jbgl_tv;
    @ViewInject(R.id.close_bt)
    private TextView close_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title_tv.setText("单词趣背");
        right_ll.setVisibility(View.VISIBLE);
        right_tv.setText("选词");

        nowArrayList = new ArrayList<>();
        tempArrayList = new ArrayList<>();

        Intent intent = getIntent();
        String unit_name;
        book_id = intent.getStringExtra("book_id");
        unit_id = intent.getStringExtra("unit_id");
        unit_name = intent.getStringExtra("unit_name");
        // The unit name replaces the default title only when it is present and non-empty.
        if(unit_name != null && !unit_name.equals("")){
            title_tv.setText(unit_name);
        }
        // onResume runs right after onCreate and rebuilds the tabs from any non-empty word_info,
        // so clearing it keeps a list left by another screen from being shown before this unit's
        // response arrives.
        DataSave.word_info = "";
        // The reply comes back on unitsHandler; only what 131 is parsed there.
        AsyncHttpPost.getInstance(unitsHandler).wordlist(unit_id,1);
    }

    @Override
    protected void setListener() {
        super.setListener();
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WordListActivity.this, WordOrderPlayActivity.class);
                // A pending selection (tempArrayList non-empty) wins over the tab's list. For
                // example, with 2 of 10 words ticked and confirmed, only those 2 are serialized.
                if(tempArrayList.size() > 0){
                    DataSave.word_info = JSON.toJSONString(tempArrayList);
                }else{
                    DataSave.word_info = JSON.toJSONString(nowArrayList);
                }
                startActivity(intent);
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WordActivity2 at the first word of whichever list is serialized.
                Intent intent = new Intent(WordListActivity.this, WordActivity2.class);
                Bundle bundle = new Bundle();
                if(tempArrayList.size() > 0){
                    DataSave.word_info = JSON.toJSONString(tempArrayList);
                }else{
                    DataSave.word_info = JSON.toJSONString(nowArrayList);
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
                if(tempArrayList.size() > 0){
                    DataSave.word_info = JSON.toJSONString(tempArrayList);
                }else{
                    DataSave.word_info = JSON.toJSONString(nowArrayList);
                }
                // Besides the word list, this screen also gets an emptied DataSave.exercise_info.
                DataSave.exercise_info = "";
                startActivity(intent);
            }
        });

        tp_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab first swaps the list through changeList, then highlights itself with
                // light_bg and resets the other three to white.
                changeList(0);
                tp_tv1.setBackgroundResource(R.color.light_bg);
                tp_tv2.setBackgroundResource(R.color.white);
                tp_tv3.setBackgroundResource(R.color.white);
                tp_tv4.setBackgroundResource(R.color.white);
            }
        });
        tp_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeList(1);
                tp_tv1.setBackgroundResource(R.color.white);
                tp_tv2.setBackgroundResource(R.color.light_bg);
                tp_tv3.setBackgroundResource(R.color.white);
                tp_tv4.setBackgroundResource(R.color.white);
            }
        });
        tp_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeList(2);
                tp_tv1.setBackgroundResource(R.color.white);
                tp_tv2.setBackgroundResource(R.color.white);
                tp_tv3.setBackgroundResource(R.color.light_bg);
                tp_tv4.setBackgroundResource(R.color.white);
            }
        });
        tp_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeList(3);
                tp_tv1.setBackgroundResource(R.color.white);
                tp_tv2.setBackgroundResource(R.color.white);
                tp_tv3.setBackgroundResource(R.color.white);
                tp_tv4.setBackgroundResource(R.color.light_bg);
            }
        });
        jbgl_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jiangbei_rl is a panel opened here and closed by close_tv; initWordLists also
                // opens it once on first use.
                jiangbei_rl.setVisibility(View.VISIBLE);
            }
        });
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jiangbei_rl.setVisibility(View.GONE);
            }
        });

        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Data not loaded yet; without this the loops below would fail on a null list.
                if(wordArrayList == null) return;
                // Ticks are wiped on entering and leaving select mode, so each selection starts
                // with nothing ticked.
                for (int i = 0; i < wordArrayList.size(); i++) {
                    wordArrayList.get(i).setIf_selelct(null);
                }
                if(!if_show_select) {
                    right_tv.setText("取消");
                    if_show_select = true;
                    xc_rl.setVisibility(View.VISIBLE);
                    if(now_tap_index == 0) {
                        // A copy, so narrowing or clearing tempArrayList later never changes the
                        // bucket lists themselves.
                        tempArrayList = new ArrayList<>(wordArrayList);
                    }else if(now_tap_index == 1) {
                        tempArrayList = new ArrayList<>(wordArrayList0);
                    }else if(now_tap_index == 2) {
                        tempArrayList = new ArrayList<>(wordArrayList1);
                    }else if(now_tap_index == 3) {
                        tempArrayList = new ArrayList<>(wordArrayList2);
                    }
                    // The adapter now shows tempArrayList, so the ticks set by row taps land on
                    // the Words xc_bt scans.
                    listViewAdapter = new ListViewAdapter(getBaseContext(), tempArrayList);
                    listview.setAdapter(listViewAdapter);
                }else {
                    // Emptying tempArrayList makes the study buttons fall back to nowArrayList,
                    // which is rebuilt from the tab below.
                    if(tempArrayList!=null && tempArrayList.size()>0){
                        tempArrayList.clear();
                    }
                    right_tv.setText("选词");
                    if_show_select = false;
                    xc_rl.setVisibility(View.GONE);
                    if(now_tap_index == 0) {
                        nowArrayList = new ArrayList<>(wordArrayList);
                    }else if(now_tap_index == 1) {
                        nowArrayList = new ArrayList<>(wordArrayList0);
                    }else if(now_tap_index == 2) {
                        nowArrayList = new ArrayList<>(wordArrayList1);
                    }else if(now_tap_index == 3) {
                        nowArrayList = new ArrayList<>(wordArrayList2);
                    }
                    listViewAdapter = new ListViewAdapter(getBaseContext(), nowArrayList);
                    listview.setAdapter(listViewAdapter);
                }
            }
        });

        // Confirms the selection: keeps only the ticked words of tempArrayList and leaves select
        // mode.
        xc_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering select mode always gives tempArrayList a fresh copy, so clearing the
                // old buffer here does not touch the words about to be scanned.
                if(tempArrayList2!=null && tempArrayList2.size()>0){
                    tempArrayList2.clear();
                }
                for (int i = 0; i < tempArrayList.size(); i++) {
                    // A null flag counts as unticked, as in the adapter's own toggle.
                    if(tempArrayList.get(i).getIf_selelct()!=null && tempArrayList.get(i).getIf_selelct()){
                        if(tempArrayList2 == null){
                            tempArrayList2 = new ArrayList<>();
                            tempArrayList2.add(tempArrayList.get(i));
                        }else{
                            tempArrayList2.add(tempArrayList.get(i));
                        }
                    }
                }
                if(tempArrayList2!=null && tempArrayList2.size()>0){
                    // From here on tempArrayList and tempArrayList2 are one list, which the study
                    // buttons send.
                    tempArrayList = tempArrayList2;
                    listViewAdapter = new ListViewAdapter(getBaseContext(), tempArrayList2);
                    listview.setAdapter(listViewAdapter);
                }else{
                    // Nothing ticked: the tab's full list is shown again. tempArrayList still
                    // holds its full copy, so the buttons send the same words either way.
                    if(now_tap_index == 0) {
                        nowArrayList = new ArrayList<>(wordArrayList);
                    }else if(now_tap_index == 1) {
                        nowArrayList = new ArrayList<>(wordArrayList0);
                    }else if(now_tap_index == 2) {
                        nowArrayList = new ArrayList<>(wordArrayList1);
                    }else if(now_tap_index == 3) {
                        nowArrayList = new ArrayList<>(wordArrayList2);
                    }
                    listViewAdapter = new ListViewAdapter(getBaseContext(), nowArrayList);
                    listview.setAdapter(listViewAdapter);
                }
                // Both branches leave select mode. The tick flags stay on the Words until the next
                // toggle or tab change clears them, but the adapter hides the tick icons now.
                xc_rl.setVisibility(View.GONE);
                right_tv.setText("选词");
                if_show_select = false;
            }
        });

        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Bound to the main looper, so the list and view updates below run on the UI thread.
     */
    Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }

            // Any other what value, including a failed request, only shows the toast.
            if (msg.what == 131) {
                JSONArray jsonArray = (JSONArray) msg.obj;
                // A null payload with what 131 changes nothing and shows no toast.
                if (jsonArray != null) {
                    JSONArray jsonArray2;
                    // Each response replaces the full list. The bucket lists are rebuilt from it
                    // in initWordLists.
                    wordArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Word word = new Word();
                        // Each word is a positional array, and missing fields fall back to 0 or
                        // "". Some fields read here are not stored on the Word.
                        jsonArray2 = jsonArray.optJSONArray(i);
                        int word_id = jsonArray2.optInt(0,0);
                        String en = jsonArray2.optString(1,"");
                        String zh = jsonArray2.optString(2,"");
                        String phonetic = jsonArray2.optString(3,"");
                        String audio = jsonArray2.optString(4,"");
                        String audiout = jsonArray2.optString(5,"");
                        String audio_g = jsonArray2.optString(6,"");
                        String audio_gu = jsonArray2.optString(7,"");
                        String video = jsonArray2.optString(8,"");
                        String videout = jsonArray2.optString(9,"");
                        String photo = jsonArray2.optString(10,"");
                        String photout = jsonArray2.optString(11,"");
                        String candraw = jsonArray2.optString(12,"");
                        String candrawt = jsonArray2.optString(13,"");
                        String antonym = jsonArray2.optString(14,"");
                        String synonym = jsonArray2.optString(15,"");
                        String derived = jsonArray2.optString(16,"");
                        String collocation = jsonArray2.optString(17,"");
                        String example = jsonArray2.optString(18,"");
                        String example_audio = jsonArray2.optString(19,"");
                        String example_audiout = jsonArray2.optString(20,"");
                        String spell_sound = jsonArray2.optString(21,"");
                        String example_ext = jsonArray2.optString(22,"");
                        String examplee_audio = jsonArray2.optString(23,"");
                        String examplee_audiout = jsonArray2.optString(24,"");
                        String part_of_word = jsonArray2.optString(25,"");
                        String notes = jsonArray2.optString(26,"");
                        String differ = jsonArray2.optString(27,"");
                        String spell_word = jsonArray2.optString(28,"");
                        int synonyms_id = jsonArray2.optInt(29,0);
                        int spell_id = jsonArray2.optInt(30,0);
                        int is_local = jsonArray2.optInt(31,0);
                        // Any positive value becomes 1, so 5 gives 1 and 0 stays 0. The result is
                        // stored as the favourite flag string.
                        if(is_local>0) is_local = 1;
                        int is_AI = jsonArray2.optInt(32,0);
                        int is_listen = jsonArray2.optInt(33,0);
                        int listen_score = jsonArray2.optInt(34,0);
                        int is_write = jsonArray2.optInt(35,0);
                        int write_score = jsonArray2.optInt(36,0);
                        int is_spell = jsonArray2.optInt(37,0);
                        int spell_score = jsonArray2.optInt(38,0);
                        int is_show = jsonArray2.optInt(39,0);
                        int difficulty = jsonArray2.optInt(40,0);
                        int task1 = jsonArray2.optInt(41,0);
                        // Index 42 holds the exercise rows. A row without an array there
                        // yields a word with no exercises.
                        JSONArray exitems = jsonArray2.optJSONArray(42);
                        String homophone2 = jsonArray2.optString(43,"");

                        List<Word.ExercisesBean> exercisesBeans = new ArrayList<>();
                        for (int j = 0; exitems != null && j < exitems.length(); j++) {
                            // Exercise rows are positional arrays too, read by the same index
                            // scheme.
                            JSONArray jarr = exitems.optJSONArray(j);
                            int id = jarr.optInt(0,0);
                            int type = jarr.optInt(1,0);
                            String direction = jarr.optString(2,"");
                            String answer = jarr.optString(3,"");
                            String question = jarr.optString(4,"");
                            String questionout = jarr.optString(5,"");
                            String options = jarr.optString(6,"");
                            String soundfile = jarr.optString(7,"");
                            String soundout = jarr.optString(8,"");
                            String explanation = jarr.optString(9,"");
                            String tips = jarr.optString(10,"");
                            // Type 4 turns red-font markup into @ and $ markers. For example, a
                            // <font color="red">b</font> becomes a @b$. The explanation is
                            // appended to the answer after ^, with &nbsp; written as #.
                            if(type==4) {
                                question = question.replace("<font color=\"red\">", "@").replace("</font>", "$");
                                answer += "^"+explanation.replace("<font color=\"red\">", "@").replace("</font>", "$").replace("&nbsp;", "#");
                            }else if(type==5) {
                                // Type 5 turns ## into line breaks, so "a##b" becomes "a" and "b"
                                // on two lines.
                                question = question.replace("##","\r\n");
                            }
                            Word.ExercisesBean exercisesBean = new Word.ExercisesBean();
                            exercisesBean.setId(String.valueOf(id));
                            exercisesBean.setWord_id(String.valueOf(word_id));
                            exercisesBean.setType(String.valueOf(type));
                            // The row fields land in differently named bean fields: answer goes
                            // into question, question into items, and options into answer.
                            exercisesBean.setQuestion(answer);
                            exercisesBean.setItems(question);
                            exercisesBean.setAnswer(options);
                            exercisesBean.setMedia(soundfile);
                            // The sort order is the row's position in the exercise array, so the
                            // rows become "0", "1", "2" in turn.
                            exercisesBean.setSort_order(String.valueOf(j));
                            exercisesBean.itemsurl = questionout;
                            exercisesBean.mediaurl = soundout;
                            exercisesBean.notes = explanation;
                            exercisesBean.prompt = tips;
                            exercisesBean.instruction = direction;
                            exercisesBeans.add(exercisesBean);
                        }
                        word.setBook_id(book_id);
                        word.setUnit_id(unit_id);
                        word.setWord_id(String.valueOf(word_id));
                        word.setEn(en);
                        word.setPhonetic(phonetic);
                        word.setAudio_0(audio);
                        word.audio0url = audiout;
                        word.setAudio_1(audio_g);
                        word.audio1url = audio_gu;
                        word.setVideo(video);
                        word.videourl=videout;
                        // The video field fills both the video and the animate properties.
                        word.setAnimate(video);
                        word.setPhoto(photo);
                        word.photourl = photout;
                        word.setVideo_brush(candraw);
                        word.videobrushurl = candrawt;
                        word.setAntonym(antonym);
                        word.setSynonym(synonym);
                        word.setHomonym(homophone2);
                        word.setDerived(derived);
                        word.setCollocation(collocation);
                        word.setDifference(differ);
                        word.setSpelling(spell_sound);
                        word.similarid = synonyms_id;
                        word.wordgroupid = spell_id;
                        word.wordgroup = spell_word;
                        word.forms = part_of_word;
                        word.notes = notes;
                        // Each task is stored as a string and an int: task1 from index 41, task2
                        // from the listen flag at 33, task3 from the write flag at 35.
                        // initWordLists decides trophies from the string forms.
                        word.setTask1(String.valueOf(task1));
                        word.setItask1(task1);
                        word.setTask2(String.valueOf(is_listen));
                        word.setItask2(is_listen);
                        word.setTask3(String.valueOf(is_write));
                        word.setItask3(is_write);
                        word.setIs_favorite(String.valueOf(is_local));
                        // Join the main and extended example fields, ignoring values of three characters or fewer
                        String sentence,sentenceAudio,audiotext;
                        if(example.length()>3){
                            if(example_ext.length()>3)
                                sentence=example+"\r\n"+example_ext;
                            else
                                sentence  = example;
                        }else{
                            sentence = example_ext;
                            if(sentence.length()<=3)
                                sentence = "";
                        }
                        // The audio names and their url text follow the same rule: join both on a
                        // new line when both are longer than three characters, keep one when only
                        // one is, else "".
                        if(example_audio.length()>3){
                            if(examplee_audio.length()>3)
                                sentenceAudio=example_audio+"\r\n"+examplee_audio;
                            else
                                sentenceAudio=example_audio;
                        }else{
                            sentenceAudio=examplee_audio;
                            if(sentenceAudio.length()<=3)
                                sentenceAudio = "";
                        }
                        if(example_audiout.length()>3){
                            if(examplee_audiout.length()>3)
                                audiotext=example_audiout+"\r\n"+examplee_audiout;
                            else
                                audiotext=example_audiout;
                        }else{
                            audiotext=examplee_audiout;
                            if(audiotext.length()<=3)
                                audiotext = "";
                        }
                        // In the example text | is stripped, in the audio fields ## becomes a line
                        // break, and in zh | becomes a line break.
                        word.setExample(sentence.replace("|",""));
                        word.setExample_audio(sentenceAudio.replace("##","\r\n"));
                        word.example_audiourl=audiotext.replace("##","\r\n");
                        word.setZh(zh.replace("|","\r\n"));
                        word.setExercises(exercisesBeans);
                        // The count depends on the joined sentence: "Good morning" (12 characters)
                        // gives 3, while "" or "Hi." gives 2.
                        word.exercount = sentence.length()>5?3:2;
                        wordArrayList.add(word);
                    }
                    // An empty response leaves the previous tabs and list on screen.
                    if(wordArrayList.size()>0)
                        initWordLists(wordArrayList);
                }
            }else{
                ToastMaker.showShortToast("未获取到单词！");
            }
        }
    };

    /**
     * Row view holder stored as the row's tag, so recycled rows skip the findViewById lookups.
     */
    public static class TextViewTag {
        public TextView textView,textView2,textView3;
        public ImageView iv,iv2,iv3,iv4;
        public TextViewTag(TextView textView, TextView textView2 , TextView textView3, ImageView iv , ImageView iv2, ImageView iv3, ImageView iv4) {
            this.textView = textView;
            this.textView2 = textView2;
            this.textView3 = textView3;
            this.iv = iv;
            this.iv2 = iv2;
            this.iv3 = iv3;
            this.iv4 = iv4;
        }
    }

    /**
     * Draws a word row with its text, two trophy icons and a tick icon. A tap ticks the word in
     * select mode and otherwise opens it.
     */
    private class ListViewAdapter extends SimpleBaseAdapter<Word> {
        public ListViewAdapter(Context context, ArrayList<Word> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TextViewTag textViewTag = null;
            // A row is inflated only when no recycled view is passed in; otherwise the holder is
            // read back from the tag.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.word_list_item3, parent , false);
                TextView tv = (TextView) view.findViewById(R.id.tv);
                TextView tv2 = (TextView) view.findViewById(R.id.tv2);
                TextView tv3 = (TextView) view.findViewById(R.id.tv3);
                ImageView iv= (ImageView) view.findViewById(R.id.do_iv);
                ImageView iv2= (ImageView) view.findViewById(R.id.finish_iv);
                ImageView iv3= (ImageView) view.findViewById(R.id.select_iv);
                ImageView iv4= (ImageView) view.findViewById(R.id.collect_iv);
                textViewTag = new TextViewTag(tv,tv2,tv3,iv,iv2,iv3,iv4);
                view.setTag(textViewTag);
            } else {
                textViewTag = (TextViewTag) view.getTag();
            }

            final Word word = datas.get(position);
            textViewTag.textView.setText(word.getEn());
            if(word.getPhonetic()!=null){
                textViewTag.textView2.setText(word.getPhonetic());
            }
            if(word.getZh()!=null){
                textViewTag.textView3.setText(word.getZh());
            }
            // initWordLists never marks a word finished without also marking it done, so these
            // three branches cover every word it produces.
            if ((!word.getIf_do()) && (!word.getIf_finish())) {
                textViewTag.iv.setImageResource(R.mipmap.trophy_gray);
                textViewTag.iv2.setImageResource(R.mipmap.trophy_gray);
            } else if ((word.getIf_do()) && (!word.getIf_finish())) {
                textViewTag.iv.setImageResource(R.mipmap.trophy_gold);
                textViewTag.iv2.setImageResource(R.mipmap.trophy_gray);
            } else if ((word.getIf_do()) && (word.getIf_finish())) {
                textViewTag.iv.setImageResource(R.mipmap.trophy_gold);
                textViewTag.iv2.setImageResource(R.mipmap.trophy_pattern);
            }
            // The boxed flag is checked for null before unboxing; the tick icon is shown only in
            // select mode.
            if (if_show_select == null || !if_show_select){
                textViewTag.iv3.setVisibility(View.GONE);
            }else{
                textViewTag.iv3.setVisibility(View.VISIBLE);
                if((word.getIf_selelct()!=null) && (word.getIf_selelct())){
                    textViewTag.iv3.setImageResource(R.mipmap.ionic);
                }else{
                    textViewTag.iv3.setImageResource(R.mipmap.weixuanzhong);
                }
            }
            // The listener is rebound on every call, so a recycled row always acts on its current
            // word and position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(if_show_select) {
                        // A null or false flag becomes true and a true one becomes false; the
                        // redraw then swaps the tick image.
                        word.setIf_selelct((word.getIf_selelct() == null) || !word.getIf_selelct());
                        notifyDataSetChanged();
                    }else{
                        Intent intent = new Intent(WordListActivity.this, WordActivity2.class);
                        Bundle bundle = new Bundle();
                        // The adapter's whole list goes to the study screen, with the tapped
                        // position as the start, so paging there follows this tab's order.
                        DataSave.word_info = JSON.toJSONString(datas);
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
            // A row's id is its position, since words have no stable numeric id here.
            return position;
        }
    }

    /**
     * Sorts each word into a trophy bucket from its three task strings, cleans its zh text, and
     * shows the full list on tab 0. It is called with the network list and again from onResume
     * with the list parsed back from word_info.
     */
    private void initWordLists(ArrayList<Word> list) {
        wordArrayList0 = new ArrayList<>();
        wordArrayList1 = new ArrayList<>();
        wordArrayList2 = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            // Both flags start true and are downgraded by the checks below.
            list.get(i).setIf_do(true);
            list.get(i).setIf_finish(true);
            if (list.get(i).getZh() != null) {
                // Strips # and <i> tags and turns <br> into two spaces; for example
                // "go<br><i>v.</i>" becomes "go  v.".
                list.get(i).setZh(list.get(i).getZh().replaceAll("#", "").replaceAll("<br>", "  ").replaceAll("<i>", "").replaceAll("</i>", ""));
            }
            if ((list.get(i).getTask1() == null) || (list.get(i).getTask1().length() <= 0))
                list.get(i).setTask1(list.get(i).getTask1());
            if ((list.get(i).getTask2() == null) || (list.get(i).getTask2().length() <= 0))
                list.get(i).setTask2(list.get(i).getTask2());
            if ((list.get(i).getTask3() == null) || (list.get(i).getTask3().length() <= 0))
                list.get(i).setTask3(list.get(i).getTask3());
            // Example: tasks "3","3","3" go to bucket 2; "3","1","2" go to bucket 1; "3","0","3"
            // or a null task go to bucket 0.
            if ((list.get(i).getTask1() == null) || (list.get(i).getTask2() == null) || (list.get(i).getTask3() == null)
                    || list.get(i).getTask1().equals("0") || list.get(i).getTask2().equals("0") || list.get(i).getTask3().equals("0")) {
                list.get(i).setIf_do(false);
                list.get(i).setIf_finish(false);
            } else if ((Integer.parseInt(list.get(i).getTask1()) == 3) && (Integer.parseInt(list.get(i).getTask2()) == 3) && (Integer.parseInt(list.get(i).getTask3()) == 3)) {
                list.get(i).setIf_finish(true);
                list.get(i).setIf_show_jiangbei2(true);
            } else {
                list.get(i).setIf_finish(false);
            }
            // The flags then pick the bucket: done and finished gives two trophies, done only
            // gives one, and anything else gives none.
            if (list.get(i).getIf_do() && list.get(i).getIf_finish()) {
                wordArrayList2.add(list.get(i));
            } else if ((list.get(i).getIf_do()) && (!list.get(i).getIf_finish())) {
                wordArrayList1.add(list.get(i));
            } else {
                wordArrayList0.add(list.get(i));
            }

            // These statements sit inside the loop, so they run on every pass. The last pass
            // leaves the final counts, tab 0 highlighted and the full list shown. The adapter gets
            // the list itself, while nowArrayList gets a copy.
            tp_tv1.setText("全部" + list.size());
            tp_tv2.setText("零奖杯" + wordArrayList0.size());
            tp_tv3.setText("单奖杯" + wordArrayList1.size());
            tp_tv4.setText("双奖杯" + wordArrayList2.size());

            now_tap_index = 0;
            nowArrayList = new ArrayList<>(list);
            listViewAdapter = new ListViewAdapter(getBaseContext(), list);
            listview.setAdapter(listViewAdapter);
            tp_tv1.setBackgroundResource(R.color.light_bg);
            tp_tv2.setBackgroundResource(R.color.white);
            tp_tv3.setBackgroundResource(R.color.white);
            tp_tv4.setBackgroundResource(R.color.white);
        }
        // The panel opens automatically only while the stored flag is empty; storing "1" keeps it
        // from opening again on later loads.
        if(SharedUtils.getShowJb(this).equals("")){
            jiangbei_rl.setVisibility(View.VISIBLE);
            SharedUtils.putShowJb(this,"1");
        }
    }

    /**
     * Switches to tab i: leaves select mode, wipes all ticks, and shows a copy of that tab's
     * bucket.
     */
    private void changeList(int i) {
        now_tap_index = i;
        // The parameter is reused as the loop counter; its value was already saved in
        // now_tap_index.
        for (i = 0; i<wordArrayList.size(); i++) {
            wordArrayList.get(i).setIf_selelct(null);
        }
        // Emptying tempArrayList makes the study buttons use the new tab's list.
        if(tempArrayList.size()>0){
            tempArrayList.clear();
        }
        xc_rl.setVisibility(View.GONE);
        if_show_select = false;
        right_tv.setText("选词");
        // The select button is hidden first and shown again below only if the new tab has words.
        right_tv.setVisibility(View.GONE);
        if(now_tap_index == 0) {
            nowArrayList = new ArrayList<>(wordArrayList);
        }else if(now_tap_index == 1) {
            nowArrayList = new ArrayList<>(wordArrayList0);
        }else if(now_tap_index == 2) {
            nowArrayList = new ArrayList<>(wordArrayList1);
        }else if(now_tap_index == 3) {
            nowArrayList = new ArrayList<>(wordArrayList2);
        }
        // An empty tab hides the study buttons and the select button. The adapter is still
        // replaced, so the old rows disappear.
        if(nowArrayList==null || nowArrayList.size()==0) {
            right_tv.setVisibility(View.GONE);
            bt_rl.setVisibility(View.GONE);
            listViewAdapter = new ListViewAdapter(getBaseContext(), nowArrayList);
            listview.setAdapter(listViewAdapter);
        }else{
            bt_rl.setVisibility(View.VISIBLE);
            right_tv.setVisibility(View.VISIBLE);
            listViewAdapter = new ListViewAdapter(getBaseContext(), nowArrayList);
            listview.setAdapter(listViewAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // word_info is non-empty after this screen handed a list to a study screen, so returning
        // re-sorts the tabs from that list and its updated task values; wordArrayList itself is
        // not reassigned here.
        if(DataSave.word_info.length()>0) {
            initWordLists((ArrayList<Word>) JSON.parseArray(DataSave.word_info, Word.class));
        }
    }
}
