/*
 * injectView sets up the symbol grid with four columns, and onCreate sends the yinbiao request
 * with handler as its target. handler builds one lesson per reply row into lessons and one
 * "/symbol/" label per row, in the same order, so a grid position indexes both. A tap sends that
 * lesson to DoMainActivity as JSON in "datas". Each reply clears lessons and replaces the adapter,
 * so a later reply replaces the earlier grid.
 */
package com.nordetor.dmgzyy.functions.phonetic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import gallerio.LinearGridListBinding;

import com.nordetor.dmgzyy.functions.word.Word;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtil;
import org.json.JSONArray;
import statusbar.StatusBarUtil;

/**
 * 国际音标: the phonetic symbols (reply 172); a symbol opens 跟我学 (DoMainActivity) with "datas", the
 * JSON list of Word: [0] the symbol (en, zh explanation, video, type 1 exercises), [1..3] its example words.
 */
public class PhoneticMainActivity extends BaseActivity {
    public LinearGridListBinding binding;
    public GridView gridView;
    public List<List<Word>> lessons = new ArrayList<>();

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        StatusBarUtil.setTitleBar(this, binding.header.rootToolbar);
    }

    @Override
    public void injectView() {
        super.injectView();
        binding = LinearGridListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        gridView = binding.gridView;
        gridView.setNumColumns(4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is not valid, the header text and the request are both skipped.
        if (!isActivityValid()) return;
        binding.header.subtitleView.setText("国际音标");
        AsyncHttpPost.getInstance(handler).yinbiao();
    }

    @Override
    public void setListener() {
        super.setListener();
        binding.header.headerLayout.setOnClickListener(v -> finish());
        gridView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Intent intent = new Intent(this, DoMainActivity.class);
            intent.putExtra("datas", JsonUtil.toJson(lessons.get(position)));
            startActivity(intent);
        });
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A wrong message code or a null payload only shows the error toast; the grid and
            // lessons stay as they were.
            if (msg.what != AsyncHttpPost.HTTP_FUNC_YINBIAO || msg.obj == null) {
                ToastUtil.show("读取音标数据出错。");
                return;
            }
            // Row: [0] id, [1] symbol, [2] explanation, [3] kind, [4] video, [5] video url,
            // [6] examples [en, phonetic, audio0, audio0 url, audio2, audio2 url], [7] exercises [id, type, question, media, media url, items, answer].
            JSONArray rows = (JSONArray) msg.obj;
            List<String> symbols = new ArrayList<>();
            // Cleared before the rebuild so that lesson indexes line up with the new labels.
            lessons.clear();
            for (int i = 0; i < rows.length(); i++) {
                JSONArray row = rows.optJSONArray(i);
                Word symbol = new Word();
                symbol.setWord_id(row.optString(0));
                symbol.setEn(row.optString(1));
                symbol.setZh(row.optString(2));
                symbol.setVideo(row.optString(4));
                // The url columns go into public fields, which have no setters.
                symbol.videourl = row.optString(5);
                List<Word.ExercisesBean> exercises = new ArrayList<>();
                // A row without an exercise array gives an empty list rather than null, because
                // the loop guard stops at once.
                JSONArray ex = row.optJSONArray(7);
                for (int j = 0; ex != null && j < ex.length(); j++) {
                    Word.ExercisesBean bean = new Word.ExercisesBean();
                    bean.setId(ex.optJSONArray(j).optString(0));
                    bean.setType(ex.optJSONArray(j).optString(1));
                    bean.setQuestion(ex.optJSONArray(j).optString(2));
                    bean.setMedia(ex.optJSONArray(j).optString(3));
                    bean.mediaurl = ex.optJSONArray(j).optString(4);
                    bean.setItems(ex.optJSONArray(j).optString(5));
                    bean.setAnswer(ex.optJSONArray(j).optString(6));
                    exercises.add(bean);
                }
                symbol.setExercises(exercises);
                List<Word> lesson = new ArrayList<>();
                // The symbol is always index 0 of its lesson; its examples follow at 1..3.
                lesson.add(symbol);
                JSONArray examples = row.optJSONArray(6);
                // At most three examples are kept, so a row with five examples yields a lesson of
                // four words.
                for (int j = 0; examples != null && j < examples.length() && j < 3; j++) {
                    JSONArray e = examples.optJSONArray(j);
                    Word word = new Word();
                    word.setEn(e.optString(0));
                    word.setPhonetic(e.optString(1));
                    word.setAudio_0(e.optString(2));
                    word.audio0url = e.optString(3);
                    word.setAudio_2(e.optString(4));
                    word.audio2url = e.optString(5);
                    lesson.add(word);
                }
                lessons.add(lesson);
                // The label wraps en in slashes, so en "i:" becomes "/i:/".
                symbols.add("/" + symbol.getEn() + "/");
            }
            // Labels were added in row order, so the adapter's positions match the lesson indexes
            // that the click listener reads.
            gridView.setAdapter(new ArrayAdapter<>(PhoneticMainActivity.this, android.R.layout.simple_list_item_1, symbols));
        }
    };
}
