/*
 * Presents one word from a shared list and runs a pronunciation exercise for it. The learner can
 * play two reference clips, record their own voice, hear it back, and send it to a scoring
 * service. The score is turned into zero to three stars for the word's second task, which can
 * trigger a trophy overlay, and the host activity is told that the list changed. load must run
 * before initData and initView, because both read nowword and wordArrayList. The two reference
 * players are static and shared by all instances; owner fields make sure a player is released only
 * by the instance that last used it.
 */
package com.nordetor.dmgzyy.word;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.fragment.BaseFragment;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.ToastMaker;
import com.water.amraudiorecorder.AMRAudioRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_word_read)
public class WordReadFragment extends BaseFragment
{
    /**
     * Shared by every instance of this fragment and reused across taps: it is created on the first
     * play and reset on later ones.
     */
    private static MediaPlayer mediaPlayer;
    private static MediaPlayer mediaPlayer2;
    /**
     * Records which instance last started each shared player, so that onDestroy releases a player
     * only when it is called on that same instance.
     */
    private static WordReadFragment mediaPlayerOwner;
    private static WordReadFragment mediaPlayer2Owner;
    private static String[] PERMISSION_AUDIO = {
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Request code passed to requestPermission and checked again in the callback, so results for
     * any other request code are ignored.
     */
    private static final int GET_RECODE_AUDIO = 1;
    /**
     * Ticks once a second while a recording is running; it is null outside a recording session.
     */
    private EasyTimer mAudioTimeLabelUpdater;
    /**
     * Whether this is null decides what a tap on the record button does: null starts a new
     * recording, non-null stops the current one.
     */
    private AMRAudioRecorder mRecorder;
    /**
     * Plays back the learner's local recording; it is released and recreated on every play call.
     */
    private MediaPlayer mPlayer;
    /**
     * Path of the most recently finished recording, replayed by play_ib; it stays null until a
     * first recording has been stopped.
     */
    private String audio_path;
    private String record_path;
    /**
     * Seconds elapsed in the current recording; the timer increments it and resetRecording sets it
     * back to 0.
     */
    private int mRecordTimeInterval;
    /**
     * Zero-based position of nowword in wordArrayList; the title shows it as one-based.
     */
    private int _index;
    /**
     * The word shown on this page. It is taken from the shared list and changed in place (stars,
     * favourite flag, trophy flags), so the list handed to the listener already contains those
     * changes.
     */
    private Word nowword;
    private OnReadBundleDataChangeListener onReadBundleDataChangeListener;

    @ViewInject(R.id.textView)
    private TextView textView;
    @ViewInject(R.id.record_ib)
    private ImageView record_ib;
    @ViewInject(R.id.play_ib)
    private ImageView play_ib;
    @ViewInject(R.id.recordingTime)
    private TextView mRecordingTime;
    @ViewInject(R.id.score_tv)
    private TextView score_tv;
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


    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.right_ll)
    LinearLayout right_ll;
    @ViewInject(R.id.sc_iv)
    private ImageView sc_iv;
    @ViewInject(R.id.gcjb_ll)
    private LinearLayout gcjb_ll;
    @ViewInject(R.id.mjjb_ll)
    private LinearLayout mjjb_ll;
    @ViewInject(R.id.jiangbei_rl)
    private RelativeLayout jiangbei_rl;

    /**
     * The same list object passed to load; it is returned whole to the host activity through
     * OnReadDataChanged.
     */
    List<Word> wordArrayList;

    @Override
    protected void initData()
    {
        // The host activity must implement OnReadBundleDataChangeListener; otherwise this cast
        // throws ClassCastException.
        onReadBundleDataChangeListener = (OnReadBundleDataChangeListener) getActivity();
        tv1.setText(nowword.getEn());
        tv2.setText(nowword.getPhonetic());
        // The Chinese meaning is optional; when it is null, tv3 keeps whatever text the layout
        // gives it.
        if (nowword.getZh() != null) {
            tv3.setText(nowword.getZh());
        }
        // A reference button is hidden when its clip has no file name, whether that name is null
        // or an empty string.
        if (nowword.getAudio_0() == null || nowword.getAudio_0().equals("")) {
            audio_iv_1.setVisibility(View.GONE);
        }
        if (nowword.getAudio_1() == null || nowword.getAudio_1().equals("")) {
            audio_iv_2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView()
    {
        // The views may still be null when this runs, so both are checked. The icon is filled only
        // when is_favorite is exactly "1"; null, empty, or any other value shows the outline icon.
        if (right_ll != null) {
            if (sc_iv != null) {
                right_ll.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(nowword.getIs_favorite())) {
                    if (nowword.getIs_favorite().equals("1")) {
                        sc_iv.setImageResource(R.drawable.shoucang3);
                    } else {
                        sc_iv.setImageResource(R.drawable.shoucang4);
                    }
                } else {
                    sc_iv.setImageResource(R.drawable.shoucang4);
                }
            }
        }
        // For example, _index 0 in a list of 10 words gives the title "单词发音1/10".
        title_tv.setText("单词发音" + (_index + 1) + "/" + wordArrayList.size());
        refreshStar();
    }

    /**
     * Only ever fills stars and never clears them. A count of 2, for example, fills stiv1 and
     * stiv2; a count of 0 or above 3 leaves every icon as the layout set it.
     */
    public void refreshStar() {
        int task_nums = nowword.getItask2();


        if (task_nums == 1) {
            stiv1.setImageResource(R.mipmap.star_1);
        } else if (task_nums == 2) {
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
        } else if (task_nums == 3) {
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
            stiv3.setImageResource(R.mipmap.star_1);
        }
    }

    @Override
    protected void setListener()
    {
        audio_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play0();
            }
        });
        audio_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play1();
            }
        });

        // Permission is requested on every tap, and the result callback holds both the start and
        // the stop logic.
        record_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //权限获取
                final BaseActivity mact = (BaseActivity) getActivity();
                if (mact != null) {
                    mact.requestPermission(GET_RECODE_AUDIO, new BaseActivity.AndroidBasePermissionListener() {
                        @Override
                        public void permissionResult(int grantedCode, int[] grantResults) {
                            if (grantedCode == GET_RECODE_AUDIO) {
                                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                    // No active recorder means start: hide replay, reset the
                                    // labels, then create the file and start recording.
                                    if (mRecorder == null) {
                                        play_ib.setVisibility(View.GONE);
                                        textView.setText("Recording");
                                        score_tv.setText("得分？");
                                        // The file name is the current time in milliseconds plus
                                        // .amr, so each recording gets its own file.
                                        record_path = new Date().getTime() + ".amr";
                                        // Clears any leftover timer or recorder and zeroes the
                                        // counter and label. This must come before setting the
                                        // icon below, because it sets record_ib to the idle icon
                                        // itself.
                                        resetRecording();
                                        // Recordings go into a wtrecorder folder under the app's
                                        // internal files directory, which is created if it is
                                        // missing.
                                        String path = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/wtrecorder/";
                                        File dirs = new File(path);
                                        if (!dirs.exists())
                                            dirs.mkdirs();

                                        mRecorder = new AMRAudioRecorder(path, record_path);
                                        mRecorder.start();
                                        record_ib.setImageResource(R.mipmap.icon_play);
                                        // On each tick the current count is formatted as mm:ss and
                                        // then incremented; for example, a count of 75 shows
                                        // "01:15".
                                        mAudioTimeLabelUpdater = new EasyTimer(1000, new EasyTimer.CallBack() {
                                            @Override
                                            public void execute() {
                                                int recordTimeInterval = mRecordTimeInterval;

                                                int minutes = recordTimeInterval / 60;
                                                int seconds = recordTimeInterval % 60;

                                                String strMinutes;
                                                if (minutes < 10)
                                                    strMinutes = "0" + minutes;
                                                else
                                                    strMinutes = "" + minutes;

                                                String strSeconds;
                                                if (seconds < 10)
                                                    strSeconds = "0" + seconds;
                                                else
                                                    strSeconds = "" + seconds;

                                                String timeTxt = strMinutes + ":" + strSeconds;

                                                mRecordingTime.setText(timeTxt);
                                                mRecordTimeInterval++;
                                                // recordTimeInterval holds the value from before the
                                                // increment, so recording stops automatically on the
                                                // tick whose label reads "00:03".
                                                if (recordTimeInterval == 3) {
                                                    // The isRecording check skips the auto-stop when the
                                                    // recorder is no longer recording.
                                                    if (mRecorder.isRecording()) {
                                                        textView.setText("Stop");
                                                        record_ib.setImageResource(R.mipmap.role_record0);
                                                        mAudioTimeLabelUpdater.stop();
                                                        mRecorder.stop();
                                                        // The path must be read before resetRecording,
                                                        // because resetRecording sets mRecorder to null.
                                                        audio_path = mRecorder.getAudioFilePath();

                                                        // Plays the take back straight away and uploads it
                                                        // for scoring against the English word.
                                                        // resetRecording runs last so the recorder and timer
                                                        // are still available up to this point.
                                                        play(audio_path);
                                                        File audiofile = new File(audio_path);
                                                        stt(audiofile, nowword.getEn());
                                                        resetRecording();
                                                    }
                                                }
                                            }
                                        });

                                    } else {
                                        // Manual stop from a second tap; it follows the same
                                        // sequence as the automatic stop.
                                        if (mRecorder.isRecording()) {
                                            textView.setText("Stop");
                                            record_ib.setImageResource(R.mipmap.role_record0);
                                            mAudioTimeLabelUpdater.stop();
                                            mRecorder.stop();
                                            audio_path = mRecorder.getAudioFilePath();
                                            play(audio_path);
                                            File audiofile = new File(audio_path);
                                            stt(audiofile, nowword.getEn());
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
                // play_ib is hidden while recording and shown again once scoring replies, so it
                // always replays the latest audio_path.
                play(audio_path);
            }
        });

        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while is_favorite is null. "1" sends a removal request with -1
                // as the unit; any other value sends an add request with unit_id parsed as an int,
                // which throws NumberFormatException if it is not numeric. The icon changes only
                // when the matching handler gets a success reply.
                if (nowword.getIs_favorite() != null) {
                    if (nowword.getIs_favorite().equals("1")) {
                        AsyncHttpPost.getInstance(removefavHandler).addfavorite(myuser.m_CurBookid, nowword.getWord_id(), 0, -1);

                    } else {
                        AsyncHttpPost.getInstance(favHandler).addfavorite(myuser.m_CurBookid, nowword.getWord_id(), 0, Integer.parseInt(nowword.getUnit_id()));
                    }
                }
            }
        });
    }

    /**
     * Plays the first reference clip through the shared static player: the first call creates it,
     * later calls reset it and give it a new source.
     */
    public void play0() {
        mediaPlayerOwner = this;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                // The clip URL is audio0url plus a filename parameter, passed through the
                // application proxy's getProxyUrl before playback.
                String proxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio0url + "&filename=" + nowword.getAudio_0());
                mediaPlayer.setDataSource(proxyUrl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Starts playback once asynchronous preparation finishes and switches to
                        // the animated icon; completion switches back to the static one.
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
            // reset returns the player to its idle state so that setDataSource is allowed again,
            // and stops any clip already playing, including one started by another instance.
            mediaPlayer.reset();
            try {
                String proxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio0url + "&filename=" + nowword.getAudio_0());
                mediaPlayer.setDataSource(proxyUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.prepareAsync();
            // The listeners are set again on every call because the player may have been created
            // by another instance; this points the icon changes at this fragment's audio_iv_1.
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
     * Ends any recording session: stops and clears the timer and recorder, sets the counter to 0,
     * and puts the label and button back to idle. Each step checks for null, so it can be called
     * whether or not a recording is active.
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
     * Releases the previous local player before creating a new one, so only one is held at a time.
     * prepare runs synchronously, which is why start follows it directly. Any exception, such as a
     * null path when nothing has been recorded yet, is caught and only printed.
     */
    private void play(String filepath) {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(filepath);
            mPlayer.prepare();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    play_ib.setImageResource(R.mipmap.icon_play);
                }
            });
            mPlayer.start();

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    play_ib.setImageResource(R.mipmap.role_hf0);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a "scoring" wait dialog, then uploads the file with the reference text; sttHandler
     * closes the dialog when the reply arrives.
     */
    public void stt(File file, String dst) {

        dialog = showWaitDialog2(getActivity(), "评分中...", true, null);
        AsyncHttpPost.getInstance(sttHandler).audioscore(file, dst);
    }

    /**
     * Bound to the main looper because it updates views. It dismisses the wait dialog first,
     * whatever the result.
     */
    Handler sttHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Code 129 means success, and msg.obj is a JSONArray whose first entry is the score as
            // a string. The score is floored, so "79.6" becomes 79 and falls in the two-star band.
            // A missing entry defaults to "-1", which matches no band; a non-numeric entry makes
            // parseFloat throw.
            if (msg.what == 129) {
                JSONArray snt_score_array = (JSONArray) msg.obj;
                String snt_score_str = snt_score_array.optString(0, "-1");;
                int newscore = (int) Math.floor(Float.parseFloat(snt_score_str));
                score_tv.setText("得分" + newscore);
                // A word that already has three stars is not graded again; only the score text,
                // the star refresh and the replay button below apply.
                if(nowword.getItask2()!=3)
                {

                    // Bands: 80 and above gives three stars, 60 to 79 two, 30 to 59 one, and below
                    // 30 nothing. The lower bands check the current count first, so a weaker
                    // attempt never lowers the stars.
                    if(newscore>=80)
                    {
                        nowword.setItask2(3);
                        nowword.setTask2("3");
                        ToastMaker.showShortToast("恭喜您在此环节已获得三颗星!");
                        // Reports the new star count to the server together with the word's
                        // exercount; there is no handler, so the reply is not read.
                        AsyncHttpPost.getInstance(null).completed_task2(nowword.getUnit_id(), nowword.getWord_id(), String.valueOf(nowword.exercount), nowword.getTask2());
                        // When all three tasks have three stars and the double-trophy flag is
                        // unset, both trophies are shown with two sounds. After 3 seconds they are
                        // hidden, the flag is set so they do not appear again, and the activity is
                        // notified.
                        if (nowword.getItask1() == 3 && nowword.getItask2() == 3 && nowword.getItask3() == 3
                                && nowword.getIf_show_jiangbei2() == null) {
                            gcjb_ll.setVisibility(View.VISIBLE);
                            mjjb_ll.setVisibility(View.VISIBLE);
                            jiangbei_rl.setVisibility(View.VISIBLE);
                            playTwoAudio();
                            // new Handler() takes the current looper, which is the main one here,
                            // because handleMessage runs on the main looper.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gcjb_ll.setVisibility(View.GONE);
                                    mjjb_ll.setVisibility(View.GONE);
                                    jiangbei_rl.setVisibility(View.GONE);
                                    nowword.setIf_show_jiangbei2(true);
                                    onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
                                }
                            }, 3000);
                        } else {
                            // Otherwise, if the other two tasks each have at least one star, a
                            // single trophy is shown once, guarded by the first trophy flag.
                            if (nowword.getItask1() > 0 && nowword.getItask3() > 0) {
                                if (nowword.getIf_show_jiangbei1() == null) {
                                    gcjb_ll.setVisibility(View.VISIBLE);
                                    mjjb_ll.setVisibility(View.GONE);
                                    jiangbei_rl.setVisibility(View.VISIBLE);
                                    playOneAudio();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            gcjb_ll.setVisibility(View.GONE);
                                            mjjb_ll.setVisibility(View.GONE);
                                            jiangbei_rl.setVisibility(View.GONE);
                                            nowword.setIf_show_jiangbei1(true);
                                            onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
                                        }
                                    }, 3000);
                                } else {
                                    // In the three-star band the activity is always notified, even
                                    // when no trophy is shown.
                                    onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
                                }
                            } else {
                                onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
                            }
                        }
                    }
                    else if(newscore<80&&newscore>=60)
                    {
                        // In this band and the one-star band, the activity is notified only from
                        // inside the delayed trophy callback; when no trophy is shown, no
                        // notification is sent.
                        if(nowword.getItask2()<2) {
                            nowword.setItask2(2);
                            nowword.setTask2("2");
                            ToastMaker.showShortToast("恭喜您在此环节已获得两颗星!");
                            AsyncHttpPost.getInstance(null).completed_task2(nowword.getUnit_id(), nowword.getWord_id(), String.valueOf(nowword.exercount), nowword.getTask2());
                            if (nowword.getItask1() > 0 && nowword.getItask3() > 0) {
                                if (nowword.getIf_show_jiangbei1() == null) {
                                    gcjb_ll.setVisibility(View.VISIBLE);
                                    mjjb_ll.setVisibility(View.GONE);
                                    jiangbei_rl.setVisibility(View.VISIBLE);
                                    playOneAudio();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            gcjb_ll.setVisibility(View.GONE);
                                            mjjb_ll.setVisibility(View.GONE);
                                            jiangbei_rl.setVisibility(View.GONE);
                                            nowword.setIf_show_jiangbei1(true);
                                            onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
                                        }
                                    }, 3000);
                                }
                            }
                        }
                    }

                    else if(newscore<60&&newscore>=30)
                    {
                        if(nowword.getItask2()<1){
                            nowword.setItask2(1);
                            nowword.setTask2("1");
                            ToastMaker.showShortToast("恭喜您在此环节已获得一颗星!");
                            AsyncHttpPost.getInstance(null).completed_task2(nowword.getUnit_id(), nowword.getWord_id(), String.valueOf(nowword.exercount), nowword.getTask2());
                            if (nowword.getItask1() > 0 && nowword.getItask3() > 0) {

                                if (nowword.getIf_show_jiangbei1() == null) {
                                    gcjb_ll.setVisibility(View.VISIBLE);
                                    mjjb_ll.setVisibility(View.GONE);
                                    jiangbei_rl.setVisibility(View.VISIBLE);
                                    playOneAudio();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            gcjb_ll.setVisibility(View.GONE);
                                            mjjb_ll.setVisibility(View.GONE);
                                            jiangbei_rl.setVisibility(View.GONE);
                                            nowword.setIf_show_jiangbei1(true);
                                            onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
                                        }
                                    }, 3000);
                                }
                            }
                        }
                    }
                }
                // Runs after every successful reply, including a score below 30, so the star icons
                // and the replay button stay in step with the word.
                refreshStar();
                play_ib.setVisibility(View.VISIBLE);
            } else {
                // Any code other than 129 counts as a scoring failure: stars stay unchanged and
                // only the replay button comes back.
                ToastMaker.showShortToast("语音评分出错。");
                play_ib.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Code 141 confirms the word was added: the local flag and the icon change to favourite. Any
     * other code leaves both unchanged.
     */
    Handler favHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                //加入收藏
                if (msg.what == 141) {
                    nowword.setIs_favorite("1");
                    sc_iv.setImageResource(R.drawable.shoucang3);
                    ToastMaker.showShortToast("已添加单词本！");
                }
            }
        }
    };
    /**
     * The removal reply also uses code 141 for success; then the flag is set to "0" and the
     * outline icon is shown.
     */
    Handler removefavHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                //取消收藏
                if (msg.what == 141) {
                    nowword.setIs_favorite("0");
                    sc_iv.setImageResource(R.drawable.shoucang4);
                    ToastMaker.showShortToast("已取消单词本！");
                }
            }
        }
    };

    /**
     * Same flow as play0, but for the second reference clip, using its own shared player, owner
     * field, audio_iv_2 and the nv icons.
     */
    public void play1() {
        mediaPlayer2Owner = this;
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

    /**
     * Stops the recording timer. Each shared player is released only when this instance was the
     * last to use it, so a player that another instance started afterwards is left running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAudioTimeLabelUpdater != null) {
            mAudioTimeLabelUpdater.stop();
            mAudioTimeLabelUpdater = null;
        }
        if (mediaPlayerOwner == this) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayerOwner = null;
        }
        if (mediaPlayer2Owner == this) {
            if (mediaPlayer2 != null) {
                mediaPlayer2.release();
                mediaPlayer2 = null;
            }
            mediaPlayer2Owner = null;
        }
    }

    @Override
    public void initImmersionBar() {
        // Sets up the status bar through ImmersionBar, with colour transform and keyboard handling
        // turned off.
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }

    /**
     * Must be called before the view lifecycle reaches initData and initView. index has to be
     * valid for the list, or get throws IndexOutOfBoundsException.
     */
    public void load(List<Word> wordArrayList, int index) {
        this.wordArrayList = wordArrayList;
        this._index = index;
        nowword = wordArrayList.get(index);
    }

    /**
     * When the page becomes visible, the favourite icon is redrawn from nowword; the null checks
     * cover calls that arrive before the views are injected. When it is hidden, an active
     * recording is stopped and reset without being played back or scored.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            if (right_ll != null) {
                if (sc_iv != null) {
                    right_ll.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(nowword.getIs_favorite())) {
                        if (nowword.getIs_favorite().equals("1")) {
                            sc_iv.setImageResource(R.drawable.shoucang3);
                        } else {
                            sc_iv.setImageResource(R.drawable.shoucang4);
                        }
                    } else {
                        sc_iv.setImageResource(R.drawable.shoucang4);
                    }
                }
            }
        } else {
            if (mRecorder != null) {
                if (mRecorder.isRecording() && mAudioTimeLabelUpdater != null) {
                    textView.setText("Stop");
                    record_ib.setImageResource(R.mipmap.role_record0);
                    mAudioTimeLabelUpdater.stop();
                    mRecorder.stop();
                    resetRecording();
                }
            }
        }
    }

    /**
     * Implemented by the host activity, which receives the whole shared list after a word's stars
     * or trophy flags have changed.
     */
    public interface OnReadBundleDataChangeListener {
        public void OnReadDataChanged(List<Word> wordArrayList);
    }
}
