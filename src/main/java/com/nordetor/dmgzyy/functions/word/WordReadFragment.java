/*
 * Runs one page of a word-reading exercise: load picks a Word from a shared list, initData and
 * initView fill the texts, favorite icon, title and stars, and setListener wires the buttons. Two
 * static players play the word's reference audio, either from a local cache file or from a URL
 * returned by getHttpProxy. After RECORD_AUDIO is granted, the record button captures a short take
 * with WavRecorder, converts it to WAV, plays it back and posts it to audioscore. sttHandler turns
 * the returned score into an itask2 star level that only rises, reports it with completed_task2,
 * may show the gcjb/mjjb/jiangbei layouts for three seconds, and passes the whole list to the
 * hosting activity. load must run before initData and initView, which read nowword without a null
 * check.
 */
package com.nordetor.dmgzyy.functions.word;

import android.Manifest;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.resources3.DrawableIds;
import app.resources3.DrawableIds2;

import gallerio.FragmentWordDictReadBinding;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.util.WavRecorder;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.ToastUtil;
import com.nordetor.dmgzyy.view.fragment.BaseFragment;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

import statusbar.StatusBarUtil;

/**
 * Each instance holds one Word. The list and index come from load, and the view references come
 * from onCreateView. Callbacks test binding for null to tell that the view was torn down.
 */
public class WordReadFragment extends BaseFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView. Recorder, player and delayed callbacks
     * return early when it is null, because they can fire after the view is gone.
     */
    private FragmentWordDictReadBinding binding;
    private ImageView audio_iv_1;
    private LinearLayout left_ll;
    private LinearLayout right_ll;
    private LinearLayout gcjb_ll;
    private LinearLayout mjjb_ll;
    private RelativeLayout jiangbei_rl;
    private ImageView sc_iv;
    private ImageView play_ib;
    private ImageView record_ib;
    /**
     * Star images filled by refreshStar according to nowword's itask2 level.
     */
    private ImageView stiv1,stiv2,stiv3;
    private TextView textView;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView score_tv;
    private TextView mRecordingTime;
    /**
     * Tick counter for the recording clock. It is shown as mm:ss and then incremented.
     * resetRecording puts it back to 0, and the increment that makes it 6 triggers the automatic
     * stop.
     */
    private int mRecordTimeInterval;
    /**
     * Non-null only while a recording clock exists. setUserVisibleHint uses this to decide whether
     * a recording must be cancelled when the page is hidden.
     */
    private AudioTimeLabelUpdater mAudioTimeLabelUpdater;
    private ImageView audio_iv_2;
    /**
     * The element at _index of wordArrayList, set by load. Star, favorite and display flags are
     * changed on this object through its setters, so the list handed to the listener carries the
     * changes.
     */
    private Word nowword;
    private TextView title_tv;
    /**
     * Path of the last converted WAV take, which the play button replays. It stays null until a
     * take has completed.
     */
    private String audio_path;
    /**
     * Recorder for the current take. A new one is created for each recording, and resetRecording
     * and onDestroy release it and set it to null.
     */
    private WavRecorder m_wavRecorder = null;

    /**
     * The hosting activity must implement this, because initData casts getActivity() to it. It
     * receives the whole word list after a score changes the current word.
     */
    public interface OnReadBundleDataChangeListener {
        void OnReadDataChanged(List<Word> list);
    }
    private OnReadBundleDataChangeListener onReadBundleDataChangeListener;
    /**
     * The shared list and position given to load. The title shows _index + 1 over the list size,
     * so index 2 in a list of 10 reads 3/10.
     */
    private List<Word> wordArrayList;
    private  int _index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each view reference is copied out of the binding once here, and later code uses these
        // fields rather than the binding.
        binding = FragmentWordDictReadBinding.inflate(inflater, container, false);
        left_ll = binding.toolbar.leftLl;
        mjjb_ll = binding.mjjbLl;
        gcjb_ll = binding.gcjbLl;
        jiangbei_rl = binding.jiangbeiRl;
        stiv1 = binding.stiv1;
        stiv2 = binding.stiv2;
        stiv3 = binding.stiv3;
        textView = binding.textView;
        score_tv = binding.scoreTv;
        play_ib = binding.playIb;
        record_ib = binding.recordIb;
        mRecordingTime = binding.recordingTime;
        tv1  = binding.tv1;
        tv2 = binding.tv2;
        tv3 = binding.tv3;
        sc_iv = binding.toolbar.scIv;
        right_ll = binding.toolbar.rightLl;
        audio_iv_1 = binding.audioIv1;
        audio_iv_2 = binding.audioIv2;
        title_tv = binding.toolbar.titleTv;

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Releases what can outlive the view: the clock, the recorder and both static players.
        // Each is set to null so that play0 and play1 build fresh players on their next call.
        super.onDestroy();
        if (mAudioTimeLabelUpdater != null) {
            mAudioTimeLabelUpdater.stop();
            mAudioTimeLabelUpdater = null;
        }
        if (m_wavRecorder!= null) {
            m_wavRecorder.release();
            m_wavRecorder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
            mediaPlayer2 = null;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Stores the list and index and picks the current word. get throws if the index is out of
     * range. It must be called before initData, initView or any handler reads nowword.
     */
    public void load(List<Word> wordArrayList,int index) {
        this.wordArrayList = wordArrayList;
        _index=index;
        this.nowword = wordArrayList.get(index);
    }

    @Override
    public void initData() {
        // Throws ClassCastException if the activity does not implement
        // OnReadBundleDataChangeListener, and yields null if the fragment is detached.
        onReadBundleDataChangeListener = (OnReadBundleDataChangeListener)this.getActivity();
        tv1.setText(nowword.getEn());
        tv2.setText(nowword.getPhonetic());
        if (nowword.getZh()!= null) {
            tv3.setText(nowword.getZh());
        }
        // A speaker icon is hidden when its audio name is null or empty. That keeps play0 and
        // play1 unreachable for words without that audio.
        if (nowword.getAudio_0()== null||nowword.getAudio_0().equals("")) {
            audio_iv_1.setVisibility(View.GONE);
        }
        if (nowword.getAudio_1()== null||nowword.getAudio_1().equals("")) {
            audio_iv_2.setVisibility(View.GONE);
        }
    }
    @Override
    public void initView() {
        // The favorite icon shows the filled image only when is_favorite is exactly "1". Null,
        // empty and any other value show the unfilled image.
        if ( right_ll!= null&&sc_iv!= null) {
            right_ll.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(nowword.getIs_favorite())==false&&nowword.getIs_favorite().equals("1")) {
                sc_iv.setImageResource(DrawableIds2.ICON_FAVORITED);
            } else {
                sc_iv.setImageResource(DrawableIds2.ICON_UNFAVORITED);
            }
        }
        // The position shown in the title is 1-based, so index 0 of 12 words reads 1/12.
        title_tv.setText("单词发音"+(_index+1)+"/"+wordArrayList.size());
        refreshStar();
    }

    /**
     * Fills the first itask2 stars: 1 fills stiv1, 2 fills stiv1 and stiv2, and 3 fills all three.
     * A value of 0 or any other value changes nothing, and no star is ever set back to empty here.
     */
    public void refreshStar() {
        int  itask2 = nowword.getItask2();
        if (itask2 == 1) {
            stiv1.setImageResource(DrawableIds.ICON_STAR_FILLED);
        }else if (itask2 == 2) {
            stiv1.setImageResource(DrawableIds.ICON_STAR_FILLED);
            stiv2.setImageResource(DrawableIds.ICON_STAR_FILLED);
        }else if (itask2 == 3) {
            stiv1.setImageResource(DrawableIds.ICON_STAR_FILLED);
            stiv2.setImageResource(DrawableIds.ICON_STAR_FILLED);
            stiv3.setImageResource(DrawableIds.ICON_STAR_FILLED);
        }
    }
    @Override
    public  void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible, the favorite icon is redrawn from nowword's current flag.
        // The null checks cover calls that arrive before onCreateView has assigned the views.
        if (getUserVisibleHint()) {
            if ( right_ll!= null&&sc_iv!= null) {
                right_ll.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(nowword.getIs_favorite())==false&&nowword.getIs_favorite().equals("1")) {
                    sc_iv.setImageResource(DrawableIds2.ICON_FAVORITED);
                } else {
                    sc_iv.setImageResource(DrawableIds2.ICON_UNFAVORITED);
                }
            }
        } else {
            // When the page is hidden during a recording, the label and icon go back to idle, the
            // clock is stopped, and resetRecording releases the recorder and zeroes the counter.
            if(mAudioTimeLabelUpdater != null) {
                textView.setText("Stop");
                record_ib.setImageResource(DrawableIds.ICON_RECORD_IDLE);
                mAudioTimeLabelUpdater.stop();
                resetRecording();
            }
        }
    }
    @Override
    public void setImmersionBar(){
        super.setImmersionBar();
        // Pads the toolbar's status bar view only while the fragment is attached to an activity.
        if(getActivity()!=null)
            StatusBarUtil.setImmersionBarView(getActivity(), binding.toolbar.statusBarView);
    }
    @Override
    public void setListener() {
        // Each speaker icon plays its own reference audio through its own static player.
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
                // Recording starts only from the permission callback. Each press requests
                // RECORD_AUDIO again with request code 1, and the callback checks that code.
                BaseActivity mact = (BaseActivity) getActivity();
                if (mact != null) {
                    mact.requestPermission(1, new BaseActivity.PermissionCallback() {
                        @Override
                        public void permissionResult(int requestCode, int[] grantResults) {
                            final int i = 0;
                            if (requestCode == 1) {
                                // 0 is PackageManager.PERMISSION_GRANTED, and an empty result
                                // array is treated as denied.
                                if (grantResults.length > 0 && grantResults[0] == 0) {
                                    Context mContext = getContext();
                                    if (mContext != null) {
                                        {
                                            // The same button toggles. If a take is in progress it
                                            // is stopped here and the completion listener does the
                                            // rest; otherwise a new take starts.
                                            if (m_wavRecorder != null && m_wavRecorder.getState() == WavRecorder.RecorderState.STATUS_START) {
                                                textView.setText("Stop");
                                                mAudioTimeLabelUpdater.stop();
                                                m_wavRecorder.stopRecording();
                                            } else {
                                                // Any leftover recorder and clock are released
                                                // first, so only one recorder exists at a time.
                                                resetRecording();

                                                m_wavRecorder = WavRecorder.create();
                                                // The play button stays hidden until the score reply
                                                // arrives. sttHandler shows it again on both success
                                                // and error.
                                                play_ib.setVisibility(View.GONE);

                                                textView.setText("Recording");
                                                score_tv.setText("得分？");
                                                // The base name is the current time in milliseconds,
                                                // giving <root>/<millis>. The recorder gets that
                                                // path with no extension, and the listener reads
                                                // <base>_out.pcm and writes <base>.wav.
                                                String filename = String.valueOf(new Date().getTime());
                                                // Takes are kept in a wtrecorder folder inside the
                                                // app's private files directory, which is created on
                                                // first use.
                                                String root = MyApplication.getAppContext().getFilesDir().getAbsolutePath() + "/wtrecorder/";
                                                File folder = new File(root);
                                                if (!folder.exists()) {
                                                    folder.mkdirs();
                                                }
                                                final String pathFileString = folder.getAbsolutePath() + "/" + filename;
                                                m_wavRecorder.startRecording(getContext(), pathFileString, new WavRecorder.RecordCompleteListener() {
                                                    @Override
                                                    public void onCompletefile() {
                                                        // Completion can arrive after onDestroyView, so
                                                        // nothing is converted or played once the binding is
                                                        // gone.
                                                        if (binding == null)
                                                            return;
                                                        final String wavfilename = pathFileString + ".wav";
                                                        audio_path = wavfilename;
                                                        // Converts the raw PCM output into the WAV file that
                                                        // is then played back and scored.
                                                        AppUtils.pcmToWav(pathFileString + "_out.pcm", wavfilename, true);
                                                        // Playback, the scoring request and the reset are
                                                        // posted to the main thread.
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                File wavfile = new File(wavfilename);
                                                                // A WAV file is played and sent for scoring against
                                                                // the word's English text only if it actually
                                                                // exists. resetRecording runs either way to free the
                                                                // recorder and reset the clock.
                                                                if (wavfile.exists()) {
                                                                    play(audio_path);
                                                                    stt(wavfile, nowword.getEn());
                                                                }
                                                                resetRecording();
                                                            }
                                                        });
                                                    }
                                                });
                                                m_wavRecorder.setAudioCallback(null);
                                                record_ib.setImageResource(DrawableIds.ICON_ACTIVE);
                                                // The clock is built with 1000 as its interval. Each
                                                // tick shows the counter and then increments it, so
                                                // the label runs from 00:00 to 00:05 and the sixth
                                                // tick stops the take.
                                                mAudioTimeLabelUpdater = new AudioTimeLabelUpdater(1000, new AudioTimeLabelUpdater.TickListener() {
                                                    @Override
                                                    public void execute() {
                                                        if (binding == null)
                                                            return;
                                                        // Minutes and seconds are each zero-padded to two
                                                        // digits; for example, a counter of 75 would show
                                                        // 01:15.
                                                        int minute = mRecordTimeInterval / 60;
                                                        int second = mRecordTimeInterval % 60;
                                                        String minuteStr;
                                                        if (minute < 10) {
                                                            minuteStr = "0" + minute;
                                                        } else {
                                                            minuteStr = "" + minute;
                                                        }
                                                        String secondStr;
                                                        if (second < 10) {
                                                            secondStr = "0" + second;
                                                        } else {
                                                            secondStr = "" + second;
                                                        }
                                                        mRecordingTime.setText(minuteStr + ":" + secondStr);
                                                        ++mRecordTimeInterval;
                                                        // Automatic stop follows the same path as a second
                                                        // press. Only a recorder still in STATUS_START is
                                                        // stopped, and an IllegalStateException from it is
                                                        // logged and ignored.
                                                        if(mRecordTimeInterval == 6)
                                                        {
                                                            //自动停止
                                                            Context mContext = getContext();
                                                            if (mContext != null) {
                                                                if (m_wavRecorder != null) {
                                                                    try {
                                                                        if(m_wavRecorder.getState() == WavRecorder.RecorderState.STATUS_START)
                                                                        {
                                                                            textView.setText("Stop");
                                                                            mAudioTimeLabelUpdater.stop();
                                                                            m_wavRecorder.stopRecording();
                                                                        }
                                                                    } catch (IllegalStateException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                } else {
                                    // Denial only shows a toast. i is 0, which is
                                    // Toast.LENGTH_SHORT.
                                    Toast.makeText(mact, "没有录音权限，无法录音。", i).show();
                                }
                            }
                        }
                    }, Manifest.permission.RECORD_AUDIO);
                }
            }
        });
        // Replays the last take. audio_path is null until a take has been converted.
        play_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(audio_path);
            }
        });
        // Back closes the whole hosting activity, not just this page.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity()!= null) {
                    getActivity().finish();
                }
            }
        });
        // When the flag is "1", the word's wordbook_id and -1 go to addfavorite with
        // removefavHandler. Any other non-null flag sends word_id and unit_id parsed as an int
        // with favHandler, and parseInt throws on a non-numeric unit_id. A null flag sends
        // nothing, and the icon changes only when a handler receives message 141.
        right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowword.getIs_favorite()!= null) {
                    if (nowword.getIs_favorite().equals("1")) {
                        AsyncHttpPost.getInstance(removefavHandler).addfavorite(myuser.userId,nowword.getWordbook_id(), 0,-1);
                    } else {
                        AsyncHttpPost.getInstance(favHandler).addfavorite(myuser.userId,nowword.getWord_id(), 0,Integer.parseInt(nowword.getUnit_id()));
                    }
                }
            }
        });
    }

    /**
     * Returns recording to idle: drops the clock, releases the recorder, zeroes the counter, and
     * restores the label and record icon. Both releases are null-checked, so it can be called when
     * nothing is recording.
     */
    private void resetRecording() {
        if (mAudioTimeLabelUpdater != null) {
            mAudioTimeLabelUpdater.stop();
            mAudioTimeLabelUpdater=null;
        }
        if (m_wavRecorder != null) {
            m_wavRecorder.release();
            m_wavRecorder = null;
        }
        mRecordTimeInterval = 0;
        mRecordingTime.setText("00:00");
        record_ib.setImageResource(DrawableIds.ICON_RECORD_IDLE);
    }

    /**
     * Plays a local file with a fresh MediaPlayer on each call. The player is prepared
     * synchronously before start, released in its completion listener, and released at once if any
     * step throws.
     */
    private void play(String dataSource) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(dataSource);
            mp.prepare();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    play_ib.setImageResource(DrawableIds.ICON_ACTIVE);
                }
            });
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released before the binding check, so it is freed even after
                    // the view is gone.
                    mp.release();
                    if (binding == null)
                        return;
                    play_ib.setImageResource(DrawableIds.ICON_PLAY_IDLE);
                }
            });
        } catch (Exception ex) {
            mp.release();
            ex.printStackTrace();
        }
    }
    /**
     * Static, so one player per audio slot is shared by every instance of this fragment. onDestroy
     * of any instance releases them and sets them to null.
     */
    private static MediaPlayer mediaPlayer=null;
    private static MediaPlayer mediaPlayer2=null;
    /**
     * Plays the word's first reference audio, building the player on first use and resetting it on
     * later calls. The source is the file audioCacheDir + userId + "_" + audio_0 when that file
     * exists. Otherwise it is the proxy URL for audio0url with &filename=<audio_0> appended.
     * prepareAsync defers start to onPrepared, which also switches the icon to its playing image.
     */
    public void play0() {
        if (mediaPlayer ==null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                String localpath = MyApplication.audioCacheDir+myuser.userId+"_"+nowword.getAudio_0();
                String dataSource = localpath;
                File cachefile = new File(localpath);
                if (cachefile.exists()==false) {
                    dataSource = MyApplication.getHttpProxy().getProxyUrl(nowword.audio0url + "&filename=" + nowword.getAudio_0());
                }
                mediaPlayer.setDataSource(dataSource);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        audio_iv_1.setImageResource(DrawableIds.ICON_AUDIO_PLAYING_1);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (binding == null)
                            return;
                        audio_iv_1.setImageResource(DrawableIds.ICON_AUDIO_IDLE_1);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // reset returns the reused player to idle so setDataSource can be called again; the
            // listeners are then attached again.
            mediaPlayer.reset();
            try {
                String localpath = MyApplication.audioCacheDir+myuser.userId+"_"+nowword.getAudio_0();
                String dataSource = localpath;
                File cachefile = new File(localpath);
                if (cachefile.exists()==false) {
                    dataSource= MyApplication.getHttpProxy().getProxyUrl(nowword.audio0url+"&filename=" + nowword.getAudio_0());
                }
                mediaPlayer.setDataSource(dataSource);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    audio_iv_1.setImageResource(DrawableIds.ICON_AUDIO_PLAYING_1);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (binding == null)
                        return;
                    audio_iv_1.setImageResource(DrawableIds.ICON_AUDIO_IDLE_1);
                }
            });
        }
    }
    /**
     * Works the same as play0 for the second slot, using audio_1, audio1url, mediaPlayer2 and
     * audio_iv_2.
     */
    public void play1() {
        if (mediaPlayer2 ==null) {
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                String localpath = MyApplication.audioCacheDir+myuser.userId+"_"+nowword.getAudio_1();
                String dataSource = localpath;
                File cachefile = new File(localpath);
                if (cachefile.exists()==false) {
                    dataSource= MyApplication.getHttpProxy().getProxyUrl(nowword.audio1url+"&filename=" + nowword.getAudio_1());
                }
                mediaPlayer2.setDataSource(dataSource);
                mediaPlayer2.prepareAsync();
                mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        audio_iv_2.setImageResource(DrawableIds.ICON_AUDIO_PLAYING_2);
                    }
                });
                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (binding == null)
                            return;
                        audio_iv_2.setImageResource(DrawableIds.ICON_AUDIO_IDLE_2);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer2.reset();
            try {
                String localpath = MyApplication.audioCacheDir+myuser.userId+"_"+nowword.getAudio_1();
                String dataSource = localpath;
                File cachefile = new File(localpath);
                if (cachefile.exists()==false) {
                    dataSource = MyApplication.getHttpProxy().getProxyUrl(nowword.audio1url + "&filename=" + nowword.getAudio_1());
                }
                mediaPlayer2.setDataSource(dataSource);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer2.prepareAsync();
            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    audio_iv_2.setImageResource(DrawableIds.ICON_AUDIO_PLAYING_2);
                }
            });
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (binding == null)
                        return;
                    audio_iv_2.setImageResource(DrawableIds.ICON_AUDIO_IDLE_2);
                }
            });
        }
    }

    /**
     * Handles the audioscore reply on the main thread. It first closes the wait dialog opened by
     * stt. On message 0x81 it reads the score from the first element of the JSONArray in msg.obj;
     * any other code shows an error toast. In both cases the play button becomes visible again.
     */
    Handler sttHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (WordReadFragment.this.dialog != null && WordReadFragment.this.dialog.isShowing())
                WordReadFragment.this.dialog.dismiss();
            if (msg.what == 0x81) {
                JSONArray jSONArray = (JSONArray) msg.obj;
                String scoreString = jSONArray.optString(0, "-1");
                // The score is floored to an int, so 79.6 becomes 79. A missing element defaults
                // to -1, which earns no star.
                int score = (int) Math.floor(Float.parseFloat(scoreString));
                score_tv.setText("得分"+score);
                // Stars only go up: 80 or more sets 3; 60 to 79 sets 2 only if the level is below
                // 2; 30 to 59 sets 1 only if it is below 1; under 30 changes nothing. With 2 stars
                // a score of 65 changes nothing, and at 3 stars no score is acted on. Each rise
                // sets itask2 and task2, shows a toast and reports through completed_task2.
                if (nowword.getItask2()!=3) {
                    if (score>=80) {
                        nowword.setItask2(3);
                        nowword.setTask2("3");
                        ToastUtil.showToast("恭喜您在此环节已获得三颗星!");
                        AsyncHttpPost.getInstance(null).completed_task2(nowword.getUnit_id(),nowword.getWord_id(),String.valueOf(nowword.exercount),nowword.getTask2());

                        //完成全程后显示第二个奖杯，播放2次奖杯音乐
                        if (nowword.getItask1()==3&&nowword.getItask2()==3&&nowword.getItask3()==3&&nowword.getIf_show_jiangbei2()==null) {
                            // All three layouts are shown when itask1, itask2 and itask3 are all 3
                            // and if_show_jiangbei2 is still null. The flag is set when the
                            // display ends, so this happens once per Word object.
                            gcjb_ll.setVisibility(View.VISIBLE);
                            mjjb_ll.setVisibility(View.VISIBLE);
                            jiangbei_rl.setVisibility(View.VISIBLE);
                            playTwoAudio();
                            // new Handler() binds to the current looper, which is the main one
                            // because sttHandler runs there. After 3000 ms the layouts are hidden,
                            // the flag is set and the activity is notified.
                            final Handler handler = new Handler();
                            final Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // 倒计时结束后的操作
                                    if (binding == null)
                                        return;
                                    gcjb_ll.setVisibility(View.GONE);
                                    mjjb_ll.setVisibility(View.GONE);
                                    jiangbei_rl.setVisibility(View.GONE);
                                    nowword.setIf_show_jiangbei2(true);
                                    onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
                                }
                            };
                            handler.postDelayed(runnable, 3000);
                        } else if (nowword.getItask1()>0&&nowword.getItask3()>0&&nowword.getIf_show_jiangbei1()==null) {
                            gcjb_ll.setVisibility(View.VISIBLE);
                            mjjb_ll.setVisibility(View.GONE);
                            jiangbei_rl.setVisibility(View.VISIBLE);

                            playOneAudio();

                            final Handler handler = new Handler();
                            final Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // 倒计时结束后的操作
                                    if (binding == null)
                                        return;
                                    gcjb_ll.setVisibility(View.GONE);
                                    mjjb_ll.setVisibility(View.GONE);
                                    jiangbei_rl.setVisibility(View.GONE);
                                    nowword.setIf_show_jiangbei1(true);
                                    onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
                                }
                            };
                            handler.postDelayed(runnable, 3000);
                        } else {
                            // With no layout to show, the activity is notified at once. With one,
                            // the notice waits for the delayed runnable, which returns early if
                            // the view was destroyed in the meantime.
                            onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
                        }
                    } else if (score>=60) {
                        // The 60 to 79 and 30 to 59 branches share the if_show_jiangbei1 display
                        // rule, but not the all-three-at-3 case.
                        if (nowword.getItask2()<2) {
                            nowword.setItask2(2);
                            nowword.setTask2("2");
                            ToastUtil.showToast("恭喜您在此环节已获得两颗星!");
                            AsyncHttpPost.getInstance(null).completed_task2(nowword.getUnit_id(),nowword.getWord_id(),String.valueOf(nowword.exercount),nowword.getTask2());

                            //播放1次奖杯音乐
                            if (nowword.getItask1()>0&&nowword.getItask3()>0&&nowword.getIf_show_jiangbei1()==null) {
                                gcjb_ll.setVisibility(View.VISIBLE);
                                mjjb_ll.setVisibility(View.GONE);
                                jiangbei_rl.setVisibility(View.VISIBLE);

                                playOneAudio();

                                final Handler handler = new Handler();
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // 倒计时结束后的操作
                                        if (binding == null)
                                            return;
                                        gcjb_ll.setVisibility(View.GONE);
                                        mjjb_ll.setVisibility(View.GONE);
                                        jiangbei_rl.setVisibility(View.GONE);
                                        nowword.setIf_show_jiangbei1(true);
                                        onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
                                    }
                                };
                                handler.postDelayed(runnable, 3000);
                            } else {
                                onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
                            }
                        }
                    } else if(score>=30) {
                        if (nowword.getItask2()<1) {
                            nowword.setItask2(1);
                            nowword.setTask2("1");
                            ToastUtil.showToast("恭喜您在此环节已获得一颗星!");
                            AsyncHttpPost.getInstance(null).completed_task2(nowword.getUnit_id(),nowword.getWord_id(),String.valueOf(nowword.exercount),nowword.getTask2());

                            //播放1次奖杯音乐
                            if (nowword.getItask1()>0&&nowword.getItask3()>0&&nowword.getIf_show_jiangbei1()==null) {
                                gcjb_ll.setVisibility(View.VISIBLE);
                                mjjb_ll.setVisibility(View.GONE);
                                jiangbei_rl.setVisibility(View.VISIBLE);

                                playOneAudio();

                                final Handler handler = new Handler();
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // 倒计时结束后的操作
                                        if (binding == null)
                                            return;

                                        gcjb_ll.setVisibility(View.GONE);
                                        mjjb_ll.setVisibility(View.GONE);
                                        jiangbei_rl.setVisibility(View.GONE);
                                        nowword.setIf_show_jiangbei1(true);
                                        onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
                                    }
                                };
                                handler.postDelayed(runnable, 3000);
                            } else {
                                onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
                            }
                        }
                    }
                }
                // Stars are redrawn after every successful reply, whether or not the level rose.
                refreshStar();
                play_ib.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showToast("语音评分出错。");
                play_ib.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * On message 141 from addfavorite, marks the word "1" and shows the filled icon; other codes
     * are ignored.
     */
    Handler favHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null&&msg.what == (141 )) {
                nowword.setIs_favorite("1");
                sc_iv.setImageResource(DrawableIds2.ICON_FAVORITED);
                //设置收藏
                ToastUtil.showToast("已添加单词本！");
            }
        }
    };
    /**
     * Counterpart of favHandler: on message 141 it marks the word "0" and shows the unfilled icon.
     */
    Handler removefavHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null&&msg.what == (141 )) {
                nowword.setIs_favorite("0");

                //取消收藏
                sc_iv.setImageResource(DrawableIds2.ICON_UNFAVORITED);
                ToastUtil.showToast("已取消单词本！");
            }
        }
    };
    /**
     * Starts scoring a take and returns at once if the fragment is detached. It stores the wait
     * dialog in dialog so sttHandler can dismiss it, then posts the file and expected text to
     * audioscore with sttHandler as the receiver.
     */
    public void stt( File file, String text) {
        if (getActivity() == null) return;
        dialog = showWaitDialog2(getActivity(), "评分中...", true, null);
        AsyncHttpPost.getInstance(sttHandler).audioscore(file,text, "pcm");
    }
}
