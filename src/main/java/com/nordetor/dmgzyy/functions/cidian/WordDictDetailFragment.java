/*
 * Shows one word's dictionary page inside a pager and runs a sentence-rebuilding exercise for that
 * word. load() stores the word list, index and page position, and the lifecycle methods initView,
 * initData and setListener all read the stored word, so load has to run before the view is built.
 * initData fills the pronunciation, picture or video, the related-word sections and the example
 * sentences. The inner adapter lists the example sentences, and its practice icon calls
 * doSentence, which swaps the main scroll view for the sentence view and awards stars into the
 * word's task1 score; refreshStar draws that score. Three MediaPlayers play the two word
 * pronunciations and the sentence audio, and onDestroy releases them. The favorite, synonym and
 * word-group actions send AsyncHttpPost requests whose replies reach main-looper Handlers, which
 * update the page.
 */
package com.nordetor.dmgzyy.functions.cidian;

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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.datas.bookdatas.Book;
import com.nordetor.dmgzyy.fragment.BaseFragment;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.util.DensityUtil2;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.SimilarWordDialog;
import com.nordetor.dmgzyy.view.ToastMaker;
import com.nordetor.dmgzyy.functions.word.Word;
import com.nordetor.dmgzyy.functions.word.WordSentence;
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

import app.text.HtmlUtils;

@ContentView(R.layout.fragment_word_detail)
public class WordDictDetailFragment extends BaseFragment {
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.audio_iv_1)
    private ImageView audio_iv_1;
    @ViewInject(R.id.audio_iv_2)
    private ImageView audio_iv_2;
    @ViewInject(R.id.listview)
    private ListViewForScrollView listview;
    @ViewInject(R.id.main_sv)
    private ScrollView main_scroll;
    @ViewInject(R.id.sentence_sv)
    ScrollView sentence_sv;
    @ViewInject(R.id.sentence_fh_bt)
    private TextView sentence_fh_bt;
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    @ViewInject(R.id.iflowlayout)
    private FlowLayout iflowlayout;
    @ViewInject(R.id.clear_bt)
    private Button clear_bt;
    @ViewInject(R.id.ps_iv)
    private ImageView ps_iv;
    @ViewInject(R.id.zh_tv)
    private TextView zh_tv;
    @ViewInject(R.id.tish_tv)
    private TextView tish_tv;
    @ViewInject(R.id.word_ts_bt)
    private Button word_ts_bt;
    @ViewInject(R.id.sc_iv)
    private ImageView sc_iv;
    @ViewInject(R.id.right_ll)
    LinearLayout right_ll;
    @ViewInject(R.id.stiv1)
    ImageView stiv1;
    @ViewInject(R.id.stiv2)
    ImageView stiv2;
    @ViewInject(R.id.stiv3)
    ImageView stiv3;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv3)
    TextView tv3;
    @ViewInject(R.id.iv_ll)
    LinearLayout iv_ll;
    @ViewInject(R.id.iv)
    ImageView iv;
    @ViewInject(R.id.tongyici_ll)
    LinearLayout tongyici_ll;
    @ViewInject(R.id.tongyici_tv)
    TextView tongyici_tv;
    @ViewInject(R.id.tongleici_ll)
    LinearLayout tongleici_ll;
    @ViewInject(R.id.tongleici_tv)
    TextView tongleici_tv;
    @ViewInject(R.id.tongleici_ll2)
    LinearLayout tongleici_ll2;
    @ViewInject(R.id.tongleici_tv2)
    TextView tongleici_tv2;
    @ViewInject(R.id.tongleici_ll3)
    LinearLayout tongleici_ll3;
    @ViewInject(R.id.tongleici_tv3)
    TextView tongleici_tv3;
    @ViewInject(R.id.bianxi_ll)
    LinearLayout bianxi_ll;
    @ViewInject(R.id.bianxi_tv)
    TextView bianxi_tv;
    @ViewInject(R.id.dapei_ll)
    LinearLayout dapei_ll;
    @ViewInject(R.id.dapei_tv)
    TextView dapei_tv;
    @ViewInject(R.id.fanyici_ll)
    LinearLayout fanyici_ll;
    @ViewInject(R.id.fanyici_tv)
    TextView fanyici_tv;
    @ViewInject(R.id.pinxie_ll)
    LinearLayout pinxie_ll;
    @ViewInject(R.id.pinxie_tv)
    TextView pinxie_tv;
    @ViewInject(R.id.zhuji_ll)
    LinearLayout zhuji_ll;
    @ViewInject(R.id.zhuji_tv)
    TextView zhuji_tv;
    @ViewInject(R.id.forms_ll)
    LinearLayout forms_ll;
    @ViewInject(R.id.forms_tv)
    TextView forms_tv;
    @ViewInject(R.id.video_ll)
    LinearLayout video_ll;
    @ViewInject(R.id.video_view)
    VideoView videoView;
    /**
     * keys holds the exercise sentence's words in reading order, and options holds the same words
     * shuffled. doSentence sets both, and the slot checks compare slot x against keys[x].
     */
    private String[] keys, options;
    /**
     * Holds one flag per blank slot in iflowlayout, true while that slot holds a word. The list is
     * indexed in the same order as the slot views and as keys.
     */
    private List<Boolean> ifWriteList;
    private int _index;
    private Word nowword;
    /**
     * This is the page position passed to load. Position 0 auto-plays in initData. Positions above
     * 0 auto-play from setUserVisibleHint when the page becomes visible.
     */
    private Integer pos;
    /**
     * Holds the current exercise sentence with its markup removed. word_ts_bt shows it as a
     * three-second hint.
     */
    private String tishi;
    List<Word> wordArrayList;
    private ArrayList<WordSentence> wordSentenceList;
    /**
     * Records which of the up to three word-group rows was tapped. similarHandler reads it when
     * the reply arrives to pick the matching "##" segment, so it must be set before the request is
     * sent.
     */
    private int m_groupitemindex;
    MediaController controller;
    /**
     * Collects every sentence play icon ever passed to playSentence. Each new playback first
     * resets all of them to the idle icon, so only the newest one shows the playing image.
     */
    List<ImageView> imageViews = new ArrayList<>();
    ImageOptions imageOptions;
    /**
     * Both pronunciation players are static, so every instance of this fragment shares them.
     * Playing on one page resets whatever another page was playing. Destroying any one page
     * releases both players, and the next play0 or play1 call recreates them because the fields
     * are nulled.
     */
    private static MediaPlayer mediaPlayer;
    private static MediaPlayer mediaPlayer2;
    private MediaPlayer mediaPlayer3;

    /**
     * Fills the main scroll view from nowword. Sections whose data is empty keep their layout
     * visibility, apart from the video/picture pair and the three word-group rows, which are set
     * explicitly.
     */
    @Override
    protected void initData() {
        // Images are requested as a 120dp square with 5dp rounded corners, and the launcher icon
        // is shown while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        wordSentenceList = new ArrayList<>();
        // The phonetic and Chinese lines are written only when non-empty, so the layout's own text
        // remains otherwise.
        tv1.setText(nowword.getEn());
        if (nowword.getPhonetic() != null && !nowword.getPhonetic().equals(""))
            tv2.setText(nowword.getPhonetic());
        if (nowword.getZh() != null && !nowword.getZh().equals(""))
            tv3.setText(nowword.getZh());
        // The still picture is used only when the word has neither an animation nor a video.
        // Otherwise the picture area is hidden and the video area is shown.
        if (TextUtils.isEmpty(nowword.getAnimate()) && TextUtils.isEmpty(nowword.getVideo())) {
            video_ll.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(nowword.getPhoto())) {
                // Media URLs here and in the play methods are built as base URL + "&filename=" +
                // file name and then passed through the application proxy's getProxyUrl. The
                // result of getProxyUrl is what gets loaded.
                String proxyUrl = MyApplication.getProxy().getProxyUrl(nowword.photourl + "&filename=" + nowword.getPhoto());
                x.image().bind(iv, proxyUrl, imageOptions, null);
            }
        } else {
            iv_ll.setVisibility(View.GONE);
            video_ll.setVisibility(View.VISIBLE);
            controller = new MediaController(getActivity());
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            // A path is set only for a non-empty video name. A word with only an animation gets
            // the video area and its controller but no path.
            if (!nowword.getVideo().equals("")) {
                String proxyUrl = MyApplication.getProxy().getProxyUrl(nowword.videourl + "&filename=" + nowword.getVideo());
                videoView.setVideoPath(proxyUrl);
            }
            // Once prepared, the video is started and then paused at once, which leaves it ready
            // without running on its own. The controller is shown here only on page 0, because
            // later pages show it from setUserVisibleHint after a delay.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                    videoView.requestFocus();
                    videoView.pause();
                    if (pos != null && pos == 0)
                        controller.show();
                }
            });
            // Shows the controls again when playback ends, so the user can replay the video.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    controller.show();
                }
            });
        }
        // Only the first page auto-plays during initData. If the first pronunciation exists it
        // plays, and the second does not auto-play. If the first is missing, its icon is hidden
        // and the second plays when present, otherwise the second icon is hidden too.
        if (pos == 0 && wordArrayList != null) {
            if (nowword.getAudio_0() != null && !nowword.getAudio_0().equals("")) {
                play0();
            } else {
                audio_iv_1.setVisibility(View.GONE);
                if (nowword.getAudio_1() != null && !nowword.getAudio_1().equals(""))
                    play1();
                else
                    audio_iv_2.setVisibility(View.GONE);
            }
            // The second icon is hidden whenever the second audio is missing, including the case
            // where the first audio played.
            if (nowword.getAudio_1() == null || nowword.getAudio_1().equals("")) {
                audio_iv_2.setVisibility(View.GONE);
            }
        }
        // Example sentences are built only when both the example text and the example audio list
        // are non-empty. Examples without audio names therefore produce an empty list, and the
        // list view is hidden.
        if (nowword.getExample() != null && !nowword.getExample().equals("")) {
            if (nowword.getExample_audio() != null && !nowword.getExample_audio().equals("")) {
                // Sentences are separated by CRLF, and each sentence line is "English##Chinese".
                // The audio names and their base URLs are parallel "##" lists indexed by line
                // number.
                String[] example = nowword.getExample().split("\r\n");
                String[] example_audio = nowword.getExample_audio().split("##");
                if (nowword.example_audiourl == null)
                    nowword.example_audiourl = "";
                String[] example_audiourl = nowword.example_audiourl.split("##");
                {
                    wordSentenceList = new ArrayList<>();
                    for (int i = 0; i < example.length; i++) {
                        if (example[i].length() > 3) {
                            WordSentence ws = new WordSentence();
                            String[] temp = example[i].split("##");
                            if (temp.length > 0) {
                                if (!TextUtils.isEmpty(temp[0]))
                                    ws.setEn(temp[0]);
                            }
                            if (temp.length > 1) {
                                if (!TextUtils.isEmpty(temp[1]))
                                    ws.setZh(temp[1]);
                            }
                            // A URL is set only when both the audio name and its base URL exist at
                            // index i. A sentence without a URL gets no play icon in the list.
                            if (i < example_audio.length && !TextUtils.isEmpty(example_audio[i])) {
                                String urlt = "";
                                if (i < example_audiourl.length) {
                                    urlt = example_audiourl[i];
                                    String proxyUrl = MyApplication.getProxy().getProxyUrl(urlt + "&filename=" + example_audio[i]);
                                    ws.setUrl(proxyUrl);
                                }
                            }
                            wordSentenceList.add(ws);
                        }
                    }
                }
            }
        }
        Book book = JSON.parseObject(AccountUtil.getCurrentBook(MyApplication.getInstance()), Book.class);
        // The check compares against "" only. The section appears when there is synonym text or a
        // similarid above zero. With a similarid, the text is rebuilt with an underlined link
        // suffix that replaces the plain text set just before, and tapping it fetches the
        // comparison.
        if (!"".equals(nowword.getSynonym()) || nowword.similarid > 0) {
            tongyici_ll.setVisibility(View.VISIBLE);
            if (!"".equals(nowword.getSynonym()))
                tongyici_tv.setText(Html.fromHtml(nowword.getSynonym()));
            if (nowword.similarid > 0) {
                String tempword = nowword.getSynonym() + "<u><font color=\"#303F9F\">(查看辨析)</font></u>";
                tongyici_tv.setText(Html.fromHtml(tempword));
            }
        }
        // All three group rows are hidden first, then one is revealed per "##" segment, up to
        // three. For "a##b##c##d", rows one to three show a, b and c, and d is not shown. Rows
        // appear only when wordgroupid is above zero, because the tap handlers need that id.
        tongleici_ll.setVisibility(View.GONE);
        tongleici_ll2.setVisibility(View.GONE);
        tongleici_ll3.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(nowword.wordgroup) && nowword.wordgroupid > 0) {
            String wordgroup[] = nowword.wordgroup.split("##");
            if (wordgroup.length > 0) {
                tongleici_ll.setVisibility(View.VISIBLE);
                String tempword = wordgroup[0] + "<u><font color=\"#303F9F\">(点击查看)</font></u>";
                tongleici_tv.setText(Html.fromHtml(tempword));
            }
            if (wordgroup.length > 1) {
                tongleici_ll2.setVisibility(View.VISIBLE);
                String tempword = wordgroup[1] + "<u><font color=\"#303F9F\">(点击查看)</font></u>";
                tongleici_tv2.setText(Html.fromHtml(tempword));
            }
            if (wordgroup.length > 2) {
                tongleici_ll3.setVisibility(View.VISIBLE);
                String tempword = wordgroup[2] + "<u><font color=\"#303F9F\">(点击查看)</font></u>";
                tongleici_tv3.setText(Html.fromHtml(tempword));
            }
        }
        // Each optional section becomes visible only when its text is non-empty. Antonym, notes
        // and spelling are parsed through HtmlUtils, while difference, collocation and forms are
        // set as plain text.
        if (!TextUtils.isEmpty(nowword.getDifference())) {
            bianxi_tv.setText(nowword.getDifference());
            bianxi_ll.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(nowword.getCollocation())) {
            dapei_tv.setText(nowword.getCollocation());
            dapei_ll.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(nowword.getAntonym())) {
            fanyici_tv.setText(HtmlUtils.fromHtml(nowword.getAntonym()));
            fanyici_ll.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(nowword.notes)) {
            zhuji_tv.setText(HtmlUtils.fromHtml(nowword.notes));
            zhuji_ll.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(nowword.getSpelling())) {
            pinxie_tv.setText(HtmlUtils.fromHtml(nowword.getSpelling()));
            pinxie_ll.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(nowword.forms)) {
            forms_tv.setText(nowword.forms);
            forms_ll.setVisibility(View.VISIBLE);
        }
        // The adapter receives the sentence list itself, so the list rows are the filtered
        // sentences and their adapter positions match list indexes.
        if (wordSentenceList.size() > 0) {
            listview.setAdapter(new ListViewAdapter(getContext(), wordSentenceList));
            listview.setVisibility(View.VISIBLE);
        } else {
            listview.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the exercise for one sentence. One blank slot is created per word in order, and one
     * button per distinct word in sorted order. Tapping a button fills the leftmost empty slot,
     * and once every slot is filled the slots are checked against the original order. position is
     * the sentence's index in wordSentenceList and decides which stars a correct answer earns.
     */
    public void doSentence(WordSentence wordsentence, int position) {

        // The <u>, </u>, <i> and </i> tags are removed so the words match the plain button text.
        // replaceAll is safe with these patterns because none of them contains regex
        // metacharacters.
        tishi = wordsentence.getEn().replaceAll("<u>", "").replaceAll("</u>", "").replace("<i>","").replace("</i>","");
        String sentence = wordsentence.getEn().replaceAll("<u>", "").replaceAll("</u>", "").replace("<i>","").replace("</i>","");
        // Clearing both layouts first lets the exercise be reopened for another sentence without
        // leftover slots or buttons.
        iflowlayout.removeAllViews();
        flowlayout.removeAllViews();
        zh_tv.setText(wordsentence.getZh());
        // Shuffling works on a list backed by a cloned array. keys comes from a separate split, so
        // it keeps the original order.
        final List keyList = Arrays.asList(sentence.split(" ").clone());
        Collections.shuffle(keyList);
        options = (String[]) keyList.toArray(new String[0]);
        // Words are split on single spaces, so punctuation stays attached to its word. A double
        // space would produce an empty word, which would need an empty button to fill.
        keys = sentence.split(" ");
        ifWriteList = new ArrayList<>();
        List<String> buttonsText = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            ifWriteList.add(i, false);
            final TextView xxText = new TextView(getActivity());
            xxText.setTextColor(Color.parseColor("#4c8e2b"));
            xxText.setHeight(DensityUtil2.dip2px(getContext(), 40));
            xxText.setTextSize(10);
            xxText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams.setMargins(5, 0, 5, 0);
            xxText.setLayoutParams(LayoutParams);
            xxText.setBackgroundResource(R.mipmap.word_line_bg_03);
            xxText.setPadding(0, 0, 0, 5);
            xxText.setMinHeight(DensityUtil2.dip2px(getContext(), 38));
            // The tag stores the slot's index so its click handler can clear the matching
            // ifWriteList flag.
            xxText.setTag(i);
            xxText.setText("  ");
            xxText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty slot already holds two spaces, so this condition also holds for
                    // empty slots, and tapping any slot simply resets it to empty.
                    if (xxText.getText().length() > 0) {
                        xxText.setText("  ");
                        xxText.setTextColor(Color.parseColor("#4c8e2b"));
                        ifWriteList.set((int) xxText.getTag(), false);
                    }
                }
            });
            iflowlayout.addView(xxText);
            // Duplicate words get a single button that can be tapped once per occurrence. For "the
            // cat saw the dog" there are five slots but four buttons: cat, dog, saw, the.
            // Arrays.sort uses String ordering, so capitalised words come before lowercase ones.
            if (!buttonsText.contains(options[i]))
                buttonsText.add(options[i]);
        }
        String[] button = (String[]) buttonsText.toArray(new String[0]);
        Arrays.sort(button);
        for (int i = 0; i < button.length; i++) {
            final TextView btText = new TextView(getContext());
            btText.setTag(i);
            btText.setTextColor(Color.parseColor("#ffffff"));
            btText.setHeight(DensityUtil2.dip2px(getContext(), 38));
            btText.setTextSize(8);
            btText.setText(button[i]);
            LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams.setMargins(DensityUtil2.dip2px(getContext(), 4), DensityUtil2.dip2px(getContext(), 4), DensityUtil2.dip2px(getContext(), 4), DensityUtil2.dip2px(getContext(), 4));
            btText.setLayoutParams(LayoutParams);
            btText.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
            btText.setGravity(Gravity.CENTER);
            btText.setMinWidth(DensityUtil2.dip2px(getContext(), 50));
            btText.setMinHeight(DensityUtil2.dip2px(getContext(), 38));
            btText.setPadding(DensityUtil2.dip2px(getContext(), 4), 0, DensityUtil2.dip2px(getContext(), 4), 0);
            btText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //将所选单词填入第一个空格
                    for (int i = 0; i < ifWriteList.size(); i++) {
                        // The leftmost slot whose flag is false receives the word, which keeps
                        // slot order and flag order in step.
                        if (!ifWriteList.get(i)) {
                            ((TextView) iflowlayout.getChildAt(i)).setText(btText.getText());
                            ifWriteList.set(i, true);
                            //检查空格是否已全部填满
                            boolean full = true;
                            for (int x = 0; x < ifWriteList.size(); x++) {
                                if (!ifWriteList.get(x)) {
                                    full = false;
                                    break;
                                }
                            }
                            if (full) {
                                //满足整个句子填写成功时验证是否正确
                                boolean yes = true;
                                // Each slot is compared with the word at the same position in the
                                // original order. Wrong slots turn red and right ones turn green,
                                // so the user sees which positions to fix.
                                for (int x = 0; x < options.length; x++) {
                                    TextView bt = (TextView) iflowlayout.getChildAt(x);
                                    if (!bt.getText().equals(keys[x])) {
                                        yes = false;
                                        bt.setTextColor(Color.RED);
                                    } else
                                        bt.setTextColor(Color.parseColor("#4c8e2b"));
                                }
                                if (yes) {
                                    playRightAudio();
                                    int sentencePos = position;
                                    // itask1 acts as a score from 0 to 3. Sentence 0 is worth one
                                    // star and sentence 1 is worth two. With a single sentence,
                                    // solving it gives all three at once. Each award fires only if
                                    // that sentence's share is missing. For example, solving
                                    // sentence 1 first moves the score from 0 to 2, and solving
                                    // sentence 0 afterwards moves it from 2 to 3. A correct
                                    // sentence at index 2 or later adds nothing.
                                    if (sentencePos == 0) {
                                        if (wordSentenceList.size() == 1) {
                                            nowword.setItask1(3);
                                            // task1 mirrors itask1 as a string, and initView reads
                                            // it back on the next load.
                                            nowword.setTask1(nowword.getItask1() + "");
                                            ToastMaker.showShortToast("恭喜您在此环节获得三颗星");
                                        } else if (nowword.getItask1() == 0 || nowword.getItask1() == 2) {
                                            nowword.setItask1(nowword.getItask1() + 1);
                                            nowword.setTask1(nowword.getItask1() + "");
                                            ToastMaker.showShortToast("恭喜您在此环节又获得一颗星！");
                                        }
                                    }
                                    else if (sentencePos == 1) {
                                        if (nowword.getItask1() == 0 || nowword.getItask1() == 1) {
                                            nowword.setItask1(nowword.getItask1() + 2);
                                            nowword.setTask1(nowword.getItask1() + "");
                                            ToastMaker.showShortToast("恭喜您在此环节又获得两颗星！");
                                        }
                                    }
                                    refreshStar();
                                } else
                                    playErrorAudio();
                            }
                            // The method returns after filling one slot. If every slot is already
                            // full, the loop finds nothing and the tap has no effect.
                            return;
                        }
                    }
                    //若计算至此则所有格子已被填满
                }
            });
            flowlayout.addView(btText);
        }
        // The listener is replaced on every call, so the play icon always plays the sentence most
        // recently opened.
        ps_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(wordsentence.getUrl()))
                    playSentence(ps_iv, wordsentence.getUrl());
            }
        });
        // Swapping visibility is how the page switches to the exercise. The back button, left_ll
        // and BackKeydown switch back.
        main_scroll.setVisibility(View.GONE);
        sentence_sv.setVisibility(View.VISIBLE);
    }

    /**
     * The favorite icon is shown filled only when is_favorite is exactly "1".
     */
    @Override
    protected void initView() {
        right_ll.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(nowword.getIs_favorite()) && nowword.getIs_favorite().equals("1")) {
            sc_iv.setImageResource(R.drawable.shoucang3);
        } else {
            sc_iv.setImageResource(R.drawable.shoucang4);
        }
        title_tv.setText("单词趣背(右滑翻页)");
        // The stored string task scores are copied into the int fields only while the int is still
        // 0. This keeps a score already raised in memory, and parseInt throws if a stored value is
        // not numeric.
        if (nowword.getTask1() != null && nowword.getItask1() == 0)
            nowword.setItask1(Integer.parseInt(nowword.getTask1()));
        if (nowword.getTask2() != null && nowword.getItask2() == 0)
            nowword.setItask2(Integer.parseInt(nowword.getTask2()));
        if (nowword.getTask3() != null && nowword.getItask3() == 0)
            nowword.setItask3(Integer.parseInt(nowword.getTask3()));
        refreshStar();
    }
    /**
     * Only lights stars and never resets any to empty. A score of 0, or one above 3, leaves the
     * icons as they are.
     */
    public void refreshStar() {
        int itask = nowword.getItask1();
        if (itask == 1) {
            stiv1.setImageResource(R.mipmap.star_1);
        } else if (itask == 2) {
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
        } else if (itask == 3) {
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
            stiv3.setImageResource(R.mipmap.star_1);
        }
    }

    @Override
    protected void setListener() {
        // The pronunciation icons replay through play0 and play1, which reset their shared players
        // first.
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
        // Closes the exercise view first if it is open. Otherwise the hosting activity is
        // finished.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sentence_sv.getVisibility() == View.VISIBLE) {
                    main_scroll.setVisibility(View.VISIBLE);
                    sentence_sv.setVisibility(View.GONE);
                } else if (getActivity() != null)
                    getActivity().finish();
            }
        });
        right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while is_favorite is null. Removal passes -1 as the last
                // argument. Adding parses unit_id, which throws if unit_id is not numeric.
                if(nowword.getIs_favorite()!=null) {
                    if (nowword.getIs_favorite().equals("1")) {
                        AsyncHttpPost.getInstance(removefavHandler).addfavorite(myuser.m_CurBookid, nowword.getWord_id(), 1,-1);
                    } else {
                        AsyncHttpPost.getInstance(favHandler).addfavorite(myuser.m_CurBookid, nowword.getWord_id(), 1,Integer.parseInt(nowword.getUnit_id()));
                    }
                }
            }
        });

        tongyici_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nowword.similarid>0) {
                    AsyncHttpPost.getInstance(similarHandler).getsimilar(nowword.similarid);
                }
            }
        });
        tongleici_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row index is stored before the request because the reply carries every group
                // and the handler picks the segment by this index.
                if(nowword.wordgroupid>0) {
                    m_groupitemindex=0;
                    AsyncHttpPost.getInstance(similarHandler).getwordgroup(nowword.wordgroupid);
                }
            }
        });
        tongleici_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nowword.wordgroupid>0) {
                    m_groupitemindex=1;
                    AsyncHttpPost.getInstance(similarHandler).getwordgroup(nowword.wordgroupid);
                }
            }
        });
        tongleici_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nowword.wordgroupid>0) {
                    m_groupitemindex=2;
                    AsyncHttpPost.getInstance(similarHandler).getwordgroup(nowword.wordgroupid);
                }
            }
        });
        // Relies on options and ifWriteList from doSentence. Before doSentence has run, options is
        // null.
        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < options.length; i++) {
                    ifWriteList.set(i, false);
                    TextView bt = (TextView) iflowlayout.getChildAt(i);
                    bt.setText("  ");
                    bt.setTextColor(Color.parseColor("#4c8e2b"));
                }
            }
        });
        word_ts_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(tishi);
                // The Handler binds to the thread handling the click, which is the UI thread, so
                // hiding the hint after 3000 ms runs there.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        tish_tv.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
    }

    /**
     * Handles both the synonym and the word-group replies, told apart by msg.what, and shows each
     * in a SimilarWordDialog.
     */
    Handler similarHandler = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg==null)
                return;
            if(msg.what == AsyncHttpPost.HTTP_FUNC_SIMILAR)
            {
                JSONArray jsonArray =(JSONArray) msg.obj;
                if(jsonArray!=null)
                {
                    // A synonym reply holds the word at index 0 and the comparison text at index
                    // 1. Missing entries default to "".
                    String word = jsonArray.optString(0,"");
                    String similar = jsonArray.optString(1,"");
                    SimilarWordDialog indialog = new SimilarWordDialog(getActivity(), similar, "近义词辨析:" + word, 13,null);
                    indialog.show();
                }
            }
            else  if(msg.what == AsyncHttpPost.HTTP_FUNC_WORDGROUP)
            {
                JSONArray jsonArray =(JSONArray) msg.obj;
                if(jsonArray!=null)
                {
                    String words = jsonArray.optString(0,"");
                    // A word-group reply holds all groups at index 0 as "##"-separated
                    // "title|content" segments, split at the first "|". For "Colors|red
                    // blue##Pets|cat dog" with index 1, the title is "Pets" and the content is
                    // "cat dog". Each segment must contain "|" for the substring calls to succeed.
                    String[] wordgroup = words.split("##");
                    words = wordgroup[m_groupitemindex];
                    int index =words.indexOf("|");
                    String title = words.substring(0,index);
                    String similar = words.substring(index+1);
                    SimilarWordDialog indialog = new SimilarWordDialog(getActivity(), similar, title, 13,null);
                    indialog.show();
                }
            }
        }
    };
    /**
     * Adding and removing a favorite use the same request function, so both handlers test the same
     * code. The handler the request was sent to decides whether the flag becomes "1" or "0".
     */
    Handler favHandler = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg==null)
                return;
            if(msg.what == AsyncHttpPost.HTTP_FUNC_ADDFAVORITE)
            {
                nowword.setIs_favorite("1");
                sc_iv.setImageResource(R.drawable.shoucang3);
                ToastMaker.showShortToast("已添加单词本！");
            }
        }
    };
    Handler removefavHandler = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg==null)
                return;
            if(msg.what == AsyncHttpPost.HTTP_FUNC_ADDFAVORITE)
            {
                nowword.setIs_favorite("0");
                sc_iv.setImageResource(R.drawable.shoucang4);
                ToastMaker.showShortToast("已取消单词本！");
            }
        }
    };

    /**
     * Plays the first pronunciation on the shared static player. The first call creates it. Later
     * calls reset it, which stops any current playback and returns it to idle so a new source can
     * be set. The icon switches to the animated image once playback starts and back to the still
     * image when it ends.
     */
    public void play0() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                String proxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio0url + "&filename=" + nowword.getAudio_0());
                mediaPlayer.setDataSource(proxyUrl);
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
            // Without reset, setDataSource would fail on a player that already holds a source.
            mediaPlayer.reset();
            try {
                String proxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio0url + "&filename=" + nowword.getAudio_0());
                mediaPlayer.setDataSource(proxyUrl);
            } catch (IOException e) {
                e.printStackTrace();
                return;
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
     * Works the same way as play0 for the second pronunciation and its icon. On the reuse path,
     * the animated icon is shown as soon as preparation starts rather than when playback begins.
     */
    public void play1() {
        if (mediaPlayer2 == null) {
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                String proxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio1url + "&filename=" + nowword.getAudio_1());
                mediaPlayer2.setDataSource(proxyUrl);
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
                String proxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio1url + "&filename=" + nowword.getAudio_1());
                mediaPlayer2.setDataSource(proxyUrl);
            } catch (IOException e) {
                e.printStackTrace();
                return;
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
     * The url is used as given, because initData already routed sentence URLs through the proxy.
     * The icon captured by this call is the one that shows playing and gets reset on completion,
     * so each call's listeners overwrite those of the previous call.
     */
    public void playSentence(final ImageView iv, String url) {
        if (!imageViews.contains(iv)) {
            imageViews.add(iv);
        }
        for (ImageView image : imageViews) {
            image.setImageResource(R.mipmap.role_play0);
        }
        if (mediaPlayer3 == null) {
            mediaPlayer3 = new MediaPlayer();
            mediaPlayer3.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer3.setDataSource(url);
                mediaPlayer3.prepareAsync();
                mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        iv.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        iv.setImageResource(R.mipmap.role_play0);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer3.reset();
            try {
                mediaPlayer3.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            mediaPlayer3.prepareAsync();
            mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    iv.setImageResource(R.mipmap.icon_play);
                }
            });
            mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    iv.setImageResource(R.mipmap.role_play0);
                }
            });
        }
    }

    /**
     * Holds a list row's views so recycled rows skip the findViewById lookups. image plays the
     * sentence and image2 opens the exercise.
     */
    public static class TextViewTag {
        public TextView textView;
        public TextView textView2;
        public ImageView image;
        public ImageView image2;

        public TextViewTag(ImageView m_image, ImageView m_image2, TextView m_textView, TextView m_textView2) {
            textView = m_textView;
            textView2 = m_textView2;
            image = m_image;
            image2 = m_image2;
        }
    }

    private class ListViewAdapter extends BaseListAdapter<WordSentence> {
        public ListViewAdapter(Context context, ArrayList<WordSentence> cpo_list) {
            super(context, cpo_list);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TextViewTag viewTag;
            // A new row inflates word_sentence_item and stores its holder in the view tag. A
            // recycled row reads the holder back from the tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.word_sentence_item, parent, false);
                TextView tv = (TextView) convertView.findViewById(R.id.tv);
                TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
                ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
                final ImageView iv2 = (ImageView) convertView.findViewById(R.id.lianxi_iv);

                viewTag = new TextViewTag(iv, iv2, tv, tv2);
                convertView.setTag(viewTag);
            } else {
                viewTag = (TextViewTag) convertView.getTag();
            }
            final WordSentence wordsentence = datas.get(position);
            viewTag.textView.setText(HtmlUtils.fromHtml(wordsentence.getEn()));
            if (!TextUtils.isEmpty(wordsentence.getZh())) {
                // Chinese text that contains "<" is treated as HTML, and anything else is set as
                // plain text.
                if(wordsentence.getZh().contains("<")){
                    viewTag.textView2.setText(HtmlUtils.fromHtml(wordsentence.getZh()));
                }else{
                    viewTag.textView2.setText(wordsentence.getZh());
                }
            }
            // The play icon appears only for sentences with audio. Its click handler plays without
            // rechecking, since a hidden icon cannot be tapped.
            if (!TextUtils.isEmpty(wordsentence.getUrl()))
                viewTag.image.setVisibility(View.VISIBLE);
            else viewTag.image.setVisibility(View.GONE);
            // Listeners are reattached on every bind, so a recycled row acts on its current
            // sentence and position rather than an earlier one.
            viewTag.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(wordsentence.getUrl()))
                        playSentence(viewTag.image, wordsentence.getUrl());
                }
            });
            viewTag.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playSentence(viewTag.image, wordsentence.getUrl());
                }
            });
            viewTag.image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSentence(wordsentence,position);
                }
            });
            return convertView;
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarColorTransformEnable(false).keyboardEnable(false).init();
    }

    /**
     * Must be called before the view is created, because every lifecycle method reads nowword. v
     * becomes pos, which controls when auto-play happens.
     */
    public void load(List<Word> entitylist, int index, int v, ViewPager vp) {
        wordArrayList = entitylist;
        _index = index;
        pos = v;
        nowword = wordArrayList.get(_index);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the page is shown again, its title text appears as a long toast.
            ToastMaker.showLongToast(title_tv.getText()+"");
        }
    }

    /**
     * Releases all three players and nulls the fields so the play methods create fresh ones later.
     * The first two fields are static, so this also stops audio started by other pages.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
            mediaPlayer2 = null;
        }
        if (mediaPlayer3 != null) {
            mediaPlayer3.release();
            mediaPlayer3 = null;
        }
    }

    /**
     * Can run before the views are injected, which is why the favorite views are null-checked. The
     * favorite icon is refreshed each time the page becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (right_ll != null && sc_iv != null) {
                right_ll.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(nowword.getIs_favorite()) && nowword.getIs_favorite().equals("1")) {
                    sc_iv.setImageResource(R.drawable.shoucang3);
                } else {
                    sc_iv.setImageResource(R.drawable.shoucang4);
                }
            }
        }
        // Pages after the first auto-play here, 500 ms after becoming visible, with the same
        // first-or-second pronunciation choice as initData. The activity check skips the work if
        // the fragment was detached during the delay.
        if (getUserVisibleHint()&&pos > 0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (getActivity() == null)
                        return;
                    if (wordArrayList != null) {
                        if (nowword.getAudio_0() != null && !nowword.getAudio_0().equals(""))
                            play0();
                        else {
                            audio_iv_1.setVisibility(View.GONE);
                            if (nowword.getAudio_1() != null && !nowword.getAudio_1().equals(""))
                                play1();
                            else {
                                audio_iv_2.setVisibility(View.GONE);
                            }
                        }
                        if (nowword.getAudio_1() == null || nowword.getAudio_1().equals("")) {
                            audio_iv_2.setVisibility(View.GONE);
                        }
                        if (!nowword.getVideo().equals("") || !nowword.getAnimate().equals("")) {
                            if(controller!=null)
                            controller.show();
                        }
                    }
                }
            }, 500);
        } else if (!isVisibleToUser) {
            if(controller!=null)
                controller.hide();
            if (videoView != null && videoView.isPlaying())
                videoView.pause();
            if (nowword.getTask1() == null)
                nowword.setTask1("0");
        }
    }

    /**
     * Applies the same back rule as left_ll: close the exercise view if it is open, otherwise
     * finish the activity.
     */
    public void BackKeydown() {
        if (sentence_sv.getVisibility() == View.VISIBLE) {
            main_scroll.setVisibility(View.VISIBLE);
            sentence_sv.setVisibility(View.GONE);
        } else if (getActivity() != null)
            getActivity().finish();

    }

}
