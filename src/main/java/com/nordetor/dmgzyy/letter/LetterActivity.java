/*
 * Shows one word of a unit at a time. initData reads the extras, parses the list and calls show,
 * which fills the views for words[position] and plays its audio. bt1 and bt2 step position down or
 * up and call show again; show enables each button only when a neighbour exists, which keeps
 * position inside the list. The shared player is released in onDestroy.
 */
package com.nordetor.dmgzyy.letter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.word.Word;
import com.nordetor.dmgzyy.view.AudioPlayerHelper;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * One letter of a unit: the list comes as JSON in "words" (LetterListActivity) and the letter
 * shown first at "_position". It shows the letter, its meaning, example and picture and plays its
 * sound; bt1 and bt2 move to the previous and next letter.
 */
@ContentView(R.layout.activity_letter)
public class LetterActivity extends BaseActivity {
    /**
     * Filled by xUtils from the layout named in ContentView.
     */
    @ViewInject(R.id.left_ll) private LinearLayout left_ll;
    @ViewInject(R.id.title_tv) TextView title_tv;
    @ViewInject(R.id.iv) ImageView iv;
    @ViewInject(R.id.tv) TextView tv;
    @ViewInject(R.id.tv2) TextView tv2;
    @ViewInject(R.id.tv3) TextView tv3;
    @ViewInject(R.id.bt1) Button bt1;
    @ViewInject(R.id.bt2) Button bt2;

    List<Word> words;
    int position;
    /**
     * One player for the whole screen; each show asks it to play the new word's audio.
     */
    public final AudioPlayerHelper player = new AudioPlayerHelper();

    @Override protected void initData() {
        Bundle bundle = getIntent().getExtras();
        words = JSON.parseArray(bundle.getString("words"), Word.class);
        // Position 0 when the caller passes none.
        position = bundle.getInt("_position", 0);
        // The list sends "null" when its words have not arrived yet.
        if (words == null || position >= words.size()) {
            finish();
            return;
        }
        show();
    }

    private void show() {
        Word word = words.get(position);
        // Position 0 of 26 shows 1/26.
        title_tv.setText((position + 1) + "/" + words.size());
        tv.setText(word.getEn());
        tv2.setText(word.getZh());
        // The ## markers in the example text become spaces.
        tv3.setText(word.getExample().replace("##", " "));
        // The picture URL gets the file name appended as a query parameter and goes through the
        // app proxy, as the audio does below.
        x.image().bind(iv, MyApplication.getProxy().getProxyUrl(word.photourl + "&filename=" + word.getPhoto()));
        player.play(MyApplication.getProxy().getProxyUrl(word.audio0url + "&filename=" + word.getAudio_0()));
        // bt1 is off on the first word and bt2 on the last, so the clicks below never step outside
        // the list.
        bt1.setEnabled(position > 0);
        bt2.setEnabled(position < words.size() - 1);
    }

    @Override protected void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on show having disabled bt1 at position 0.
                position--;
                show();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                position++;
                show();
            }
        });
    }

    @Override protected void initImmersionBar() {
        // Keeps the toolbar clear of the status bar.
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    @Override protected void onDestroy() {
        // Released before super so audio stops with the screen.
        player.mediaPlayer.release();
        super.onDestroy();
    }
}
