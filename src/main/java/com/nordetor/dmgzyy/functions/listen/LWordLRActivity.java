/*
 * Runs a listen-and-spell drill over a list of words parsed from a shared JSON string. initData
 * parses the list, and loadData builds one word at a time: a row of slots with one per character,
 * and a sorted keyboard of letter keys padded with random decoys. Key taps fill the first empty
 * slot. Once no slot is empty, the slots are compared with the word and the word's right or error
 * counter rises; the hint button raises its hint counter. The slot views, filledFlags and the
 * characters of englishWord share one index. A results list built from the same Word objects shows
 * the counters, and tapping a row jumps back to that word.
 */
package com.nordetor.dmgzyy.functions.listen;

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

import gallerio.ScrollFlowBinding;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.word.ExerciseActivity;
import com.nordetor.dmgzyy.functions.word.Word;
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
import java.util.List;

import com.nordetor.dmgzyy.functions.listen.AppConfigStrings;

import json.JsonUtil;

import statusbar.StatusBarUtil;

import app.resources3.AppResourceIds;
import app.resources3.ColorResourceIds;
import app.resources3.DrawableIds;
import app.resources3.DrawableIds2;
import app.resources3.LayoutRes;

/**
 * Screen state lives in public fields: the views bound in injectView, the parsed word list, the
 * current index and the per-word spelling state that loadData rebuilds.
 */
public class LWordLRActivity extends BaseActivity {

    public ScrollFlowBinding binding;

    public TextView titleText;
    public TextView resultToggle;

    public List wordList; //单词集合数据
    public int currentIndex = 0;  //当前索引
    public String audioPath;  //播放音频的地址
    public Word currentWord;  //当前的单词
    public ResultAdapter resultAdapter;
    public boolean showingResult = false;
    /**
     * Static, so every instance of this screen shares it. playAudio creates it on first use and
     * reuses it after reset(). onDestroy releases it and sets it back to null, so the next
     * playAudio builds a fresh one.
     */
    public static MediaPlayer mediaPlayer;
    public FlowLayout blankLayout;  //填空集合
    public FlowLayout letterLayout;//字母集合
    public TextView indexText;
    public LinearLayout backBar;  //返回
    public Button exerciseButton;
    public Button clearButton;
    public Button hintButton;
    public Button nextButton;
    public ListView resultList;     //结果列表
    public TextView tipText;   //提示次数
    public TextView errorText;  //错误次数
    public TextView correctText;  //正确次数
    public TextView translationText; //中文翻译
    public ImageView playButton; //播放按钮
    public RelativeLayout answerPanel;
    public TextView tipCountText; //大提示文字
    public ScrollView resultScroll;
    public String englishWord; //英文单词
    /**
     * Holds one entry per character of englishWord, at the same index as the slot view in
     * blankLayout. An entry is true for a space or a filled slot and false for an empty one;
     * letter keys always fill the lowest false index.
     */
    public List<Boolean> filledFlags;
    /**
     * Only checked for being empty. When it is non-empty, opening the results also shows
     * answerPanel.
     */
    public String sourcePath;

    @Override
    public void initData() {
        // When the JSON string is null or empty, wordList stays null and no word is loaded; the
        // Next handler checks for that null before using the list.
        String wordsJson = AppConfigStrings.wordsJson;
        sourcePath = AppConfigStrings.sourcePath;
        if (wordsJson != null && !wordsJson.equals("")) {
            wordList = JsonUtil.parseList(wordsJson, Word.class); //解析数据
            loadData(currentIndex);
        } else {
            ToastUtil.show("数据错误！");
        }

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        StatusBarUtil.setTitleBar(this, binding.headerBinding.rootView);
    }

    @Override
    public void initView() {


        titleText.setText("单词拼写");
        resultToggle.setText("拼写结果");
    }

    @Override
    public void injectView() {
        // Binds every view field from the inflated layout. initView, initData and setListener all
        // dereference these fields, so they depend on this having run first.
        super.injectView();
        binding = ScrollFlowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        exerciseButton = binding.secondButton;
        clearButton = binding.thirdButton;
        hintButton = binding.actionButton;
        backBar = binding.headerBinding.backButton;
        answerPanel = binding.toolbarLayout;
        nextButton = binding.firstButton;
        indexText = binding.subtitleText;
        tipText = binding.priceText;
        errorText = binding.descriptionText;
        correctText = binding.countText;
        resultScroll = binding.scrollView;
        resultList = binding.listView;
        translationText = binding.footerText;
        tipCountText = binding.titleText;
        playButton = binding.imageView;
        blankLayout = binding.secondFlowLayout;
        letterLayout = binding.firstFlowLayout;
        titleText = binding.headerBinding.titleText;
        resultToggle = binding.headerBinding.rightText;
    }

    /**
     * Rebuilds the whole drill for the word at the given position: counters, audio source, slot
     * row and letter keys, then starts playback. Both layouts are emptied first so a second call
     * doesn't append to the previous word's views; every later lookup by child index relies on
     * that. The parameter shadows the field, so callers set currentIndex themselves when it should
     * move.
     */
    public final void loadData(int currentIndex) {
        // 添加填空
        blankLayout.removeAllViews();
        letterLayout.removeAllViews();


        // wordList is a raw List, so each element is cast to Word; an index outside the list
        // throws here.
        currentWord = (Word) wordList.get(currentIndex);


        // The position is shown one-based, e.g. index 2 of 5 words reads 3/5.
        indexText.setText(((currentIndex + 1) + "/" + wordList.size()));//索引的当前单词
        tipText.setText("提示" + currentWord.getTishinum() + "次"); //提示次数
        errorText.setText("错误" + currentWord.getErrnum() + "次");
        correctText.setText("正确" + currentWord.getRightnum() + "次");

        englishWord = currentWord.getEn(); //获取英文单词



        //找的mp3
        String med = currentWord.getAudio_0();
        String med_jp = currentWord.getAudio_1();
        // The first audio name wins, and the second is used only when the first equals the empty
        // string. For the chosen name, the cached file is audioCachePath + userId + "_" + name. If
        // that file exists it is played from disk; otherwise the word's URL plus a filename
        // parameter is passed through the app's proxy.
        if (!"".equals(med)) {
            String mp3FieNameNoSimpe = MyApplication.audioCachePath + myuser.userId + "_" + med;
            boolean DownFlag = new File(mp3FieNameNoSimpe).exists();
            if (!DownFlag) {
                //根据mp3名字从网络获取
                audioPath = MyApplication.getProxy().getProxyUrl(((Word) currentWord).audio0url + "&filename=" + med);
            } else {
                audioPath = mp3FieNameNoSimpe;
            }
        } else if (!"".equals(med_jp)) {
            String mp3FieNameNoSimpe = MyApplication.audioCachePath + myuser.userId + "_" + med_jp;
            boolean DownFlag = new File(mp3FieNameNoSimpe).exists();
            if (!DownFlag) {
                //根据mp3名字从网络获取
                audioPath = MyApplication.getProxy().getProxyUrl(((Word) currentWord).audio1url + "&filename=" + med_jp);
            } else {
                audioPath = mp3FieNameNoSimpe;
            }
        }


        if (currentWord.getZh() != null) {
            translationText.setText(currentWord.getZh());
        }
        // wordZiMuList keeps each distinct non-space character once, in order of first appearance;
        // these characters must all appear on the keyboard.
        filledFlags = new ArrayList<>();  //所有空格布尔值集合
        List<String> wordZiMuList = new ArrayList<>();  //单词中字母集合（过滤重复和空格）

        //刚开始创建单词空格  用英文类型的size
        for (int i = 0; i < englishWord.length(); i++) {
            //判断是否是空格（空格单独处理）
            if (englishWord.substring(i, i + 1).contains(" ")) {

                // A space counts as already filled, so the all-filled check and the Clear button
                // skip it. It still gets its own plain, unclickable view so that child indices
                // keep matching character indices.
                filledFlags.add(i, true);

                TextView view = new TextView(this);

                view.setHeight(DensityUtil2.dpToPx(LWordLRActivity.this, 50)); //单位为px

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);


                view.setLayoutParams(layoutParams);

                view.setPadding(0, 0, 0, 5);

                view.setMinWidth(DensityUtil2.dpToPx(LWordLRActivity.this, 30));


                view.setTag(i); //设置标签


                //设置条形为空格
                view.setText("    ");
                //添加空格
                blankLayout.addView(view);

            } else {

                // Letter positions start empty and get a clickable slot view.
                filledFlags.add(i, false);

                final TextView letterView = new TextView(this);

                letterView.setTextColor(getResources().getColor(ColorResourceIds.spell_default)); //设置字体颜色

                letterView.setHeight(DensityUtil2.dpToPx(LWordLRActivity.this, 50)); //单位为px
                letterView.setTextSize(14); //设置字体

                letterView.setGravity(Gravity.CENTER | Gravity.BOTTOM);  //底部居中
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                //单位为px
                layoutParams.setMargins(5, 0, 5, 0);

                letterView.setLayoutParams(layoutParams);
                letterView.setBackgroundResource(DrawableIds.bg_spell_blank);


                letterView.setPadding(0, 0, 0, 5);

                letterView.setMinHeight(DensityUtil2.dpToPx(LWordLRActivity.this, 50));

                letterView.setTag(i); //设置标签

                //设置条形为空白
                letterView.setText("  ");

                letterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The empty marker is two spaces, so this length test also holds for empty
                        // slots; tapping one just resets it again. A cleared slot becomes the
                        // target of the next key tap if it is now the lowest empty index.
                        if (letterView.getText().length() > 0) { //已填空格置空


                            letterView.setText("  ");

                            letterView.setTextColor(getResources().getColor(ColorResourceIds.spell_default)); //设置字体颜色

                            int index = (Integer) letterView.getTag();
                            // The tag holds the character index, which is also this slot's index
                            // in filledFlags.
                            filledFlags.set(index, false);

                        }
                    }
                });


                blankLayout.addView(letterView);

            }
            //用英文类型的size          找字母
            if (!wordZiMuList.contains(englishWord.substring(i, i + 1)) && !englishWord.startsWith(" ", i)) {
                String tempStr = englishWord.substring(i, i + 1);//找出字母
                wordZiMuList.add(tempStr);//添加字母到集合
            }
        }
        List<Character> temp = new ArrayList();
        String src = "abcdefghijklmnopqrstuvwxyz";
        char[] chars = src.toCharArray();

        //在字母的字符串集合中随机打乱数据
        for (char c : chars) {
            temp.add(c);
        }
        // The shuffled alphabet supplies decoy letters in random order.
        java.util.Collections.shuffle(temp);

        //字母不超过10个时用随机字母补足到10个，不超过15个时补足到15个

        List<String> wordZiMuList2 = new ArrayList<>(wordZiMuList);
        // Pads the keys with decoys not already present. It fills up to 10 keys when the word has
        // at most 10 distinct letters, up to 15 when it has 11 to 15, and adds none beyond that.
        // For "apple", 4 distinct letters get 6 decoys, giving 10 keys. Decoys are lowercase a to
        // z, so an uppercase letter in the word does not block the matching lowercase decoy.
        if (wordZiMuList.size() <= 10) {
            for (int i = 0; i < temp.size(); i++) {
                if (!wordZiMuList2.contains(String.valueOf(temp.get(i)))) {
                    if (wordZiMuList2.size() < 10) {
                        wordZiMuList2.add(String.valueOf(temp.get(i)));

                    } else {
                        break;
                    }
                }
            }
        } else if (wordZiMuList.size() <= 15) {
            for (int i = 0; i < temp.size(); i++) {
                if (!wordZiMuList2.contains(String.valueOf(temp.get(i)))) {
                    if (wordZiMuList2.size() < 15) {
                        wordZiMuList2.add(String.valueOf(temp.get(i)));

                    } else {
                        break;
                    }
                }
            }
        }


        String[] letter = wordZiMuList2.toArray(new String[0]);

        // Sorting in string order mixes the decoys in with the real letters; uppercase letters
        // sort before lowercase ones.
        Arrays.sort(letter); //排序

        //给字母块赋值
        for (int i = 0; i < letter.length; i++) {

            final int temp2 = i;
            final TextView letterButton = new TextView(this);
            letterButton.setTag(temp2);

            letterButton.setTextColor(Color.parseColor("#ffffff"));
            letterButton.setHeight(DensityUtil2.dpToPx(LWordLRActivity.this, 40)); //单位为px
            letterButton.setTextSize(8);


            letterButton.setText(letter[i]);




            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);


            layoutParams2.setMargins(DensityUtil2.dpToPx(LWordLRActivity.this, 5), DensityUtil2.dpToPx(LWordLRActivity.this, 5), DensityUtil2.dpToPx(LWordLRActivity.this, 5), DensityUtil2.dpToPx(LWordLRActivity.this, 5));

            letterButton.setLayoutParams(layoutParams2);
            letterButton.setBackgroundResource(DrawableIds2.bg_letter_key);
            letterButton.setGravity(Gravity.CENTER);

            letterButton.setMinWidth(DensityUtil2.dpToPx(LWordLRActivity.this, 44));
            letterButton.setMinHeight(DensityUtil2.dpToPx(LWordLRActivity.this, 40));
            letterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap fills only the lowest empty slot, then stops at the break below.
                    // When no slot is empty, the tap does nothing.
                    for (int i = 0; i < filledFlags.size(); i++) {


                        if (filledFlags.get(i) == false) {

                            TextView txtView = (TextView) blankLayout.getChildAt(i);
                            txtView.setText(letterButton.getText());
                            filledFlags.set(i, true);


                            // The word is judged only at the moment the last empty slot is filled.
                            // Emptying a slot and filling it again judges the word again, so the
                            // counters can rise more than once for one word.
                            boolean isFilledAll = true;
                            for (int j = 0; j < filledFlags.size(); j++) {
                                if (filledFlags.get(j) == false) {
                                    isFilledAll = false;
                                    break;
                                }
                            }

                            if (isFilledAll) {

                                boolean isRight = true;
                                // Each non-space slot is coloured on its own, so wrong letters are
                                // marked while right ones get the right colour. The slots are not
                                // cleared after a wrong attempt.
                                for (int k = 0; k < englishWord.length(); k++) {

                                    if (englishWord.substring(k, k + 1).contains(" ")) {
                                        continue;
                                    }

                                    TextView txtView3 = (TextView) blankLayout.getChildAt(k);
                                    String correctTxt = englishWord.substring(k, k + 1);


                                    if (!txtView3.getText().equals(correctTxt)) {
                                        isRight = false;
                                        txtView3.setTextColor(getResources().getColor(ColorResourceIds.spell_wrong));
                                    } else {
                                        txtView3.setTextColor(getResources().getColor(ColorResourceIds.spell_right)); //设置字体颜色
                                    }


                                }


                                // A correct spelling replays the word's audio and then calls
                                // playRightAudio. The right count is stored on the Word object
                                // itself, the same element of wordList that the results list is
                                // built from.
                                if (isRight) {//正确
                                    playAudio();
                                    playRightAudio();

                                    currentWord.setRightnum(currentWord.getRightnum() + 1);
                                    correctText.setText("正确" + currentWord.getRightnum() + "次");


                                } else {//错误


                                    // The error count is also stored on that Word object, so the
                                    // results list shows it on its next refresh.
                                    currentWord.setErrnum(currentWord.getErrnum() + 1);
                                    errorText.setText("错误" + currentWord.getErrnum() + "次");

                                    playErrorAudio();

                                }
                            }


                            break;


                        }

                    }

                }
            });



            //添加字母块
            letterLayout.addView(letterButton);


        }
        // Every word load starts its audio automatically, using the audioPath chosen above.
        playAudio();//调用播放

    }

    //播发音频
    public final void playAudio() {
        // The first use creates the player; later calls reset() it to the idle state, which
        // MediaPlayer needs before setDataSource can be called again. Preparation is asynchronous,
        // so playback and the playing icon start in the prepared callback, not here.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                //设置音频数据源
                mediaPlayer.setDataSource(audioPath);

                //准备音频资源
                mediaPlayer.prepareAsync();

                //监听准备完成事件
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        playButton.setImageResource(DrawableIds.ic_audio_playing);
                    }
                });


                //设置播放完成事件
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion can arrive after the screen has closed, so the icon is only
                        // changed while the activity is alive.
                        if (!AppUtils.isActivityAlive(LWordLRActivity.this)) {return;}

                        playButton.setImageResource(DrawableIds.ic_audio_stopped);
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                mediaPlayer.reset();
                //设置音频数据源
                mediaPlayer.setDataSource(audioPath);

                //准备音频资源
                mediaPlayer.prepareAsync();

                //监听准备完成事件
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        playButton.setImageResource(DrawableIds.ic_audio_playing);
                    }
                });


                //设置播放完成事件
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!AppUtils.isActivityAlive(LWordLRActivity.this)) {return;}
                        playButton.setImageResource(DrawableIds.ic_audio_stopped);
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setListener() {
        //播放音频按钮
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio();
            }
        });


        //下一个按钮
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wordList is null when initData found no data.
                if (wordList == null) {
                    return;
                }
                // Before the last word, Next advances and reloads. On the last word it opens the
                // results instead of wrapping; e.g. with 5 words, index 4 is last and Next shows
                // the results.
                if (currentIndex < wordList.size() - 1) {//-1是因为最后一个单词下一个不让它动
                    currentIndex++;
                    loadData(currentIndex);//加载数据
                } else {

                    resultToggle.setText("关闭结果");
                    resultScroll.setVisibility(View.VISIBLE);

                    // answerPanel appears only when sourcePath is non-empty.
                    if (!sourcePath.equals("")) {
                        answerPanel.setVisibility(View.VISIBLE);
                    }


                    showingResult = true;
                    // The adapter is built once over wordList. Later openings only call
                    // notifyDataSetChanged, so the rows redraw with the current counters.
                    if (resultAdapter != null) {
                        resultAdapter.notifyDataSetChanged();
                    } else {
                        resultAdapter = new ResultAdapter(getBaseContext(), wordList);
                        resultList.setAdapter(resultAdapter);
                    }


                }
            }
        });

        //拼写结果内容和状态
        resultToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the same results panel that Next opens on the last word; showingResult
                // tracks which state the panel is in.
                if (!showingResult) {

                    resultToggle.setText("关闭结果");
                    resultScroll.setVisibility(View.VISIBLE);

                    if (!sourcePath.equals("")) {
                        answerPanel.setVisibility(View.VISIBLE);
                    }


                    showingResult = true;
                    if (resultAdapter != null) {
                        resultAdapter.notifyDataSetChanged();
                    } else {
                        resultAdapter = new ResultAdapter(getBaseContext(), wordList);
                        resultList.setAdapter(resultAdapter);
                    }

                } else {
                    resultToggle.setText("拼写结果");
                    // Closing makes the list INVISIBLE, so it keeps its space in the layout, while
                    // answerPanel becomes GONE.
                    resultScroll.setVisibility(View.INVISIBLE);
                    answerPanel.setVisibility(View.GONE);
                    showingResult = false;
                }

            }
        });

        //返回键
        backBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //练习
        exerciseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exercise screen with no extras.
                Intent intent = new Intent(LWordLRActivity.this, ExerciseActivity.class);
                startActivity(intent);
            }
        });

        //清空
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets every letter slot to the empty marker and the default colour. Spaces are
                // skipped, so their flags stay true and their views are untouched. Index i works
                // for both filledFlags and blankLayout because each has one entry per character.
                for (int i = 0; i < englishWord.length(); i++) {
                    if (englishWord.substring(i, i + 1).contains(" ")) {
                        continue;
                    } //空格处理

                    filledFlags.set(i, false);


                    TextView txtView = (TextView) blankLayout.getChildAt(i);
                    txtView.setText("  ");
                    txtView.setTextColor(getResources().getColor(ColorResourceIds.spell_default)); //设置字体颜色


                }
            }
        });

        //提示按钮
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Shows the whole word as the hint and counts the hint on the current Word.
                tipCountText.setVisibility(View.VISIBLE);
                tipCountText.setText(englishWord);


                currentWord.setTishinum(currentWord.getTishinum() + 1);
                tipText.setText("提示" + currentWord.getTishinum() + "次");

                // 3000 ms 关闭提示文字
                Handler handler = new Handler();
                // Hides the hint after 3000 ms, but only if the activity is still alive at that
                // point.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!AppUtils.isActivityAlive(LWordLRActivity.this)) {return;}
                        tipCountText.setVisibility(View.GONE);
                    }
                }, 3000);

            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing frees the shared static player. Setting it to null makes the next playAudio
        // create a new player instead of touching the released one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Shows one row per Word with its hint, error and right counts, read when the row is bound.
     */
    public class ResultAdapter extends BaseListAdapter {
        public ResultAdapter(Context context, List data) {
            super(context, data);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            WordViewHolder holder;

            // Holder reuse: the four TextViews are looked up once per inflated row and kept in the
            // row's tag.
            if (convertView == null) {

                convertView = layoutInflater.inflate(LayoutRes.item_spell_result, parent, false);
                TextView PinYingNameText=convertView.findViewById(AppResourceIds.result_word);//结果列表单词
                TextView tipsText=convertView.findViewById(AppResourceIds.result_tips);//结果列表提示
                TextView errorCountText=convertView.findViewById(AppResourceIds.result_error);//结果列表错误
                TextView rightCountText=convertView.findViewById(AppResourceIds.result_right);//结果列表正确

                holder = new WordViewHolder(PinYingNameText,
                        tipsText, errorCountText,rightCountText);
                convertView.setTag(holder);


            } else {
                holder = (WordViewHolder) convertView.getTag();
            }

            Word result;
            result = (Word) datas.get(position);

            holder.wordText.setText(result.getEn());  //结果单词
            holder.tipsText.setText(String.valueOf(result.getTishinum())); //提示
            holder.errorCountText.setText(String.valueOf(result.getErrnum())); //错误
            holder.rightCountText.setText(String.valueOf(result.getRightnum()));//正确


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a row closes the results and loads that word. The field currentIndex
                    // is set to that row, so Next continues from the shown word.
                    showingResult = false; //列表点击关闭
                    resultToggle.setText("拼写结果");
                    resultScroll.setVisibility(View.INVISIBLE);
                    answerPanel.setVisibility(View.GONE);
                    LWordLRActivity.this.currentIndex = position;
                    loadData(position);  //点击列表加载item的索引 position
                }
            });

            return convertView;
        }
    }

    /**
     * Static, so it holds no reference to the activity; it only caches one row's four TextViews.
     */
    public static class WordViewHolder {

        public TextView wordText;
        public TextView tipsText;
        public TextView errorCountText;
        public TextView rightCountText;

        public WordViewHolder(TextView PinYingNameText, TextView tipsText,
                              TextView errorCountText,TextView rightCountText) {
            this.wordText = PinYingNameText;
            this.tipsText = tipsText;
            this.errorCountText = errorCountText;
            this.rightCountText = rightCountText;
        }
    }
}
