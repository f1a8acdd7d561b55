/*
 * Reads the words of one unit aloud, one at a time, for dictation on paper, and lets the learner
 * pick a subset of them or pass them to another screen. The words arrive as rows of a JSON array
 * through unitsHandler and become Word objects in wordArrayList. They are then copied into
 * nowArrayList for display, shuffled unless the order setting is 1. bt1 points wordArrayList2 at
 * the picked or full list and starts a chain: play starts a clip, the listener from wordPlay waits
 * time_jg ms, and play runs again until every word has been read read_times times. if_playing is
 * checked by the prepared callbacks, the completion listener and each delayed step, and tapping a
 * row plays that word on a second player.
 */
package com.nordetor.dmgzyy.listen;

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

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.DataSave;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.adpter.SimpleBaseAdapter;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.SharedUtils;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.ToastMaker;
import com.nordetor.dmgzyy.word.Word;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_word_list3)
public class LWordListActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    TextView title_tv;

    @ViewInject(R.id.right_ll)
    LinearLayout right_ll;

    @ViewInject(R.id.right_tv)
    TextView right_tv;

    @ViewInject(R.id.listview)
    ListViewForScrollView listview;

    @ViewInject(R.id.bt1)
    Button bt1;
    @ViewInject(R.id.bt2)
    Button bt2;
    @ViewInject(R.id.bt4)
    Button bt4;

    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;

    @ViewInject(R.id.xc_rl)
    RelativeLayout xc_rl;

    @ViewInject(R.id.xc_bt)
    TextView xc_bt;

    /**
     * Copied from DataSave in onCreate; unit_id selects the words to fetch, and both ids are
     * stamped on every Word built from the reply.
     */
    private String unit_id;
    private String book_id;

    private ListViewAdapter listViewAdapter;

    //播放第几个
    private int play_index = 0;

    /**
     * True while the list shows select marks; a row tap then flips that word's mark instead of
     * playing it.
     */
    private Boolean if_show_select = false;

    /**
     * Static, so it belongs to the class rather than to one screen; onCreate makes a new one and
     * onDestroy releases it and sets it to null.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * Words in the order the server sent them. nowArrayList and tempArrayList are copies of this
     * list holding the same Word objects, so a mark set through one list is seen in all.
     */
    ArrayList<Word> wordArrayList;
    /**
     * The list bt1 dictates. It is the same object as tempArrayList or nowArrayList at the time of
     * the click, not a copy, and play_index indexes into it.
     */
    ArrayList<Word> wordArrayList2;
    //全部单词
    ArrayList<Word> nowArrayList;
    //筛选的单词
    ArrayList<Word> tempArrayList;
    /**
     * Gathers the words marked when xc_bt is pressed; after a non-empty pick, tempArrayList refers
     * to this same list.
     */
    ArrayList<Word> tempArrayList2;

    /**
     * Gap between plays in milliseconds; read_times is how often each word is read, and
     * now_read_times counts the repeats already done for the current word. onResume reloads the
     * first two from settings.
     */
    private int time_jg = 2000;
    private int read_times = 2;
    private int now_read_times = 0;

    /**
     * True while dictation runs; clearing it stops the chain at the next check but does not by
     * itself stop a clip already sounding.
     */
    private boolean if_playing = false;
    /** The dictation's chaining rule, set by wordPlay. */
    private MediaPlayer.OnCompletionListener completionListener;
    /** Runs the pause between plays; a clip started anew drops the pause still pending. */
    private final Handler gapHandler = new Handler(Looper.getMainLooper());

    /**
     * Gets the word-list reply on the main thread. Code 131 carries a JSONArray whose rows are
     * [id, word, meaning, phonetic, first audio name, first audio url, second audio name, second
     * audio url]; any other code shows a toast. A null array, or one with no rows, leaves the list
     * empty.
     */
    Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 131) {
                    JSONArray array = (JSONArray) msg.obj;
                    if (array != null) {
                        wordArrayList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            Word word = new Word();
                            JSONArray array2 = array.optJSONArray(i);
                            int wordid = array2.optInt(0, 0);
                            String word_text = array2.optString(1, "");
                            String ch_mean = array2.optString(2, "");
                            String word_symbol = array2.optString(3, "");

                            String audio1_text = array2.optString(4, "");
                            String audio1_url = array2.optString(5, "");

                            String audio2_text = array2.optString(6, "");
                            String audio2_url = array2.optString(7, "");

                            word.setBook_id(book_id);
                            word.setUnit_id(unit_id);
                            word.setWord_id(String.valueOf(wordid));
                            word.setEn(word_text);
                            // Meaning parts are separated by '|' in the reply, and each one
                            // becomes a line break, so "a|b" shows "a" and "b" on two lines.
                            word.setZh(ch_mean.replace("|", "\r\n"));
                            word.setPhonetic(word_symbol);
                            word.setAudio_0(audio1_text);
                            // A missing field falls back to "" (or 0 for the id), so an empty
                            // audio name later makes play use the other clip or pass over the
                            // word.
                            word.audio0url = audio1_url;
                            word.setAudio_1(audio2_text);
                            word.audio1url = audio2_url;

                            wordArrayList.add(word);
                        }

                        //获取出来的单词 显示出来
                        if (wordArrayList.size() > 0) {
                            // wordArrayList is replaced on each reply, and the shown list is
                            // rebuilt from it.
                            initWordLists(wordArrayList);
                        }

                    }

                } else {
                    ToastMaker.showShortToast("未获取到听写的单词！");
                }

            }
        }

    };

    /**
     * The injected views are used right after super.onCreate, so they must be bound by then. The
     * title starts as a fixed text and is replaced by the unit name when DataSave holds a
     * non-empty one.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title_tv.setText("单词趣背");
        right_ll.setVisibility(View.VISIBLE);
        right_tv.setText("选词");

        nowArrayList = new ArrayList<>();
        tempArrayList = new ArrayList<>();

        book_id = DataSave.book_id;
        unit_id = DataSave.unit_id;
        String unit_name = DataSave.unit_name;
        if (unit_name != null && !unit_name.equals("")) {
            title_tv.setText(unit_name);
        }

        // The dictation player; rows that are tapped play on mediaPlayer2 instead.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // The order setting is read once, here; with value 2 the select control stays hidden for
        // the life of this screen.
        if (SharedUtils.getLWordRdOd(this) == 2) {
            right_tv.setVisibility(View.INVISIBLE);
        }

        //获取此单元单词
        DataSave.word_info = "";
        // The reply arrives later on unitsHandler. Until then nowArrayList and tempArrayList are
        // empty, and bt1 does nothing.
        AsyncHttpPost.getInstance(unitsHandler).wordlist(unit_id, 0);

    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void setListener() {
        super.setListener();

        // bt1's text holds its state. After "重放" (a finished run) it restarts from the first word;
        // during a run it stops by clearing if_playing; otherwise it starts or resumes at
        // play_index.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //纸质听写
                if (tempArrayList.size() > 0) {
                    // A non-empty tempArrayList wins. After a pick it holds the marked words;
                    // while marks are shown, or after a pick with nothing marked, it holds every
                    // word in server order.
                    wordArrayList2 = tempArrayList;
                } else {
                    wordArrayList2 = nowArrayList;
                }
                // Before the words have come, or with none, there is nothing to dictate.
                if (wordArrayList2.isEmpty()) return;
                // Sets the completion listener that carries the chain, which must be in place
                // before play starts a clip.
                wordPlay();

                String bt_string = bt1.getText().toString();
                if (bt_string.equals("重放")) {
                    // play runs before if_playing is set, but the clip only starts in its prepared
                    // callback. That callback comes later on the main thread and sees the flag
                    // already set.
                    play_index = 0;
                    play(mediaPlayer);
                    if_playing = true;
                    bt1.setText("停止听写");
                } else if (if_playing) {
                    // The clip in progress plays out; its completion and any pending gap see
                    // if_playing false and go no further.
                    if_playing = false;
                    bt1.setText("纸质听写");
                } else {
                    if_playing = true;
                    bt1.setText("停止听写");
                    // play_index is kept, so starting again resumes at the word where the last run
                    // stopped.
                    play(mediaPlayer);
                    now_read_times = 0;
                }
            }
        });

        // Stops dictation and passes the words to LWordLRActivity as JSON in DataSave.word_info,
        // choosing the list the same way bt1 does.
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //停止听写
                if (if_playing && mediaPlayer != null) {
                    mediaPlayer.pause();
                    bt1.setText("纸质听写");
                    if_playing = false;
                }

                Intent intent = new Intent(LWordListActivity.this, LWordLRActivity.class);
                if (tempArrayList.size() > 0) {
                    DataSave.word_info = JSON.toJSONString(tempArrayList);
                } else {
                    DataSave.word_info = JSON.toJSONString(nowArrayList);
                }

                startActivity(intent);

            }

        });

        // Stops dictation before opening the settings screen; onResume reloads read_times and
        // time_jg when the user comes back.
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //停止听写
                if_playing = false;
                bt1.setText("纸质听写");
                mediaPlayer.pause();

                //跳转到设置页面
                Intent intent = new Intent(LWordListActivity.this, LWordRdSettingsActivity.class);
                startActivity(intent);

            }

        });

        // Switches the select marks on or off. Either way dictation stops, play_index returns to 0
        // and every word's mark is cleared. The shown list is rebuilt from wordArrayList in server
        // order, so a shuffle made at load is not kept.
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the words have arrived.
                if (wordArrayList == null) return;
                if (mediaPlayer == null) return;

                play_index = 0;

                if (if_playing) {
                    mediaPlayer.pause();
                    bt1.setText("纸质听写");
                    if_playing = false;
                }

                for (int i = 0; i < wordArrayList.size(); i++) {
                    // The copies share Word objects with wordArrayList, so this clears the marks
                    // in every list.
                    wordArrayList.get(i).setIf_selelct(null);
                }

                mediaPlayer.pause();
                if_playing = false;

                if (!if_show_select) {
                    right_tv.setText("取消");
                    if_show_select = true;
                    xc_rl.setVisibility(View.VISIBLE);

                    // Marks are set on this copy, and xc_bt later keeps only the marked words.
                    tempArrayList = new ArrayList<Word>(wordArrayList);
                    listViewAdapter = new ListViewAdapter(getBaseContext(), tempArrayList);

                } else {
                    if (tempArrayList != null && tempArrayList.size() > 0) {
                        // Cancelling drops the pick, so bt1 and bt2 fall back to nowArrayList.
                        tempArrayList.clear();
                    }
                    right_tv.setText("选词");
                    if_show_select = false;
                    xc_rl.setVisibility(View.GONE);

                    nowArrayList = new ArrayList<Word>(wordArrayList);
                    listViewAdapter = new ListViewAdapter(getBaseContext(), nowArrayList);
                }
                listview.setAdapter(listViewAdapter);

            }
        });


        // Confirms the pick: the marked words of tempArrayList are gathered into tempArrayList2,
        // which then becomes tempArrayList and is shown. For example, with five words and the
        // second and fourth marked, the list shows those two and bt1 dictates only them. With
        // nothing marked, every word is shown again in nowArrayList.
        xc_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tempArrayList2 != null && tempArrayList2.size() > 0) {
                    // The previous pick is emptied first, so words do not pile up across picks.
                    tempArrayList2.clear();
                }

                for (int i = 0; i < tempArrayList.size(); i++) {
                    // A null mark counts as not marked.
                    if (tempArrayList.get(i).getIf_selelct() != null && tempArrayList.get(i).getIf_selelct()) {
                        if (tempArrayList2 == null) {
                            tempArrayList2 = new ArrayList<Word>();
                        }
                        tempArrayList2.add(tempArrayList.get(i));
                    }
                }

                if (tempArrayList2 != null && tempArrayList2.size() > 0) {
                    tempArrayList = tempArrayList2;
                    listViewAdapter = new ListViewAdapter(getBaseContext(), tempArrayList2);
                } else {
                    nowArrayList = new ArrayList<Word>(wordArrayList);
                    listViewAdapter = new ListViewAdapter(getBaseContext(), nowArrayList);
                }

                listview.setAdapter(listViewAdapter);

                xc_rl.setVisibility(View.GONE);
                right_tv.setText("选词");
                if_show_select = false;

            }
        });


        // Closes the screen; onDestroy then releases both players.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Each word is played read_times times, with time_jg ms before every replay or move to the
     * next word. After the last word's last play the run ends and bt1 shows "重放". For example,
     * with three words and read_times 2 the order is w0, w0, w1, w1, w2, w2, while now_read_times
     * goes 0, 1 and back to 0 as play_index moves on. A read_times of 1 or less reads each word
     * once.
     */
    public void wordPlay() {
        mediaPlayer.setOnCompletionListener(completionListener = new MediaPlayer.OnCompletionListener() {
            //重写播放完毕事件，进行下一次播放。
            @Override
            public void onCompletion(final MediaPlayer mp) {

                // The last index is handled below, so here a next word exists.
                if (play_index < wordArrayList2.size() - 1) {
                    if (if_playing) {

                        // Waits time_jg milliseconds (2000 unless settings give another value)
                        // between plays, without holding the screen. if_playing is checked again
                        // before moving on.
                        gapHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                        if (!if_playing) {
                            return;
                        }

                        // Repeats the same word until it has been played read_times times, then
                        // moves to the next word with a fresh count.
                        if (now_read_times < read_times - 1) {
                            now_read_times++;
                        } else {
                            play_index++;
                            now_read_times = 0;
                        }

                        play(mp);
                            }
                        }, time_jg);

                    }

                } else {
                    // On the last word only repeats are left; when none remain, the run ends.
                    if (play_index == wordArrayList2.size() - 1) {

                        if (if_playing) {

                            //暂停设定的时间再播放
                            //读到最后一个了
                            gapHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                            if (!if_playing) {
                                return;
                            }

                            if (now_read_times < read_times - 1) {
                                now_read_times++;

                                play(mp);
                            } else {
                                if_playing = false;
                                bt1.setText("重放");
                            }
                                }
                            }, time_jg);
                        }

                    } else {
                        // Reached when play_index is past the end of wordArrayList2; the run just
                        // ends.
                        if_playing = false;
                        bt1.setText("重放");
                    }

                }

            }
        });

    }


    /**
     * Audio_0 is used when its name is not empty; otherwise Audio_1 is used. If both are empty, the
     * word is passed over as if it had been read.
     */
    public void play(MediaPlayer mediaPlayer) {
        // Drops any gap still waiting, so a step left from an earlier run cannot start a second
        // clip after this one.
        gapHandler.removeCallbacksAndMessages(null);
        // wordArrayList2 must be set and play_index must be a valid index into it; bt1 sets both
        // up before the first call.
        String word_text = wordArrayList2.get(play_index).getAudio_0();
        String word_text2 = wordArrayList2.get(play_index).getAudio_1();

        String temp_word_url;

        if (!"".equals(word_text)) {
            //播放英文
            try {
                // reset returns the player to its idle state from any state, so a new source can
                // be set whatever the last clip left behind.
                mediaPlayer.reset();
                // The clip's URL, with the audio name added as a filename parameter, is passed
                // through the application's proxy, and the player opens the address it returns.
                temp_word_url = MyApplication.getProxy().getProxyUrl(wordArrayList2.get(play_index).audio0url + "&filename=" + word_text);
                mediaPlayer.setDataSource(temp_word_url);
                mediaPlayer.prepareAsync();
                // The clip starts only if dictation is still on when preparing ends. If it was
                // stopped in the meantime, the clip is prepared but never started, and no
                // completion follows.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (if_playing) {
                            mp.start();
                        }
                    }
                });
                // Redraws the rows so the word at the new play_index is marked.
                listViewAdapter.notifyDataSetChanged();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (!"".equals(word_text2)) {
                try {
                    mediaPlayer.reset();
                    temp_word_url = MyApplication.getProxy().getProxyUrl(wordArrayList2.get(play_index).audio1url + "&filename=" + word_text2);
                    mediaPlayer.setDataSource(temp_word_url);
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (if_playing) {
                                mp.start();
                            }
                        }
                    });
                    listViewAdapter.notifyDataSetChanged();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Posted, as a clip's end would come, once bt1 has set if_playing.
                listViewAdapter.notifyDataSetChanged();
                gapHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The silent word goes through the same counting as a played one: with
                        // read_times 2 it is passed over after two gaps of time_jg ms.
                        completionListener.onCompletion(mediaPlayer);
                    }
                });
            }

        }

    }


    /**
     * Keeps the toolbar clear of the status bar and lets the content adjust for the soft keyboard.
     */
    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    /**
     * Readies the received words for display. Each word is flagged through setIf_do and
     * setIf_finish, and its meaning loses '#', '<i>' and '</i>' while '<br>' becomes two spaces,
     * so "n.<br><i>fruit</i>" becomes "n.  fruit". nowArrayList is made a copy of all the words,
     * shuffled unless the order setting is 1, and set on the list view. The copy and adapter are
     * rebuilt on each pass, so the last pass leaves the full, cleaned list on screen.
     */
    private void initWordLists(ArrayList<Word> wordArrayList) {
        for (int i = 0; i < wordArrayList.size(); i++) {
            wordArrayList.get(i).setIf_do(true);
            wordArrayList.get(i).setIf_finish(true);

            if (wordArrayList.get(i).getZh() != null) {
                wordArrayList.get(i).setZh(wordArrayList.get(i).getZh().replaceAll("#", "").replaceAll("<br>", "  ").replaceAll("<i>", "").replaceAll("</i>", ""));
            }

            nowArrayList = new ArrayList<Word>(wordArrayList);
            // 乱序
            if (SharedUtils.getLWordRdOd(this) != 1) {
                Collections.shuffle(nowArrayList);
            }

            listViewAdapter = new ListViewAdapter(getBaseContext(), nowArrayList);
            listview.setAdapter(listViewAdapter);
        }


    }

    /**
     * Plays one tapped word once on mediaPlayer2, after pausing any dictation and resetting bt1.
     * The clip is chosen by the same Audio_0-then-Audio_1 rule as play, and a word with neither
     * plays nothing. mediaPlayer2 is made on the first tap and reset on later ones, so a new tap
     * cuts off a word still sounding.
     */
    public void play0(ArrayList<Word> wordArrayList, int position) {

        //暂停听写音频，播放选中音频
        if (if_playing && mediaPlayer != null) {
            mediaPlayer.pause();
            bt1.setText("纸质听写");
            if_playing = false;
        }

        String word_text = wordArrayList.get(position).getAudio_0();
        String word_text2 = wordArrayList.get(position).getAudio_1();

        // On the first tap the new player is already idle, so no reset is needed before setting
        // the source.
        if (mediaPlayer2 == null) {

            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);

            try {

                if (!"".equals(word_text)) {
                    String word_url = MyApplication.getProxy().getProxyUrl(wordArrayList.get(position).audio0url + "&filename=" + word_text);
                    mediaPlayer2.setDataSource(word_url);
                } else if (!"".equals(word_text2)) {
                    String word_url2 = MyApplication.getProxy().getProxyUrl(wordArrayList.get(position).audio1url + "&filename=" + word_text2);
                    mediaPlayer2.setDataSource(word_url2);
                } else {
                    // The player stays created but without a source; the next tap goes to the
                    // reset branch below.
                    return; // no clip to play
                }

                mediaPlayer2.prepareAsync();

                mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                // Nothing follows a tapped word's end, so the dictation chain is left alone.
                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(final MediaPlayer mp) {

                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }


        } else {
            // reset also stops a clip still playing, so the new word replaces it.
            mediaPlayer2.reset();
            try {

                if (!"".equals(word_text)) {
                    String word_url = MyApplication.getProxy().getProxyUrl(wordArrayList.get(position).audio0url + "&filename=" + word_text);
                    mediaPlayer2.setDataSource(word_url);
                } else if (!"".equals(word_text2)) {
                    String word_url2 = MyApplication.getProxy().getProxyUrl(wordArrayList.get(position).audio1url + "&filename=" + word_text2);
                    mediaPlayer2.setDataSource(word_url2);
                } else {
                    return; // no clip to play
                }

            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            mediaPlayer2.prepareAsync();

            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {

                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The static players go with the screen that made them; a pause still pending then sees
        // if_playing cleared.
        if (if_playing && mediaPlayer != null) {
            mediaPlayer.pause();
            if_playing = false;
        }
        // Nulling the field makes the null checks elsewhere skip the released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
            mediaPlayer2 = null;
        }
    }

    /**
     * Runs on first start and on each return, as from the settings screen. Any running dictation
     * is paused and bt1 reset, then the read count and gap are reloaded and the repeat counter
     * zeroed, so the current word starts its count anew while play_index is kept.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (if_playing && mediaPlayer != null) {
            mediaPlayer.pause();
            if_playing = false;
            bt1.setText("纸质听写");
        }

        //获取播放次数  及播放间隔
        read_times = SharedUtils.getLWordRdCs(this);
        time_jg = SharedUtils.getLWordRdJg(this);
        now_read_times = 0;
    }


    /**
     * Builds the rows for whichever list is current; each time the shown list is replaced, a new
     * adapter is made for it.
     */
    private class ListViewAdapter extends SimpleBaseAdapter<Word> {

        public ListViewAdapter(Context context, ArrayList<Word> arrayList) {
            super(context, arrayList);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row's TextViewTag when a recycled view comes back, so findViewById runs only
         * for new rows.
         */
        @Override
        public View getView(final int openlockposition, View convertView, final ViewGroup parent) {
            TextViewTag textViewTag;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.word_list_item6, parent, false);

                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                TextView textView2 = (TextView) convertView.findViewById(R.id.tv2);
                TextView textView3 = (TextView) convertView.findViewById(R.id.tv3);

                ImageView select_iv = (ImageView) convertView.findViewById(R.id.select_iv);

                textViewTag = new TextViewTag(textView, textView2, textView3, select_iv);
                convertView.setTag(textViewTag);
            } else {
                textViewTag = (TextViewTag) convertView.getTag();
            }

            final Word thisword = datas.get(openlockposition);

            textViewTag.textView.setText(thisword.getEn());

            if (thisword.getPhonetic() != null) {
                textViewTag.textView2.setText(thisword.getPhonetic());
            }

            if (thisword.getZh() != null) {
                textViewTag.textView3.setText(thisword.getZh());
            }

            // Marks appear only in selection mode; the icon shows whether this word is marked,
            // with a null mark counting as unmarked.
            if (if_show_select != null && if_show_select) {
                textViewTag.iv.setVisibility(View.VISIBLE);

                if (thisword.getIf_selelct() != null && thisword.getIf_selelct()) {
                    textViewTag.iv.setImageResource(R.mipmap.ionic);
                } else {
                    textViewTag.iv.setImageResource(R.mipmap.weixuanzhong);
                }

            } else {
                textViewTag.iv.setVisibility(View.GONE);
            }

            // The row turns red while dictation runs and its position equals play_index. That
            // index counts in wordArrayList2, the list bt1 took from those shown.
            if (openlockposition == play_index && if_playing) {
                textViewTag.textView.setTextColor(Color.parseColor("#F44336"));
            } else {
                textViewTag.textView.setTextColor(Color.parseColor("#000000"));
            }

            // A new listener is set on each bind, so a recycled row acts on the word it now shows.
            // In selection mode a tap flips the word's mark; otherwise it plays the word through
            // play0.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (if_show_select) {
                        boolean temp;
                        if (thisword.getIf_selelct() == null || !thisword.getIf_selelct()) {
                            temp = true;
                        } else {
                            temp = false;
                        }
                        thisword.setIf_selelct(temp);
                        notifyDataSetChanged();
                    } else {

                        play0((ArrayList<Word>) datas, openlockposition);

                    }

                }
            });

            return convertView;
        }
    }

    /**
     * Holds a row's three text views and its mark icon, and is stored as the row's tag.
     */
    public static class TextViewTag {
        public TextView textView, textView2;
        public TextView textView3;

        public ImageView iv;

        public TextViewTag(TextView textView, TextView textView2, TextView textView3, ImageView iv) {
            this.textView = textView;
            this.textView2 = textView2;
            this.textView3 = textView3;
            this.iv = iv;
        }

    }


    /**
     * Player for words tapped in the list, kept apart from the dictation player. It is made on the
     * first tap in play0 and released in onDestroy.
     */
    private static MediaPlayer mediaPlayer2;

}
