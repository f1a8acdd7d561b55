/*
 * Shows one lesson from a JSON list of Word objects passed in the intent extra "datas": entry 0
 * supplies the story lines and an optional video, and entries 1 to 3 fill up to three word rows
 * and three stress rows. onCreate parses the list into the words field, fills the rows according
 * to the list size, and sets up the video view with or without a cover image. The click handlers
 * wired in setListener read that same field and play each entry's audio through one shared
 * MediaPlayer via playAudio, switching the tapped row's icon while playback runs. The continue
 * button passes the same list on to DoReadMainActivity, and onDestroy releases the player.
 */
package com.nordetor.dmgzyy.phonetic;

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

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.util.DisplayUtil;
import com.nordetor.dmgzyy.view.ToastMaker;
import com.nordetor.dmgzyy.word.Word;

import java.io.IOException;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//跟我学->主页面
@ContentView(R.layout.activity_do_main)
public class DoMainActivity extends BaseActivity {
    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;//返回
    @ViewInject(R.id.title_tv)
    private TextView title_tv;//标题

    @ViewInject(R.id.hy_rl)
    private RelativeLayout hy_rl;//封面
    @ViewInject(R.id.play_iv)
    private ImageView play_iv;//播放按钮
    @ViewInject(R.id.video_view)
    private VideoView video_view;//视频
    /**
     * Created in onCreate only when entry 0 has a video; the play-button handler and the video
     * prepared and completion callbacks all call show() on it.
     */
    private MediaController controller;//视频控制器
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;

    @ViewInject(R.id.jq_ll)
    private LinearLayout jq_ll;//剧情所在ll

    @ViewInject(R.id.en_l1)
    private LinearLayout en_l1;//所在1
    @ViewInject(R.id.en_iv1)
    private ImageView en_iv1;//所在iv
    @ViewInject(R.id.en_tv1)
    private TextView en_tv1;//所在

    @ViewInject(R.id.en_l2)
    private LinearLayout en_l2;//所在2
    @ViewInject(R.id.en_l3)
    private LinearLayout en_l3;//所在3

    @ViewInject(R.id.emp_l2)
    private LinearLayout emp_l2;//重读2
    @ViewInject(R.id.emp_l3)
    private LinearLayout emp_l3;//重读3

    @ViewInject(R.id.continue_bt)
    private Button continue_bt;//continue_bt

    @ViewInject(R.id.en_iv2)
    private ImageView en_iv2;//所在2
    @ViewInject(R.id.en_tv2)
    private TextView en_tv2;

    @ViewInject(R.id.en_iv3)
    private ImageView en_iv3;//所在3
    @ViewInject(R.id.en_tv3)
    private TextView en_tv3;

    @ViewInject(R.id.emp_iv1)
    private ImageView emp_iv1;//重读1
    @ViewInject(R.id.emp_tv1)
    private TextView emp_tv1;//重读

    @ViewInject(R.id.emp_iv2)
    private ImageView emp_iv2;//重读2
    @ViewInject(R.id.emp_tv2)
    private TextView emp_tv2;//重读2

    @ViewInject(R.id.emp_iv3)
    private ImageView emp_iv3;//重读3
    @ViewInject(R.id.emp_tv3)
    private TextView emp_tv3;//重读3

    /**
     * Index 0 is the lesson entry (story text, video, en used to pick the cover mode); indexes 1
     * to 3 are the words shown in the rows. Set once in onCreate from the intent.
     */
    private List<Word> words;//Word列表
    /**
     * Created lazily on the first playAudio call, then reused for every later clip and released in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;//音频播放器

    //沉浸式状态栏
    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //监听所在iv单词
        en_l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the other two word rows to the idle icon first, so only the row being
                // played shows the playing icon.
                en_iv2.setImageResource(R.mipmap.role_hf0);
                en_iv3.setImageResource(R.mipmap.role_hf0);
                // With fewer than two entries index 1 does not exist, so the click does nothing.
                if (words.size() < 2) {
                    return;
                }
                // The play URL is the entry's audio0url with "&filename=" and the audio_0 name
                // appended, then passed through the application's proxy getProxyUrl before
                // playback.
                String playurl= MyApplication.getProxy().getProxyUrl(words.get(1).audio0url+"&filename="+words.get(1).getAudio_0());
                playAudio(playurl,en_iv1);
            }
        });
        en_l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                en_iv1.setImageResource(R.mipmap.role_hf0);
                en_iv3.setImageResource(R.mipmap.role_hf0);
                // Reads index 2; onCreate hides this row when the list has exactly two entries.
                String playurl= MyApplication.getProxy().getProxyUrl(words.get(2).audio0url+"&filename="+words.get(2).getAudio_0());
                playAudio(playurl,en_iv2);
            }
        });
        en_l3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                en_iv1.setImageResource(R.mipmap.role_hf0);
                en_iv2.setImageResource(R.mipmap.role_hf0);
                // Reads index 3; onCreate hides this row when the list has two or three entries.
                String playurl= MyApplication.getProxy().getProxyUrl(words.get(3).audio0url+"&filename="+words.get(3).getAudio_0());
                playAudio(playurl,en_iv3);
            }
        });

        //监听重读1的单词
        emp_iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emp_iv2.setImageResource(R.mipmap.role_hf0);
                emp_iv3.setImageResource(R.mipmap.role_hf0);
                if (words.size() < 2) {
                    return;
                }
                // Stress rows use the audio2url and audio_2 recording, where the word rows above
                // use audio0url and audio_0.
                String playurl= MyApplication.getProxy().getProxyUrl(words.get(1).audio2url+"&filename="+words.get(1).getAudio_2());
                playAudio(playurl,emp_iv1);
            }
        });
        emp_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emp_iv1.setImageResource(R.mipmap.role_hf0);
                emp_iv3.setImageResource(R.mipmap.role_hf0);
                String playurl= MyApplication.getProxy().getProxyUrl(words.get(2).audio2url+"&filename="+words.get(2).getAudio_2());
                playAudio(playurl,emp_iv2);
            }
        });
        emp_iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emp_iv2.setImageResource(R.mipmap.role_hf0);
                emp_iv1.setImageResource(R.mipmap.role_hf0);
                String playurl= MyApplication.getProxy().getProxyUrl(words.get(3).audio2url+"&filename="+words.get(3).getAudio_2());
                playAudio(playurl,emp_iv3);
            }
        });
        //监听重读的文字
        emp_tv1.setOnClickListener(new View.OnClickListener() {
            // Tapping the stress text plays the same clip as tapping its icon, and the icon
            // emp_iv1 still serves as the playing indicator.
            @Override
            public void onClick(View v) {
                emp_iv2.setImageResource(R.mipmap.role_hf0);
                emp_iv3.setImageResource(R.mipmap.role_hf0);
                if (words.size() < 2) {
                    return;
                }
                String playurl= MyApplication.getProxy().getProxyUrl(words.get(1).audio2url+"&filename="+words.get(1).getAudio_2());
                playAudio(playurl,emp_iv1);
            }
        });
        emp_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emp_iv1.setImageResource(R.mipmap.role_hf0);
                emp_iv3.setImageResource(R.mipmap.role_hf0);
                String playurl= MyApplication.getProxy().getProxyUrl(words.get(2).audio2url+"&filename="+words.get(2).getAudio_2());
                playAudio(playurl,emp_iv2);
            }
        });
        emp_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emp_iv2.setImageResource(R.mipmap.role_hf0);
                emp_iv1.setImageResource(R.mipmap.role_hf0);
                String playurl= MyApplication.getProxy().getProxyUrl(words.get(3).audio2url+"&filename="+words.get(3).getAudio_2());
                playAudio(playurl,emp_iv3);
            }
        });

        //监听continue_bt
        continue_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoMainActivity.this, DoReadMainActivity.class);
                // Serializes the list back to JSON under the same "datas" key, so the next screen
                // receives the same entries this one parsed.
                intent.putExtra("datas", JSON.toJSONString(words));
                startActivity(intent);
            }
        });
        //监听播放按钮
        play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the play button at once; the cover is swapped for the video only after the
                // 2000 ms delay below.
                play_iv.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hy_rl.setVisibility(View.GONE);//隐藏封面
                        video_view.setVisibility(View.VISIBLE);
                        // The prepared listener starts the clip whose path onCreate already set,
                        // then focuses the view and shows the controls.
                        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                video_view.start();
                                video_view.requestFocus();
                                // Uses the controller built in onCreate, which exists only when
                                // entry 0 has a video.
                                controller.show();//显示控制栏
                            }
                        });
                    }
                }, 2000L);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //根据主页面传递过来的Word列表显示相关内容
        left_ll.setVisibility(View.VISIBLE);
        title_tv.setText("跟我学");
        // A null or empty result falls through to the toast and finish at the end of onCreate.
        words = JSON.parseArray(this.getIntent().getStringExtra("datas"), Word.class);//获取intent传递过来的词汇列表实例

        if (words != null && words.size() > 0) {
            // The list size picks how many rows are filled: 2 gives one row, 3 gives two, 4 gives
            // three. For example, size 3 fills rows 1 and 2, shows emp_l2 and hides en_l3. Any
            // other size leaves the row text untouched.
            if (words.size() == 2) {
                en_tv1.setText(words.get(1).getEn());//设置所在文字
                en_l2.setVisibility(View.GONE);
                en_l3.setVisibility(View.GONE);
                // The phonetic string is rendered as HTML, so markup inside it is kept as styling
                // rather than shown literally.
                emp_tv1.setText(Html.fromHtml(words.get(1).getPhonetic()));//设置音标
            } else if (words.size() == 3) {
                en_tv1.setText(words.get(1).getEn());//设置所在文字
                en_tv2.setText(words.get(2).getEn());//设置所在文字
                emp_tv1.setText(Html.fromHtml(words.get(1).getPhonetic()));//设置音标
                emp_tv2.setText(Html.fromHtml(words.get(2).getPhonetic()));//设置音标
                emp_l2.setVisibility(View.VISIBLE);
                en_l3.setVisibility(View.GONE);
            } else if (words.size() == 4) {
                en_tv1.setText(words.get(1).getEn());//设置所在文字
                en_tv2.setText(words.get(2).getEn());//设置所在文字
                en_tv3.setText(words.get(3).getEn());//设置所在文字
                emp_tv1.setText(Html.fromHtml(words.get(1).getPhonetic()));//设置音标
                emp_tv2.setText(Html.fromHtml(words.get(2).getPhonetic()));//设置音标
                emp_tv3.setText(Html.fromHtml(words.get(3).getPhonetic()));//设置音标
                emp_l2.setVisibility(View.VISIBLE);
                emp_l3.setVisibility(View.VISIBLE);
            }

            // The story text of entry 0 is split on CRLF and each piece becomes one bulleted line;
            // "A\r\nB" gives two lines, "•A" and "•B", and text without CRLF gives a single line.
            String[] split = words.get(0).getZh().split("\r\n");//获取0号位展示的本课内容例句
            for (String msg : split
            ) {
                TextView cont = new TextView(DoMainActivity.this);
                cont.setTextColor(Color.DKGRAY);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each line gets 2 dp margins on all sides, converted to pixels for the current
                // screen density.
                layoutParams.setMargins(DisplayUtil.dip2px(DoMainActivity.this, 2),
                        DisplayUtil.dip2px(DoMainActivity.this, 2),
                        DisplayUtil.dip2px(DoMainActivity.this, 2),
                        DisplayUtil.dip2px(DoMainActivity.this, 2));
                cont.setLayoutParams(layoutParams);
                cont.setText(Html.fromHtml("\u2022" + msg));//设置剧情介绍
                jq_ll.addView(cont);
            }

            // The video view and its controller are set up only when entry 0 names a video file.
            if (words.get(0).getVideo() != null) {
                // 设置视频控制器
                controller = new MediaController(this);
                controller.setAnchorView(video_view);
                video_view.setMediaController(controller);
                //设置视频路径
                String videourl=MyApplication.getProxy().getProxyUrl(words.get(0).videourl+"&filename="+words.get(0).getVideo());
                video_view.setVideoPath(videourl);
                // If entry 0's en contains any of these substrings, the cover is skipped and the
                // video view is shown at once; otherwise the cover with its play button is shown.
                if (words.get(0).getEn().contains("e\u026a") || words.get(0).getEn().contains("au") || words.get(0).getEn().contains("u\u0259") || words.get(0).getEn().contains("tr") || words.get(0).getEn().contains("ts")) {//这些音标直接显示视频,不显示封面
                    hy_rl.setVisibility(View.GONE);
                    video_view.setVisibility(View.VISIBLE);
                    video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            video_view.start();
                            video_view.requestFocus();
                            // Starting and then pausing at once makes the view display its first
                            // frame without playing on, and the user resumes it with the controls.
                            video_view.pause();
                            controller.show();//显示控制栏
                            //设置跳到开始位置显示
                            scrollView.scrollTo(0, 0);
                        }
                    });
                    video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            controller.show();//显示控制栏
                        }
                    });
                } else {
                    // Cover mode: the video stays hidden until the play button is tapped.
                    hy_rl.setVisibility(View.VISIBLE);

                    video_view.setVisibility(View.GONE);
                    //监听播放完截止页面
                    video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // On completion the view returns to the cover and play button, so
                            // tapping play again repeats the delayed start path.
                            controller.show();//显示控制栏
                            //当前视频播放结束,切换回封面
                            video_view.setVisibility(View.GONE);
                            play_iv.setVisibility(View.VISIBLE);
                            hy_rl.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        } else {
            // An empty or missing list ends the screen with a short toast.
            ToastMaker.showShortToast("数据初始化失败");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player's native resources and clears the field, so a later playAudio call
        // would build a new one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    //播放音频方法
    private void playAudio(String url,ImageView iv) {
        // The first call builds the player; later calls take the reset branch, because a player
        // that has already been used must be reset to idle before setDataSource can be called
        // again.
        if (mediaPlayer == null) {
            // 创建一个多媒体对象
            mediaPlayer = new MediaPlayer();
            try {
                // 设置音频文件路径
                mediaPlayer.setDataSource(url);
                // 提取音频(准备播放)
                mediaPlayer.prepareAsync();
                // 监听多媒体加载完毕
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer players) {
                        players.start();
                        // The tapped row shows the playing icon only once audio actually starts,
                        // and the completion listener below sets it back to idle.
                        iv.setImageResource(R.mipmap.icon_play);
                    }
                });
                // 监听多媒体播放完毕
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        iv.setImageResource(R.mipmap.role_hf0);
                    }
                });
                // 监听多媒体播放发生异常
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false lets MediaPlayer go on to call the completion listener
                        // after an error, so the icon is reset to idle on failure too.
                        return false;
                    }
                });
            } catch (IOException e) {
                // An IOException from setDataSource is only logged; nothing plays and the icon
                // keeps its idle image.
                e.printStackTrace();
            }
        } else {
            try {
                // 重置多媒体播放器
                mediaPlayer.reset();
                // 添加音乐路径
                mediaPlayer.setDataSource(url);
                // 准备播放(多媒体初始化)
                mediaPlayer.prepareAsync();
                // 监听多媒体加载完毕
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    // Each call registers fresh listeners that capture this call's icon and
                    // replace the previous call's listeners, so the callbacks only update the row
                    // tapped last.
                    @Override
                    public void onPrepared(MediaPlayer playem) {
                        playem.start();
                        iv.setImageResource(R.mipmap.icon_play);
                    }
                });
                // 监听多媒体播放完毕
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        iv.setImageResource(R.mipmap.role_hf0);
                    }
                });
                // 监听多媒体播放发生异常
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
}
