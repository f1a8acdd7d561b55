/*
 * Shows the words of one unit as a list. onCreate reads book_id, unit_id and unit_name from the
 * launching Intent and asks AsyncHttpPost for the unit's word list. unitsHandler, running on the
 * main looper, turns each row of the returned JSONArray into a Word, collects them in
 * wordArrayList and installs a ListViewAdapter. Tapping a row, or bt3, serialises the whole
 * wordArrayList to JSON with fastjson and starts LetterActivity at the chosen position (0 for
 * bt3). show_reading tints the visible rows by comparing them with the word at play_index.
 */
package com.nordetor.dmgzyy.letter;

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
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.ToastMaker;
import com.nordetor.dmgzyy.functions.word.Word;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_letter_list)
public class LetterListActivity extends BaseActivity {
    /**
     * Filled from the Intent extras in onCreate; book_id and unit_id are copied onto every Word
     * built from the reply.
     */
    private String book_id,unit_id,unit_name;
    /**
     * Index into wordArrayList of the word that show_reading highlights; starts at 0.
     */
    private int play_index=0;
    private NewUserInfo myuser;
    @ViewInject(R.id.title_tv) TextView title_tv;
    @ViewInject(R.id.listview)ListView listview;
    @ViewInject(R.id.bt1)Button bt1;
    @ViewInject(R.id.bt2)Button bt2;
    @ViewInject(R.id.bt3)Button bt3;

    @ViewInject(R.id.left_ll) private LinearLayout left_ll;
    /**
     * Stays null until unitsHandler processes a word-list reply, and is replaced wholesale on each
     * reply.
     */
    ArrayList<Word> wordArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read from the application before super.onCreate runs.
        myuser= MyApplication.m_User;
        // The injected views, such as title_tv, are used only after this call.
        super.onCreate(savedInstanceState);
        title_tv.setText("趣学英文字母");

        Intent intent = getIntent();    //通过intent对象获取数据
        book_id=intent.getStringExtra("book_id");
        unit_id=intent.getStringExtra("unit_id");
        unit_name = intent.getStringExtra("unit_name");
        // The unit name replaces the default title only when it is non-null and non-empty.
        if(unit_name!=null&&!unit_name.equals(""))
            title_tv.setText(unit_name);


        // The reply comes back to unitsHandler with what equal to HTTP_FUNC_WORDLIST; unit_id is
        // null if the extra was absent.
        AsyncHttpPost.getInstance(unitsHandler).wordlist(unit_id,0);
    }
    @Override protected void initView() {
        super.initView();
    }


    @Override protected void setListener() {
        super.setListener();
        // bt3 opens LetterActivity at the first word. The whole list goes along as one JSON string
        // under "words", with the start index under "_position".
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iWord = new Intent(LetterListActivity.this, LetterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("words", JSON.toJSONString(wordArrayList));
                bundle.putInt("_position", 0);
                iWord.putExtras(bundle);
                startActivity(iWord);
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
     * Bound to the main looper, so handleMessage can set the adapter on listview directly.
     */
    Handler unitsHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg==null)
                return;
            // Any other what value shows the error toast, while a word-list reply whose obj is
            // null does nothing.
            if(msg.what==AsyncHttpPost.HTTP_FUNC_WORDLIST) {
                JSONArray data = (JSONArray) msg.obj;
                if (data != null) {
                    wordArrayList = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        int _id;
                        Word model = new Word();
                        // Each row is a positional array: 0 is the id, 1 the word, 2 the Chinese
                        // meaning, 3 the phonetic, and so on up to 27. A missing column reads as 0
                        // or "".
                        JSONArray unit_array = data.optJSONArray(i);

                        _id = unit_array.optInt(0, 0);
                        String word = unit_array.optString(1, "");
                        String mean_cn = unit_array.optString(2, "");
                        String phonetic = unit_array.optString(3, "");
                        String audio_0 = unit_array.optString(4, "");
                        String audio0url = unit_array.optString(5, "");
                        String audio_1 = unit_array.optString(6, "");
                        String audio1url = unit_array.optString(7, "");
                        String video = unit_array.optString(8, "");
                        String videourl = unit_array.optString(9, "");
                        String photo = unit_array.optString(10, "");
                        String photourl = unit_array.optString(11, "");
                        String video_brush = unit_array.optString(12, "");
                        String videobrushurl = unit_array.optString(13, "");
                        String antonyms = unit_array.optString(14, "");
                        String synonyms = unit_array.optString(15, "");
                        String deformation = unit_array.optString(16, "");
                        String phrase = unit_array.optString(17, "");
                        String example = unit_array.optString(18, "");
                        String example_audio = unit_array.optString(19, "");
                        String example_audiourl = unit_array.optString(20, "");
                        String spelling = unit_array.optString(21, "");
                        String textbook = unit_array.optString(22, "");
                        String textbook_audio = unit_array.optString(23, "");
                        String textbook_audiourl = unit_array.optString(24, "");
                        String forms = unit_array.optString(25, "");
                        String notes = unit_array.optString(26, "");
                        String difference = unit_array.optString(27, "");

                        model.setBook_id(book_id);

                        model.setUnit_id(unit_id);
                        // Stored as the string form of the int, so a missing id becomes "0".
                        model.setWord_id(String.valueOf(_id));
                        model.setEn(word);
                        model.setPhonetic(phonetic);
                        model.setAudio_0(audio_0);
                        model.audio0url = audio0url;
                        model.setAudio_1(audio_1);
                        model.audio1url = audio1url;
                        model.setVideo(video);
                        model.videourl = videourl;
                        // The same video value also serves as the animation.
                        model.setAnimate(video);
                        model.setPhoto(photo);
                        model.photourl = photourl;
                        model.setVideo_brush(video_brush);
                        model.videobrushurl = videobrushurl;
                        model.setAntonym(antonyms);
                        model.setSynonym(synonyms);
                        model.setDerived(deformation);

                        model.setCollocation(phrase);
                        model.setDifference(difference);
                        model.setSpelling(spelling);
                        model.textbook = textbook;
                        model.textbook_audio = textbook_audio;
                        model.textbook_audiourl = textbook_audiourl;
                        model.forms = forms;
                        model.notes = notes;

                        // append the textbook sentence (and its audio) to the example when both are present
                        if (example.length() > 3) {
                            if (textbook.length() > 3)
                                example = example + "\r\n" + textbook;
                        } else {
                            // A short example is dropped. "ab" with a textbook line of "Good."
                            // yields "Good.", and when both are three characters or fewer the
                            // result is "".
                            if (textbook.length() > 3)
                                example = textbook;
                            else
                                example = "";
                        }

                        // The same presence rule merges the audio names, so example_audio lines up
                        // with the merged example text.
                        if (example_audio.length() > 3) {
                            if (textbook_audio.length() > 3)
                                example_audio = example_audio + "\r\n" + textbook_audio;
                        } else {
                            if (textbook_audio.length() > 3)
                                example_audio = textbook_audio;
                            else
                                example_audio = "";
                        }

                        // The same rule again for the audio URLs, keeping all three merged fields
                        // parallel.
                        if (example_audiourl.length() > 3) {
                            if (textbook_audiourl.length() > 3)
                                example_audiourl = example_audiourl + "\r\n" + textbook_audiourl;
                        } else {
                            if (textbook_audiourl.length() > 3)
                                example_audiourl = textbook_audiourl;
                            else
                                example_audiourl = "";
                        }

                        // In the example text "|" is stripped, while in both audio fields "##"
                        // becomes a line break.
                        model.setExample(example.replace("|", ""));
                        model.setExample_audio(example_audio.replace("##", "\r\n"));
                        model.example_audiourl = example_audiourl.replace("##", "\r\n");

                        // In the meaning, each "|" becomes a line break, so "a|b" shows on two
                        // lines.
                        model.setZh(mean_cn.replace("|", "\r\n"));
                        // Uses the merged example before "|" is stripped. "" gives 2, and "Hello
                        // there" gives 3.
                        model.exercount = example.length() > 5 ? 3 : 2;

                        wordArrayList.add(model);
                    }
                    // An empty reply leaves the list's existing adapter unchanged.
                    if (wordArrayList.size() > 0)
                        listview.setAdapter(new ListViewAdapter(getBaseContext(), wordArrayList));
                }
            }else{
                ToastMaker.showShortToast("未获取到字母！");
            }
        }
    };

    /**
     * Visits each visible row view, reads the TextViewTag that ListViewAdapter attached, and
     * paints the row yellow when its word id equals that of wordArrayList at play_index, otherwise
     * white.
     */
    public void show_reading(ListView _listView) {
        int first = _listView.getFirstVisiblePosition();
        int last = _listView.getLastVisiblePosition();
        // Child indexes are relative to the first visible row. With rows 4 to 9 visible, xx is 5
        // and children 0 to 5 are visited.
        int xx = last - first;
        for (int i = 0; i <= xx; i++) {
            TextViewTag ss = (TextViewTag) _listView.getChildAt(i).getTag();
            String v_id = ss.getWordId();
            if (v_id == wordArrayList.get(play_index).getWord_id()) {
                _listView.getChildAt(i).setBackgroundColor(Color.parseColor("#fff000"));
            } else
                _listView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Recycles row views through a TextViewTag holder stored as the view's tag; the holder also
     * carries the word id that show_reading reads.
     */
    private class ListViewAdapter extends BaseListAdapter{
        public ListViewAdapter(Context context, ArrayList<Word> dataSource) {
            super(context, dataSource);
        }
        @Override public long getItemId(int position) { return position; }
        @Override public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag tagInfo;if(convertView == null) {convertView = layoutInflater.inflate(R.layout.word_list_item,null);
                TextView textView=(TextView)convertView.findViewById(R.id.tv);
                TextView textView2=(TextView)convertView.findViewById(R.id.tv2);
                TextView textView3=(TextView)convertView.findViewById(R.id.tv3);
                tagInfo= new TextViewTag(textView,textView2,textView3);convertView.setTag(tagInfo);}
            else{tagInfo= (TextViewTag) convertView.getTag();}
            // Rewritten on every bind because a recycled view can move to a different position.
            tagInfo.setWordId(((Word) datas.get(position)).getWord_id());
            tagInfo.textView.setText(((Word) datas.get(position)).getEn());
            tagInfo.textView2.setText(((Word) datas.get(position)).getPhonetic());
            tagInfo.textView3.setText(((Word) datas.get(position)).getZh());
            // A fresh listener is set on every bind so that it captures this call's position; it
            // passes the full list, not just the tapped word.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent iWord = new Intent(LetterListActivity.this, LetterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("words", JSON.toJSONString(wordArrayList));
                    bundle.putInt("_position", position);
                    iWord.putExtras(bundle);
                    startActivity(iWord);
                }
            });
            return convertView;
        }

    }

    /**
     * Row holder: the three text views for word, phonetic and meaning, plus the id of the word
     * currently bound.
     */
    public class TextViewTag {
        public TextView textView, textView2, textView3;
        public String wordId;
        public TextViewTag(TextView _tv, TextView _tv2, TextView _tv3) {
            textView = _tv;
            textView2 = _tv2;
            textView3 = _tv3;
        }
        public String getWordId() {
            return wordId;
        }
        public void setWordId(String _v) {
            wordId = _v;
        }
    }

    /**
     * Makes the toolbar act as the immersive title bar, with keyboard handling enabled.
     */
    @Override protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }
}
