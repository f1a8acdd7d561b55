/*
 * Shows the sentence patterns of one unit as a list and opens a detail screen for the tapped one.
 * onCreate reads the book, unit and unit name from the launching intent and asks AsyncHttpPost for
 * the unit's pattern list, passing the main-thread handler. The handler turns each positional JSON
 * row into a Word, and SentenceAdapter renders them and, on a tap, serializes that Word to JSON
 * for SentenceDetailActivity. The views used in onCreate and setListener are assigned only in
 * injectView, so injectView must run before them.
 */
package com.nordetor.dmgzyy.functions.sentence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.resources3.LayoutRes;
import resources.ViewIds;

import gallerio.SentenceListBinding;

import com.nordetor.dmgzyy.functions.word.Word;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;

import java.util.ArrayList;

import json.JsonUtil;

import org.json.JSONArray;

import statusbar.StatusBarUtil;

public class SentenceListActivity extends BaseActivity {
    public TextView titleView;
    public LinearLayout backLayout;
    public ListView listView;
    /**
     * Rebuilt from scratch on every pattern-list reply; it holds Word objects, which
     * SentenceAdapter casts back by position.
     */
    public ArrayList words;

    /**
     * Copied from the intent in onCreate and stamped onto every Word built in the handler; either
     * is null when its extra is missing.
     */
    public String bookId;
    public String unitId;

    public SentenceListBinding binding;
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        StatusBarUtil.setTitleBar(this,binding.toolbar.rootToolbar);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void injectView() {
        super.injectView();
        // The binding replaces the whole content view, and the toolbar views below come from its
        // included toolbar.
        binding=SentenceListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        listView=binding.listView;;
        titleView=binding.toolbar.subtitleView;
        backLayout=binding.toolbar.headerLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before touching titleView or the intent when the base class reports the activity
        // as not usable.
        if (!isActivityValid()) return;
        // Default title, kept when unit_name is absent or empty, e.g. a launch that carries only
        // book_id and unit_id.
        titleView.setText("列表");

        Intent intent=getIntent();
        bookId=intent.getStringExtra("book_id");
        unitId=intent.getStringExtra("unit_id");

        String unitName=intent.getStringExtra("unit_name");

        if(unitName!=null&&!unitName.equals("")){
            titleView.setText(unitName);
        }
       // The reply arrives later through handler as an HTTP_FUNC_PATTERNLIST message; nothing else
       // fills the list.
       AsyncHttpPost.getInstance(handler).patternlist(unitId);
    }

    @Override
    public void setListener() {
        super.setListener();
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Bound to the main looper so the adapter is set on the UI thread; message types other than
     * the pattern list are ignored.
     */
    public Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null) {
                int type = msg.what;
                switch (type) {
                    case AsyncHttpPost.HTTP_FUNC_PATTERNLIST:{ // 获取句型列表
                           JSONArray array = (JSONArray) msg.obj;

                            words = new ArrayList();
                            for (int i = 0; i < array.length(); i++) {
                                JSONArray obj = array.optJSONArray(i);

                                // Each row is a positional array: 0 id, 1 English, 2 Chinese, 3-4
                                // short audio name and URL, 5-6 photo name and URL, 7 media type,
                                // 8-9 media name and URL, 10-11 English and Chinese media texts,
                                // 12 notes; missing slots fall back to 0 or an empty string.
                                int id = obj.optInt(0, 0);

                                String en = obj.optString(1, "");
                                String zh = obj.optString(2, "");
                                String audio_0 = obj.optString(3, "");
                                String audio_0_url = obj.optString(4, "");
                                String photo = obj.optString(5, "");
                                String photo_url = obj.optString(6, "");
                                int mediatype = obj.optInt(7, 0);
                                String medianame = obj.optString(8, "");
                                String mediaurl = obj.optString(9, "");
                                String avideo_long_en = obj.optString(10, "");
                                String video_long_zh = obj.optString(11, "");
                                String notes = obj.optString(12, "");
                                Word word = new Word();

                                word.setBook_id(bookId);
                                word.setUnit_id(unitId);
                                word.setWord_id(String.valueOf(id));
                                word.setZh(zh);
                                word.setEn(en);
                                word.setAudio_0(audio_0);
                                word.audio0url=audio_0_url;
                                word.setPhoto(photo);
                                word.photourl=photo_url;
                                word.mediatype=mediatype;
                                // The media type decides where slots 8, 10 and 11 go: 1 stores
                                // them as the long video fields, 2 as the long audio fields, and
                                // any other value, e.g. 0, stores neither, though mediaurl and
                                // notes are still kept.
                                if(mediatype==1) {
                                    word.setVideo_long(medianame);
                                    word.setVideo_long_en(avideo_long_en);
                                    word.setVideo_long_zh(video_long_zh);
                                }else if(mediatype==2){
                                    word.setAudio_long(medianame);
                                    word.setAudio_long_en(avideo_long_en);
                                    word.setAudio_long_zh(video_long_zh);
                                }
                                word.mediaurl=mediaurl;
                                word.notes=notes;
                                words.add(word);
                            }

                            // An empty reply leaves whatever adapter the list already had.
                            if (words.size() > 0) {

                                listView.setAdapter(new SentenceAdapter(getBaseContext(), words));

                            }
                    }
                    break;

                }

            }
        }
    };


    public class SentenceAdapter extends BaseListAdapter{
        public SentenceAdapter(Context context, ArrayList datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply row positions, so they follow the current order of the data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SentenceViewHolder holder;
            // A recycled row keeps its holder in the view tag, so the lookups by id run only once
            // per inflated row.
            if(convertView==null){
                convertView=layoutInflater.inflate(LayoutRes.sentenceItem,parent,false);
                TextView enText=convertView.findViewById(ViewIds.labelText);
                TextView ex=convertView.findViewById(ViewIds.nameText);
                TextView zhText = convertView.findViewById(ViewIds.translationText);

                holder=new SentenceViewHolder(enText,ex,zhText);
                convertView.setTag(holder);
            }else {
                holder=(SentenceViewHolder) convertView.getTag();
            }
            Word word=(Word) datas.get(position);

           holder.enText.setText(word.getEn());;
            holder.zhText.setText(word.getZh());;

            // The listener is replaced on every bind so a recycled row opens the word now at its
            // position, not the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(SentenceListActivity.this, SentenceDetailActivity.class);
                    Bundle bundle=new Bundle();
                    // The whole Word travels as a JSON string under the key word, so the detail
                    // screen receives a serialized copy rather than this object.
                    bundle.putString("word",JsonUtil.toJson(word));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     * Caches the three text views of one sentence row; the middle one comes from the nameText id.
     */
    public static class SentenceViewHolder{
        public SentenceViewHolder(TextView enText,TextView ex,TextView zhText){
            this.enText=enText;
            this.extraText=ex;
            this.zhText=zhText;
        }
        public TextView enText;
        public TextView extraText;
        public TextView zhText;
    }
}
