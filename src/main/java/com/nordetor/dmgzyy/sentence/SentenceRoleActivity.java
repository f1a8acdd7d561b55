/*
 * Runs a timed sentence role-play drill: a JSON list of sentences arrives in the intent, the
 * current and next sentence are shown, and each sentence is recorded as AMR audio for its own time
 * budget. A one-second countdown stops each recording, sends the file off for scoring, moves to
 * the next sentence and starts recording again. After the last sentence, the recording area is
 * replaced by a result list. Scores come back through sttHandler, which stores them per sentence
 * and shows the average. A separate Timer checks elapsed time and, after three minutes, posts to
 * handler, which shows a payment dialog once.
 */
package com.nordetor.dmgzyy.sentence;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.adpter.SimpleBaseAdapter;
import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;
import com.nordetor.dmgzyy.book.Book;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.SharedUtils;
import com.nordetor.dmgzyy.view.BaseDialog2;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.ToastMaker;
import com.nordetor.dmgzyy.word.EasyTimer;
import com.water.amraudiorecorder.AMRAudioRecorder;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sentence_role)
public class SentenceRoleActivity extends BaseActivity {
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.ttv1)
    TextView ttv1;
    @ViewInject(R.id.ttv2)
    TextView ttv2;
    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv3)
    TextView tv3;
    @ViewInject(R.id.tv4)
    TextView tv4;
    /**
     * Filled from the intent in initData; the index carried in each score message points into this
     * list.
     */
    private List<SentenceRole> sentenceRoles;
    private SentenceRole nowSentenceRole;
    /**
     * Index of the sentence being recorded; only the countdown callback advances it. stt reads it
     * at call time, so each score is tagged with the sentence it belongs to.
     */
    private int now_playing_index = 0;
    @ViewInject(R.id.bt1)
    private Button bt1;
    @ViewInject(R.id.bt2)
    private Button bt2;
    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    /**
     * Tracks which label bt1 shows and which branch its next click takes; the recording loop
     * itself never reads it.
     */
    private Boolean if_recording = false;

    @ViewInject(R.id.record_ib)
    private ImageView record_ib;
    @ViewInject(R.id.recordingTime)
    private TextView mRecordingTime;
    private EasyTimer mAudioTimeLabelUpdater;
    private String recordingDirectory;
    /**
     * Seconds left for the current sentence, loaded from getTime() and decremented once per tick.
     */
    private int mRecordTimeInterval;
    private AMRAudioRecorder mRecorder;
    private String audio_path;
    @ViewInject(R.id.role_result_ll)
    private LinearLayout role_result_ll;
    @ViewInject(R.id.role_result_tv)
    private TextView role_result_tv;
    @ViewInject(R.id.listview)
    private ListViewForScrollView listview;
    @ViewInject(R.id.role_ll)
    private LinearLayout role_ll;
    private ListViewAdapter listViewAdapter;

    private Book classBook;
    /**
     * Set when initData succeeds; timerTask measures the three-minute trial from here.
     */
    private long firstTime = 0;
    private final NewUserInfo myuser = MyApplication.m_User;

    /**
     * Bound to the main looper, so the score handling below can update views directly.
     */
    Handler sttHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 129 carries the sentence index in arg1 and a JSONArray of scores in obj.
            if (msg.what == 129) {
                int idx = msg.arg1;
                if (idx >= 0 && idx < sentenceRoles.size()) {
                    SentenceRole s = sentenceRoles.get(idx);
                    // 取返回的第一个分数，无效时按20分计
                    if (s != null) {
                        JSONArray scores = (JSONArray) msg.obj;
                        // optString falls back to "-1" when the array has no first entry, and
                        // floor truncates the score: "87.6" becomes 87, while "-1" becomes -1 and
                        // is then stored as 20.
                        int rate = (int) Math.floor(Float.parseFloat(scores.optString(0, "-1")));
                        s.setRate((rate <= 0) ? 20 : rate);
                        // listViewAdapter exists only after the last sentence ends, so the refresh
                        // runs only while the result list is visible.
                        if (role_result_ll.isShown()) {
                            listViewAdapter.notifyDataSetChanged();
                        }
                        //计算平均得分
                        if(sentenceRoles.size()>0){
                            // A rate of 0 means "not scored yet", since stored scores are never
                            // below 20. Integer average example: rates 90, 70 and 50 give 210 / 3
                            // = 70, shown in magenta.
                            int total = 0;
                            boolean isOk = true;
                            for (int i=0;i<sentenceRoles.size();i++) {
                                if(sentenceRoles.get(i).getRate()==0){
                                    isOk = false;
                                    break;
                                }else{
                                    total += sentenceRoles.get(i).getRate();
                                }
                            }
                            if(isOk){
                                if(total/sentenceRoles.size()>=80){
                                    role_result_tv.setTextColor(getResources().getColor(R.color.green));
                                }else if(total/sentenceRoles.size()>=60&&total/sentenceRoles.size()<80){
                                    role_result_tv.setTextColor(Color.MAGENTA);
                                }else if(total/sentenceRoles.size()<60){
                                    role_result_tv.setTextColor(Color.RED);
                                }
                                role_result_tv.setText(total/sentenceRoles.size()+"");
                            }else{
                                role_result_tv.setText("计算中...");
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void initData() {
        // The "sentences" extra must be a JSON array with at least one element, because element 0
        // is read at once. A missing or empty string only shows an error toast and leaves
        // sentenceRoles null.
        Bundle bundle = getIntent().getExtras();
        String info = bundle.getString("sentences");
        if(info!=null&&!info.equals("")){
            sentenceRoles = JSON.parseArray(info, SentenceRole.class);
            ttv1.setText("1");
            ttv2.setText(String.valueOf(sentenceRoles.size()));
            nowSentenceRole = sentenceRoles.get(now_playing_index);
            tv1.setText(nowSentenceRole.getEn());
            tv2.setText(nowSentenceRole.getZh());
            // The preview lines are filled only when a following sentence exists.
            if(now_playing_index<sentenceRoles.size()-1){
                tv3.setText(sentenceRoles.get(now_playing_index+1).getEn());
                tv4.setText(sentenceRoles.get(now_playing_index+1).getZh());
            }

            // Recordings go in a subfolder of the app's private files directory, created on first
            // use.
            recordingDirectory = getApplicationContext().getFilesDir().getAbsolutePath() + "/xxyyfdkrecorder/";
            File dir = new File(recordingDirectory);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            firstTime = System.currentTimeMillis();
            classBook = JSON.parseObject(SharedUtils.getBook(this), Book.class);
            // The trial reminder is scheduled only when the saved book status is not "1" and the
            // user's m_checkstatus is false. It first runs after 1 s and then every 5 s.
            if(!SharedUtils.getBookStatus(this).equals("1")&&!myuser.m_checkstatus){
                timer.schedule(timerTask,1000,5000);
            }

        }else{
            ToastMaker.showLongToast("数据错误！");
        }
    }

    @Override
    protected void initView() {
        title_tv.setText("重点句型训练");
    }


    /**
     * Plays a cue sound, waits one second, then starts recording the current sentence unless a
     * recorder is already active. The countdown below calls back into this method through the
     * permission request, so the drill runs through every sentence without further clicks.
     */
    public void startRolePlay(){
        playRightAudioDing();
        //等右声音播放完成
        try{
            // The one-second sleep blocks whichever thread called startRolePlay.
            Thread.sleep(1000);
        }catch(InterruptedException e){
            e.printStackTrace();
        }
        // resetRecording nulls mRecorder, so this guard lets only one recorder run at a time.
        if (mRecorder == null) {
            ttv1.setText((now_playing_index+1)+"");
            mRecordTimeInterval = nowSentenceRole.getTime();
            resetRecording();
            // The file name is the current time in milliseconds plus ".amr", kept on the sentence
            // and passed to the recorder.
            nowSentenceRole.setRecord_path(new Date().getTime()+".amr");
            mRecorder = new AMRAudioRecorder(recordingDirectory, nowSentenceRole.getRecord_path());
            mRecorder.start();
            record_ib.setImageResource(R.mipmap.icon_play);
            // Each 1000 ms tick shows the remaining seconds as mm:ss; for example, 75 seconds
            // splits into m = 1 and s = 15 and shows "01:15".
            mAudioTimeLabelUpdater = new EasyTimer(1000, new EasyTimer.CallBack() {
                @Override
                public void execute() {
                    int s = mRecordTimeInterval;
                    int m = s / 60;
                    s = s % 60;
                    String minutes;
                    String seconds;
                    if (m < 10) {
                        minutes = "0" + m;
                    } else {
                        minutes = "" + m;
                    }
                    if (s < 10) {
                        seconds = "0" + s;
                    } else {
                        seconds = "" + s;
                    }
                    mRecordingTime.setText(minutes + ":" + seconds);
                    mRecordTimeInterval--;
                    // The stop happens on the tick after "00:00" is shown. With a time of 3, the
                    // ticks show 00:03, 00:02, 00:01 and 00:00, and the fifth tick stops the take.
                    if (mRecordTimeInterval == -1) {
                        if (mRecorder.isRecording()) {
                            record_ib.setImageResource(R.mipmap.role_record0);
                            mAudioTimeLabelUpdater.stop();
                            mRecorder.stop();
                            audio_path = mRecorder.getAudioFilePath();
                            nowSentenceRole.setAudio_path(audio_path);
                            File f = new File(audio_path);
                            // Scoring is asynchronous, and stt reads now_playing_index before the
                            // increment below, so the result is tied to the sentence just
                            // recorded.
                            stt(f,nowSentenceRole.getEn());
                            mRecordingTime.setText("00:00");
                            // Clears mRecorder and the timer so the next startRolePlay passes its
                            // null check.
                            resetRecording();
                            if(now_playing_index<sentenceRoles.size()-1){
                                now_playing_index++;
                                nowSentenceRole = sentenceRoles.get(now_playing_index);
                                tv1.setText(nowSentenceRole.getEn());
                                tv2.setText(nowSentenceRole.getZh());

                                if(now_playing_index<sentenceRoles.size()-1){
                                    tv3.setText(sentenceRoles.get(now_playing_index+1).getEn());
                                    tv4.setText(sentenceRoles.get(now_playing_index+1).getZh());
                                }else{
                                    // The last sentence has no successor, so the preview is
                                    // blanked.
                                    tv3.setText("");
                                    tv4.setText("");
                                }
                                // Granting the permission starts the next sentence; a refusal ends
                                // the loop with a toast and the index already advanced.
                                requestPermission(1, new AndroidBasePermissionListener() {
                                    @Override
                                    public void permissionResult(int requestCode, int[] grantResults) {
                                        if (requestCode == 1) {
                                            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                                startRolePlay();
                                            } else {
                                                Toast.makeText(SentenceRoleActivity.this, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }, Manifest.permission.RECORD_AUDIO);
                            }else{
                                // After the final sentence, the results view replaces the drill.
                                // Scores that arrive later refresh this list through sttHandler.
                                role_ll.setVisibility(View.GONE);

                                role_result_ll.setVisibility(View.VISIBLE);
                                listViewAdapter = new ListViewAdapter(SentenceRoleActivity.this, sentenceRoles);
                                listview.setAdapter(listViewAdapter);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void setListener() {
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click, and each click after a pause, asks for microphone permission
                // and starts recording. A click during recording calls resetRecording, which drops
                // the current take without advancing the index, so resuming records the same
                // sentence again.
                if(!if_recording){
                    bt1.setText("暂    停");
                    if_recording = true;
                    requestPermission(1, new AndroidBasePermissionListener() {
                        @Override
                        public void permissionResult(int requestCode, int[] grantResults) {
                            if (requestCode == 1) {
                                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                    startRolePlay();
                                } else {
                                    Toast.makeText(SentenceRoleActivity.this, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, Manifest.permission.RECORD_AUDIO);
                }else{
                    bt1.setText("继    续");
                    if_recording = false;
                    resetRecording();
                }
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * The timer is stopped before the recorder so that no further tick reaches a recorder that is
     * about to be nulled. The label and icon are then reset to their idle state.
     */
    private void resetRecording() {
        if (mAudioTimeLabelUpdater != null) {
            mAudioTimeLabelUpdater.stop();
            mAudioTimeLabelUpdater = null;
        }
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }
        mRecordingTime.setText("00:00");
        record_ib.setImageResource(R.mipmap.role_record0);
    }
    /**
     * Plays a recorded file and swaps the row icon. The player is released either on completion or
     * when setup throws.
     */
    private void play(String path,final ImageView imageView) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    imageView.setImageResource(R.mipmap.icon_play);
                }
            });
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                    imageView.setImageResource(R.mipmap.role_play0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
        }
    }
    /**
     * Hands sttHandler to AsyncHttpPost along with the file, the expected English text and the
     * current index; the handler reads the index back from arg1 of message 129.
     */
    public void stt(File file,String content){
        AsyncHttpPost.getInstance(sttHandler).audioscore2(file,content,now_playing_index);
    }
    /**
     * Result rows use the same thresholds as the average: 80 and above green, 60 to 79 magenta,
     * and below 60 red.
     */
    private class ListViewAdapter extends SimpleBaseAdapter<SentenceRole> {

        public ListViewAdapter(Context context, List<SentenceRole> lstData) {
            super(context, lstData);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextViewTag tag;
            // Rows are inflated once and their views cached in a TextViewTag, so recycled rows
            // skip findViewById.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.sentence_list_item, parent, false);
                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                TextView textView2 = (TextView) convertView.findViewById(R.id.tv2);
                TextView textView3 = (TextView) convertView.findViewById(R.id.tv3);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.play_iv);
                tag = new TextViewTag(textView,textView2,textView3,imageView);
                convertView.setTag(tag);
            } else {
                tag = (TextViewTag) convertView.getTag();
            }
            // sr is captured by the click listener, so tapping a row plays that sentence's own
            // recording.
            SentenceRole sr = datas.get(position);
            final TextViewTag viewTag = tag;
            tag.textView.setText(sr.getEn());
            tag.textView2.setText("得分："+sr.getRate());
            if(sr.getRate()>=80){
                tag.textView2.setTextColor(getResources().getColor(R.color.green));
            }else if(sr.getRate()>=60&&sr.getRate()<80){
                tag.textView2.setTextColor(Color.MAGENTA);
            }else if(sr.getRate()<60){
                tag.textView2.setTextColor(Color.RED);
            }
            tag.textView3.setText(sr.getZh());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(sr.getAudio_path(),viewTag.imageView);
                }
            });
            return convertView;
        }
    }
    /**
     * Holds the three text views and the play icon for one result row.
     */
    public static class TextViewTag{
        public TextView textView;
        public TextView textView2;
        public TextView textView3;
        public ImageView imageView;

        public TextViewTag(TextView t1,TextView t2,TextView t3,ImageView i){
            this.textView = t1;
            this.textView2 = t2;
            this.textView3 = t3;
            this.imageView = i;
        }
    }

    @Override
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }
    @Override
    protected void onDestroy() {
        // Stops any running recording and the countdown, then cancels the trial timer so no dialog
        // is posted after the activity is gone.
        super.onDestroy();
        resetRecording();
        if (timer!=null)timer.cancel();
    }

    /**
     * Message 1 comes from timerTask and shows the payment dialog. The price is in cents: "1990"
     * is shown as 19 + "." + "90" = "19.90", and "5" as "0.05".
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                BaseDialog2.getDialog(SentenceRoleActivity.this,"",
                        "您可以继续体验本免费单元",
                        "或 使用本册书所有课程内容，只需支付",
                        Integer.parseInt(classBook.getSale_price())/100+"."+String.format("%02d", Integer.parseInt(classBook.getSale_price())%100),
                        null,
                        "前往支付",
                        (dialog, which) -> {
                            Intent intent =new Intent(getApplicationContext(), PayDemoActivity.class);
                            startActivity(intent);
                        }, "继续体验",
                        (dialog, which) -> {
                            dialog.dismiss();
                        }).show();
                // Cancelling the timer here keeps the dialog from reappearing on every 5-second
                // poll.
                timer.cancel();
            }
            super.handleMessage(msg);
        }
    };

    Timer timer = new Timer();
    /**
     * Runs on the Timer's own thread, so it only posts a message and leaves the dialog to the
     * main-looper handler. 3*60*1000 is 180000 ms, or three minutes after firstTime.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (System.currentTimeMillis()-firstTime>3*60*1000){
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }
    };
}
