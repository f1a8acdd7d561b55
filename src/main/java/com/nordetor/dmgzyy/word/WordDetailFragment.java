/*
 * Shows one Word from a list handed in through load(): its text, phonetic, image or video, extra
 * sections that depend on the stored book type, and a list of example sentences parsed from
 * "\r\n"-separated fields. nowword is set only by load(), so load() must run before initData,
 * initView and setListener read it. Tapping a sentence's practice icon opens a word-ordering
 * exercise in sentence_sv. A correct order raises the task1 star count, posts it through
 * AsyncHttpPost and hands the whole list back to the host activity through
 * OnDetailBundleDataChangeListener. Three MediaPlayers play the two word recordings and the
 * sentence audio; the first two are static, so every instance of this fragment shares them.
 */
package com.nordetor.dmgzyy.word;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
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

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.DataSave;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.adpter.SimpleBaseAdapter;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.book.Book;
import com.nordetor.dmgzyy.fragment.BaseFragment;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.DisplayUtil;
import com.nordetor.dmgzyy.util.SharedUtils;
import com.nordetor.dmgzyy.view.InforDialog;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.ToastMaker;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_word_detail)
public class WordDetailFragment extends BaseFragment {
    /**
     * Every sentence play icon ever passed to playSentence; each new playback first resets all of
     * them to the idle image, so at most the newest icon shows the playing image.
     */
    List<ImageView> imageViews = new ArrayList<>();
    /**
     * Static, so one player serves every WordDetailFragment instance; play0 creates it on first
     * use and afterwards reuses it through reset().
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Static like mediaPlayer and driven the same way by play1 for the audio_1 recording.
     */
    private static MediaPlayer mediaPlayer2;
    /**
     * Per-instance player for example sentences, created lazily in playSentence and released and
     * nulled in onDestroy.
     */
    private MediaPlayer mediaPlayer3;

    /**
     * Index of nowword in wordArrayList; initView shows it one-based in the title.
     */
    private int _index;
    List<Word> wordArrayList;
    /**
     * The n passed to load(). A value of 0 makes initData autoplay the word audio, and a value
     * above 0 makes setUserVisibleHint autoplay it instead. Both comparisons unbox it, so load()
     * must have set it first.
     */
    private Integer pos;

    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.video_view)
    VideoView videoView;
    MediaController controller;
    ImageOptions imageOptions;

    @ViewInject(R.id.audio_iv_1)
    private ImageView audio_iv_1;

    @ViewInject(R.id.audio_iv_2)
    private ImageView audio_iv_2;

    @ViewInject(R.id.stiv1)
    ImageView stiv1;

    @ViewInject(R.id.stiv2)
    ImageView stiv2;

    @ViewInject(R.id.stiv3)
    ImageView stiv3;

    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv3)
    TextView tv3;
    @ViewInject(R.id.iv)
    ImageView iv;

    @ViewInject(R.id.iv_ll)
    LinearLayout iv_ll;

    @ViewInject(R.id.video_ll)
    LinearLayout video_ll;

    @ViewInject(R.id.zh_tv)
    private TextView zh_tv;

    @ViewInject(R.id.zhuji_tv)
    TextView zhuji_tv;

    @ViewInject(R.id.zhuji_ll)
    LinearLayout zhuji_ll;

    @ViewInject(R.id.forms_tv)
    TextView forms_tv;

    @ViewInject(R.id.forms_ll)
    LinearLayout forms_ll;

    @ViewInject(R.id.bianxi_tv)
    TextView bianxi_tv;

    @ViewInject(R.id.bianxi_ll)
    LinearLayout bianxi_ll;


    @ViewInject(R.id.dapei_tv)
    TextView dapei_tv;

    @ViewInject(R.id.dapei_ll)
    LinearLayout dapei_ll;


    @ViewInject(R.id.tongleici_tv)
    TextView tongleici_tv;

    @ViewInject(R.id.tongleici_ll)
    LinearLayout tongleici_ll;

    @ViewInject(R.id.tongleici_tv2)
    TextView tongleici_tv2;

    @ViewInject(R.id.tongleici_ll2)
    LinearLayout tongleici_ll2;

    @ViewInject(R.id.fanyici_tv)
    TextView fanyici_tv;

    @ViewInject(R.id.fanyici_ll)
    LinearLayout fanyici_ll;

    @ViewInject(R.id.tongleici_tv3)
    TextView tongleici_tv3;

    @ViewInject(R.id.tongleici_ll3)
    LinearLayout tongleici_ll3;

    @ViewInject(R.id.sc_iv)
    private ImageView sc_iv;

    @ViewInject(R.id.tongyici_tv)
    TextView tongyici_tv;

    @ViewInject(R.id.tongyici_ll)
    LinearLayout tongyici_ll;

    @ViewInject(R.id.pinxie_tv)
    TextView pinxie_tv;

    @ViewInject(R.id.pinxie_ll)
    LinearLayout pinxie_ll;

    @ViewInject(R.id.main_sv)
    private ScrollView main_scroll;

    @ViewInject(R.id.listview)
    private ListViewForScrollView listview;

    @ViewInject(R.id.jiangbei_rl)
    private RelativeLayout jiangbei_rl;

    @ViewInject(R.id.sentence_sv)
    ScrollView sentence_sv;
    @ViewInject(R.id.ps_iv)
    private ImageView ps_iv;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;

    @ViewInject(R.id.right_ll)
    LinearLayout right_ll;

    @ViewInject(R.id.mjjb_ll)
    private LinearLayout mjjb_ll;

    @ViewInject(R.id.gcjb_ll)
    private LinearLayout gcjb_ll;

    @ViewInject(R.id.tish_tv)
    private TextView tish_tv;

    @ViewInject(R.id.word_ts_bt)
    private Button word_ts_bt;

    @ViewInject(R.id.clear_bt)
    private Button clear_bt;

    @ViewInject(R.id.sentence_fh_bt)
    private TextView sentence_fh_bt;

    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;

    @ViewInject(R.id.iflowlayout)
    private FlowLayout iflowlayout;
    /**
     * Parallel to the slot views in iflowlayout: entry i is true while slot i holds a word. It is
     * rebuilt by doSentence with one false per slot.
     */
    private List<Boolean> ifWriteList; // 存放标记字段
    /**
     * keys holds the sentence's words in their correct order and is the answer; options holds the
     * same words shuffled, and its length is the number of slots.
     */
    private String[] options, keys;
    private OnDetailBundleDataChangeListener onDetailBundleDataChangeListener;
    /**
     * The current exercise sentence with its tags stripped; word_ts_bt shows it for three seconds
     * as a hint.
     */
    private String tishi;

    /**
     * Set to 0, 1 or 2 by the three tongleici rows before the request, so that similarHandler
     * picks that "##" segment of the response.
     */
    private int m_groupitemindex;
    /**
     * Sentences built in initData; its size decides whether the list or the automatic three-star
     * award is used, and doSentence reads it again for type 0.
     */
    private ArrayList<WordSentence> wordSentenceList;
    /**
     * The word shown by this page, always wordArrayList.get(_index).
     */
    private Word nowword;

    /**
     * View holder stored as the tag of each inflated sentence row, so the row's findViewById
     * lookups run once and later getView calls reuse them.
     */
    public static class TextViewTag {
        public TextView textView;
        public TextView textView2;
        public ImageView image;
        public ImageView image2;

        public TextViewTag(ImageView image, ImageView image2, TextView textView, TextView textView2) {
            this.textView = textView;
            this.textView2 = textView2;
            this.image = image;
            this.image2 = image2;
        }
    }

    /**
     * The host activity implements this. It receives the whole word list whenever the current
     * word's stars, favourite flag or reward flags change.
     */
    public interface OnDetailBundleDataChangeListener {
        void OnDetailDataChanged(List<Word> list);
    }

    @Override
    protected void initData() {
        // The cast throws ClassCastException if the activity does not implement the listener, so
        // every host activity must implement it.
        onDetailBundleDataChangeListener =
                (OnDetailBundleDataChangeListener) getActivity();

        // 120dp square images with 5dp rounded corners; the launcher icon is shown while loading
        // and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        wordSentenceList = new ArrayList<>();
        tv1.setText(nowword.getEn());


        // The phonetic and the translation are set only when non-empty, so otherwise the layout's
        // own text stays.
        if (!(nowword.getPhonetic() == null || nowword.getPhonetic().equals(""))) {
            tv2.setText(nowword.getPhonetic());
        }
        if (!(nowword.getZh() == null || nowword.getZh().equals(""))) {
            tv3.setText(nowword.getZh());
        }

        // Picks image or video. With no animate and no video name, the video area is hidden and
        // the photo is loaded through the proxy from photourl + "&filename=" + photo name.
        // Otherwise the image area is hidden and a MediaController is attached, but only the video
        // name is turned into a path.
        if (TextUtils.isEmpty(nowword.getAnimate()) && TextUtils.isEmpty(nowword.getVideo())) {
            video_ll.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(nowword.getPhoto())) {
                String url = MyApplication.getProxy().getProxyUrl(nowword.photourl + "&filename=" + nowword.getPhoto());
                x.image().bind(iv, url, imageOptions, null);
            }
        } else {
            iv_ll.setVisibility(View.GONE);
            video_ll.setVisibility(View.VISIBLE);
            controller = new MediaController(getActivity());
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            //加载指定的视频文件
            if (!TextUtils.isEmpty(nowword.getVideo())) {

                String uri = MyApplication.getProxy().getProxyUrl(nowword.videourl + "&filename=" + nowword.getVideo());
                videoView.setVideoPath(uri);
            }
            //视频准备就绪后触发
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // Start, focus and then pause leaves the video paused when it is ready instead of
                // running. Only the page loaded with pos 0 shows the controller right away; other
                // pages show it in setUserVisibleHint.
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //开始播放视频
                    videoView.start();
                    //videoView获取焦点
                    videoView.requestFocus();
                    //暂停播放视频
                    videoView.pause();
                    if (pos != null && pos == 0) {
                        controller.show();
                    }
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Showing the controller again at the end gives the user the play control to
                    // replay.
                    controller.show();
                }
            });
        }

        // Autoplay for the page with pos 0: audio_0 is preferred through play0. Only when it is
        // empty is its icon hidden and play1 tried. The audio_1 icon is hidden whenever audio_1 is
        // empty. Pages with pos above 0 repeat this in setUserVisibleHint.
        if (pos == 0) {
            if (wordArrayList != null) {
                if (!(nowword.getAudio_0() == null || nowword.getAudio_0().equals(""))) {
                    play0();
                } else {
                    audio_iv_1.setVisibility(View.GONE);
                    if (!(nowword.getAudio_1() == null || nowword.getAudio_1().equals(""))) {
                        play1();
                    } else {
                        audio_iv_2.setVisibility(View.GONE);
                    }
                }
                if (nowword.getAudio_1() == null || nowword.getAudio_1().equals("")) {
                    audio_iv_2.setVisibility(View.GONE);
                }
            }
        }

        //如果有例句播放，就加入到例句列表中去
        if (!(nowword.getExample() == null || nowword.getExample().equals(""))) {
            if (!(nowword.getExample_audio() == null || nowword.getExample_audio().equals(""))) {
                String[] arr1 = nowword.getExample().split("\r\n");
                String[] audiourl = null;
                if(nowword.getExample_audio().contains(" ")){
                     audiourl = nowword.getExample_audio().split(" ");
                }else{
                     audiourl = nowword.getExample_audio().split("\r\n");
                }


                // A null example_audiourl becomes "" so split works; aUrls then holds one base URL
                // per sentence in the same "\r\n" order.
                if(nowword.example_audiourl==null){
                    nowword.example_audiourl ="";
                }
                String[] aUrls = nowword.example_audiourl.split("\r\n");
                // Lines and audio names must have equal counts; otherwise no sentence is built,
                // the list stays empty and the three-star path below is taken.
                if (arr1.length == audiourl.length) {
                    if (arr1.length > 0) {
                        wordSentenceList = new ArrayList<>();
                        for (int i = 0; i < arr1.length; i++) {
                            WordSentence w;
                            // Lines of three characters or fewer are skipped, but i still
                            // advances, so line i stays paired with audiourl[i] and aUrls[i].
                            if (arr1[i].length() > 3) {
                                w = new WordSentence();
                                // "##" separates the English part from the Chinese part; a missing
                                // part leaves that field unset on the WordSentence.
                                String[] item = arr1[i].split("##");
                                if (item.length > 0) {
                                    if(item[0]!=null&&!item[0].equals("")) {
                                        w.setEn(item[0]);
                                    }
                                }
                                if (item.length > 1) {
                                    if(item[1]!=null&&!item[1].equals("")) {
                                        w.setZh(item[1]);
                                    }
                                }
                                // A sentence gets a proxied URL only if its audio name is
                                // non-empty and aUrls has an entry at the same index. Otherwise
                                // url stays null and the row hides its play icon.
                                if(audiourl[i]!=null &&!audiourl[i].equals("")) {
                                    if(i<aUrls.length) {
                                        w.setUrl(MyApplication.getProxy().getProxyUrl(aUrls[i]+"&filename="+audiourl[i]));
                                    }

                                }
                                wordSentenceList.add(w);
                            }
                        }
                    }
                }
            }
        }

        // The book is read from the stored JSON; a booktype of 1 hides every section below except
        // the notes.
        Book book = JSON.parseObject(SharedUtils.getBook(MyApplication.getInstance()), Book.class);
        if (book.booktype != 1) {
            // The row is shown when the synonym is not exactly "" (a null synonym also passes) or
            // when similarid is positive. With a positive similarid, underlined link text is
            // appended, matching the tap handler that fetches the comparison only in that case.
            if (!"".equals(nowword.getSynonym())||nowword.similarid>0) {
                tongyici_ll.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(nowword.getSynonym())) {
                    tongyici_tv.setText(Html.fromHtml(nowword.getSynonym()));
                }
                if (nowword.similarid > 0) {
                    String ss = (nowword.getSynonym() == null ? "" : nowword.getSynonym()) + "<u><font color=\"#303F9F\">(查看辨析)</font></u>";
                    tongyici_tv.setText(Html.fromHtml(ss));
                }
            }
            // All three rows are hidden first, then one is shown per "##" segment, at most three.
            // Example: "big##large" shows rows 1 and 2. The row index matches the m_groupitemindex
            // that row's tap sets.
            tongleici_ll.setVisibility(View.GONE);
            tongleici_ll2.setVisibility(View.GONE);
            tongleici_ll3.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(nowword.wordgroup) && nowword.wordgroupid > 0) {
                String[] s = nowword.wordgroup.split("##");
                if (s.length > 0) {
                    tongleici_ll.setVisibility(View.VISIBLE);
                    String ss = s[0] + "<u><font color=\"#303F9F\">(点击查看)</font></u>";
                    tongleici_tv.setText(Html.fromHtml(ss));
                }
                if (s.length > 1) {
                    tongleici_ll2.setVisibility(View.VISIBLE);
                    String ss = s[1] + "<u><font color=\"#303F9F\">(点击查看)</font></u>";
                    tongleici_tv2.setText(Html.fromHtml(ss));
                }
                if (s.length > 2) {
                    tongleici_ll3.setVisibility(View.VISIBLE);
                    String ss = s[2] + "<u><font color=\"#303F9F\">(点击查看)</font></u>";
                    tongleici_tv3.setText(Html.fromHtml(ss));
                }
            }

            if (!TextUtils.isEmpty(nowword.getDifference())) {
                bianxi_tv.setText(nowword.getDifference());
                bianxi_ll.setVisibility(View.VISIBLE);
            }


            if (!TextUtils.isEmpty(nowword.getCollocation())) {
                dapei_tv.setText(nowword.getCollocation());
                dapei_ll.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(nowword.getAntonym())) {
                fanyici_tv.setText(DataSave.fromHtml(nowword.getAntonym()));
                fanyici_ll.setVisibility(View.VISIBLE);
            }

        }


        // Notes are shown for every book type, unlike the sections around it.
        if (!TextUtils.isEmpty(nowword.notes)) {
            zhuji_tv.setText(DataSave.fromHtml(nowword.notes));
            zhuji_ll.setVisibility(View.VISIBLE);
        }

        if (book.booktype != 1) {
            if (!TextUtils.isEmpty(nowword.getSpelling())) {
                pinxie_tv.setText(DataSave.fromHtml(nowword.getSpelling()));
                pinxie_ll.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(nowword.forms)) {
                forms_tv.setText(nowword.forms);
                forms_ll.setVisibility(View.VISIBLE);
            }
        }

        // With no sentences there is no exercise to earn task1 stars. So a word still at 0 gets
        // all three at once: itask1 goes from 0 to 3, task1 becomes "3", the result is posted and
        // the host is notified.
        if (wordSentenceList.size() > 0) {
            ListViewAdapter adapter = new ListViewAdapter(getContext(), wordSentenceList);
            listview.setAdapter(adapter);
            listview.setVisibility(View.VISIBLE);
        } else {
            listview.setVisibility(View.GONE);
            if (nowword.getItask1() == 0) {
                nowword.setItask1(3);
                nowword.setTask1(3 + "");
                //提交学习数据
                AsyncHttpPost.getInstance(null).completed_task1(nowword.getUnit_id(), nowword.getWord_id(), String.valueOf(nowword.exercount), nowword.getTask1());

                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
            }
        }
    }

    /**
     * Renders WordSentence rows; datas and layoutInflater come from SimpleBaseAdapter.
     */
    private class ListViewAdapter extends SimpleBaseAdapter<WordSentence> {
        public ListViewAdapter(Context con, ArrayList<WordSentence> list) {
            super(con, list);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            TextViewTag viewTag;
            final WordSentence wordsentence = datas.get(position);
            if (view == null) {
                view = layoutInflater.inflate(R.layout.word_sentence_item, arg2, false);
                TextView textView = (TextView) view.findViewById(R.id.tv);
                TextView textView2 = (TextView) view.findViewById(R.id.tv2);
                ImageView image = view.findViewById(R.id.iv);
                ImageView image2 = view.findViewById(R.id.lianxi_iv);
                viewTag = new TextViewTag(image, image2, textView, textView2);
                view.setTag(viewTag);
            } else {
                viewTag = (TextViewTag) view.getTag();
            }
            viewTag.textView.setText(DataSave.fromHtml(wordsentence.getEn()));
            // Chinese text is parsed as HTML only when it contains "<"; otherwise it is set as
            // plain text.
            if (!TextUtils.isEmpty(wordsentence.getZh())) {
                if (wordsentence.getZh().contains("<")) {
                    viewTag.textView2.setText(DataSave.fromHtml(wordsentence.getZh()));
                } else {
                    viewTag.textView2.setText(wordsentence.getZh());
                }
            }

            // The play icon is visible only for sentences with an audio URL.
            if (wordsentence.getUrl() != null) {
                viewTag.image.setVisibility(View.VISIBLE);
            } else {
                viewTag.image.setVisibility(View.GONE);
            }
            // Tapping the English text plays only when a URL exists; the icon's own listener has
            // no check because the icon is hidden when the URL is null.
            viewTag.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wordsentence.getUrl() != null) {
                        playSentence(viewTag.image, wordsentence.getUrl());
                    }
                }
            });
            viewTag.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playSentence(viewTag.image, wordsentence.getUrl());
                }
            });

            // The row position is passed as doSentence's type, and only types 0 and 1 award stars,
            // so only the first two sentences can raise task1.
            viewTag.image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSentence(wordsentence, position);
                }
            });
            return view;
        }

    }

    /**
     * Builds the word-ordering exercise. Tags are stripped and the text is split on single spaces.
     * Example: "I <u>like</u> tea" gives keys [I, like, tea], three blank slots, and buttons
     * sorted as I, like, tea (uppercase sorts first). In "the cat sat on the mat" there are six
     * slots but five buttons, since duplicates are merged and "the" must be tapped twice.
     */
    public void doSentence(WordSentence wordsentence, final int type) {
        //连线题
        String text = wordsentence.getEn().replaceAll("<u>", "").replaceAll("</u>", "").replace("<i>", "").replace("</i>", "");
        tishi = text;
        iflowlayout.removeAllViews();
        flowlayout.removeAllViews();
        zh_tv.setText(wordsentence.getZh());
        keys = text.split(" ");
        // The shuffle works on a clone, so keys keeps the correct order; Arrays.asList writes
        // through to that clone, which toArray then copies into options.
        List<String> strings2 = Arrays.asList(keys.clone());
        Collections.shuffle(strings2);
        options = strings2.toArray(new String[0]);
        ifWriteList = new ArrayList<Boolean>();

        final List<String> temp = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {//创建输出框
            ifWriteList.add(i, false);
            // One slot per word. Its tag is the slot index, so its click can clear the matching
            // ifWriteList entry. Two spaces stand for an empty slot.
            final TextView xxText = new TextView(getActivity()); // 在循环内部创建XX
            xxText.setTextColor(Color.parseColor("#4c8e2b"));
            xxText.setHeight(DisplayUtil.dip2px(getContext(), 40f));
            xxText.setTextSize(10);
            xxText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            xxText.setLayoutParams(params);
            xxText.setBackgroundResource(R.mipmap.word_line_bg_03);
            xxText.setPadding(0, 0, 0, 5);
            xxText.setMinHeight(DisplayUtil.dip2px(getContext(), 38f));
            xxText.setTag(i);
            xxText.setText("  ");
            xxText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the blank and the filled text have length above zero, so any tap resets
                    // the slot to blank and green and marks it free.
                    if (xxText.getText().length() > 0) {
                        xxText.setText("  ");
                        xxText.setTextColor(Color.parseColor("#4c8e2b"));
                        ifWriteList.set((int) xxText.getTag(), false);
                    }

                }
            });
            iflowlayout.addView(xxText); // 将创建的XX加入到容器中
            // Collects each distinct word once, which gives the button set.
            if (!temp.contains(options[i])) {
                temp.add(options[i]);
            }
        }
        //字母排序
        String[] s = temp.toArray(new String[0]);
        Arrays.sort(s);
        //生成可以点击的单词
        for (int j = 0; j < s.length; j++) {
            final TextView btText = new TextView(getContext());
            btText.setTag(j);
            btText.setTextColor(Color.parseColor("#ffffff"));
            btText.setHeight(DisplayUtil.dip2px(getContext(), 38f));
            btText.setTextSize(8);
            btText.setText(s[j]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DisplayUtil.dip2px(getContext(), 4f), DisplayUtil.dip2px(getContext(), 4f),
                    DisplayUtil.dip2px(getContext(), 4f), DisplayUtil.dip2px(getContext(), 4f));
            btText.setLayoutParams(params);
            btText.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
            btText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            btText.setMinWidth(DisplayUtil.dip2px(getContext(), 50f));
            btText.setMinHeight(DisplayUtil.dip2px(getContext(), 38f));
            btText.setPadding(DisplayUtil.dip2px(getContext(), 4f), 0, DisplayUtil.dip2px(getContext(), 4f), 0);

            // A word button fills the first free slot from the left and marks it. When all slots
            // are full, slot i is compared with keys[i]: mismatches turn red and matches green.
            // Only a fully correct answer changes stars.
            btText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean written = false;
                    for (int i = 0; i < ifWriteList.size(); i++) {
                        boolean wb = ifWriteList.get(i);
                        if (!wb) {
                            TextView editText = (TextView) iflowlayout.getChildAt(i);
                            editText.setText(btText.getText());
                            ifWriteList.set(i, true);
                            written = true;
                            break;
                        }

                    }
                    // 没有空位时不做任何处理
                    if (!written) {
                        return;
                    }
                    //判断一下是否已经填满
                    boolean cm = true;
                    for (int i = 0; i < ifWriteList.size(); i++) {
                        if (ifWriteList.get(i)) {
                        } else {
                            cm = false;
                            break;
                        }
                    }
                    if (cm) {
                        //查看对错
                        boolean iswrong = false;
                        for (int i = 0; i < options.length; i++) {
                            TextView editText = (TextView) iflowlayout.getChildAt(i);
                            if (!editText.getText().equals(keys[i])) {
                                iswrong = true;
                                editText.setTextColor(Color.RED);
                            } else {
                                editText.setTextColor(Color.parseColor("#4c8e2b"));
                            }
                        }
                        if (!iswrong) {
                            //全部连接正确
                            playRightAudio();
                            //首先要判断一下task1的得星情况
                            if (type == 0) {
                                if (wordSentenceList.size() == 1) {
                                    nowword.setItask1(3);
                                    nowword.setTask1(nowword.getItask1() + "");
                                    refreshStar();
                                    AsyncHttpPost.getInstance(null).completed_task1(nowword.getUnit_id(), nowword.getWord_id(), String.valueOf(nowword.exercount), nowword.getTask1());
                                    ToastMaker.showShortToast("恭喜您在此环节获得三颗星");

                                    // Reward check after the stars change. With all three tasks at
                                    // 3 and jiangbei2 unset, both reward views show for 3000 ms;
                                    // then the flag is set and the host notified. Failing that,
                                    // with task2 and task3 above 0 and jiangbei1 unset, only
                                    // gcjb_ll shows. Otherwise the host is just notified.
                                    if (nowword.getItask1() == 3 && nowword.getItask2() == 3 && nowword.getItask3() == 3 && nowword.getIf_show_jiangbei2() == null) {
                                        gcjb_ll.setVisibility(View.VISIBLE);
                                        mjjb_ll.setVisibility(View.VISIBLE);
                                        jiangbei_rl.setVisibility(View.VISIBLE);
                                        playTwoAudio();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                gcjb_ll.setVisibility(View.GONE);
                                                mjjb_ll.setVisibility(View.GONE);
                                                jiangbei_rl.setVisibility(View.GONE);
                                                nowword.setIf_show_jiangbei2(true);
                                                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                            }
                                        }, 3000);
                                    } else if (nowword.getItask2() > 0 && nowword.getItask3() > 0 && nowword.getIf_show_jiangbei1() == null) {
                                        gcjb_ll.setVisibility(View.VISIBLE);
                                        mjjb_ll.setVisibility(View.GONE);
                                        jiangbei_rl.setVisibility(View.VISIBLE);
                                        playOneAudio();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                gcjb_ll.setVisibility(View.GONE);
                                                mjjb_ll.setVisibility(View.GONE);
                                                jiangbei_rl.setVisibility(View.GONE);
                                                nowword.setIf_show_jiangbei1(true);
                                                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                            }
                                        }, 3000);
                                    } else {
                                        onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                    }

                                } else if (nowword.getItask1() == 0 || nowword.getItask1() == 2) {
                                    nowword.setItask1(nowword.getItask1() + 1);
                                    nowword.setTask1(nowword.getItask1() + "");
                                    refreshStar();
                                    AsyncHttpPost.getInstance(null).completed_task1(nowword.getUnit_id(), nowword.getWord_id(), String.valueOf(nowword.exercount), nowword.getTask1());
                                    ToastMaker.showShortToast("恭喜您在此环节又获得一颗星！");

                                    if (nowword.getItask1() == 3 && nowword.getItask2() == 3 && nowword.getItask3() == 3 && nowword.getIf_show_jiangbei2() == null) {
                                        gcjb_ll.setVisibility(View.VISIBLE);
                                        mjjb_ll.setVisibility(View.VISIBLE);
                                        jiangbei_rl.setVisibility(View.VISIBLE);
                                        playTwoAudio();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                gcjb_ll.setVisibility(View.GONE);
                                                mjjb_ll.setVisibility(View.GONE);
                                                jiangbei_rl.setVisibility(View.GONE);
                                                nowword.setIf_show_jiangbei2(true);
                                                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                            }
                                        }, 3000);
                                    } else if (nowword.getItask2() > 0 && nowword.getItask3() > 0 && nowword.getIf_show_jiangbei1() == null) {
                                        gcjb_ll.setVisibility(View.VISIBLE);
                                        mjjb_ll.setVisibility(View.GONE);
                                        jiangbei_rl.setVisibility(View.VISIBLE);
                                        playOneAudio();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                gcjb_ll.setVisibility(View.GONE);
                                                mjjb_ll.setVisibility(View.GONE);
                                                jiangbei_rl.setVisibility(View.GONE);
                                                nowword.setIf_show_jiangbei1(true);
                                                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                            }
                                        }, 3000);
                                    } else {
                                        onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                    }

                                }
                            } else if (type == 1) {
                                // Type 1 is the second sentence; from 0 it gives 2 stars and from
                                // 1 it completes 3.
                                if (nowword.getItask1() == 0 || nowword.getItask1() == 1) {
                                    nowword.setItask1(nowword.getItask1() + 2);
                                    nowword.setTask1(nowword.getItask1() + "");
                                    refreshStar();
                                    AsyncHttpPost.getInstance(null).completed_task1(nowword.getUnit_id(), nowword.getWord_id(), String.valueOf(nowword.exercount), nowword.getTask1());
                                    ToastMaker.showShortToast("恭喜您在此环节又获得两颗星！");

                                    if (nowword.getItask1() == 3 && nowword.getItask2() == 3 && nowword.getItask3() == 3 && nowword.getIf_show_jiangbei2() == null) {
                                        gcjb_ll.setVisibility(View.VISIBLE);
                                        mjjb_ll.setVisibility(View.VISIBLE);
                                        playTwoAudio();
                                        jiangbei_rl.setVisibility(View.VISIBLE);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                gcjb_ll.setVisibility(View.GONE);
                                                mjjb_ll.setVisibility(View.GONE);
                                                jiangbei_rl.setVisibility(View.GONE);
                                                nowword.setIf_show_jiangbei2(true);
                                                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                            }
                                        }, 3000);
                                    } else if (nowword.getItask2() > 0 && nowword.getItask3() > 0 && nowword.getIf_show_jiangbei1() == null) {
                                        gcjb_ll.setVisibility(View.VISIBLE);
                                        mjjb_ll.setVisibility(View.GONE);
                                        jiangbei_rl.setVisibility(View.VISIBLE);
                                        playOneAudio();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                gcjb_ll.setVisibility(View.GONE);
                                                mjjb_ll.setVisibility(View.GONE);
                                                jiangbei_rl.setVisibility(View.GONE);
                                                nowword.setIf_show_jiangbei1(true);
                                                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                            }
                                        }, 3000);
                                    } else {
                                        onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                    }

                                }
                            }
                        } else {
                            playErrorAudio();
                        }
                    }
                }
            });


            flowlayout.addView(btText); // 将创建的XX加入到容器中
        }

        // The speaker icon on the exercise page plays the sentence currently being ordered.
        ps_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSentence(ps_iv, wordsentence.getUrl());
            }
        });

        // Switches from the word page to the exercise page; sentence_fh_bt, left_ll and
        // BackKeydown switch back.
        main_scroll.setVisibility(View.GONE);
        sentence_sv.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initView() {

        right_ll.setVisibility(View.VISIBLE);

        // The favourite icon reflects is_favorite being exactly "1"; null, empty or any other
        // value shows the other image.
        if (!TextUtils.isEmpty(nowword.getIs_favorite()) && nowword.getIs_favorite().equals("1")) {
            sc_iv.setImageResource(R.drawable.shoucang3);
        } else {
            sc_iv.setImageResource(R.drawable.shoucang4);
        }


        // Example: _index 4 in a list of 20 gives the title "单词趣背5/20".
        title_tv.setText("单词趣背" + (_index + 1) + "/" + wordArrayList.size());
        // The task strings are copied into the int fields only while the int is still 0, so stars
        // earned on this page are not overwritten. Integer.parseInt throws on a non-numeric
        // string.
        if (nowword.getTask1() != null && nowword.getItask1() == 0) {
            nowword.setItask1(Integer.parseInt(nowword.getTask1()));
        }
        if (nowword.getTask2() != null && nowword.getItask2() == 0) {
            nowword.setItask2(Integer.parseInt(nowword.getTask2()));
        }
        if (nowword.getTask3() != null && nowword.getItask3() == 0) {
            nowword.setItask3(Integer.parseInt(nowword.getTask3()));
        }

        refreshStar();
    }

    /**
     * Lights stiv1 through stivN for N = itask1. Values 0 or above 3 change nothing, and no branch
     * turns stars off, so the count only moves upward on screen.
     */
    public void refreshStar() {
        int t = nowword.getItask1();
        if (t == 1) {
            stiv1.setImageResource(R.mipmap.star_1);
        } else if (t == 2) {
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
        } else if (t == 3) {
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
            stiv3.setImageResource(R.mipmap.star_1);
        }
    }

    /**
     * Runs on the main thread. Only message code 141 is acted on: it marks the word as a
     * favourite, swaps the icon and notifies the host; other codes are ignored.
     */
    Handler favHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == 141) {
                nowword.setIs_favorite("1");
                sc_iv.setImageResource(R.drawable.shoucang3);
                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                ToastMaker.showShortToast("已添加单词本！");
            }
        }
    };
    /**
     * Same code 141 as favHandler but clears the flag to "0"; which handler receives the reply
     * decides the meaning.
     */
    Handler removefavHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == 141) {
                nowword.setIs_favorite("0");
                sc_iv.setImageResource(R.drawable.shoucang4);
                ToastMaker.showShortToast("已取消单词本！");
                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
            }
        }
    };

    /**
     * Code 156 carries a JSONArray of [title, content] for the similar-word dialog. Code 157
     * carries a word group: element 0 is split on "##", the segment at m_groupitemindex is split
     * at its first "|" into dialog title and body. Example: "a|x##b|y" with index 1 shows title
     * "b" and body "y". Each segment is expected to hold a "|".
     */
    Handler similarHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {

                if (msg.what == 156) {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if (jsonArray != null) {
                        String title = jsonArray.optString(0, "");
                        String context = jsonArray.optString(1, "");
                        new InforDialog(getActivity(), context, "近义词辨析:" + title, 13, null).Show();
                    }
                } else if (msg.what == 157) {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if (jsonArray != null) {
                        String title = jsonArray.optString(0, "").split("##")[m_groupitemindex];
                        int position = title.indexOf("|");
                        String ss = title.substring(0, position);
                        String value = title.substring(position + 1);
                        new InforDialog(getActivity(), value, ss, 13, null).Show();
                    }
                }
            }

        }
    };


    @Override
    protected void setListener() {

        // The speaker icons replay the two word recordings on demand.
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

        sentence_fh_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_scroll.setVisibility(View.VISIBLE);
                sentence_sv.setVisibility(View.GONE);

            }
        });

        // Same back behaviour as BackKeydown: leave the exercise page if it is open, otherwise
        // finish the activity.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sentence_sv.getVisibility() == View.VISIBLE) {
                    main_scroll.setVisibility(View.VISIBLE);
                    sentence_sv.setVisibility(View.GONE);
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

            }
        });


        // Toggles the favourite, with the reply handler doing the UI update. Removal sends -1 as
        // the last argument, while adding parses the unit id, which must be numeric. Nothing
        // happens while is_favorite is null.
        right_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (nowword.getIs_favorite() != null) {
                    if (nowword.getIs_favorite().equals("1")) {
                        AsyncHttpPost.getInstance(removefavHandler).addfavorite(myuser.m_CurBookid, nowword.getWord_id(), 0, -1);
                    } else {
                        AsyncHttpPost.getInstance(favHandler).addfavorite(myuser.m_CurBookid, nowword.getWord_id(), 0, Integer.parseInt(nowword.getUnit_id()));
                    }
                }
            }
        });
        // The request goes out only when the word has a positive similarid, matching the link text
        // added in initData.
        tongyici_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowword.similarid > 0) {
                    AsyncHttpPost.getInstance(similarHandler).getsimilar(nowword.similarid);
                }
            }
        });
        // Each of the three rows records its index before requesting the same word group, so
        // similarHandler knows which segment to show.
        tongleici_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowword.wordgroupid > 0) {
                    m_groupitemindex = 0;
                    AsyncHttpPost.getInstance(similarHandler).getwordgroup(nowword.wordgroupid);
                }
            }
        });
        tongleici_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowword.wordgroupid > 0) {
                    m_groupitemindex = 1;
                    AsyncHttpPost.getInstance(similarHandler).getwordgroup(nowword.wordgroupid);
                }
            }
        });
        tongleici_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowword.wordgroupid > 0) {
                    m_groupitemindex = 2;
                    AsyncHttpPost.getInstance(similarHandler).getwordgroup(nowword.wordgroupid);
                }
            }
        });

        // Clears every slot. It reads options and ifWriteList, which only doSentence creates, so
        // the exercise page must have been opened first.
        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < options.length; i++) {
                    ifWriteList.set(i, false);
                    TextView editText = (TextView) iflowlayout.getChildAt(i);
                    editText.setText("  ");
                    editText.setTextColor(Color.parseColor("#4c8e2b"));
                }
            }
        });

        // Shows the stripped sentence as a hint and hides it again after 3000 ms.
        word_ts_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(tishi);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tish_tv.setVisibility(View.GONE);

                    }
                }, 3000);
            }
        });
    }


    /**
     * The first call creates the shared player, sets the proxied URL audio0url + "&filename=" +
     * audio_0, prepares it asynchronously and starts it when ready. The icon changes to nan_gif
     * while playing and back to nan on completion. Later calls reset() the same player, which
     * stops any playback, even one started from another page, and repeat the setup.
     */
    public void play0() {
        //播放男声
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                String uri = MyApplication.getProxy().getProxyUrl(nowword.audio0url + "&filename=" + nowword.getAudio_0());
                mediaPlayer.setDataSource(uri);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audio_iv_1.setImageResource(R.mipmap.nan_gif);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        audio_iv_1.setImageResource(R.mipmap.nan);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer.reset();
            try {
                String uri = null;
                uri = MyApplication.getProxy().getProxyUrl(nowword.audio0url + "&filename=" + nowword.getAudio_0());
                mediaPlayer.setDataSource(uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    audio_iv_1.setImageResource(R.mipmap.nan_gif);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audio_iv_1.setImageResource(R.mipmap.nan);
                }
            });
        }

    }

    /**
     * Same scheme as play0 for audio1url and audio_1 with the nv icons. In the reuse branch the
     * playing icon is set before preparation completes.
     */
    public void play1() {

        if (mediaPlayer2 == null) {
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                String uri = MyApplication.getProxy().getProxyUrl(nowword.audio1url + "&filename=" + nowword.getAudio_1());
                mediaPlayer2.setDataSource(uri);
                mediaPlayer2.prepareAsync();
                mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audio_iv_2.setImageResource(R.mipmap.nv_gif);
                    }
                });
                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        audio_iv_2.setImageResource(R.mipmap.nv);
                    }
                });


            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer2.reset();
            try {
                String uri = MyApplication.getProxy().getProxyUrl(nowword.audio1url + "&filename=" + nowword.getAudio_1());
                mediaPlayer2.setDataSource(uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer2.prepareAsync();
            audio_iv_2.setImageResource(R.mipmap.nv_gif);
            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    audio_iv_2.setImageResource(R.mipmap.nv_gif);
                }
            });
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audio_iv_2.setImageResource(R.mipmap.nv);
                }
            });
        }

    }


    /**
     * Registers the icon, sets every known sentence icon to idle, then plays audiourl on
     * mediaPlayer3. reset() on later calls stops the previous sentence, so only one plays at a
     * time, and its icon shows icon_play until it completes.
     */
    public void playSentence(final ImageView imageView, String audiourl) {

        if (!imageViews.contains(imageView)) {
            imageViews.add(imageView);
        }
        for (ImageView i : imageViews) {
            i.setImageResource(R.mipmap.role_play0);
        }
        if (mediaPlayer3 == null) {
            mediaPlayer3 = new MediaPlayer();
            mediaPlayer3.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer3.setDataSource(audiourl);
                mediaPlayer3.prepareAsync();
                mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        imageView.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imageView.setImageResource(R.mipmap.role_play0);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer3.reset();
            try {
                mediaPlayer3.setDataSource(audiourl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer3.prepareAsync();
            mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    imageView.setImageResource(R.mipmap.icon_play);
                }
            });
            mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    imageView.setImageResource(R.mipmap.role_play0);
                }
            });
        }

    }

    @Override
    public void initImmersionBar() {

        // Status bar color transform and keyboard handling are both turned off for this page.
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }


    /**
     * Must be called before the lifecycle methods run; it stores the list, index and pos and fixes
     * nowword. An index outside the list makes get throw.
     */
    public void load(List<Word> wordArrayList, int i, int n, ViewPager arrPager) {
        this.wordArrayList = wordArrayList;
        _index = i;
        pos = n;

        nowword = this.wordArrayList.get(_index);
    }


    /**
     * Each time the fragment is shown again it toasts its title, such as "单词趣背5/20".
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ToastMaker.showLongToast(title_tv.getText() + "");
        }
    }

    @Override
    public void onDestroy() {
        // Only the per-instance sentence player is released here; the two static players are left
        // as they are.
        if (mediaPlayer3 != null) {
            mediaPlayer3.release();
            mediaPlayer3 = null;
        }
        super.onDestroy();
    }


    /**
     * When the page becomes visible and its views are injected, the favourite icon is refreshed
     * from is_favorite. The visibility hint also decides whether the page autoplays or stops its
     * media.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && right_ll != null && sc_iv != null) {
            right_ll.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(nowword.getIs_favorite()) && nowword.getIs_favorite().equals("1")) {
                sc_iv.setImageResource(R.drawable.shoucang3);
            } else {
                sc_iv.setImageResource(R.drawable.shoucang4);
            }
        }

        //先播放音频
        if (getUserVisibleHint() && pos > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }

                    if (wordArrayList != null) {
                        if (!(nowword.getAudio_0() == null || nowword.getAudio_0().equals(""))) {
                            play0();
                        } else {
                            audio_iv_1.setVisibility(View.GONE);
                            if (!(nowword.getAudio_1() == null || nowword.getAudio_1().equals(""))) {
                                play1();
                            } else {
                                audio_iv_2.setVisibility(View.GONE);
                            }
                        }
                        if (nowword.getAudio_1() == null || nowword.getAudio_1().equals("")) {
                            audio_iv_2.setVisibility(View.GONE);
                        }
                        //如果当前为动画，显示一下
                        if (!TextUtils.isEmpty(nowword.getVideo()) || !TextUtils.isEmpty(nowword.getAnimate())) {
                            if (controller != null) {
                                controller.show();
                            }
                        }
                    }
                }
            }, 500);

        } else {
            if (controller != null) {
                controller.hide();
            }
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();

            }
            if (nowword.getTask1() == null) {
                nowword.setTask1("0");
            }
        }
    }

    /**
     * For the host's back key: it closes the exercise page if it is showing, otherwise it finishes
     * the activity.
     */
    public void BackKeydown() {

        if (sentence_sv.getVisibility() == View.VISIBLE) {
            main_scroll.setVisibility(View.VISIBLE);
            sentence_sv.setVisibility(View.GONE);
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
