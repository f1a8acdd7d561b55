/*
 * Shows one word from a word list as a study page (text, phonetic, meaning, picture or video,
 * pronunciation audio, example sentences and extra notes) and runs a sentence-ordering exercise
 * that awards up to three stars for task 1. `load` must run before the view lifecycle methods,
 * because initView, initData and setUserVisibleHint all read the word, list and position it
 * stores. initData fills the page from the current word, the adapter lists its example sentences,
 * and a sentence's action icon calls doSentence, which swaps the main scroll view for the exercise
 * scroll view. Correct answers raise the word's task-1 score, redraw the stars, report the score
 * over HTTP and hand the shared word list to the host activity through
 * OnDetailBundleDataChangeListener. Three MediaPlayers play the two pronunciations and the
 * sentence audio, and handlers on the main looper react to favorite, similar-word and word-group
 * responses.
 */
package com.nordetor.dmgzyy.functions.word;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import gallerio.VideoDetailBinding;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.datas.bookdatas.Book;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.util.DensityUtil2;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.SimilarWordDialog;
import com.nordetor.dmgzyy.view.ToastUtil;
import com.nordetor.dmgzyy.view.fragment.BaseFragment;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import jsonutil.JsonUtil;
import app.resources3.AppResourceIds;
import app.resources3.ColorResourceIds;
import app.resources3.DrawableIds;
import app.resources3.DrawableIds2;
import app.resources3.LayoutRes;
import statusbar.StatusBarUtil;
import app.text.HtmlUtils;

public class WordDetailFragment extends BaseFragment{
    /**
     * Toolbar sides (left_ll, right_ll) and the two trophy layouts (gcjb_ll, mjjb_ll) shown after
     * a star award.
     */
    private LinearLayout left_ll,right_ll,gcjb_ll,mjjb_ll;
    private ListViewForScrollView listview;
    private TextView tish_tv,zh_tv,tv1,tv2,tv3,bianxi_tv,dapei_tv,fanyici_tv,tongyici_tv,tongleici_tv
            ,tongleici_tv2,tongleici_tv3,zhuji_tv,pinxie_tv,forms_tv;
    private ImageView sc_iv,audio_iv_1,audio_iv_2,ps_iv,iv,stiv1,stiv2,stiv3;
    /**
     * Static, so every instance of this fragment shares the two pronunciation players; whichever
     * page plays next resets the player another page may still be using.
     */
    private static MediaPlayer mediaPlayer,mediaPlayer2;
    /**
     * Per-instance player for example-sentence audio, released and nulled in onDestroyView and
     * created again on the next playSentence.
     */
    private MediaPlayer mediaPlayer3;
    private LinearLayout bianxi_ll,dapei_ll,tongyici_ll,fanyici_ll,zhuji_ll,pinxie_ll,forms_ll,tongleici_ll
    ,tongleici_ll2,tongleici_ll3,iv_ll,video_ll;
    private RelativeLayout jiangbei_rl;
    private TextView sentence_fh_bt;
    private ScrollView main_scroll;
    private ScrollView sentence_sv;
    /**
     * The word shown, taken from wordArrayList at _index by load; its favorite flag, task scores
     * and trophy flags are changed in place, so the list handed to the listener already carries
     * those changes.
     */
    private Word nowword;
    private VideoView videoView;
    private ImageOptions imageOptions;
    private MediaController controller;
    private ArrayList<WordSentence> wordSentenceList;
    /**
     * Zero-based index of nowword in wordArrayList; the title shows it plus one.
     */
    private int _index;
    /**
     * keys holds the sentence words in their correct order and is the answer checked slot by slot;
     * options holds the same words shuffled and sets how many answer slots exist.
     */
    private String[] options,keys;
    /**
     * The exercise sentence with underline and italic tags stripped, shown for three seconds by
     * the hint button.
     */
    private String tishi;
    private Button clear_bt,word_ts_bt;
    private TextView  title_tv;
    private List<Word> wordArrayList;
    /**
     * Page position given to load; 0 means this page autoplays its audio in initData, any other
     * value waits until setUserVisibleHint reports it visible.
     */
    private Integer pos;
    private FlowLayout flowlayout,iflowlayout;
    /**
     * One flag per answer slot, true once the slot holds a word; index i matches child i of
     * iflowlayout.
     */
    private List<Boolean> ifWriteList;
    /**
     * Every icon playSentence has animated, so all of them can be set back to idle before a new
     * sentence plays.
     */
    List<ImageView> imageViews =new ArrayList<ImageView>();
    /**
     * Which word-group row (0 to 2) was tapped; set before the request and read by similarHandler
     * to pick the matching segment of the response.
     */
    private int m_groupitemindex;
    /**
     * The host activity, cast in initData; told whenever the current word's state changes.
     */
    private OnDetailBundleDataChangeListener onDetailBundleDataChangeListener;

    /**
     * Set in onCreateView and nulled in onDestroyView; delayed runnables and media completion
     * callbacks check it to skip view work after the view is gone.
     */
    private VideoDetailBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root and the container attaches
        // it.
        binding = VideoDetailBinding.inflate(inflater, container,false);
        // Initialize views from binding
        main_scroll = binding.scrollView;
        listview = binding.episodeList;
        
        // Basic info views
        title_tv = binding.toolbar.titleText;
        zh_tv = binding.shareText;
        
        // Buttons
        sentence_fh_bt = binding.playButton;
        word_ts_bt = binding.collectButton;
        clear_bt = binding.actionButton;
        
        // Audio controls
        ps_iv = binding.shareIcon;  // Sentence audio play icon
        
        // Word layout related
        iflowlayout = binding.actorFlowLayout;  // Word input area
        flowlayout = binding.tagFlowLayout;     // Word buttons area
        
        // Video layout
        video_ll = binding.videoLayout;
        videoView = binding.videoView;
        
        // Additional info TextViews
        tish_tv = binding.yearText;            // Hint text
        tv1 = binding.directorText;            // English text
        tv2 = binding.areaText;                // Phonetic
        tv3 = binding.langText;                // Chinese

        // Expanded list items
        bianxi_ll = binding.headerLayout;
        dapei_ll = binding.titleLayout;
        tongyici_ll = binding.synonymLayout;
        fanyici_ll = binding.infoLayout;
        zhuji_ll = binding.bottomLayout;
        pinxie_ll = binding.relatedLayout;
        forms_ll = binding.tagLayout;
        tongleici_ll = binding.wordGroupLayout;
        tongleici_ll2 = binding.wordGroupLayout2;
        tongleici_ll3 = binding.wordGroupLayout3;
        
        // Additional info content views
        bianxi_tv = binding.titleText;        // 辨析内容
        dapei_tv = binding.subtitleText;      // 搭配内容
        tongyici_tv = binding.nameText;// 同义词内容
        fanyici_tv = binding.durationText;    // 反义词内容
        zhuji_tv = binding.remarkText;        // 助记内容
        pinxie_tv = binding.ratingText;       // 拼写内容
        forms_tv = binding.descriptionText;       // 词形变换内容
        tongleici_tv = binding.wordGroupText;     // 同类词内容
        tongleici_tv2 = binding.wordGroupText2;
        tongleici_tv3 = binding.wordGroupText3;
        

        // Star icons
        stiv1 = binding.favoriteIcon;          // Star1 icon
        stiv2 = binding.starIcon2;          // Star2 icon
        stiv3 = binding.castIcon;          // Star3 icon

        // Toolbar items
        sc_iv = binding.toolbar.favoriteIcon;
        right_ll = binding.toolbar.rightLayout;
        left_ll = binding.toolbar.leftLayout;

        // Trophy views
        gcjb_ll = binding.actorLayout;
        mjjb_ll = binding.recommendLayout;

        jiangbei_rl = binding.playerContainer;

        audio_iv_1 = binding.coverImage;
        audio_iv_2 = binding.thumbnailImage;
        iv_ll = binding.episodeLayout;
        iv = binding.coverView;


        sentence_sv = binding.detailScrollView;

        return binding.getRootView();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the per-instance sentence player is released; the two static pronunciation players
        // stay alive and are reused through reset in play0 and play1.
        if (mediaPlayer3 != null) {
            mediaPlayer3.release();
            mediaPlayer3 = null;
        }
        // Nulling the binding is what the delayed callbacks test to know the view is destroyed.
        binding = null;
    }


    @Override
    public void initView() {
        // The favorite icon is on only when is_favorite is exactly "1"; null, empty or any other
        // value shows it off.
        right_ll.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(nowword.getIs_favorite())
                && nowword.getIs_favorite().equals("1")){
            sc_iv.setImageResource(DrawableIds2.favoriteOn);
        }
        else{
            sc_iv.setImageResource(DrawableIds2.favoriteOff);
        }
        // Example: _index 4 in a list of 20 words gives a title counter of 5/20.
        title_tv.setText("单词趣背"+(_index+1)+"/"+wordArrayList.size());
        // Stored task strings are parsed only while the int score is still 0, so a score already
        // raised in this session is not overwritten; task1 "2" with itask1 0 gives itask1 2, while
        // itask1 3 stays 3.
        if (nowword.getTask1() != null && nowword.getItask1() == 0){
            nowword.setItask1(Integer.parseInt(nowword.getTask1()));
        }
        if (nowword.getTask2() != null && nowword.getItask2() == 0){
            nowword.setItask2(Integer.parseInt(nowword.getTask2()));
        }
        if (nowword.getTask3() != null && nowword.getItask3() == 0){
            nowword.setItask3(Integer.parseInt(nowword.getTask3()));
        }
        // refreshStar only switches stars on, so the initial off state comes from the layout.
        refreshStar();
    }

    @Override
    public void initData() {
        // The host activity must implement OnDetailBundleDataChangeListener or this cast throws
        // ClassCastException.
        onDetailBundleDataChangeListener = (OnDetailBundleDataChangeListener) getActivity();
        // Photos load as 120 dp squares with 5 dp rounded corners, scaled to fit, with a
        // placeholder shown while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(DrawableIds.imagePlaceholder)
                .setFailureDrawableId(DrawableIds.imagePlaceholder)
                .build();
        wordSentenceList = new ArrayList<>();
        // Phonetic and Chinese text are set only when non-empty; otherwise the layout's default
        // text remains.
        tv1.setText(nowword.getEn());
        if (nowword.getPhonetic()!=null&&!nowword.getPhonetic().equals("")) {
            tv2.setText(nowword.getPhonetic());
        }
        if (nowword.getZh()!=null&&!nowword.getZh().equals("")) {
            tv3.setText(nowword.getZh());
        }
        // Picture mode is chosen only when the word has neither animation nor video; if either
        // exists the picture area is hidden and the video area shown, though a path is set only
        // when the video name is present.
        if (TextUtils.isEmpty(nowword.getAnimate()) && TextUtils.isEmpty(nowword.getVideo())){
            video_ll.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(nowword.getPhoto())){
                // Media files are looked up as cacheDir + user id + "_" + file name; for user 7
                // and photo a.jpg that is cacheDir + "7_a.jpg", and only if that file is missing
                // is the remote URL plus "&filename=a.jpg" passed through the app proxy.
                String localpath = MyApplication.cacheDir + myuser.userId + "_" + nowword.getPhoto();
                File localfile = new File(localpath);
                String url = localpath;
                if (!localfile.exists()) {
                    url = MyApplication.getProxy().getProxyUrl(nowword.photourl + "&filename=" + nowword.getPhoto());
                }
                x.image().bind(iv, url, imageOptions,null);
            }
        }
        else{
            iv_ll.setVisibility(View.GONE);
            video_ll.setVisibility(View.VISIBLE);
            // The controller is anchored on the video view so its playback bar appears over the
            // video.
            controller = new MediaController(getActivity());
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            if (!TextUtils.isEmpty(nowword.getVideo())){
                String localpath = MyApplication.cacheDir + myuser.userId + "_" + nowword.getVideo();
                File localfile = new File(localpath);
                String url = localpath;
                if (!localfile.exists()) {
                    url = MyApplication.getProxy().getProxyUrl(nowword.videourl + "&filename=" + nowword.getVideo());
                }
                videoView.setVideoPath(url);
            }
            // The prepared video is started and paused at once so it waits for the user; only page
            // 0 shows the controller now, other pages show it from setUserVisibleHint.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                    videoView.requestFocus();
                    videoView.pause();
                    if (pos!=null&&pos==0){
                        controller.show();
                    }
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion can arrive after the view is destroyed, when controller's anchor
                    // no longer exists.
                    if (binding == null) return;
                    controller.show();
                }
            });
        }

        // Autoplay runs here only for page 0: audio_0 plays if present; otherwise its icon is
        // hidden and audio_1 plays if present, or its icon is hidden too.
        if (pos==0&&wordArrayList!=null){
            if (nowword.getAudio_0()!=null&&!nowword.getAudio_0().equals("")){
                play0();
            }
            else{
                audio_iv_1.setVisibility(View.GONE);
                if (nowword.getAudio_1()!=null&&!nowword.getAudio_1().equals("")){
                    play1();
                }
                else{
                    audio_iv_2.setVisibility(View.GONE);
                }
            }
            // Needed because when audio_0 exists the branch above never looks at audio_1, so icon
            // 2 would stay visible without audio.
            if (nowword.getAudio_1()==null||nowword.getAudio_1().equals("")){
                audio_iv_2.setVisibility(View.GONE);
            }
        }

        // Sentences are built only when both example text and example audio exist; lines are
        // separated by CRLF, each line is "English##Chinese", audio names are separated by spaces
        // if any space occurs, else by CRLF, and audio URLs by CRLF.
        if (nowword.getExample() != null
                && !nowword.getExample().equals("")
                && nowword.getExample_audio() != null && !nowword.getExample_audio().equals("")) {

            String[] examples = nowword.getExample().split("\r\n");
            String[] sentence_audios = null;
            if (nowword.getExample_audio().contains(" ")) {
                sentence_audios = nowword.getExample_audio().split(" ");
            } else {
                sentence_audios = nowword.getExample_audio().split("\r\n");
            }
            // A missing URL list becomes empty so the split cannot fail; splitting "" yields one
            // empty element, so only index 0 can still get a path.
            if (nowword.example_audiourl == null) {
                nowword.example_audiourl = "";
            }
            String[] sentence_aurls = nowword.example_audiourl.split("\r\n");

            // If line count and audio count differ, no sentence is built at all; the list stays
            // empty and task 1 is then completed automatically below.
            if (examples.length == sentence_audios.length && examples.length > 0) {
                wordSentenceList = new ArrayList<>();
                for (int i = 0; i < examples.length; i++) {
                    // Lines of three characters or fewer are skipped, but audio is still read at
                    // the line index i, so each kept sentence stays paired with its own audio
                    // name.
                    if (examples[i].length() > 3) {
                        WordSentence model = new WordSentence();
                        String[] aa = examples[i].split("##");
                        if (aa.length > 0) {
                            String a0 = aa[0];
                            if (a0 != null && !a0.equals("")) {
                                model.setEn(aa[0]);
                            }
                        }

                        if (aa.length > 1) {
                            String a1 = aa[1];
                            if (a1 != null && !a1.equals("")) {
                                model.setZh(aa[1]);
                            }
                        }
                        // A URL is set only when the audio name is non-empty and a URL entry
                        // exists at the same index; otherwise it stays null and the adapter hides
                        // the row's audio icon.
                        if (i < sentence_audios.length && !TextUtils.isEmpty(sentence_audios[i])) {
                            String localpath = "";
                            if (i < sentence_aurls.length) {
                                localpath = MyApplication.cacheDir + myuser.userId + "_" + sentence_audios[i];
                                File localfile = new File(localpath);
                                String url = localpath;
                                if (!localfile.exists()) {
                                    url = MyApplication.getProxy().getProxyUrl(sentence_aurls[i] + "&filename=" + sentence_audios[i]);
                                }
                                model.setUrl(url);
                            }
                        }
                        wordSentenceList.add(model);
                    }
                }
            }
        }

        // The current book is read from the account's stored JSON; book type 1 hides synonym, word
        // group, difference, collocation, antonym, spelling and forms, while notes show for every
        // type.
        Book book = JsonUtil.fromJson(AccountUtil.getBookJson(MyApplication.getInstance()), Book.class);

        if (book.booktype != 1) {
            // The synonym row shows for synonym text, a similar-word id, or both; with an id the
            // text is replaced by the synonym plus an underlined link suffix whose tap requests
            // the comparison.
            if (!TextUtils.isEmpty(nowword.getSynonym()) || nowword.similarid>0) {
                tongyici_ll.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(nowword.getSynonym())){
                    tongyici_tv.setText(Html.fromHtml(nowword.getSynonym()));
                }
                if (nowword.similarid>0){
                    String content=(nowword.getSynonym()==null?"":nowword.getSynonym())+"<u><font color=\"#303F9F\">(查看辨析)</font></u>";
                    tongyici_tv.setText(Html.fromHtml(content));
                }
            }

            // All three group rows are hidden first, then one row is shown per "##" segment of
            // wordgroup; "a##b" shows rows 1 and 2, and segments past the third are ignored.
            tongleici_ll.setVisibility(View.GONE);
            tongleici_ll2.setVisibility(View.GONE);
            tongleici_ll3.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(nowword.wordgroup)&&nowword.wordgroupid>0) {
                String[] groups=nowword.wordgroup.split("##");
                if (groups.length > 0) {
                    tongleici_ll.setVisibility(View.VISIBLE);
                    String content0=groups[0]+"<u><font color=\"#303F9F\">(点击查看)</font></u>";
                    tongleici_tv.setText(Html.fromHtml(content0));
                }
                if (groups.length > 1) {
                    tongleici_ll2.setVisibility(View.VISIBLE);
                    String content1=groups[1]+"<u><font color=\"#303F9F\">(点击查看)</font></u>";
                    tongleici_tv2.setText(Html.fromHtml(content1));
                }
                if (groups.length > 2) {
                    tongleici_ll3.setVisibility(View.VISIBLE);
                    String content2=groups[2]+"<u><font color=\"#303F9F\">(点击查看)</font></u>";
                    tongleici_tv3.setText(Html.fromHtml(content2));
                }
            }

            // Difference is rendered with Html.fromHtml, antonym, notes and spelling with
            // HtmlUtils.fromHtml, and collocation and forms as plain text.
            if (!TextUtils.isEmpty(nowword.getDifference())){
                bianxi_tv.setText(Html.fromHtml(nowword.getDifference()));
                bianxi_ll.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(nowword.getCollocation())){
                dapei_tv.setText(nowword.getCollocation());
                dapei_ll.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(nowword.getAntonym())){
                fanyici_tv.setText(HtmlUtils.fromHtml(nowword.getAntonym()));
                fanyici_ll.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(nowword.notes)){
            zhuji_tv.setText(HtmlUtils.fromHtml(nowword.notes));
            zhuji_ll.setVisibility(View.VISIBLE);
        }
        if (book.booktype != 1) {
            if (!TextUtils.isEmpty(nowword.getSpelling())) {
                pinxie_tv.setText(HtmlUtils.fromHtml(nowword.getSpelling()));
                pinxie_ll.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(nowword.forms)) {
                forms_tv.setText(nowword.forms);
                forms_ll.setVisibility(View.VISIBLE);
            }
        }

        // With no sentences there is nothing to open the exercise from, so an untouched task 1 is
        // set straight to 3 stars, reported with the word's exercise count, and the listener is
        // told.
        if (wordSentenceList.size()>0){
            listview.setAdapter(new ListViewAdapter(getContext(), wordSentenceList));
            listview.setVisibility(View.VISIBLE);
        }
        else{
            listview.setVisibility(View.GONE);
            if (nowword.getItask1() == 0){
                nowword.setItask1(3);
                nowword.setTask1("3");
                AsyncHttpPost.getInstance(null).completed_task1(nowword.getUnit_id(),
                        nowword.getWord_id(), String.valueOf(nowword.exercount),nowword.getTask1());
                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
            }
        }
    }

    @Override
    public void setListener() {

        // Both pronunciation icons replay their audio through the shared static players.
        audio_iv_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play0();
            }
        });
        audio_iv_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play1();
            }
        });
        // The return button on the exercise page only swaps back to the main page; it does not
        // touch the answer slots.
        sentence_fh_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                main_scroll.setVisibility(View.VISIBLE);
                sentence_sv.setVisibility(View.GONE);
            }
        });
        left_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as BackKeydown: the first press leaves the exercise page, a press on
                // the main page finishes the activity.
                if (sentence_sv.getVisibility()==View.VISIBLE){
                    main_scroll.setVisibility(View.VISIBLE);
                    sentence_sv.setVisibility(View.GONE);
                    return;
                }
                if (getActivity()!=null) {
                    getActivity().finish();
                }
            }
        });

        right_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null favorite flag does nothing; "1" removes by wordbook id with unit -1, any
                // other value adds by word id and the parsed unit id, and both replies arrive with
                // the addfavorite message code.
                if (nowword.getIs_favorite()!=null){
                    if (nowword.getIs_favorite().equals("1")){
                        AsyncHttpPost.getInstance(removefavHandler).addfavorite(myuser.userId, nowword.getWordbook_id(), 0, -1);
                    }
                    else{
                        AsyncHttpPost.getInstance(favHandler).addfavorite(myuser.userId, nowword.getWord_id(), 0, Integer.parseInt(nowword.getUnit_id()));
                    }
                }
            }
        });

        // Only words with a similar-word id react; the reply is shown by similarHandler as a
        // dialog.
        tongyici_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowword.similarid>0){
                    AsyncHttpPost.getInstance(similarHandler).getsimilar(nowword.similarid);
                }
            }
        });
        // The row index must be stored before the request because similarHandler reads it when the
        // reply arrives; all three rows send the same group id.
        tongleici_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowword.wordgroupid>0){
                    m_groupitemindex=0;
                    AsyncHttpPost.getInstance(similarHandler).getwordgroup(nowword.wordgroupid);
                }
            }
        });
        tongleici_tv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowword.wordgroupid>0){
                    m_groupitemindex=1;
                    AsyncHttpPost.getInstance(similarHandler).getwordgroup(nowword.wordgroupid);
                }
            }
        });
        tongleici_tv3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowword.wordgroupid>0){
                    m_groupitemindex=2;
                    AsyncHttpPost.getInstance(similarHandler).getwordgroup(nowword.wordgroupid);
                }
            }
        });
        // Resets every slot to the two-space placeholder and default color and marks it empty;
        // options.length equals the slot count created by doSentence.
        clear_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < options.length; i++) {
                    ifWriteList.set(i,false);
                    TextView xxTV = (TextView) iflowlayout.getChildAt(i);
                    xxTV.setText("  ");
                    xxTV.setTextColor(getResources().getColor(ColorResourceIds.colorDefault));
                }
            }
        });
        word_ts_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint shows the whole tag-free answer sentence for three seconds.
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(tishi);
                // A Handler created here uses the main looper because click callbacks run on the
                // main thread; the runnable skips the hide once the view is destroyed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 标识一个Runnable对象，他将会在给定的延迟时间后加入到UI线程的消息队列中，这样对应的run方法就会在UI线程中执行
                            if (binding == null) return;
                            tish_tv.setVisibility(View.GONE);
                        }
                    }, 3000
                );// 延迟3秒运行
            }
        });
    }
    /**
     * Reacts only to the addfavorite reply; marks the word as favorite, turns the icon on and
     * tells the host the list changed.
     */
    Handler favHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == AsyncHttpPost.HTTP_FUNC_ADDFAVORITE) {
                nowword.setIs_favorite("1");
                sc_iv.setImageResource(DrawableIds2.favoriteOn);
                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                ToastUtil.showToast("已添加单词本！");
            }
        }
    };
    /**
     * Uses the same reply code as adding, since removal is sent through addfavorite; here the word
     * is marked "0" and the icon switched off.
     */
    Handler removefavHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == AsyncHttpPost.HTTP_FUNC_ADDFAVORITE) {
                nowword.setIs_favorite("0");
                sc_iv.setImageResource(DrawableIds2.favoriteOff);
                ToastUtil.showToast("已取消单词本！");
                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
            }
        }
    };
    /**
     * Shows a SimilarWordDialog for two reply types; in both, msg.obj is a JSONArray and a null
     * array shows nothing.
     */
    Handler similarHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == AsyncHttpPost.HTTP_FUNC_SIMILAR) {
                JSONArray rowA=(JSONArray)msg.obj;
                if (rowA==null){
                    return;
                }
                // For the similar-word reply, element 0 supplies the dialog title after a fixed
                // prefix and element 1 the body; missing elements become empty strings.
                String symbol=rowA.optString(0,"");
                String note=rowA.optString(1,"");
                SimilarWordDialog dialog = new SimilarWordDialog(getActivity(), note ,"近义词辨析:"+symbol, 13, null);
                dialog.show();
            }
            else if (msg != null && msg.what == AsyncHttpPost.HTTP_FUNC_WORDGROUP) {
                JSONArray rowA=(JSONArray)msg.obj;
                if (rowA==null){
                    return;
                }
                // For the word-group reply, element 0 holds "##"-separated groups, each
                // "title|body"; with "cat|pet##dog|loyal" and row index 1 the dialog shows title
                // "dog" and body "loyal".
                String note_s=rowA.optString(0,"");
                String[] role_a=note_s.split("##");
                String symbol=role_a[m_groupitemindex];
                int ihh=symbol.indexOf("|");
                String symbol2=symbol.substring(0,ihh);
                String note=symbol.substring(ihh+1);
                SimilarWordDialog dialog = new SimilarWordDialog(getActivity(), note ,symbol2, 13, null);
                dialog.show();
            }
        }
    };

    @Override
    public void setImmersionBar() {
        super.setImmersionBar();
        if (getActivity()!=null) {
            // Pads the toolbar's title bar for the status bar once the fragment is attached to an
            // activity.
            StatusBarUtil.applyTitleBar(getActivity(), binding.toolbar.titleBar);
        }
    }


    /**
     * Adapter over the sentence list; each row shows English, Chinese, an audio icon and an action
     * icon that opens the exercise.
     */
    public class ListViewAdapter extends BaseListAdapter {
        public ListViewAdapter(Context context, ArrayList<WordSentence> data) {
            super(context, data);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final TextViewTag tag;
            // Rows are inflated once and their four views cached in a TextViewTag, so recycled
            // rows skip the findViewById lookups.
            if (view == null) {
                view = layoutInflater.inflate(LayoutRes.itemSentence, viewGroup, false);

                final TextView textView = (TextView) view.findViewById(AppResourceIds.sentenceEnId);
                final TextView textView2 = (TextView) view.findViewById(AppResourceIds.sentenceZhId);
                final ImageView image = (ImageView) view.findViewById(AppResourceIds.sentenceAudioId);
                final ImageView image2 = (ImageView) view.findViewById(AppResourceIds.sentenceActionId);
                tag = new TextViewTag(image,image2,textView,textView2);
                view.setTag(tag);
            } else {
                tag = (TextViewTag) view.getTag();
            }
            // datas is the list given to the constructor, here wordSentenceList.
            final WordSentence wordsentence = (WordSentence) datas.get(position);
            tag.textView.setText(HtmlUtils.fromHtml(wordsentence.getEn()));
            // Chinese goes through the HTML parser only when it contains "<"; otherwise it is set
            // as plain text.
            if (!TextUtils.isEmpty(wordsentence.getZh())) {
                if (wordsentence.getZh().contains("<")) {
                    tag.textView2.setText(HtmlUtils.fromHtml(wordsentence.getZh()));
                }
                else {
                    tag.textView2.setText(wordsentence.getZh());
                }
            }
            // The audio icon shows only for sentences that got a URL in initData.
            if (wordsentence.getUrl() != null) {
                tag.image.setVisibility(View.VISIBLE);
            } else {
                tag.image.setVisibility(View.GONE);
            }
            // Tapping the English text also plays the sentence, but only when a URL exists.
            tag.textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wordsentence.getUrl() != null) {
                        playSentence(tag.image,wordsentence.getUrl());
                    }
                }
            });
            tag.image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    playSentence(tag.image,wordsentence.getUrl());
                }
            });
            tag.image2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position decides star rewards in doSentence: only positions 0 and 1
                    // can raise task 1.
                    doSentence(wordsentence,position);
                }
            });
            return view;
        }
    }
    /**
     * Builds the ordering exercise for one sentence: one empty slot per word and one button per
     * distinct word, then shows the exercise page in place of the main page.
     */
    public void doSentence(final WordSentence wordsentence, final int index) {
        tishi=wordsentence.getEn().replaceAll("<u>", "").replaceAll("</u>", "")
                .replace("<i>", "").replace("</i>", "");
        iflowlayout.removeAllViews();
        flowlayout.removeAllViews();
        zh_tv.setText(wordsentence.getZh());
        keys = tishi.split(" ");
        //乱序结果数组
        String[] newArray = keys.clone();
        // Arrays.asList is a view over the cloned array, so shuffling the list shuffles that clone
        // and keys keeps the correct order.
        List<String> newList = Arrays.asList(newArray);
        Collections.shuffle(newList);
        // Only the length and the set of words in options are used afterwards, since the button
        // order comes from the sort below.
        options = newList.toArray(new String[0]);
        ifWriteList=new ArrayList<>();
        List<String> optionList=new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            ifWriteList.add(i,false);
            final TextView xxTV = new TextView(getActivity());
            xxTV.setTextColor(getResources().getColor(ColorResourceIds.colorDefault));
            xxTV.setHeight(DensityUtil2.dip2px(getContext(), 40));
            xxTV.setTextSize(10);
            xxTV.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLayout.setMargins(5, 0, 5, 0);
            xxTV.setLayoutParams(buttonLayout);
            xxTV.setBackgroundResource(DrawableIds.answerSlotBg);
            xxTV.setPadding(0, 0, 0, 5);
            xxTV.setMinHeight(DensityUtil2.dip2px(getContext(), 38));
            // The tag stores the slot index so a tap can clear the matching flag in ifWriteList.
            xxTV.setTag(i);
            xxTV.setText("  ");
            xxTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slot text is never empty because the placeholder is two spaces, so any tap
                    // clears the slot and marks it free.
                    if (xxTV.getText().length()>0){
                        xxTV.setText("  ");
                        xxTV.setTextColor(getResources().getColor(ColorResourceIds.colorDefault));

                        ifWriteList.set((Integer) xxTV.getTag(),false);
                    }
                }
            });
            iflowlayout.addView(xxTV);

            // Repeated words collapse to one button: "the cat saw the dog" makes five slots but
            // four buttons, and the "the" button can be used twice.
            if (!optionList.contains(options[i])){
                optionList.add(options[i]);
            }
        }

        String[] optionArray = optionList.toArray(new String[0]);
        // String natural order is case-sensitive with capitals first, so I, like, it sort to I,
        // it, like.
        Arrays.sort(optionArray);


        for (int i = 0; i < optionArray.length; i++) {
            final TextView button=new TextView(getContext());
            button.setTag(i);
            button.setTextColor(Color.parseColor("#ffffff"));
            button.setHeight(DensityUtil2.dip2px(getContext(), 38));
            button.setTextSize(8);
            button.setText(optionArray[i]);
            LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLayout.setMargins(
                    DensityUtil2.dip2px(getContext(), 4),
                    DensityUtil2.dip2px(getContext(), 4),
                    DensityUtil2.dip2px(getContext(), 4),
                    DensityUtil2.dip2px(getContext(), 4));
            button.setLayoutParams(buttonLayout);
            button.setBackgroundResource(DrawableIds2.wordButtonBg);
            button.setGravity(Gravity.CENTER);
            button.setMinWidth(DensityUtil2.dip2px(getContext(), 50));
            button.setMinHeight(DensityUtil2.dip2px(getContext(), 38));
            button.setPadding(DensityUtil2.dip2px(getContext(), 4), 0, DensityUtil2.dip2px(getContext(), 4), 0);

            // Each tap writes the button's word into the first free slot from the left; the answer
            // is checked only once no slot is free.
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean filled = false;
                    for (int i=0;i<ifWriteList.size();i++) {
                        if (!ifWriteList.get(i)) {
                            TextView xxTV=(TextView)iflowlayout.getChildAt(i);
                            xxTV.setText(button.getText());
                            ifWriteList.set(i, true);
                            filled = true;
                            break;
                        }
                    }
                    // Nothing to check when every slot was already filled
                    if (!filled) {
                        return;
                    }
                    // Any slot still empty ends the tap here, so checking waits for the last word.
                    for (int i=0;i<ifWriteList.size();i++) {
                        if (!ifWriteList.get(i)){
                            return;
                        }

                    }
                    boolean ifRight=true;

                    // Slot i is compared with keys[i]; each slot turns the correct or wrong color,
                    // and one mismatch makes the whole answer wrong.
                    for (int i=0;i<options.length;i++){
                        TextView textView =(TextView)iflowlayout.getChildAt(i);
                        if (!textView.getText().equals(keys[i])){
                            ifRight=false;textView.setTextColor(getResources().getColor(ColorResourceIds.colorWrong));
                        }
                        else{
                            textView.setTextColor(getResources().getColor(ColorResourceIds.colorCorrect));
                        }
                    }
                    // A wrong answer leaves the words in the slots; the user clears slots or the
                    // whole row before trying again.
                    if (!ifRight){
                        playErrorAudio();
                        return;
                    }

                    playRightAudio();

                    // Sentence 0 is worth one star and sentence 1 two; 0 to 1 or 2 to 3 via
                    // sentence 0, 0 to 2 or 1 to 3 via sentence 1, so solving both in either order
                    // gives 3, and other sentences give nothing.
                    if (index==0){
                        // With a single sentence, solving it sets task 1 to 3 whatever the earlier
                        // score.
                        if (wordSentenceList.size()==1){
                            nowword.setItask1(3);
                            nowword.setTask1(nowword.getItask1()+"");
                            refreshStar();
                            AsyncHttpPost.getInstance(null).completed_task1(nowword.getUnit_id(),
                                    nowword.getWord_id(), String.valueOf(nowword.exercount),nowword.getTask1());
                            ToastUtil.showToast("恭喜您在此环节获得三颗星");

                            // The two-trophy banner shows when all three tasks are at 3 and has
                            // not been shown; otherwise one trophy shows when tasks 2 and 3 are
                            // above 0 and that banner has not been shown; otherwise the host is
                            // simply notified.
                            if (nowword.getItask1()==3&&nowword.getItask2()==3&&nowword.getItask3()==3&&nowword.getIf_show_jiangbei2()==null){
                                gcjb_ll.setVisibility(View.VISIBLE);
                                mjjb_ll.setVisibility(View.VISIBLE);
                                jiangbei_rl.setVisibility(View.VISIBLE);
                                playTwoAudio();
                                // After three seconds the banner hides, its shown-flag is set so
                                // it is not repeated, and the host gets the list; if the view is
                                // gone by then, none of this runs.
                                new Handler().postDelayed(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  if (binding == null) return;
                                                                  gcjb_ll.setVisibility(View.GONE);
                                                                  mjjb_ll.setVisibility(View.GONE);
                                                                  jiangbei_rl.setVisibility(View.GONE);
                                                                  nowword.setIf_show_jiangbei2(true);
                                                                  onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                              }
                                                          }
                                        , 3000
                                );// 延迟3秒运行
                            }
                            else if (nowword.getItask2()>0&&nowword.getItask3()>0&&nowword.getIf_show_jiangbei1()==null){
                                gcjb_ll.setVisibility(View.VISIBLE);
                                mjjb_ll.setVisibility(View.GONE);
                                jiangbei_rl.setVisibility(View.VISIBLE);
                                playOneAudio();
                                // Same three-second hide as above, but marks the one-trophy banner
                                // as shown.
                                new Handler().postDelayed(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  if (binding == null) return;
                                                                  gcjb_ll.setVisibility(View.GONE);
                                                                  mjjb_ll.setVisibility(View.GONE);
                                                                  jiangbei_rl.setVisibility(View.GONE);
                                                                  nowword.setIf_show_jiangbei1(true);
                                                                  onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                              }
                                                          }
                                        , 3000
                                );// 延迟3秒运行
                            }
                            else{
                                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                            }

                        }
                        else{
                            // Only scores 0 and 2 gain a star from sentence 0, so repeating it
                            // after a star was earned changes nothing.
                            if (nowword.getItask1()==0||nowword.getItask1()==2){
                                nowword.setItask1(nowword.getItask1()+1);
                                nowword.setTask1(nowword.getItask1()+"");
                                refreshStar();
                                AsyncHttpPost.getInstance(null).completed_task1(nowword.getUnit_id(),
                                        nowword.getWord_id(), String.valueOf(nowword.exercount),nowword.getTask1());
                                ToastUtil.showToast("恭喜您在此环节又获得一颗星！");

                                // Same trophy rules as the single-sentence case, checked after the
                                // new score.
                                if (nowword.getItask1()==3&&nowword.getItask2()==3&&nowword.getItask3()==3&&nowword.getIf_show_jiangbei2()==null){
                                    gcjb_ll.setVisibility(View.VISIBLE);
                                    mjjb_ll.setVisibility(View.VISIBLE);
                                    playTwoAudio();
                                    jiangbei_rl.setVisibility(View.VISIBLE);
                                    // Hides the two-trophy banner after three seconds and records
                                    // it as shown.
                                    new Handler().postDelayed(new Runnable() {
                                                                  @Override
                                                                  public void run() {
                                                                      if (binding == null) return;
                                                                      gcjb_ll.setVisibility(View.GONE);
                                                                      mjjb_ll.setVisibility(View.GONE);
                                                                      jiangbei_rl.setVisibility(View.GONE);
                                                                      nowword.setIf_show_jiangbei2(true);
                                                                      onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                                  }
                                                              }
                                            , 3000
                                    );// 延迟3秒运行
                                }
                                else if (nowword.getItask2()>0&&nowword.getItask3()>0&&nowword.getIf_show_jiangbei1()==null){
                                    gcjb_ll.setVisibility(View.VISIBLE);
                                    mjjb_ll.setVisibility(View.GONE);
                                    jiangbei_rl.setVisibility(View.VISIBLE);
                                    playOneAudio();
                                    // Hides the one-trophy banner after three seconds and records
                                    // it as shown.
                                    new Handler().postDelayed(new Runnable() {
                                                                  @Override
                                                                  public void run() {
                                                                      if (binding == null) return;
                                                                      gcjb_ll.setVisibility(View.GONE);
                                                                      mjjb_ll.setVisibility(View.GONE);
                                                                      jiangbei_rl.setVisibility(View.GONE);
                                                                      nowword.setIf_show_jiangbei1(true);
                                                                      onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                                  }
                                                              }
                                            , 3000
                                    );// 延迟3秒运行
                                }
                                else{
                                    onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                }
                            }
                        }

                    }
                    else if (index==1){
                        // Only scores 0 and 1 gain from sentence 1, each by two stars.
                        if (nowword.getItask1()==0||nowword.getItask1()==1){
                            nowword.setItask1(nowword.getItask1()+2);
                            nowword.setTask1(nowword.getItask1()+"");
                            refreshStar();
                            AsyncHttpPost.getInstance(null).completed_task1(nowword.getUnit_id(),
                                    nowword.getWord_id(), String.valueOf(nowword.exercount),nowword.getTask1());
                            ToastUtil.showToast("恭喜您在此环节又获得两颗星！");

                            // Same trophy rules as for sentence 0.
                            if (nowword.getItask1()==3&&nowword.getItask2()==3&&nowword.getItask3()==3&&nowword.getIf_show_jiangbei2()==null){
                                gcjb_ll.setVisibility(View.VISIBLE);
                                mjjb_ll.setVisibility(View.VISIBLE);
                                playTwoAudio();
                                jiangbei_rl.setVisibility(View.VISIBLE);
                                // Hides the two-trophy banner after three seconds and records it
                                // as shown.
                                new Handler().postDelayed(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  if (binding == null) return;
                                                                  gcjb_ll.setVisibility(View.GONE);
                                                                  mjjb_ll.setVisibility(View.GONE);
                                                                  jiangbei_rl.setVisibility(View.GONE);
                                                                  nowword.setIf_show_jiangbei2(true);
                                                                  onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                              }
                                                          }
                                        , 3000
                                );// 延迟3秒运行
                            }
                            else if (nowword.getItask2()>0&&nowword.getItask3()>0&&nowword.getIf_show_jiangbei1()==null){
                                gcjb_ll.setVisibility(View.VISIBLE);
                                mjjb_ll.setVisibility(View.GONE);
                                jiangbei_rl.setVisibility(View.VISIBLE);
                                playOneAudio();
                                // Hides the one-trophy banner after three seconds and records it
                                // as shown.
                                new Handler().postDelayed(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  if (binding == null) return;
                                                                  gcjb_ll.setVisibility(View.GONE);
                                                                  mjjb_ll.setVisibility(View.GONE);
                                                                  jiangbei_rl.setVisibility(View.GONE);
                                                                  nowword.setIf_show_jiangbei1(true);
                                                                  onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                                                              }
                                                          }
                                        , 3000
                                );// 延迟3秒运行
                            }
                            else{
                                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
                            }
                        }
                    }
                }
            });
            flowlayout.addView(button);

        }

        // Replaces the exercise page's play listener so it always plays the sentence last opened.
        ps_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playSentence(ps_iv,wordsentence.getUrl());
            }
        });


        // Shows the exercise page; the return button, left toolbar or BackKeydown swap back.
        main_scroll.setVisibility(View.GONE);
        sentence_sv.setVisibility(View.VISIBLE);
    }

    /**
     * Only switches stars on by count: 1 lights star 1, 2 lights stars 1 and 2, 3 lights all
     * three, and any other value changes nothing.
     */
    public void refreshStar() {
        int p=nowword.getItask1();
        if (p==1){
            stiv1.setImageResource(DrawableIds.starOn);
        }
        else if (p==2){
            stiv1.setImageResource(DrawableIds.starOn);
            stiv2.setImageResource(DrawableIds.starOn);
        }
        else if (p==3){
            stiv1.setImageResource(DrawableIds.starOn);
            stiv2.setImageResource(DrawableIds.starOn);
            stiv3.setImageResource(DrawableIds.starOn);
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set the video and image heights to 1/4 of the screen height
        videoView.post(new Runnable() {
            @Override
            public void run() {
                float dpi = getResources().getDisplayMetrics().density;
                int quarterHeight = MyApplication.getInstance().screenHeight / 4;
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                layoutParams.height = quarterHeight;  // Set height to 1/4 of screen height
                videoView.setLayoutParams(layoutParams);
            }
        });
        iv.post(new Runnable() {
            @Override
            public void run() {
                float dpi = getResources().getDisplayMetrics().density;
                int quarterHeight = MyApplication.getInstance().screenHeight / 4;
                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                layoutParams.height = quarterHeight;  // Set height to 1/4 of screen height
                iv.setLayoutParams(layoutParams);
            }
        });
        // The static flag is cleared after the first toast, so later pages skip the swipe hint.
        if (HtmlUtils.swipeHintShown) {
            HtmlUtils.swipeHintShown = false;
            ToastUtil.showToast("左右滑动屏幕翻页。");
        }

    }

    /**
     * Must be called before the view is created; index has to be within the list because nowword
     * is read from it at once.
     */
    public void load(List<Word> wordarraylist,int index,int position,ViewPager viewPager){
        wordArrayList =wordarraylist;
        _index=index;
        pos=position;
        nowword= wordArrayList.get(_index);
    }

    /**
     * The first call creates the shared player; later calls reset it to idle and set the new
     * source, which lets the same player switch between words.
     */
    public void play0() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // An IOException here skips prepareAsync and the listeners, so nothing plays.
            try {
                // Same cache rule as media in initData: the local file under cacheDir + user id +
                // "_" + name, else the proxied remote URL.
                String localpath = MyApplication.cacheDir + myuser.userId + "_" + nowword.getAudio_0();
                File localfile = new File(localpath);
                String url = localpath;
                if (!localfile.exists()) {
                    url = MyApplication.getProxy().getProxyUrl(nowword.audio0url + "&filename=" + nowword.getAudio_0());
                }
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                // The prepared callback comes later on the player's event looper, so registering
                // it right after prepareAsync within this main-thread call still catches it.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        audio_iv_1.setImageResource(DrawableIds.audioPlaying1);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion can arrive after the view is destroyed, when the icon must
                        // not be touched.
                        if (binding == null) return;
                        audio_iv_1.setImageResource(DrawableIds.audioIdle1);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // reset returns the player to idle, the only state that accepts a new data source.
            mediaPlayer.reset();
            try {
                String localpath = MyApplication.cacheDir + myuser.userId + "_" + nowword.getAudio_0();
                File localfile = new File(localpath);
                String url = localpath;
                if (!localfile.exists()) {
                    url = MyApplication.getProxy().getProxyUrl(nowword.audio0url + "&filename=" + nowword.getAudio_0());
                }
                mediaPlayer.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    audio_iv_1.setImageResource(DrawableIds.audioPlaying1);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding == null) return;
                    audio_iv_1.setImageResource(DrawableIds.audioIdle1);
                }
            });
        }
    }

    /**
     * Same create-or-reset flow as play0, for the second pronunciation on its own static player.
     */
    public void play1() {
        if (mediaPlayer2 == null) {
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);

            try {
                String localpath = MyApplication.cacheDir + myuser.userId + "_" + nowword.getAudio_1();
                File localfile = new File(localpath);
                String url = localpath;
                if (!localfile.exists()) {
                    url = MyApplication.getProxy().getProxyUrl(nowword.audio1url + "&filename=" + nowword.getAudio_1());
                }
                mediaPlayer2.setDataSource(url);
                mediaPlayer2.prepareAsync();
                mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audio_iv_2.setImageResource(DrawableIds.audioPlaying2);
                    }
                });
                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (binding == null) return;
                        audio_iv_2.setImageResource(DrawableIds.audioIdle2);
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer2.reset();
            try {
                String localpath = MyApplication.cacheDir + myuser.userId + "_" + nowword.getAudio_1();
                File localfile = new File(localpath);
                String url = localpath;
                if (!localfile.exists()) {
                    url = MyApplication.getProxy().getProxyUrl(nowword.audio1url + "&filename=" + nowword.getAudio_1());
                }
                mediaPlayer2.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer2.prepareAsync();
            // On replay the icon switches to playing before preparing ends; the prepared callback
            // sets it again.
            audio_iv_2.setImageResource(DrawableIds.audioPlaying2);
            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    audio_iv_2.setImageResource(DrawableIds.audioPlaying2);
                }
            });
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding == null) return;
                    audio_iv_2.setImageResource(DrawableIds.audioIdle2);
                }
            });
        }
    }

    /**
     * Plays sentence audio from the given URL as it is, without the cache lookup used for word
     * audio.
     */
    public void playSentence(final ImageView iv,final String url) {
        // Every icon passed in is remembered, so all of them turn idle before a new sentence
        // starts and only one shows playing.
        if (!imageViews.contains(iv)) {
            imageViews.add(iv);
        }
        for (ImageView imageView:imageViews){
            imageView.setImageResource(DrawableIds.soundIdle);
        }
        // The player is null on first use and after onDestroyView, so it is created here;
        // otherwise it is reset and reused.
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
                        iv.setImageResource(DrawableIds.soundPlaying);
                    }
                });
                mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion can arrive after the view is destroyed.
                        if (binding == null) return;
                        iv.setImageResource(DrawableIds.soundIdle);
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
            }
            mediaPlayer3.prepareAsync();
            mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    iv.setImageResource(DrawableIds.soundPlaying);
                }
            });
            mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding == null) return;
                    iv.setImageResource(DrawableIds.soundIdle);
                }
            });
        }
    }

    /**
     * For the host's back key: the first press leaves the exercise page, a press on the main page
     * finishes the activity.
     */
    public void BackKeydown(){
        if (sentence_sv.getVisibility()==View.VISIBLE){
            main_scroll.setVisibility(View.VISIBLE);
            sentence_sv.setVisibility(View.GONE);
            return ;
        }
        if (getActivity()!=null) {
            getActivity().finish();
        }
    }

    /**
     * Row holder kept in the view tag: English and Chinese text, audio icon and action icon.
     */
    public static class TextViewTag {
        public TextView textView;
        public TextView textView2;
        public ImageView image;
        public ImageView image2;

        public TextViewTag(ImageView img,ImageView img2, TextView tv, TextView tv2) {
            textView = tv;
            textView2 = tv2;
            image = img;
            image2=img2;
        }
    }

    /**
     * Implemented by the host activity, which receives the whole word list after any change to the
     * current word.
     */
    public interface OnDetailBundleDataChangeListener {
        void OnDetailDataChanged(List<Word> wordList);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the title (with its counter) is shown as a toast.
        if (!hidden) {
            ToastUtil.showText(title_tv.getText()+"");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the views exist, so the favorite icon is refreshed only once
        // both views are set.
        if (getUserVisibleHint()){
            if (right_ll!=null&&sc_iv!=null) {
                right_ll.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(nowword.getIs_favorite())
                        && nowword.getIs_favorite().equals("1")){
                    sc_iv.setImageResource(DrawableIds2.favoriteOn);
                }
                else{
                    sc_iv.setImageResource(DrawableIds2.favoriteOff);
                }
            }
        }
        // Check if fragment is visible and position is greater than 0
        if (getUserVisibleHint() && pos > 0) {
            // Play the word audio after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Ensure binding and wordArrayList are not null
                    if (binding != null && wordArrayList != null) {
                        // Check if the primary audio is available
                        if (nowword.getAudio_0() != null && !nowword.getAudio_0().equals("")) {
                            play0();  // Play the primary audio
                        } else {
                            audio_iv_1.setVisibility(View.GONE);  // Hide the first audio button if no audio

                            // If the secondary audio is available, play it
                            if (nowword.getAudio_1() != null && !nowword.getAudio_1().equals("")) {
                                play1();  // Play the secondary audio
                            } else {
                                audio_iv_2.setVisibility(View.GONE);  // Hide the second audio button if no audio
                            }
                        }
                        if (nowword.getAudio_1()==null||nowword.getAudio_1().equals("")){
                            audio_iv_2.setVisibility(View.GONE);
                        }

                        // If video or animation exists, show the video controller
                        if (!TextUtils.isEmpty(nowword.getVideo()) || !TextUtils.isEmpty(nowword.getAnimate())) {
                            if (controller != null) {
                                controller.show();  // Display the video play controls
                            }
                        }
                    }
                }
            }, 500);
        } else {
            // On leaving the page the controller hides and a playing video pauses.
            if (controller != null) {
                controller.hide();
            }
            // Pause the video if it is playing
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
            // A missing task-1 string becomes "0" so later reads of the stored score see a number.
            if (nowword.getTask1()==null){
                nowword.setTask1("0");
            }
        }
    }
}
