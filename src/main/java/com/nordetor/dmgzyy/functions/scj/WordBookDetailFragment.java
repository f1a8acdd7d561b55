/*
 * Builds a study page for one word: its text, phonetic and meaning, a photo or a video, two
 * pronunciation clips, example sentences with audio, and related-word panels, plus a
 * sentence-ordering exercise that awards stars. The caller must run load() before the view
 * methods, because initView, initData and setListener all read nowword, which load sets. Each
 * media file is looked for first as a downloaded file named by the user id, an underscore and the
 * file name; otherwise the remote URL, with "&filename=" and the name appended, goes through the
 * application proxy. Stars live in nowword's itask1 (int) and task1 (string) fields, which
 * initView, the exercise and setUserVisibleHint all read or write. Three MediaPlayers play audio:
 * two static ones for the word clips and one per instance for sentences, and onDestroyView
 * releases all three.
 */
package com.nordetor.dmgzyy.functions.scj;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import gallerio.VideoDetailBinding;
import com.nordetor.dmgzyy.R;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.datas.bookdatas.Book;
import com.nordetor.dmgzyy.functions.word.Word;
import com.nordetor.dmgzyy.functions.word.WordSentence;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.util.DensityUtil2;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.SimilarWordDialog;
import com.nordetor.dmgzyy.view.ToastUtil;
import com.nordetor.dmgzyy.view.fragment.BaseFragment;
import com.zhy.view.flowlayout.FlowLayout;

import app.text.HtmlUtils;
import json.JsonUtil;
import statusbar.StatusBarUtil;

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

/**
 * One page per word at position _index of a shared list. pos 0 plays audio and shows video
 * controls during initData; any later page does so from setUserVisibleHint once it becomes
 * visible.
 */
public class WordBookDetailFragment extends BaseFragment {
    /**
     * Set in onCreateView and nulled in onDestroyView. Delayed and completion callbacks check it
     * for null and return early, so they don't touch views after the view is destroyed.
     */
    private VideoDetailBinding binding;
    private LinearLayout left_ll;
    private ImageView iv;
    private LinearLayout right_ll;
    private ImageView sc_iv;
    private TextView title_tv;

    private LinearLayout tongyici_ll;
    private TextView tongyici_tv;
    private LinearLayout tongleici_ll;
    private TextView tongleici_tv;
    private LinearLayout fanyici_ll;
    private TextView fanyici_tv;
    private LinearLayout dapei_ll;
    private TextView dapei_tv;
    private LinearLayout bianxi_ll;
    private TextView bianxi_tv;
    private LinearLayout forms_ll;
    private TextView forms_tv;
    private LinearLayout pinxie_ll;
    private TextView pinxie_tv;
    private LinearLayout zhuji_ll;
    private TextView zhuji_tv;
    private LinearLayout tongleici_ll2;
    private TextView tongleici_tv2;

    private LinearLayout tongleici_ll3;
    private TextView tongleici_tv3;
    private VideoView videoView;
    private ScrollView main_scroll;
    private LinearLayout iv_ll;
    private Button word_ts_bt;
    private LinearLayout video_ll;
    private ImageView stiv1;
    private ImageView stiv2;
    private ImageView stiv3;
    private TextView sentence_fh_bt;

    private ListViewForScrollView listview;

    private ImageView ps_iv;
    private TextView zh_tv;
    private TextView tish_tv;
    private ScrollView sentence_sv;
    private FlowLayout iflowlayout;
    private FlowLayout flowlayout;
    private Button clear_bt;
    private ImageOptions imageOptions;

    /**
     * Words of the exercise sentence in their correct order, split on single spaces; blank i is
     * graded against keys[i].
     */
    private String[] keys;
    /**
     * A shuffled copy of keys, one entry per blank. The exercise and the clear button index blanks
     * by its length.
     */
    private String[] options;
    /**
     * One flag per blank, true while that blank holds a chosen word; its size always equals
     * options.length after doSentence.
     */
    private List<Boolean> ifWriteList;
    /**
     * The exercise sentence with its u and i tags removed, shown for three seconds by the hint
     * button.
     */
    private String tishi;
    private ImageView audio_iv_1;
    private ImageView audio_iv_2;


    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private List<Word> wordArrayList;
    private ArrayList<WordSentence> wordSentenceList;
    /**
     * Zero-based position of nowword in wordArrayList; the title shows it plus one.
     */
    private int _index;
    private MediaController controller;


    /**
     * Static, so every instance of this fragment shares these two players: play0 or play1 on one
     * page resets the player another page created, and onDestroyView on any page releases them for
     * all.
     */
    private static MediaPlayer mediaPlayer, mediaPlayer2;
    /**
     * Boxed, and set only by load. initData and setUserVisibleHint unbox it as an int, so load
     * must run before either.
     */
    private Integer pos;
    /**
     * The word shown on this page, taken from wordArrayList at _index by load.
     */
    private Word nowword;

    /**
     * Stores the list and positions and picks the current word. List.get throws
     * IndexOutOfBoundsException if index lies outside the list.
     */
    public void load(List<Word> wordArrayList, int index, int pos) {
        this.wordArrayList = wordArrayList;
        this._index = index;
        this.pos = pos;

        nowword = this.wordArrayList.get(this._index);
    }



    @Override
    public void initView() {
        right_ll.setVisibility(View.GONE);
        // The favorite icon is on only when is_favorite equals "1"; null, empty or any other value
        // shows it off.
        if (TextUtils.isEmpty(nowword.getIs_favorite())) {
            sc_iv.setImageResource(R.mipmap.favorite_off);
        } else {
            if (nowword.getIs_favorite().equals("1")) {
                sc_iv.setImageResource(R.mipmap.favorite_on);
            } else {
                sc_iv.setImageResource(R.mipmap.favorite_off);
            }
        }
        // A fixed prefix, then the one-based index, a slash and the list size; for example, index
        // 4 in a list of 20 ends in "5/20".
        title_tv.setText("单词趣背" + (_index + 1) + "/" + wordArrayList.size());

        // Copies each string task value into its int field only while the int is still 0, so a
        // count already raised in memory is not overwritten. For example, task1 "2" with itask1 0
        // gives itask1 2. Integer.parseInt throws NumberFormatException on non-numeric text.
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
     * Every ImageView that playSentence has played from. Each new play first sets all of them back
     * to the idle icon, so only one shows the playing icon.
     */
    List<ImageView> imageViews = new ArrayList<>();


    @Override
    public void setImmersionBar() {
        super.setImmersionBar();
        if (getActivity() != null) {
            StatusBarUtil.setTitleBar(getActivity(), binding.toolbar.topBar);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding names don't match the field names. For example, tongyici_tv is nameText and
        // fanyici_tv is durationText, so use these assignments to find which layout view a field
        // refers to.
        binding = VideoDetailBinding.inflate(inflater, container, false);
        main_scroll = binding.scrollView;
        listview = binding.episodeList;
        zh_tv = binding.shareText;
        sentence_fh_bt = binding.playButton;
        ps_iv = binding.shareIcon;
        clear_bt = binding.actionButton;
        word_ts_bt = binding.collectButton;
        tish_tv = binding.yearText;
        tv1 = binding.directorText;
        tv2 = binding.areaText;
        tv3 = binding.langText;

        sc_iv = binding.toolbar.collectIcon;
        right_ll = binding.toolbar.rightLayout;
        tongyici_ll = binding.synonymLayout;
        tongyici_tv = binding.nameText;
        tongleici_ll = binding.genreLayout;
        tongleici_tv = binding.sourceText;
        tongleici_ll2 = binding.genreLayout2;
        tongleici_tv2 = binding.sourceText2;
        tongleici_ll3 = binding.genreLayout3;
        tongleici_tv3 = binding.sourceText3;
        fanyici_ll = binding.infoLayout;
        fanyici_tv = binding.durationText;
        dapei_ll = binding.titleLayout;
        dapei_tv = binding.subtitleText;
        bianxi_ll = binding.headerLayout;
        bianxi_tv = binding.titleText;
        forms_ll = binding.tagLayout;
        forms_tv = binding.tagText;
        pinxie_ll = binding.relatedLayout;
        pinxie_tv = binding.ratingText;
        zhuji_ll = binding.bottomLayout;
        zhuji_tv = binding.remarkText;


        iv_ll = binding.episodeLayout;
        video_ll = binding.videoLayout;
        iv = binding.posterImage;
        stiv1 = binding.favoriteIcon;
        stiv2 = binding.starIcon;
        stiv3 = binding.castIcon;

        left_ll = binding.toolbar.leftLayout;


        videoView = binding.videoView;


        audio_iv_1 = binding.coverImage;
        audio_iv_2 = binding.thumbnailImage;


        sentence_sv = binding.detailScrollView;
        iflowlayout = binding.actorFlowLayout;
        flowlayout = binding.tagFlowLayout;

        title_tv = binding.toolbar.titleText;
        return binding.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // video and picture take a quarter of the screen height
        videoView.post(new Runnable() {
            @Override
            public void run() {
                float density = getResources().getDisplayMetrics().density;
                int height = MyApplication.getInstance().screenHeight / 4;
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                layoutParams.height = height;
                videoView.setLayoutParams(layoutParams);
            }
        });
        // Same sizing as the video, so the photo and the video area take equal height.
        iv.post(new Runnable() {
            @Override
            public void run() {
                float density = getResources().getDisplayMetrics().density;
                int height = MyApplication.getInstance().screenHeight / 4;
                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                layoutParams.height = height;
                iv.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // binding is nulled before the players are released, so any callback that checks it stops
        // touching views. Releasing and nulling each player makes the next play0, play1 or
        // playSentence create a fresh one.
        super.onDestroyView();
        binding = null;
        if (mediaPlayer3 != null) {
            mediaPlayer3.release();
            mediaPlayer3 = null;
        }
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
     * Back closes the exercise panel and restores the main scroll if the panel is showing;
     * otherwise it finishes the host activity. The left toolbar button does the same.
     */
    public void BackKeydown() {
        if (sentence_sv.getVisibility() == View.VISIBLE) {
            main_scroll.setVisibility(View.VISIBLE);
            sentence_sv.setVisibility(View.GONE);
            return;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void initData() {
        // Images load at 120 dp square with 5 dp corners, fit to centre, and show the same
        // placeholder while loading and on failure.
        imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120)).setRadius(DensityUtil.dip2px(5)).setImageScaleType(ImageView.ScaleType.FIT_CENTER).setLoadingDrawableId(R.drawable.image_placeholder).setFailureDrawableId(R.drawable.image_placeholder).build();
        // Starts empty, so the size check at the end of this method works when the word has no
        // example.
        wordSentenceList = new ArrayList<>();
        tv1.setText(nowword.getEn());
        // Phonetic and meaning are set only when non-empty; otherwise the views keep their layout
        // text.
        if (nowword.getPhonetic() != null && !nowword.getPhonetic().equals("")) {
            tv2.setText(nowword.getPhonetic());
        }
        if (nowword.getZh() != null && !nowword.getZh().equals("")) {
            tv3.setText(nowword.getZh());
        }
        // Photo only when the word has neither animation nor video. If either is present, the
        // image area is hidden and the video area is shown. A path is set only from the video
        // name, so an animation alone shows the video area with no source.
        if (TextUtils.isEmpty(nowword.getAnimate()) && TextUtils.isEmpty(nowword.getVideo())) {
            video_ll.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(nowword.getPhoto())) {
                // use the downloaded file if present, otherwise the proxied url
                String iconPath = MyApplication.downloadPath + myuser.userid + "_" + nowword.getPhoto();
                File localPath = new File(iconPath);
                if (!localPath.exists()) {
                    // The remote photo URL gets "&filename=" plus the photo name appended, and the
                    // application proxy turns it into the URL actually loaded.
                    String iconProxyUrl = MyApplication.getProxy().getProxyUrl(nowword.photourl + "&filename=" + nowword.getPhoto());
                    iconPath = iconProxyUrl;
                }
                x.image().bind(iv, iconPath, imageOptions, null);
            }

        } else {
            iv_ll.setVisibility(View.GONE);
            video_ll.setVisibility(View.VISIBLE);
            // Playback controls are anchored to the video view; the prepared and completion
            // listeners below show them.
            controller = new MediaController(getActivity());
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            if (!nowword.getVideo().equals("")) {
                String iconPath = MyApplication.downloadPath + myuser.userid + "_" + nowword.getVideo();
                File localPath1 = new File(iconPath);
                if (!localPath1.exists()) {
                    String iconProxyUrl = MyApplication.getProxy().getProxyUrl(nowword.videourl + "&filename=" + nowword.getVideo());
                    iconPath = iconProxyUrl;
                }
                videoView.setVideoPath(iconPath);
            }
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                // start followed at once by pause leaves the video prepared and focused but not
                // playing. Only the first page (pos 0) shows the controls here; later pages show
                // them in setUserVisibleHint.
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                    videoView.requestFocus();
                    videoView.pause();      // 让视频先暂停
                    if (pos != null && pos == 0) {
                        controller.show();
                    }

                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion may arrive after the view is destroyed; the binding check skips
                    // showing controls then.
                    if (binding == null) {
                        return;
                    }
                    controller.show();
                }
            });
        }
        // Autoplay for the first page. audio_0 is preferred, and audio_1 plays only when audio_0
        // is missing. For example, audio_0 "" and audio_1 "b.mp3" hides the first icon, plays the
        // second clip and leaves the second icon visible.
        if (pos == 0 && wordArrayList != null) {
            if (nowword.getAudio_0() != null && !nowword.getAudio_0().equals("")) {
                play0();
            } else {
                audio_iv_1.setVisibility(View.GONE);
                if (nowword.getAudio_1() != null && !nowword.getAudio_1().equals("")) {
                    play1();
                } else {
                    audio_iv_2.setVisibility(View.GONE);
                }
            }
            // The second icon is hidden whenever audio_1 is missing, even if audio_0 played.
            if (nowword.getAudio_1() == null || nowword.getAudio_1().equals("")) {
                audio_iv_2.setVisibility(View.GONE);
            }
        }
        String sibsentence = nowword.getExample();

        if (sibsentence != null && !sibsentence.equals("")) {
            if (nowword.getExample_audio() != null && !nowword.getExample_audio().equals("")) {
                // Sentences are separated by CRLF, each in the form "english##translation". Audio
                // names are split on spaces if any space occurs, else on CRLF, and URLs on CRLF.
                // For example, "A##a\r\nB##b" with audio "a.mp3 b.mp3" gives two sentences with
                // one clip each.
                String[] sentencearr = sibsentence.split("\r\n");
                String[] sentenceaudioarr;
                if (nowword.getExample_audio().contains(" ")) {
                    sentenceaudioarr = nowword.getExample_audio().split(" ");
                } else {
                    sentenceaudioarr = nowword.getExample_audio().split("\r\n");
                }
                // A null URL list becomes "", which splits to a single empty entry, so only index
                // 0 passes the URL-count check below.
                if (nowword.example_audiourl == null) {
                    nowword.example_audiourl = "";
                }
                String[] sentenceaudiourlarr = nowword.example_audiourl.split("\r\n");
                // The list is built only when sentence and audio counts match; otherwise no
                // sentence is shown at all.
                if (sentencearr.length == sentenceaudioarr.length && sentencearr.length > 0) {
                    String path;
                    wordSentenceList = new ArrayList<>();
                    for (int i = 0; i < sentencearr.length; i++) {
                        // Lines of three characters or fewer are skipped, so list positions can
                        // differ from line numbers in the example text.
                        if (sentencearr[i].length() > 3) {

                            WordSentence ws = new WordSentence();
                            String sentence = sentencearr[i];
                            String[] sentencesplit = sentence.split("##");
                            if (sentencesplit.length > 0) {
                                if (sentencesplit[0] != null && !sentencesplit[0].equals("")) {
                                    ws.setEn(sentencesplit[0]);
                                }
                            }
                            if (sentencesplit.length > 1) {
                                if (sentencesplit[1] != null && !sentencesplit[1].equals("")) {
                                    ws.setZh(sentencesplit[1]);
                                }
                            }
                            // A sentence gets an audio path only if its audio name is non-empty
                            // and a URL exists at the same index; a downloaded file wins over the
                            // proxied URL.
                            if (i < sentenceaudioarr.length && !TextUtils.isEmpty(sentenceaudioarr[i])) {
                                if (i < sentenceaudiourlarr.length) {
                                    path = MyApplication.downloadPath + myuser.userid + "_" + sentenceaudioarr[i];
                                    File localFile = new File(path);
                                    if (!localFile.exists()) {
                                        String iconProxyUrl = MyApplication.getProxy().getProxyUrl(sentenceaudiourlarr[i] + "&filename=" + sentenceaudioarr[i]);
                                        path = iconProxyUrl;
                                    }
                                    ws.setUrl(path);
                                }
                            }

                            wordSentenceList.add(ws);
                        }
                    }
                }
            }

        }
        // The current book is read from the stored account JSON on every call. Book type 1 skips
        // the synonym, group, difference, collocation, antonym, spelling and forms panels; notes
        // show for every type.
        Book wordBook=(Book) JsonUtil.fromJson(AccountUtil.getCurrentBook(MyApplication.getInstance()),Book.class);
        if (wordBook.booktype!=1) {

            // The synonym row shows when there is synonym text or a similarid above 0. With a
            // similarid, underlined link text is appended, and tapping the row fetches that
            // analysis.
            if (!"".equals(nowword.getSynonym()) || nowword.similarid > 0) {
                tongyici_ll.setVisibility(View.VISIBLE);

                if (!"".equals(nowword.getSynonym())) {
                    tongyici_tv.setText(Html.fromHtml(nowword.getSynonym()));
                }

                if (nowword.similarid > 0) {
                    String oby = nowword.getSynonym() + "<u><font color=\"#303F9F\">(查看辨析)</font></u>";
                    tongyici_tv.setText(Html.fromHtml(oby));
                }
            }

            // All three group rows start hidden, then the first three "##" parts of wordgroup show
            // in order. Row n's click sets m_groupitemindex to n, so the reply can pick the same
            // part.
            tongleici_ll.setVisibility(View.GONE);
            tongleici_ll2.setVisibility(View.GONE);
            tongleici_ll3.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(nowword.wordgroup) && nowword.wordgroupid > 0) {
                String[] split = nowword.wordgroup.split("##");
                if (split.length > 0) {
                    tongleici_ll.setVisibility(View.VISIBLE);
                    String one = split[0] + "<u><font color=\"#303F9F\">(点击查看)</font></u>";
                    tongleici_tv.setText(Html.fromHtml(one));
                }
                if (split.length > 1) {
                    tongleici_ll2.setVisibility(View.VISIBLE);
                    String one = split[1] + "<u><font color=\"#303F9F\">(点击查看)</font></u>";
                    tongleici_tv2.setText(Html.fromHtml(one));
                }
                if (split.length > 2) {
                    tongleici_ll3.setVisibility(View.VISIBLE);
                    String one = split[2] + "<u><font color=\"#303F9F\">(点击查看)</font></u>";
                    tongleici_tv3.setText(Html.fromHtml(one));
                }
            }
            if (!TextUtils.isEmpty(nowword.getDifference())) {
                bianxi_tv.setText(Html.fromHtml(nowword.getDifference()));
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
        }
        if (!TextUtils.isEmpty(nowword.notes)) {
            zhuji_tv.setText(HtmlUtils.fromHtml(nowword.notes));
            zhuji_ll.setVisibility(View.VISIBLE);
        }
        if (wordBook.booktype!=1) {
            if (!TextUtils.isEmpty(nowword.getSpelling())) {
                pinxie_tv.setText(HtmlUtils.fromHtml(nowword.getSpelling()));
                pinxie_ll.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(nowword.forms)) {
                forms_tv.setText(nowword.forms);
                forms_ll.setVisibility(View.VISIBLE);
            }
        }
        // The adapter is set only when there are sentences; otherwise the list is hidden.
        if (wordSentenceList.size() > 0) {
            listview.setAdapter(new ListViewAdapter(getContext(), wordSentenceList));
            listview.setVisibility(View.VISIBLE);
        } else {
            listview.setVisibility(View.GONE);
        }

    }

    @Override
    public void setListener() {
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
        // Leaves the exercise panel and returns to the main word page.
        sentence_fh_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_scroll.setVisibility(View.VISIBLE);
                sentence_sv.setVisibility(View.GONE);
            }
        });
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
        //近义词辨析
        tongyici_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply arrives on similarHandler as HTTP_FUNC_SIMILAR and opens the analysis
                // dialog.
                if (nowword.similarid > 0) {
                    AsyncHttpPost.getInstance(similarHandler).getsimilar(nowword.similarid);
                }
            }
        });
        tongleici_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowword.wordgroupid > 0) {
                    // The index is set before the request, so the handler picks the matching "##"
                    // part of the group reply.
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
        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties every blank back to two spaces and marks it free. It reads options and
                // ifWriteList, so doSentence must have run first.
                for (int i = 0; i < options.length; i++) {
                    ifWriteList.set(i, false);
                    TextView textView = (TextView) iflowlayout.getChildAt(i);
                    textView.setText("  ");
                    textView.setTextColor(getResources().getColor(R.color.blank_text));

                }
            }
        });
        word_ts_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the tag-free sentence for three seconds. The delayed hide skips its work
                // if the view was destroyed in the meantime.
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(tishi);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (binding == null) {
                            return;
                        }
                        tish_tv.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
    }

    /**
     * Plays a sentence clip and marks view as playing. The first call creates mediaPlayer3; later
     * calls reset it and load the new URL. The listeners are set again on each call so they update
     * the view passed this time.
     */
    public void playSentence(ImageView view, String url) {
        if (!imageViews.contains(view)) {
            imageViews.add(view);
        }
        for (ImageView o : imageViews) {
            o.setImageResource(R.drawable.sentence_audio_idle);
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
                        view.setImageResource(R.drawable.sentence_audio_playing);
                    }
                });
                mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (binding == null) {
                            return;
                        }
                        view.setImageResource(R.drawable.sentence_audio_idle);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // reset returns the player to its idle state, so setDataSource is accepted for a new
            // URL. On IOException the method returns with the player left reset.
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
                    view.setImageResource(R.drawable.sentence_audio_playing);
                }
            });
            mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding == null) {
                        return;
                    }
                    view.setImageResource(R.drawable.sentence_audio_idle);
                }
            });
        }


    }

    /**
     * Per instance, unlike the two static word players, and released in onDestroyView.
     */
    private MediaPlayer mediaPlayer3;

    /**
     * Plays the first word clip. It builds the player on first use and resets it on later calls,
     * each time choosing the downloaded file before the proxied audio0url. The icon switches to
     * playing on prepare and back to idle on completion.
     */
    public void play0() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                String iconPath = MyApplication.downloadPath + myuser.userid + "_" + nowword.getAudio_0();
                File localPath = new File(iconPath);
                if (!localPath.exists()) {
                    String iconProxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio0url + "&filename=" + nowword.getAudio_0());
                    iconPath = iconProxyUrl;
                }
                mediaPlayer.setDataSource(iconPath);

                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audio_iv_1.setImageResource(R.drawable.audio0_playing);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (binding == null) {
                            return;
                        }
                        audio_iv_1.setImageResource(R.drawable.audio0_idle);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer.reset();
            try {
                String iconPath = MyApplication.downloadPath + myuser.userid + "_" + nowword.getAudio_0();
                File localPath = new File(iconPath);
                if (!localPath.exists()) {
                    String iconProxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio0url + "&filename=" + nowword.getAudio_0());
                    iconPath = iconProxyUrl;
                }
                mediaPlayer.setDataSource(iconPath);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    audio_iv_1.setImageResource(R.drawable.audio0_playing);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding == null) {
                        return;
                    }
                    audio_iv_1.setImageResource(R.drawable.audio0_idle);
                }
            });
        }
    }

    /**
     * Same as play0 but for audio_1 and audio1url, on mediaPlayer2 and the second icon.
     */
    public void play1() {
        if (mediaPlayer2 == null) {
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                String iconPath = MyApplication.downloadPath + myuser.userid + "_" + nowword.getAudio_1();
                File localPath = new File(iconPath);
                if (!localPath.exists()) {
                    String iconProxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio1url + "&filename=" + nowword.getAudio_1());
                    iconPath = iconProxyUrl;
                }
                mediaPlayer2.setDataSource(iconPath);

                mediaPlayer2.prepareAsync();
                mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audio_iv_2.setImageResource(R.drawable.audio1_playing);
                    }
                });
                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (binding == null) {
                            return;
                        }
                        audio_iv_2.setImageResource(R.drawable.audio1_idle);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer2.reset();
            try {
                String iconPath = MyApplication.downloadPath + myuser.userid + "_" + nowword.getAudio_1();
                File localPath = new File(iconPath);
                if (!localPath.exists()) {
                    String iconProxyUrl = MyApplication.getProxy().getProxyUrl(nowword.audio1url + "&filename=" + nowword.getAudio_1());
                    iconPath = iconProxyUrl;
                }
                mediaPlayer2.setDataSource(iconPath);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            mediaPlayer2.prepareAsync();
            // In the reuse branch the playing icon is set before preparation finishes, not only in
            // onPrepared.
            audio_iv_2.setImageResource(R.drawable.audio1_playing);
            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    audio_iv_2.setImageResource(R.drawable.audio1_playing);
                }
            });
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding == null) {
                        return;
                    }
                    audio_iv_2.setImageResource(R.drawable.audio1_idle);
                }
            });
        }
    }

    /**
     * Lights stars cumulatively: 1 lights the first, 2 the first two, 3 all three. Any other
     * value, 0 included, changes no icon, so this never turns a star off.
     */
    public void refreshStar() {
        int itask1 = nowword.getItask1();
        if (itask1 == 1) {
            stiv1.setImageResource(R.drawable.star_on);
        } else if (itask1 == 2) {
            stiv1.setImageResource(R.drawable.star_on);
            stiv2.setImageResource(R.drawable.star_on);
        } else if (itask1 == 3) {
            stiv1.setImageResource(R.drawable.star_on);
            stiv2.setImageResource(R.drawable.star_on);
            stiv3.setImageResource(R.drawable.star_on);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ToastUtil.showLong("" + title_tv.getText());
        }
    }

    /**
     * Lists the example sentences; each row can play its audio or open the ordering exercise.
     */
    public class ListViewAdapter extends BaseListAdapter {

        public ListViewAdapter(Context mContext, ArrayList<WordSentence> sentenceDatas) {
            super(mContext, sentenceDatas);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // View holder: a new row stores its four views in the tag, and a recycled row reads
            // them back instead of calling findViewById again.
            TextViewTag o;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_word_sentence, parent, false);
                TextView v = view.findViewById(R.id.sentence_en_tv);
                TextView v2 = view.findViewById(R.id.sentence_zh_tv);
                ImageView img = view.findViewById(R.id.sentence_audio_iv);
                ImageView img2 = view.findViewById(R.id.sentence_practice_iv);
                o = new TextViewTag(img, img2, v, v2);
                view.setTag(o);
            } else {
                o = (TextViewTag) view.getTag();
            }

            WordSentence wordSentence = (WordSentence) datas.get(position);
            // The English text is always parsed as HTML (it may carry u tags); the translation is
            // parsed only when it contains a "<".
            o.textView.setText(HtmlUtils.fromHtml(wordSentence.getEn()));
            if (!TextUtils.isEmpty(wordSentence.getZh())) {
                if (wordSentence.getZh().contains("<")) {
                    o.textView2.setText(HtmlUtils.fromHtml(wordSentence.getZh()));
                } else {
                    o.textView2.setText(wordSentence.getZh());
                }
            }
            // The audio icon shows only for sentences with a resolved path.
            if (!TextUtils.isEmpty(wordSentence.getUrl())) {
                o.image.setVisibility(View.VISIBLE);
            } else {
                o.image.setVisibility(View.GONE);
            }
            // Tapping the sentence text plays its audio too, but only when a path exists. The icon
            // handler skips that check because the icon is hidden without a path.
            o.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    //播放 音频
                    String url = wordSentence.getUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    playSentence(o.image, url);
                }
            });
            o.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    //播放 音频
                    String url = wordSentence.getUrl();
                    playSentence(o.image, url);
                }
            });
            // Opens the exercise for this sentence with its list position, which decides the stars
            // it can award.
            o.image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出做题，调用词趣
                    doSentence(wordSentence, position);
                }
            });
            return view;
        }
    }

    /**
     * Builds the ordering exercise: one blank per word and one button per distinct word, then
     * swaps the main page for the exercise panel. For example, "I <u>like</u> it" gives keys [I,
     * like, it], a shuffled options array and sorted buttons [I, it, like].
     */
    public void doSentence(WordSentence wordSentence, int sentencePos) {
        String en = wordSentence.getEn();
        String tishi2 = en.replaceAll("<u>", "");

        tishi2 = tishi2.replaceAll("</u>", "");
        tishi2 = tishi2.replace("<i>", "");
        tishi2 = tishi2.replace("</i>", "");
        tishi = tishi2;
        iflowlayout.removeAllViews();
        flowlayout.removeAllViews();
        zh_tv.setText(wordSentence.getZh());
        keys = tishi2.split(" ");

        // The clone keeps keys in sentence order, because Arrays.asList is backed by its array and
        // the shuffle reorders that array.
        List<String> list = Arrays.asList(keys.clone());
        Collections.shuffle(list);
        options = list.toArray(new String[0]);
        ifWriteList = new ArrayList<>();
        List<String> optionList = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            ifWriteList.add(i, false);
            TextView xxText = new TextView(getActivity());
            xxText.setTextColor(getResources().getColor(R.color.blank_text));
            xxText.setHeight(DensityUtil2.dip2px(getContext(), 40));
            xxText.setTextSize(10);
            xxText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            ViewGroup.MarginLayoutParams layoutParams12 =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams12.setMargins(5, 0, 5, 0);
            xxText.setLayoutParams(layoutParams12);
            xxText.setBackgroundResource(R.drawable.blank_underline_bg);
            xxText.setPadding(0, 0, 0, 5);
            xxText.setMinHeight(DensityUtil2.dip2px(getContext(), 38));
            // The tag holds the blank's index, so tapping it frees the matching ifWriteList slot.
            xxText.setTag(i);
            xxText.setText("  ");
            xxText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blanks hold two spaces, so this test passes on every tap; the blank is
                    // emptied and its slot freed, and the next option goes there if it is the
                    // lowest free slot.
                    if (xxText.getText().length() > 0) {
                        xxText.setText("  ");
                        xxText.setTextColor(getResources().getColor(R.color.blank_text));
                        int x = (int) xxText.getTag();
                        ifWriteList.set(x, false);
                    }
                }
            });
            iflowlayout.addView(xxText);
            // A repeated word gets only one button, which can be tapped once for each of its
            // blanks.
            if (!optionList.contains(options[i])) {
                optionList.add(options[i]);
            }
        }
        String[] options2 = optionList.toArray(new String[0]);
        // Natural String order, so uppercase words sort before lowercase ones.
        Arrays.sort(options2);

        for (int i = 0; i < options2.length; i++) {
            final TextView btText = new TextView(getContext());
            btText.setTag(i);
            btText.setTextColor(Color.parseColor("#ffffff"));
            btText.setHeight(DensityUtil2.dip2px(getContext(), 38));
            btText.setTextSize(8);
            btText.setText(options2[i]);
            ViewGroup.MarginLayoutParams layoutParams1 =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(DensityUtil2.dip2px(getContext(), 4),
                    DensityUtil2.dip2px(getContext(), 4), DensityUtil2.dip2px(getContext(), 4),
                    DensityUtil2.dip2px(getContext(), 4));
            btText.setLayoutParams(layoutParams1);
            btText.setBackgroundResource(R.mipmap.option_bg);
            btText.setGravity(Gravity.CENTER);
            btText.setMinWidth(DensityUtil2.dip2px(getContext(), 50));
            btText.setMinHeight(DensityUtil2.dip2px(getContext(), 38));
            btText.setPadding(DensityUtil2.dip2px(getContext(), 4), 0,
                    DensityUtil2.dip2px(getContext(), 4), 0);
            // Each option tap fills the lowest-index empty blank; grading waits until no blank is
            // empty.
            btText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    boolean filled = false;
                    for (int i = 0; i < ifWriteList.size(); i++) {
                        if (!ifWriteList.get(i)) {
                            TextView textView = (TextView) iflowlayout.getChildAt(i);
                            textView.setText(btText.getText());
                            ifWriteList.set(i, true);
                            filled = true;
                            break;
                        }
                    }
                    // every blank was already filled
                    if (!filled) {
                        return;
                    }
                    int n = 0;
                    for (int i = 0; i < ifWriteList.size(); i++) {
                        if (!ifWriteList.get(i)) {
                            n++;
                        }

                    }
                    if (n > 0) {
                        return;
                    }

                    // Each blank is compared with keys at the same index: matches turn
                    // green-coloured, others wrong-coloured, and a single mismatch makes the
                    // answer wrong.
                    int right = 1;
                    for (int i = 0; i < options.length; i++) {
                        TextView textView = (TextView) iflowlayout.getChildAt(i);
                        if (textView.getText().equals(keys[i])) {
                            textView.setTextColor(getResources().getColor(R.color.answer_right));
                        } else {
                            textView.setTextColor(getResources().getColor(R.color.answer_wrong));
                            right = 0;
                        }
                    }
                    //回答正确
                    if (right != 1) {
                        playErrorAudio();
                    } else {
                        playRightAudio();
                        // The first sentence is worth one star (0→1, 2→3), or all three if it is
                        // the only sentence. The second is worth two (0→2, 1→3). Positions 2 and
                        // above award nothing. task1 mirrors itask1 as a string.
                        if (sentencePos ==0) {
                            //第一句
                            if (wordSentenceList.size()==1) {
                                nowword.setItask1(3);
                                nowword.setTask1("" + nowword.getItask1());
                                ToastUtil.showToast("恭喜您在此环节获得三颗星");
                            }else  if (nowword.getItask1()==0||nowword.getItask1()==2) {
                                nowword.setItask1(nowword.getItask1()+1);
                                nowword.setTask1("" + nowword.getItask1());
                                ToastUtil.showToast("恭喜您在此环节又获得一颗星！");
                            }
                        }else  if (sentencePos ==1){
                            //第二句
                            if (nowword.getItask1()==0||nowword.getItask1()==1) {
                                nowword.setItask1(nowword.getItask1()+2);
                                nowword.setTask1("" + nowword.getItask1());
                                ToastUtil.showToast("恭喜您在此环节又获得两颗星！");
                            }
                        }
                        refreshStar();
                    }
                }
            });
            flowlayout.addView(btText);
        }
        //点击音频
        ps_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(wordSentence.getUrl()))
                    playSentence(ps_iv, wordSentence.getUrl());
            }
        });
        main_scroll.setVisibility(View.GONE);
        sentence_sv.setVisibility(View.VISIBLE);
    }

    /**
     * Row holder for the sentence list: English text, translation, audio icon and practice icon.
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
     * Runs on the main looper, so dialogs open on the UI thread. msg.obj is a JSONArray: for an
     * analysis it holds [title, body]; for a group, element 0 holds "##"-separated parts, each
     * "title|text". For example, "a|x##b|y" with index 1 gives title "b" and text "y".
     */
    Handler similarHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == AsyncHttpPost.HTTP_FUNC_SIMILAR) {
                    // similar-word analysis
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if (jsonArray != null) {

                        String title = jsonArray.optString(0, "");
                        String msgs = jsonArray.optString(1, "");
                        SimilarWordDialog wordDialog = new SimilarWordDialog(getActivity(), msgs, "近义词辨析:" + title, 13, null);
                        wordDialog.show();
                    }
                } else if (msg.what == AsyncHttpPost.HTTP_FUNC_WORDGROUP) {
                    // word group, entries separated by "##", title and text by "|"
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if (jsonArray != null) {
                        String title = jsonArray.optString(0, "");
                        String[] split = title.split("##");
                        String msgs = split[m_groupitemindex];
                        int i = msgs.indexOf("|");
                        String title2 = msgs.substring(0, i);
                        msgs = msgs.substring(i + 1);
                        SimilarWordDialog wordDialog = new SimilarWordDialog(getActivity(), msgs, title2, 13, null);
                        wordDialog.show();
                    }
                }
            }
        }
    };

    /**
     * Which of the three group rows was tapped (0 to 2); it picks the matching "##" part of the
     * group reply.
     */
    private int m_groupitemindex;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && pos > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delay can outlast the view or run before load; both checks skip the work
                    // then.
                    if (binding == null) {
                        return;
                    }
                    if (wordArrayList == null) {
                        return;
                    }
                    //播放音频

                    if (nowword.getAudio_0() != null && !nowword.getAudio_0().equals("")) {
                        play0();
                    } else {
                        audio_iv_1.setVisibility(View.GONE);
                        if (nowword.getAudio_1() != null && !nowword.getAudio_1().equals("")) {
                            play1();
                        } else {
                            audio_iv_2.setVisibility(View.GONE);
                        }
                    }
                    if (nowword.getAudio_1() == null || nowword.getAudio_1().equals("")) {
                        audio_iv_2.setVisibility(View.GONE);
                    }
                    // The controls are shown again on every return to a page that has a video or
                    // animation. Either getter may be null here.
                    if ((!TextUtils.isEmpty(nowword.getVideo()) || !TextUtils.isEmpty(nowword.getAnimate()))) {
                        if (controller != null) {
                            controller.show();
                        }
                    }


                }
            }, 500);
        } else if (!isVisibleToUser) {
            //隐藏
            if (controller != null) {
                controller.hide();
            }
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }


            // A null task1 becomes "0", so task1 holds a string value after the page has been
            // hidden once.
            if (nowword.getTask1() == null) {
                nowword.setTask1("0");
            }
        }
    }

}
