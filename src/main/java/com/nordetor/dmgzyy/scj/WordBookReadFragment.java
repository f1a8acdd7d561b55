/*
 * Runs one pronunciation-practice page for a single word from a list: it shows the word, plays two
 * reference recordings through a streaming proxy, records the learner's attempt and sends it off
 * for scoring. load picks the current word and has to run before initView and initData, which both
 * read it. A record press asks for the microphone permission, then either starts an AMR recorder
 * with a once-per-second timer or, if one is already recording, stops it. Stopping, by press or
 * automatically, plays the clip back, posts it for scoring and clears the recorder state. The
 * score arrives on sttHandler, which raises the word's star level and redraws the stars.
 */
package com.nordetor.dmgzyy.scj;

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

@ContentView(R.layout.fragment_word_read)
public class WordBookReadFragment extends BaseFragment {


    @ViewInject(R.id.textView)
    private TextView textView;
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
    @ViewInject(R.id.title_tv)
    TextView title_tv;

    @ViewInject(R.id.stiv1)
    ImageView stiv1;
    @ViewInject(R.id.stiv2)
    ImageView stiv2;
    @ViewInject(R.id.stiv3)
    ImageView stiv3;

    /**
     * Set only by load; the title in initView uses its size as the total count.
     */
    List<Word> wordArrayList;
    /**
     * Position of nowword inside wordArrayList, zero-based.
     */
    private int _index;
    /**
     * The word every view, player and scoring call on this page works with.
     */
    private Word nowword;

    @ViewInject(R.id.recordingTime)
    private TextView mRecordingTime;
    @ViewInject(R.id.record_ib)
    private ImageView record_ib;
    @ViewInject(R.id.play_ib)
    private ImageView play_ib;
    @ViewInject(R.id.score_tv)
    private TextView score_tv;

    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.right_ll)
    private LinearLayout right_ll;

    /**
     * Whole seconds of recording shown so far; the timer callback reads it, then increments it,
     * and resetRecording puts it back to 0.
     */
    private int mRecordTimeInterval;
    private EasyTimer mAudioTimeLabelUpdater;
    /**
     * Path of the last finished recording, kept so play_ib can replay it after the recorder has
     * been cleared.
     */
    private String audio_path;
    private String record_path;

    /**
     * Non-null only from the start of a recording until resetRecording; the record button uses
     * null versus non-null to decide between starting and stopping.
     */
    private AMRAudioRecorder mRecorder;

    /**
     * Static, so one player is shared by every instance of this fragment; any instance's onDestroy
     * releases it and sets it to null, and the next play0 builds a fresh one.
     */
    private static MediaPlayer mediaPlayer = null;
    private static MediaPlayer mediaPlayer2 = null;
    /**
     * Passed to requestPermission; the permission callback checks the literal 1 against it.
     */
    private static final int GET_RECODE_AUDIO = 1;
    private static final String[] PERMISSION_AUDIO = {
            Manifest.permission.RECORD_AUDIO
    };

    @Override
    protected void initData() {
        // Reads nowword, which is null until load has run.
        tv1.setText(nowword.getEn());
        tv2.setText(nowword.getPhonetic());

        // The Chinese meaning is optional; when it is null, tv3 keeps whatever the layout gave it.
        if (nowword.getZh() != null) {
            tv3.setText(nowword.getZh());
        }
        // A reference recording with an empty file name gets no play icon, so play0 or play1 is
        // never reached for it from the UI.
        if (TextUtils.isEmpty(nowword.getAudio_0()))
            audio_iv_1.setVisibility(View.GONE);
        if (TextUtils.isEmpty(nowword.getAudio_1()))
            audio_iv_2.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        right_ll.setVisibility(View.GONE);
        // Shows the position as one-based, for example _index 0 in a list of 20 gives "单词发音 1/20".
        title_tv.setText(String.format(Locale.getDefault(), "单词发音 %d/%d", _index + 1, wordArrayList.size()));
        // Lights the stars already earned before any new score comes in.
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
                final BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null) {
                    // Recording only starts or stops inside the permission callback, so a denied
                    // permission leaves the recorder state unchanged.
                    activity.requestPermission(GET_RECODE_AUDIO, new BaseActivity.AndroidBasePermissionListener() {
                        @Override
                        public void permissionResult(int requestCode, int[] grantResult) {
                            if (requestCode == 1) {
                                if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                                    // A null recorder means this press starts a new take;
                                    // otherwise the else-if branch treats the press as a stop.
                                    if (mRecorder == null) {
                                        play_ib.setVisibility(View.GONE);
                                        textView.setText("Recording");
                                        score_tv.setText("得分？");
                                        // Milliseconds since the epoch give each take its own file
                                        // name, such as 1700000000000.amr.
                                        record_path = new Date().getTime() + ".amr";
                                        // Clears any leftover timer and recorder and zeroes the
                                        // counter before the new ones are created.
                                        resetRecording();
                                        // Recordings live in a wtrecorder folder under the app's
                                        // private files directory; mkdirs creates it on first use.
                                        final String dirPath = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/wtrecorder/";
                                        File dirPathFile = new File(dirPath);
                                        if (!dirPathFile.exists()) {
                                            dirPathFile.mkdirs();
                                        }
                                        mRecorder = new AMRAudioRecorder(dirPath, record_path);
                                        mRecorder.start();
                                        record_ib.setImageResource(R.mipmap.icon_play);
                                        // Fires once per 1000 ms to update the elapsed-time label
                                        // and to enforce the automatic stop.
                                        mAudioTimeLabelUpdater = new EasyTimer(1000, new EasyTimer.CallBack() {
                                            @Override
                                            public void execute() {
                                                // The value is taken before the increment, so the
                                                // label shows 00:00, 00:01 and so on; for example a
                                                // counter of 75 gives 75/60 = 1 and 75%60 = 15,
                                                // shown as "01:15".
                                                final int elapsed = mRecordTimeInterval;
                                                final int h = elapsed / 60;
                                                final int s = elapsed % 60;
                                                String hs = h < 10 ? "0" + h : "" + h;
                                                String ss = s < 10 ? "0" + s : "" + s;
                                                mRecordingTime.setText(hs + ":" + ss);
                                                mRecordTimeInterval++;
                                                // stop automatically after three seconds of recording
                                                if (elapsed == 3) {
                                                    // The check keeps a recorder that was already
                                                    // stopped from being stopped and scored twice.
                                                    if (mRecorder.isRecording()) {
                                                        textView.setText("Stop");
                                                        record_ib.setImageResource(R.mipmap.role_record0);
                                                        mAudioTimeLabelUpdater.stop();
                                                        mRecorder.stop();
                                                        // The path has to be read before resetRecording sets
                                                        // mRecorder to null.
                                                        audio_path = mRecorder.getAudioFilePath();
                                                        play(audio_path);
                                                        File audio = new File(audio_path);
                                                        // Scores the take against the English spelling of
                                                        // the word.
                                                        stt(audio, nowword.getEn());
                                                        resetRecording();
                                                    }
                                                }
                                            }
                                        });
                                    } else if (mRecorder.isRecording()) {
                                        // Same stop sequence as the automatic one: stop the timer
                                        // and recorder, play the take back, send it for scoring,
                                        // then reset.
                                        textView.setText("Stop");
                                        record_ib.setImageResource(R.mipmap.role_record0);
                                        mAudioTimeLabelUpdater.stop();
                                        mRecorder.stop();
                                        audio_path = mRecorder.getAudioFilePath();
                                        play(audio_path);
                                        File audio = new File(audio_path);
                                        stt(audio, nowword.getEn());
                                        resetRecording();
                                    }
                                } else {
                                    Toast.makeText(activity, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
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
                // Replays the last finished take; audio_path stays unset until the first recording
                // ends.
                play(audio_path);
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area closes the whole host activity, not just this page.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * The shared player is created on the first call and reset and reused after that; both
     * branches stream the male-voice recording through the app's proxy URL, start it once async
     * preparation completes, and swap the icon to the animated one during playback.
     */
    public void play0() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                // The proxy receives the word's base audio URL with its file name appended as a
                // filename query parameter.
                String proxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio0url + "&filename=" + nowword.getAudio_0());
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
            // reset returns the reused player to its idle state, which setDataSource needs before
            // it can accept a new source.
            mediaPlayer.reset();
            try {
                String proxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio0url + "&filename=" + nowword.getAudio_0());
                mediaPlayer.setDataSource(proxyUrl);
            } catch (IOException e) {
                e.printStackTrace();
                // Returns without preparing, because a player without a data source cannot be
                // prepared.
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
     * Idempotent: stops and drops the timer and recorder only when present, then restores the
     * 00:00 label and the idle record icon.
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

    /**
     * Plays a local file with a new player on every call; prepare blocks until the file is ready,
     * and the player is released when playback finishes or when any step throws.
     */
    private void play(String path) {

        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    play_ib.setImageResource(R.mipmap.icon_play);
                }
            });
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Puts play_ib back to its idle icon once the take has been heard.
                    play_ib.setImageResource(R.mipmap.role_hf0);
                    mp.release();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }


    /**
     * Bound to the main looper, so the views can be updated directly from the scoring response.
     */
    Handler sttHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The wait dialog opened by stt is closed on both the success and the error path.
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            // what 129 is the success case, and msg.obj then holds a JSONArray whose first element
            // is the score as text.
            if (msg.what==129) {
                JSONArray js = (JSONArray) msg.obj;
                // A missing first element falls back to "-1", and the score is rounded down:
                // "87.6" gives 87 and "-1" gives -1, which falls below every band.
                int score = (int) Math.floor(Float.parseFloat(js.optString(0, "-1")));
                score_tv.setText(String.format(Locale.getDefault(), "得分：%d", score));
                // Score bands map to star levels: 80 or more sets 3, 60 to 79 raises the level to
                // at least 2, and 30 to 59 raises it to at least 1; a lower score never lowers a
                // level, so 65 on a word at level 3 keeps it at 3.
                if (score >= 80) {
                    nowword.setItask2(3);
                } else if (score >= 60) {
                    if (nowword.getItask2() < 2) {
                        nowword.setItask2(2);
                    }
                } else if (score >= 30) {
                    if (nowword.getItask2() < 1) {
                        nowword.setItask2(1);
                    }
                }
                refreshStar();
            }else {
                ToastMaker.showShortToast("语音评分出错。");
            }
            // The replay button reappears whatever the outcome, since it was hidden when recording
            // started.
            play_ib.setVisibility(View.VISIBLE);
        }
    };

    public void stt(File audioFile, String enword) {
        dialog = showWaitDialog("评分中...", true, null);
        // The request runs asynchronously, and its result comes back as a Message on sttHandler.
        AsyncHttpPost.getInstance(sttHandler).audioscore(audioFile, enword);
        play_ib.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of play0 for the second, female-voice recording, using its own shared player and
     * audio_iv_2.
     */
    public void play1() {
        if (mediaPlayer2 == null) {
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                String proxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio1url + "&filename=" + nowword.getAudio_1());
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
                String proxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio1url + "&filename=" + nowword.getAudio_1());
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
        // Stops any recording in progress before both shared players are released.
        resetRecording();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Setting the field to null makes the next play0, from any instance, create a new
            // player rather than touch a released one.
            mediaPlayer = null;
        }
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
            mediaPlayer2 = null;
        }
        super.onDestroy();
    }

    @Override
    public void initImmersionBar() {
        // Configures the status bar through ImmersionBar with colour transformation and keyboard
        // handling both turned off.
        ImmersionBar.with(this).statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }

    /**
     * Must be called before the views are initialised; an index outside the list makes get throw
     * here.
     */
    public void load(List<Word> wordArrayList, int z) {
        this.wordArrayList = wordArrayList;
        this._index = z;
        nowword = wordArrayList.get(_index);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs when the page stops being the visible one, for example when the user swipes to
        // another page.
        if (!getUserVisibleHint()) {
            // A recording in progress is dropped there without playback or scoring, and audio_path
            // is left as it was.
            if (mRecorder != null && mRecorder.isRecording() && mAudioTimeLabelUpdater != null) {
                textView.setText("Stop");
                record_ib.setImageResource(R.mipmap.role_record0);
                mAudioTimeLabelUpdater.stop();
                mRecorder.stop();
                resetRecording();
            }
        }
    }

    /**
     * Only turns stars on: levels 1 to 3 light that many stars, and level 0 or any other value
     * changes nothing, so stars lit earlier are never turned back off.
     */
    public void refreshStar() {
        int i = nowword.getItask2();
        if (i == 1) {
            stiv1.setImageResource(R.mipmap.star_1);
        } else if (i == 2) {
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
        } else if (i == 3) {
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
            stiv3.setImageResource(R.mipmap.star_1);
        }
    }
}
