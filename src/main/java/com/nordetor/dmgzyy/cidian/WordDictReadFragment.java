/*
 * Shows one word from a list for pronunciation practice: its spelling, phonetic and meaning, two
 * reference recordings streamed through the app proxy, a record button that captures the user's
 * attempt as an AMR file, and a favorite toggle. load picks the current word, and initData,
 * initView, setListener and every handler then read that word. A take ends when the user taps
 * again or when the timer's tick counter reaches 3. The file is then played back and sent with the
 * word for scoring, and sttHandler turns the score into a star level stored on the word and drawn
 * by refreshStar. Favorite changes go through AsyncHttpPost, and the word and icon only change
 * when the reply code is 141.
 */
package com.nordetor.dmgzyy.cidian;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.fragment.BaseFragment;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.ToastMaker;
import com.nordetor.dmgzyy.word.EasyTimer;
import com.nordetor.dmgzyy.word.Word;
import com.water.amraudiorecorder.AMRAudioRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout and every field marked ViewInject are bound by xUtils from fragment_word_read.
 */
@ContentView(R.layout.fragment_word_read)
public class WordDictReadFragment extends BaseFragment {
    @ViewInject(R.id.audio_iv_1)
    private ImageView audio_iv_1;
    @ViewInject(R.id.audio_iv_2)
    private ImageView audio_iv_2;
    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv3)
    TextView tv3;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.right_ll)
    private LinearLayout right_ll;
    @ViewInject(R.id.sc_iv)
    private ImageView sc_iv;
    @ViewInject(R.id.score_tv)
    private TextView score_tv;
    @ViewInject(R.id.stiv1)
    ImageView stiv1;
    @ViewInject(R.id.stiv2)
    ImageView stiv2;
    @ViewInject(R.id.stiv3)
    ImageView stiv3;

    @Override
    protected void initData() {
          // Fills the word card. A null Chinese meaning leaves tv3 with its layout text. Each
          // speaker icon is hidden when its audio file name is empty, so play0 and play1 can only
          // be reached for words that have that file.
          tv1.setText(nowword.getEn());
          tv2.setText(nowword.getPhonetic());
          if(nowword.getZh()!=null)
              tv3.setText(nowword.getZh());
        if(TextUtils.isEmpty(nowword.getAudio_0()))
            audio_iv_1.setVisibility(View.GONE);
        if(TextUtils.isEmpty(nowword.getAudio_1()))
            audio_iv_2.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        if(right_ll != null && sc_iv != null) {
            right_ll.setVisibility(View.VISIBLE);
            // Only the exact string "1" counts as a favorite; null, empty or any other value shows
            // the other icon.
            if(!TextUtils.isEmpty(nowword.getIs_favorite()) && nowword.getIs_favorite().equals("1")){
                sc_iv.setImageResource(R.drawable.shoucang3);
            } else {
                sc_iv.setImageResource(R.drawable.shoucang4);
            }
        }

        title_tv.setText("单词发音(右滑翻页)");
        // Stars come from the itask2 level already stored on the word, so a word scored earlier
        // shows the stars it earned.
        refreshStar();

    }

    @Override
    protected void setListener() {
        audio_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play0();
            }
        });
        audio_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play1();
            }
        });
        record_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording starts only after the host activity grants RECORD_AUDIO. The same
                // button both starts and stops a take, chosen by whether mRecorder is null.
                BaseActivity mact = (BaseActivity)getActivity();
                if(mact!=null){
                    mact.requestPermission(GET_RECODE_AUDIO, new BaseActivity.AndroidBasePermissionListener() {
                        @Override
                        public void permissionResult(int requestCode, int[] grantResults) {
                            // Results are matched by request code, so grants for other requests
                            // are ignored here.
                            if (requestCode == GET_RECODE_AUDIO) {
                                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                                    // A null recorder means no take is active, so a new one starts
                                    // and the replay button is hidden until it is scored.
                                    if(mRecorder==null){
                                        play_ib.setVisibility(View.GONE);
                                        textView.setText("Recording");
                                        score_tv.setText("得分？");
                                        // The file name is the current time in milliseconds plus
                                        // .amr, so each take gets its own file and earlier takes
                                        // stay in the folder.
                                        record_path = new Date().getTime()+".amr";
                                        // Clears any leftover timer, tick counter and clock label
                                        // before the new take.
                                        resetRecording();

                                        // 录音文件保存在应用文件目录下的 wtrecorder/ 中
                                        String recordpath = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/wtrecorder/";
                                        File dir = new File(recordpath);
                                        if(!dir.exists()) {
                                            dir.mkdirs();
                                        }
                                        mRecorder = new AMRAudioRecorder(recordpath, record_path);
                                        mRecorder.start();
                                        record_ib.setImageResource(R.mipmap.icon_play);
                                        mAudioTimeLabelUpdater = new EasyTimer(1000, new EasyTimer.CallBack() {
                                            @Override
                                            public void execute() {
                                                // The count is read before the increment, so the
                                                // label shows 00:00 on the first tick, 00:01 on the
                                                // next, and so on. Minutes and seconds are zero
                                                // padded; for example, a count of 75 gives 01 and
                                                // 15, shown as 01:15.
                                                final int recordingTime = mRecordTimeInterval;
                                                int ntmp1 = recordingTime/60;
                                                int ntmp2 = recordingTime%60;
                                                String stmp1 = ntmp1<10?"0"+ntmp1:""+ntmp1;
                                                String stmp2 = ntmp2<10?"0"+ntmp2:""+ntmp2;
                                                mRecordingTime.setText(stmp1 + ":" + stmp2);
                                                mRecordTimeInterval ++;
                                                // 录音到3秒时自动停止并提交评分
                                                if (recordingTime == 3 && mRecorder.isRecording()) {
                                                    textView.setText("Stop");
                                                    record_ib.setImageResource(R.mipmap.role_record0);
                                                    mAudioTimeLabelUpdater.stop();
                                                    mRecorder.stop();
                                                    // The path must be read before resetRecording, which
                                                    // stops the recorder again and sets mRecorder to
                                                    // null.
                                                    audio_path = mRecorder.getAudioFilePath();
                                                    play(audio_path);
                                                    File newfile = new File(audio_path);
                                                    stt(newfile,nowword.getEn());
                                                    resetRecording();
                                                }
                                            }
                                        });
                                    } else {
                                        // A second tap while recording ends the take early with
                                        // the same steps as the automatic stop: play it back, send
                                        // it for scoring, then reset. A tap while a recorder
                                        // exists but is not recording does nothing.
                                        if(mRecorder.isRecording()){
                                            textView.setText("Stop");
                                            record_ib.setImageResource(R.mipmap.role_record0);
                                            mAudioTimeLabelUpdater.stop();
                                            mRecorder.stop();
                                            audio_path = mRecorder.getAudioFilePath();
                                            play(audio_path);
                                            File newfile = new File(audio_path);
                                            stt(newfile,nowword.getEn());
                                            resetRecording();
                                        }
                                    }
                                } else {
                                    Toast.makeText(mact, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    }, Manifest.permission.RECORD_AUDIO);
                }
            }
        });
        play_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the last finished take; audio_path stays unset until a first recording
                // has stopped.
                play(audio_path);
            }
        });

        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()!=null)
                    getActivity().finish();
            }
        });
        right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加入或移除出单词本。
                if(nowword.getIs_favorite()!=null){
                    if(nowword.getIs_favorite().equals("1")){
                        AsyncHttpPost.getInstance(removefavHandler).addfavorite(myuser.m_CurBookid, nowword.getWord_id(),1,-1);
                    } else {
                        AsyncHttpPost.getInstance(favHandler).addfavorite(myuser.m_CurBookid, nowword.getWord_id(),1,Integer.parseInt(nowword.getUnit_id()));
                    }
                }
            }
        });
    }

    /**
     * Streams the first reference recording through the app proxy, using audio0url with the file
     * name added as a filename parameter. The player is static, so it is shared by every instance
     * of this fragment. The first call creates it, and later calls reset it and point it at this
     * word's URL, which ends whatever it was playing. The icon switches to the animated image once
     * preparation finishes and back when playback completes.
     */
    public void play0(){
        if(mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                String proxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio0url+"&filename=" + nowword.getAudio_0());
                mediaPlayer.setDataSource(proxyUrl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audio_iv_1.setImageResource(R.mipmap.nan_gif);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        audio_iv_1.setImageResource(R.mipmap.nan);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer.reset();
            try {
                String proxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio0url+"&filename=" + nowword.getAudio_0());
                mediaPlayer.setDataSource(proxyUrl);
            } catch (IOException e) {
                e.printStackTrace();
                // If the new source cannot be set, the player stays reset and nothing plays.
                return;
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    audio_iv_1.setImageResource(R.mipmap.nan_gif);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audio_iv_1.setImageResource(R.mipmap.nan);
                }
            });
        }
    }
    /**
     * Drives the clock label and the automatic stop; null while no take is active.
     */
    private EasyTimer mAudioTimeLabelUpdater;
    /**
     * Ticks counted in the current take, starting at 0; resetRecording sets it back to 0.
     */
    private int mRecordTimeInterval = 0;

    /**
     * Non-null from the start of a take until resetRecording; the record button uses this to
     * choose between start and stop.
     */
    private AMRAudioRecorder mRecorder;
    @ViewInject(R.id.record_ib)
    private ImageView record_ib;
    @ViewInject(R.id.play_ib)
    private ImageView play_ib;
    private String record_path;
    @ViewInject(R.id.recordingTime)
    private TextView mRecordingTime;
    @ViewInject(R.id.textView)
    private TextView textView;
    private static final String[] PERMISSION_AUDIO = {
            Manifest.permission.RECORD_AUDIO };
    private static final int GET_RECODE_AUDIO = 1;
    /**
     * Returns the recording controls to idle. Both null checks let it run when nothing is active,
     * as at the start of a take, after a stop, or in onDestroy.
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
        mRecordTimeInterval = 0;
        mRecordingTime.setText("00:00");
        record_ib.setImageResource(R.mipmap.role_record0);
    }
    private String audio_path;
    /**
     * Plays a local file with a new player on each call, prepared synchronously before start, so
     * several calls can overlap. The player releases itself on completion; on any exception it is
     * released at once and nothing plays.
     */
    private void play(String path){
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    play_ib.setImageResource(R.mipmap.icon_play);
                }
            });
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    play_ib.setImageResource(R.mipmap.role_hf0);
                    mp.release();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
        }
    }

    /**
     * Receives the scoring reply on the main thread. Code 129 carries a JSONArray whose first
     * element is the score, and a missing element reads as "-1". The wait dialog is dismissed for
     * any reply.
     */
    Handler sttHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if( dialog != null && dialog.isShowing() )
                dialog.dismiss();
            if( msg.what == 129 ) {
                JSONArray jsonobject = (JSONArray)msg.obj;
                String rwr_score = jsonobject.optString(0,"-1");
                float f = Float.parseFloat(rwr_score);
                // The score is floored and then mapped to a star level that is never lowered. For
                // example, "72.6" becomes 72, which raises a level of 0 or 1 to 2 and leaves 2 or
                // 3 alone. Any score of 80 or more sets 3, and anything under 30, including the -1
                // default, changes nothing.
                int fs = (int) Math.floor(f);
                score_tv.setText(String.format(Locale.getDefault(), "得分："+"%d", fs));
                if(fs>=80){
                    nowword.setItask2(3);
                } else if(fs>=60){
                    if(nowword.getItask2()<2)
                        nowword.setItask2(2);
                } else if(fs>=30){
                    if(nowword.getItask2()<1)
                        nowword.setItask2(1);
                }
                refreshStar();
            } else {
                ToastMaker.showShortToast("语音评分出错。");
            }
            // The replay button is shown whatever the outcome.
            play_ib.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Shows a wait dialog, uploads the file together with the expected word, and leaves sttHandler
     * to dismiss the dialog and show the score.
     */
    public void stt(File file,String word){
        dialog = showWaitDialog("评分中...", true, null);
        AsyncHttpPost.getInstance(sttHandler).audioscore(file, word);
        play_ib.setVisibility(View.VISIBLE);

    }

    /**
     * Shared by all instances because they are static. onDestroy releases and clears both, so the
     * next play call builds a fresh player.
     */
    private static MediaPlayer mediaPlayer,mediaPlayer2;
    /**
     * Works like play0 for the second reference recording, using audio1url and audio_iv_2. It has
     * its own static player, so the two recordings can play at the same time.
     */
    public void play1(){
        if(mediaPlayer2 == null){
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                String proxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio1url+"&filename=" + nowword.getAudio_1());
                mediaPlayer2.setDataSource(proxyUrl);
                mediaPlayer2.prepareAsync();
                mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audio_iv_2.setImageResource(R.mipmap.nv_gif);
                    }
                });
                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        audio_iv_2.setImageResource(R.mipmap.nv);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer2.reset();
            try {
                String proxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio1url+"&filename=" + nowword.getAudio_1());
                mediaPlayer2.setDataSource(proxyUrl);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            mediaPlayer2.prepareAsync();
            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    audio_iv_2.setImageResource(R.mipmap.nv_gif);
                }
            });
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audio_iv_2.setImageResource(R.mipmap.nv);
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        // Stops any take in progress before the shared players are released.
        resetRecording();
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(mediaPlayer2 != null){
            mediaPlayer2.release();
            mediaPlayer2 = null;
        }
        super.onDestroy();
    }

    @Override
    public void initImmersionBar() {
        // Sets up the status bar with color transform and keyboard handling both turned off.
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }
    List<Word> wordArrayList;
    private int _index;
    private Word nowword;

    /**
     * Must run before the view callbacks, since they all read nowword. The index must be within
     * the list, or get throws.
     */
    public void load(List<Word> wordArrayList,int index){
        this.wordArrayList = wordArrayList;
        _index = index;
        nowword = wordArrayList.get(index);
    }
    /**
     * Handles the reply to an add request. Only code 141 marks the word as favorite, swaps the
     * icon and shows a toast; any other reply is ignored without notice.
     */
    Handler favHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if( msg!=null && msg.what == 141){
                nowword.setIs_favorite("1");
                sc_iv.setImageResource(R.drawable.shoucang3);
                ToastMaker.showShortToast("已添加单词本！");
            }
        }
    };
    /**
     * Mirrors favHandler for removal, setting the flag to "0" and restoring the other icon on code
     * 141.
     */
    Handler removefavHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if( msg!=null && msg.what == 141){
                nowword.setIs_favorite("0");
                sc_iv.setImageResource(R.drawable.shoucang4);
                ToastMaker.showShortToast("已取消单词本！");
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The views are null-checked because this can be called before the fragment's view exists.
        if (getUserVisibleHint()) {
            if(right_ll != null && sc_iv != null) {
                right_ll.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(nowword.getIs_favorite()) && nowword.getIs_favorite().equals("1")){
                    sc_iv.setImageResource(R.drawable.shoucang3);
                } else {
                    sc_iv.setImageResource(R.drawable.shoucang4);
                }
            }
        } else {
            // Leaving the page during a take stops it and drops it: unlike a manual stop, the file
            // is neither played back nor scored.
            if(mRecorder!=null && mRecorder.isRecording() && mAudioTimeLabelUpdater!=null) {
                textView.setText("Stop");
                record_ib.setImageResource(R.mipmap.role_record0);
                mAudioTimeLabelUpdater.stop();
                mRecorder.stop();
                resetRecording();
            }
        }
    }
    /**
     * Only switches stars to the filled image, up to the level. It never clears any, and levels
     * outside 1 to 3, such as 0, change nothing.
     */
    public void refreshStar(){
        int value = nowword.getItask2();
        switch(value){
            case 1:
                stiv1.setImageResource(R.mipmap.star_1);
                break;
            case 2:
                stiv1.setImageResource(R.mipmap.star_1);
                stiv2.setImageResource(R.mipmap.star_1);
                break;
            case 3:
                stiv1.setImageResource(R.mipmap.star_1);
                stiv2.setImageResource(R.mipmap.star_1);
                stiv3.setImageResource(R.mipmap.star_1);
                break;

        }
    }
}
