/*
 * Shows a unit's words fetched over HTTP and reads them aloud, either one tapped word at a time or
 * as a timed dictation run. onCreate sends the word-list request; handler turns the reply into
 * Word objects in originalWords, and initWordLists copies them into wordList and the adapter,
 * shuffled unless play order is 1. The play button picks playList (the confirmed words, else
 * wordList), installs completionListener on the static listenPlayer and calls play. From then on,
 * each clip's completion schedules the next one through gapHandler while playing stays true. The
 * fields playing, playIndex and wordIndex are shared by the button listeners, the pending gap
 * runnables and the row renderer, so any of them may change between a clip's start and its end.
 */
package com.nordetor.dmgzyy.functions.listen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gallerio.MainPanelBinding;

import app.resources3.AppResourceIds;
import app.resources3.DrawableIds;
import app.resources3.LayoutRes;

import com.danikula.videocache.HttpProxyCacheServer;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.word.Word;
import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

import statusbar.StatusBarUtil;

import json.JsonUtil;

public class LWordListActivity extends BaseActivity {
    /**
     * Plays a single tapped word outside the dictation run. playWordAudio creates it on first use
     * and resets it for later taps, and onDestroy releases it and sets it back to null.
     */
    public static MediaPlayer wordPlayer;

    //--------VIEWS------------
    public ListViewForScrollView listView;// 列表
    public LinearLayout controlBar;// 控制工具
    public LinearLayout backLayout;
    public TextView indexText; // 标题
    /**
     * Doubles as the select-mode toggle: its label flips between "选词" and "取消", and onCreate hides
     * it under play order 2.
     */
    public TextView selectButtonText;
    public Button playButton;// 播放按钮
    public Button switchButton; // 切换页面
    public Button settingsButton; // 设置
    public RelativeLayout bottomBar; // 底部工具栏
    public TextView confirmButton; // 确定选择

    /**
     * Drives the dictation run. onCreate makes a fresh one on each creation,
     * setupCompletionListener attaches the chaining rule to it, and onDestroy releases it and sets
     * it back to null.
     */
    public static MediaPlayer listenPlayer = null;

    /**
     * Replaced by a new adapter on each select-mode change. setAdapter2 only stores it, so callers
     * must also hand it to listView.
     */
    public WordAdapter adapter;
    /** The dictation's chaining rule, set by setupCompletionListener. */
    public MediaPlayer.OnCompletionListener completionListener;
    /** Runs the pause between clips; a clip started anew drops the pause still pending. */
    public final Handler gapHandler = new Handler(Looper.getMainLooper());

    /**
     * The list the dictation plays when nothing is selected. initWordLists fills it with a
     * possibly shuffled copy. Leaving select mode, or confirming with nothing checked, resets it
     * to an unshuffled copy of originalWords.
     */
    public ArrayList wordList; // 单词列表
    /**
     * Stays null until the word-list reply arrives, which is why the select toggle checks it
     * first. The ArrayList copies are shallow, so every list here holds the same Word objects, and
     * a flag set through one list is seen through all of them.
     */
    public ArrayList originalWords; // 全部单词列表。不会随着选择等操作发生变化

    /**
     * Rebuilt by the confirm button from the checked words. It is created lazily on the first
     * confirm that finds a checked word.
     */
    public ArrayList selectedList; // 已经选择的单词列表
    /**
     * Set on each play click to the chosen list itself, not a copy, so later changes to that list
     * change what the run reads.
     */
    public ArrayList playList; // 要播放的单词列表
    /**
     * In select mode, a copy of all original words that carries the check flags. After a confirm
     * with checked words it is the confirmed list, which the play and switch buttons prefer
     * whenever it is non-empty.
     */
    public ArrayList selectedWords; // 选词模式下使用的单词列表


    /**
     * Position in playList of the word being read. The adapter compares each row's position with
     * it to paint that row red while playing.
     */
    public int playIndex = 0;
    public Boolean selectMode = false;


    public String bookId;
    public String unitId;

    /**
     * Gap between clips, passed to postDelayed. onResume overwrites this default with the stored
     * setting.
     */
    public int intervalMs = 2000; // 单词播放间隔毫秒
    /**
     * How many times each word is read before moving on, reloaded by onResume. Any value of 1 or
     * less reads each word once, because wordIndex < repeatTimes - 1 is then never true.
     */
    public int repeatTimes = 2; // 每词重复次数
    /**
     * Zero-based count of repeats already played for the current word. The completion rule raises
     * it until it reaches repeatTimes - 1, then advances playIndex and sets it back to 0.
     */
    public int wordIndex = 0; // 当前单词重复次数
    /**
     * Gates every step of the run. onPrepared starts a clip only while it is true, the gap
     * runnables check it again after the delay, and rows are highlighted only while it is set.
     */
    public boolean playing = false; // 是否正在播放


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        //初始化沉浸栏
        StatusBarUtil.setToolbarPadding(this, binding.header.rootToolbar);
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * Marks each incoming word as done and finished and strips markup from its Chinese text. It
     * then copies the list into wordList, shuffles the copy unless play order is 1, and installs a
     * new adapter. The source list keeps its order because only the copy is shuffled.
     */
    public final void initWordLists(ArrayList ss) {
        Boolean isf = true;

        for (int i = 0; i < ss.size(); i++) {
            ((Word) ss.get(i)).setIf_do(isf);
            ((Word) ss.get(i)).setIf_finish(isf);
            // Example: "n.#书<br><i>book</i>" becomes "n.书  book". '#', '<i>' and '</i>' are
            // removed, and each '<br>' turns into two spaces.
            if (((Word) ss.get(i)).getZh() != null) {
                ((Word) ss.get(i)).setZh(
                        ((Word) ss.get(i)).getZh()
                                .replaceAll("#", "")
                                .replaceAll("<br>", "  ")
                                .replaceAll("<i>", "")
                                .replaceAll("</i>", "")
                );
            }
            wordList = new ArrayList(ss);
            if (AccountUtil.getPlayOrder(this) != 1) {
                Collections.shuffle(wordList);
            }
            adapter = new WordAdapter(getBaseContext(), wordList);
            listView.setAdapter(adapter);
        }


    }




    public MainPanelBinding binding;

    @Override
    public void injectView() {
        super.injectView();
        // Binds the generic layout views to their roles. onCreate reads these fields right after
        // super.onCreate returns, so the binding has to exist by then.
        binding = MainPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        listView = binding.listView;
        this.indexText = binding.header.subtitleView;
        this.playButton = binding.firstButton;
        this.switchButton = binding.secondButton;
        this.controlBar = binding.header.bodyLayout;
        this.backLayout = binding.header.headerLayout;
        this.selectButtonText = binding.header.titleView;
        this.bottomBar = binding.bottomBar;
        this.settingsButton = binding.thirdButton;
        this.confirmButton = binding.actionButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops the rest of setup, including the word request, when isActivityValid reports false.
        if (!isActivityValid()) return;

        this.indexText.setText("单词趣背");
        this.controlBar.setVisibility(View.VISIBLE);
        this.selectButtonText.setText("选词");

        wordList = new ArrayList();
        selectedWords = new ArrayList();
        // Book and unit are read from the static AppConfig strings as they stand at creation. Each
        // Word built from the reply is stamped with them.
        bookId = AppConfig.AppConfigStrings.bookId;
        unitId = AppConfig.AppConfigStrings.unitId;

        // A non-empty title replaces the default heading set above.
        String title = AppConfig.AppConfigStrings.title;
        if (title != null && !title.equals("")) {
            this.indexText.setText(title);
        }

        // A new player is made on every creation. The static field is what play, the select toggle
        // and the buttons reach through getListenPlayer.
        listenPlayer = new MediaPlayer();
        listenPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // INVISIBLE rather than GONE, so the header keeps its layout with the toggle hidden.
        if (AccountUtil.getPlayOrder(this) == 2) {// 此播放顺序下不显示选词按钮
            selectButtonText.setVisibility(View.INVISIBLE);
        }


        // Empties the shared word JSON that the switch button fills just before opening
        // LWordLRActivity.
        AppConfig.AppConfigStrings.wordsJson = "";

        // The reply comes back on handler as HTTP_FUNC_WORDLIST with a JSONArray in msg.obj. Until
        // then every word list is empty and the play button returns early.
        AsyncHttpPost.getInstance(handler).wordlist(unitId, 0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static players go with the screen that made them; a gap still pending then sees
        // playing cleared. This runs before the check below, which always returns after
        // super.onDestroy.
        playing = false;
        if (listenPlayer != null) {
            listenPlayer.release();
            listenPlayer = null;
        }
        if (wordPlayer != null) {
            wordPlayer.release();
            wordPlayer = null;
        }
        if (!isActivityValid()) return;

        if (playing && listenPlayer != null) {
            listenPlayer.pause();
            playing = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playing && listenPlayer != null) {
            listenPlayer.pause();
            playing = false;
            playButton.setText("纸质听写");
        }

        repeatTimes = AccountUtil.getRepeatTimes(this);
        intervalMs = AccountUtil.getIntervalMs(this);
        wordIndex = 0;

    }

    // 播放list中position处的单词发音文件
    // 如果文件不存在就从网络加载
    public void playWordAudio(ArrayList array, int position) {
        // A tap halts the dictation first, so only the tapped word is heard. Clearing playing also
        // makes a pending gap or prepare callback skip starting the next clip.
        if (playing && listenPlayer != null) {
            listenPlayer.pause();
            playButton.setText("纸质听写");
            playing = false;
        }

        String url;
        String filePath;
        // audio_0 wins over audio_1. Words built by handler use "" for a missing clip name, which
        // is what the checks below test for.
        String filename0 = ((Word) array.get(position)).getAudio_0();
        String filename1 = ((Word) array.get(position)).getAudio_1();

        // The first tap creates the player and later taps reset the existing one, because a
        // MediaPlayer accepts a new data source only from its idle state.
        if(wordPlayer==null){
            wordPlayer=new MediaPlayer();
            wordPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                if (!"".equals(filename0)) {
                    // The name is appended to the word's audio URL as an extra query parameter.
                    url = ((Word) array.get(position)).audio0url + "&filename=" + filename0;
                    // The local copy is named audioDir + userId + "_" + file name, so "a.mp3" for
                    // user 7 looks for audioDir + "7_a.mp3". When that file is absent,
                    // HttpProxyCacheServer returns a local proxy address that streams the remote
                    // clip and caches it.
                    filePath = MyApplication.audioDir+ myuser.userId+"_"+filename0;
                    if (!new File(filePath).exists()) {
                        // file not found then read from net
                        HttpProxyCacheServer proxy = MyApplication.getProxy();
                        String proxyUrl = proxy.getProxyUrl(url);
                        filePath = proxyUrl;
                    }

                    wordPlayer.setDataSource(filePath);
                }else if (!"".equals(filename1)) {
                    url = ((Word) array.get(position)).audio1url + "&filename=" + filename1;
                    filePath = MyApplication.audioDir+ myuser.userId+"_"+filename1;
                    if (!new File(filePath).exists()) {
                        // file not found then read from net
                        HttpProxyCacheServer proxy = MyApplication.getProxy();
                        String proxyUrl = proxy.getProxyUrl(url);
                        filePath = proxyUrl;
                    }
                    wordPlayer.setDataSource(filePath);
                } else {
                    // With neither name set, the new player stays without a source, and the next
                    // tap takes the reset branch.
                    return; // no clip to play
                }

                // 异步方式准备
                wordPlayer.prepareAsync();
                // The prepared callback is delivered later through this thread's looper, so
                // setting the listener right after prepareAsync still catches it.
                wordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
                wordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {

                    }
                });

            } catch (IOException e) {
                // A failed setDataSource skips the prepareAsync call in this try block, so nothing
                // plays for this tap.
                e.printStackTrace();
            }
        }else{
            // reset stops whatever clip is playing and returns the player to idle, so that
            // setDataSource is allowed again.
            wordPlayer.reset();
            try {
                if (!"".equals(filename0)) {
                    url = ((Word) array.get(position)).audio0url + "&filename=" + filename0;
                    filePath = MyApplication.audioDir+ myuser.userId+"_"+filename0;
                    if (!new File(filePath).exists()) {
                        // file not found then read from net
                        HttpProxyCacheServer proxy = MyApplication.getProxy();
                        String proxyUrl = proxy.getProxyUrl(url);
                        filePath = proxyUrl;
                    }

                    wordPlayer.setDataSource(filePath);
                }else if (!"".equals(filename1)) {
                    url = ((Word) array.get(position)).audio1url + "&filename=" + filename1;
                    filePath = MyApplication.audioDir+ myuser.userId+"_"+filename1;
                    if (!new File(filePath).exists()) {
                        // file not found then read from net
                        HttpProxyCacheServer proxy = MyApplication.getProxy();
                        String proxyUrl = proxy.getProxyUrl(url);
                        filePath = proxyUrl;
                    }
                    wordPlayer.setDataSource(filePath);
                } else {
                    return; // no clip to play
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Returning keeps prepareAsync from running on a player that has no source.
                return;
            }
            wordPlayer.prepareAsync();
            wordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            wordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                }
            });
        }
    }

    /**
     * Loads playList[playIndex] into the given player. Like playWordAudio, it prefers audio_0 over
     * audio_1 and the local file over the proxy URL. This method does not choose the next word;
     * completionListener does that when the clip ends. Callers must keep playIndex within playList
     * and install completionListener first, because a word with no audio calls it directly.
     */
    public void play(MediaPlayer player) {
        // Without this, a press made during a gap would let the old runnable also call play, and
        // two chains would both advance playIndex.
        gapHandler.removeCallbacksAndMessages(null);
        String url;
        String filePath;
        String filename0 = ((Word) playList.get(playIndex)).getAudio_0();
        String filename1 = ((Word) playList.get(playIndex)).getAudio_1();

        if (!"".equals(filename0)) {
            try {
                // reset comes first because setDataSource is only allowed from the idle state.
                player.reset();
                url = ((Word) playList.get(playIndex)).audio0url + "&filename=" + filename0;
                filePath = MyApplication.audioDir + myuser.userId + "_"+filename0;
                if (!new File(filePath).exists()) {
                    // file not found then read from net
                    HttpProxyCacheServer proxy = MyApplication.getProxy();
                    String proxyUrl = proxy.getProxyUrl(url);
                    filePath = proxyUrl;
                }
                player.setDataSource(filePath);

                // 异步方式准备
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // playing is read when preparation finishes, not when play is called, so a
                        // stop pressed while the clip loads keeps it silent.
                        if (isPlaying(LWordListActivity.this)) {
                            mediaPlayer.start();
                        }
                    }
                });

                // Redraws the rows so the red highlight moves to the new playIndex.
                adapter.notifyDataSetChanged();  // ########  更新列表

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (!"".equals(filename1)) {
            try {
                player.reset();
                url = ((Word) playList.get(playIndex)).audio1url + "&filename=" + filename1;
                filePath = MyApplication.audioDir + myuser.userId + "_"+filename1;
                if (!new File(filePath).exists()) {
                    // file not found then read from net
                    HttpProxyCacheServer proxy = MyApplication.getProxy();
                    String proxyUrl = proxy.getProxyUrl(url);
                    filePath = proxyUrl;
                }
                player.setDataSource(filePath);

                // 异步方式准备
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        if (isPlaying(LWordListActivity.this)) {
                            mediaPlayer.start();
                        }
                    }
                });

                adapter.notifyDataSetChanged();  // ########  更新列表

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // No recording: the word is passed over as if it had been read, so the run goes on.
            // Posted, as a clip's end would come, once the caller has set playing.
            adapter.notifyDataSetChanged();
            gapHandler.post(new Runnable() {
                @Override
                public void run() {
                    completionListener.onCompletion(player);
                }
            });
        }

    }

    @Override
    public void setListener() {
        super.setListener();
        // 播放
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmed words, when there are any, take precedence over the full list.
                if (getSelectedWords(LWordListActivity.this).size() > 0) {
                    setPlayList(LWordListActivity.this, getSelectedWords(LWordListActivity.this));
                } else {
                    setPlayList(LWordListActivity.this, getWordList(LWordListActivity.this));
                }
                // Before the words have come, or with none, there is nothing to dictate.
                if (getPlayList(LWordListActivity.this).isEmpty()) return;

                // Installed before any play call on each press, so the chain is in place before a
                // completion can arrive.
                setupCompletionListener();

                // There are three cases. After a finished run, the "重放" label restarts from the
                // first word. While playing, a press only clears the flag, so the clip under way
                // plays out and neither its completion nor a pending gap starts anything more.
                // Otherwise the run resumes at the current playIndex with the repeat count reset.
                if (getPlayButton(LWordListActivity.this).getText().toString().equals("重放")) {
                    playIndex = 0;

                    play(getListenPlayer());
                    // playing is set after play here. That still works because the clip starts in
                    // onPrepared, and a missing clip's completion is posted; both run after this
                    // handler returns.
                    playing = true;
                    getPlayButton(LWordListActivity.this).setText("停止听写");
                }else if(playing){
                    playing = false;
                    getPlayButton(LWordListActivity.this).setText("纸质听写");
                }else{
                    playing = true;
                    getPlayButton(LWordListActivity.this).setText("停止听写");
                    play(getListenPlayer());
                    // play does not read wordIndex, so resetting it after the call still takes
                    // effect before the first completion.
                    wordIndex = 0;
                }
            }
        });

        // 切换
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Halts the run before leaving. playIndex is kept, so a later press resumes at the
                // same word.
                if (playing && getListenPlayer() != null) {
                    getListenPlayer().pause();
                    getPlayButton(LWordListActivity.this).setText("纸质听写");
                    playing = false;
                }

                Intent i = new Intent(LWordListActivity.this, LWordLRActivity.class);

                // The other screen receives its words only as this JSON in the shared AppConfig
                // string: the selected words if there are any, otherwise the full list in its
                // current order.
                if (getSelectedWords(LWordListActivity.this).size() > 0) {
                    AppConfig.AppConfigStrings.wordsJson = JsonUtil.toJson(getSelectedWords(LWordListActivity.this));
                } else {
                    AppConfig.AppConfigStrings.wordsJson = JsonUtil.toJson(getWordList(LWordListActivity.this));
                }

                startActivity(i);
            }
        });

        // 设置
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings are stored elsewhere and read back by onResume, so the run stops here
                // and uses the new values only when it is resumed.
                playing = false;

                getPlayButton(LWordListActivity.this).setText("纸质听写");

                getListenPlayer().pause();

                Intent i = new Intent(LWordListActivity.this, LWordRdSettingsActivity.class);
                startActivity(i);
            }
        });

        // 选词
        selectButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until the word reply has built originalWords.
                if (getOriginalWords(LWordListActivity.this) != null && getListenPlayer() != null) {
                    // Both entering and leaving select mode send the next run back to the first
                    // word.
                    setPlayIndex(LWordListActivity.this, 0);

                    if (playing) {
                        getListenPlayer().pause();
                        getPlayButton(LWordListActivity.this).setText("纸质听写");
                        playing = false;
                    }

                    // Clears every word's check flag, with null counting as unchecked. Because the
                    // lists share Word objects, this resets the flags in every list.
                    for (int i = 0; i < getOriginalWords(LWordListActivity.this).size(); i++) {
                        ((Word) getOriginalWords(LWordListActivity.this).get(i)).setIf_selelct(null);
                    }

                    getListenPlayer().pause();
                    playing = false;
                    // On entering, the checkbox list is a fresh copy of originalWords in server
                    // order, not the shuffled wordList.
                    if (!getSelectMode(LWordListActivity.this)) { //进入多选状态
                        getSelectButtonText(LWordListActivity.this).setText("取消");
                        setSelectMode(LWordListActivity.this, true);
                        getBottomBar(LWordListActivity.this).setVisibility(View.VISIBLE);
                        setSelectedWords(LWordListActivity.this, new ArrayList(getOriginalWords(LWordListActivity.this)));
                        setAdapter2(LWordListActivity.this, new WordAdapter(getBaseContext(), getSelectedWords(LWordListActivity.this)));
                    } else {
                        // On leaving, the selection is dropped and wordList goes back to an
                        // unshuffled copy of originalWords, so an earlier shuffle is lost.
                        if (getSelectedWords(LWordListActivity.this) != null && getSelectedWords(LWordListActivity.this).size() > 0) {
                            getSelectedWords(LWordListActivity.this).clear();
                        }
                        getSelectButtonText(LWordListActivity.this).setText("选词");
                        setSelectMode(LWordListActivity.this, false);
                        getBottomBar(LWordListActivity.this).setVisibility(View.GONE);
                        setWordList(LWordListActivity.this, new ArrayList(getOriginalWords(LWordListActivity.this)));
                        setAdapter2(LWordListActivity.this, new WordAdapter(getBaseContext(), getWordList(LWordListActivity.this)));
                    }

                    // setAdapter2 only stored the new adapter; this line hands it to the list.
                    getListView(LWordListActivity.this).setAdapter(getAdapter(LWordListActivity.this));
                }
            }
        });

        // 确定选择
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 先清空
                if (getSelectedList(LWordListActivity.this) != null && getSelectedList(LWordListActivity.this).size() > 0) {
                    getSelectedList(LWordListActivity.this).clear();
                }
                for (int i = 0; i < getSelectedWords(LWordListActivity.this).size(); i++) {
                    if (((Word) getSelectedWords(LWordListActivity.this).get(i)).getIf_selelct() != null
                            && ((Word) getSelectedWords(LWordListActivity.this).get(i)).getIf_selelct()) {
                        if (getSelectedList(LWordListActivity.this) == null) {
                            setSelectedList(LWordListActivity.this, new ArrayList());
                        }
                        getSelectedList(LWordListActivity.this).add(((Word) getSelectedWords(LWordListActivity.this).get(i)));
                    }
                }

                // With at least one checked word, the list shows only those, and they become what
                // the play and switch buttons use. With none checked, the full unshuffled list is
                // shown again.
                if (getSelectedList(LWordListActivity.this) != null && getSelectedList(LWordListActivity.this).size() > 0) {
                    setSelectedWords(LWordListActivity.this, getSelectedList(LWordListActivity.this));
                    setAdapter2(LWordListActivity.this, new WordAdapter(getBaseContext(), getSelectedList(LWordListActivity.this)));
                } else {
                    setWordList(LWordListActivity.this, new ArrayList(getOriginalWords(LWordListActivity.this)));
                    setAdapter2(LWordListActivity.this, new WordAdapter(getBaseContext(), getWordList(LWordListActivity.this)));
                }

                getListView(LWordListActivity.this).setAdapter(getAdapter(LWordListActivity.this));

                // In both cases select mode ends, which hides the bar and restores the toggle
                // label.
                getBottomBar(LWordListActivity.this).setVisibility(View.GONE);
                getSelectButtonText(LWordListActivity.this).setText("选词");
                setSelectMode(LWordListActivity.this, false);
            }
        });


        // 返回
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LWordListActivity.this.finish(); //结束当前页面
            }
        });

    }

    // 设置播放器的自动播放设置
    public void setupCompletionListener() {
        // 设置当前单词播放完后继续播放
        listenPlayer.setOnCompletionListener(completionListener = new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // A clip can finish after the screen is gone; the chain stops here instead of
                // scheduling more.
                if (!AppUtils.isActivityAlive(LWordListActivity.this)) return;

                // 不是最后一个单词的情况
                if (playIndex < playList.size() - 1) {
                    // Example with three words and repeatTimes 2: the words play 0, 0, 1, 1, 2, 2,
                    // each separated by intervalMs, and then the run stops with the "重放" label.
                    // With repeatTimes 1 they play 0, 1, 2.
                    if (playing) { // 如果设置为播放模式
                        // 间隔一段时间再开始播放, without holding the screen meanwhile
                        gapHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                        // 考虑这个时间内取消了状态
                        if (playing) {
                            // The same word repeats until it has played repeatTimes times; then
                            // playIndex advances and the count starts over.
                            if (wordIndex < repeatTimes - 1) {
                                wordIndex++;
                            } else {
                                playIndex++;
                                wordIndex = 0;
                            }
                            play(mp); // *播放
                        }
                            }
                        }, intervalMs);
                    }
                } else {// 考虑最后一个单词的情况
                    // Reached only when playIndex is past the last word. The run then ends at
                    // once, with no further gap.
                    if (playIndex != playList.size() - 1) {
                        playing = false;
                        getPlayButton(LWordListActivity.this).setText("重放");
                    } else {
                        // On the last word the gap still comes before each repeat. After the final
                        // repeat no clip follows, and the button offers a replay.
                        if (playing) {
                            gapHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                            // 考虑这个时间内取消了状态
                            if (playing) {
                                if (wordIndex < repeatTimes - 1) {
                                    wordIndex++;
                                    play(mp); // *播放
                                } else {
                                    playing = false;
                                    getPlayButton(LWordListActivity.this).setText("重放");
                                }
                            }
                                }
                            }, intervalMs);
                        }
                    }
                }
            }
        });
    }


    /**
     * Renders one row per Word in the list it was built with and shows checkboxes in select mode.
     * A row tap either toggles that word's check flag or plays the word.
     */
    public class WordAdapter extends BaseListAdapter {
        public WordAdapter(Context context, ArrayList array) {
            super(context, array);
        }

        @Override
        public long getItemId(int i) {
            // Ids are plain positions, so they refer to different words whenever the adapter is
            // rebuilt on another list.
            return i;
        }

        @Override
        public View getView(final int position, View targetView, ViewGroup parent) {
            View view = targetView;
            ViewHolder holder;

            // Views are inflated only for a new row; a recycled row reuses the holder stored as
            // its tag.
            if (view == null) {
                view = layoutInflater.inflate(LayoutRes.item_listen_word, parent, false);

                TextView enTextView = view.findViewById(AppResourceIds.tv_en);
                TextView phoneticTextView = view.findViewById(AppResourceIds.tv_phonetic);
                TextView zhTextView = view.findViewById(AppResourceIds.tv_zh);
                ImageView checkIcon = view.findViewById(AppResourceIds.iv_check);

                holder = new ViewHolder(enTextView, phoneticTextView, zhTextView, checkIcon);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final Word item = (Word) datas.get(position);

            holder.enTextView.setText(item.getEn());
            if (item.getPhonetic() != null) {
                holder.phoneticTextView.setText(item.getPhonetic());
            }
            if (item.getZh() != null) {
                holder.zhTextView.setText(item.getZh());
            }

            // getSelectMode returns a Boolean, so it is checked for null before unboxing.
            if (getSelectMode(LWordListActivity.this) != null && getSelectMode(LWordListActivity.this)) {
                holder.checkIcon.setVisibility(View.VISIBLE);

                if (item.getIf_selelct() != null && item.getIf_selelct()) {
                    holder.checkIcon.setImageResource(DrawableIds.ic_checked);
                } else {
                    holder.checkIcon.setImageResource(DrawableIds.ic_unchecked);
                }

            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }

            // 根据相关状态更改样式
            if (position == playIndex && playing) {
                holder.enTextView.setTextColor(Color.parseColor("#F44336"));
            } else {
                holder.enTextView.setTextColor(Color.parseColor("#000000"));
            }

            // A new listener is set on every bind, so it captures this row's current item and
            // position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getSelectMode(LWordListActivity.this)) {
                        Boolean is = true;
                        // Toggles the flag: null or false becomes true, and true becomes false.
                        // notifyDataSetChanged then redraws the icon.
                        if (item.getIf_selelct() == null || !item.getIf_selelct()) {
                            is = true;
                        } else {
                            is = false;
                        }
                        item.setIf_selelct(is);
                        notifyDataSetChanged();
                    } else {
                        // Outside select mode, a tap plays just that word through wordPlayer and
                        // halts any dictation run.
                        playWordAudio((ArrayList) datas, position);
                    }
                }
            });

            return view;
        }
    }

    /**
     * Holds a row's looked-up views so that recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView enTextView;
        public TextView phoneticTextView;
        public TextView zhTextView;
        public ImageView checkIcon;

        public ViewHolder(TextView enTextView, TextView phoneticTextView, TextView zhTextView, ImageView checkIcon) {
            this.enTextView = enTextView;
            this.phoneticTextView = phoneticTextView;
            this.zhTextView = zhTextView;
            this.checkIcon = checkIcon;
        }
    }


    // Inner class to handle UI updates
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;

            switch (msg.what) {

                case AsyncHttpPost.HTTP_FUNC_WORDLIST:
                    JSONArray array = (JSONArray) msg.obj;
                    // A null array leaves the screen with its empty lists, so the play button does
                    // nothing.
                    if (array == null) break;

                    // Each element is itself an array read by position: 0 id, 1 English, 2
                    // Chinese, 3 phonetic, 4 and 5 the first clip's name and URL, 6 and 7 the
                    // second clip's name and URL. Missing fields fall back to 0 or "", and a ""
                    // clip name is what the players treat as no clip.
                    originalWords = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        Word word = new Word();
                        JSONArray obj = array.optJSONArray(i);

                        int wordId = obj.optInt(0, 0);
                        String wordEn = obj.optString(1, "");
                        String wordZh = obj.optString(2, "");

                        String word_音标 = obj.optString(3, "");
                        String word_Audio0 = obj.optString(4, "");
                        String audio0Url = obj.optString(5, "");
                        String word_Audio1 = obj.optString(6, "");
                        String audio1Url = obj.optString(7, "");

                        word.setBook_id(getBookId(LWordListActivity.this));
                        word.setUnit_id(getUnitId(LWordListActivity.this));
                        word.setWord_id(String.valueOf(wordId));
                        word.setEn(wordEn);
                        // Each '|' becomes a line break, so "书|本" shows on two lines.
                        word.setZh(wordZh.replace("|", "\r\n"));
                        word.setPhonetic(word_音标);
                        word.setAudio_0(word_Audio0);
                        word.audio0url=audio0Url;
                        word.setAudio_1(word_Audio1);
                        word.audio1url=audio1Url;

                        originalWords.add(word);
                    }
                    // An empty reply skips initWordLists, so wordList stays empty and play returns
                    // early. originalWords is still non-null, so the select toggle runs and shows
                    // an empty list.
                    if (originalWords.size() > 0) {
                        initWordLists(originalWords);
                    }

                    break;
                default:
                    ToastUtil.show("未获取到听写的单词！");
                    break;

            }
        }
    };

    /**
     * These static getters and the setters below read and write this instance's fields for the
     * listeners. The setters store references as given, without copying.
     */
    public static ArrayList getSelectedWords(LWordListActivity activity) {
        return activity.selectedWords;
    }

    public static Button getPlayButton(LWordListActivity activity) {
        return activity.playButton;
    }

    public static MediaPlayer getListenPlayer() {
        return listenPlayer;
    }

    public static TextView getSelectButtonText(LWordListActivity activity) {
        return activity.selectButtonText;
    }

    public static RelativeLayout getBottomBar(LWordListActivity activity) {
        return activity.bottomBar;
    }

    public static ListViewForScrollView getListView(LWordListActivity activity) {
        return activity.listView;
    }

    public static WordAdapter getAdapter(LWordListActivity activity) {
        return activity.adapter;
    }

    public static ArrayList getSelectedList(LWordListActivity activity) {
        return activity.selectedList;
    }

    public static Boolean getSelectMode(LWordListActivity activity) {
        return activity.selectMode;
    }

    public static String getBookId(LWordListActivity activity) {
        return activity.bookId;
    }

    public static String getUnitId(LWordListActivity activity) {
        return activity.unitId;
    }

    public static ArrayList getOriginalWords(LWordListActivity activity) {
        return activity.originalWords;
    }

    public static ArrayList getWordList(LWordListActivity activity) {
        return activity.wordList;
    }

    public static int getPlayIndex(LWordListActivity activity) {
        return activity.playIndex;
    }

    public static int getIntervalMs(LWordListActivity activity) {
        return activity.intervalMs;
    }

    public static int getWordIndex(LWordListActivity activity) {
        return activity.wordIndex;
    }

    public static boolean isPlaying(LWordListActivity activity) {
        return activity.playing;
    }

    public static int getRepeatTimes(LWordListActivity activity) {
        return activity.repeatTimes;
    }

    /**
     * Stores the adapter only; the list view keeps showing the old one until setAdapter is called
     * with the new one.
     */
    public static void setAdapter2(LWordListActivity activity, WordAdapter adapter) {
        activity.adapter = adapter;
    }

    public static void setSelectedWords(LWordListActivity activity, ArrayList alist) {
        activity.selectedWords = alist;
    }

    public static void setPlaying(LWordListActivity activity, boolean playing) {
        activity.playing = playing;
    }

    public static void setWordIndex(LWordListActivity activity, int i) {
        activity.wordIndex = i;
    }

    public static void setPlayIndex(LWordListActivity activity, int playIndex) {
        activity.playIndex = playIndex;
    }

    public static void setWordList(LWordListActivity activity, ArrayList filterWordList) {
        activity.wordList = filterWordList;
    }

    public static void setSelectMode(LWordListActivity activity, Boolean selectMode) {
        activity.selectMode = selectMode;
    }

    public static void setSelectedList(LWordListActivity activity, ArrayList selectedList) {
        activity.selectedList = selectedList;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list change what the run plays.
     */
    public static void setPlayList(LWordListActivity activity, ArrayList pList) {
        activity.playList = pList;
    }

    public static void setOriginalWords(LWordListActivity activity, ArrayList originalWords) {
        activity.originalWords = originalWords;
    }

    public static ArrayList getPlayList(LWordListActivity activity) {
        return activity.playList;
    }

    /**
     * Same as calling initWordLists on the activity: it marks and cleans the words, copies them,
     * shuffles the copy unless play order is 1, and rebinds the list.
     */
    public static void initWordListsFor(LWordListActivity activity, ArrayList filterWordList) {
        activity.initWordLists(filterWordList);
    }
}
