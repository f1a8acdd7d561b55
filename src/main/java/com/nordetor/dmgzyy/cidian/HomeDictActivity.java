/*
 * Runs a dictionary lookup screen: the user types English or Chinese text, the find button checks
 * it and sends it to one of two remote lookups, and the replies come back to fanyiHandler on the
 * main thread. Each reply is turned from a positional JSON array into a Word. That Word is
 * appended to dictHisList, the whole list is saved as JSON through SharedUtils, and the history
 * list is refreshed. The handler then calls the history item listener on the last position, so a
 * new result is shown the same way as a tapped history entry. initData must have built
 * dictHisList, the adapter and the listener before any reply arrives. playSentence reuses one
 * MediaPlayer for the pronunciation row and every example row, and onDestroy releases it.
 */
package com.nordetor.dmgzyy.cidian;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.DataSave;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.adpter.SimpleBaseAdapter;
import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.SharedUtils;
import com.nordetor.dmgzyy.util.Transformfunc;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.ToastMaker;
import com.nordetor.dmgzyy.word.Word;
import com.nordetor.dmgzyy.word.WordSentence;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Screen controller whose layout and view fields are marked for injection by the xUtils
 * ContentView and ViewInject annotations rather than looked up by hand. The search button, the
 * response handler and the history list all work through the shared fields dictHisList, clickword
 * and searchword.
 */
@ContentView(R.layout.activity_fanyi_home)
public class HomeDictActivity extends BaseActivity {

    /**
     * Lookup history, oldest first, so list positions match history row positions. The whole list
     * is rewritten to shared storage after every change. It is filled in initData and is never
     * null after that.
     */
    private ArrayList<Word> dictHisList;
    /**
     * Given dictHisList in initData; notifyDataSetChanged is called on it after each append so the
     * new row appears.
     */
    private HisListViewAdapter listViewAdapter;
    /**
     * Used both for real row taps and by fanyiHandler to display a word it has just appended.
     */
    private OnHisItemClickListener hisitemclicklistener;

    @ViewInject(R.id.listview_history)
    ListViewForScrollView listview_history;

    @ViewInject(R.id.et_tv)
    private EditText et_tv;
    @ViewInject(R.id.right_ll)
    private LinearLayout right_ll;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.btFind)
    private Button btFind;
    @ViewInject(R.id.btDetail)
    private Button btDetail;

    @ViewInject(R.id.tvPhonetic)
    private TextView tvPhonetic;
    @ViewInject(R.id.shiyi_tv)
    private TextView shiyi_tv;
    @ViewInject(R.id.shiyi_ll)
    private LinearLayout shiyi_ll;
    @ViewInject(R.id.listview_example)
    ListViewForScrollView listview_example;
    @ViewInject(R.id.tvliju_title)
    private TextView tvliju_title;
    @ViewInject(R.id.liju_ll)
    private LinearLayout liju_ll;
    @ViewInject(R.id.forms_tv)
    private TextView forms_tv;
    @ViewInject(R.id.forms_ll)
    private LinearLayout forms_ll;
    @ViewInject(R.id.tvforms_title)
    private TextView tvforms_title;
    @ViewInject(R.id.zhuji_tv)
    private TextView zhuji_tv;
    @ViewInject(R.id.zhuji_ll)
    private LinearLayout zhuji_ll;
    @ViewInject(R.id.tvzhuji_title)
    private TextView tvzhuji_title;
    @ViewInject(R.id.translated_iv)
    private ImageView translated_iv;
    @ViewInject(R.id.translated_ll)
    private LinearLayout translated_ll;

    /**
     * Read once when the activity is constructed; only its m_checkstatus flag is used, in the
     * history limit check of the find button.
     */
    private final NewUserInfo myuser = MyApplication.m_User;

    /**
     * Word currently shown in the detail panels; set by onItemClick and read by the detail button,
     * which opens it in WordDictActivity.
     */
    private Word clickword;
    /**
     * Trimmed text of the last accepted search; the 147 branch of the handler reuses it when it
     * falls back to dicttranslate with "en".
     */
    private String searchword;
    /**
     * Created on the first playSentence call and then reused for every later clip; released and
     * cleared in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Releases the native player before the activity goes away; setting the field to null
        // keeps a released player from being reused.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the history from the JSON string kept by SharedUtils. An empty string or a null
     * parse result leaves an empty list, so later size(), add() and get() calls never see null. It
     * then attaches the history adapter and the item listener.
     */
    @Override
    protected void initData() {
        String info = SharedUtils.getDictionaryHis(MyApplication.getInstance());
        if (!TextUtils.isEmpty(info)) {
            dictHisList = (ArrayList<Word>) JSON.parseArray(info, Word.class);
        }
        if(dictHisList == null){
            dictHisList = new ArrayList<Word>();
        }
        listViewAdapter = new HisListViewAdapter(this,dictHisList);
        listview_history.setAdapter(listViewAdapter);
        listview_history.setVisibility(View.VISIBLE);

        hisitemclicklistener = new OnHisItemClickListener();
        listview_history.setOnItemClickListener(hisitemclicklistener);

    }

    /**
     * Fills every detail panel from one history Word. fanyiHandler also calls it directly with a
     * null parent and view, so it may use only the position argument.
     */
    private class OnHisItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
            // An empty history or an out-of-range position returns before any view changes, so the
            // panels keep showing the previous word.
            if(dictHisList != null && dictHisList.size()>0){
              if((posi<0)||posi>=dictHisList.size()){
                  return;
              }
            }else{
                return;
            }
            clickword = dictHisList.get(posi);
            if(clickword == null) return;
            // Entries built from a 148 reply always have word_id "0", so the detail button appears
            // only for 147-reply entries whose id parses to a nonzero number.
            if(!TextUtils.isEmpty(clickword.getWord_id())&& Integer.parseInt(clickword.getWord_id())!=0){
                btDetail.setVisibility(View.VISIBLE);
            }else{
                btDetail.setVisibility(View.GONE);
            }
            et_tv.setText(clickword.getEn());
            String url;
            // The audio row appears only when audio0url is longer than 3 characters. Its proxied
            // URL ends with "&filename=" plus audio_0 and is kept as the row's tag, which the
            // row's click listener reads back.
            if (!TextUtils.isEmpty(clickword.audio0url)&& clickword.audio0url.length()>3) {
                url = MyApplication.getProxy().getProxyUrl(clickword.audio0url+"&filename="+clickword.getAudio_0());
                translated_ll.setTag(url);
                translated_ll.setVisibility(View.VISIBLE);
            }else{
                translated_ll.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(clickword.getPhonetic())) {
                tvPhonetic.setText(clickword.getPhonetic());
                tvPhonetic.setVisibility(View.VISIBLE);
            }else{
                tvPhonetic.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(clickword.getZh())) {
                shiyi_tv.setText(clickword.getZh());
                shiyi_ll.setVisibility(View.VISIBLE);
            }else{
                shiyi_ll.setVisibility(View.GONE);
            }
            // The section title depends on the source: a nonzero word_id gives 例句, a 148 entry
            // with wordtype 0 gives 成语, and any other 148 entry gives 词义.
            if (!TextUtils.isEmpty(clickword.getExample())) {
                if(!TextUtils.isEmpty(clickword.getWord_id())&& Integer.parseInt(clickword.getWord_id())!=0){
                    tvliju_title.setText("【例句】");
                }else{
                    if(clickword.wordtype==0){
                        tvliju_title.setText("【成语】");
                    }else{
                        tvliju_title.setText("【词义】");
                    }
                }
                liju_ll.setVisibility(View.VISIBLE);
                WordSentence wordsentence;
                ArrayList<WordSentence> sentencedata = new ArrayList<>();
                String[] tmpstr = clickword.getExample().split("\r\n");
                String[] ttmpstr = clickword.getExample_audio().split("##");
                // A null URL list becomes "", which split turns into a one-element array, so the
                // index checks below work without a null check.
                if(clickword.example_audiourl == null){
                    clickword.example_audiourl = "";
                }
                String[] ttturl = clickword.example_audiourl.split("##");
                for (int i = 0; i < tmpstr.length; i++) {
                    // Lines of 3 characters or fewer are skipped, but i still counts them, so
                    // audio stays paired with the original line index rather than the sentence
                    // index.
                    if(tmpstr[i].length()>3){
                        wordsentence = new WordSentence();
                        String[] yynmlj = tmpstr[i].split("##");
                        if (yynmlj.length > 0 && !TextUtils.isEmpty(yynmlj[0])) {
                            wordsentence.setEn(yynmlj[0]);
                        }
                        if (yynmlj.length > 1 && !TextUtils.isEmpty(yynmlj[1])) {
                            wordsentence.setZh(yynmlj[1]);
                        }
                        // A sentence gets a URL only when both a file name and a URL exist at the
                        // same index; otherwise its URL stays unset and its row shows no play
                        // icon.
                        if (i < ttmpstr.length) {
                            if (!TextUtils.isEmpty(ttmpstr[i]) && i < ttturl.length) {
                                url = MyApplication.getProxy().getProxyUrl(ttturl[i]+"&filename="+ttmpstr[i]);
                                wordsentence.setUrl(url);
                            }
                        }
                        sentencedata.add(wordsentence);
                    }
                }

                // When every line was skipped, only the list is hidden; the section and its title
                // stay visible.
                if (sentencedata.size() > 0) {
                    listview_example.setAdapter(new ExampleListViewAdapter(HomeDictActivity.this,sentencedata));
                    listview_example.setVisibility(View.VISIBLE);
                }else{
                    listview_example.setVisibility(View.GONE);
                }
            }else{
                liju_ll.setVisibility(View.GONE);
            }
            // The notes title follows the same three-way choice: 助记 for a nonzero word_id, 参考 for
            // wordtype 0, and 同义 otherwise.
            if (!TextUtils.isEmpty(clickword.notes)) {
                if(!TextUtils.isEmpty(clickword.getWord_id())&& Integer.parseInt(clickword.getWord_id())!=0){
                    tvzhuji_title.setText("【助记】");
                }else{
                    if(clickword.wordtype==0){
                        tvzhuji_title.setText("【参考】");
                    }else{
                        tvzhuji_title.setText("【同义】");
                    }
                }
                zhuji_tv.setText(clickword.notes);
                zhuji_ll.setVisibility(View.VISIBLE);
            }else{
                zhuji_ll.setVisibility(View.GONE);
            }
            // The forms title is 词形 in every case except a 148 entry with wordtype 0, which gets
            // 解释.
            if (!TextUtils.isEmpty(clickword.forms)) {
                if(!TextUtils.isEmpty(clickword.getWord_id())&& Integer.parseInt(clickword.getWord_id())!=0){
                    tvforms_title.setText("【词形】");
                }else{
                    if(clickword.wordtype==0){
                        tvforms_title.setText("【解释】");
                    }else{
                        tvforms_title.setText("【词形】");
                    }
                }
                forms_tv.setText(clickword.forms);
                forms_ll.setVisibility(View.VISIBLE);
            }else{
                forms_ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The detail button starts hidden and is shown only after onItemClick displays a word with a
     * nonzero id.
     */
    @Override
    protected void initView() {
        title_tv.setText("单词词典");
        right_ll.setVisibility(View.GONE);
        btDetail.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the book status is "1" or the user check flag is set, a history of more
                // than 10 entries loses its oldest entry before the search, so the list stays at
                // about 11 entries. Otherwise a history of more than 5 entries is cleared and
                // saved, the pay screen is opened, and no search is sent. The 6th search still
                // goes through at size 5; the 7th tap sees 6 entries and resets.
                if (SharedUtils.getBookStatus(MyApplication.getInstance()).equals("1")||myuser.m_checkstatus) {
                    if(dictHisList.size()>10) {
                        dictHisList.remove(0);
                        SharedUtils.putDictionaryHis(MyApplication.getInstance(), JSON.toJSONString(dictHisList));
                    }
                } else {
                    if(dictHisList.size()>5) {
                        dictHisList.clear();
                        SharedUtils.putDictionaryHis(MyApplication.getInstance(), JSON.toJSONString(dictHisList));
                        HomeDictActivity.this.startActivity(new Intent(HomeDictActivity.this, PayDemoActivity.class));
                        return;
                    }
                }
                // Empty or blank input gets the toast in the else branch, and no request is sent.
                searchword = et_tv.getText().toString().trim();
                if (searchword.length()>0) {

                    // Hides the soft keyboard so the result panels below the input are not
                    // covered.
                    InputMethodManager mInputMethodManager = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInputMethodManager.hideSoftInputFromWindow(et_tv.getWindowToken(), 0);
                    // The input must be all Chinese characters and Chinese punctuation, or all
                    // ASCII letters, digits and the listed ASCII punctuation. "apple" and "苹果"
                    // pass, but "apple苹果" matches neither and is rejected.
                    if ((!searchword.matches("[\\u4e00-\\u9fa5。？！，、；：“”‘’（）《》【】·-]+"))&&(!searchword.matches("[a-zA-Z0-9, !.'?/:;()-]+"))) {
                        ToastMaker.showShortToast("请输入正确的英文单词或汉字");
                        return;
                    }
                    // Chinese input goes to dicttranslate with "zh", and English input goes to
                    // newdict. Both replies come back to fanyiHandler.
                    if(searchword.matches("[\\u4e00-\\u9fa5。？！，、；：“”‘’（）《》【】·-]+")){
                        AsyncHttpPost.getInstance(fanyiHandler).dicttranslate(searchword,"zh");
                    }else{
                        AsyncHttpPost.getInstance(fanyiHandler).newdict(searchword);
                    }
                } else {
                    ToastMaker.showShortToast("请输入正确的英文单词或汉字");
                }
            }
        });
        translated_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set only by onItemClick when the shown word has audio, so a tap
                // before that finds no URL and does nothing.
                String url = (String) translated_ll.getTag();
                if (!TextUtils.isEmpty(url)) {
                    playSentence(translated_iv,url);
                }
            }});

        btDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over a one-element JSON list through static DataSave fields, with wcome
                // "0" and position 0, instead of putting the word into the intent.
                if(clickword != null && Integer.parseInt(clickword.getWord_id()) > 0) {
                    ArrayList<Word> wordList = new ArrayList<Word>();
                    wordList.add(clickword);
                   Intent itt = new Intent(HomeDictActivity.this, WordDictActivity.class);
                    Bundle bundle = new Bundle();
                    DataSave.word_info = JSON.toJSONString(wordList);
                    DataSave.wcome ="0";
                    bundle.putInt("_position", 0);
                    itt.putExtras(bundle);
                    HomeDictActivity.this.startActivity(itt);
                }
            }});
    }

    /**
     * Bound to the main looper, so handling a reply can touch views directly whatever thread
     * posted the message.
     */
    Handler fanyiHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A 147 reply carries a JSON array whose element 4 is a positional word record.
            // Elements 0 to 35 of that record are read into Word fields; element 13 is never read.
            if (msg.what == 147) {
                 JSONArray jsonobj = (JSONArray) msg.obj;
                if (jsonobj != null) {
                    // When the record or the whole array is missing, the same searchword is
                    // retried through dicttranslate with "en", and that reply goes through this
                    // handler again.
                    JSONArray simpleword = jsonobj.optJSONArray(4);
                    if (simpleword != null) {
                        Word wordl = new Word();
                        String	phonetic, audio0,audio0url, photo,photourl, video, videourl, zh, example,forms, synonyms,antonym,homonym,derived,
                                root, prefix, suffix, collocation, notes,difference,spelling, fun,
                                word_id,exchange,audio1,audio1url,wordgroup,en,example_audio,example_audiourl,def_en;
                        int wordtype,pos,similarid,wordgroupid;
                        phonetic = simpleword.optString(0, "");
                        exchange = simpleword.optString(1, "");
                        audio0= simpleword.optString(2, "");
                        audio0url= simpleword.optString(3, "");
                        photo= simpleword.optString(4, "");
                        photourl= simpleword.optString(5, "");
                        video= simpleword.optString(6, "");
                        videourl= simpleword.optString(7, "");
                        def_en = simpleword.optString(8, "");
                        zh = simpleword.optString(9, "");
                        example = simpleword.optString(10, "");
                        example_audio= simpleword.optString(11, "");
                        example_audiourl = simpleword.optString(12,"");
                        forms= simpleword.optString(14, "");
                        synonyms= simpleword.optString(15, "");
                        antonym= simpleword.optString(16, "");
                        homonym= simpleword.optString(17, "");
                        derived= simpleword.optString(18, "");
                        root = simpleword.optString(19, "");
                        prefix = simpleword.optString(20, "");
                        suffix = simpleword.optString(21, "");
                        collocation = simpleword.optString(22, "");
                        notes = simpleword.optString(23, "");
                        difference = simpleword.optString(24, "");
                        spelling = simpleword.optString(25, "");
                        fun = simpleword.optString(26, "");
                        word_id = simpleword.optString(27, "");
                        audio1= simpleword.optString(28, "");
                        audio1url= simpleword.optString(29, "");
                        wordtype= simpleword.optInt(30, 0);
                        wordgroup= simpleword.optString(31, "");
                        similarid = simpleword.optInt(32, 0);
                        wordgroupid = simpleword.optInt(33, 0);
                        en= simpleword.optString(34, "");
                        pos= simpleword.optInt(35, 0);
                        // Any positive value becomes 1, so is_favorite is only ever "0" or "1".
                        if(pos>0){
                            pos=1;
                        }
                        wordl.setBook_id("0");
                        wordl.setUnit_id("0");
                        wordl.setWord_id(String.valueOf(word_id));
                        wordl.setEn(en);
                        // When element 0 is empty, the phonetic line shows element 1 instead.
                        if(!TextUtils.isEmpty(phonetic)){
                            wordl.setPhonetic(phonetic);
                        }else{
                            wordl.setPhonetic(exchange);
                        }
                        wordl.setAudio_0(audio0);
                        wordl.audio0url = audio0url;
                        wordl.setAudio_1(audio1);
                        wordl.audio1url = audio1url;
                        wordl.setVideo(video);
                        wordl.videourl = videourl;
                        wordl.setPhoto(photo);
                        wordl.photourl = photourl;
                        wordl.setAntonym(antonym);
                        wordl.setSynonym(synonyms);
                        wordl.setHomonym(homonym);
                        wordl.setDerived(derived);
                        wordl.setCollocation(collocation);
                        wordl.setDifference(difference);
                        wordl.setSpelling(spelling);
                        wordl.similarid=similarid;
                        wordl.wordgroupid=wordgroupid;
                        wordl.wordgroup=wordgroup;
                        wordl.forms=forms;
                        wordl.notes=notes;
                        wordl.wordtype=wordtype;
                        wordl.fun=fun;
                        wordl.def_en=def_en;
                        wordl.root=root;
                        wordl.prefix=prefix;
                        wordl.suffix=suffix;
                        // A word from a lookup starts with all three task fields cleared.
                        wordl.setTask1("0");
                        wordl.setItask1(0);
                        wordl.setTask2("0");
                        wordl.setItask2(0);
                        wordl.setTask3("0");
                        wordl.setItask3(0);
                        wordl.setIs_favorite(String.valueOf(pos));
                        // The example loses every "|", while in the meaning each "|" becomes CRLF
                        // so the meaning shows one part per line.
                        wordl.setExample(example.replace("|",""));
                        wordl.setExample_audio(example_audio);
                        wordl.example_audiourl = example_audiourl;
                        wordl.setZh(zh.replace("|","\r\n"));
                        // exercount is 3 when the raw example is longer than 5 characters,
                        // otherwise 2.
                        wordl.exercount = example.length()>5?3:2;
                        // Nothing checks for duplicates, so looking up the same word twice adds
                        // two history entries.
                        dictHisList.add(wordl);
                        SharedUtils.putDictionaryHis(MyApplication.getInstance(), JSON.toJSONString(dictHisList));
                        if(listViewAdapter!= null){
                            listViewAdapter.notifyDataSetChanged();
                        }
                        // Displays the new entry. The listener reads only the position, so the
                        // null parent and view and the id value have no effect.
                        hisitemclicklistener.onItemClick(null,null,dictHisList.size()-1,2131427551L);
                    } else {
                        AsyncHttpPost.getInstance(fanyiHandler).dicttranslate(searchword, "en");
                    }
                } else {
                    AsyncHttpPost.getInstance(fanyiHandler).dicttranslate(searchword, "en");
                }
            } else if(msg.what == 148){
                // A 148 reply has a group flag at element 0 and [word, audio url, meaning, meaning
                // audio url] at element 1. A missing element 1 gives the "not found" toast and
                // adds nothing to the history.
                JSONArray jsonobj = (JSONArray) msg.obj;
                if (jsonobj != null && jsonobj.optJSONArray(1) != null) {
                    int infogroup = jsonobj.optInt(0, 0);

                    JSONArray simpleword = jsonobj.optJSONArray(1);
                    String 	word,audio0,zh,zhaudio;
                    word = simpleword.optString(0, "");
                    audio0= simpleword.optString(1, "");
                    zh = simpleword.optString(2, "");
                    zhaudio = simpleword.optString(3, "");

                    Word wordl = new Word();
                    wordl.setWord_id("0");
                    wordl.setEn(word);
                    wordl.setZh(zh);

                    // Group 0 is stored as wordtype 0. Its audio key is the meaning with each
                    // character the pattern rejects replaced by "_", so "你好" becomes "__". An
                    // empty key gets 8 characters from getNumSmallLetter, and a key over 20
                    // characters is cut to its first 19.
                    if(infogroup == 0) {
                        wordl.wordtype = 0;
                        String uuid = zh.replaceAll("[^a-zA-Z0-9-_]","_");
                        if (uuid.length()==0) {
                            uuid = Transformfunc.getNumSmallLetter(8);
                        }else if(uuid.length()>20) {
                            uuid = uuid.substring(0, 19);
                        }
                        wordl.setAudio_0(uuid);
                        wordl.audio0url = zhaudio;

                        // In group 0, elements 2 to 5 hold readings, notes, form lines and a
                        // labelled info object.
                        JSONArray pron = jsonobj.optJSONArray(2);
                        JSONArray notes = jsonobj.optJSONArray(3);
                        JSONArray forms = jsonobj.optJSONArray(4);
                        JSONObject baike = jsonobj.optJSONObject(5);

                        String result;
                        if ((pron != null) && (pron.length() > 0)) {
                            StringBuilder resulttmp = new StringBuilder();
                            String pronstrr;
                            for(int i=0;i<pron.length();i++){
                                pronstrr = pron.optString(i,"");
                                // Readings equal to the text "null" or "NULL" are dropped; the
                                // others are joined with "；" and the last one removed.
                                // ["a","null","b"] gives "[a；b]". When all are dropped, no
                                // phonetic is set.
                                if((pronstrr!= null)&&(!pronstrr.equals("null"))&&(!pronstrr.equals("NULL"))){
                                    resulttmp.append(pronstrr).append("；");
                                }
                            }
                            if(resulttmp.length()>0){
                                resulttmp.deleteCharAt(resulttmp.length() - 1);
                                result = "[" + resulttmp.toString() + "]";
                                wordl.setPhonetic(result);
                            }
                        }

                        if ((notes != null) && (notes.length() > 0)) {
                            StringBuilder refer = new StringBuilder();
                            for(int i=0;i<notes.length();i++){
                                // Notes keep a trailing "；", and form lines are joined with "<br>"
                                // including one after the last.
                                refer.append(notes.optString(i,"")).append("；");
                            }
                            wordl.notes = refer.toString();
                        }

                        if ((forms != null) && (forms.length() > 0)) {
                            StringBuilder translation = new StringBuilder();
                            for(int i=0;i<forms.length();i++){
                                translation.append(forms.optString(i,"")).append("<br>");
                            }
                            wordl.forms = translation.toString();
                        }

                        // Each non-empty info field becomes a labelled CRLF line in the example
                        // text with no "##" and no audio, so onItemClick shows every line longer
                        // than 3 characters as a sentence with English text only.
                        if(baike!=null){
                            StringBuilder baikeinfo = new StringBuilder();
                            if(baike.optString("from","").length()>0){
                                baikeinfo.append("来源：").append(baike.optString("from","")).append("\r\n");
                            }
                            if(baike.optString("grammer","").length()>0){
                                baikeinfo.append("用法：").append(baike.optString("grammer","")).append("\r\n");
                            }
                            if(baike.optString("pinyin","").length()>0){
                                baikeinfo.append("拼音：").append(baike.optString("pinyin","")).append("\r\n");
                            }
                            if(baike.optString("explain","").length()>0){
                                baikeinfo.append("含义：").append(baike.optString("explain","")).append("\r\n");
                            }
                            if(baike.optString("example","").length()>0){
                                baikeinfo.append("例句：").append(baike.optString("example","")).append("\r\n");
                            }
                            if(baike.optString("synonyms","").length()>0){
                                baikeinfo.append("同义：").append(baike.optString("synonyms","")).append("\r\n");
                            }
                            if(baike.optString("antonym","").length()>0){
                                baikeinfo.append("反义：").append(baike.optString("antonym","")).append("\r\n");
                            }
                            String resulttmp = baikeinfo.toString();
                            wordl.setExample(resulttmp);
                            wordl.setExample_audio("");
                        }
                    }else if(infogroup==1){
                        wordl.wordtype = 1;
                        String uuid = word.replaceAll("[^a-zA-Z0-9-_]","_");
                        if (uuid.length()==0) {
                            uuid = Transformfunc.getNumSmallLetter(8);
                        }else if(uuid.length()>20) {
                            uuid = uuid.substring(0, 19);
                        }
                        wordl.setAudio_0(uuid);
                        wordl.audio0url = audio0;

                        JSONArray sentences;
                        JSONObject exchange;
                        JSONArray tense = jsonobj.optJSONArray(4);

                        // In group 1, element 2 is a list of sentence blocks, element 3 an object
                        // of inflection lists, and element 4 a list that ends up in notes.
                        sentences = jsonobj.optJSONArray(2);
                        exchange = jsonobj.optJSONObject(3);
                        if ((sentences != null) && (sentences.length() > 0)) {
                            StringBuilder result = new StringBuilder();
                            StringBuilder sentence = new StringBuilder();
                            JSONArray s;
                            JSONArray temobj;
                            JSONObject pron;
                            int wordslen,hlen;
                            StringBuilder appen;
                            JSONArray h;
                            JSONArray soundtranslation;

                            // Each block is [pron object, headings, translation lists]. The uk and
                            // us values are added to the phonetic text; each translation list is
                            // joined with "；", given its heading line when one exists, and ended
                            // with CRLF. Heading "n." with ["苹果","苹果树"] gives "n.\r\n苹果；苹果树；\r\n",
                            // and onItemClick then skips the 2-character "n." line and shows the
                            // translations.
                            for(int i=0;i<sentences.length();i++){
                                //pron,hierarchy,hirachytran
                                s = sentences.optJSONArray(i);
                                if(s!=null){
                                    pron = s.optJSONObject(0);
                                    h = s.optJSONArray(1);
                                    soundtranslation = s.optJSONArray(2);

                                    if(pron!=null) {
                                        if(pron.optString("uk","").length()>0){
                                            result.append("（英）[").append(pron.optString("uk","")).append("]；");
                                        }
                                        if(pron.optString("us","").length()>0){
                                            result.append("（美）[").append(pron.optString("us","")).append("]；");
                                        }
                                    }
                                    wordslen = soundtranslation == null ? 0 : soundtranslation.length();
                                    hlen = h == null ? 0 : h.length();
                                    for(int j=0;j<wordslen;j++){
                                        appen = new StringBuilder();
                                        temobj = soundtranslation.optJSONArray(j);
                                        for(int k=0;k<temobj.length();k++){
                                            appen.append(temobj.optString(k,"")).append("；");
                                        }
                                        if(j<hlen) {
                                            appen.insert(0, h.optString(j, "") + "\r\n");
                                        }
                                        sentence.append(appen).append("\r\n");
                                    }
                                }
                            }
                            wordl.setPhonetic(result.toString());
                            wordl.setExample(sentence.toString());
                            wordl.setExample_audio("");
                        }
                        // Each inflection key that is present (pl, third, ing, past, done, er,
                        // est) becomes a labelled group joined with "/" without a trailing slash.
                        // pl ["apples"] gives "复数：apples；". Math.max keeps an empty list from
                        // cutting a negative length, which would leave only the label and "；".
                        if( exchange!= null){
                            StringBuilder wordstense = new StringBuilder();
                            JSONArray tensearr = exchange.optJSONArray("pl");
                            if(tensearr!=null){
                                wordstense.append("复数：");
                                StringBuilder cg = new StringBuilder();
                                for(int i=0;i<tensearr.length();i++){
                                    cg.append(tensearr.optString(i, "")).append("/");
                                }
                                wordstense.append(cg.substring(0, Math.max(cg.length() - 1, 0))).append("；");
                            }

                            tensearr = exchange.optJSONArray("third");
                            if(tensearr!=null){
                                wordstense.append("第三人称单数：");
                                StringBuilder cg = new StringBuilder();
                                for(int i=0;i<tensearr.length();i++){
                                    cg.append(tensearr.optString(i, "")).append("/");
                                }
                                wordstense.append(cg.substring(0, Math.max(cg.length() - 1, 0))).append("；");
                            }

                            tensearr = exchange.optJSONArray("ing");
                            if(tensearr!=null){
                                wordstense.append("进行时：");
                                StringBuilder cg = new StringBuilder();
                                for(int i=0;i<tensearr.length();i++){
                                    cg.append(tensearr.optString(i, "")).append("/");
                                }
                                wordstense.append(cg.substring(0, Math.max(cg.length() - 1, 0))).append("；");
                            }

                            tensearr = exchange.optJSONArray("past");
                            if(tensearr!=null){
                                wordstense.append("过去时：");
                                StringBuilder cg = new StringBuilder();
                                for(int i=0;i<tensearr.length();i++){
                                    cg.append(tensearr.optString(i, "")).append("/");
                                }
                                wordstense.append(cg.substring(0, Math.max(cg.length() - 1, 0))).append("；");
                            }

                            tensearr = exchange.optJSONArray("done");
                            if(tensearr!=null){
                                wordstense.append("完成时：");
                                StringBuilder cg = new StringBuilder();
                                for(int i=0;i<tensearr.length();i++){
                                    cg.append(tensearr.optString(i, "")).append("/");
                                }
                                wordstense.append(cg.substring(0, Math.max(cg.length() - 1, 0))).append("；");
                            }

                            tensearr = exchange.optJSONArray("er");
                            if(tensearr!=null){
                                wordstense.append("比较级：");
                                StringBuilder cg = new StringBuilder();
                                for(int i=0;i<tensearr.length();i++){
                                    cg.append(tensearr.optString(i, "")).append("/");
                                }
                                wordstense.append(cg.substring(0, Math.max(cg.length() - 1, 0))).append("；");
                            }

                            tensearr = exchange.optJSONArray("est");
                            if(tensearr!=null){
                                wordstense.append("最高级：");
                                StringBuilder cg = new StringBuilder();
                                for(int i=0;i<tensearr.length();i++){
                                    cg.append(tensearr.optString(i,"")).append("/");
                                }
                                wordstense.append(cg.substring(0, Math.max(cg.length() - 1, 0))).append("；");
                            }
                            wordl.forms = wordstense.toString();
                        }
                        // Items are joined with "/" and the last slash is kept, then shown in the
                        // notes panel.
                        if ((tense != null) && (tense.length() > 0)) {
                            StringBuilder combine = new StringBuilder();
                            for(int i=0;i<tense.length();i++){
                                combine.append(tense.optString(i,"")).append("/");
                            }
                            wordl.notes = combine.toString();
                        }
                    }
                    // A group flag other than 0 or 1 still adds a word that has only text, meaning
                    // and id "0".
                    dictHisList.add(wordl);
                    SharedUtils.putDictionaryHis(MyApplication.getInstance(), JSON.toJSONString(dictHisList));
                    if(listViewAdapter!= null){
                        listViewAdapter.notifyDataSetChanged();
                    }
                    hisitemclicklistener.onItemClick(null,null,dictHisList.size()-1,2131427551L);
                } else{
                    ToastMaker.showLongToast("系统暂时查不到此词，请尝试其他词。");
                }
            }  else{
                // Any message code other than 147 or 148 only shows the no-data toast.
                ToastMaker.showLongToast("暂无数据。");
            }
        }
    };

    /**
     * Plays one clip from a URL and shows it on the given icon: the idle image while loading, the
     * play image once started, and the idle image again on completion. The first call creates the
     * player. If setDataSource throws on that first call, the error is printed and the new player
     * is kept, so the next call takes the reset branch.
     */
    public void playSentence(final ImageView iView, String url) {
        iView.setImageResource(R.mipmap.role_hf0);
        if(mediaPlayer==null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(
                        new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                iView.setImageResource(R.mipmap.icon_play);
                            }
                        });
                mediaPlayer.setOnCompletionListener(
                        new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                iView.setImageResource(R.mipmap.role_hf0);
                            }
                        });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            // reset stops any clip still playing and returns the player to the idle state, which
            // the MediaPlayer state machine requires before setDataSource can be called again.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // Preparation is asynchronous, so start runs in the prepared callback instead of here
            // and the main thread does not wait for the network.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(
                    new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            iView.setImageResource(R.mipmap.icon_play);
                        }
                    });
            mediaPlayer.setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            iView.setImageResource(R.mipmap.role_hf0);
                        }
                    });
        }
    }

    /**
     * Holds the three text views of a history row (word, phonetic, meaning) so recycled rows skip
     * findViewById.
     */
    public static class HisTextViewTag {

        public TextView textView,textView2,textView3;

        public HisTextViewTag(TextView textView,  TextView textView2, TextView textView3) {
            this.textView = textView;
            this.textView2 = textView2;
            this.textView3 = textView3;
        }

    }

    /**
     * History row adapter; datas and layoutInflater come from SimpleBaseAdapter, and the row id is
     * simply the position.
     */
    private static class HisListViewAdapter extends SimpleBaseAdapter<Word> {

        public HisListViewAdapter(Context context, ArrayList<Word> datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HisTextViewTag tag = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.word_list_item, parent, false);
                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                TextView textView2 = (TextView) convertView.findViewById(R.id.tv2);
                TextView textView3 = (TextView) convertView.findViewById(R.id.tv3);
                tag = new HisTextViewTag(textView,textView2,textView3);
                convertView.setTag(tag);
            } else {
                tag = (HisTextViewTag) convertView.getTag();
            }
            Word word = datas.get(position);
            tag.textView.setText(word.getEn());
            if(word.getPhonetic() != null) {
                tag.textView2.setText(word.getPhonetic());
            }
            if(word.getZh() != null) {
                tag.textView3.setText(word.getZh());
            }

            return convertView;
        }


    }

    /**
     * Holds a sentence row's play icon and its two text views.
     */
    public static class ExampleTextViewTag {

        public TextView textView,textView2;
        public ImageView image;

        public ExampleTextViewTag(ImageView image,TextView textView,TextView textView2) {
            this.textView = textView;
            this.textView2 = textView2;
            this.image = image;

        }
    }

    /**
     * Unlike the history adapter this class is not static, because its rows call the activity's
     * playSentence.
     */
    private class ExampleListViewAdapter extends SimpleBaseAdapter<WordSentence> {

        public ExampleListViewAdapter(Context context, ArrayList<WordSentence> datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExampleTextViewTag tag = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.word_sentence_itemdict, parent, false);
                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                TextView textView2 = (TextView) convertView.findViewById(R.id.tv2);
                ImageView iView = (ImageView) convertView.findViewById(R.id.iv);
                tag = new ExampleTextViewTag(iView,textView,textView2);
                convertView.setTag(tag);
            } else {
                tag = (ExampleTextViewTag) convertView.getTag();
            }
            WordSentence wordsentence = datas.get(position);

            // English text always goes through DataSave.fromHtml; Chinese text goes through it
            // only when it contains "<" and is otherwise set as plain text.
            tag.textView.setText(DataSave.fromHtml(wordsentence.getEn()));
            if ( !TextUtils.isEmpty(wordsentence.getZh())) {
                if (wordsentence.getZh().contains("<")) {
                    tag.textView2.setText(DataSave.fromHtml(wordsentence.getZh()));
                } else {
                    tag.textView2.setText(wordsentence.getZh());
                }
            } else {
                tag.textView2.setText("");
            }

            // Only sentences with a URL get a visible icon, and tapping either the text or the
            // icon plays the clip while animating the icon. Otherwise the text listener is cleared
            // and the icon hidden, so a recycled row does not play an earlier sentence's clip.
            if (wordsentence.getUrl() != null) {
                tag.image.setVisibility(View.VISIBLE);
                final ExampleTextViewTag viewTag = tag;
                tag.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSentence(viewTag.image, wordsentence.getUrl());
                    }
                });
                tag.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSentence(viewTag.image, wordsentence.getUrl());
                    }
                });
            } else {
                tag.textView.setOnClickListener(null);
                tag.image.setVisibility(View.GONE);
            }



            return convertView;
        }

    }

}
