/*
 * Shows a unit's text as an expandable list of sections and sentences, plays each sentence's span
 * of a shared audio file, and lets the user record a sentence and get a score for it. onCreate
 * requests the sentence rows for the unit, and dataHandler groups the reply into sections of
 * lessons, installs SectionAdapter and selects the first section. Row clicks, the play button, the
 * completion listener in playSentence and the repeating ProgressTicker all move the shared
 * currentSectionIndex, currentSentenceIndex and currentSentences, then call playSentence, which
 * uses currentAudioName to choose between seeking and reloading. RecordButtonClickListener reaches
 * this state through the static accessors at the end, stt uploads a recording, and scoreHandler
 * shows icons for the score band.
 */
package com.nordetor.dmgzyy.functions.kewen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gallerio.DrawerBinding;

import app.resources3.AppResourceIds;
import app.resources3.DrawableIds;
import res.ImageIds;
import app.resources3.LayoutRes;
import app.text.HtmlUtils;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.word.AudioTimeLabelUpdater;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.util.AudioRecorder;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import statusbar.StatusBarUtil;

/**
 * 课文朗读
 */
public class KewenList4Activity extends BaseActivity {
    public DrawerBinding binding;
    public ExpandableListView sectionList;
    public TextView titleView;
    /**
     * The handlers below rewrite the labels of playButton, translateButton and modeButton whenever
     * they change isAudioPlaying, readingMode or continuousPlay, so each label reflects its flag.
     */
    public Button playButton, translateButton, catalogButton, backButton, modeButton;
    /**
     * closeIcon, thumbIcon, photoIcon, badgeIcon, arrowIcon and noticeIcon are hidden when
     * catalogButton opens the recording panel, and scoreHandler shows a subset of them by score
     * band; the recording helpers reach them through differently named accessors at the end of the
     * class.
     */
    public ImageView recordIcon, playIcon, closeIcon, thumbIcon, photoIcon, badgeIcon, arrowIcon, noticeIcon;
    public TextView statusLabel, hintView, timeView;
    /**
     * contentLayout is the recording panel and panelLayout holds the sentence list; catalogButton
     * and backButton swap their visibility, and the playback code stops after each sentence while
     * contentLayout is shown.
     */
    public LinearLayout contentLayout, panelLayout, bottomBar, closeLayout;
    public MediaPlayer recordPlayer;                                        //录音播放器
    /**
     * Holds the file path loaded into recordPlayer, so the playIcon handler can tell whether to
     * resume the current player or load the current sentence's recording afresh.
     */
    private String recordPlayerPath;

    /**
     * Holds Unit.Chapter items built by dataHandler; it is null until the first non-null reply
     * arrives, which is why the button handlers check it for null or empty before acting.
     */
    public ArrayList sections;
    /**
     * Set and read by the recording helpers through the accessors; resetRecording stops it and
     * clears it to null.
     */
    public AudioTimeLabelUpdater speechScorer = null;
    public AudioRecorder recorder = null;
    public int recordState;
    /**
     * The lessons of the chapter at currentSectionIndex; each place that changes the section index
     * reassigns this list, because currentSentenceIndex indexes into it.
     */
    public List currentSentences;
    /**
     * The single player for the unit's text audio, created once in onCreate; playSentence reuses
     * it and calls reset only when the sentence needs a different audio file.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Main-thread handler that runs ProgressTicker; the ticker re-posts itself on it after each
     * run.
     */
    public Handler uiHandler;
    /**
     * At most one ticker is created, lazily, by playSentence; onDestroy removes it from uiHandler
     * and sets it back to null.
     */
    public ProgressTicker ticker;
    public int currentSentenceIndex = -1;    //朗读的语句
    public int currentSectionIndex = -1;    //朗读段落
    public SectionAdapter sectionAdapter;    //列表适配器
    /**
     * An empty value means no file is loaded, so the next playSentence call always resets the
     * player and sets a new data source.
     */
    public String currentAudioName = "";    //播放的音频
    public String bookId, unitId, unitName;
    /**
     * When true, getChildView shows each sentence's translation line; translateButton flips it.
     */
    public boolean readingMode = true;
    /**
     * When true, the adapter shows each sentence's detail text and exercises, the completion
     * listener stops at the end of the file, and ProgressTicker pauses at the end of every
     * sentence instead of moving on.
     */
    public boolean continuousPlay = false;
    /**
     * Used as the millisecond argument to Thread.sleep before the completion listener moves on to
     * the next sentence.
     */
    public final long pauseDelay = 1000;    //暂停时间
    /**
     * Set to false by a user pause; the auto-advance code checks it again after its wait, so a
     * pause during the wait cancels the advance.
     */
    public boolean isAudioPlaying = false;    //播放标识
    /**
     * Any account flag other than "0" counts as VIP; only VIP users are moved on to the next
     * section, or back to the first, when a section ends.
     */
    public boolean isVip = true;

    /**
     * Keyed by flat list position, not by group and child; getChildView fills it on every bind and
     * getChildViewHolder reads from it to recolour rows without a full refresh.
     */
    public SparseArray<SectionAdapter.ChildViewHolder> childViewMap = new SparseArray<>(); //储存每个子项的视图引用

    @Override
    public void initImmersionBar() {
        // Uses binding, so injectView must already have inflated the layout when this runs.
        super.initImmersionBar();
        StatusBarUtil.setTitleBar(this, binding.includedHeader.rootToolbar);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void injectView() {
        super.injectView();
        // Each view field used later is assigned from the binding here; onCreate dereferences
        // titleView and hintView after super.onCreate, so they must be set by then.
        binding = DrawerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        sectionList = binding.expandableList;
        titleView = binding.includedHeader.subtitleView;
        playButton = binding.firstButton;
        translateButton = binding.secondButton;
        catalogButton = binding.thirdButton;
        backButton = binding.fourthButton;
        modeButton = binding.fifthButton;
        timeView = binding.titleText;
        recordIcon = binding.logoImage;
        playIcon = binding.menuImage;
        statusLabel = binding.subtitleText;
        hintView = binding.captionText;
        contentLayout = binding.contentLayout;
        panelLayout = binding.headerLayout;
        bottomBar = binding.actionLayout;
        closeIcon = binding.iconImage;
        thumbIcon = binding.thumbImage;
        photoIcon = binding.photoImage;
        badgeIcon = binding.badgeImage;
        arrowIcon = binding.arrowImage;
        noticeIcon = binding.closeImage;
        closeLayout = binding.includedHeader.headerLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isActivityValid is false, nothing below runs, so mediaPlayer and uiHandler stay
        // null and no request is sent.
        if (!isActivityValid()) return;
        titleView.setText("课文朗读");
        Intent intent = getIntent();
        bookId = intent.getStringExtra("book_id");
        unitId = intent.getStringExtra("unit_id");
        unitName = intent.getStringExtra("unit_name");
        // getVipFlag must return a non-null string, because equals is called on it.
        isVip = !AccountUtil.getVipFlag(this).equals("0");
        if (!TextUtils.isEmpty(unitName)) {
            titleView.setText(unitName);
        }

        // The reply arrives on dataHandler on the main looper; sections stays null until then.
        AsyncHttpPost.getInstance(dataHandler).sentancelist(unitId);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // ProgressTicker is posted on this handler, so its reads of the player and its changes to
        // views happen on the main thread.
        uiHandler = new Handler(Looper.getMainLooper());
        hintView.setText("请选择需要跟读的句子。");
    }

    /**
     * Builds the section list from the server reply: each element of the JSON array is one
     * sentence row whose fields sit at fixed positions 0 to 68, read with typed defaults.
     * Consecutive rows that share a section id become lessons of one Unit.Chapter. Any message
     * code other than HTTP_FUNC_TEXTLIST is treated as a failed load.
     */
    public Handler dataHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int what = msg.what;
                switch (what) {
                    case AsyncHttpPost.HTTP_FUNC_TEXTLIST:
                        JSONArray jsonArray = (JSONArray) msg.obj;
                        // A null array returns early and leaves sections and the adapter as they
                        // were, so the buttons keep asking the user to wait.
                        if (jsonArray == null) {
                            ToastUtil.show("数据整理中....");
                            return;
                        }
                        Unit unit = new Unit();
                        // bookId and unitId from the intent must be decimal integer strings here,
                        // because Integer.parseInt throws on null or on other text.
                        unit.setChapterId(Integer.parseInt(bookId));
                        unit.setSequence(Integer.parseInt(unitId));
                        unit.setTitle(unitName);
                        sections = new ArrayList<Unit.Chapter>();
                        // lastURL and lastDJID hold the previous row's audio name and section id;
                        // level is the section being filled, and previousLesson is the last lesson
                        // added, which can belong to the previous section.
                        String lastURL = "";
                        int lastDJID = -1;
                        Unit.Chapter level = null;
                        Unit.Chapter.Lesson previousLesson = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element must itself be an array, since optJSONArray gives null
                            // otherwise; positions missing from a short row fall back to the
                            // defaults given, so short rows still parse.
                            JSONArray array = jsonArray.optJSONArray(i);
                            int rowid = array.optInt(0, 0);
                            int djid = array.optInt(1, 0);
                            String djname = array.optString(2, "");
                            String kjname = array.optString(3, "");
                            String image = array.optString(4, "");
                            String text = array.optString(5, "");
                            String name = array.optString(6, "");
                            // Positions 7 and 8 end up as lesson.maxScore and lesson.score, which
                            // the playback code reads as the sentence's start and end times in
                            // seconds and multiplies by 1000 to get milliseconds.
                            double maxsocre = array.optDouble(7, 0);
                            double userscore = array.optDouble(8, 0);
                            String pe = array.optString(9, "");
                            String type = array.optString(10, "");
                            String cxname = array.optString(11, "");
                            int activelock = array.optInt(12, 0);
                            String djintroduction = array.optString(13, "");
                            String tw1tip = array.optString(14, "");
                            String tw2tip = array.optString(15, "");
                            String tw3tip = array.optString(16, "");
                            String ps1code = array.optString(17, "");
                            String ps1title = array.optString(18, "");
                            String ps1order = array.optString(19, "");
                            String ps1tw1 = array.optString(20, "");
                            String ps1tw1tip = array.optString(21, "");
                            String ps1tw1desc = array.optString(22, "");
                            String ps1tw1picurl = array.optString(23, "");
                            String ps1tw2 = array.optString(24, "");
                            String ps1tw2tip = array.optString(25, "");
                            String ps1tw2desc = array.optString(26, "");
                            String ps1tw2picurl = array.optString(27, "");
                            String ps1tw3 = array.optString(28, "");
                            String ps1tw3tip = array.optString(29, "");
                            String ps1tw3desc = array.optString(30, "");
                            String ps1tw3picurl = array.optString(31, "");
                            String ps2code = array.optString(32, "");
                            String ps2title = array.optString(33, "");
                            String ps2order = array.optString(34, "");
                            String ps2tw1 = array.optString(35, "");
                            String ps2tw1tip = array.optString(36, "");
                            String ps2tw1desc = array.optString(37, "");
                            String ps2tw1picurl = array.optString(38, "");
                            String ps2tw2 = array.optString(39, "");
                            String ps2tw2tip = array.optString(40, "");
                            String ps2tw2desc = array.optString(41, "");
                            String ps2tw2picurl = array.optString(42, "");
                            String ps2tw3 = array.optString(43, "");
                            String ps2tw3tip = array.optString(44, "");
                            String ps2tw3desc = array.optString(45, "");
                            String ps2tw3picurl = array.optString(46, "");
                            int asesspe = array.optInt(47, 0);
                            String ps3code = array.optString(48, "");
                            String ps3title = array.optString(49, "");
                            String ps3order = array.optString(50, "");
                            String ps3tw1 = array.optString(51, "");
                            int ps3tw1tip = array.optInt(52, 0);
                            int ps3tw1desc = array.optInt(53, 0);
                            String ps3tw1picurl = array.optString(54, "");
                            String ps3tw2 = array.optString(55, "");
                            String ps3tw2tip = array.optString(56, "");
                            String ps3tw2desc = array.optString(57, "");
                            int ps3tw2picurl = array.optInt(58, 0);
                            int ps3tw3 = array.optInt(59, 0);
                            String url = array.optString(60, "");
                            String id = array.optString(61, "");
                            String padlitemtype = array.optString(62, "");
                            String padlinkurl = array.optString(63, "");
                            int padhtmlcontent = array.optInt(64, 0);
                            // Defaults to -1, so only rows that carry a value of 0 or more set the
                            // chapter name and lesson title.
                            int padtype = array.optInt(65, -1);
                            String padvedioduration = array.optString(66, "");
                            String padshareimage = array.optString(67, "");
                            String padbackimage = array.optString(68, "");

                            // True when this row's audio name differs from the previous row's; for
                            // rows with names a, a, b the values are true, false, true, and the
                            // first row compares against "".
                            boolean canListening = !lastURL.equals(kjname);
                            // A new section starts whenever the section id changes from the
                            // previous row, so ids 1, 1, 2, 1 in that order give three sections,
                            // not two.
                            if (lastDJID != djid) {
                                level = new Unit.Chapter();
                                level.setId(String.valueOf(djid));
                                // getGroupView shows the page label and strips the page marker
                                // from the title only when the chapter has a non-null name.
                                if (padtype >= 0) {
                                    level.setName(String.valueOf(padtype));
                                }
                                // With a blank section name, ids 0 and 1 both give the subtitle
                                // "第1节" and id 4 gives "第4节".
                                if (TextUtils.isEmpty(djname.trim())) {
                                    if (djid == 0) {
                                        level.setSubtitle("第1节");
                                    } else {
                                        level.setSubtitle("第" + djid + "节");
                                    }
                                } else {
                                    level.setSubtitle(djname);
                                }
                                level.setLessons(new ArrayList<Unit.Chapter.Lesson>());
                                sections.add(level);
                                lastDJID = djid;
                            }

                            // level is still null only when the leading rows carry a section id of
                            // -1, the starting value of lastDJID; such rows add no lesson.
                            if (level != null) {
                                Unit.Chapter.Lesson lesson = new Unit.Chapter.Lesson();
                                lesson.setId(String.valueOf(rowid));
                                lesson.setUrl(kjname);
                                lesson.cover = image;
                                lesson.maxScore = maxsocre;
                                lesson.score = userscore;
                                // A lesson's enabled flag records whether the next row uses a
                                // different audio file. ProgressTicker reloads audio at the
                                // sentence boundary only when it is set, and otherwise lets the
                                // same file play on into the next sentence. visible records the
                                // same test for the lesson itself.
                                if (previousLesson != null) {
                                    previousLesson.enabled = canListening;
                                }
                                lesson.visible = canListening;
                                lesson.setSubtitle(text);
                                lesson.setVideo(name);
                                lesson.setLocked(activelock > 0);
                                if (padtype >= 0) {
                                    lesson.setTitle(String.valueOf(padtype));
                                }

                                // Shown by getChildView as the sentence's detail text while
                                // continuousPlay is on, parsed as HTML when it contains "<".
                                lesson.setAudio(cxname);
                                // A lesson gets up to three exercises, each added only when its
                                // gating integer is above 0; setQuestions receives the list even
                                // when it is empty.
                                ArrayList<Unit.Chapter.Lesson.Exercise> questionItems = new ArrayList<>();

                                // The first exercise is gated by position 47 and takes that value
                                // as its number, carries bookId and unitId, and fills its other
                                // fields from the row's positional columns.
                                if (asesspe > 0) {
                                    Unit.Chapter.Lesson.Exercise item = new Unit.Chapter.Lesson.Exercise();
                                    item.setNumber(String.valueOf(asesspe));
                                    item.setExplanation(bookId);
                                    item.setContent(unitId);
                                    item.setRemark(djintroduction);
                                    item.setCode(tw3tip);
                                    item.setTip(ps1code);
                                    item.setTitle(ps1order);
                                    item.order = ps1tw1;
                                    item.setChoiceA(ps1tw1desc);

                                    item.setAnalysis(ps1tw1picurl);
                                    item.setHint(ps3code);
                                    // Here "##" is removed outright, while in choiceC it becomes a
                                    // non-breaking space.
                                    item.setSolution(ps1tw2.replace("##", ""));
                                    item.setCorrectAnswer(ps3order);
                                    // This builds HTML for choiceC. "|" becomes a line break,
                                    // backslashes are dropped, runs of two or three breaks
                                    // collapse to one, breaks become <br>, "##" becomes a
                                    // non-breaking space, and underlined text is also coloured.
                                    // Example: "a||b##c" gives "a<br>b&nbsp;c". The collapsing
                                    // must run before the <br> step, or doubled breaks would
                                    // survive.
                                    item.setChoiceC(ps1tw1tip
                                            .replace("|", "\r\n")
                                            .replace("\\", "")
                                            .replace("\r\n\r\n\r\n", "\r\n")
                                            .replace("\r\n\r\n", "\r\n")
                                            .replace("\r\n", "<br>")
                                            .replace("##", "&nbsp;")
                                            .replace("<u>", "<u><font color=\"#F96037\">")
                                            .replace("</u>", "</font></u>")
                                    );
                                    // SentenceAdapter shows the star mark only when this text
                                    // equals "1", that is, when position 52 holds 1.
                                    item.setQuestion(String.valueOf(ps3tw1tip));
                                    // Shown as plain text in the exercise's audio row by
                                    // SentenceAdapter.
                                    item.stem = padvedioduration;
                                    questionItems.add(item);
                                }

                                // The second exercise is gated by position 53 and built the same
                                // way from a different set of columns.
                                if (ps3tw1desc > 0) {
                                    Unit.Chapter.Lesson.Exercise item = new Unit.Chapter.Lesson.Exercise();
                                    item.setNumber(String.valueOf(ps3tw1desc));
                                    item.setExplanation(bookId);
                                    item.setContent(unitId);
                                    item.setRemark(tw1tip);
                                    item.setCode(ps1tw2desc);
                                    item.setTip(ps1tw2picurl);
                                    item.setTitle(ps1tw3tip);
                                    item.order = ps1tw3desc;
                                    item.setChoiceA(ps2code);
                                    item.setAnalysis(ps2title);
                                    item.setHint(ps3tw1picurl);
                                    item.setSolution(ps2order.replace("##", ""));
                                    item.setCorrectAnswer(ps3tw2tip);
                                    // choiceC goes through the same text-to-HTML replacement chain
                                    // described for the first exercise.
                                    item.setChoiceC(ps1tw3picurl
                                            .replace("|", "\r\n")
                                            .replace("\\", "")
                                            .replace("\r\n\r\n\r\n", "\r\n")
                                            .replace("\r\n\r\n", "\r\n")
                                            .replace("\r\n", "<br>")
                                            .replace("##", "&nbsp;")
                                            .replace("<u>", "<u><font color=\"#F96037\">")
                                            .replace("</u>", "</font></u>"));
                                    item.setQuestion(String.valueOf(ps3tw2picurl));
                                    item.stem = padshareimage;
                                    questionItems.add(item);
                                }
                                // The third exercise is gated by position 59 and built the same
                                // way from yet other columns.
                                if (ps3tw3 > 0) {
                                    Unit.Chapter.Lesson.Exercise item = new Unit.Chapter.Lesson.Exercise();
                                    item.setNumber(String.valueOf(ps3tw3));
                                    item.setExplanation(bookId);
                                    item.setContent(unitId);
                                    item.setRemark(tw2tip);
                                    item.setCode(ps2tw1tip);
                                    item.setTip(ps2tw1desc);
                                    item.setTitle(ps2tw2);
                                    item.order = ps2tw2tip;
                                    item.setChoiceA(ps2tw2picurl);
                                    item.setAnalysis(ps2tw3);
                                    item.setHint(url);
                                    item.setSolution(ps2tw3tip.replace("##", ""));
                                    item.setCorrectAnswer(padlitemtype);
                                    item.setChoiceC(ps2tw2desc
                                            .replace("|", "\r\n")
                                            .replace("\\", "")
                                            .replace("\r\n\r\n\r\n", "\r\n")
                                            .replace("\r\n\r\n", "\r\n")
                                            .replace("\r\n", "<br>")
                                            .replace("##", "&nbsp;")
                                            .replace("<u>", "<u><font color=\"#F96037\">")
                                            .replace("</u>", "</font></u>")
                                    );
                                    item.setQuestion(String.valueOf(padhtmlcontent));
                                    item.stem = padbackimage;
                                    questionItems.add(item);
                                }
                                lesson.setQuestions(questionItems);
                                // The lesson joins the section being filled; previousLesson is
                                // then set so that the next row can set this lesson's enabled
                                // flag.
                                level.getLessons().add(lesson);
                                previousLesson = lesson;
                            }
                            // Updated for every row, including rows skipped for a null level, so
                            // the next row's canListening compares against it.
                            lastURL = kjname;
                        }
                        // When at least one section was built, the screen starts on section 0,
                        // sentence 0, with continuousPlay on; with no sections, only the fields
                        // set above change.
                        if (!sections.isEmpty()) {
                            continuousPlay = true;
                            modeButton.setText("阅读模式");
                            currentSectionIndex = 0;
                            currentSentences = ((Unit.Chapter) sections.get(currentSectionIndex)).getLessons();
                            currentSentenceIndex = 0;
                            // The adapter is created on the first reply only; later replies call
                            // refresh on the existing adapter.
                            if (sectionAdapter == null) {
                                sectionAdapter = new SectionAdapter(KewenList4Activity.this, sections);
                                sectionList.setAdapter(sectionAdapter);
                            } else {
                                sectionAdapter.refresh();
                            }
                            // Returning false lets the list expand or collapse the group after
                            // this code runs.
                            sectionList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                    // An expanded group is about to collapse; playback pauses only
                                    // when it belongs to the current section.
                                    if (parent.isGroupExpanded(groupPosition)) {
                                        if ((mediaPlayer.isPlaying()) && (groupPosition == currentSectionIndex)) {
                                            mediaPlayer.pause();
                                            isAudioPlaying = false;
                                            playButton.setText("开始播放");
                                        }
                                    } else {
                                        // Expanding a group makes it the current section from its
                                        // first sentence; since currentSectionIndex was just set
                                        // to groupPosition, the check that follows comes down to
                                        // whether the player is playing.
                                        currentSectionIndex = groupPosition;
                                        currentSentences = ((Unit.Chapter) sections.get(currentSectionIndex)).getLessons();
                                        currentSentenceIndex = 0;
                                        if ((mediaPlayer.isPlaying()) && (groupPosition == currentSectionIndex)) {
                                            mediaPlayer.pause();
                                            isAudioPlaying = false;
                                            playButton.setText("开始播放");
                                        }
                                        sectionAdapter.refresh();
                                    }
                                    return false;
                                }
                            });

                            // Collapsing every other group keeps one group open at a time, which
                            // is what the flat-row arithmetic in the smoothScrollToPositionFromTop
                            // calls relies on.
                            sectionList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                                @Override
                                public void onGroupExpand(int groupPosition) {
                                    int groupCount = sectionList.getExpandableListAdapter().getGroupCount();
                                    for (int i = 0; i < groupCount; i++) {
                                        if (i != groupPosition) {
                                            sectionList.collapseGroup(i);
                                        }
                                    }
                                }
                            });
                            // Removes the list's own indicator; getGroupView draws an expanded or
                            // collapsed arrow instead.
                            sectionList.setGroupIndicator(null);
                            panelLayout.setVisibility(View.VISIBLE);
                            if (!sectionList.isGroupExpanded(0)) {
                                // Opens the first section so the selected sentence 0 is visible.
                                sectionList.expandGroup(0);
                            }
                        }
                        break;
                    default:
                        // Any other message code counts as a failed load: the user is told and the
                        // list panel is hidden.
                        ToastUtil.show("读取课文数据出错");
                        panelLayout.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
        if (recordPlayer != null) {
            recordPlayer.release();
            recordPlayer = null;
        }
        if (!isActivityValid()) return;
        if (uiHandler != null && ticker != null) {
            // ProgressTicker re-posts itself after each run, so removing it here ends the polling
            // loop; clearing ticker lets a later playSentence start a fresh one.
            uiHandler.removeCallbacks(ticker);
            ticker = null;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isAudioPlaying = false;
        }
        // Stops any recording or scoring timer that is still running when the screen closes.
        resetRecording();
    }

    /**
     * Stops the scoring timer and the recorder when present, clears both fields, and restores the
     * time label and the record icon, so calling it repeatedly is harmless.
     */
    public final void resetRecording() {
        if (speechScorer != null) {
            speechScorer.stop();
            speechScorer = null;
        }
        if (recorder != null) {
            recorder.stopRecording();
            recorder = null;
        }
        timeView.setText("00:00");
        recordIcon.setImageResource(DrawableIds.ic_record);
    }

    /**
     * Plays the sentence at currentSentenceIndex in currentSentences on the given player. If that
     * sentence's audio file is already loaded it seeks to the sentence start; otherwise it resets
     * the player, loads the file from the local cache or through the proxy, and seeks after
     * asynchronous preparation. It also starts the ProgressTicker loop and installs a completion
     * listener that moves on when a file ends.
     */
    public final void playSentence(MediaPlayer player) {
        try {
            // With no selection yet, it falls back to section 0, sentence 0; sections must then be
            // non-empty, or get(0) throws.
            if (currentSectionIndex <= -1 || currentSentenceIndex <= -1) {
                currentSectionIndex = 0;
                currentSentences = ((Unit.Chapter) sections.get(0)).getLessons();
                currentSentenceIndex = 0;
            }
            // Only the first call starts the polling loop; later calls rely on the ticker already
            // re-posting itself.
            if (ticker == null) {
                ticker = new ProgressTicker();
                uiHandler.postDelayed(ticker, 0L);
            }
            // currentSentenceIndex must be a valid index into currentSentences here.
            final Unit.Chapter.Lesson lesson = (Unit.Chapter.Lesson) currentSentences.get(currentSentenceIndex);
            if (lesson.getSubtitle() != null) {
                hintView.setText(lesson.getSubtitle());
            }
            String audioName = lesson.getUrl();
            if (currentAudioName.equals(audioName)) {
                // Same file: maxScore is the start in seconds, so 12.5 gives seekTo(12500) and
                // playback resumes at once, with no preparation step.
                player.seekTo((int) (lesson.maxScore * 1000.0));
                player.start();
            } else {
                // The name is recorded before loading; on an IOException the catch resets it to ""
                // so the next call tries to load again.
                currentAudioName = audioName;
                player.reset();
                // 优先播放本地缓存的音频，没有时通过代理地址在线播放
                String audioPath = MyApplication.audioCacheDir + myuser.userId + "_" + audioName;
                if (!new File(audioPath).exists()) {
                    // When the cached file is missing, the source is a proxy URL built from the
                    // lesson's cover value plus "&filename=" and the name; if either part is
                    // empty, the data source becomes the empty string.
                    if (!TextUtils.isEmpty(audioName) && !TextUtils.isEmpty(lesson.cover)) {
                        audioPath = MyApplication.getProxy().getProxyUrl(lesson.cover + "&filename=" + audioName);
                    } else {
                        audioPath = "";
                    }
                }
                player.setDataSource(audioPath);
                // Loads in the background; seeking and starting happen in onPrepared.
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        int start = (int) (lesson.maxScore * 1000.0);
                        // Starts of 100 ms or less are not seeked, so a start time of 0.05 s (50
                        // ms) plays from the beginning of the file.
                        if (start > 100) {
                            mp.seekTo(start);
                        }
                        mp.start();
                        isAudioPlaying = true;
                        playButton.setText("暂停播放");
                    }
                });
                // Runs when the whole audio file has played, not at each sentence end;
                // ProgressTicker handles sentence ends within a file.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!AppUtils.isActivityAlive(KewenList4Activity.this)) return;
                        // While the recording panel is shown or continuousPlay is on, reaching the
                        // end of the file only resets the play state.
                        if (contentLayout.isShown() || continuousPlay) {
                            isAudioPlaying = false;
                            playButton.setText("开始播放");
                            return;
                        }
                        // Before the last sentence, it sleeps pauseDelay (1000 ms) on the
                        // callback's thread and then checks isAudioPlaying again, so a pause
                        // during the wait stops the advance.
                        if (currentSentenceIndex < currentSentences.size() - 1) {
                            if (isAudioPlaying) {
                                try {
                                    Thread.sleep(pauseDelay);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (isAudioPlaying) {
                                    int j = currentSentenceIndex;
                                    currentSentenceIndex = currentSentenceIndex + 1;
                                    // Recolours the old row black and the new row red directly
                                    // through the holder map, since no refresh happens here.
                                    SectionAdapter.ChildViewHolder localChildViewHolder = getChildViewHolder(currentSectionIndex, j);
                                    if (localChildViewHolder != null) {
                                        localChildViewHolder.lessonTitle.setTextColor(Color.BLACK);
                                    }
                                    localChildViewHolder = getChildViewHolder(currentSectionIndex, currentSentenceIndex);
                                    if (localChildViewHolder != null) {
                                        localChildViewHolder.lessonTitle.setTextColor(Color.RED);
                                    }
                                    playSentence(mp);
                                    // With only the current group expanded, child j of group g
                                    // sits at flat row g+1+j, so g+j is the row just above it; for
                                    // g=2 and j=3 the list scrolls row 5 to 200 px from the top
                                    // over 300 ms.
                                    sectionList.smoothScrollToPositionFromTop(currentSectionIndex + currentSentenceIndex, 200, 300);
                                }
                            }
                        } else {
                            // An index past the last sentence only stops playback.
                            if (currentSentenceIndex != currentSentences.size() - 1) {
                                isAudioPlaying = false;
                                playButton.setText("开始播放");
                                return;
                            }
                            if (isAudioPlaying) {
                                try {
                                    Thread.sleep(pauseDelay);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // VIP users move on to the next section's first sentence, or wrap
                                // to section 0 after the last one; other users stop with the
                                // sentence index reset to 0.
                                if (isVip) {
                                    if (currentSectionIndex < sections.size() - 1) {
                                        if (isAudioPlaying) {
                                            currentSectionIndex = currentSectionIndex + 1;
                                            currentSentences = ((Unit.Chapter) sections.get(currentSectionIndex)).getLessons();
                                            currentSentenceIndex = 0;
                                            sectionList.expandGroup(currentSectionIndex);
                                            sectionAdapter.refresh();
                                            playSentence(mp);
                                            sectionList.smoothScrollToPositionFromTop(currentSectionIndex + currentSentenceIndex, 200, 300);
                                        }
                                    } else if (isAudioPlaying) {
                                        // Wrap-around after the last section: section 0 is
                                        // expanded, which collapses the others through the expand
                                        // listener.
                                        currentSectionIndex = 0;
                                        currentSentences = ((Unit.Chapter) sections.get(currentSectionIndex)).getLessons();
                                        currentSentenceIndex = 0;
                                        sectionList.expandGroup(currentSectionIndex);
                                        sectionAdapter.refresh();
                                        playSentence(mp);
                                        sectionList.smoothScrollToPositionFromTop(currentSectionIndex + currentSentenceIndex, 200, 300);
                                    }
                                } else if (isAudioPlaying) {
                                    // Non-VIP end of section: playback state is cleared and a
                                    // refresh repaints the highlight on sentence 0.
                                    isAudioPlaying = false;
                                    playButton.setText("开始播放");
                                    currentSentenceIndex = 0;
                                    sectionAdapter.refresh();
                                }
                            }
                        }
                    }
                });
            }
            // Both branches mark playback as running right away, before asynchronous preparation
            // finishes.
            isAudioPlaying = true;
            playButton.setText("暂停播放");
        } catch (IOException e) {
            currentAudioName = "";
            e.printStackTrace();
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // Toggles playback. When the player is idle, it leaves continuousPlay, expands the current
        // section, and either resumes at the current sentence's start or goes through
        // playSentence. When the player is playing, it pauses.
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!KewenList4Activity.this.mediaPlayer.isPlaying()) {
                    if (KewenList4Activity.this.sections == null || KewenList4Activity.this.sections.size() <= 0) {
                        ToastUtil.show("请等待读入课文列表！");
                        return;
                    }
                    // Leaving continuousPlay means ProgressTicker takes its 77 ms branch, so
                    // sentences play one after another instead of stopping at each end.
                    if (KewenList4Activity.this.continuousPlay) {
                        KewenList4Activity.this.continuousPlay = false;
                        KewenList4Activity.this.modeButton.setText("学习模式");
                        KewenList4Activity.this.sectionAdapter.refresh();
                    }
                    if (KewenList4Activity.this.currentSectionIndex >= 0) {
                        if (!KewenList4Activity.this.sectionList.isGroupExpanded(KewenList4Activity.this.currentSectionIndex)) {
                            KewenList4Activity.this.sectionList.expandGroup(KewenList4Activity.this.currentSectionIndex);
                        }

                        // A position above 0 means a file was loaded before. Sentence 0 goes
                        // through playSentence; any other sentence seeks straight to its start, so
                        // a start of 8.3 s gives seekTo(8300), and playback resumes without a
                        // reload.
                        if (KewenList4Activity.this.mediaPlayer.getCurrentPosition() > 0) {
                            if (KewenList4Activity.this.currentSentenceIndex == 0) {
                                KewenList4Activity.this.playSentence(KewenList4Activity.this.mediaPlayer);
                            } else {
                                int j = (int) (((Unit.Chapter.Lesson) KewenList4Activity.this.currentSentences.get(KewenList4Activity.this.currentSentenceIndex)).maxScore * 1000.0D);
                                KewenList4Activity.this.mediaPlayer.seekTo(j);
                                KewenList4Activity.this.mediaPlayer.start();
                                KewenList4Activity.this.playButton.setText("暂停播放");
                                KewenList4Activity.this.isAudioPlaying = true;
                                return;
                            }
                        } else
                            KewenList4Activity.this.playSentence(KewenList4Activity.this.mediaPlayer);
                    } else {
                        // With no section selected, section 0 is expanded and playSentence falls
                        // back to sentence 0.
                        KewenList4Activity.this.sectionList.expandGroup(0);
                        KewenList4Activity.this.playSentence(KewenList4Activity.this.mediaPlayer);
                    }
                    return;
                }
                KewenList4Activity.this.mediaPlayer.pause();
                KewenList4Activity.this.isAudioPlaying = false;
                KewenList4Activity.this.playButton.setText("开始播放");
            }
        });

        // Flips readingMode and refreshes, so every visible row shows or hides its translation
        // line; the label names the action the next press performs.
        translateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (KewenList4Activity.this.sections == null || KewenList4Activity.this.sections.size() <= 0) {
                    ToastUtil.show("请等待读入课文列表！");
                    return;
                }
                if (KewenList4Activity.this.readingMode) {
                    KewenList4Activity.this.readingMode = false;
                    KewenList4Activity.this.translateButton.setText("显示翻译");
                } else {
                    KewenList4Activity.this.readingMode = true;
                    KewenList4Activity.this.translateButton.setText("关闭翻译");
                }
                KewenList4Activity.this.sectionAdapter.refresh();
            }
        });
        // Toggles continuousPlay; when turning it on, it also expands the current section so that
        // the detail and exercise rows become visible after the refresh.
        modeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (KewenList4Activity.this.sections == null || KewenList4Activity.this.sections.size() <= 0) {
                    ToastUtil.show("请等待读入课文列表！");
                    return;
                }
                if (KewenList4Activity.this.continuousPlay) {
                    KewenList4Activity.this.continuousPlay = false;
                    KewenList4Activity.this.modeButton.setText("学习模式");
                } else {
                    KewenList4Activity.this.continuousPlay = true;
                    KewenList4Activity.this.modeButton.setText("阅读模式");
                    if ((KewenList4Activity.this.currentSectionIndex >= 0) && (!KewenList4Activity.this.sectionList.isGroupExpanded(KewenList4Activity.this.currentSectionIndex)))
                        KewenList4Activity.this.sectionList.expandGroup(KewenList4Activity.this.currentSectionIndex);
                }
                KewenList4Activity.this.sectionAdapter.refresh();
            }
        });
        // Opens the recording panel: it hides the list, the bottom bar and any score icons left
        // from an earlier attempt, shows the play icon for the user's recording, pauses the text
        // audio, and leaves continuousPlay.
        catalogButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (KewenList4Activity.this.sections == null || KewenList4Activity.this.sections.size() <= 0) {
                    ToastUtil.show("请等待读入课文列表！");
                    return;
                }
                KewenList4Activity.this.panelLayout.setVisibility(View.GONE);
                KewenList4Activity.this.contentLayout.setVisibility(View.VISIBLE);
                KewenList4Activity.this.bottomBar.setVisibility(View.GONE);
                KewenList4Activity.this.closeIcon.setVisibility(View.GONE);
                KewenList4Activity.this.thumbIcon.setVisibility(View.GONE);
                KewenList4Activity.this.photoIcon.setVisibility(View.GONE);
                KewenList4Activity.this.badgeIcon.setVisibility(View.GONE);
                KewenList4Activity.this.arrowIcon.setVisibility(View.GONE);
                KewenList4Activity.this.noticeIcon.setVisibility(View.GONE);
                KewenList4Activity.this.playIcon.setVisibility(View.VISIBLE);
                if (KewenList4Activity.this.mediaPlayer.isPlaying()) {
                    KewenList4Activity.this.mediaPlayer.pause();
                    KewenList4Activity.this.isAudioPlaying = false;
                    KewenList4Activity.this.playButton.setText("开始播放");
                }
                KewenList4Activity.this.continuousPlay = false;
                KewenList4Activity.this.modeButton.setText("学习模式");
                KewenList4Activity.this.sectionAdapter.refresh();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Returns to the sentence list and stops any recording in progress through
                // resetRecording.
                KewenList4Activity.this.panelLayout.setVisibility(View.VISIBLE);
                KewenList4Activity.this.contentLayout.setVisibility(View.GONE);
                KewenList4Activity.this.resetRecording();
            }
        });

        // Recording starts in RecordButtonClickListener, which uses this activity through the
        // static accessors below.
        recordIcon.setOnClickListener(new RecordButtonClickListener(this));

        playIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A playing recording is paused. Otherwise the current sentence's recording is
                // played, when the sentence index is valid and the file exists.
                if ((KewenList4Activity.this.recordPlayer != null) && (KewenList4Activity.this.recordPlayer.isPlaying())) {
                    KewenList4Activity.this.recordPlayer.pause();
                    KewenList4Activity.this.playIcon.setImageResource(DrawableIds.ic_play);
                } else if ((KewenList4Activity.this.currentSentences != null) && (KewenList4Activity.this.currentSentenceIndex < KewenList4Activity.this.currentSentences.size())) {
                    // The recording file is named after the lesson id, the row id at position 0,
                    // so id 42 gives files/kewen_stt/textrecord_42.wav in the app's private
                    // storage.
                    String audioname = "textrecord_" + ((Unit.Chapter.Lesson) KewenList4Activity.this.currentSentences.get(KewenList4Activity.this.currentSentenceIndex)).getId();
                    String audioPath = MyApplication.getAppContext().getFilesDir().getAbsolutePath() + "/kewen_stt/" + audioname + ".wav";
                    File audioFile = new File(audioPath);
                    if (audioFile.exists()) {
                        // The player resumes only when it holds this same file and was paused
                        // partway through; in every other case playRecording starts the file from
                        // the beginning.
                        if ((KewenList4Activity.this.recordPlayer != null) && (KewenList4Activity.this.recordPlayer.getCurrentPosition() > 0) && audioPath.equals(KewenList4Activity.this.recordPlayerPath)) {
                            KewenList4Activity.this.recordPlayer.start();
                            KewenList4Activity.this.playIcon.setVisibility(View.VISIBLE);
                            KewenList4Activity.this.playIcon.setImageResource(DrawableIds.ic_pause);
                        } else {
                            KewenList4Activity.this.playRecording(audioPath);
                        }
                    }
                }
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes the screen; onDestroy then releases the players and stops the ticker.
                KewenList4Activity.this.finish();
            }
        });
    }

    /**
     * Shows a cancelable wait dialog and uploads the recording tagged as "pcm"; the result is
     * delivered to scoreHandler, which dismisses the dialog.
     */
    public void stt(File file, String name) {
        dialog = showWaitDialog("评分中...", true, null);
        AsyncHttpPost.getInstance(scoreHandler).audioscore(file, name, "pcm");
    }

    public final void playRecording(String audioPath) {
        // The previous player is released before a new one replaces it, so only one recording
        // player is held at a time.
        if (recordPlayer != null) {
            recordPlayer.release();
        }
        recordPlayer = new MediaPlayer();
        // Saved before loading, so the playIcon handler can match the path even if loading fails.
        recordPlayerPath = audioPath;
        try {
            recordPlayer.setDataSource(audioPath);
            // prepare runs synchronously, so start can follow directly; any exception from loading
            // is printed and leaves the new player unstarted.
            recordPlayer.prepare();
            recordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playIcon.setVisibility(View.VISIBLE);
                    playIcon.setImageResource(DrawableIds.ic_pause);
                }
            });
            recordPlayer.start();
            recordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // After the screen is gone, the icon is not touched.
                    if (!AppUtils.isActivityAlive(KewenList4Activity.this)) return;
                    playIcon.setVisibility(View.VISIBLE);
                    playIcon.setImageResource(DrawableIds.ic_play);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the wait dialog and shows the result icons and the bottom bar. The icon set
     * depends on the score band, and any message other than HTTP_FUNC_STT gets the lowest band's
     * icons.
     */
    public Handler scoreHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (msg.what == AsyncHttpPost.HTTP_FUNC_STT) {
                JSONArray jsonArray = (JSONArray) msg.obj;
                // The first element is read as text, with "-1" when it is missing, and must parse
                // as a float. After flooring, 79.9 becomes 79 and falls in the middle band, 80.0
                // falls in the top band, and -1 falls in the lowest band.
                String string = jsonArray.optString(0, "-1");
                float temp = Float.parseFloat(string);
                int hrpfen = (int) Math.floor(temp);
                if (hrpfen >= 80){
                    badgeIcon.setVisibility(View.VISIBLE);
                    arrowIcon.setVisibility(View.VISIBLE);
                    noticeIcon.setVisibility(View.VISIBLE);
                }else if(hrpfen >= 60){
                    badgeIcon.setVisibility(View.VISIBLE);
                    arrowIcon.setVisibility(View.VISIBLE);
                    closeIcon.setVisibility(View.VISIBLE);
                }else{
                    badgeIcon.setVisibility(View.VISIBLE);
                    closeIcon.setVisibility(View.VISIBLE);
                    thumbIcon.setVisibility(View.VISIBLE);
                }
                bottomBar.setVisibility(View.VISIBLE); //显示底部栏
            }else{
                badgeIcon.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.VISIBLE);
                thumbIcon.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE); //显示底部栏
            }
        }
    };

    // 定时检查当前句子是否播放到结束时间
    public class ProgressTicker
            implements Runnable {
        public ProgressTicker() {
        }

        /**
         * Polls the player against the current sentence's end time. While continuousPlay is off
         * and the recording panel is hidden, it runs every 77 ms and moves on to the next sentence
         * or section when the end is passed. Otherwise it runs every 200 ms and only pauses at the
         * sentence end.
         */
        public void run() {
            // Returning here without re-posting ends the loop once the activity is no longer
            // alive.
            if (!AppUtils.isActivityAlive(KewenList4Activity.this)) return;
            if ((!KewenList4Activity.this.continuousPlay) && (!KewenList4Activity.this.contentLayout.isShown())) {
                if (KewenList4Activity.this.mediaPlayer.isPlaying()) {
                    Unit.Chapter.Lesson local = (Unit.Chapter.Lesson)KewenList4Activity.this.currentSentences.get(KewenList4Activity.this.currentSentenceIndex);
                    int k = KewenList4Activity.this.mediaPlayer.getCurrentPosition();
                    // lesson.score is the end time in seconds, so 4.2 gives 4200 ms, and a
                    // position of 4250 counts as past the end; ends of 100 ms or less are ignored.
                    int i1 = (int)(local.score * 1000.0D);
                    if ((i1 > 100) && (k > i1)) {
                        // The last sentence of a section: non-VIP users stop here, and VIP users
                        // move on to the next section or wrap to section 0.
                        if (KewenList4Activity.this.currentSentenceIndex >= KewenList4Activity.this.currentSentences.size() - 1) {
                            if (!KewenList4Activity.this.isVip) {
                                KewenList4Activity.this.mediaPlayer.pause();
                                KewenList4Activity.this.isAudioPlaying = false;
                                KewenList4Activity.this.playButton.setText("开始播放");
                            } else if (KewenList4Activity.this.currentSectionIndex < KewenList4Activity.this.sections.size() - 1) {
                                if (KewenList4Activity.this.isAudioPlaying) {
                                    KewenList4Activity.this.currentSectionIndex = (1 + KewenList4Activity.this.currentSectionIndex);
                                    KewenList4Activity.this.currentSentences = ((Unit.Chapter)KewenList4Activity.this.sections.get(KewenList4Activity.this.currentSectionIndex)).getLessons();
                                    KewenList4Activity.this.currentSentenceIndex = 0;
                                    KewenList4Activity.this.sectionList.expandGroup(KewenList4Activity.this.currentSectionIndex);
                                    KewenList4Activity.this.sectionAdapter.refresh();
                                    // The new audio file is loaded only when the finished
                                    // sentence's enabled flag shows that the next row uses a
                                    // different file; otherwise the same file keeps playing into
                                    // the new section.
                                    if (local.enabled) {
                                        KewenList4Activity.this.mediaPlayer.pause();
                                        KewenList4Activity.this.playSentence(KewenList4Activity.this.mediaPlayer);
                                    }
                                    KewenList4Activity.this.sectionList.smoothScrollToPositionFromTop(KewenList4Activity.this.currentSectionIndex + KewenList4Activity.this.currentSentenceIndex, 200, 300);
                                }

                            } else if (KewenList4Activity.this.isAudioPlaying) {
                                // Wrap-around always pauses and reloads through playSentence,
                                // whatever the enabled flag says.
                                KewenList4Activity.this.currentSectionIndex = 0;
                                KewenList4Activity.this.currentSentences = ((Unit.Chapter)KewenList4Activity.this.sections.get(KewenList4Activity.this.currentSectionIndex)).getLessons();
                                KewenList4Activity.this.currentSentenceIndex = 0;
                                KewenList4Activity.this.sectionList.expandGroup(KewenList4Activity.this.currentSectionIndex);
                                KewenList4Activity.this.sectionAdapter.refresh();
                                KewenList4Activity.this.mediaPlayer.pause();
                                KewenList4Activity.this.playSentence(KewenList4Activity.this.mediaPlayer);
                                KewenList4Activity.this.sectionList.smoothScrollToPositionFromTop(KewenList4Activity.this.currentSectionIndex + KewenList4Activity.this.currentSentenceIndex, 200, 300);
                            }
                        } else {
                            // Moves on within the section: the old row turns black and the new row
                            // red through the holder map.
                            int j = KewenList4Activity.this.currentSentenceIndex;
                            KewenList4Activity.this.currentSentenceIndex = KewenList4Activity.this.currentSentenceIndex + 1;
                            KewenList4Activity.SectionAdapter.ChildViewHolder localChildViewHolder = KewenList4Activity.this.getChildViewHolder(KewenList4Activity.this.currentSectionIndex, j);
                            if (localChildViewHolder != null) {
                                // Black marks other sentences and red marks the current one.
                                localChildViewHolder.lessonTitle.setTextColor(Color.BLACK);
                            }
                            localChildViewHolder = KewenList4Activity.this.getChildViewHolder(KewenList4Activity.this.currentSectionIndex, KewenList4Activity.this.currentSentenceIndex);
                            if (localChildViewHolder != null) {
                                localChildViewHolder.lessonTitle.setTextColor(Color.RED);
                            }
                            // Audio is reloaded only when the next sentence uses a different file
                            // and playback was not paused by the user; with the same file, the
                            // player simply continues.
                            if ((local.enabled) && (KewenList4Activity.this.isAudioPlaying)) {
                                KewenList4Activity.this.mediaPlayer.pause();
                                KewenList4Activity.this.playSentence(KewenList4Activity.this.mediaPlayer);
                            }
                            KewenList4Activity.this.sectionList.smoothScrollToPositionFromTop(KewenList4Activity.this.currentSectionIndex + KewenList4Activity.this.currentSentenceIndex, 200, 300);
                        }
                    }
                }
                // Fast polling keeps the overshoot past a sentence end under about 77 ms in the
                // auto-advance mode.
                KewenList4Activity.this.uiHandler.postDelayed(this, 77L);
                return;
            }
            if (KewenList4Activity.this.mediaPlayer.isPlaying()) {
                Unit.Chapter.Lesson localUnit  = (Unit.Chapter.Lesson)KewenList4Activity.this.currentSentences.get(KewenList4Activity.this.currentSentenceIndex);
                int m = KewenList4Activity.this.mediaPlayer.getCurrentPosition();
                int n = (int)(localUnit.score * 1000.0D);
                // Stop-at-end mode: passing the end time pauses playback and leaves the indices
                // unchanged, so the play button can resume the same sentence.
                if ((n > 100) && (m > n)) {
                    KewenList4Activity.this.mediaPlayer.pause();
                    KewenList4Activity.this.isAudioPlaying = false;
                    KewenList4Activity.this.playButton.setText("开始播放");
                }
            }
            // Slower polling is used in this mode because the only action is a pause.
            KewenList4Activity.this.uiHandler.postDelayed(this, 200L);
        }
    }

    /**
     * Converts group and child to a packed position and then to a flat list position, and looks up
     * the holder that getChildView last stored there. It gives null when nothing is stored for
     * that position. Because row views are recycled, a colour set through the result may land on
     * another row, but the next bind recolours rows from the current indices.
     */
    public SectionAdapter.ChildViewHolder getChildViewHolder(int groupPosition, int childPosition) {
        long packedPosition = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
        int flatPosition = sectionList.getFlatListPosition(packedPosition);

        return childViewMap.get(flatPosition);
    }

    /**
     * Adapts the sections list for the expandable list: each Unit.Chapter is a group and each of
     * its lessons is a child. getChildView also wires row clicks into playback and records holders
     * for getChildViewHolder.
     */
    public class SectionAdapter extends BaseExpandableListAdapter {
        public final LayoutInflater inflater;
        /**
         * Keeps the list reference it was built with; refresh redraws from this reference.
         */
        public final ArrayList sections;

        public SectionAdapter(Context context, ArrayList sections) {
            this.inflater = LayoutInflater.from(context);
            this.sections = sections;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return ((Unit.Chapter) sections.get(groupPosition)).getLessons().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are positions, and hasStableIds reports them as stable.
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return ((Unit.Chapter) sections.get(groupPosition)).getLessons().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return sections.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return sections.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        //子项定义及其效果
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
            // Binds one sentence row and, on every bind, installs a new click listener that
            // captures this row's group and child positions.
            ChildViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ChildViewHolder();
                view = inflater.inflate(LayoutRes.item_kewen_sentence, viewGroup, false);
                holder.lessonRow = view.findViewById(AppResourceIds.ll_sentence_row);
                holder.lessonTitle = view.findViewById(AppResourceIds.tv_sentence);
                holder.lessonSubtitle = view.findViewById(AppResourceIds.tv_subtitle);
                holder.lessonName = view.findViewById(AppResourceIds.tv_translation);
                holder.lessonDetail = view.findViewById(AppResourceIds.tv_detail);
                holder.detailLayout = view.findViewById(AppResourceIds.ll_detail);
                //得到视图题目选项
                holder.exerciseList = view.findViewById(AppResourceIds.lv_exercises);
                view.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
                view = convertView;
            }

            final Unit.Chapter.Lesson lesson  = (Unit.Chapter.Lesson) ((Unit.Chapter) sections.get(groupPosition)).getLessons().get(childPosition);
            holder.lessonTitle.setText(lesson.getSubtitle());
            holder.lessonName.setText(lesson.getVideo());
            // A tap makes this row the current sentence and plays it; playSentence seeks within
            // the file when the audio name matches, and reloads it otherwise.
            holder.lessonRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old indices are kept so that the previously highlighted row can be
                    // turned back to black.
                    int j = KewenList4Activity.this.currentSectionIndex;
                    int k = KewenList4Activity.this.currentSentenceIndex;
                    // Changing section here does not expand or collapse any group; it only
                    // repoints currentSentences.
                    if (KewenList4Activity.this.currentSectionIndex != groupPosition) {
                        KewenList4Activity.this.currentSectionIndex = groupPosition;
                        KewenList4Activity.this.currentSentences = ((Unit.Chapter) KewenList4Activity.this.sections.get(KewenList4Activity.this.currentSectionIndex)).getLessons();
                    }
                    KewenList4Activity.this.currentSentenceIndex = childPosition;
                    KewenList4Activity.SectionAdapter.ChildViewHolder localChildViewHolder = KewenList4Activity.this.getChildViewHolder(j, k);
                    if (localChildViewHolder != null) {
                        localChildViewHolder.lessonTitle.setTextColor(Color.BLACK);
                    }
                    localChildViewHolder = KewenList4Activity.this.getChildViewHolder(KewenList4Activity.this.currentSectionIndex, KewenList4Activity.this.currentSentenceIndex);
                    if (localChildViewHolder != null) {
                        localChildViewHolder.lessonTitle.setTextColor(Color.RED);
                    }
                    // Pausing first clears isAudioPlaying, so a pending auto-advance in the
                    // completion listener does not also fire.
                    if (KewenList4Activity.this.mediaPlayer.isPlaying()) {
                        KewenList4Activity.this.mediaPlayer.pause();
                        KewenList4Activity.this.isAudioPlaying = false;
                    }
                    KewenList4Activity.this.playSentence(KewenList4Activity.this.mediaPlayer);
                }
            });

            if (KewenList4Activity.this.readingMode) {
                holder.lessonName.setVisibility(View.VISIBLE);
            } else {
                holder.lessonName.setVisibility(View.GONE);
            }
            // Only the row matching both the current section and the current sentence is red;
            // every other row is reset to black, which also fixes colours on recycled views.
            if ((KewenList4Activity.this.currentSentenceIndex != -1) && (KewenList4Activity.this.currentSentenceIndex == childPosition) && (KewenList4Activity.this.currentSectionIndex == groupPosition)) {
                holder.lessonTitle.setTextColor(Color.RED);
            } else {
                holder.lessonTitle.setTextColor(Color.BLACK);
            }

            String audio = lesson.getAudio();
            // Detail text appears only while continuousPlay is on and the lesson has some; text
            // containing "<" is parsed as HTML, and other text is shown as is.
            if ((KewenList4Activity.this.continuousPlay) && (!TextUtils.isEmpty(audio))) {
                if (audio.contains("<"))
                    holder.lessonDetail.setText(HtmlUtils.fromHtml(audio));
                else
                    holder.lessonDetail.setText(audio);
                holder.detailLayout.setVisibility(View.VISIBLE);
            } else {
                holder.detailLayout.setVisibility(View.GONE);
            }
            if ((KewenList4Activity.this.continuousPlay) && (lesson.getQuestions() != null)) {
                // A new SentenceAdapter over the lesson's exercises is set on every bind while
                // continuousPlay is on.
                holder.exerciseList.setAdapter(new KewenList4Activity.SentenceAdapter(KewenList4Activity.this, lesson.getQuestions()));
                holder.exerciseList.setVisibility(View.VISIBLE);
            } else {
                holder.exerciseList.setVisibility(View.GONE);
            }

            long packedPosition = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
            int flatPosition = KewenList4Activity.this.sectionList.getFlatListPosition(packedPosition);
            SectionAdapter.ChildViewHolder localChildViewHolder = holder;
            // Overwrites any holder stored earlier at this flat position, so the map follows the
            // latest bind.
            KewenList4Activity.this.childViewMap.put(flatPosition, localChildViewHolder);
            return view;
        }


        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses recycled group views and sets the arrow from the expansion state. When the
            // chapter has a name, it shows "page " plus the name and strips a parenthesised page
            // marker from the title.
            GroupViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new GroupViewHolder();
                view = inflater.inflate(LayoutRes.item_kewen_section, parent, false);
                holder.titleView = view.findViewById(AppResourceIds.tv_section_title);
                holder.pageView = view.findViewById(AppResourceIds.tv_page);
                holder.arrowIcon = view.findViewById(AppResourceIds.iv_arrow);
                view.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
                view = convertView;
            }
            if (isExpanded) {
                holder.arrowIcon.setImageResource(ImageIds.ic_expanded);
            } else {
                holder.arrowIcon.setImageResource(ImageIds.ic_collapsed);
            }
            holder.pageView.setVisibility(View.VISIBLE);
            if (((Unit.Chapter) sections.get(groupPosition)).getName() != null) {
                // The pattern allows at most one digit on each side of an optional hyphen, so a
                // marker with digits 3-4 is removed, while one with 12 and 13 stays in the title.
                String title = ((Unit.Chapter) sections.get(groupPosition)).getSubtitle().replaceAll("\\(\u7b2c\\d?-?\\d?\u9875\\)", "");
                holder.titleView.setText(title);
                holder.pageView.setText("page " + ((Unit.Chapter) sections.get(groupPosition)).getName());
            } else {
                holder.pageView.setText("");
                holder.titleView.setText(((Unit.Chapter) sections.get(groupPosition)).getSubtitle());
            }
            return view;
        }

        public void refresh() {
            // Redraws every visible row, which reapplies the highlight, the translation visibility
            // and the detail and exercise sections from the current flags.
            notifyDataSetChanged();
        }

        public class ChildViewHolder {
            public LinearLayout lessonRow;
            public TextView lessonTitle;
            public TextView lessonSubtitle;
            public TextView lessonName;
            public TextView lessonDetail;
            public LinearLayout detailLayout;
            public ListViewForScrollView exerciseList;
        }
        public class GroupViewHolder {
            public TextView titleView;
            public TextView pageView;
            public ImageView arrowIcon;
        }
    }

    /**
     * Holds the views of one exercise row; SentenceAdapter fills it once per inflated view and
     * stores it as the view's tag.
     */
    public static class SentenceViewHolder {
        public TextView hanziView;
        public TextView pinyinView;
        public TextView zhuyinView;
        public TextView starText;
        public LinearLayout zhuyinLayout;
        public LinearLayout phoneticLayout;
        public LinearLayout noteLayout;
        public LinearLayout extraLayout;
        public LinearLayout englishLayout;
        public LinearLayout sourceLayout;
        public LinearLayout tagLayout;
        public LinearLayout audioLayout;
        public TextView phoneticView;
        public TextView noteView;
        public TextView englishView;
        public TextView extraView;
        public TextView sourceView;
        public TextView tagView;
        public TextView audioView;
        public TextView meaningView;
        public TextView starMarkView;

        /**
         * Views are matched by argument position; the seventh and eighth TextView arguments go to
         * extraView and englishView, which receive tv_extra and tv_english in SentenceAdapter.
         */
        public SentenceViewHolder(TextView paramTextView1, TextView paramTextView2, TextView paramTextView3, TextView paramTextView4, LinearLayout paramLinearLayout1, LinearLayout paramLinearLayout2, LinearLayout paramLinearLayout3, LinearLayout paramLinearLayout4, LinearLayout paramLinearLayout5, LinearLayout paramLinearLayout6, LinearLayout paramLinearLayout7, LinearLayout paramLinearLayout8, TextView paramTextView5, TextView paramTextView6, TextView paramTextView7, TextView paramTextView8, TextView paramTextView9, TextView paramTextView10, TextView paramTextView11, TextView paramTextView12, TextView paramTextView13) {
            this.hanziView = paramTextView1;
            this.pinyinView = paramTextView2;
            this.zhuyinView = paramTextView3;
            this.starText = paramTextView4;
            this.zhuyinLayout = paramLinearLayout1;
            this.phoneticLayout = paramLinearLayout2;
            this.noteLayout = paramLinearLayout3;
            this.extraLayout = paramLinearLayout4;
            this.englishLayout = paramLinearLayout5;
            this.sourceLayout = paramLinearLayout6;
            this.tagLayout = paramLinearLayout7;
            this.audioLayout = paramLinearLayout8;
            this.phoneticView = paramTextView5;
            this.noteView = paramTextView6;
            this.englishView = paramTextView8;
            this.extraView = paramTextView7;
            this.sourceView = paramTextView9;
            this.tagView = paramTextView10;
            this.audioView = paramTextView11;
            this.meaningView = paramTextView12;
            this.starMarkView = paramTextView13;
        }
    }

    /**
     * Lists one lesson's exercises under a sentence row; the rows come from the list passed to
     * BaseListAdapter.
     */
    public class SentenceAdapter extends BaseListAdapter {
        public SentenceAdapter(Context paramContext, ArrayList paramArrayList) {
            super(paramContext, paramArrayList);
        }

        public long getItemId(int paramInt) {
            return paramInt;
        }

        /**
         * Shows each exercise field only when it is non-empty and hides its view or row otherwise.
         * choiceD, tip, choiceC, choiceB, hint and answerKey are parsed as HTML, while solution,
         * correctAnswer, analysis and stem are shown as plain text.
         */
        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
            KewenList4Activity.SentenceViewHolder localSentenceViewHolder;
            View view;
            if (paramView == null) {
                localSentenceViewHolder = new KewenList4Activity.SentenceViewHolder(
                        (TextView)(view = this.layoutInflater.inflate(LayoutRes.item_kewen_exercise, paramViewGroup, false)).findViewById(AppResourceIds.tv_word),
                        (TextView)view.findViewById(AppResourceIds.tv_subtitle),
                        (TextView)view.findViewById(AppResourceIds.tv_translation),
                        (TextView)view.findViewById(AppResourceIds.tv_detail),
                        (LinearLayout)view.findViewById(AppResourceIds.ll_zhuyin),
                        (LinearLayout)view.findViewById(AppResourceIds.ll_phonetic),
                        (LinearLayout)view.findViewById(AppResourceIds.ll_note),
                        (LinearLayout)view.findViewById(AppResourceIds.ll_extra),
                        (LinearLayout)view.findViewById(AppResourceIds.ll_english),
                        (LinearLayout)view.findViewById(AppResourceIds.ll_source),
                        (LinearLayout)view.findViewById(AppResourceIds.ll_tag),
                        (LinearLayout)view.findViewById(AppResourceIds.ll_audio),
                        (TextView)view.findViewById(AppResourceIds.tv_phonetic),
                        (TextView)view.findViewById(AppResourceIds.tv_note),
                        (TextView)view.findViewById(AppResourceIds.tv_extra),
                        (TextView)view.findViewById(AppResourceIds.tv_english),
                        (TextView)view.findViewById(AppResourceIds.tv_source),
                        (TextView)view.findViewById(AppResourceIds.tv_tag),
                        (TextView)view.findViewById(AppResourceIds.tv_audio),
                        (TextView)view.findViewById(AppResourceIds.tv_meaning),
                        (TextView)view.findViewById(AppResourceIds.tv_star_mark));
                view.setTag(localSentenceViewHolder);
            } else {
                localSentenceViewHolder = (KewenList4Activity.SentenceViewHolder)paramView.getTag();
                view = paramView;
            }

            // datas is the list held by BaseListAdapter, here the lesson's exercises.
            Unit.Chapter.Lesson.Exercise exercise = (Unit.Chapter.Lesson.Exercise) datas.get(paramInt);
            if (!TextUtils.isEmpty(exercise.getChoiceD())) {
                localSentenceViewHolder.hanziView.setText(HtmlUtils.fromHtml(exercise.getChoiceD()));
                localSentenceViewHolder.hanziView.setVisibility(View.VISIBLE);
            } else {
                localSentenceViewHolder.hanziView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exercise.getTip())) {
                localSentenceViewHolder.pinyinView.setText(HtmlUtils.fromHtml(exercise.getTip()));
                localSentenceViewHolder.pinyinView.setVisibility(View.VISIBLE);
            } else {
                localSentenceViewHolder.pinyinView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exercise.getChoiceC())) {
                localSentenceViewHolder.zhuyinView.setText(HtmlUtils.fromHtml(exercise.getChoiceC()));
                localSentenceViewHolder.zhuyinLayout.setVisibility(View.VISIBLE);
            } else {
                localSentenceViewHolder.zhuyinLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exercise.getChoiceB())) {
                localSentenceViewHolder.phoneticView.setText(HtmlUtils.fromHtml(exercise.getChoiceB()));
                localSentenceViewHolder.phoneticLayout.setVisibility(View.VISIBLE);
            } else {
                localSentenceViewHolder.phoneticLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exercise.getHint())) {
                localSentenceViewHolder.noteView.setText(HtmlUtils.fromHtml(exercise.getHint()));
                localSentenceViewHolder.noteLayout.setVisibility(View.VISIBLE);
            } else {
                localSentenceViewHolder.noteLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exercise.getSolution())) {
                localSentenceViewHolder.extraView.setText(exercise.getSolution());
                localSentenceViewHolder.extraLayout.setVisibility(View.VISIBLE);
            } else {
                localSentenceViewHolder.extraLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exercise.getCorrectAnswer())) {
                localSentenceViewHolder.englishView.setText(exercise.getCorrectAnswer());
                localSentenceViewHolder.englishLayout.setVisibility(View.VISIBLE);
            }else {
                localSentenceViewHolder.englishLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exercise.getAnswerKey())) {
                localSentenceViewHolder.sourceView.setText(HtmlUtils.fromHtml(exercise.getAnswerKey()));
                localSentenceViewHolder.sourceLayout.setVisibility(View.VISIBLE);
            } else {
                localSentenceViewHolder.sourceLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exercise.getAnalysis())) {
                localSentenceViewHolder.tagView.setText(exercise.getAnalysis());
                localSentenceViewHolder.tagLayout.setVisibility(View.VISIBLE);
            } else {
                localSentenceViewHolder.tagLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exercise.stem)) {
                localSentenceViewHolder.audioView.setText(exercise.stem);
                localSentenceViewHolder.audioLayout.setVisibility(View.VISIBLE);
            } else {
                localSentenceViewHolder.audioLayout.setVisibility(View.GONE);
            }

            // The star mark shows only for the exact text "1"; a null question hides it.
            if ((exercise.getQuestion() != null) && (exercise.getQuestion().equals("1"))) {
                localSentenceViewHolder.starMarkView.setVisibility(View.VISIBLE);
            } else {
                localSentenceViewHolder.starMarkView.setVisibility(View.GONE);
            }

            // The stars follow the exercise's importantFlag, but the longer labelled text depends
            // on whether the activity's current section is 0, not on the section this row belongs
            // to.
            if ((exercise.getImportantFlag() != null) && (exercise.getImportantFlag().equals("1"))) {
                if (KewenList4Activity.this.currentSectionIndex == 0) {
                    localSentenceViewHolder.starText.setText(" ★★★(重点单词)");
                    return view;
                }
                localSentenceViewHolder.starText.setText(" ★★★");
                return view;
            }
            if (KewenList4Activity.this.currentSectionIndex == 0) {
                localSentenceViewHolder.starText.setText(" ★★(推荐学习单词)");
                return view;
            }
            localSentenceViewHolder.starText.setText("★★");

            return view;
        }


    }

    // Accessors the recording helpers (RecordButtonClickListener and the classes it starts) use.
    public int pendingIndex;    //录音倒计时秒数
    /**
     * Static accessors for the recording helpers, which read and change this activity's playback
     * and recording state and views through them instead of through the fields.
     */
    public static int getPendingIndex(KewenList4Activity a) { return a.pendingIndex; }
    public static void setPendingIndex(KewenList4Activity a, int v) { a.pendingIndex = v; }
    public static int getCurrentSectionIndex(KewenList4Activity a) { return a.currentSectionIndex; }
    public static int getCurrentSentenceIndex(KewenList4Activity a) { return a.currentSentenceIndex; }
    @SuppressWarnings("unchecked")
    public static List<Unit.Chapter.Lesson> getCurrentSentences(KewenList4Activity a) { return a.currentSentences; }
    public static MediaPlayer getMediaPlayer(KewenList4Activity a) { return a.mediaPlayer; }
    public static MediaPlayer getRecordPlayer(KewenList4Activity a) { return a.recordPlayer; }
    public static void setAudioPlaying(KewenList4Activity a, boolean v) { a.isAudioPlaying = v; }
    public static AudioRecorder getRecorder(KewenList4Activity a) { return a.recorder; }
    public static void setRecorder(KewenList4Activity a, AudioRecorder r) { a.recorder = r; }
    public static AudioTimeLabelUpdater getSpeechScorer(KewenList4Activity a) { return a.speechScorer; }
    public static void setSpeechScorer(KewenList4Activity a, AudioTimeLabelUpdater t) { a.speechScorer = t; }
    public static Button getPlayButton(KewenList4Activity a) { return a.playButton; }
    public static ImageView getPlayIcon(KewenList4Activity a) { return a.playIcon; }
    public static ImageView getRecordIcon(KewenList4Activity a) { return a.recordIcon; }
    public static TextView getStatusLabel(KewenList4Activity a) { return a.statusLabel; }
    public static TextView getTimeView(KewenList4Activity a) { return a.timeView; }
    public static LinearLayout getBottomBar(KewenList4Activity a) { return a.bottomBar; }
    /**
     * The icon accessors use different names from the fields: getAudioIcon returns closeIcon,
     * getNavIcon thumbIcon, getHintIcon photoIcon, getScoreIcon badgeIcon, getInfoIcon arrowIcon
     * and getPreviewIcon noticeIcon.
     */
    public static ImageView getAudioIcon(KewenList4Activity a) { return a.closeIcon; }
    public static ImageView getNavIcon(KewenList4Activity a) { return a.thumbIcon; }
    public static ImageView getHintIcon(KewenList4Activity a) { return a.photoIcon; }
    public static ImageView getScoreIcon(KewenList4Activity a) { return a.badgeIcon; }
    public static ImageView getInfoIcon(KewenList4Activity a) { return a.arrowIcon; }
    public static ImageView getPreviewIcon(KewenList4Activity a) { return a.noticeIcon; }
    /**
     * Lets the recording helpers run resetRecording and playRecording with the same effects as the
     * handlers in this class.
     */
    public static void doResetRecording(KewenList4Activity a) { a.resetRecording(); }
    public static void playRecordingFrom(KewenList4Activity a, String path) { a.playRecording(path); }
}
