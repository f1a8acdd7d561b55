/*
 * Runs a spelling drill over a list of words parsed from JSON in ExerciseConfig, showing one word
 * at a time with a blank slot per letter and a bank of letter buttons. Each letter tap fills the
 * leftmost empty slot, and once no slot is empty the answer is checked. The word's hint, error or
 * right count is then raised on the shared Word object. loadData rebuilds both flow layouts,
 * resets the per-slot fill list and starts the word's audio, and every navigation path goes
 * through it. A results panel lists each word's counts and can jump back to any word, while one
 * static MediaPlayer is reused for all word audio and released in onDestroy.
 */
package com.nordetor.dmgzyy.functions.word;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.resources3.AppResourceIds;
import app.resources3.ColorResourceIds;
import app.resources3.DrawableIds;
import app.resources3.DrawableIds2;
import app.resources3.LayoutRes;
import config.ExerciseConfig;
import jsonutil.JsonUtil;

import gallerio.ScrollFlowBinding;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.util.DensityUtil2;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import statusbar.StatusBarUtil;

public class WordLRActivity extends BaseActivity {
    private ScrollFlowBinding binding;
    private TextView zh_tv, title_tv, tish_tv, title_rt_tv, tv1, tv2, tv3, tv4;
    private ImageView play_iv;
    private Button bt1, bt2, word_ts_bt, clear_bt;
    private LinearLayout left_ll;
    private RelativeLayout exercise_rl;
    private ListView listView;
    private ListViewAdapter listViewAdapter;
    /**
     * Parsed once in initData; the Word objects here are mutated in place by the counters, which
     * is how the results list sees current counts.
     */
    private List<Word> wordArrayList;
    private ScrollView rs_sl;
    private String word, word_audiourl, exercise_str;
    /**
     * One flag per character of word, true when that slot is filled or is a space; index i matches
     * child i of iflowlayout because loadData adds exactly one child per character.
     */
    private List<Boolean> ifWriteList;
    /**
     * The same instance as wordArrayList.get(_index), so setTishinum, setErrnum and setRightnum on
     * it change the list entry too.
     */
    private Word nowword;
    /**
     * iflowlayout holds the answer slots, flowlayout holds the tappable letter buttons.
     */
    private FlowLayout iflowlayout, flowlayout;
    /**
     * Position of the current word; Next and result-row taps update it before calling loadData.
     */
    private int _index = 0;
    /**
     * Tracks whether the results panel is open so the title-right text toggles between opening and
     * closing it.
     */
    private boolean if_open_rs = false;
    /**
     * Static, so one player is shared by every instance of this activity and survives between
     * playAudio calls.
     */
    private static MediaPlayer mediaPlayer;

    @Override
    public void injectView() {
        // The other methods read the view fields assigned here, so they only work after this has
        // run.
        super.injectView();
        binding = ScrollFlowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        bt2 = binding.secondButton;
        clear_bt = binding.thirdButton;
        word_ts_bt = binding.actionButton;
        left_ll = binding.headerBinding.leftLayout;
        exercise_rl = binding.toolbarLayout;
        bt1 = binding.firstButton;
        tv1 = binding.subtitleText;
        tv2 = binding.priceText;
        tv3 = binding.descriptionText;
        tv4 = binding.countText;
        rs_sl = binding.scrollView;
        listView = binding.listView;
        zh_tv = binding.footerText;
        tish_tv = binding.titleText;
        play_iv = binding.imageView;
        iflowlayout = binding.secondFlowLayout;
        flowlayout = binding.firstFlowLayout;
        title_tv = binding.headerBinding.titleText;
        title_rt_tv = binding.headerBinding.rightTitleText;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        StatusBarUtil.setImmersion(this, binding.headerBinding.titleBarView);
    }

    @Override
    public void initData() {
        // Both strings come from static fields on ExerciseConfig; a null or empty word JSON shows
        // a toast and loads no word.
        String result = ExerciseConfig.wordsJson;
        exercise_str = ExerciseConfig.resultText;
        if (result != null && !result.equals("")) {
            wordArrayList = JsonUtil.parseList(result, Word.class);
            // Starts the drill at the first word, since _index is 0 here.
            loadData(_index);
        } else {
            ToastUtil.show("数据错误！");
        }
    }

    @Override
    public void initView() {
        title_tv.setText("单词拼写");
        title_rt_tv.setText("拼写结果");
    }

    @Override
    public void setListener() {
        play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next advances while a later word exists; on the last word it opens the results
                // panel instead, with the same steps as the title toggle's open branch.
                if (_index < wordArrayList.size() - 1) {
                    _index++;
                    loadData(_index);
                } else {
                    title_rt_tv.setText("关闭结果");
                    rs_sl.setVisibility(View.VISIBLE);
                    // The exercise toolbar is only shown when there is non-empty result text to
                    // act on.
                    if (!exercise_str.equals("")) {
                        exercise_rl.setVisibility(View.VISIBLE);
                    }
                    if_open_rs = true;
                    // The adapter is built on first open only; later opens just refresh, picking
                    // up counts changed on the shared Word objects.
                    if (listViewAdapter != null) {
                        listViewAdapter.notifyDataSetChanged();
                    } else {
                        listViewAdapter = new WordLRActivity.ListViewAdapter(getBaseContext(), wordArrayList);
                        listView.setAdapter(listViewAdapter);
                    }
                }
            }
        });
        title_rt_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!if_open_rs) {
                    title_rt_tv.setText("关闭结果");
                    rs_sl.setVisibility(View.VISIBLE);
                    if (!exercise_str.equals("")) {
                        exercise_rl.setVisibility(View.VISIBLE);
                    }
                    if_open_rs = true;
                    if (listViewAdapter != null) {
                        listViewAdapter.notifyDataSetChanged();
                    } else {
                        listViewAdapter = new WordLRActivity.ListViewAdapter(getBaseContext(), wordArrayList);
                        listView.setAdapter(listViewAdapter);
                    }
                } else {
                    title_rt_tv.setText("拼写结果");
                    // INVISIBLE keeps the scroll view's space in the layout, while the exercise
                    // toolbar is fully removed with GONE.
                    rs_sl.setVisibility(View.INVISIBLE);
                    exercise_rl.setVisibility(View.GONE);
                    if_open_rs = false;
                }
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WordLRActivity.this, ExerciseActivity.class);
                startActivity(intent);
            }
        });
        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets every non-space slot to blank, default colour and unfilled; spaces keep
                // their true flag so letter taps never target them.
                for (int j = 0; j < word.length(); j++) {
                    if (!word.substring(j, j + 1).contains(" ")) {
                        ifWriteList.set(j, false);
                        final TextView xxText = (TextView) iflowlayout.getChildAt(j);
                        xxText.setText("  ");
                        xxText.setTextColor(getResources().getColor(ColorResourceIds.colorDefault));
                    }
                }
            }
        });
        word_ts_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hint shows the whole word and counts against the current Word; the text hides
                // again after 3000 ms.
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(word);
                nowword.setTishinum(nowword.getTishinum() + 1);
                tv2.setText("提示" + nowword.getTishinum() + "次");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed runnable can fire after the activity is finished, so the
                        // view is only touched while it is still alive.
                        if (!AppUtils.isActivityAlive(WordLRActivity.this)) {
                            return;
                        }
                        tish_tv.setVisibility(View.GONE); // 隐藏提示文本框
                    }
                }, 3000);
            }
        });
    }

    /**
     * Rebuilds the screen for word x: counters, audio source, one answer slot per character, then
     * the letter bank, and finally plays the word.
     */
    private void loadData(int x) {
        iflowlayout.removeAllViews();
        flowlayout.removeAllViews();
        nowword = wordArrayList.get(x);
        // For example x = 0 with 12 words shows "1/12".
        tv1.setText((x + 1) + "" + "/" + wordArrayList.size());
        tv2.setText("提示" + nowword.getTishinum() + "次");
        tv3.setText("错误" + nowword.getErrnum() + "次");
        tv4.setText("正确" + nowword.getRightnum() + "次");
        word = nowword.getEn();
        // A local copy under audioDir named with the user id and the word's audio name is used
        // when it exists; otherwise the source is a proxy URL built from audio0url and the same
        // file name.
        String index_audiourl0 = MyApplication.audioDir + myuser.userId + "_" + nowword.getAudio_0();
        word_audiourl = new File(index_audiourl0).exists() ? index_audiourl0 : MyApplication.getInstance().getProxyUrl(nowword.audio0url + "&filename=" + nowword.getAudio_0());
        if (nowword.getZh() != null) {
            zh_tv.setText(nowword.getZh());
        }
        // A fresh list per word; add(i, …) always appends because the list size equals i at each
        // step.
        ifWriteList = new ArrayList();
        List new_word_zms = new ArrayList();
        for (int i = 0; i < word.length(); i++) {
            // A space gets a flag of true and a plain placeholder with no click handler, which
            // keeps child indices aligned with character indices.
            if (word.substring(i, i + 1).contains(" ")) {
                ifWriteList.add(i, true);
                TextView some_tv = new TextView(this);
                some_tv.setHeight(DensityUtil2.toPx(this, 50));
                some_tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                some_tv.setPadding(0, 0, 0, 5);
                some_tv.setMinWidth(DensityUtil2.toPx(this, 30));
                some_tv.setTag(i);
                some_tv.setText("    ");
                iflowlayout.addView(some_tv);
            } else {
                // A letter slot starts blank and unfilled; tapping it clears it back to blank and
                // unfilled, so the next letter tap can refill the leftmost such slot.
                ifWriteList.add(i, false);
                final TextView xxText = new TextView(this);
                xxText.setTextColor(getResources().getColor(ColorResourceIds.colorDefault));
                xxText.setHeight(DensityUtil2.toPx(this, 50));
                xxText.setTextSize(14);
                xxText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(5, 0, 5, 0);
                xxText.setLayoutParams(layoutParams);
                xxText.setBackgroundResource(DrawableIds.inputBackground);
                xxText.setPadding(0, 0, 0, 5);
                xxText.setMinHeight(DensityUtil2.toPx(this, 50));
                xxText.setTag(i);
                xxText.setText("  ");
                final int finalI = i;
                xxText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (xxText.getText().length() > 0) {
                            xxText.setText("  ");
                            xxText.setTextColor(getResources().getColor(ColorResourceIds.colorDefault));
                            ifWriteList.set(finalI, false);
                        }
                    }
                });
                iflowlayout.addView(xxText);
            }
            // Collects the word's distinct non-space characters in first-seen order, for example
            // "apple" gives a, p, l, e.
            if (!new_word_zms.contains(word.substring(i, i + 1)) && !word.startsWith(" ", i)) {
                new_word_zms.add(word.substring(i, i + 1));
            }
        }
        List zms = new ArrayList();
        // The 26 lowercase letters are shuffled so that the distractors picked below vary between
        // loads.
        char[] chars = "abcdefghijklmnopqrstuvwxyz".toCharArray();
        for (char item : chars) {
            zms.add(item);
        }
        Collections.shuffle(zms); // 打乱 List 的顺序
        List allWords = new ArrayList(new_word_zms); // 将新单词添加到结果列表中
        // Up to 10 distinct letters are padded with unused random letters to 10 buttons, 11 to 15
        // are padded to 15, and more than 15 get no distractors; for example "apple" gets 4 own
        // letters plus 6 random ones.
        if (new_word_zms.size() <= 10) {
            for (int j = 0; j < zms.size(); j++) {
                if (!allWords.contains(String.valueOf(zms.get(j)))) {
                    if (allWords.size() >= 10) {
                        break;
                    } else {
                        allWords.add(String.valueOf(zms.get(j)));
                    }
                }
            }
        } else if (new_word_zms.size() <= 15) {
            for (int j = 0; j < zms.size(); j++) {
                if (!allWords.contains(String.valueOf(zms.get(j)))) {
                    if (allWords.size() >= 15) {
                        break;
                    } else {
                        allWords.add(String.valueOf(zms.get(j)));
                    }
                }
            }
        }
        String[] new_word_zms_array = (String[]) allWords.toArray(new String[0]);
        // Buttons are shown in alphabetical order, so the shuffle only decides which distractors
        // appear, not where the word's own letters sit.
        Arrays.sort(new_word_zms_array);
        for (int j = 0; j < new_word_zms_array.length; j++) {
            final TextView textView = new TextView(this);
            textView.setTag(j);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setHeight(DensityUtil2.toPx(this, 40));
            textView.setTextSize(8);
            textView.setText(new_word_zms_array[j]);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtil2.toPx(this, 5), DensityUtil2.toPx(this, 5),
                    DensityUtil2.toPx(this, 5), DensityUtil2.toPx(this, 5));
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(DrawableIds2.buttonBackground);
            textView.setGravity(Gravity.CENTER);
            textView.setMinWidth(DensityUtil2.toPx(this, 44));
            textView.setMinHeight(DensityUtil2.toPx(this, 40));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { //填空
                    // Fills the leftmost unfilled slot with the tapped letter; if any slot is
                    // still unfilled afterwards the tap ends there.
                    for (int cc = 0; cc < ifWriteList.size(); cc++) {
                        if (!ifWriteList.get(cc)) { //需要填空的空位
                            TextView ngTv = (TextView) iflowlayout.getChildAt(cc);
                            ngTv.setText(textView.getText());
                            ifWriteList.set(cc, true);
                            for (int cp = 0; cp < ifWriteList.size(); cp++) {
                                if (!ifWriteList.get(cp)) {
                                    return;
                                }
                            }
                            // With every slot filled, each letter slot is compared to the word's
                            // character at the same index and coloured right or wrong; for "cat"
                            // answered "cut", slot 1 turns wrong and the other two turn right.
                            boolean allrightflag = true;
                            for (int q = 0; q < word.length(); q++) {
                                if (!word.substring(q, q + 1).contains(" ")) {
                                    TextView ng_tv = (TextView) iflowlayout.getChildAt(q);
                                    if (!ng_tv.getText().equals(word.substring(q, q + 1))) {
                                        allrightflag = false;
                                        ng_tv.setTextColor(getResources().getColor(ColorResourceIds.colorWrong));
                                    } else {
                                        ng_tv.setTextColor(getResources().getColor(ColorResourceIds.colorRight));
                                    }
                                }
                            }
                            // A fully correct answer replays the word, plays the right sound and
                            // raises the right count; any mismatch raises the error count and
                            // plays the error sound.
                            if (allrightflag) {
                                WordLRActivity.this.playAudio();
                                WordLRActivity.this.playRightAudio();
                                nowword.setRightnum(nowword.getRightnum() + 1);
                                tv4.setText("正确" + nowword.getRightnum() + "次");
                            } else {
                                nowword.setErrnum(nowword.getErrnum() + 1);
                                tv3.setText("错误" + nowword.getErrnum() + "次");
                                WordLRActivity.this.playErrorAudio();
                            }
                            // Only one slot is filled per tap; once all slots are filled the loop
                            // finds no target, so further taps do nothing until a slot is cleared.
                            return;
                        }
                    }
                }
            });
            flowlayout.addView(textView);
        }
        playAudio();
    }

    /**
     * Rows come from the datas list held by BaseListAdapter, here the activity's own Word list, so
     * it shows live counts.
     */
    public class ListViewAdapter extends BaseListAdapter {

        public ListViewAdapter(Context context, List<Word> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no separate ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            WordLRActivity.TextViewTag textViewTag;
            // Row views are inflated only when none is recycled; the TextViewTag stored as the tag
            // saves the four lookups on reuse.
            if (convertView == null) {
                convertView = layoutInflater.inflate(LayoutRes.wordItemLayout, parent, false);
                TextView textView1 = (TextView) convertView.findViewById(AppResourceIds.textView1Id);
                TextView textView2 = (TextView) convertView.findViewById(AppResourceIds.textView2Id);
                TextView textView3 = (TextView) convertView.findViewById(AppResourceIds.textView3Id);
                TextView textView4 = (TextView) convertView.findViewById(AppResourceIds.textView4Id);
                textViewTag = new WordLRActivity.TextViewTag(textView1, textView2, textView3, textView4);
                convertView.setTag(textViewTag);
            } else {
                textViewTag = (WordLRActivity.TextViewTag) convertView.getTag();
            }
            Word m = (Word) datas.get(position);
            textViewTag.textView.setText(m.getEn());
            textViewTag.textView2.setText("" + m.getTishinum());
            textViewTag.textView3.setText("" + m.getErrnum());
            textViewTag.textView4.setText("" + m.getRightnum());
            // Tapping a row closes the results panel and sets _index before loading, so Next
            // continues from the chosen word.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if_open_rs = false;
                    title_rt_tv.setText("拼写结果");
                    rs_sl.setVisibility(View.INVISIBLE);
                    exercise_rl.setVisibility(View.GONE);
                    _index = position;
                    loadData(position);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the four text views of one result row: word, hints, errors and rights.
     */
    public static class TextViewTag {
        public TextView textView;
        public TextView textView2;
        public TextView textView3;
        public TextView textView4;

        public TextViewTag(TextView textView, TextView textView2, TextView textView3, TextView textView4) {
            this.textView = textView;
            this.textView2 = textView2;
            this.textView3 = textView3;
            this.textView4 = textView4;
        }

    }

    /**
     * Plays word_audiourl on the shared player: the first call creates it, and later calls reset()
     * it first because MediaPlayer only accepts setDataSource in the idle state.
     */
    private void playAudio() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(word_audiourl);
                mediaPlayer.prepareAsync();
                // The icon switches to playing once asynchronous preparation finishes, then back
                // to idle on completion if the activity is still alive.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        play_iv.setImageResource(DrawableIds.audioPlayingIcon);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!AppUtils.isActivityAlive(WordLRActivity.this)) {
                            return;
                        }
                        play_iv.setImageResource(DrawableIds.audioIdleIcon);
                    }
                });
            } catch (IOException e) {
                // A failed data source is only logged; playback does not start and the icon stays
                // as it was.
                e.printStackTrace();
            }
        } else {
            try {
                // reset() stops any word still playing, so a new word or replay cuts off the
                // previous audio.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(word_audiourl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        play_iv.setImageResource(DrawableIds.audioPlayingIcon);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!AppUtils.isActivityAlive(WordLRActivity.this)) {
                            return;
                        }
                        play_iv.setImageResource(DrawableIds.audioIdleIcon);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing and clearing the static field makes the next playAudio, from any instance,
        // create a fresh player instead of using a released one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
