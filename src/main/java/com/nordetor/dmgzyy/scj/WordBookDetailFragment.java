/*
 * Shows one word from a word list as a study page, with its spelling, phonetic, meaning, a picture
 * or video, two pronunciation clips, example sentences, related-word sections and a
 * sentence-ordering exercise that awards stars. load() must run first, because it sets nowword,
 * which initView, initData and the listeners all read. Example text is parsed into WordSentence
 * items and shown by ListViewAdapter; a row's practice icon calls doSentence, whose word buttons
 * fill answer slots tracked by ifWriteList, and a full answer is checked against keys before
 * itask1 and refreshStar are updated. Taps on related words send requests through AsyncHttpPost
 * that answer on similarHandler, with m_groupitemindex recording which word-group row was tapped.
 * Three MediaPlayers play audio; the two pronunciation players are static, so they are shared by
 * every instance of the page, and onDestroy releases all three.
 */
package com.nordetor.dmgzyy.scj;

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
import com.nordetor.dmgzyy.word.Word;
import com.nordetor.dmgzyy.word.WordSentence;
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
public class WordBookDetailFragment extends BaseFragment {

	ImageOptions imageOptions;
	/**
	 * Static, so every page instance shares this player; a play0 call from any page resets
	 * whatever another page was playing.
	 */
	private static MediaPlayer mediaPlayer;
	private static MediaPlayer mediaPlayer2;
	/**
	 * Position of nowword in wordArrayList, used for the title counter.
	 */
	private int  _index;
	
	@ViewInject(R.id.audio_iv_1)
	private ImageView audio_iv_1;
	
	@ViewInject(R.id.audio_iv_2)
	private ImageView audio_iv_2;
	@ViewInject(R.id.clear_bt)
	private Button clear_bt;
	@ViewInject(R.id.sc_iv)
	private ImageView sc_iv;
	@ViewInject(R.id.ps_iv)
	private ImageView ps_iv;
	@ViewInject(R.id.flowlayout)
	private FlowLayout flowlayout;
	@ViewInject(R.id.iflowlayout)
	private FlowLayout iflowlayout;

	@ViewInject(R.id.left_ll)
	private LinearLayout left_ll;
	@ViewInject(R.id.main_sv)
	private ScrollView main_scroll;

	@ViewInject(R.id.sentence_sv)
	ScrollView sentence_sv;
	@ViewInject(R.id.sentence_fh_bt)
    private TextView sentence_fh_bt;
	@ViewInject(R.id.word_ts_bt)
	private Button word_ts_bt;
	@ViewInject(R.id.stiv1)
	ImageView stiv1;
	@ViewInject(R.id.stiv2)
	ImageView stiv2;
	@ViewInject(R.id.stiv3)
	ImageView stiv3;
	@ViewInject(R.id.title_tv)
	TextView title_tv;
	/**
	 * Example sentences parsed in initData; a sentence's index here is the "no" value doSentence
	 * receives.
	 */
	private ArrayList<WordSentence> wordSentenceList;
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
	@ViewInject(R.id.listview)
	private ListViewForScrollView listview;

	/**
	 * Every icon ever passed to playSentence, kept so all of them can be reset to the idle image
	 * before a new clip starts.
	 */
	List<ImageView> imageViews=new ArrayList<>();
	@ViewInject(R.id.zh_tv)
	private TextView zh_tv;
	List<Word> wordArrayList;
    MediaController controller;

	@ViewInject(R.id.video_view)
	VideoView videoView;//视频播放View
	@ViewInject(R.id.video_ll)
	LinearLayout video_ll;
	
	@ViewInject(R.id.right_ll)
	LinearLayout right_ll;
	/**
	 * Page position given to load(); the page at 0 autoplays from initData, while later pages
	 * autoplay from setUserVisibleHint.
	 */
	private Integer     pos;
	@ViewInject(R.id.tish_tv)
	private TextView    tish_tv;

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

	@ViewInject(R.id.bianxi_tv)
	TextView bianxi_tv;

	@ViewInject(R.id.dapei_tv)
	TextView dapei_tv;

	@ViewInject(R.id.fanyici_tv)
	TextView fanyici_tv;

	@ViewInject(R.id.zhuji_tv)
	TextView zhuji_tv;

	@ViewInject(R.id.pinxie_tv)
	TextView pinxie_tv;

	@ViewInject(R.id.forms_tv)
	TextView forms_tv;

	@ViewInject(R.id.bianxi_ll)
	LinearLayout bianxi_ll;
	@ViewInject(R.id.dapei_ll)
	LinearLayout dapei_ll;
	@ViewInject(R.id.fanyici_ll)
	LinearLayout fanyici_ll;
	@ViewInject(R.id.zhuji_ll)
	LinearLayout zhuji_ll;
	@ViewInject(R.id.pinxie_ll)
	LinearLayout pinxie_ll;
	@ViewInject(R.id.forms_ll)
	LinearLayout forms_ll;
	private Word nowword;

	@Override
	protected void initData() {
		// Images load at 120dp square with 5dp rounded corners, and the launcher icon is shown
		// while loading and on failure.
		imageOptions = new ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
				.setRadius(DensityUtil.dip2px(5))
				.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
				.setLoadingDrawableId(R.mipmap.ic_launcher)
				.setFailureDrawableId(R.mipmap.ic_launcher)
				.build();
		wordSentenceList=new ArrayList<>();
        tv1.setText(nowword.getEn());
        if(nowword.getPhonetic()!=null&&!nowword.getPhonetic().equals("")){
            tv2.setText(nowword.getPhonetic());
        }
        if(nowword.getZh()!=null&&!nowword.getZh().equals("")){
            tv3.setText(nowword.getZh());
        }
		// The video block is used when either animate or video is set, but only video supplies a
		// path; with animate alone the player is shown without a source.
		if(TextUtils.isEmpty(nowword.getAnimate())&&TextUtils.isEmpty(nowword.getVideo())) {
			video_ll.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(nowword.getPhoto())){
				// Media URLs are built as the base URL plus "&filename=" plus the file name, then
				// passed through the application's proxy.
				String ppp = MyApplication.getProxy().getProxyUrl(nowword.photourl+"&filename="+nowword.getPhoto());
				x.image().bind(iv, ppp, imageOptions, null);
			}
		}
		else{
            iv_ll.setVisibility(View.GONE);
			video_ll.setVisibility(View.VISIBLE);
			controller = new MediaController(getActivity());
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            if(!nowword.getVideo().equals("")) {
				String ppp = MyApplication.getProxy().getProxyUrl(nowword.videourl+"&filename="+nowword.getVideo());
				videoView.setVideoPath(ppp);
			}
            // Starting and at once pausing leaves the clip loaded at its start without playing on;
            // the controls are shown here only on the page at position 0.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoView.start();
                    videoView.requestFocus();
                    videoView.pause();
					if(pos!=null&&pos==0)
                        controller.show();
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    controller.show();
                }
            });
		}
        // Only the first page plays pronunciation here; other pages play it when they become
        // visible. Voice 0 is played if present, else voice 1; a missing clip hides its icon.
        if(pos==0&&wordArrayList!=null) {
            if (nowword.getAudio_0() != null && !nowword.getAudio_0().equals("")) {
                play0();
            } else {
                audio_iv_1.setVisibility(View.GONE);
                if (nowword.getAudio_1() != null && !nowword.getAudio_1().equals(""))
                    play1();
                else
                    audio_iv_2.setVisibility(View.GONE);
            }
            if (nowword.getAudio_1() == null || nowword.getAudio_1().equals("")){
            	audio_iv_2.setVisibility(View.GONE);
			}
        }

        // Example sentences are built only when both the example text and the example audio names
        // are present.
        if(nowword.getExample()!=null&&!nowword.getExample().equals("")
                &&nowword.getExample_audio()!=null&&!nowword.getExample_audio().equals("")){
            String sss[]=nowword.getExample().split("\r\n");
            String audio_en[];
			// Audio names may be separated by spaces or by CRLF; a space anywhere makes the space
			// split win.
			if(nowword.getExample_audio().contains(" "))
                audio_en=nowword.getExample_audio().split(" ");
			else
				audio_en=nowword.getExample_audio().split("\r\n");

            // A null URL list becomes empty, so split yields one empty entry and the i<urls.length
            // check below leaves later sentences without audio.
            if(nowword.example_audiourl==null)
				nowword.example_audiourl="";
            String urls[]=nowword.example_audiourl.split("\r\n");
			if(sss.length==audio_en.length&&sss.length>0) {
        		wordSentenceList=new ArrayList<>();
				for (int i = 0; i < sss.length; i++) {
					// Lines of three characters or fewer are skipped, but i still advances, so
					// audio_en[i] and urls[i] stay aligned with the original line number.
					if(sss[i].length()>3) {
						WordSentence sen=new WordSentence();
						// Each line holds English then Chinese, separated by "##"; an empty side
						// is left unset.
						String normal_zh[]=sss[i].split("##");
						if(normal_zh.length>0&& normal_zh[0]!=null && !normal_zh[0].equals(""))
						sen.setEn(normal_zh[0]);
						if(normal_zh.length>1&& normal_zh[1]!=null && !normal_zh[1].equals(""))
							sen.setZh(normal_zh[1]);
						if(audio_en[i]!=null&&!audio_en[i].equals("")) {
							if(i<urls.length) {
								sen.setUrl(MyApplication.getProxy().getProxyUrl(urls[i] + "&filename=" + audio_en[i]));
							}
						}
						wordSentenceList.add(sen);
					}
				}
			}
		}

	
		// The current book is read back from shared preferences as JSON; book type 1 hides the
		// synonym, word-group, difference, collocation, antonym, spelling and forms sections,
		// while notes are shown for every type.
		Book		book_ll     = JSON.parseObject(SharedUtils.getBook(MyApplication.getInstance()), Book.class);
		if(book_ll.booktype != 1) {
			if (!"".equals(nowword.getSynonym()) || nowword.similarid > 0) {
				tongyici_ll.setVisibility(View.VISIBLE);
				if (!"".equals(nowword.getSynonym()))
					tongyici_tv.setText(Html.fromHtml(nowword.getSynonym()));
				// With a similarid the underlined link text replaces the plain synonym text set
				// just above, and tapping it fetches the comparison.
				if (nowword.similarid > 0) {
					String ss = nowword.getSynonym() + "<u><font color=\"#303F9F\">(查看辨析)</font></u>";
					tongyici_tv.setText(Html.fromHtml(ss));
				}
			}
			// Up to three word-group rows come from wordgroup split on "##"; a fourth or later
			// entry is not shown. Each row's click handler passes its index 0, 1 or 2 through
			// m_groupitemindex.
			tongleici_ll.setVisibility(View.GONE);
			tongleici_ll2.setVisibility(View.GONE);
			tongleici_ll3.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(nowword.wordgroup) && nowword.wordgroupid>0) {
				String[] sss=nowword.wordgroup.split("##");
				if(sss.length>0){
					tongleici_ll.setVisibility(View.VISIBLE);
					String ss=sss[0]+"<u><font color=\"#303F9F\">(点击查看)</font></u>";
					tongleici_tv.setText(Html.fromHtml(ss));
				}
				if(sss.length>1){
					tongleici_ll2.setVisibility(View.VISIBLE);
					String ss=sss[1]+"<u><font color=\"#303F9F\">(点击查看)</font></u>";
					tongleici_tv2.setText(Html.fromHtml(ss));
				}
				if(sss.length>2){
					tongleici_ll3.setVisibility(View.VISIBLE);
					String ss=sss[2]+"<u><font color=\"#303F9F\">(点击查看)</font></u>";
					tongleici_tv3.setText(Html.fromHtml(ss));
				}
			}
			if(!TextUtils.isEmpty(nowword.getDifference())) {
			    bianxi_tv.setText(nowword.getDifference());
			    bianxi_ll.setVisibility(View.VISIBLE);
			}

			if(!TextUtils.isEmpty(nowword.getCollocation())) {
			    dapei_tv.setText(nowword.getCollocation());
			    dapei_ll.setVisibility(View.VISIBLE);
            }
			if(!TextUtils.isEmpty(nowword.getAntonym())) {
			    fanyici_tv.setText(DataSave.fromHtml(nowword.getAntonym()));
			    fanyici_ll.setVisibility(View.VISIBLE);
			}
	    }
		if(!TextUtils.isEmpty(nowword.notes)) {
			zhuji_tv.setText(DataSave.fromHtml(nowword.notes));
			zhuji_ll.setVisibility(View.VISIBLE);
		}
		if(book_ll.booktype != 1) {
			if (!TextUtils.isEmpty(nowword.getSpelling())) {
			    pinxie_tv.setText(DataSave.fromHtml(nowword.getSpelling()));
			    pinxie_ll.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(nowword.forms)) {
			    forms_tv.setText(nowword.forms);
			    forms_ll.setVisibility(View.VISIBLE);
			}
		}
		if(wordSentenceList.size()>0) {
			listview.setAdapter(new ListViewAdapter(getContext(), wordSentenceList));
			listview.setVisibility(View.VISIBLE);
		}
		else{
			listview.setVisibility(View.GONE);
		}
	}

	/**
	 * Correct word order of the current exercise sentence; slot i is right when its text equals
	 * keys[i].
	 */
	private String[]keys;
	/**
	 * The shuffled copy of keys; its length is the slot count.
	 */
	private String[]options;
	/**
	 * One flag per answer slot, true once the slot holds a word; a button tap fills the first slot
	 * whose flag is false.
	 */
	private List<Boolean>ifWriteList;

	/**
	 * The plain answer sentence that the hint button shows.
	 */
	private String tishi;

	/**
	 * Builds the ordering exercise for one sentence and switches from the main scroll view to the
	 * sentence view. no is the sentence's list position and decides how many stars a correct
	 * answer earns.
	 */
	public void doSentence(WordSentence wordsentence,final int no){
		// Underline and italic tags are stripped so the words split on spaces are plain; e.g. "I
		// <u>like</u> tea" gives keys [I, like, tea] and three slots.
		String sss=wordsentence.getEn().replaceAll("<u>","").replaceAll("</u>","").replace("<i>","").replace("</i>","");
		tishi=sss;
		iflowlayout.removeAllViews();
		flowlayout.removeAllViews();
		zh_tv.setText(wordsentence.getZh());
		keys=sss.split(" ");
		// shuffle a copy so that keys keeps the correct word order
		List<String> aList = Arrays.asList(keys.clone());
		Collections.shuffle(aList);
		options = aList.toArray(new String[]{});

		ifWriteList = new ArrayList<>();
		List<String> setList=new ArrayList<>();
		for (int i = 0; i < options.length; i++) {
			// One empty slot per word; the slot's tag is its index so its click handler can clear
			// the matching flag.
			ifWriteList.add(i,false);
            final TextView xxText=new TextView(getActivity());
			xxText.setTextColor(Color.parseColor("#4c8e2b"));
			xxText.setHeight(DisplayUtil.dip2px(getContext(), 40));
			xxText.setTextSize(10);
			xxText.setGravity(Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL);
			//动态生成view
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			xxText.setLayoutParams(params);
			xxText.setBackgroundResource(R.mipmap.word_line_bg_03);
			xxText.setPadding(0,0,0,5);
			xxText.setMinHeight(DisplayUtil.dip2px(getContext(),38));
			xxText.setTag(i);
			xxText.setText("  ");
			xxText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a filled slot empties it and resets its colour, which also makes it
					// the next slot to be filled, even if later slots are full.
					if(xxText.getText().length()>0) {
						xxText.setText("  ");
						xxText.setTextColor(Color.parseColor("#4c8e2b"));
						ifWriteList.set((Integer) xxText.getTag(), false);
					}
				}
			});
			iflowlayout.addView(xxText);
			// Repeated words get one button only; for "the cat saw the dog" there are five slots
			// but four buttons, and the "the" button must be tapped twice.
			if (!setList.contains(options[i])) {
				setList.add(options[i]);
			}
		}
		String[] dstr = (String[]) setList.toArray(new String[]{});
		// Buttons are sorted in natural String order, so capitalised words come before lower-case
		// ones and the order gives no clue.
		Arrays.sort(dstr);
		for (int i = 0; i < dstr.length; i++) {
			TextView tv = new TextView(getContext());
			tv.setTag(i);
			tv.setTextColor(Color.parseColor("#ffffff"));
			tv.setHeight(DisplayUtil.dip2px(getContext(), 38));
			tv.setTextSize(8);
			tv.setText(dstr[i]);

			LinearLayout.LayoutParams	params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(DisplayUtil.dip2px(getContext(), 4), DisplayUtil.dip2px(getContext(), 4), DisplayUtil.dip2px(getContext(), 4), DisplayUtil.dip2px(getContext(), 4));
			tv.setLayoutParams(params);
			tv.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
			tv.setGravity(Gravity.CENTER);
			tv.setMinWidth(DisplayUtil.dip2px(getContext(), 50));
			tv.setMinHeight(DisplayUtil.dip2px(getContext(), 38));
			tv.setPadding(DisplayUtil.dip2px(getContext(), 4), 0, DisplayUtil.dip2px(getContext(), 4), 0);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int i=0;
					boolean filled=false;
					for (i = 0; i < ifWriteList.size(); i++) {
						if (!ifWriteList.get(i)) {
							TextView etView = (TextView) iflowlayout.getChildAt(i);
							etView.setText(tv.getText());
							ifWriteList.set(i, true);
							filled=true;
							break;
						}
					}
					// nothing happens when every slot was already filled
					if(!filled)
						return;
					// The answer is judged only once every slot is filled; until then taps just
					// fill slots.
					boolean allisW=true;
					for(i = 0; i < ifWriteList.size(); i++){
						if(!ifWriteList.get(i))
							allisW=false;
					}
					if(allisW){
						boolean isCorrect=true;
						// Each slot is compared with keys at the same index; wrong slots turn red
						// and right ones green, so the user sees which places to fix.
						for (i = 0; i < options.length; i++) {
							TextView etView = (TextView) iflowlayout.getChildAt(i);
							if (!etView.getText().equals(keys[i])) {
								etView.setTextColor(Color.RED);
								isCorrect=false;
							} else {
								etView.setTextColor(Color.parseColor("#4c8e2b"));
							}
						}
						if(isCorrect){
							playRightAudio();
							// itask1 counts stars from 0 to 3. Sentence 0 adds one star when
							// itask1 is 0 or 2, sentence 1 adds two when it is 0 or 1, so solving
							// both gives 0→1→3 or 0→2→3; a word with a single sentence gets all
							// three at once. Other sentences give no stars.
							if(no==0) {
                                if(wordSentenceList.size()==1) {
                                    nowword.setItask1(3);
                                    // task1 keeps the same count as a string alongside the int.
                                    nowword.setTask1("" + nowword.getItask1());
                                    ToastMaker.showShortToast("恭喜您在此环节获得三颗星");
                                }
                                else if(nowword.getItask1()==0||nowword.getItask1()==2) {
                                    nowword.setItask1(nowword.getItask1() + 1);
                                    nowword.setTask1(nowword.getItask1() + "");
                                    ToastMaker.showShortToast("恭喜您在此环节又获得一颗星！");
                                }
							}
							else if(no==1&&(nowword.getItask1()==0||nowword.getItask1()==1)) {
								nowword.setItask1(nowword.getItask1() + 2);
                                nowword.setTask1(nowword.getItask1()+"");
                                ToastMaker.showShortToast("恭喜您在此环节又获得两颗星！");
                            }
							refreshStar();
						}	else{
							playErrorAudio();
						}
					}
				}
			});
			flowlayout.addView(tv);
		}

		// The play icon on the sentence screen plays the audio of the sentence currently being
		// practised; it is rebound on each doSentence call.
		ps_iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(!TextUtils.isEmpty(wordsentence.getUrl()))
					playSentence(ps_iv,wordsentence.getUrl());
			}
		});
		main_scroll.setVisibility(View.GONE);
		sentence_sv.setVisibility(View.VISIBLE);
	}

	/**
	 * Receives replies from AsyncHttpPost on the main thread. Code 156 carries a synonym
	 * comparison as [name, content]; code 157 carries word groups in its first element.
	 */
	Handler similarHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg!=null) {
				if (msg.what == 156) {
					JSONArray jsonArray = (JSONArray) msg.obj;
					if (jsonArray != null) {
						String name = jsonArray.optString(0, "");
						String content = jsonArray.optString(1, "");
						InforDialog infodialog = new InforDialog(getActivity(), content, "近义词辨析:"+name, 13, null);
						infodialog.Show();
					}
				}else if (msg.what == 157) {
					JSONArray jsonArray = (JSONArray) msg.obj;
					if (jsonArray != null) {
						String content = jsonArray.optString(0, "");
						// The groups are separated by "##" and each is "name|text"; e.g. "run|to
						// move fast" shows a dialog titled "run" with "to move fast". The entry
						// chosen is the row last tapped, as stored in m_groupitemindex.
						String contents[]=content.split("##");
						String ccc=contents[m_groupitemindex];
						int ii=ccc.indexOf("|");
						String name=ccc.substring(0,ii);
						String xx=ccc.substring(ii+1);
						InforDialog infodialog = new InforDialog(getActivity(), xx, name, 13, null);
						infodialog.Show();
					}
				}
			}
		}
	};
	
	/**
	 * Sets the favourite icon, the counter title (index 0 of 20 shows "1/20") and the star images.
	 */
	@Override
	protected void initView() {
		right_ll.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(nowword.getIs_favorite())&&nowword.getIs_favorite().equals("1"))
		{
			sc_iv.setImageResource(R.drawable.shoucang3);
		}
		else{
			sc_iv.setImageResource(R.drawable.shoucang4);
		}
		title_tv.setText("单词趣背"+(_index+1)+"/"+wordArrayList.size());
        // Stored task strings are parsed into the int counters only while the int is still 0, so a
        // count already earned on this page is not overwritten.
        if(nowword.getTask1()!=null)
            if(nowword.getItask1()==0)
                nowword.setItask1(Integer.parseInt(nowword.getTask1()));
        if(nowword.getTask2()!=null)
            if(nowword.getItask2()==0)
                nowword.setItask2(Integer.parseInt(nowword.getTask2()));
        if(nowword.getTask3()!=null)
            if(nowword.getItask3()==0)
                nowword.setItask3(Integer.parseInt(nowword.getTask3()));
        refreshStar();
    }

	/**
	 * Lights as many stars as itask1 counts; it only turns stars on, so a count of 0 leaves the
	 * images as they are.
	 */
	public void refreshStar() {
        int xx = nowword.getItask1();
        if (xx == 1) {
            stiv1.setImageResource(R.mipmap.star_1);
        } else if (xx == 2){
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
        }else if (xx == 3){
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
            stiv3.setImageResource(R.mipmap.star_1);
        }
    }

    /**
     * Wires the pronunciation icons, the back controls, the related-word links, the clear and hint
     * buttons of the exercise.
     */
    @Override
	protected void setListener() {
		audio_iv_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				play0();
			}
		});
		audio_iv_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				play1();
			}
		});
		// 例句
		sentence_fh_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				WordBookDetailFragment.this.main_scroll.setVisibility(View.VISIBLE);
				WordBookDetailFragment.this.sentence_sv.setVisibility(View.GONE);
			}
		});
		// Back from the sentence screen returns to the word page; back from the word page closes
		// the activity. BackKeydown does the same for the back key.
		left_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (WordBookDetailFragment.this.sentence_sv.getVisibility() == View.VISIBLE) {
					WordBookDetailFragment.this.main_scroll.setVisibility(View.VISIBLE);
					WordBookDetailFragment.this.sentence_sv.setVisibility(View.GONE);
				} else {
					if (getActivity() != null)
						getActivity().finish();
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

		// The three word-group rows request the same group list and differ only in the index they
		// store for the reply handler to pick.
		tongleici_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

		// Empties every slot made by the latest doSentence call and clears their flags, letting
		// the user start the order over.
		clear_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				for (int i = 0; i < options.length; i++) {
					ifWriteList.set(i, false);
					TextView etView = (TextView) iflowlayout.getChildAt(i);
					etView.setText("  ");
					etView.setTextColor(Color.parseColor("#4c8e2b"));
				}
			}
		});

        // Shows the plain answer sentence for 3000 ms, then hides it again.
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
	 * Which word-group row was tapped (0 to 2); read when the code 157 reply arrives.
	 */
	private int m_groupitemindex;


	/**
	 * Plays the first pronunciation clip. The first call creates the shared player; later calls
	 * reset it and load the current word's clip, so a tap during playback restarts from the start.
	 * Playback starts in onPrepared, which also switches the icon to its animated image, and
	 * completion switches it back.
	 */
	public void play0(){
		if(mediaPlayer==null){
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				String ppp = MyApplication.getProxy().getProxyUrl(nowword.audio0url+"&filename="+nowword.getAudio_0());
				mediaPlayer.setDataSource(ppp);
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						// 播放
						mediaPlayer.start();
						audio_iv_1.setImageResource(R.mipmap.nan_gif);
					}
				});
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						audio_iv_1.setImageResource(R.mipmap.nan);
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			// reset() is needed before setDataSource on a used player; if the source fails the
			// method returns before prepareAsync.
			mediaPlayer.reset();
			try {
				String ppp = MyApplication.getProxy().getProxyUrl(nowword.audio0url+"&filename="+nowword.getAudio_0());
				mediaPlayer.setDataSource(ppp);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// 播放
					mediaPlayer.start();
					audio_iv_1.setImageResource(R.mipmap.nan_gif);
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					audio_iv_1.setImageResource(R.mipmap.nan);
				}
			});
		}
	}
	/**
	 * Same flow as play0 for the second voice, using mediaPlayer2 and the second icon.
	 */
	public void play1(){
		if(mediaPlayer2==null){
			mediaPlayer2 = new MediaPlayer();
			mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				String ppp = MyApplication.getProxy().getProxyUrl(nowword.audio1url+"&filename="+nowword.getAudio_1());
				mediaPlayer2.setDataSource(ppp);
				mediaPlayer2.prepareAsync();
				mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						// 播放
						mediaPlayer.start();
						audio_iv_2.setImageResource(R.mipmap.nv_gif);
					}
				});
				mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						audio_iv_2.setImageResource(R.mipmap.nv);
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			mediaPlayer2.reset();
			try {
				String ppp = MyApplication.getProxy().getProxyUrl(nowword.audio1url+"&filename="+nowword.getAudio_1());
				mediaPlayer2.setDataSource(ppp);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			mediaPlayer2.prepareAsync();
			// On a reused player the icon turns animated before preparation finishes, so it shows
			// as playing while the clip loads.
			audio_iv_2.setImageResource(R.mipmap.nv_gif);
			mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// 播放
					mediaPlayer.start();
					audio_iv_2.setImageResource(R.mipmap.nv_gif);
				}
			});
			mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					audio_iv_2.setImageResource(R.mipmap.nv);
				}
			});
		}
	}
	private MediaPlayer mediaPlayer3;
	/**
	 * Plays one example sentence's audio through a per-instance player. Every icon seen so far is
	 * reset to idle first, so only the icon passed in shows the playing image.
	 */
	public void playSentence(final ImageView iv,String audio_url){
		 if(!imageViews.contains(iv))
			 imageViews.add(iv);
		for (ImageView imageView:imageViews) {
			imageView.setImageResource(R.mipmap.role_play0);
		}
		if(mediaPlayer3==null){
			mediaPlayer3 = new MediaPlayer();
			mediaPlayer3.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				mediaPlayer3.setDataSource(audio_url);
				mediaPlayer3.prepareAsync();
				mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						// 播放
						mediaPlayer.start();
						iv.setImageResource(R.mipmap.icon_play);
					}
				});
				mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						iv.setImageResource(R.mipmap.role_play0);
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			mediaPlayer3.reset();
			try {
				mediaPlayer3.setDataSource(audio_url);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			mediaPlayer3.prepareAsync();
			mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// 播放
					mediaPlayer.start();
					iv.setImageResource(R.mipmap.icon_play);
				}
			});
			mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					iv.setImageResource(R.mipmap.role_play0);
				}
			});
		}
	}
	/**
	 * Releasing and nulling each player makes the next play call create a new one instead of
	 * reusing a released player.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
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
	 * Sets up the status bar with colour transforms and keyboard handling turned off.
	 */
	@Override
	public void initImmersionBar() {
		ImmersionBar.with(this)
				.statusBarColorTransformEnable(false)
				.keyboardEnable(false)
				.init();
	}
	/**
	 * List rows for the example sentences; each row plays its audio and opens the ordering
	 * exercise.
	 */
	private class ListViewAdapter extends SimpleBaseAdapter<WordSentence> {

		public ListViewAdapter(Context context, ArrayList<WordSentence> datas) {
			super(context, datas);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, since the sentences have no id of their own.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final TextViewTag viewTag;
			// New rows are inflated once and keep their views in a TextViewTag; recycled rows
			// reuse it.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.word_sentence_item, parent, false);
				TextView tv = (TextView) convertView.findViewById(R.id.tv);
				TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
				ImageView iv= (ImageView) convertView.findViewById(R.id.iv);
				ImageView lianxi_iv= (ImageView) convertView.findViewById(R.id.lianxi_iv);
				viewTag = new TextViewTag(iv,lianxi_iv,tv, tv2);
				convertView.setTag(viewTag);
			} else
				viewTag = (TextViewTag) convertView.getTag();

			final WordSentence wordsentence = datas.get(position);
			viewTag.textView.setText(DataSave.fromHtml(wordsentence.getEn()));
			if(!TextUtils.isEmpty(wordsentence.getZh()))
			{
				// Chinese text is parsed as HTML only when it contains "<"; otherwise it is set as
				// plain text.
				if(wordsentence.getZh().contains("<"))
					viewTag.textView2.setText(DataSave.fromHtml(wordsentence.getZh()));
				else
					viewTag.textView2.setText(wordsentence.getZh());
			}
			if(!TextUtils.isEmpty(wordsentence.getUrl())){
				viewTag.image.setVisibility(View.VISIBLE);
			}else
				viewTag.image.setVisibility(View.GONE);
			// Listeners are bound again on every call so a recycled row acts on the sentence it
			// now shows; the English text plays audio only when a URL exists.
			viewTag.textView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if(!TextUtils.isEmpty(wordsentence.getUrl()))
						playSentence(viewTag.image,wordsentence.getUrl());
				}
			});
			viewTag.image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					playSentence(viewTag.image,wordsentence.getUrl());
				}
			});
			// The practice icon opens the exercise, passing the row position as the sentence
			// number that the star rules use.
			viewTag.image2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					doSentence(wordsentence,position);
				}
			});
			return convertView;
		}

	}
	/**
	 * Holder for a sentence row's two text views, its audio icon (image) and its practice icon
	 * (image2).
	 */
	public static class TextViewTag {
		public TextView textView;
		public TextView textView2;
		public ImageView image;
		public ImageView image2;

		public TextViewTag(final ImageView image, final ImageView image2,final TextView textView, final TextView textView2) {
			this.textView = textView;
			this.textView2 = textView2;
			this.image = image;
			this.image2 = image2;
		}
	}
	/**
	 * Must be called before the page's views are set up: it stores the list, the index and the
	 * page position, and picks nowword from the list at that index.
	 */
	public void load(List<Word> wordArrayList,int index,int pos,ViewPager view_pager) {
		this.wordArrayList = wordArrayList;
		this._index = index;
		this.pos=pos;
		nowword = this.wordArrayList.get(_index);
	}

	/**
	 * 当Fragment被显示或隐藏
	 *
	 * @param hidden
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {//如果被显示
			// Each time the page is shown again, its title counter appears as a toast.
			ToastMaker.showLongToast(""+title_tv.getText());
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
			// Pages after the first autoplay pronunciation 500 ms after becoming visible, using
			// the same voice 0 then voice 1 rule as initData, and show the video controls if the
			// word has a video or animation.
			if(this.getUserVisibleHint()&&pos>0) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The delayed task checks for a detached page, because the user may have
						// left within the 500 ms.
						if (getActivity() == null)
							return;
						if (wordArrayList != null) {
							if (nowword.getAudio_0() != null && !nowword.getAudio_0().equals("")) {
								play0();
							} else {
								audio_iv_1.setVisibility(View.GONE);
								if (nowword.getAudio_1() != null && !nowword.getAudio_1().equals(""))
									play1();
								else
									audio_iv_2.setVisibility(View.GONE);
							}
							if (nowword.getAudio_1() == null || nowword.getAudio_1().equals("")) {
								audio_iv_2.setVisibility(View.GONE);
							}
							if(!TextUtils.isEmpty(nowword.getVideo())||!TextUtils.isEmpty(nowword.getAnimate())) {
								if(controller!=null)
								controller.show();
							}
						}
					}
				}, 500);
			}
			else if(!isVisibleToUser){
				// When the page is hidden, the video controls are hidden, playing video is paused
				// and a missing task1 is recorded as "0".
				if(controller!=null)
				controller.hide();
				if(videoView!=null)
				if(videoView.isPlaying())
					videoView.pause();
				if(nowword.getTask1()==null)
					nowword.setTask1("0");
			}
	}
	public void BackKeydown(){
		if (WordBookDetailFragment.this.sentence_sv.getVisibility() == View.VISIBLE) {
			WordBookDetailFragment.this.main_scroll.setVisibility(View.VISIBLE);
			WordBookDetailFragment.this.sentence_sv.setVisibility(View.GONE);
		} else {
			if (getActivity() != null)
				getActivity().finish();
		}
	}
}
