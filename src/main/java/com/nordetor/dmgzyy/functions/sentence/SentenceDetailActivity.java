/*
 * Shows one key sentence from a Word passed in as JSON: its English and Chinese text, optional
 * notes and photo, and either a video or a long audio track split into dialogue lines. The learner
 * can record themselves and get a pronunciation score. initData fills the views and starts the
 * sample audio, and setListener wires playback, recording, replay and navigation. A take runs for
 * a countdown derived from the sentence length, is converted from PCM to WAV, replayed, and posted
 * by stt() to a scoring service whose reply reaches messageHandler. The static mediaPlayer plays
 * sample audio, audioHelper drives the long audio with the seek bar, and playAudioFile() plays
 * recordings on a throwaway player.
 */
package com.nordetor.dmgzyy.functions.sentence;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import gallerio.PlayerPanelBinding;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.word.AudioTimeLabelUpdater;
import com.nordetor.dmgzyy.functions.word.Word;
import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.util.AudioRecordManager;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.AudioPlayerHelper;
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
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import app.resources3.AppResourceIds;
import app.resources3.AttrResourceIds;
import app.resources3.ColorResourceIds;
import app.resources3.DrawableIds;
import app.resources3.LayoutRes;

import statusbar.StatusBarUtil;
import json.JsonUtil;

public class SentenceDetailActivity extends BaseActivity {
    /**
     * View binding for the player panel layout; injectView copies its children into the public
     * view fields, which stay null until then.
     */
    public PlayerPanelBinding binding;
    public TextView titleText;
    public ScrollView scrollViewContainer;
    public LinearLayout backLayout;
    public LinearLayout playToggle;
    public LinearLayout header;
    public ListViewForScrollView roleList;
    public LinearLayout playerContainer;
    public Button rolesButton;
    public SeekBar seekBar;
    public ImageView playPauseButton;
    public ImageView audioButton;
    public TextView playbackTimeText;

    /**
     * The sentence being shown, parsed from the "word" extra in initData; later handlers read its
     * text, media URLs and audio names from here.
     */
    public Word word;
    /**
     * Static, so a single player is shared by every instance of this activity. It is released
     * when an instance is destroyed. playAudioUrl() creates it when absent and reuses it after that.
     */
    public static MediaPlayer mediaPlayer=null;
    public ImageView recordButton;

    public ImageView replayButton;
    public TextView statusText;
    /**
     * Receives the scoring reply posted by AsyncHttpPost on the main thread. It first dismisses
     * the wait dialog that stt() opened, so stt() must have run before any message arrives here.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dialog.dismiss();
            if(msg.what== AsyncHttpPost.HTTP_FUNC_STT) {
                JSONArray jsonObject=(JSONArray)msg.obj;
                // Reads the first array element as the score, defaulting to "-1" when it is
                // absent; the value is floored to an int, so "72.6" becomes 72. Anything under 20,
                // including the -1 default, is shown as 21.
                String scorJstr= jsonObject.optString(0, "-1");
                int score = (int)Math.floor(Float.parseFloat(scorJstr));
                if(score<20) {
                    score = 21;
                }
                // 80 and above uses the good colour, 60 to 79 a fixed ARGB constant, and anything
                // lower the bad colour; e.g. 72 takes the middle branch.
                if (score >= 80) {
                    scoreText.setTextColor(getResources().getColor(ColorResourceIds.score_good));
                } else if (score >= 60) {
                    scoreText.setTextColor(0xffff00ff);
                } else {
                    scoreText.setTextColor(getResources().getColor(ColorResourceIds.score_bad));
                }
                scoreText.setText("得分" + score);
            }

        }
    };
    public TextView enText;
    public AudioRecordManager speechEvaluator;
    public TextView zhText;
    public LinearLayout notesContainer;
    public TextView scoreText;
    public LinearLayout photoContainer;
    public LinearLayout videoContainer;
    public ImageView photoView;
    public VideoView videoView;

    public TextView notesText;

    @Override
    public void initView() {
        statusText.setText("重点句型训练");
    }

    @Override
    public void injectView() {
        // Inflates the layout and fills every view field; the other lifecycle hooks dereference
        // these fields, so they rely on this having run first.
        super.injectView();
        binding = PlayerPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        titleText = binding.titleText;
        scrollViewContainer = binding.scrollViewContainer;
        backLayout = binding.toolbar.backLayout;
        playToggle = binding.playToggle;
        header = binding.header;
        roleList = binding.roleList;
        playerContainer = binding.playerContainer;
        rolesButton = binding.rolesButton;
        seekBar = binding.seekBar;
        playPauseButton = binding.playPauseButton;
        audioButton = binding.audioButton;
        playbackTimeText = binding.playbackTimeText;
        timerText = binding.timerText;
        recordButton = binding.recordButton;
        replayButton = binding.replayButton;
        statusText = binding.toolbar.tvTitle;
        enText = binding.enText;
        zhText = binding.zhText;
        notesContainer = binding.notesContainer;
        notesText = binding.notesText;
        scoreText = binding.scoreText;
        photoContainer = binding.photoContainer;
        videoContainer = binding.videoContainer;
        photoView = binding.photoView;
        videoView = binding.videoView;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        // Pads the toolbar's title bar for the status bar set up by the base class.
        StatusBarUtil.setTitleBar(this,binding.toolbar.titleBar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here when the base class reports the activity is not usable, skipping the video
        // sizing.
        if (!isActivityValid()) {
            return;
        }
        // Posted so it runs once the view is attached and has layout params; sets the video height
        // to a quarter of the screen height, e.g. 2400 px gives 600 px.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                float density = getResources().getDisplayMetrics().density;
                int height = MyApplication.getInstance().screenHeight / 4;
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                layoutParams.height = height;
                videoView.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both players are released here: audioHelper's player for the long audio, and the static
        // sample player, which is nulled so the next instance builds a fresh one in
        // playAudioUrl().
        if (audioHelper != null) {
            audioHelper.pause();
            audioHelper.mediaPlayer.release();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (!isActivityValid()) {
            return;
        }
        // Cancels any running countdown, releases the recorder and resets the recording controls.
        resetRecording();
    }

    public List roles;
    public ImageOptions imageOptions;

    @Override
    public void initData() {
        // Shared xUtils image options: 5 dp rounded corners, fitted to the view, with the
        // placeholder shown both while loading and on failure.
        imageOptions =new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(DrawableIds.img_placeholder)
                .setFailureDrawableId(DrawableIds.img_placeholder)
                .build();

        Bundle bd= getIntent().getExtras();
        String wordstr=bd.getString("word");
        // Without the serialized sentence nothing can be shown, so the method toasts and returns,
        // leaving every optional section in its layout default.
        if(wordstr==null || wordstr.equals("")){
            ToastUtil.show("数据错误！");
            return ;
        }
        word=(Word) JsonUtil.fromJson(wordstr,Word.class);

        enText.setText(word.getEn());
        zhText.setText(word.getZh());
        // Notes are HTML, rendered with Html.fromHtml; the section is hidden when they are empty
        // or null.
        if(TextUtils.isEmpty(word.notes)==true) {
            notesContainer.setVisibility(View.GONE);
        }else {
            notesContainer.setVisibility(View.VISIBLE);
            notesText.setText(Html.fromHtml(word.notes));
        }
        if(word.getPhoto()!=null && !word.getPhoto().equals("")) {
            photoContainer.setVisibility(View.VISIBLE);
            // Prefers a cached copy named from the user id and photo name under the app's local
            // file path; when that file is absent, the remote photo URL with the file name
            // appended is routed through the app's proxy.
            String imageUrl = MyApplication.localFilePath+myuser.userId+"_"+word.getPhoto();
            if(new File(imageUrl).exists()==false) {
                imageUrl=MyApplication.getProxy().getProxyUrl(word.photourl+"&filename="+word.getPhoto());
            }
            x.image().bind(photoView,imageUrl,imageOptions,new Callback.CommonCallback<Drawable>(){

                @Override
                public void onSuccess(Drawable result) {

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // onFinished runs whether the load succeeded or failed. The view is set to 600
                    // px tall for the zoom animation, and its previous height is restored in
                    // onAnimationEnd with requestLayout so the change takes effect.
                    final int temp = photoView.getLayoutParams().height;
                    photoView.getLayoutParams().height=600;
                    Animation animation = AnimationUtils.loadAnimation(SentenceDetailActivity.this, AttrResourceIds.photo_zoom);
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            photoView.getLayoutParams().height = temp;
                            photoView.requestLayout();
                        }
                    });
                    photoView.startAnimation(animation);
                }
            });
        }
        // A long video takes priority over long audio; only one of the two branches sets up the
        // player area and the dialogue list.
        if(word.getVideo_long()!=null && !word.getVideo_long().equals("")) {
            playerContainer.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.VISIBLE);
            mediaController=new MediaController(this);
            mediaController.setAnchorView(videoView);

            videoView.setMediaController(mediaController);
            videoView.setOnCompletionListener(new NoopCompletionListener());
            videoView.setVideoPath(word.mediaurl);
            // Once prepared, starting and then pausing at once leaves the first frame on screen
            // with the controller visible; the scroll view is then returned to the top after the
            // video takes focus.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();  //视频播放
                    videoView.requestFocus();  //得到焦点
                    videoView.pause();
                    mediaController.show();//展示控制器
                    scrollViewContainer.scrollTo(0, 0);

                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Returns early when the callback arrives after the activity has finished, so
                    // the controller is not shown on a dead window.
                    if(!AppUtils.isActivityAlive(SentenceDetailActivity.this)){
                        return;
                    }

                    mediaController.show();//展示控制器
                }
            });
            // The English and Chinese transcripts are split on CRLF and paired by index. Every
            // English line becomes a role and a missing Chinese partner becomes an empty string,
            // so 3 English and 2 Chinese lines give 3 roles, the last with no translation.
            String[] ens=word.getVideo_long_en().split("\r\n");
            String[] chs=word.getVideo_long_zh().split("\r\n");
            roles =new ArrayList();
            for (int i=0;i<ens.length;i++){
                SentenceRole role=new SentenceRole();
                if(ens[i]!=null) {
                    role.setEn(ens[i]);
                }else {
                    role.setEn("");
                }
                if(i<chs.length && chs[i]!=null) {
                    role.setZh(chs[i]);
                }else {
                    role.setZh("");
                }
                role.setRate(0);
                // Time is the English length divided by 5 with integer division, e.g. a
                // 27-character line gives 5.
                role.setTime(role.getEn().length()/5);
                roles.add(role);
            }
            roleList.setAdapter(new SentenceRoleAdapter(this,roles));

        }else if(word.getAudio_long()!=null && !word.getAudio_long().equals("")) {
            playerContainer.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
            // The long-audio branch uses AudioPlayerHelper, which the seek bar, the time label and
            // the play toggle all drive; its completion listener resets the play icon.
            audioHelper=new AudioPlayerHelper();
            seekBar.setOnSeekBarChangeListener(new SeekBarListener());
            audioHelper.setSeekBar(seekBar);
            audioHelper.setTimeText(playbackTimeText);
            audioHelper.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(!AppUtils.isActivityAlive(SentenceDetailActivity.this)){
                        return;
                    }
                    playPauseButton.setImageResource(DrawableIds.ic_play);
                }
            });

            // Unlike the video branch, a line is kept only when both languages have it at that
            // index, so 3 English and 2 Chinese lines give 2 roles.
            String[] ens=word.getAudio_long_en().split("\r\n");
            String[] chs=word.getAudio_long_zh().split("\r\n");
            roles =new ArrayList();
            for (int i=0;i<ens.length;i++){
                if(ens[i]!=null && i<chs.length && chs[i]!=null) {
                    SentenceRole role = new SentenceRole();
                    role.setEn(ens[i]);
                    role.setZh(chs[i]);
                    role.setRate(0);
                    role.setTime(role.getEn().length() / 5);
                    roles.add(role);
                }
            }
            roleList.setAdapter(new SentenceRoleAdapter(this,roles));
        }
        // The first sample recording is preferred and the second is the fallback; whichever exists
        // starts playing as soon as the screen loads.
        if(word.getAudio_0()!=null && !word.getAudio_0().equals("")) {
            this.playAudioUrl(word.audio0url);
        }else if(word.getAudio_1()!=null && !word.getAudio_1().equals("")) {
            this.playAudioUrl(word.audio1url);
        }
        scrollViewContainer.scrollTo(0, 0);
    }
    public MediaController mediaController;
    /**
     * List adapter for the dialogue lines; each row shows a role's English and Chinese text and
     * reuses rows through a RoleViewHolder stored as the view tag.
     */
    public static class SentenceRoleAdapter extends BaseListAdapter {
        public SentenceRoleAdapter(Context context, List datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoleViewHolder holder;
            // A fresh row is inflated and its text views looked up once; recycled rows get the
            // cached holder back from the tag instead.
            if(convertView==null) {
                convertView= layoutInflater.inflate(LayoutRes.item_sentence_role, parent, false);
                TextView enText= convertView.findViewById(AppResourceIds.tv_en);
                TextView indexText= convertView.findViewById(AppResourceIds.tv_index);
                TextView zhText= convertView.findViewById(AppResourceIds.tv_zh);

                holder=new RoleViewHolder(enText,indexText,zhText);
                convertView.setTag(holder);
            }else {
                holder = (RoleViewHolder) convertView.getTag();
            }

            SentenceRole role = (SentenceRole) datas.get(position);
            holder.enText.setText(role.getEn());
            holder.zhText.setText(role.getZh());
            return convertView;
        }
    }
    /**
     * Holds a row's text views so getView avoids repeated findViewById calls.
     */
    public static class RoleViewHolder {
        public TextView enText;
        public TextView indexText;
        public TextView zhText;

        public RoleViewHolder(TextView enText, TextView indexText, TextView zhText) {
            this.enText = enText;
            this.indexText = indexText;
            this.zhText = zhText;
        }
    }
    /**
     * Created only in the long-audio branch of initData; stays null for video sentences and for
     * sentences with no long media.
     */
    public AudioPlayerHelper audioHelper;
    @Override
    public void setListener() {

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        playToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When paused, a position past 1 ms means playback was started earlier, so it
                // resumes in place; otherwise the track at word.mediaurl is loaded and played from
                // the beginning.
                if(audioHelper.mediaPlayer.isPlaying()==false) {
                    if (audioHelper.mediaPlayer.getCurrentPosition() > 1) {
                        audioHelper.mediaPlayer.start();
                    }else {
                        audioHelper.play(word.mediaurl);
                    }
                    //play
                    playPauseButton.setImageResource(DrawableIds.ic_playing);
                }else {
                    audioHelper.pause();
                    playPauseButton.setImageResource(DrawableIds.ic_play);
                }
            }
        });
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the microphone permission under request code 1; recording starts or
                // stops only when that permission is granted, and otherwise a toast explains why
                // nothing happens.
                requestPermission(1, new PermissionCallback() {
                    @Override
                    public void permissionResult(int requestCode, int[] grantResults) {
                        if (requestCode == 1) {
                            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A tap while the recorder is not running starts a new take; a tap while it is
                    // running stops it early through the else branch.
                    if(speechEvaluator==null || speechEvaluator.getStatus()!= AudioRecordManager.RecorderState.STATUS_START) {
                        // Clears any previous countdown and recorder before taking the shared
                        // AudioRecordManager instance.
                        resetRecording();
                        speechEvaluator =AudioRecordManager.getInstance();
                        audioButton.setVisibility(View.GONE);
                        replayButton.setVisibility(View.GONE);
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText("Recording");
                        timerText.setVisibility(View.VISIBLE);
                        // The allowed time follows the sentence length, a fifth of its character
                        // count with integer division, so a 23-character sentence gives 4.
                        countdown =word.getEn().length()/5;
                        // Each take gets a file named from the current time in milliseconds under
                        // fdx_sentence in internal storage; the folder is created on first use.
                        String fileName=String.valueOf(new Date().getTime());
                        String targetFolder = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/fdx_sentence/";
                        File file = new File(targetFolder);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // PCM音频文件
                        final String pcmFilePath =file.getAbsolutePath()+"/"+fileName;

                        speechEvaluator.createRecord(MyApplication.getInstance(), pcmFilePath, new AudioRecordManager.RecordCompleteListener() {
                            @Override
                            public void onCompletefile() {
                                if(!AppUtils.isActivityAlive(SentenceDetailActivity.this)){
                                    return;
                                }
                                // The recorder's output is read from the base path with "_out.pcm"
                                // appended and converted to a WAV at the base path plus ".wav";
                                // that WAV path is kept in recordedPath for the replay button.
                                final String pcmPath=pcmFilePath+"_out.pcm";
                                final String wavFile=pcmFilePath+".wav";
                                recordedPath=wavFile;
                                AppUtils.pcmToWav(pcmPath, wavFile, true);
                                //开始评分
                                SentenceDetailActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Back on the UI thread, the take is played back and sent
                                        // for scoring only if the WAV was written; the recording
                                        // controls are reset in either case.
                                        File f=new File(wavFile);
                                        if(f.exists()) {
                                            playAudioFile(recordedPath);
                                            stt(f,word.getEn());
                                        }
                                        resetRecording();
                                    }
                                });

                            }
                        });
                        speechEvaluator.startRecord(null);
                        recordButton.setImageResource(DrawableIds.ic_playing);


                        // Ticks once a second, showing the remaining time and stopping the
                        // recorder when the countdown runs out.
                        recorder=new AudioTimeLabelUpdater(1000L, new AudioTimeLabelUpdater.TickListener(){

                            @Override
                            public void execute() {
                                if(!AppUtils.isActivityAlive(SentenceDetailActivity.this)) {
                                    return;
                                }
                                // The label shows countdown before it is decremented. With
                                // countdown 3 the ticks show 3, 2, 1, 0 and 0 again, so recording stops
                                // on the fifth tick, about five seconds in.
                                int minites=Math.max(countdown,0)/60;
                                int seconds=Math.max(countdown,0)%60;
                                // Pads each part to two digits, so 4 shows as 00:04 and 75 as
                                // 01:15.
                                String m_s=minites<10?"0"+minites:""+minites;
                                String s_s=seconds<10?"0"+seconds:""+seconds;
                                timerText.setText(m_s+":"+s_s);
                                countdown--;
                                // stops on the fifth tick, whose label shows 0 again
                                if(countdown==-2){
                                    // Stops only if the recorder is still running, so a take
                                    // already stopped by a second tap is not stopped twice; an
                                    // IllegalStateException from the recorder is logged rather
                                    // than thrown.
                                    if(speechEvaluator!=null) {
                                        try {
                                            if (speechEvaluator.getStatus() == AudioRecordManager.RecorderState.STATUS_START) {
                                                titleText.setText("Stop");
                                                titleText.setVisibility(View.GONE);
                                                timerText.setVisibility(View.GONE);
                                                audioButton.setVisibility(View.VISIBLE);
                                                recorder.cancel();
                                                speechEvaluator.stopRecord();
                                            }
                                        }catch (IllegalStateException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }else {
                        // Manual stop: hides the timer label and cancels the ticks before stopping
                        // the recorder.
                        titleText.setText("Stop");
                        titleText.setVisibility(View.GONE);
                        timerText.setVisibility(View.GONE);
                        recorder.cancel();
                        speechEvaluator.stopRecord();
                    }

                            } else {
                                Toast.makeText(SentenceDetailActivity.this, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, Manifest.permission.RECORD_AUDIO);
            }
        });
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Replays the last recorded WAV; recordedPath is set only after a take has been
                // converted.
                playAudioFile(recordedPath);
            }
        });
        rolesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the dialogue lines to SentenceRoleActivity as a JSON string under
                // "sentences".
                Intent intent=new Intent(SentenceDetailActivity.this,SentenceRoleActivity.class);
                Bundle bd=new Bundle();
                bd.putString("sentences", JsonUtil.toJson(roles));
                intent.putExtras(bd);
                startActivity(intent);
            }
        });
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same preference order as initData: sample 0 first, sample 1 as fallback.
                if(word.getAudio_0()!=null && !word.getAudio_0().equals("")) {
                    playAudioUrl(word.audio0url);
                }else if(word.getAudio_1()!=null && !word.getAudio_1().equals("")) {
                    playAudioUrl(word.audio1url);
                }
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the photo repeats the zoom used after loading: the view is 600 px tall
                // during the animation, then goes back to its saved height.
                final int temp = photoView.getLayoutParams().height;
                photoView.getLayoutParams().height=600;
                Animation animation = AnimationUtils.loadAnimation(SentenceDetailActivity.this, AttrResourceIds.photo_zoom);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        photoView.getLayoutParams().height = temp;
                        photoView.requestLayout();
                    }
                });
                photoView.startAnimation(animation);
            }
        });
    }

    /**
     * Completion listener that does nothing; used as the video view's initial listener.
     */
    public static class NoopCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // 此处不做任何处理
        }
    }
    /**
     * Plays a recording on its own new player, prepared synchronously because the file is local.
     * The player releases itself on completion, and on any setup error it is released at once.
     */
    private void playAudioFile(String recordedPath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(recordedPath);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    replayButton.setImageResource(DrawableIds.ic_playing);
                }
            });
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Released before the liveness check so the player is freed even when the
                    // activity has gone.
                    mp.release();
                    if(!AppUtils.isActivityAlive(SentenceDetailActivity.this)){
                        return;
                    }

                    replayButton.setImageResource(DrawableIds.ic_replay);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    /**
     * Returns recording to its idle state: the timer is cancelled, the recorder is released and
     * nulled, the sample-audio button is shown again, the label reads 00:00 and the record icon is
     * restored. It is called before each new take, after each converted take and from onDestroy.
     */
    private void resetRecording() {
        if(recorder!=null) {
            recorder.cancel();
            recorder = null;
        }
        if (speechEvaluator != null) {
            speechEvaluator.release();
            speechEvaluator = null;
        }
        audioButton.setVisibility(View.VISIBLE);
        timerText.setText("00:00");
        recordButton.setImageResource(DrawableIds.ic_record);
    }

    public void stt(File file,String en) {
        // Opens the wait dialog that messageHandler later dismisses, then posts the file with the
        // sentence text and "pcm" as the format tag; the replay button is shown straight away.
        dialog = showWaitDialog("评分中...", true, null);
        AsyncHttpPost.getInstance(messageHandler).audioscore(file, en,"pcm");
        replayButton.setVisibility(View.VISIBLE);
    }

    /**
     * Path of the last converted WAV take, read by the replay button.
     */
    public String recordedPath;
    /**
     * The countdown ticker for the current take; null when no take is running.
     */
    public AudioTimeLabelUpdater recorder;

    public TextView timerText;

    /**
     * Seconds left in the current take; the ticker stops the recorder when this reaches -2.
     */
    public int countdown;
    public void playAudioUrl(String audioUrl) {
        //start play music
        if(mediaPlayer==null) {
            // The first call builds the shared static player on the music stream. It is prepared
            // asynchronously and starts itself in onPrepared, switching the button to the playing
            // icon.
            mediaPlayer=new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(audioUrl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        audioButton.setImageResource(DrawableIds.ic_playing);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if(!AppUtils.isActivityAlive(SentenceDetailActivity.this)){
                            return;
                        }

                        audioButton.setImageResource(DrawableIds.ic_play);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            // Later calls reuse the player, and reset returns it to the idle state so a new source
            // can be set. If setting the source fails the method returns, because prepareAsync on
            // an idle player would throw.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(audioUrl);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    audioButton.setImageResource(DrawableIds.ic_playing);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Resets the button icon after playback unless the activity has already gone.
                    if(!AppUtils.isActivityAlive(SentenceDetailActivity.this)){
                        return;
                    }
                    audioButton.setImageResource(DrawableIds.ic_play);
                }
            });
        }

    }

    /**
     * Maps the seek bar position onto the long-audio track and applies it when the drag ends.
     */
    public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progresss,
                                      boolean fromUser) {
            // Any progress change on a paused player starts playback. The position is then
            // converted to milliseconds, e.g. 50 of 100 on a 20000 ms track gives 10000.
            if(audioHelper.mediaPlayer.isPlaying()==false) {
                audioHelper.mediaPlayer.start();//start
            }
            this.progress = progresss * audioHelper.mediaPlayer.getDuration()
                    / seekBar.getMax();

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // seekTo() 的参数是相对与影片时间的数字，而不是与 SeekBar 的相对数字
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Seeks to the millisecond value saved by the last progress change and shows the
            // playing icon.
            audioHelper.mediaPlayer.seekTo(progress);
            // SeekBar调整完毕后，调用player的seekTo方法改变播放器的播放位置
            playPauseButton.setImageResource(DrawableIds.ic_playing);        }

    }

}
