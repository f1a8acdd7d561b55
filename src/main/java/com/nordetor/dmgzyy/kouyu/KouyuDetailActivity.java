/*
 * Plays the video of one spoken-practice item chosen in HomeKouyuActivity, which passes it through
 * the static HtmlUtils.kouyuObj. initData copies that object and, if it is present, sets the
 * title, attaches a MediaController and starts playback. The source is a cached file when one
 * exists, or else a URL produced by the application's proxy. The qp_bt button pauses playback and
 * hands the same source and the current position to FilmPlayOnActivity; its handler returns early
 * when kouyuObj is null.
 */
package com.nordetor.dmgzyy.kouyu;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import app.text.HtmlUtils;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;
import com.nordetor.dmgzyy.view.videoplay.FilmPlayOnActivity;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 口语跟读播放页面
 */

@ContentView(R.layout.activity_kouyu_detail)
public class KouyuDetailActivity extends BaseActivity {

    /**
     * Copied from HtmlUtils.kouyuObj in initData. When that is null, no title, controller or video
     * is set up.
     */
    private KouyuObj kouyuObj;

    private final NewUserInfo myuser = MyApplication.m_User;

    @ViewInject(R.id.video_view)
    VideoView videoView;
    MediaController controller;

    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.qp_bt)
    private Button qp_bt;

    @ViewInject(R.id.pbLoading)
    private ProgressBar pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        kouyuObj = HtmlUtils.kouyuObj;

        if (null != kouyuObj) {
            title_tv.setText(kouyuObj.getTitle_en());

            // Anchoring the controller to videoView places the control bar over the video.
            controller = new MediaController(this);
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);

            // The spinner stays visible until onPrepared, so it covers both local and streamed
            // loading.
            pbLoading.setVisibility(View.VISIBLE);

            // The cache name is the book id, an underscore and the file name; for example, book 12
            // and a.mp4 give m_cachepath + "12_a.mp4".
            File myFile = new File(MyApplication.m_cachepath + myuser.m_CurBookid + "_" + kouyuObj.getMp4());
            if (myFile.exists()
                    ) {
                videoView.setVideoPath(myFile.getPath());
            } else {
                // Without a cached copy, the remote URL gets "&filename=" and the file name
                // appended and is routed through the application proxy.
                String proxyUrl = MyApplication.getProxy().getProxyUrl(kouyuObj.mp4url + "&filename=" + kouyuObj.getMp4());
                videoView.setVideoPath(proxyUrl);
            }
            // start is called before preparation finishes; VideoView begins playing once the
            // player is prepared.
            videoView.start();
            controller.hide();

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    pbLoading.setVisibility(View.GONE);
                    controller.hide();

                    // After a seek completes, playback resumes, so seeking in a paused or finished
                    // video starts it playing again.
                    mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mediaPlayer) {
                            videoView.start();
                        }
                    });
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Shows the controls when playback ends so the user can restart or seek.
                    controller.show();
                }
            });
        }
    }

    @Override
    protected void setListener() {
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        qp_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == kouyuObj) {
                    return;
                }
                // Pausing first stops this view from playing on behind the full-screen activity.
                videoView.pause();

                Intent intent = new Intent(KouyuDetailActivity.this, FilmPlayOnActivity.class);
                intent.putExtra("title", kouyuObj.getTitle_en());

                // Uses the same cached-or-proxy choice as initData, so both screens play the same
                // source.
                File myFile = new File(MyApplication.m_cachepath + myuser.m_CurBookid + "_" + kouyuObj.getMp4());
                if (myFile.exists()
                        ) {
                    intent.putExtra("url", myFile.getPath());
                } else {
                    String proxyUrl = MyApplication.getProxy().getProxyUrl(kouyuObj.mp4url + "&filename=" + kouyuObj.getMp4());
                    intent.putExtra("url", proxyUrl);
                }

                // A position of 0 sends no time extra at all.
                if (videoView.getCurrentPosition()>0){
                    intent.putExtra("time",videoView.getCurrentPosition());
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .keyboardEnable(true).init(); //解决软键盘与底部输入框冲突问题
    }
}
