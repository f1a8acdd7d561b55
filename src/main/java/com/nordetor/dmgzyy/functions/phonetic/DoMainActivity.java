/*
 * Shows one phonetic lesson from an entry list passed as a JSON string in the "datas" extra.
 * onCreate parses it once: entry 0 supplies the bulleted meanings and an optional video, and
 * entries 1 to 3 fill up to three example-word rows with their text and phonetics. onCreate, the
 * listeners and initImmersionBar all rely on the view fields that injectView binds from
 * MediaDetailBinding. Each video or audio file is read from a per-user cache file when that file
 * exists, and otherwise through the application's HTTP proxy. All word audio goes through
 * startAudio, which reuses one MediaPlayer so a new clip replaces the previous one, and onDestroy
 * releases that player.
 */
package com.nordetor.dmgzyy.functions.phonetic;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import gallerio.MediaDetailBinding;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.word.Word;
import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.util.DensityUtil2;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.resources3.DrawableIds;
import statusbar.StatusBarUtil;
import json.JsonUtil;

public class DoMainActivity extends BaseActivity {
    public LinearLayout backButton;
    public TextView titleText;
    /**
     * One player shared by every word-audio tap: created on the first startAudio call, reset for
     * each later clip, and released and nulled in onDestroy.
     */
    public MediaPlayer mediaPlayer;
    public ScrollView scrollView;
    public LinearLayout meaningContainer;
    public Button readButton;
    public ImageView replayButton;
    public RelativeLayout videoCover;
    public VideoView videoView;
    /**
     * Created in onCreate only when entry 0 names a video; the prepared, completion and replay
     * handlers call show on it.
     */
    public MediaController mediaController;
    /**
     * Parsed from the "datas" extra. Index 0 is the lesson entry with meanings and video, and
     * indices 1 to 3 are example words, so a list of 2, 3 or 4 entries fills 1, 2 or 3 rows.
     */
    public List<Word> words;
    public TextView enWordOne;
    public TextView enWordTwo;
    public TextView enWordThree;
    public TextView phoneticOne;
    public TextView phoneticTwo;
    public TextView phoneticThree;
    /**
     * Tapping one of these three rows plays audio_0 of entry 1, 2 or 3, with wordTwoIcon,
     * thirdAudioIcon and playIconThree as their respective status icons.
     */
    public LinearLayout firstAudioButton;
    public LinearLayout secondAudioButton;
    public LinearLayout thirdAudioButton;
    public LinearLayout secondWordRow;
    public LinearLayout thirdWordRow;
    /**
     * playIconOne, playIconTwo and wordThreeIcon show the status of audio_2 for entries 1, 2 and
     * 3, and each one is also a tap target that plays that clip.
     */
    public ImageView playIconOne;
    public ImageView playIconTwo;
    public ImageView playIconThree;
    public ImageView wordTwoIcon;
    public ImageView wordThreeIcon;
    public ImageView thirdAudioIcon;
    /**
     * Root binding inflated in injectView; the header views sit under binding.header.
     */
    public MediaDetailBinding binding;

    /**
     * Applies the shared status-bar style against the header toolbar; it reads binding, so
     * injectView must already have inflated it.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        //设置共同沉浸式样式
        StatusBarUtil.setStatusBar(this , binding.header.rootToolbar);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void injectView() {
        super.injectView();
        // Inflates the layout and makes it the content view. Field names and binding names differ
        // (for example phoneticOne is the binding's titleText and wordThreeIcon is posterImage),
        // so check this table before changing a view.
        binding = MediaDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        scrollView= binding.scrollView;
        meaningContainer= binding.playerLayout;
        readButton= binding.actionButton;
        replayButton= binding.closeIcon;
        videoCover= binding.bottomBar;
        backButton= binding.header.headerLayout;
        playIconOne = binding.playIcon;
        phoneticOne = binding.titleText;
        playIconTwo = binding.thumbnailImage;
        phoneticTwo = binding.subtitleText;
        wordThreeIcon = binding.posterImage;
        phoneticThree = binding.durationText;
        secondWordRow = binding.tagLayout;
        thirdWordRow = binding.contentLayout;
        videoView= binding.videoView;
        titleText= binding.header.subtitleView;
        enWordOne= binding.ratingText;
        enWordTwo= binding.viewCountText;
        enWordThree= binding.authorText;
        firstAudioButton= binding.actionsLayout;
        secondAudioButton= binding.detailLayout;
        thirdAudioButton= binding.ratingLayout;
        wordTwoIcon= binding.coverImage;
        playIconThree= binding.favoriteIcon;
        thirdAudioIcon= binding.shareIcon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here when isActivityValid reports false, which leaves the views unfilled and sets
        // no listeners on the video.
        if (!isActivityValid()) {
            return;
        }
        backButton.setVisibility(View.VISIBLE);
        titleText.setText("跟我学");
        // A null or empty parse result ends in the toast-and-finish branch below.
        String wordData = getIntent().getStringExtra("datas");
        words = JsonUtil.parseArray(wordData, Word.class);
        if (words != null && words.size()>0){
            // The row count follows the list size. With 2 entries only row one is filled and the
            // second and third audio buttons are hidden; with 3 the second row is shown too; with
            // 4 all three rows are shown. Any other size leaves the rows as the layout declares
            // them.
            if (words.size()==2){
                enWordOne.setText(words.get(1).getEn());
                secondAudioButton.setVisibility(View.GONE);
                thirdAudioButton.setVisibility(View.GONE);
                // Phonetics pass through Html.fromHtml, so they may carry HTML entities or tags.
                phoneticOne.setText(Html.fromHtml(words.get(1).getPhonetic()));
            }else if (words.size()==3){
                enWordOne.setText(words.get(1).getEn());
                enWordTwo.setText(words.get(2).getEn());
                phoneticOne.setText(Html.fromHtml(words.get(1).getPhonetic()));
                phoneticTwo.setText(Html.fromHtml(words.get(2).getPhonetic()));
                secondWordRow.setVisibility(View.VISIBLE);
                thirdAudioButton.setVisibility(View.GONE);
            }else if (words.size()==4){
                enWordOne.setText(words.get(1).getEn());
                enWordTwo.setText(words.get(2).getEn());
                enWordThree.setText(words.get(3).getEn());
                phoneticOne.setText(Html.fromHtml(words.get(1).getPhonetic()));
                phoneticTwo.setText(Html.fromHtml(words.get(2).getPhonetic()));
                phoneticThree.setText(Html.fromHtml(words.get(3).getPhonetic()));
                secondWordRow.setVisibility(View.VISIBLE);
                thirdWordRow.setVisibility(View.VISIBLE);
            }
            // Meanings are split on CRLF only, so "a\r\nb" gives two lines shown as "•a" and "•b",
            // while text joined by a bare \n stays on one line. Each line becomes its own TextView
            // in meaningContainer, filling its width with a 2dp margin on every side.
            String[] zhs = words.get(0).getZh().split("\r\n");
            for (String zh : zhs) {
                TextView textView = new TextView(DoMainActivity.this);
                textView.setTextColor(Color.DKGRAY);
                // The params are LinearLayout ones because meaningContainer is a LinearLayout; the
                // MarginLayoutParams type only holds them.
                RelativeLayout.MarginLayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DensityUtil2.dip2px(DoMainActivity.this, 2), DensityUtil2.dip2px(DoMainActivity.this, 2), DensityUtil2.dip2px(DoMainActivity.this, 2), DensityUtil2.dip2px(DoMainActivity.this, 2));
                textView.setLayoutParams(lp);
                textView.setText(Html.fromHtml("•"+zh));
                meaningContainer.addView(textView);
            }
            // With no video name on entry 0, the controller, the path and the video listeners are
            // all skipped, and mediaController stays null.
            if (words.get(0).getVideo()!=null){
                mediaController = new MediaController(DoMainActivity.this);
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                // The cache file name is the user id, an underscore and the video name: user 42
                // and clip.mp4 give cacheDir + "42_clip.mp4". This concatenation only forms a path
                // if cacheDir ends in a separator.
                String path = MyApplication.cacheDir+ myuser.userId+"_"+words.get(0).getVideo();
                File videoFile = new File(path);
                if (!videoFile.exists()){
                    // Without the cached file, the remote url gets "&filename=" plus the name and
                    // is routed through the app's HTTP proxy. Because the parameter starts with
                    // "&", videourl is expected to carry a query string already.
                    path = MyApplication.getHttpProxy().getProxyUrl(words.get(0).videourl+"&filename="+words.get(0).getVideo());
                }
                videoView.setVideoPath(path);
                // Entries whose en text contains any of these five substrings show the video
                // straight away. All others start behind videoCover and reveal the video only
                // after it has played once and replayButton is tapped.
                if (words.get(0).getEn().contains("eɪ")||words.get(0).getEn().contains("au")||words.get(0).getEn().contains("uə")||words.get(0).getEn().contains("tr")||words.get(0).getEn().contains("ts")){
                    videoCover.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Starting and then pausing at once leaves the prepared clip halted
                            // near its start for the user to play from the controller. The scroll
                            // then puts the page back at the top after the view takes focus.
                            videoView.start();
                            videoView.requestFocus();
                            videoView.pause();
                            mediaController.show();
                            scrollView.scrollTo(0,0);
                        }
                    });
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // The completion callback can arrive after the activity is gone; in
                            // that case it returns without touching any views.
                            if (!AppUtils.isActivityAlive(DoMainActivity.this)) {
                                return;
                            }
                            mediaController.show();
                        }
                    });
                }else {
                    videoCover.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (!AppUtils.isActivityAlive(DoMainActivity.this)) {
                                return;
                            }
                            mediaController.show();
                            // On this path the video hides again after playback and the cover
                            // returns with replayButton, which is the way to watch it again.
                            videoView.setVisibility(View.GONE);
                            replayButton.setVisibility(View.VISIBLE);
                            videoCover.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }else {
            // Empty or unparsable data ends the screen, but the two size posts below still run on
            // the finishing activity.
            ToastUtil.show("数据初始化失败");
            finish();
        }
        //视频高度为屏幕高度的1/4
        videoView.post(new Runnable() {
            @Override
            public void run() {
                float scale = getResources().getDisplayMetrics().density;
                // Both posts run once the views are attached. A screenHeight of 1920 gives a 480
                // px tall video and cover, so the two views can swap without shifting the page.
                int height = MyApplication.getInstance().screenHeight / 4;
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                layoutParams.height = height;
                videoView.setLayoutParams(layoutParams);
            }
        });
        videoCover.post(new Runnable() {
            @Override
            public void run() {
                float scale = getResources().getDisplayMetrics().density;
                int height = MyApplication.getInstance().screenHeight / 4;
                ViewGroup.LayoutParams layoutParams = videoCover.getLayoutParams();
                layoutParams.height = height;
                videoCover.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        firstAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the other two audio_0 icons as stopped before this clip takes over the
                // shared player; the audio_2 icons are left as they are.
                thirdAudioIcon.setImageResource(DrawableIds.audio_stop);
                playIconThree.setImageResource(DrawableIds.audio_stop);
                // Index 1 exists only when the list has at least two entries; a shorter list
                // plays nothing here.
                if (words.size() < 2) {
                    return;
                }
                // Uses the same cache-then-proxy lookup as the video, with audio_0 and audio0url
                // of entry 1, and shows wordTwoIcon as the status.
                String path = MyApplication.cacheDir+ myuser.userId+"_"+words.get(1).getAudio_0();
                File audioFile = new File(path);
                if (!audioFile.exists()){
                    path = MyApplication.getHttpProxy().getProxyUrl(words.get(1).audio0url+"&filename="+words.get(1).getAudio_0());
                }
                startAudio(path, wordTwoIcon);
            }
        });
        secondAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordTwoIcon.setImageResource(DrawableIds.audio_stop);
                playIconThree.setImageResource(DrawableIds.audio_stop);
                // Reads index 2 without a size check, so this needs at least three entries;
                // onCreate hides the button for a list of two.
                String path = MyApplication.cacheDir+ myuser.userId+"_"+words.get(2).getAudio_0();
                File audioFile = new File(path);
                if (!audioFile.exists()){
                    path = MyApplication.getHttpProxy().getProxyUrl(words.get(2).audio0url+"&filename="+words.get(2).getAudio_0());
                }
                startAudio(path, thirdAudioIcon);
            }
        });
        thirdAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordTwoIcon.setImageResource(DrawableIds.audio_stop);
                thirdAudioIcon.setImageResource(DrawableIds.audio_stop);
                // Reads index 3, so this needs four entries; onCreate hides the button for lists
                // of two and three.
                String path = MyApplication.cacheDir+ myuser.userId+"_"+words.get(3).getAudio_0();
                File audioFile = new File(path);
                if (!audioFile.exists()){
                    path = MyApplication.getHttpProxy().getProxyUrl(words.get(3).audio0url+"&filename="+words.get(3).getAudio_0());
                }
                startAudio(path, playIconThree);
            }
        });
        // Plays audio_2 of entry 1 with playIconOne as its status icon, after resetting the other
        // two audio_2 icons; phoneticOne does exactly the same.
        playIconOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playIconTwo.setImageResource(DrawableIds.audio_stop);
                wordThreeIcon.setImageResource(DrawableIds.audio_stop);
                if (words.size() < 2) {
                    return;
                }
                String path = MyApplication.cacheDir+ myuser.userId+"_"+words.get(1).getAudio_2();
                File audioFile = new File(path);
                if (!audioFile.exists()){
                    path = MyApplication.getHttpProxy().getProxyUrl(words.get(1).audio2url+"&filename="+words.get(1).getAudio_2());
                }
                startAudio(path, playIconOne);
            }
        });
        playIconTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playIconOne.setImageResource(DrawableIds.audio_stop);
                wordThreeIcon.setImageResource(DrawableIds.audio_stop);
                // Reads index 2 without a size check, so this needs at least three entries.
                String path = MyApplication.cacheDir+ myuser.userId+"_"+words.get(2).getAudio_2();
                File audioFile = new File(path);
                if (!audioFile.exists()){
                    path = MyApplication.getHttpProxy().getProxyUrl(words.get(2).audio2url+"&filename="+words.get(2).getAudio_2());
                }
                startAudio(path, playIconTwo);
            }
        });
        wordThreeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playIconTwo.setImageResource(DrawableIds.audio_stop);
                playIconOne.setImageResource(DrawableIds.audio_stop);
                // Reads index 3 without a size check, so this needs four entries.
                String path = MyApplication.cacheDir+ myuser.userId+"_"+words.get(3).getAudio_2();
                File audioFile = new File(path);
                if (!audioFile.exists()){
                    path = MyApplication.getHttpProxy().getProxyUrl(words.get(3).audio2url+"&filename="+words.get(3).getAudio_2());
                }
                startAudio(path, wordThreeIcon);
            }
        });
        // Tapping the phonetic text does the same as tapping playIconOne, so the phonetic itself
        // is a play control.
        phoneticOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playIconTwo.setImageResource(DrawableIds.audio_stop);
                wordThreeIcon.setImageResource(DrawableIds.audio_stop);
                if (words.size() < 2) {
                    return;
                }
                String path = MyApplication.cacheDir+ myuser.userId+"_"+words.get(1).getAudio_2();
                File audioFile = new File(path);
                if (!audioFile.exists()){
                    path = MyApplication.getHttpProxy().getProxyUrl(words.get(1).audio2url+"&filename="+words.get(1).getAudio_2());
                }
                startAudio(path, playIconOne);
            }
        });
        // Mirrors playIconTwo and needs at least three entries.
        phoneticTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playIconOne.setImageResource(DrawableIds.audio_stop);
                wordThreeIcon.setImageResource(DrawableIds.audio_stop);
                String path = MyApplication.cacheDir+ myuser.userId+"_"+words.get(2).getAudio_2();
                File audioFile = new File(path);
                if (!audioFile.exists()){
                    path = MyApplication.getHttpProxy().getProxyUrl(words.get(2).audio2url+"&filename="+words.get(2).getAudio_2());
                }
                startAudio(path, playIconTwo);
            }
        });
        // Mirrors wordThreeIcon and needs four entries.
        phoneticThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playIconTwo.setImageResource(DrawableIds.audio_stop);
                playIconOne.setImageResource(DrawableIds.audio_stop);
                String path = MyApplication.cacheDir+ myuser.userId+"_"+words.get(3).getAudio_2();
                File audioFile = new File(path);
                if (!audioFile.exists()){
                    path = MyApplication.getHttpProxy().getProxyUrl(words.get(3).audio2url+"&filename="+words.get(3).getAudio_2());
                }
                startAudio(path, wordThreeIcon);
            }
        });
        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same entry list on, serialised again under the same "datas" key that
                // onCreate reads.
                Intent intent = new Intent(DoMainActivity.this, DoFollowMainActivity.class);
                intent.putExtra("datas", JsonUtil.toJson(words));
                startActivity(intent);
            }
        });

        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button at once stops further taps while the delay runs, because a
                // GONE view gets no clicks.
                replayButton.setVisibility(View.GONE);
                // After 2000 ms the cover gives way to the video. Making the view visible lets it
                // prepare the path set in onCreate, and this listener then starts playback with
                // the controller shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the swap if the activity ended during the wait.
                        if (!AppUtils.isActivityAlive(DoMainActivity.this)) {
                            return;
                        }
                        videoCover.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                videoView.start();
                                videoView.requestFocus();
                                mediaController.show();
                            }
                        });
                    }
                }, 2000);
            }
        });
    }

    /**
     * Plays path on the shared player and shows icon as playing once playback starts. On
     * completion, or after an error, the icon returns to the stop image. The first call creates
     * the player and later calls reset it, which halts any clip in progress. Preparation is
     * asynchronous, so the method returns before any sound plays. An IOException from
     * setDataSource is only printed and leaves the icon unchanged.
     */
    private void startAudio(String path,ImageView icon){
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        // The icon is captured per call, so the listener from the latest call
                        // decides which icon changes.
                        icon.setImageResource(DrawableIds.audio_playing);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!AppUtils.isActivityAlive(DoMainActivity.this)) {
                            return;
                        }
                        icon.setImageResource(DrawableIds.audio_stop);
                    }
                });
                // 在发生错误时触发
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false marks the error as unhandled, so MediaPlayer then calls
                        // the completion listener, which restores the stop icon.
                        return false;
                    }
                });
            } catch (IOException e) {
                // The stack trace is the only trace of the failure; the player is kept and is
                // reset on the next call.
                e.printStackTrace();
            }
        } else {
            try {
                // reset returns the player to the idle state that setDataSource requires; a second
                // setDataSource without it throws IllegalStateException.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        icon.setImageResource(DrawableIds.audio_playing);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!AppUtils.isActivityAlive(DoMainActivity.this)) {
                            return;
                        }
                        icon.setImageResource(DrawableIds.audio_stop);
                    }
                });
                // 在发生错误时触发
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // As in the first branch, false passes the error on to the completion
                        // listener.
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player before the base teardown; nulling it means any later startAudio call
        // would build a fresh player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

}
