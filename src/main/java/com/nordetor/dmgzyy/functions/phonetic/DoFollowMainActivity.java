/*
 * Runs a pronunciation drill screen: it reads a JSON list of words from the launching intent and
 * lists the type "1" exercises of the first word, one row each. In each row the user can play the
 * reference audio, record their own reading and play back the recording. A finished recording
 * becomes a WAV file, which is posted for scoring through a main-thread Handler. The returned
 * score is written into the exercise and the list is redrawn, so the score decides which icons the
 * row shows. The row's click handlers, the scoring callback and onDestroy share one MediaPlayer,
 * one AudioRecorder and the currentIndex field.
 */
package com.nordetor.dmgzyy.functions.phonetic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gallerio.ScrollListBinding2;

import json.JsonUtil;
import com.nordetor.dmgzyy.R;
import statusbar.StatusBarUtil;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.word.Word;
import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.util.AudioRecorder;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Screen state lives in its fields: practiceExercises feeds the adapter, and currentIndex ties a
 * recording to the row whose score the Handler later fills in.
 */
public class DoFollowMainActivity extends BaseActivity {
    private ScrollListBinding2 binding;
    private LinearLayout backLayout;
    private TextView titleView;
    private Button practiceButton;//练一练


    private ListViewForScrollView listView;

    private AudioRecorder recorder;

    /**
     * Only the first word's exercises whose type is "1" are kept here; this list is both the
     * adapter's data and the target of score updates.
     */
    private List<Word.ExercisesBean> practiceExercises;
    /**
     * Stays -1 until a recording starts in some row; the completion callback skips scoring while
     * it is still -1.
     */
    private int currentIndex;
    private ExerciseAdapter adapter;
    private List<Word> words;
    /**
     * Set to the WAV path when a recording finishes; stt copies it onto the current exercise.
     */
    private String audioPath;//音频路径

    @Override
    public void initImmersionBar(){
        super.initImmersionBar();
        StatusBarUtil.setTitleBar(this, binding.header.rootToolbar);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void injectView() {
        super.injectView();
        binding = ScrollListBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        backLayout = binding.header.headerLayout;
        practiceButton = binding.submitButton;
        titleView = binding.header.subtitleView;

        listView = binding.listView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isActivityValid()) return;
        backLayout.setVisibility(View.VISIBLE);
        titleView.setText("练一练");
        // An empty or unparseable extra leads to the else branch below, which shows a toast and
        // closes the screen.
        words = JsonUtil.parseArray(getIntent().getStringExtra("datas"), Word.class);
        if (words != null && words.size() > 0) {
            practiceExercises = new ArrayList<>();
            // Exercises are taken only from words.get(0); any later words in the list add no rows
            // here.
            if (words.get(0).getExercises() != null && words.get(0).getExercises().size() > 0) {
                for (int i = 0; i < words.get(0).getExercises().size(); i++) {
                    if (words.get(0).getExercises().get(i).getType().equals("1"))
                        practiceExercises.add(words.get(0).getExercises().get(i));
                }
            }
            adapter = new ExerciseAdapter(this, practiceExercises);
            listView.setAdapter(adapter);
            // No row is selected yet, so no score can be written until the user starts a
            // recording.
            currentIndex = -1;
        } else {
            ToastUtil.show("数据初始化失败");
            finish();
        }

    }

    /**
     * One player serves every row. Starting any clip resets whatever was playing, including a clip
     * from another row.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released before the validity check, so it is freed even when that check
        // returns early.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (!isActivityValid()) return;
        // This releases a recorder that may still be running when the screen closes. The shared
        // MediaPlayer is released above.
        resetRecording();

    }

    @Override
    public void setListener() {
        super.setListener();
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        practiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DoFollowMainActivity.this,DoExerciseActivity.class);
                // The whole parsed word list is sent on, not just the filtered exercises, under
                // the same "datas" key this screen reads.
                intent.putExtra("datas", JsonUtil.toJson(words));
                startActivity(intent);
            }
        });
    }


    /**
     * 上传音频评分
     */
    public void stt(File audioFile,String txt){
        // The dialog assigned here is the one the Handler dismisses when any message arrives.
        dialog = showWaitDialog("评分中...", true, null);

        AsyncHttpPost.getInstance(handler).audioscore(audioFile,txt, "pcm");
        // The audio path is stored at once, but the row still shows no result until the Handler
        // also sets a score, because getView requires both.
        practiceExercises.get(currentIndex).setAudio_path(audioPath);
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Dismissal comes first, so the wait dialog closes whether the score succeeded or
            // failed.
            dialog.dismiss();
            if (msg != null) {
                if (msg.what == AsyncHttpPost.HTTP_FUNC_STT) {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    // The first array element is parsed as a float and floored. For example,
                    // "73.6" gives 73, while "12.5" gives 12, which the next check raises to 21. A
                    // missing element falls back to "-1", which also ends as 21.
                    int mScore=(int)Math.floor(Float.parseFloat(jsonArray.optString(0,"-1")));//使用optString
                    if(mScore<20){//如果分数小于20，直接设置为21
                        mScore=21;
                    }
                    practiceExercises.get(currentIndex).setScore(mScore);
                } else {//其他错误。61作为获取的分数

                    // Any other message kind records 61, which falls in the 60–79 band of getView.
                    practiceExercises.get(currentIndex).setScore(61);
                }
                // The redraw makes getView switch the scored row to its result layout and the
                // icons for its score band.
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Plays a local path or URL on the shared player and shows the playing icon on imageView once
     * preparation finishes. Completion swaps it back to the play icon.
     */
    private void playAudio(String audioPath,ImageView imageView) {
        // The first call creates the player. Later calls go through reset, which returns the
        // existing player to the idle state so a new data source can be set.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        imageView.setImageResource(R.drawable.ic_playing);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // The completion callback can arrive after the screen is gone, so it does
                        // not touch the icon then.
                        if (!AppUtils.isActivityAlive(DoFollowMainActivity.this)) return;
                        imageView.setImageResource(R.drawable.ic_play);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false means the error is not handled, so MediaPlayer then
                        // calls the completion listener, which resets the icon.
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // reset also stops any clip that is still playing, so only one sound plays at a
                // time.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        imageView.setImageResource(R.drawable.ic_playing);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (!AppUtils.isActivityAlive(DoFollowMainActivity.this)) return;
                        imageView.setImageResource(R.drawable.ic_play);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Releases the recorder and clears the field, so the next tap on the record icon sees no
     * recorder and starts a new one.
     */
    private void resetRecording() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Adapter over practiceExercises. Each row's look depends on whether its exercise has both a
     * recorded path and a score.
     */
    public class ExerciseAdapter extends BaseListAdapter {

        public ExerciseAdapter(Context context, List datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            // Holder pattern: a row is looked up once when it is inflated, and recycled views
            // reuse the holder stored in their tag.
            if (convertView == null) {
                view = layoutInflater.inflate(R.layout.item_follow_exercise, parent, false);
                TextView questionText = view.findViewById(R.id.question_text);
                TextView scoreText = view.findViewById(R.id.score_text);
                ImageView playIcon = view.findViewById(R.id.play_icon);
                ImageView recordIcon = view.findViewById(R.id.record_icon);
                ImageView playButton = view.findViewById(R.id.play_button);
                ImageView replayButton = view.findViewById(R.id.replay_button);
                ImageView passIcon = view.findViewById(R.id.pass_icon);
                ImageView audioIcon = view.findViewById(R.id.audio_icon);
                LinearLayout recordLayout = view.findViewById(R.id.record_layout);
                LinearLayout resultLayout = view.findViewById(R.id.result_layout);
                ImageView listenIcon = view.findViewById(R.id.listen_icon);
                ImageView recordingIcon = view.findViewById(R.id.recording_icon);
                viewHolder = new ViewHolder(questionText, scoreText, playIcon, recordIcon, playButton, replayButton,
                        passIcon, audioIcon, recordLayout, resultLayout, listenIcon, recordingIcon);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // Held as final so the click listeners below act on this position's exercise, even
            // though the row view may later be recycled.
            final Word.ExercisesBean bean = (Word.ExercisesBean) datas.get(position);

            viewHolder.questionText.setText(Html.fromHtml(bean.getQuestion()));
            // Scored state: all icons are hidden first and the score band then turns some back on.
            // This matters because recycled rows keep the visibility of their last bind.
            if (bean.getAudio_path() != null && bean.getScore() != null) {
                viewHolder.playIcon.setVisibility(View.GONE);
                viewHolder.recordIcon.setVisibility(View.GONE);
                viewHolder.playButton.setVisibility(View.GONE);
                viewHolder.replayButton.setVisibility(View.GONE);
                viewHolder.passIcon.setVisibility(View.GONE);
                // Bands are 80 and up (play, replay, pass), 60–79 (play, replay, play icon) and
                // below 60 (play, play icon, record icon). The floor of 21 set in the Handler
                // means a scored row never drops below the third band.
                if (bean.getScore() >= 80) {
                    viewHolder.playButton.setVisibility(View.VISIBLE);
                    viewHolder.replayButton.setVisibility(View.VISIBLE);
                    viewHolder.passIcon.setVisibility(View.VISIBLE);
                } else if (bean.getScore() >= 60){
                    viewHolder.playButton.setVisibility(View.VISIBLE);
                    viewHolder.replayButton.setVisibility(View.VISIBLE);
                    viewHolder.playIcon.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.playButton.setVisibility(View.VISIBLE);
                    viewHolder.playIcon.setVisibility(View.VISIBLE);
                    viewHolder.recordIcon.setVisibility(View.VISIBLE);
                }

                viewHolder.resultLayout.setVisibility(View.VISIBLE);
                viewHolder.audioIcon.setVisibility(View.VISIBLE);

                // Tapping the result area plays the user's own recording through the shared
                // player.
                viewHolder.recordLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playAudio(bean.getAudio_path(), viewHolder.audioIcon);
                    }
                });
            } else {
                // Unscored rows use INVISIBLE for the icons, which keeps their space in the
                // layout, but GONE for the result area, which removes it.
                viewHolder.playIcon.setVisibility(View.INVISIBLE);
                viewHolder.recordIcon.setVisibility(View.INVISIBLE);
                viewHolder.playButton.setVisibility(View.INVISIBLE);
                viewHolder.replayButton.setVisibility(View.INVISIBLE);
                viewHolder.passIcon.setVisibility(View.INVISIBLE);
                viewHolder.resultLayout.setVisibility(View.GONE);
                viewHolder.audioIcon.setVisibility(View.GONE);
            }

            // Listeners are set on every bind rather than only at inflation, so a recycled row
            // always acts on its current exercise.
            viewHolder.listenIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A locally cached copy is used when it exists. Its name joins the media
                    // directory, the user id, "_" and the exercise's media name.
                    String filePathUrl=MyApplication.mediaDir +myuser.userId+"_"+ bean.getMedia();
                    if(!(new File(filePathUrl).exists())){
                        // Without a local file, playback goes through the proxy URL built from the
                        // exercise's media URL with the file name added as a query parameter.
                        filePathUrl= MyApplication.getProxyServer().getProxyUrl(bean.mediaurl+"&filename="+bean.getMedia());
                    }
                    playAudio(filePathUrl, viewHolder.listenIcon);
                }
            });

            viewHolder.recordingIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for the microphone permission with request code 1; the callback checks
                    // that code before acting.
                    requestPermission(1, new PermissionCallback() {
                        @Override
                        public void permissionResult(int requestCode, int[] grantResults) {
                            if (requestCode == 1) {
                                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                    // The same icon toggles the recorder: a tap while recording
                                    // stops it, and any other tap starts a new recording for this
                                    // row.
                                    if (recorder != null && recorder.getStatus() == AudioRecorder.RecorderState.STATUS_START) {
                                        //结束录音
                                        recorder.stop();

                                        viewHolder.recordingIcon.setImageResource(R.drawable.ic_record);
                                        viewHolder.scoreText.setVisibility(View.GONE);
                                    } else {//保存当前练习项
                                        // Records which row is being recorded. The completion
                                        // callback later reads this field to choose the exercise
                                        // to score.
                                        currentIndex=position;
                                        //开始录音
                                        resetRecording();
                                        recorder = AudioRecorder.create();
                                        Date date = new Date();
                                        // The current time in milliseconds becomes the base file
                                        // name, so each recording gets its own files in the
                                        // yinbiao folder.
                                        String audioPathPre = String.valueOf(date.getTime());
                                        //音频保存路径-文件夹
                                        String audioSave = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/yinbiao/";
                                        File filePath=new File(audioSave);
                                        if(!filePath.exists()){
                                            filePath.mkdirs();
                                        }
                                        // Base path without an extension. The recorder's output is
                                        // expected at this base plus "_out.pcm", and the WAV is
                                        // written to the base plus ".wav".
                                        final String audioFilePath=filePath.getAbsolutePath() + "/"+audioPathPre;
                                        recorder.startRecording(DoFollowMainActivity.this,audioFilePath, new AudioRecorder.RecordCompleteListener() {
                                            @Override
                                            public void onCompletefile() {
                                                //录制完成，通过pcmpath生成wavpath 然后分析
                                                if (!AppUtils.isActivityAlive(DoFollowMainActivity.this)) return;
                                                // Both paths are derived from the same base. For
                                                // example, base ".../yinbiao/1700" gives
                                                // ".../yinbiao/1700_out.pcm" and
                                                // ".../yinbiao/1700.wav".
                                                final String pcmpath = audioFilePath + "_out.pcm";
                                                final String wavpath = audioFilePath + ".wav";
                                                audioPath=wavpath;
                                                // The conversion runs on the callback's own thread
                                                // before switching to the UI thread, which the
                                                // player and the dialog need.
                                                AppUtils.pcmToWav(pcmpath, wavpath, true);
                                                // Playback, the wait dialog and the list update must
                                                // run on the main thread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        File wavfile = new File(wavpath);
                                                        if (wavfile.exists()) {
                                                            playAudio(audioPath, viewHolder.audioIcon);//播放显示的音频
                                                            // A missing WAV file skips both playback and
                                                            // scoring, but the recorder is still released below.
                                                            if(currentIndex!=-1){
                                                                stt(wavfile, practiceExercises.get(currentIndex).getQuestion());
                                                            }

                                                        }
                                                        // The recorder is released after each finished
                                                        // recording, so the next tap on the record icon
                                                        // builds a new one.
                                                        resetRecording();
                                                    }
                                                });
                                            }
                                        });
                                        recorder.setCompleteListener(null);

                                        viewHolder.recordingIcon.setImageResource(R.drawable.ic_playing);
                                        viewHolder.scoreText.setVisibility(View.VISIBLE);//设置录音文字显示
                                    }

                                } else {

                                    Toast.makeText(DoFollowMainActivity.this, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, Manifest.permission.RECORD_AUDIO);
                }
            });

            return view;
        }

    }


    /**
     * Holds one row's views so getView can set them without calling findViewById again on recycled
     * rows.
     */
    public static class ViewHolder {
        private final TextView questionText;
        private final TextView scoreText;
        private final ImageView playIcon;
        private final ImageView recordIcon;
        private final ImageView playButton;
        private final ImageView replayButton;
        private final ImageView passIcon;
        private final ImageView audioIcon;
        private final LinearLayout recordLayout;
        private final LinearLayout resultLayout;
        private final ImageView listenIcon;
        private final ImageView recordingIcon;

        public ViewHolder(TextView questionText, TextView scoreText, ImageView playIcon, ImageView recordIcon,
                          ImageView playButton, ImageView replayButton, ImageView passIcon, ImageView audioIcon,
                          LinearLayout recordLayout, LinearLayout resultLayout, ImageView listenIcon, ImageView recordingIcon) {
            this.questionText = questionText;
            this.scoreText = scoreText;
            this.playIcon = playIcon;
            this.recordIcon = recordIcon;
            this.playButton = playButton;
            this.replayButton = replayButton;
            this.passIcon = passIcon;
            this.audioIcon = audioIcon;
            this.recordLayout = recordLayout;
            this.resultLayout = resultLayout;
            this.listenIcon = listenIcon;
            this.recordingIcon = recordingIcon;
        }
    }

}
