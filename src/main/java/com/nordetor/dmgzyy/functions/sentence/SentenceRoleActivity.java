/*
 * Runs a timed speaking drill over a list of sentences passed in the intent as JSON, recording the
 * learner reading each one and collecting a score for each recording. initData parses the list and
 * shows the first and next sentence. The shared click listener moves between idle, recording and
 * paused states, and startRolePlay plays a cue, waits a second, gets microphone permission and
 * records for the sentence's time limit. Each finished recording is converted to WAV, sent for
 * scoring through sttHandler, and then the drill either advances and calls startRolePlay again or
 * shows the result list with the average score.
 */
package com.nordetor.dmgzyy.functions.sentence;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gallerio.ScrollPanelBinding;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.word.AudioTimeLabelUpdater;
import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.WavRecorder;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

import app.resources3.DrawableIds;
import app.resources3.AppResourceIds;
import app.resources3.ColorResourceIds;
import app.resources3.LayoutRes;
import statusbar.StatusBarUtil;
import json.JsonUtil;

/**
 * One activity instance owns the sentence list, the current index, the recording state and the
 * single active recorder and countdown; the callbacks below all read and change these fields on
 * the main thread.
 */
public class SentenceRoleActivity extends BaseActivity {
    private LinearLayout left_ll;
    private TextView title_tv;
    private TextView ttv1; //句子序号
    private TextView tv1; //当前句子英文
    private TextView tv2; //当前句子中文
    private TextView tv3; //下一句英文
    private TextView tv4; //下一句中文
    private TextView role_result_tv; //最终得分
    private LinearLayout role_ll; //句子卡片
    private LinearLayout role_result_ll; //得分卡片
    private ListViewForScrollView listview; //得分列表
    private Button bt1; //开始练习按钮
    private Button bt2; //退出按钮
    private TextView ttv2; //句子个数
    private ImageView record_ib; //录音图标

    private String audio_path;//录音音频地址
    /**
     * Zero-based position in sentenceRoles of the sentence being recorded; the UI shows it plus
     * one, and it only ever increases.
     */
    private int now_playing_index = 0;
    /**
     * Filled only by initData from the intent JSON; every later step indexes into it, so it must
     * be non-empty before a drill starts.
     */
    private List<SentenceRole> sentenceRoles;
    private SentenceRole nowSentenceRole;

    private ListViewAdapter listViewAdapter;
    private int recordingstate = 0;//录音状态：0 未开始，1 录音中，2 已暂停
    private String recordingDirectory;//录音文件夹

    private AudioTimeLabelUpdater mAudioTimeLabelUpdater;
    private TextView mRecordingTime;//录音时长
    /**
     * Seconds left in the current countdown, seeded from the sentence's time value and decremented
     * once per tick until it reaches -1.
     */
    private int mRecordTimeInterval;

    /**
     * Non-null only between the start of a recording and resetRecording, which releases it and
     * clears the field.
     */
    private WavRecorder m_wavRecorder;

    private ScrollPanelBinding binding;

    /**
     * Leaves the list unset when the extra is missing or empty, so the drill views stay empty in
     * that case. Otherwise it fills the counter, current and next sentence views and makes sure
     * the recording folder exists.
     */
    @Override
    public void initData() {

        Bundle bundle = getIntent().getExtras();
        String sentences = bundle.getString("sentences");
        if (sentences == null || sentences.equals("")) {
            ToastUtil.show("数据错误！");
            return;
        }

        sentenceRoles = JsonUtil.parseArray(sentences, SentenceRole.class);

        ttv1.setText("1");
        ttv2.setText(String.valueOf(sentenceRoles.size()));

        // The index is still 0 here, so this always shows the first sentence; an empty JSON array
        // would make this get throw.
        nowSentenceRole = sentenceRoles.get(now_playing_index);
        tv1.setText(nowSentenceRole.getEn());
        tv2.setText(nowSentenceRole.getZh());

        // The next-sentence preview is filled only when a later sentence exists; with a single
        // sentence it keeps its layout text.
        if (now_playing_index < sentenceRoles.size() - 1) {
            tv3.setText(sentenceRoles.get(now_playing_index + 1).getEn());
            tv4.setText(sentenceRoles.get(now_playing_index + 1).getZh());
        }

        // Ensures this folder exists under the app's private files directory. The recordings
        // themselves are written to a different folder that startRolePlay builds.
        recordingDirectory = getApplicationContext().getFilesDir().getAbsolutePath() + "/xxyyfdkrecorder/";

        File file = new File(recordingDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        StatusBarUtil.setTitleBar(this, binding.titleBar.titleLayout);
    }

    /**
     * The record icon and the main button share one listener, so tapping either one moves the
     * drill through the same state machine.
     */
    @Override
    public void setListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 0 is idle: the first tap relabels the button as pause and starts the first
                // sentence.
                if (recordingstate == 0) {
                    bt1.setText("暂    停");
                    startRolePlay();
                } else if (recordingstate == 1) {
                    // Setting state 2 before stopping the recorder matters, because the completion
                    // callback advances only while the state is 1, so a pause keeps the drill on
                    // the current sentence.
                    recordingstate = 2;

                    if (mAudioTimeLabelUpdater != null) {
                        mAudioTimeLabelUpdater.stop();
                        mAudioTimeLabelUpdater = null;
                    }

                    // stopRecord is called only on a recorder that is still recording, which
                    // avoids stopping one that has already finished or been released.
                    if (m_wavRecorder != null && m_wavRecorder.getStatus() == WavRecorder.RecorderState.STATUS_START) {
                        m_wavRecorder.stopRecord();
                    }

                    record_ib.setImageResource(DrawableIds.icon_recoder_normal);
                    mRecordingTime.setText("00:00");
                    bt1.setText("继    续");
                } else if (recordingstate == 2) {
                    recordingstate = 1;

                    record_ib.setImageResource(DrawableIds.icon_recoder_cancel);
                    bt1.setText("暂    停");
                    // Resuming moves to the next sentence, because the paused one already ended
                    // its recording. On the last sentence nothing advances, and no new recording
                    // starts even though the state is back to 1.
                    if (now_playing_index < sentenceRoles.size() - 1) {
                        now_playing_index++;
                        nowSentenceRole = sentenceRoles.get(now_playing_index);
                        tv1.setText(nowSentenceRole.getEn());
                        tv2.setText(nowSentenceRole.getZh());

                        if (now_playing_index < sentenceRoles.size() - 1) {
                            tv3.setText(sentenceRoles.get(now_playing_index + 1).getEn());
                            tv4.setText(sentenceRoles.get(now_playing_index + 1).getZh());
                        } else {
                            tv3.setText("");
                            tv4.setText("");
                        }

                        startRolePlay();

                    }
                }
            }
        };

        // Both views get the same listener instance, so a tap on either runs the same handler.
        record_ib.setOnClickListener(listener);
        bt1.setOnClickListener(listener);

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts one sentence's turn, and the completion callback calls it again for each following
     * sentence while the state stays at 1.
     */
    public void startRolePlay() {

        playRightAudioDing();

        // Pause between the cue and the start of recording; a pause tapped meanwhile cancels it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
        // Ends the turn quietly if the activity is gone or the user paused during the one-second
        // delay.
        if (!AppUtils.isActivityAlive(SentenceRoleActivity.this) || recordingstate == 2) {
            return;
        }

        // Request code 1 is matched below, and only the first result is checked because only
        // RECORD_AUDIO is requested.
        requestPermission(1, new PermissionCallback() {
            @Override
            public void permissionResult(int requestCode, int[] grantResults) {
                if (requestCode == 1) {
                    // 有录音权限后进入此方法
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Does nothing if a recorder is already recording, so a delayed start that
                        // overlaps an active recording cannot open a second one.
                        if (m_wavRecorder == null || m_wavRecorder.getStatus() != WavRecorder.RecorderState.STATUS_START) {
                            recordingstate = 1;
                            // Releases any earlier recorder and countdown before a new instance is
                            // fetched, so only one recorder and one ticker run at a time.
                            resetRecording();

                            m_wavRecorder = WavRecorder.getInstance();

                            ttv1.setText(String.valueOf(now_playing_index + 1));

                            // The sentence's own time value sets the recording length in seconds;
                            // for example, 75 counts down from 01:15.
                            mRecordTimeInterval = nowSentenceRole.getTime();

                            // A millisecond timestamp gives each recording its own base name
                            // inside the wtrecorder folder.
                            String recordfilename = String.valueOf(new Date().getTime());

                            String recordingDirectory = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/wtrecorder/";
                            File file = new File(recordingDirectory);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            final String pathFileString = file.getAbsolutePath() + "/" + recordfilename;

                            // The completion listener runs when the recorder finishes. This can
                            // happen when the countdown runs out or when the user pauses, and it
                            // drives everything that happens after the recording.
                            m_wavRecorder.createAudio(MyApplication.getInstance(), pathFileString, new WavRecorder.OnCompleteListener() {
                                @Override
                                public void onCompletefile() {
                                    if (!AppUtils.isActivityAlive(SentenceRoleActivity.this)) {
                                        return;
                                    }

                                    // The recorder's raw output is expected at base + "_out.pcm".
                                    // It is converted to base + ".wav", and that path is stored on
                                    // the sentence so the result list can play it back.
                                    String pcmfile = pathFileString + "_out.pcm";
                                    String wavfilename = pathFileString + ".wav";
                                    audio_path = wavfilename;
                                    nowSentenceRole.setAudio_path(audio_path);
                                    AppUtils.pcmToWav(pcmfile, wavfilename, true);

                                    // The view updates and moves to the next sentence run on the
                                    // UI thread, because this callback may arrive on a recorder
                                    // thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRecordingTime.setText("00:00");
                                            File audioFile = new File(wavfilename);
                                            if (audioFile.exists()) {
                                                // stt runs before the index advances, so the request
                                                // carries the index of the sentence that was just
                                                // recorded.
                                                stt(audioFile, nowSentenceRole.getEn());
                                            }

                                            resetRecording();


                                            // While sentences remain, the drill advances only if
                                            // the state is still 1, so a paused drill waits for
                                            // the next tap. After the last sentence it returns to
                                            // idle and shows the result card.
                                            if (now_playing_index < sentenceRoles.size() - 1) {
                                                if (recordingstate == 1) {
                                                    now_playing_index++;
                                                    nowSentenceRole = sentenceRoles.get(now_playing_index);
                                                    tv1.setText(nowSentenceRole.getEn());
                                                    tv2.setText(nowSentenceRole.getZh());

                                                    if (now_playing_index < sentenceRoles.size() - 1) {
                                                        tv3.setText(sentenceRoles.get(now_playing_index + 1).getEn());
                                                        tv4.setText(sentenceRoles.get(now_playing_index + 1).getZh());
                                                    } else {
                                                        tv3.setText("");
                                                        tv4.setText("");
                                                    }

                                                    startRolePlay();
                                                }
                                            } else {
                                                recordingstate = 0;
                                                role_ll.setVisibility(View.GONE);
                                                role_result_ll.setVisibility(View.VISIBLE);

                                                // The adapter is created here, so sttHandler can
                                                // refresh it only after the result card is visible.
                                                listViewAdapter = new ListViewAdapter(SentenceRoleActivity.this, sentenceRoles);
                                                listview.setAdapter(listViewAdapter);
                                            }
                                        }
                                    });
                                }
                            });

                            // Recording begins only after the completion listener is registered,
                            // so no finished recording is missed.
                            m_wavRecorder.startRecord(null);

                            record_ib.setImageResource(DrawableIds.icon_recoder_cancel);

                            // 每秒刷新一次剩余录音时间，倒计时结束后停止录音
                            mAudioTimeLabelUpdater = new AudioTimeLabelUpdater(1000, new AudioTimeLabelUpdater.TickListener() {
                                @Override
                                public void execute() {
                                    if (AppUtils.isActivityAlive(SentenceRoleActivity.this)) {
                                        int min = mRecordTimeInterval / 60;
                                        int second = mRecordTimeInterval % 60;
                                        String str_min = min < 10 ? "0" + min : "" + min;
                                        String stc_second = second < 10 ? "0" + second : "" + second;
                                        mRecordingTime.setText(str_min + ":" + stc_second);
                                        mRecordTimeInterval--;
                                        // Stopping on exactly -1 lets the 00:00 label appear once
                                        // before recording ends.
                                        if (mRecordTimeInterval == -1 && m_wavRecorder != null) {
                                            try {
                                                if (m_wavRecorder.getStatus() == WavRecorder.RecorderState.STATUS_START) {
                                                    mAudioTimeLabelUpdater.stop();
                                                    m_wavRecorder.stopRecord();
                                                }
                                            } catch (IllegalStateException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        Toast.makeText(SentenceRoleActivity.this, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, Manifest.permission.RECORD_AUDIO);
            }
        }, 1000);
    }

    @Override
    public void initView() {
        title_tv.setText("重点句型训练");
    }

    @Override
    public void injectView() {
        super.injectView();
        // The view binding provides the layout, and the fields below are taken from it under the
        // names this activity uses.
        binding = ScrollPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        left_ll = binding.titleBar.leftLayout;
        role_result_tv = binding.subtitleText;
        bt1 = binding.cancelButton;
        bt2 = binding.okButton;
        role_ll = binding.headerLayout;
        role_result_ll = binding.buttonLayout;
        listview = binding.listView;
        record_ib = binding.iconView;


        title_tv = binding.titleBar.titleText;


        ttv1 = binding.priceText;
        ttv2 = binding.countText;
        tv1 = binding.infoText;
        tv2 = binding.statusText;
        tv3 = binding.nextEnText;
        tv4 = binding.timeText;

        // The countdown label is the binding's titleText, not the title bar's text, which goes to
        // title_tv.
        mRecordingTime = binding.titleText;
    }

    /**
     * Releases the recorder and countdown only when isActivityValid reports true after the base
     * class teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isActivityValid()) {
            return;
        }

        resetRecording();
    }

    /**
     * Sends the recording with its reference sentence and the current index; the reply reaches
     * sttHandler.
     */
    public void stt(File mine_audio_file, String evaltext) {
        AsyncHttpPost.getInstance(sttHandler).audioscore2(mine_audio_file,
                evaltext,
                "pcm", now_playing_index);
    }

    /**
     * Receives scoring replies on the main looper, so it may touch views and sentence fields
     * directly.
     */
    @SuppressLint("HandlerLeak")
    Handler sttHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case AsyncHttpPost.HTTP_FUNC_STT:
                    int index = msg.arg1;

                    // Reads msg.arg1 as a sentence index and ignores replies outside the list
                    // range.
                    if (index < 0 || index >= sentenceRoles.size()) {
                        return;
                    }

                    SentenceRole sentenceRole = sentenceRoles.get(index);

                    if (sentenceRole == null) {
                        return;
                    }

                    JSONArray scoreResultArray = (JSONArray) msg.obj;

                    // A missing first element defaults to "-1"; a non-numeric string would make
                    // parseFloat throw.
                    String partial_sorce = scoreResultArray.optString(0, "-1");
                    float partial_sorce_f_temp = Float.parseFloat(partial_sorce);

                    int partial_score = (int) Math.floor(partial_sorce_f_temp);
                    // Scores at or below zero become 20, so a failed result (-1 floors to -1)
                    // still counts as a non-zero rate and does not block the average.
                    if (partial_score <= 0) {
                        partial_score = 20;
                    }

                    sentenceRole.setRate(partial_score);

                    // The list is refreshed only after the result card is visible, which is when
                    // listViewAdapter has been created.
                    if (role_result_ll.isShown()) {
                        listViewAdapter.notifyDataSetChanged();
                    }


                    if (sentenceRoles.size() > 0) {
                        int rate = 0;
                        for (int i = 0; i < sentenceRoles.size(); i++) {
                            // A rate of 0 marks a sentence that has not been scored yet. While any
                            // sentence is at 0 the total shows "计算中..." and the average is not
                            // computed.
                            if (sentenceRoles.get(i).getRate() == 0) {
                                role_result_tv.setText("计算中...");
                                return;
                            } else {
                                rate = rate + sentenceRoles.get(i).getRate();
                            }
                        }

                        // The average uses integer division. For example, rates 85, 70 and 90
                        // total 245, and 245 / 3 = 81 falls in the green band at 80 or above; 60
                        // to 79 uses a fixed ARGB color and below 60 uses the bad color.
                        if (rate / sentenceRoles.size() >= 80) {
                            role_result_tv.setTextColor(getResources().getColor(ColorResourceIds.score_good));
                        } else if (rate / sentenceRoles.size() >= 60 && rate / sentenceRoles.size() < 80) {
                            role_result_tv.setTextColor(0xFFFF00FF);
                        } else if (rate / sentenceRoles.size() < 60) {
                            role_result_tv.setTextColor(getResources().getColor(ColorResourceIds.score_bad));
                        }
                        role_result_tv.setText(String.valueOf(rate / sentenceRoles.size()));
                    }
                    break;
            }
        }
    };

    /**
     * Shows one row per sentence with its English text, score and Chinese text; tapping a row
     * plays that sentence's recording.
     */
    public class ListViewAdapter extends BaseListAdapter {
        public ListViewAdapter(Context context, List<SentenceRole> datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TextViewTag viewTag;

            // New rows are inflated once and keep their views in a TextViewTag; recycled rows
            // reuse that tag instead of looking the views up again.
            if (convertView == null) {
                convertView = layoutInflater.inflate(LayoutRes.item_sentence_role, parent, false);

                TextView nameTv = convertView.findViewById(AppResourceIds.item_en_tv);
                TextView priceTv = convertView.findViewById(AppResourceIds.item_rate_tv);
                TextView statusTv = convertView.findViewById(AppResourceIds.item_zh_tv);
                ImageView iconIv = convertView.findViewById(AppResourceIds.item_play_iv);

                viewTag = new TextViewTag(nameTv, priceTv, statusTv, iconIv);
                // 为view设置标签
                convertView.setTag(viewTag);
            } else {
                // 取出保存的标签
                viewTag = (TextViewTag) convertView.getTag();
            }

            final SentenceRole sentenceRole = (SentenceRole) datas.get(position);

            viewTag.textView.setText(sentenceRole.getEn());
            viewTag.textView2.setText("得分：" + sentenceRole.getRate());


            // Uses the same three score bands as the overall average. A score still at 0 shows as
            // 0 in the bad color.
            if (sentenceRole.getRate() >= 80) {
                viewTag.textView2.setTextColor(getResources().getColor(ColorResourceIds.score_good));
            } else if (sentenceRole.getRate() >= 60 && sentenceRole.getRate() < 80) {
                viewTag.textView2.setTextColor(0xFFFF00FF);
            } else if (sentenceRole.getRate() < 60) {
                viewTag.textView2.setTextColor(getResources().getColor(ColorResourceIds.score_bad));
            }

            viewTag.textView3.setText(sentenceRole.getZh());

            // The listener is set again on every bind, so a recycled row plays the recording of
            // the sentence it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(sentenceRole.getAudio_path(), viewTag.imageView);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds one list row's views so that getView does not search the row again.
     */
    public static class TextViewTag {
        public TextView textView;
        public TextView textView2;
        public TextView textView3;
        public ImageView imageView;
        public String wordId;

        public TextViewTag(TextView textView, TextView textView2, TextView textView3, ImageView imageView) {
            this.textView = textView;
            this.textView2 = textView2;
            this.textView3 = textView3;
            this.imageView = imageView;
        }

        public String getWordId() {
            return wordId;
        }

        public void setWordId(String wordId) {
            this.wordId = wordId;
        }
    }

    /**
     * Plays a local recording with a new MediaPlayer each time, and swaps the row icon while
     * playback runs.
     */
    private void play(String url, ImageView iv) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            // prepare() is synchronous, so the prepared listener is set after preparation has
            // already finished.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    iv.setImageResource(DrawableIds.icon_recoder_cancel);
                }
            });
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

                @Override
                public void onCompletion(MediaPlayer arg0)
                {
                    // The player is released as soon as playback completes, even if the activity
                    // is gone; only the icon reset is skipped in that case.
                    arg0.release();
                    if (!AppUtils.isActivityAlive(SentenceRoleActivity.this))
                        return;

                    iv.setImageResource(DrawableIds.icon_voice_normal);
                }

            });
        } catch (Exception e) {
            // A bad path or unprepared source ends here, and that player is released at once.
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    /**
     * Shared teardown used before each recording, after each completion and on destroy: it stops
     * the ticker, releases the recorder, and returns the label and icon to their idle look.
     */
    private void resetRecording () {
        if (mAudioTimeLabelUpdater != null) {
            mAudioTimeLabelUpdater.stop();
            mAudioTimeLabelUpdater = null;
        }

        if (m_wavRecorder != null) {
            m_wavRecorder.release();
            m_wavRecorder = null;
        }

        mRecordingTime.setText("00:00");
        record_ib.setImageResource(DrawableIds.icon_recoder_normal);
    }
}
