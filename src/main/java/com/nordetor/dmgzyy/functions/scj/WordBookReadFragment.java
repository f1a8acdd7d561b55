/*
 * Drives one word's pronunciation practice screen: it shows the word, plays its two reference
 * audio clips, records the learner for up to a few seconds, sends the recording for scoring and
 * turns the score into one to three stars. load must run before initData and initView, because
 * both read the chosen word and the list it came from. A record tap asks for the microphone
 * permission and then either stops the recording in progress or starts a new one. When recording
 * ends, the raw PCM output is converted to WAV, played back and passed to stt, whose reply reaches
 * sttHandler on the main thread. Callbacks that touch views first check that binding is non-null,
 * since onDestroyView clears it.
 */
package com.nordetor.dmgzyy.functions.scj;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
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
import gallerio.IncludedToolbarBinding;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.word.AudioTimeLabelUpdater;
import com.nordetor.dmgzyy.functions.word.Word;
import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.util.WavRecorder;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.ToastUtil;
import com.nordetor.dmgzyy.view.fragment.BaseFragment;

import app.resources3.DrawableIds;

import statusbar.StatusBarUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class WordBookReadFragment extends BaseFragment {
    private TextView title_tv;
    private TextView score_tv;
    private TextView textView;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private ImageView stiv1;
    private ImageView stiv2;
    private ImageView stiv3;
    private ImageView audio_iv_1;
    private ImageView audio_iv_2;
    private ImageView record_ib;
    private ImageView play_ib;
    private AudioTimeLabelUpdater mAudioTimeLabelUpdater;
    private TextView mRecordingTime;
    private WavRecorder m_wavRecorder;
    /**
     * Seconds counter for the recording label; the tick listener shows it and then increments it,
     * and resetRecording sets it back to 0.
     */
    private int mRecordTimeInterval;
    private LinearLayout left_ll;
    private LinearLayout right_ll;
    /**
     * Word list given to load; it is used only for its size in the title and to pick nowword.
     */
    private List<Word> wordArrayList;
    /**
     * Zero-based position of nowword in wordArrayList; the title shows it plus one.
     */
    private int _index;
    /**
     * Word on screen; its star level (getItask2) is raised in place by sttHandler.
     */
    private Word nowword;
    /**
     * Path of the latest WAV recording; it is set when a recording completes and replayed by the
     * play button.
     */
    private String audio_path;

    private FragmentWordDictReadBinding binding;
    /**
     * Static, so every instance of this fragment shares these two players; play0 and play1 create
     * them lazily, and any instance's onDestroy releases them and sets them to null.
     */
    private static MediaPlayer mediaPlayer;
    private static MediaPlayer mediaPlayer2;
    /**
     * Player for the learner's own recording; each play call releases the previous one before
     * making a new one.
     */
    private MediaPlayer recordPlayer;


    @Override
    public void initData() {
        // Requires load to have set nowword, or this line throws a NullPointerException.
        tv1.setText(nowword.getEn());
        tv2.setText(nowword.getPhonetic());
        // A null Chinese gloss leaves tv3 with the text it already has rather than clearing it.
        if (nowword.getZh() != null) {
            tv3.setText(nowword.getZh());
        }
        // TextUtils.isEmpty is true for null or "", so a word with no first clip name gets no
        // first play icon; audio_iv_2 follows the same rule for the second clip.
        if (TextUtils.isEmpty(nowword.getAudio_0())) {
            audio_iv_1.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(nowword.getAudio_1())) {
            audio_iv_2.setVisibility(View.GONE);
        }

    }

    @Override
    public void initView() {
        // This screen has no right-hand toolbar action.
        right_ll.setVisibility(View.GONE);

        // The title counts from one: with _index 0 in a list of 10 words it reads "单词发音 1/10".
        title_tv.setText(String.format(Locale.getDefault(), "单词发音 %d/%d", _index + 1, wordArrayList.size()));
        refreshStar();
    }

    /**
     * Throws IndexOutOfBoundsException if index is outside the list; it keeps the list itself, not
     * a copy.
     */
    public void load(List<Word> wordList, int index) {
        wordArrayList = wordList;
        _index = index;
        nowword = wordArrayList.get(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are cached in fields here, so later code reaches them without going through
        // binding.
        binding = FragmentWordDictReadBinding.inflate(inflater, container, false);

        IncludedToolbarBinding toolbar = binding.toolbar;
        title_tv = toolbar.title;
        tv1 = binding.tv1;
        tv2 = binding.tv2;
        tv3 = binding.tv3;
        stiv1 = binding.stiv1;
        stiv2 = binding.stiv2;
        stiv3 = binding.stiv3;
        audio_iv_1 = binding.audioIv1;
        audio_iv_2 = binding.audioIv2;
        mRecordingTime = binding.recordingTime;
        record_ib = binding.recordIb;
        play_ib = binding.playIb;
        textView = binding.textView;
        score_tv = binding.scoreTv;
        left_ll = toolbar.leftLl;
        right_ll = toolbar.rightLl;
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAudioTimeLabelUpdater != null) {
            mAudioTimeLabelUpdater.stop();
            mAudioTimeLabelUpdater = null;
        }
        if (m_wavRecorder != null) {
            m_wavRecorder.release();
            m_wavRecorder = null;
        }
        // Each resource is released and its field set to null, so a later null check sees it as
        // gone.
        if (recordPlayer != null) {
            recordPlayer.release();
            recordPlayer = null;
        }
        // These players are static, so this also stops clips started by any other instance of the
        // fragment.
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
        // Cleared so that async callbacks can detect a torn-down view by checking binding == null.
        binding = null;
    }

    /**
     * Plays a local file with a fresh MediaPlayer each time; prepare() is synchronous, so start()
     * can run at once after it.
     */
    private void play(String s) {
        if (recordPlayer != null) {
            recordPlayer.release();
        }
        MediaPlayer player = new MediaPlayer();
        recordPlayer = player;
        try {
            player.setDataSource(s);
            player.prepare();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    play_ib.setImageResource(DrawableIds.ic_active);
                }
            });
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding == null) {
                        return;
                    }
                    play_ib.setImageResource(DrawableIds.ic_play);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the recording controls to idle: stops the timer, releases the recorder, shows 00:00
     * and the record icon; it runs before each new recording and after each finished one.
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

    /**
     * Plays the first reference clip: a cached file named audioDir + userId + "_" + clip name is
     * used if it exists, otherwise the clip's URL plus "&filename=" and the clip name goes through
     * the proxy server.
     */
    public void play0() {
        // The first call creates the shared player; later calls reset() it so it can be given a
        // new data source.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                String url = null;
                String file_name = MyApplication.audioDir + myuser.userId + "_" + nowword.getAudio_0();
                File file = new File(file_name);
                if (!file.exists()) {
                    url = MyApplication.getProxyServer().getProxyUrl(nowword.audio0url + "&filename=" + nowword.getAudio_0());
                } else {
                    url = file_name;
                }
                mediaPlayer.setDataSource(url);
                // Preparation is asynchronous, so playback starts and the icon changes only in
                // onPrepared.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        audio_iv_1.setImageResource(DrawableIds.audio1_playing);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The clip can finish after the view is destroyed; this check keeps the
                        // icon update off views that are gone.
                        if (binding == null) {
                            return;
                        }
                        audio_iv_1.setImageResource(DrawableIds.audio1_idle);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // reset() returns the player to its idle state, which it must be in before
            // setDataSource can be called again.
            mediaPlayer.reset();
            try {
                String url = null;
                String file_name = MyApplication.audioDir + myuser.userId + "_" + nowword.getAudio_0();
                File file = new File(file_name);
                if (!file.exists()) {
                    url = MyApplication.getProxyServer().getProxyUrl(nowword.audio0url + "&filename=" + nowword.getAudio_0());
                } else {
                    url = file_name;
                }
                mediaPlayer.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
                // Returning here skips prepareAsync when the source could not be set, because
                // preparing with no data source would fail.
                return;
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    audio_iv_1.setImageResource(DrawableIds.audio1_playing);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding == null) {
                        return;
                    }
                    audio_iv_1.setImageResource(DrawableIds.audio1_idle);
                }
            });
        }
    }

    /**
     * Same flow as play0, for the second clip: it uses audio1url, getAudio_1, the second shared
     * player and the audio2 icons.
     */
    public void play1() {
        if (mediaPlayer2 == null) {
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                String url = null;
                String file_name = MyApplication.audioDir + myuser.userId + "_" + nowword.getAudio_1();
                File file = new File(file_name);
                if (!file.exists()) {
                    url = MyApplication.getProxyServer().getProxyUrl(nowword.audio1url + "&filename=" + nowword.getAudio_1());
                } else {
                    url = file_name;
                }
                mediaPlayer2.setDataSource(url);
                mediaPlayer2.prepareAsync();
                mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        audio_iv_2.setImageResource(DrawableIds.audio2_playing);
                    }
                });
                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (binding == null) {
                            return;
                        }
                        audio_iv_2.setImageResource(DrawableIds.audio2_idle);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Reuses the shared second player; reset() must come before a new setDataSource.
            mediaPlayer2.reset();
            try {
                String url = null;
                String file_name = MyApplication.audioDir + myuser.userId + "_" + nowword.getAudio_1();
                File file = new File(file_name);
                if (!file.exists()) {
                    url = MyApplication.getProxyServer().getProxyUrl(nowword.audio1url + "&filename=" + nowword.getAudio_1());
                } else {
                    url = file_name;
                }
                mediaPlayer2.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            mediaPlayer2.prepareAsync();
            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    audio_iv_2.setImageResource(DrawableIds.audio2_playing);
                }
            });
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding == null) {
                        return;
                    }
                    audio_iv_2.setImageResource(DrawableIds.audio2_idle);
                }
            });
        }
    }

    /**
     * Lights as many stars as getItask2 returns, from 1 to 3; for 2, stiv1 and stiv2 light up. Any
     * other value changes nothing, and stars are never turned back off.
     */
    public void refreshStar() {
        switch (nowword.getItask2()) {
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

    @Override
    public void setImmersionBar() {
        super.setImmersionBar();
        // getActivity() is null once the fragment is detached, and the status bar cannot be
        // adjusted then.
        if (getActivity() != null) {
            StatusBarUtil.setTranslucentView(getActivity(), binding.toolbar.statusBarView);
        }
    }

    @Override
    public void setListener() {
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

        // One button both starts and stops recording; which one happens depends on the recorder's
        // state when permission is granted.
        record_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity mact = (BaseActivity) getActivity();
                if (mact != null) {
                    // Request code 1 matches the case below; the callback receives the grant
                    // results for RECORD_AUDIO.
                    mact.requestPermission(1, new BaseActivity.PermissionCallback() {
                        @Override
                        public void permissionResult(int reqeustCode, int[] granResults) {
                            switch (reqeustCode) {
                                case 1:
                                    // An empty results array counts as a denial, as does any
                                    // result other than PERMISSION_GRANTED.
                                    if (granResults.length > 0 && granResults[0] == PackageManager.PERMISSION_GRANTED) {
                                        if (getContext() != null) {
                                            // A second tap while recording only stops the
                                            // recorder; the completion listener registered at
                                            // start then converts, plays and scores the file.
                                            if (m_wavRecorder != null && m_wavRecorder.getState() == WavRecorder.RecorderState.STATUS_START) {
                                                textView.setText("Stop");
                                                mAudioTimeLabelUpdater.stop();
                                                m_wavRecorder.stop();
                                            } else {
                                                // Any earlier recorder and timer are cleared first,
                                                // so only one recording is ever running.
                                                resetRecording();
                                                m_wavRecorder = WavRecorder.create();
                                                // 将三个单位置为初始状态
                                                play_ib.setVisibility(View.GONE);
                                                textView.setText("Recording");
                                                score_tv.setText("得分？");
                                                // 得到文件的录音保存路径
                                                String timestamp = String.valueOf(new Date().getTime());
                                                String parentDir = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/wtrecorder/";
                                                File parent = new File(parentDir);
                                                if (!parent.exists()) {
                                                    parent.mkdirs();
                                                }
                                                // This is a path prefix, not a file: the recorder's
                                                // output is read from prefix + "_out.pcm" and the
                                                // WAV is written to prefix + ".wav".
                                                final String pathFileString = parent.getAbsolutePath() + "/" + timestamp;

                                                // 开始录音
                                                // 设置录音保存路径
                                                m_wavRecorder.startRecording(getContext(), pathFileString,
                                                        //录音结束后，将pcm文件转换为wav
                                                        new WavRecorder.RecordCompleteListener() {
                                                            public void onCompletefile() {
                                                                if (binding == null) {
                                                                    return;
                                                                }
                                                                final String recorderFilePath = pathFileString + "_out.pcm";
                                                                final String wavfilename = pathFileString + ".wav";
                                                                // Stored before conversion, so the play button
                                                                // points at this WAV even if the UI update below
                                                                // never runs.
                                                                audio_path = wavfilename;
                                                                AppUtils.pcmToWav(recorderFilePath, wavfilename, true);
                                                                // 录音成功
                                                                Activity activity = getActivity();
                                                                // The completion can arrive off the UI thread, so
                                                                // playback, scoring and the reset of views are
                                                                // posted to it.
                                                                if (activity != null) activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        File f = new File(wavfilename);
                                                                        // 获取文件，播放录音
                                                                        if (f.exists()) {
                                                                            play(audio_path);
                                                                            stt(f, nowword.getEn());
                                                                        }
                                                                        resetRecording();
                                                                    }
                                                                });
                                                            }
                                                        });
                                                m_wavRecorder.setCallback(null);
                                                record_ib.setImageResource(DrawableIds.ic_active);
                                                mAudioTimeLabelUpdater = new AudioTimeLabelUpdater(1000, new AudioTimeLabelUpdater.TickListener() {
                                                    @Override
                                                    public void execute() {
                                                        if (binding != null) {
                                                            // The label is built from whole seconds: a counter
                                                            // of 65 gives min 1 and sec 5, shown as "01:05",
                                                            // with each part zero-padded to two digits.
                                                            int min = mRecordTimeInterval / 60;
                                                            int sec = mRecordTimeInterval % 60;
                                                            String minString = min < 10 ? "0" + min : "" + min;
                                                            String secString = sec < 10 ? "0" + sec : "" + sec;
                                                            mRecordingTime.setText(minString + ":" + secString);
                                                            mRecordTimeInterval += 1;
                                                            // stop automatically on the tick after the one shown as 00:05
                                                            if (mRecordTimeInterval == 6) {
                                                                if (getContext() != null && m_wavRecorder != null) {
                                                                    // The state check and catch guard against the
                                                                    // recorder having already been stopped by a tap
                                                                    // between ticks.
                                                                    try {
                                                                        if (m_wavRecorder.getState() == WavRecorder.RecorderState.STATUS_START) {
                                                                            textView.setText("Stop");
                                                                            mAudioTimeLabelUpdater.stop();
                                                                            m_wavRecorder.stop();
                                                                        }
                                                                    } catch (IllegalStateException ise) {
                                                                        ise.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        }

                                                    }
                                                });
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
        // Replays the last finished recording; the button is hidden while a new one is being made
        // and shown again by stt and sttHandler.
        play_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(audio_path);
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is hidden during a recording (the timer exists), the timer and recorder
        // are torn down and the controls go back to idle.
        if (!getUserVisibleHint()) {
            if (mAudioTimeLabelUpdater != null) {
                textView.setText("Stop");
                record_ib.setImageResource(DrawableIds.ic_record);
                mAudioTimeLabelUpdater.stop();
                resetRecording();
            }
        }
    }

    /**
     * Bound to the main looper, so the score reply can update views directly.
     */
    Handler sttHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The waiting dialog from stt is closed whatever the reply is.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (msg.what == AsyncHttpPost.HTTP_FUNC_STT) {
                JSONArray res = (JSONArray) msg.obj;
                // The first array element is the score as text, with "-1" when it is missing. The
                // value is floored, so "72.6" gives 72, which shows "得分：72" and raises the star
                // level to at least 2.
                String score_str = res.optString(0, "-1");
                int score = (int) Math.floor(Float.parseFloat(score_str));

                score_tv.setText(String.format(Locale.getDefault(), "得分：%d", score));
                // Stars only go up: 80 or more sets 3, 60 to 79 raises the level to at least 2,
                // and 30 to 59 raises it to at least 1. Below 30, including the -1 default, leaves
                // it as it was.
                if (score >= 80) nowword.setItask2(3);
                else if (score >= 60) {
                    if (nowword.getItask2() < 2) nowword.setItask2(2);
                } else if (score >= 30) {
                    if (nowword.getItask2() < 1) nowword.setItask2(1);
                }
                refreshStar();
            } else {
                ToastUtil.show("语音评分出错。");
            }
            // The replay button is shown again after both success and error.
            play_ib.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Shows a cancelable wait dialog and sends the recording with the word's English text and the
     * format "pcm"; the reply arrives in sttHandler, which dismisses the dialog.
     */
    public void stt(File f, String name) {
        dialog = showWaitDialog("评分中...", true, null);
        AsyncHttpPost.getInstance(sttHandler).audioscore(f, name, "pcm");
        // The play button comes back at once, so the recording can be replayed while scoring is
        // still pending.
        play_ib.setVisibility(View.VISIBLE);
    }


}
