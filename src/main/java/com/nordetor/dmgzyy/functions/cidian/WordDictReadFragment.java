/*
 * Shows one dictionary word (English, phonetic, Chinese meaning) with up to two reference
 * pronunciations, lets the user record their own reading, plays it back and sends it for scoring,
 * and toggles the word's favorite state. load must run first because initData, initView and every
 * listener read nowword. onCreateView caches view references from the binding, and the binding
 * becoming null in onDestroyView is the signal that asynchronous callbacks check before touching
 * views. A recording flows from the record button through the permission request, WavRecorder,
 * PCM-to-WAV conversion, local playback and stt, and ends in sttHandler, which updates the word's
 * star level and redraws the stars. The two pronunciation players are static, so every instance of
 * this fragment shares them.
 */
package com.nordetor.dmgzyy.functions.cidian;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gallerio.FragmentWordDictReadBinding;

import app.resources3.DrawableIds;
import app.resources3.DrawableIds2;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.word.AudioTimeLabelUpdater;
import com.nordetor.dmgzyy.functions.word.Word;
import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.util.WavRecorder;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.ToastUtil;
import com.nordetor.dmgzyy.view.fragment.BaseFragment;

import statusbar.StatusBarUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class WordDictReadFragment extends BaseFragment {
    /**
     * Player for the first pronunciation; static, so it is shared by every instance of this
     * fragment. play0 creates it lazily and reuses it afterwards, and onDestroy of any instance
     * releases it and sets it back to null.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Player for the second pronunciation, handled by play1 the same way mediaPlayer is handled by
     * play0.
     */
    private static MediaPlayer mediaPlayer2;
    private FragmentWordDictReadBinding binding;
    private LinearLayout left_ll;
    private LinearLayout right_ll;
    private ImageView sc_iv;
    /**
     * Word on screen, set by load; initData, initView, refreshStar, the handlers and the listeners
     * all dereference it without a null check.
     */
    private Word nowword;
    private TextView title_tv;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private ImageView stiv1;
    private ImageView stiv2;
    private ImageView stiv3;
    private ImageView audio_iv_1;
    private ImageView audio_iv_2;

    private TextView mRecordingTime;
    /**
     * Path of the WAV made by the last recording, "<base>.wav"; the play button replays whatever
     * this holds.
     */
    private String audio_path;
    private ImageView record_ib;
    private ImageView play_ib;
    private WavRecorder m_wavRecorder;
    private TextView textView;
    private TextView score_tv;

    private AudioTimeLabelUpdater mAudioTimeLabelUpdater;
    /**
     * Whole seconds counted by the recording timer; each tick shows the current value and then
     * adds one, and resetRecording sets it back to 0.
     */
    private int mRecordTimeInterval;
    /**
     * Kept by load, which reads the current word from it by index.
     */
    private List<Word> wordArrayList;

    /**
     * This and the other static getters and setters below only read or write a private field or
     * forward to a private method, so the anonymous listeners can reach them; they add no logic.
     */
    public static void setRecordTimeInterval(WordDictReadFragment wordDictReadFragment, int i) {
        wordDictReadFragment.mRecordTimeInterval = i;
    }

    public static ImageView getScIv(WordDictReadFragment wordDictReadFragment) {
        return wordDictReadFragment.sc_iv;
    }

    public static WavRecorder getWavRecorder(WordDictReadFragment wordDictReadFragment) {
        return wordDictReadFragment.m_wavRecorder;
    }

    public static ImageView getPlayIb(WordDictReadFragment wordDictReadFragment) {
        return wordDictReadFragment.play_ib;
    }

    public static TextView getRecordingTime(WordDictReadFragment wordDictReadFragment) {
        return wordDictReadFragment.mRecordingTime;
    }

    public static int getRecordTimeInterval(WordDictReadFragment wordDictReadFragment) {
        return wordDictReadFragment.mRecordTimeInterval;
    }

    public static Word getNowword(WordDictReadFragment wordDictReadFragment) {
        return wordDictReadFragment.nowword;
    }

    public static AudioTimeLabelUpdater getAudioTimeLabelUpdater(WordDictReadFragment wordDictReadFragment) {
        return wordDictReadFragment.mAudioTimeLabelUpdater;
    }

    public static String getAudioPath(WordDictReadFragment wordDictReadFragment) {
        return wordDictReadFragment.audio_path;
    }

    /**
     * Plays a file on a new MediaPlayer each call, preparing it synchronously before start. The
     * player releases itself when playback completes, or at once if any step throws, so nothing
     * here keeps a reference to it.
     */
    private void play(String str) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(str);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    play_ib.setImageResource(DrawableIds.ic_pause);
                }
            });
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Release happens before the binding check so the player is freed even when
                    // the view is already gone.
                    mediaPlayer.release();
                    if (binding == null) {
                        return;
                    }
                    play_ib.setImageResource(DrawableIds.ic_play);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    /**
     * Returns recording state to idle: stops the tick timer, releases the recorder, zeroes the
     * seconds count and resets the "00:00" label and the record icon. It runs before each new
     * recording, after each completed one, and when the page is hidden. It writes to views, so it
     * needs onCreateView to have run.
     */
    private void resetRecording() {
        if (mAudioTimeLabelUpdater != null) {
            mAudioTimeLabelUpdater.stop();
            mAudioTimeLabelUpdater = null;
        }
        if (m_wavRecorder != null) {
            m_wavRecorder.release();
            m_wavRecorder = null;
        }
        mRecordTimeInterval = 0;
        mRecordingTime.setText("00:00");
        record_ib.setImageResource(DrawableIds.ic_record);
    }

    public static void setAudioTimeLabelUpdater(WordDictReadFragment wordDictReadFragment, AudioTimeLabelUpdater audioTimeLabelUpdater) {
        wordDictReadFragment.mAudioTimeLabelUpdater = audioTimeLabelUpdater;
    }

    public static void setAudioPath(WordDictReadFragment wordDictReadFragment, String str) {
        wordDictReadFragment.audio_path = str;
    }

    public static void playAudio(WordDictReadFragment wordDictReadFragment, String str) {
        wordDictReadFragment.play(str);
    }

    public static void resetFragmentRecording(WordDictReadFragment wordDictReadFragment) {
        wordDictReadFragment.resetRecording();
    }

    public static ImageView getAudioIv1(WordDictReadFragment wordDictReadFragment) {
        return wordDictReadFragment.audio_iv_1;
    }

    public static ImageView getAudioIv2(WordDictReadFragment wordDictReadFragment) {
        return wordDictReadFragment.audio_iv_2;
    }

    public static FragmentWordDictReadBinding getBinding(WordDictReadFragment wordDictReadFragment) {
        return wordDictReadFragment.binding;
    }

    public static void setWavRecorder(WordDictReadFragment wordDictReadFragment, WavRecorder wavRecorder) {
        wordDictReadFragment.m_wavRecorder = wavRecorder;
    }

    public static TextView getScoreTv(WordDictReadFragment wordDictReadFragment) {
        return wordDictReadFragment.score_tv;
    }

    public static ImageView getRecordIb(WordDictReadFragment wordDictReadFragment) {
        return wordDictReadFragment.record_ib;
    }

    public static TextView getTextView(WordDictReadFragment wordDictReadFragment) {
        return wordDictReadFragment.textView;
    }


    /**
     * Receives the scoring reply on the main thread. It dismisses the wait dialog from stt first,
     * whatever the result, so the dialog also closes on an error reply.
     */
    Handler sttHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            if (msg.what == AsyncHttpPost.HTTP_FUNC_STT) {
                JSONArray ja = (JSONArray)msg.obj;
                // The score is the first element of the JSONArray as a string; a missing element
                // gives "-1", which falls below every band and leaves the stars unchanged.
                float a = Float.parseFloat(ja.optString(0, "-1"));
                // Truncation decides the band: 79.9 becomes 79 and earns two stars, not three.
                int score = (int)Math.floor(a);
                score_tv.setText(String.format(Locale.getDefault(), "得分：%d", score));
                // 80 or more sets level 3 outright; 60 to 79 raises the level to at least 2 and 30
                // to 59 to at least 1, so a lower score never takes a star away. For example,
                // level 2 with a score of 45 stays at 2.
                if (score >= 80) {
                    nowword.setItask2(3);
                } else if (score >= 60) {
                    if (nowword.getItask2() < 2)
                        nowword.setItask2(2);
                } else if (score >= 30) {
                    if (nowword.getItask2() < 1)
                        nowword.setItask2(1);
                }
                refreshStar();
            } else {
                ToastUtil.show("语音评分出错。");
            }
            // The play button is shown again on success and on error, so the recording can always
            // be replayed.
            play_ib.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Fills in the word's texts. The Chinese line is set only when non-null, so it otherwise keeps
     * the layout's text. TextUtils.isEmpty counts null as empty, so a pronunciation icon is hidden
     * when its file name is null or "".
     */
    @Override
    public void initData() {
        this.tv1.setText(this.nowword.getEn());
        this.tv2.setText(this.nowword.getPhonetic());
        if (this.nowword.getZh() != null) {
            this.tv3.setText(this.nowword.getZh());
        }
        if (TextUtils.isEmpty(this.nowword.getAudio_0())){
            audio_iv_1.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(this.nowword.getAudio_1())){
            audio_iv_2.setVisibility(View.GONE);
        }
    }

    /**
     * The favorite star is set only if the toolbar views exist, and it is filled only when
     * is_favorite is exactly "1"; any other value, null included, shows the outline.
     */
    @Override
    public void initView(){
        if (right_ll != null && sc_iv != null){
            right_ll.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(nowword.getIs_favorite()) && nowword.getIs_favorite().equals("1")) {
                sc_iv.setImageResource(DrawableIds2.ic_star_filled);
            }else
                sc_iv.setImageResource(DrawableIds2.ic_star_outline);
        }
        title_tv.setText("单词发音(右滑翻页)");
        // refreshStar only fills stars, so the three star icons start from whatever the layout
        // shows.
        refreshStar();
    }

    /**
     * parseInt is an index into arrayList, and List.get throws for an index out of range. Call
     * this before the view-setup methods, since they read nowword.
     */
    public void load(List<Word> arrayList, int parseInt) {
        this.wordArrayList = arrayList;
        this.nowword = this.wordArrayList.get(parseInt);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is not attached to container here because the fragment machinery attaches the
        // returned view itself.
        binding = FragmentWordDictReadBinding.inflate(inflater, container, false);
        this.title_tv = binding.toolbar.title_tv;
        this.tv1 = binding.tv1;
        this.tv2 = binding.tv2;
        this.tv3 = binding.tv3;
        this.stiv1 = binding.stiv1;
        this.stiv2 = binding.stiv2;
        this.stiv3 = binding.stiv3;
        this.audio_iv_1 = binding.audioIv1;
        this.audio_iv_2 = binding.audioIv2;
        this.mRecordingTime = binding.mRecordingTime;
        this.record_ib = binding.recordIb;
        this.play_ib = binding.playIb;
        this.textView = binding.textView;
        this.score_tv = binding.scoreTv;
        this.left_ll = binding.toolbar.leftLl;
        this.right_ll = binding.toolbar.rightLl;
        this.sc_iv = binding.toolbar.scIv;

        return binding.getRoot();
    }

    /**
     * Stops the timer and releases both static players and the recorder. Setting the statics back
     * to null makes the next play0 or play1, in any instance, build a new player instead of
     * reusing a released one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAudioTimeLabelUpdater != null) {
            mAudioTimeLabelUpdater.stop();
            mAudioTimeLabelUpdater = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
            mediaPlayer2 = null;
        }
        if (m_wavRecorder != null) {
            m_wavRecorder.release();
            m_wavRecorder = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null binding marks the view as destroyed; completion and timer callbacks check it
        // before changing views.
        binding = null;
    }

    /**
     * Plays the first pronunciation. On the first call it creates the shared player on the music
     * stream and prepares it asynchronously; later calls reset and reuse it. The source is the
     * cached file AUDIO_DIR + userId + "_" + audio_0 when it exists, for example "42_a.mp3" for
     * user 42. Otherwise it is a proxy URL built from audio0url with "&filename=" and the file
     * name appended. Playback starts, and the icon switches to playing, only in onPrepared.
     */
    public void play0() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                String path = MyApplication.AUDIO_DIR + myuser.userId +"_"+ this.nowword.getAudio_0();
                if (!new File(path).exists()){
                    path = MyApplication.getProxy().getProxyUrl(nowword.audio0url + "&filename="+this.nowword.getAudio_0());
                }
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        audio_iv_1.setImageResource(DrawableIds.ic_sound_playing);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (binding == null)
                            return;
                        audio_iv_1.setImageResource(DrawableIds.ic_sound);
                    }
                });
                // Returning here keeps the reuse path below from resetting and preparing the
                // player it just created.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        // reset() returns the shared player to idle so it can accept a new data source, stopping
        // anything it was playing. A failed setDataSource is logged and nothing is prepared.
        mediaPlayer.reset();
        try {
            String path = MyApplication.AUDIO_DIR + myuser.userId +"_"+ this.nowword.getAudio_0();
            if (!new File(path).exists()){
                path = MyApplication.getProxy().getProxyUrl(nowword.audio0url + "&filename="+this.nowword.getAudio_0());
            }
            mediaPlayer.setDataSource(path);
        } catch (IOException e2) {
            e2.printStackTrace();
            return;
        }
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                audio_iv_1.setImageResource(DrawableIds.ic_sound_playing);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (binding == null)
                    return;
                audio_iv_1.setImageResource(DrawableIds.ic_sound);
            }
        });
    }

    /**
     * Same flow as play0 for the second pronunciation, using mediaPlayer2, audio_1, audio1url and
     * the "_2" icons.
     */
    public void play1() {
        if (mediaPlayer2 == null) {
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                String path = MyApplication.AUDIO_DIR + myuser.userId +"_"+ this.nowword.getAudio_1();
                if (!new File(path).exists()){
                    path = MyApplication.getProxy().getProxyUrl(nowword.audio1url + "&filename="+this.nowword.getAudio_1());
                }
                mediaPlayer2.setDataSource(path);
                mediaPlayer2.prepareAsync();
                mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer2) {
                        mediaPlayer2.start();
                        audio_iv_2.setImageResource(DrawableIds.ic_sound_playing_2);
                    }
                });
                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer2) {
                        if (binding == null)
                            return;
                        audio_iv_2.setImageResource(DrawableIds.ic_sound_2);
                    }
                });
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        // Back to the idle state so the reused player can take the new data source.
        mediaPlayer2.reset();
        try {
            String path = MyApplication.AUDIO_DIR + myuser.userId +"_"+ this.nowword.getAudio_1();
            if (!new File(path).exists()){
                path = MyApplication.getProxy().getProxyUrl(nowword.audio1url + "&filename="+this.nowword.getAudio_1());
            }
            mediaPlayer2.setDataSource(path);
        } catch (IOException e2) {
            e2.printStackTrace();
            return;
        }
        mediaPlayer2.prepareAsync();
        mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer2) {
                mediaPlayer2.start();
                audio_iv_2.setImageResource(DrawableIds.ic_sound_playing_2);
            }
        });
        mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer2) {
                if (binding == null)
                    return;
                audio_iv_2.setImageResource(DrawableIds.ic_sound_2);
            }
        });
    }
    /**
     * Fills one, two or three star icons for itask2 values 1, 2 and 3. Any other value, 0 for
     * example, changes nothing, and no case switches a star back to empty.
     */
    public void refreshStar(){
        //星星
        switch (nowword.getItask2()){
            case 1:
                stiv1.setImageResource(DrawableIds.ic_star);
                break;
            case 2:
                stiv1.setImageResource(DrawableIds.ic_star);
                stiv2.setImageResource(DrawableIds.ic_star);
                break;
            case 3:
                stiv1.setImageResource(DrawableIds.ic_star);
                stiv2.setImageResource(DrawableIds.ic_star);
                stiv3.setImageResource(DrawableIds.ic_star);
                break;
        }
    }

    /**
     * Wires the two pronunciation icons, record and play, back and favorite.
     */
    @Override
    public void setListener() {
        this.audio_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WordDictReadFragment.this.play0();
            }
        });
        this.audio_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WordDictReadFragment.this.play1();
            }
        });
        // Asks for RECORD_AUDIO with request code 1. The callback acts only on code 1 and a first
        // result of 0, which is PackageManager.PERMISSION_GRANTED; otherwise it shows a toast.
        // With permission, a tap stops a running recording or else starts a new one.
        this.record_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity mAct = (BaseActivity) getActivity();
                if (mAct != null) {
                    mAct.requestPermission(1, new BaseActivity.PermissionCallback() {
                        @Override
                        public void permissionResult(int request_code, int[] grantresults) {
                            if (request_code == 1) {
                                if (grantresults.length > 0 && grantresults[0] == 0) {
                                    if (WordDictReadFragment.this.getContext() != null) {
                                        // A tap while the recorder reports STATUS_START sets the
                                        // label to "Stop" and stops the timer and the recorder.
                                        if (WordDictReadFragment.this.m_wavRecorder != null && WordDictReadFragment.this.m_wavRecorder.getState() == WavRecorder.RecorderState.STATUS_START) {
                                            WordDictReadFragment.this.textView.setText("Stop");
                                            WordDictReadFragment.getAudioTimeLabelUpdater(WordDictReadFragment.this).stop();
                                            WordDictReadFragment.this.m_wavRecorder.stop();
                                        } else {
                                            // Starts a new recording: clears any earlier recorder
                                            // and timer, hides the play button until scoring and
                                            // shows the recording label and the score placeholder.
                                            // The base path is filesDir/wtrecorder/ plus the
                                            // current time in milliseconds.
                                            WordDictReadFragment.resetFragmentRecording(WordDictReadFragment.this);
                                            WordDictReadFragment.setWavRecorder(WordDictReadFragment.this, WavRecorder.newInstance());
                                            WordDictReadFragment.this.play_ib.setVisibility(View.GONE);
                                            WordDictReadFragment.getTextView(WordDictReadFragment.this).setText("Recording");
                                            WordDictReadFragment.getScoreTv(WordDictReadFragment.this).setText("得分？");
                                            String current_time = String.valueOf(new Date().getTime());
                                            String dirFile = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/wtrecorder/";
                                            File file = new File(dirFile);
                                            if (!file.exists()) {
                                                file.mkdirs();
                                            }
                                            // 文件路径
                                            String pathFileString = file.getAbsolutePath() + "/" + current_time;
                                            // When the recorder finishes, the callback expects
                                            // "<base>_out.pcm", converts it to "<base>.wav" and
                                            // then does the view work through runOnUiThread, so
                                            // that work runs on the main thread whichever thread
                                            // calls this. Nothing happens if the view is already
                                            // gone.
                                            WordDictReadFragment.this.m_wavRecorder.startRecording(WordDictReadFragment.this.getContext(), pathFileString, new WavRecorder.RecordCompleteListener() {
                                                @Override
                                                public void onCompletefile() {
                                                    if (WordDictReadFragment.getBinding(WordDictReadFragment.this) != null) {
                                                        String pcmFileString = pathFileString + "_out.pcm";
                                                        String wavfilename = pathFileString + ".wav";
                                                        // audio_path is set before the conversion, so the
                                                        // play button points at the new file even if
                                                        // conversion fails; the UI step checks that the WAV
                                                        // exists before playing and scoring it.
                                                        WordDictReadFragment.setAudioPath(WordDictReadFragment.this, wavfilename);
                                                        AppUtils.pcmToWav(pcmFileString, wavfilename, true);
                                                        Activity activity = WordDictReadFragment.this.getActivity();
                                                        if (activity != null) activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                File wavfile = new File(wavfilename);
                                                                if (wavfile.exists()) {
                                                                    WordDictReadFragment.playAudio(WordDictReadFragment.this, WordDictReadFragment.getAudioPath(WordDictReadFragment.this));
                                                                    stt(wavfile, getNowword(WordDictReadFragment.this).getEn());
                                                                }
                                                                // The reset runs whether or not the WAV exists,
                                                                // releasing the finished recorder and clearing the
                                                                // timer.
                                                                WordDictReadFragment.resetFragmentRecording(WordDictReadFragment.this);
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                            WordDictReadFragment.this.m_wavRecorder.setAudioDataListener(null);
                                            WordDictReadFragment.getRecordIb(WordDictReadFragment.this).setImageResource(DrawableIds.ic_pause);
                                            // A timer ticking every 1000 ms. Each tick shows the
                                            // count as mm:ss and then adds one; for example, 65
                                            // shows "01:05". On the tick that shows 00:05, a
                                            // recorder still in STATUS_START is stopped, which
                                            // caps a recording at about five seconds. An
                                            // IllegalStateException from stopping is logged and
                                            // ignored.
                                            WordDictReadFragment.setAudioTimeLabelUpdater(WordDictReadFragment.this, new AudioTimeLabelUpdater(1000L, new AudioTimeLabelUpdater.TickListener() {
                                                @Override
                                                public void execute() {
                                                    if (WordDictReadFragment.getBinding(WordDictReadFragment.this) != null) {
                                                        int recordTimeInterval = WordDictReadFragment.getRecordTimeInterval(WordDictReadFragment.this);
                                                        int minutes = recordTimeInterval / 60;
                                                        int secondsPassed = recordTimeInterval % 60;
                                                        String str = minutes < 10 ? "0" + minutes : "" + minutes;
                                                        String str2 = secondsPassed < 10 ? "0" + secondsPassed : "" + secondsPassed;
                                                        WordDictReadFragment.getRecordingTime(WordDictReadFragment.this).setText(str + ":" + str2);
                                                        WordDictReadFragment.setRecordTimeInterval(WordDictReadFragment.this, WordDictReadFragment.getRecordTimeInterval(WordDictReadFragment.this) + 1);
                                                        if (recordTimeInterval == 5 && WordDictReadFragment.this.getContext() != null && WordDictReadFragment.getWavRecorder(WordDictReadFragment.this) != null) {
                                                            try {
                                                                if (WordDictReadFragment.getWavRecorder(WordDictReadFragment.this).getState() == WavRecorder.RecorderState.STATUS_START) {
                                                                    WordDictReadFragment.this.textView.setText("Stop");
                                                                    WordDictReadFragment.getTextView(WordDictReadFragment.this).setText("Stop");
                                                                    WordDictReadFragment.getAudioTimeLabelUpdater(WordDictReadFragment.this).stop();
                                                                    WordDictReadFragment.this.m_wavRecorder.stop();
                                                                }
                                                            } catch (IllegalStateException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }
                                            }));
                                        }
                                    }
                                } else {
                                    Toast.makeText(mAct, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }, "android.permission.RECORD_AUDIO");
                }
            }
        });
        // Replays the last recording through play, which catches and logs any failure, including
        // when no recording has been made yet.
        play_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WordDictReadFragment.playAudio(WordDictReadFragment.this, WordDictReadFragment.getAudioPath(WordDictReadFragment.this));
            }
        });
        // The back area closes the hosting activity.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // Nothing happens when is_favorite is null. For "1", a removal request is sent with the
        // word's wordbook_id and -1. For anything else, an add request is sent with word_id and
        // unit_id parsed as an int, which throws NumberFormatException for a non-numeric unit_id.
        // Both calls are addfavorite, so whether a reply counts as an add or a removal depends
        // only on which handler receives it. The local flag and icon change only when that reply
        // arrives.
        this.right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getNowword(WordDictReadFragment.this).getIs_favorite() != null) {
                    if (getNowword(WordDictReadFragment.this).getIs_favorite().equals("1")) {
                        AsyncHttpPost.getInstance(removefavHandler).addfavorite(myuser.userId, getNowword(WordDictReadFragment.this).getWordbook_id(), 1, -1);
                    } else {
                        AsyncHttpPost.getInstance(favHandler).addfavorite(myuser.userId, getNowword(WordDictReadFragment.this).getWord_id(), 1, Integer.parseInt(getNowword(WordDictReadFragment.this).getUnit_id()));
                    }
                }
            }
        });
    }

    /**
     * On a reply of type HTTP_FUNC_ADDFAVORITE, marks the word as a favorite and fills the toolbar
     * star; replies of any other type are ignored.
     */
    Handler favHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg==null) return;
            if(msg.what == AsyncHttpPost.HTTP_FUNC_ADDFAVORITE){
                //回调告知当前item 已收藏
                getNowword(WordDictReadFragment.this).setIs_favorite("1");
                getScIv(WordDictReadFragment.this).setImageResource(DrawableIds2.ic_star_filled);
                ToastUtil.show("已添加单词本！");
            }
        }
    };
    /**
     * On the same reply type, clears the favorite flag to "0" and shows the outline star; replies
     * of any other type are ignored.
     */
    Handler removefavHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg==null)
                return;

            if(msg.what == AsyncHttpPost.HTTP_FUNC_ADDFAVORITE){
                getNowword(WordDictReadFragment.this).setIs_favorite("0");
                getScIv(WordDictReadFragment.this).setImageResource(DrawableIds2.ic_star_outline);
                ToastUtil.show("已取消单词本！");
            }
        }
    };

    /**
     * When this page becomes visible, the toolbar favorite icon is redrawn from the word's current
     * flag. When it is hidden while a timer exists, the recording is abandoned through
     * resetRecording, which releases the recorder without the completion path running here. The
     * null checks cover calls made before onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (this.right_ll != null && this.sc_iv != null) {
                this.right_ll.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(nowword.getIs_favorite()) && nowword.getIs_favorite().equals("1")) {
                    sc_iv.setImageResource(DrawableIds2.ic_star_filled);
                }else
                    sc_iv.setImageResource(DrawableIds2.ic_star_outline);
            }
        }else {
            if (mAudioTimeLabelUpdater != null) {
                textView.setText("Stop");
                record_ib.setImageResource(DrawableIds.ic_record);
                mAudioTimeLabelUpdater.stop();
                resetRecording();
            }
        }
    }

    /**
     * Applies the status bar view from the toolbar binding, so this needs the view to exist.
     */
    @Override
    public void setImmersionBar(){
        super.setImmersionBar();
        if(getActivity()!=null)
            StatusBarUtil.applyStatusBarView(getActivity(), binding.toolbar.statusBar);
    }

    /**
     * Shows a cancelable "scoring" wait dialog in the inherited dialog field, which sttHandler
     * dismisses, and posts the file with the English word and the "pcm" format string. The reply
     * arrives in sttHandler. The play button is shown again right away, so replay is possible
     * while the score is pending.
     */
    public void stt(File file, String en) {
        dialog = this.showWaitDialog("评分中...", true, null);
        AsyncHttpPost.getInstance(sttHandler).audioscore(file, en, "pcm");
        play_ib.setVisibility(View.VISIBLE);
    }
}
