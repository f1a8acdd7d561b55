/*
 * Reads a list of words aloud one after another, showing each word's English text, phonetic,
 * Chinese text and photo while its audio clip plays. onCreate parses the word list from
 * HtmlUtils.wordsJson, shows the first word and prepares its clip on one shared MediaPlayer. The
 * completion listener then waits time_jg milliseconds and calls play() to repeat the word or move
 * to the next. if_playing gates each step, so the button, the settings link and onDestroy stop the
 * sequence by clearing it. onResume reloads the repeat count and gap from AccountUtil each time
 * the screen comes back, such as after the settings screen.
 */
package com.nordetor.dmgzyy.functions.word;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.view.ToastMaker;

import app.text.HtmlUtils;

import java.io.IOException;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_word_order_play)
public class WordOrderPlayActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.index_tv)
    TextView index_tv;
    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv3)
    TextView tv3;
    @ViewInject(R.id.iv)
    ImageView iv;
    @ViewInject(R.id.bt1)
    Button bt1;
    /**
     * Built in onCreate and used for every word photo: a 120dp square with a 5dp corner radius,
     * fit-center, and the launcher icon when an image fails to load.
     */
    ImageOptions imageOptions;

    @ViewInject(R.id.right_ll)
    LinearLayout right_ll;
    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    @ViewInject(R.id.right_tv)
    TextView right_tv;

    /**
     * Filled from the parsed JSON in onCreate; it stays null when the data is null or empty, which
     * the button listener checks before reading.
     */
    List<Word> wordArrayList;

    /**
     * Index into wordArrayList of the word on screen; index_tv shows it one-based.
     */
    private int play_index = 0;

    /**
     * Static, so one player is shared by every instance of this screen; onDestroy releases it and
     * sets it back to null, which the settings click and onDestroy check for.
     */
    private static MediaPlayer mediaPlayer;//播放器

    /**
     * Read by the prepared listener before starting a clip, and by the completion listener both
     * before and after each gap; clearing it lets the clip already sounding finish but starts no
     * further one.
     */
    private boolean if_playing = true;//是否正在播放

    private int time_jg = 2000;//时间间隔

    /**
     * Reloaded in onResume. With 2, the first completion raises now_read_times from 0 to 1 and
     * replays the word; the second finds 1 not below 1, so play_index advances and the count
     * returns to 0. A value of 1 or less advances after every reading.
     */
    private int read_times = 2;//读的次数
    private int now_read_times = 0;//现在读的次数
    /** Runs the pause between readings; a word loaded anew drops the pause still pending. */
    private final Handler gapHandler = new Handler(Looper.getMainLooper());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title_tv.setText("单词趣背");
        right_tv.setText("跟读设置");
        right_ll.setVisibility(View.VISIBLE);

        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        String wordInfoString = HtmlUtils.wordsJson;
        // Null or empty word data, or a list without words, shows a toast and returns before the
        // player and the first word are set up.
        if(wordInfoString!=null&&!wordInfoString.equals("")) {
            wordArrayList = JSON.parseArray(wordInfoString,Word.class);
        }
        if(wordArrayList==null||wordArrayList.isEmpty()){
            ToastMaker.showLongToast("数据错误！");
            return;
        }
        index_tv.setText("1/"+ wordArrayList.size());

        // Created only after the data check passes, so mediaPlayer stays null on the error path.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);


        tv1.setText(wordArrayList.get(play_index).getEn());
        tv2.setText(wordArrayList.get(play_index).getPhonetic());
        if(wordArrayList.get(play_index).getZh()!=null){
            tv3.setText(wordArrayList.get(play_index).getZh());
        }


        // The address is the word's photourl with its file name appended as a filename query
        // parameter, passed through the application's proxy; the audio addresses below are built
        // the same way from audio0url or audio1url.
        String photo = MyApplication.getProxy().getProxyUrl(wordArrayList.get(0).photourl+"&filename=" + wordArrayList.get(0).getPhoto());
        x.image().bind(iv, photo, imageOptions,null);

        if(mediaPlayer!=null&&!mediaPlayer.isPlaying()){
            // audio_0 is preferred and audio_1 is used only when audio_0 is null or empty; a first
            // word with neither returns here before the completion listener is registered, so the
            // sequence does not advance on its own.
            if(wordArrayList.get(play_index).getAudio_0()!=null&&!wordArrayList.get(play_index).getAudio_0().equals("")){
                try {
                    String videoLink = MyApplication.getProxy().getProxyUrl(wordArrayList.get(play_index).audio0url+"&filename=" + wordArrayList.get(play_index).getAudio_0());
                    // 设置播放的音频源
                    mediaPlayer.setDataSource(videoLink);
                    // 准备开始播放
                    mediaPlayer.prepareAsync();
                    // prepareAsync returns at once; this listener starts the clip later, and only
                    // if if_playing is still set, so a pause in the meantime leaves the clip
                    // prepared but silent.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if(if_playing) {
                                // 播放音频
                                mp.start();
                            }
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if(wordArrayList.get(play_index).getAudio_1()!=null&&!wordArrayList.get(play_index).getAudio_1().equals("")){
                try {
                    String videoLink = MyApplication.getProxy().getProxyUrl(wordArrayList.get(play_index).audio1url+"&filename=" + wordArrayList.get(play_index).getAudio_1());
                    // 设置播放的音频源
                    mediaPlayer.setDataSource(videoLink);
                    // 准备开始播放
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if(if_playing) {
                                // 播放音频
                                mp.start();
                            }
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                return;
            }

            // play() registers no listeners of its own, so later clips on this player rely on the
            // ones set here.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Before the last word, each gap either repeats the current word or moves to
                    // the next.
                    if(play_index<wordArrayList.size()-1){
                        if (WordOrderPlayActivity.this.if_playing) {
                            // Waits time_jg milliseconds between readings, without holding the
                            // screen; the flag is checked again after the wait so a cleared flag
                            // ends the sequence there.
                            gapHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                            if (!WordOrderPlayActivity.this.if_playing) {
                                return;
                            }
                            if(now_read_times<(read_times-1)){
                                now_read_times++;
                            }else{
                                play_index++;
                                now_read_times = 0;
                            }
                            play(mp);
                                }
                            }, time_jg);
                        }
                    }else if(play_index==wordArrayList.size()-1){
                        // On the last word, the gap only repeats it; once read_times readings are
                        // done, the flag is cleared and the button shows the replay text, so the
                        // next tap restarts from the first word.
                        if (WordOrderPlayActivity.this.if_playing) {
                            gapHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                            if (!WordOrderPlayActivity.this.if_playing) {
                                return;
                            }
                            if(now_read_times<(read_times-1)){
                                now_read_times++;
                                play(mp);
                            }else{
                                if_playing = false;
                                bt1.setText("重放");
                            }
                                }
                            }, time_jg);
                        }
                    }else{
                        // Any other index ends the sequence the same way.
                        if_playing = false;
                        bt1.setText("重放");
                    }

                }

            });
        }

    }

    @Override
    protected void initView() {
        super.initView();

    }

    /**
     * Shows the word at play_index and loads its clip, which sounds only while if_playing is set,
     * since the prepared listener from onCreate starts it. Callers set play_index and
     * now_read_times first. A word with neither audio file is shown but loads no clip, so no
     * completion follows and the sequence waits there.
     */
    public void play(MediaPlayer mediaPlayer_c){
        gapHandler.removeCallbacksAndMessages(null);
        // Integer addition runs first, so play_index 2 of 10 words shows "3/10".
        index_tv.setText(play_index+1+"/"+ wordArrayList.size());


        tv1.setText(wordArrayList.get(play_index).getEn());
        tv2.setText(wordArrayList.get(play_index).getPhonetic());
        tv3.setText(wordArrayList.get(play_index).getZh());

        // Without a photo name, the previous word's image stays in view.
        if(wordArrayList.get(play_index).getPhoto()!=null&&!wordArrayList.get(play_index).getPhoto().equals("")) {
            String photo = MyApplication.getProxy().getProxyUrl(wordArrayList.get(play_index).photourl+"&filename=" + wordArrayList.get(play_index).getPhoto());
            x.image().bind(iv, photo, imageOptions, null);
        }
        if(wordArrayList.get(play_index).getAudio_0()!=null&&!wordArrayList.get(play_index).getAudio_0().equals("")){
            try {
                // reset returns the player to its idle state, which setDataSource needs after a
                // clip has played.
                mediaPlayer_c.reset();
                String videoLink = MyApplication.getProxy().getProxyUrl(wordArrayList.get(play_index).audio0url+"&filename=" + wordArrayList.get(play_index).getAudio_0());
                // 设置播放的音频源
                mediaPlayer_c.setDataSource(videoLink);
                // 准备开始播放
                mediaPlayer_c.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if(wordArrayList.get(play_index).getAudio_1()!=null&&!wordArrayList.get(play_index).getAudio_1().equals("")){
            try {
                mediaPlayer_c.reset();
                String videoLink = MyApplication.getProxy().getProxyUrl(wordArrayList.get(play_index).audio1url+"&filename=" + wordArrayList.get(play_index).getAudio_1());
                mediaPlayer_c.setDataSource(videoLink);
                mediaPlayer_c.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    protected void setListener() {
        super.setListener();

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without word data there is nothing to read.
                if (wordArrayList == null || wordArrayList.isEmpty()) return;
                // The button text doubles as its state: the replay text restarts from the first
                // word; otherwise a tap toggles between pause and play.
                if("重放".equals(bt1.getText().toString())){
                    play_index = 0;
                    play(mediaPlayer);
                    // The flag is set in the same click handler, before the asynchronous prepare
                    // can call back on the main thread, so the restarted clip starts.
                    if_playing = true;
                    bt1.setText("暂停");
                }else{
                    if(if_playing){
                        // Pausing only clears the flag: the clip now sounding plays to its end,
                        // and the completion listener then schedules nothing.
                        if_playing = false;
                        bt1.setText("播放");
                    }else{
                        if_playing = true;
                        bt1.setText("暂停");
                        // Resuming replays the current word from its start and restarts its repeat
                        // count.
                        play(mediaPlayer);
                        now_read_times = 0;
                    }
                }

            }
        });

        right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening settings stops the sequence and pauses the clip; onResume reads the
                // changed values on return, and reading resumes only when the button is tapped.
                if_playing = false;
                bt1.setText("播放");
                if (mediaPlayer != null) mediaPlayer.pause(); // none without word data
                Intent intent = new Intent(WordOrderPlayActivity.this,WordRdSettingsActivity.class);
                startActivity(intent);
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing leads to onDestroy, which releases the shared player.
                finish();
            }
        });

    }


    @Override
    protected void initImmersionBar() {
        // Applies ImmersionBar's status bar handling around the toolbar view, with keyboard
        // adjustment enabled.
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .keyboardEnable(true)
                .init();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 暂停正在进行的播放
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if_playing = false;
        }
        // The static player goes with the screen: a clip still preparing never starts, and a
        // pause still pending sees if_playing cleared.
        if_playing = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, when nothing is playing yet; the pause matters when
        // returning from another screen.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if_playing = false;
        }
        // Repeat count and gap are reread on every resume, so changed settings apply from the next
        // completion, and the current word's count starts over.
        read_times = AccountUtil.getReadTimes(this);
        time_jg = AccountUtil.getTimeJg(this);
        now_read_times = 0;


    }
}
