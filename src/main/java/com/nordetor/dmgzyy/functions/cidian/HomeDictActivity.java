/*
 * A word-lookup screen. It checks the typed text, sends it to a dictionary lookup through
 * AsyncHttpPost, and turns the JSON reply into a Word. Replies arrive on the main-thread handler,
 * which appends the Word to wordList and stores the whole list as JSON through AccountUtil. It
 * then refreshes the history list and fires the item-click listener on the new last row. That
 * listener fills the detail views and picks section titles from word_id and wordtype. It also
 * works out local or proxied audio paths for the word and each example sentence. All audio, word
 * and sentence alike, goes through one shared MediaPlayer that is released in onDestroy.
 */
package com.nordetor.dmgzyy.functions.cidian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.word.Word;
import com.nordetor.dmgzyy.functions.word.WordSentence;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.util.AppUtils;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.ListViewForScrollView;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.text.HtmlUtils;
import databinding.ListPageBinding;
import json.JsonUtil;
import com.nordetor.dmgzyy.R;
import statusbar.StatusBarUtil;


/**
 * The view fields are assigned in injectView, and initView, initData, setListener and the handler
 * all read them, so injectView has to run before any of them.
 */
public class HomeDictActivity extends BaseActivity {
	
    public ListPageBinding viewBinding;
    
    public LinearLayout headerLayout;
    public LinearLayout backButton;
	public TextView titleView;    
	public ListViewForScrollView wordListView;
	
    public EditText searchInput;
	public TextView phoneticView;
	public LinearLayout exampleLayout;
	public TextView meaningView;
	public LinearLayout exampleContainer;
    public Button addWordButton; 
    public Button searchButton;
    public ListViewForScrollView exampleList;
	public TextView sectionTitleView;
    public LinearLayout notesLayout;
    public TextView notesTitleView;
    public LinearLayout audioButton;    
    public TextView notesView;    
    public LinearLayout formsLayout;
    public TextView formsTitleView;
    public TextView exampleTitleView;
    public ImageView audioIcon;
    /**
     * One player is shared by the word audio button and every sentence row. It is created on first
     * use, reset for each later clip, and released in onDestroy.
     */
    public MediaPlayer mediaPlayer;
    
	public ItemClickListener itemClickListener;
	/**
	 * Raw list of Word objects that holds the lookup history. Each change is saved through
	 * AccountUtil.saveDictWords, and the adapter shows this same list object, so it must not be
	 * replaced after initData.
	 */
	public ArrayList wordList;   

	public WordAdapter wordAdapter;
	/**
	 * Set only by ItemClickListener, and read by the button that opens WordDictActivity.
	 */
	public Word currentWord;
	/**
	 * Kept as a field because the NEWDICT reply handler sends this same text again to
	 * dicttranslate when the first lookup finds nothing.
	 */
	public String searchWord;
	

    @Override
    public void injectView() {
        super.injectView();
        viewBinding = ListPageBinding.inflate(getLayoutInflater());
        
        setContentView(viewBinding.getRoot());
        titleView = viewBinding.toolbar.subtitleView;		
		headerLayout = viewBinding.toolbar.headerLayout;
        backButton = viewBinding.toolbar.bodyLayout;
        wordListView = viewBinding.secondList;
        
        searchInput = viewBinding.searchInput;   
        addWordButton = viewBinding.negativeButton;    
        searchButton = viewBinding.positiveButton;   
        audioButton = viewBinding.bottomBar;
        audioIcon = viewBinding.iconImage;
        
        phoneticView = viewBinding.hintText;		
		exampleLayout = viewBinding.emptyContainer;
		meaningView = viewBinding.summaryText;
		exampleContainer = viewBinding.panelLayout;
		exampleList = viewBinding.firstList;		
		
		sectionTitleView = viewBinding.subtitleText;
		notesLayout = viewBinding.actionBar; 
		notesTitleView = viewBinding.timeText;	
		notesView = viewBinding.statusText;
		
        formsLayout = viewBinding.headerContainer; 
        formsTitleView = viewBinding.formsTitleView; 
        exampleTitleView = viewBinding.exampleTitleView;  
		
    }

    @Override
	public void initImmersionBar() {
    	super.initImmersionBar();    	
		StatusBarUtil.setTitleBar(this, viewBinding.toolbar.rootToolbar);
	}
	
	@Override
	public void initView() {		
		titleView.setText("单词词典");	
		// The positive button (searchButton) stays hidden until a clicked history entry has a
		// non-zero word_id.
		headerLayout.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
			
		//从保存中，抽取过的单词
		String wldata = AccountUtil.getDictWords(MyApplication.getInstance());
        // Restores the history saved by earlier lookups. An empty or missing string, or a parse
        // that gives null, leaves an empty list so later add and size calls work.
        if(!TextUtils.isEmpty(wldata)){ 
            wordList = (ArrayList)JsonUtil.parseArray(wldata,Word.class);
        }
        if(wordList==null) wordList = new ArrayList<Word>();
        wordAdapter = new WordAdapter(this, wordList);
        wordListView.setAdapter(wordAdapter);     
        wordListView.setVisibility(View.VISIBLE);
        
        //绑定列表各个单项的点击事件
        itemClickListener = new ItemClickListener();
        // The handler calls this same listener directly after each successful lookup, so it is
        // created here and must exist before any reply arrives.
        wordListView.setOnItemClickListener(itemClickListener);		
	}

	@Override
	public void setListener() {
		
		//返回按钮
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	
		//查词
    	addWordButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
    			
    			// History is trimmed before the new result is added. For members, with 11 entries
    			// the oldest (index 0) is dropped to 10, and the coming result brings the list
    			// back to 11.
    			if(AccountUtil.getMemberFlag(MyApplication.getInstance()).equals("1") || myuser.isMember){
    				if(wordList.size()>10){
    					wordList.remove(0);
    					AccountUtil.saveDictWords(MyApplication.getInstance(),JsonUtil.toJson(wordList));
    				}
    			}else{
    				//非会员限制查词数量
    				if(wordList.size()>5){
    					// Non-members get 6 lookups: with 5 stored the check fails and the result
    					// makes 6. The next click clears and saves an empty list, opens
    					// PayDemoActivity and skips the lookup.
    					wordList.clear();
    					AccountUtil.saveDictWords(MyApplication.getInstance(),JsonUtil.toJson(wordList));
    					Intent intent =new Intent(HomeDictActivity.this,PayDemoActivity.class);
    					startActivity(intent);	  //跳转到开通会员页面			
    					return;
    				}
    			}
    			
    			// Trimmed, so input that is only spaces counts as empty and shows the tip instead
    			// of a request.
    			searchWord = searchInput.getText().toString().trim();
    			if(searchWord.length()>0){
					//隐藏键盘
					InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchInput.getWindowToken(),0);
					
					// The input must be made entirely of CJK ideographs (U+4E00 to U+9FA5) and
					// Chinese punctuation, or entirely of ASCII letters, digits and the listed
					// punctuation. "apple" and "苹果" pass, but mixed input such as "apple苹果" is
					// rejected.
					if(!searchWord.matches("[\u4e00-\u9fa5。？！，、；：“”‘’（）《》【】·-]+") && !searchWord.matches("[a-zA-Z0-9, !.'?/:;()-]+")){
						ToastUtil.showTip("请输入正确的英文单词或汉字");
						return;
					}
			    			
			    	// Chinese text goes straight to dicttranslate with "zh". Everything else tries
			    	// newdict first, and the handler falls back to dicttranslate with "en" if that
			    	// reply has no word data.
			    	if(searchWord.matches("[\u4e00-\u9fa5。？！，、；：“”‘’（）《》【】·-]+")) {
			    		AsyncHttpPost.getInstance(handler).dicttranslate(searchWord,"zh");   //查“汉”字	
			    	}else{
			    		AsyncHttpPost.getInstance(handler).newdict(searchWord);   //查“英文单词”
			    	}
    			}else{
    				ToastUtil.showTip("请输入正确的英文单词或汉字");
    				return;
    			}
    		}
    	});
    	
    	//单词读音
    	audioButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// The tag holds the local file path or proxy URL worked out in onItemClick. It is
				// empty until an entry with word audio has been clicked.
				String wal = (String)audioButton.getTag();
				if(!TextUtils.isEmpty(wal))playAudio(audioIcon, wal);
    		}
    	});
    	
    	//打开单词页面
    	searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
    			// The button is only made visible for entries with a non-zero word_id. Entries
    			// built from dicttranslate replies carry "0", so this path serves newdict results.
    			if(currentWord!=null && Integer.parseInt(currentWord.getWord_id())>0){
    				
    				ArrayList wls = new ArrayList<Word>();
    				wls.add(currentWord);
    				Intent intent = new Intent(HomeDictActivity.this, WordDictActivity.class);
	            	Bundle bundle = new Bundle();
	            	// The word list reaches WordDictActivity through HtmlUtils, not the intent.
	            	// "_position" 0 indexes that one-element list.
	            	HtmlUtils.wordJson = JsonUtil.toJson(wls);
	            	HtmlUtils.sourceType = "0";
	            	bundle.putInt("_position",0);
	            	intent.putExtras(bundle);
	            	startActivity(intent);     				
    			}
    		}
    	});
	}

	//列表的adapter
	public static class WordAdapter extends BaseListAdapter{
		
		public WordAdapter(Context context, ArrayList datas) {
            super(context, datas);
        }
		
	    @Override
	    public long getItemId(int i) {
	        return i;
	    }
	    
	    @Override
	    public View getView(int i, View view, ViewGroup viewgroup) {
	    	WordViewHolder holder;
	    	
	        // Standard row recycling: the holder is stored in the view's tag on first inflation
	        // and read back on reuse, so findViewById runs once per row view.
	        if (view == null) {
	            view = layoutInflater.inflate(R.layout.item_dict_word, viewgroup, false);
	            TextView wordText = view.findViewById(R.id.item_title);
	            TextView phoneticText = view.findViewById(R.id.item_subtitle);
	            TextView meaningText = view.findViewById(R.id.item_detail);
	            holder = new WordViewHolder(wordText, phoneticText, meaningText);
	            view.setTag(holder);
	        } else {
	            holder = (WordViewHolder) view.getTag();
	        }

	        // Rows are drawn from the same list object the activity holds, so notifyDataSetChanged
	        // after wordList.add is enough to show a new entry.
	        Word word = (Word) datas.get(i);
	        holder.wordText.setText(word.getEn());
	        if(word.getPhonetic()!=null){
	        	holder.phoneticText.setText(word.getPhonetic());
	        }
	        if(word.getZh()!=null){
	        	holder.meaningText.setText(word.getZh());
	        }
	        
	        return view;
	    }
	}
	
	//列表的viewHolder
	public static class WordViewHolder {
        public TextView wordText;
        public TextView phoneticText;
        public TextView meaningText;

        public WordViewHolder(TextView wordText, TextView phoneticText, TextView meaningText) {
            this.wordText = wordText;
            this.phoneticText = phoneticText;
            this.meaningText = meaningText;
        }
    }
    
    //列表的点击事件
	public class ItemClickListener implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView adapterView, View view, int i, long l) {
            // The handler calls this with null views and the index of the last entry. Only the
            // index is used, and out-of-range values are ignored.
            if(wordList != null && wordList.size() > 0 && i >= 0 && i < wordList.size()){
            	currentWord = (Word)wordList.get(i);
            	
            	if(currentWord!=null){
            		// A non-zero word_id marks a newdict result, which can be opened on the full
            		// word page.
            		if( !TextUtils.isEmpty(currentWord.getWord_id()) && Integer.parseInt(currentWord.getWord_id())!=0) {
						searchButton.setVisibility(View.VISIBLE);
					}else{
						searchButton.setVisibility(View.GONE);
					}

					searchInput.setText(currentWord.getEn());

            		//读音标签
    				if(!TextUtils.isEmpty(currentWord.audio0url) && currentWord.audio0url.length()>3){
    					
    					// A cached file named audioPath + userId + "_" + audio name is used when
    					// present. Otherwise the remote URL, with "&filename=" plus that name
    					// added, goes through the app proxy.
    					String wal = MyApplication.audioPath + myuser.userId + "_" + currentWord.getAudio_0();
    					File file = new File(wal);
    					if(!file.exists()) wal = MyApplication.getProxy().getProxyUrl(currentWord.audio0url+"&filename=" + currentWord.getAudio_0());   //调用代理获取本地缓存中的音频路径
    					
    					audioButton.setTag(wal);
    					audioButton.setVisibility(View.VISIBLE);
    				}else{
    					audioButton.setVisibility(View.GONE);
    				}
            		
            		//音标
					if(!TextUtils.isEmpty(currentWord.getPhonetic())){
						phoneticView.setText(currentWord.getPhonetic());
						phoneticView.setVisibility(View.VISIBLE);
					}else{
						phoneticView.setVisibility(View.GONE);
					}
            		
            		//释义
    				if(!TextUtils.isEmpty(currentWord.getZh())){
            			meaningView.setText(currentWord.getZh());
            			exampleLayout.setVisibility(View.VISIBLE);
            		}else{
            			exampleLayout.setVisibility(View.GONE);
            		}
            		
            		//例句
                	if(!TextUtils.isEmpty(currentWord.getExample())){
                		
                		// Section titles depend on the source. Non-zero word_id gives the
                		// English-word titles. Entries with word_id "0" use wordtype, where 0
                		// means an idiom from dicttranslate and any other value means an English
                		// dicttranslate result.
                		if(!TextUtils.isEmpty(currentWord.getWord_id()) && Integer.parseInt(currentWord.getWord_id())!=0){
                			exampleTitleView.setText("【例句】");
                		}else{
                			if(currentWord.wordtype==0){
                				exampleTitleView.setText("【成语】");
                			}else{
                				exampleTitleView.setText("【词义】");
                			}
                		}
                		
                		exampleContainer.setVisibility(View.VISIBLE);
                		ArrayList wls = new ArrayList<WordSentence>();
                		// Sentences are split on CRLF, and their audio names and URLs on "##". The
                		// audio arrays are indexed by the same raw line index i1, so skipped lines
                		// still use up a slot.
                		String[] els = currentWord.getExample().split("\r\n");
                		String[] eas = currentWord.getExample_audio().split("##");
						if(currentWord.example_audiourl==null){
							currentWord.example_audiourl = "";
						}
                		String[] easurl = currentWord.example_audiourl.split("##");   //逐句读音的网址

                		for(int i1=0;i1<els.length;i1++){                			
                			// Lines of 3 characters or fewer are dropped. An English dicttranslate
                			// entry such as "n." plus CRLF plus "苹果；苹果树；" gives one row, because
                			// "n." has length 2. Within a kept line, "##" separates the English
                			// part from the Chinese part.
                			if(els[i1].length()>3){
                				WordSentence ws = new WordSentence();
                				String[] es = els[i1].split("##");
                				if(es.length>0 && !TextUtils.isEmpty(es[0])) ws.setEn(es[0]);
                				if(es.length>1 && !TextUtils.isEmpty(es[1])) ws.setZh(es[1]);
                				
                				//读音标签
                				if(i1<eas.length && !TextUtils.isEmpty(eas[i1])){
                					
                					// A sentence gets a URL only when both an audio name and a URL
                					// exist at its index. Rows without one hide their speaker icon
                					// in SentenceAdapter.
                					if(i1<easurl.length){
                						String wal = MyApplication.audioPath + myuser.userId + "_" + eas[i1];
                    					File file = new File(wal);
                    					if(!file.exists()) wal = MyApplication.getProxy().getProxyUrl(easurl[i1] + "&filename=" + eas[i1]);   //调用代理获取本地缓存中的音频路径                    				             					
                    					ws.setUrl(wal);
                					}
                				}
                				wls.add(ws);
                			}
                		}                		
                		if(wls.size()>0){
                			// A new adapter is made on each click, so the sentence list always
                			// matches currentWord.
                			exampleList.setAdapter(new SentenceAdapter(HomeDictActivity.this, wls));
                			exampleList.setVisibility(View.VISIBLE);
                		}else{
                			exampleList.setVisibility(View.GONE);
                		}
                	}else{
                		exampleContainer.setVisibility(View.GONE);
                	}
                	
                	//助记 notes
                	if(!TextUtils.isEmpty(currentWord.notes)){  
                		
                		// Notes hold the memory aid for newdict words, the "；"-joined explanations
                		// for idioms, and the "/"-joined related words for English dicttranslate
                		// results, hence the three titles.
                		if(!TextUtils.isEmpty(currentWord.getWord_id()) && Integer.parseInt(currentWord.getWord_id())!=0){
                			notesTitleView.setText("【助记】");
                		}else{
                			if(currentWord.wordtype==0){
                				notesTitleView.setText("【参考】");
                			}else{
                				notesTitleView.setText("【同义】");
                			}
                		}
                		
                		notesView.setText(currentWord.notes); 
                		notesLayout.setVisibility(View.VISIBLE);
                	}else{
                		notesLayout.setVisibility(View.GONE);
                	}
                	
                	//forms 变形                
					if(!TextUtils.isEmpty(currentWord.forms)){
						
						// For idioms, forms holds the "<br>"-joined synonym and antonym lines, so
						// the heading changes. Otherwise it holds inflections.
						if(!TextUtils.isEmpty(currentWord.getWord_id()) && Integer.parseInt(currentWord.getWord_id())!=0){
                			formsTitleView.setText("【词形】");
                		}else{
                			if(currentWord.wordtype==0){
                				formsTitleView.setText("【解释】");
                			}else{
                				formsTitleView.setText("【词形】");
                			}
                		}

						// The forms text goes into the view bound as subtitleText
						// (sectionTitleView), not into formsTitleView, which only shows the
						// heading.
						sectionTitleView.setText(currentWord.forms);
						formsLayout.setVisibility(View.VISIBLE);
					}else {
						formsLayout.setVisibility(View.GONE);
					}
            	}
            }
        }
    }
    
    @Override
    public void onDestroy() {
        // Releases the shared player. Clearing the field means a later playAudio call would build
        // a new one instead of touching the released instance.
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public void  playAudio(final ImageView iv,String url){
		//从网络获取
        iv.setImageResource(R.drawable.audio_idle);
        
        // On first use the player is built and its listeners are attached. Later calls take the
        // else branch, where reset stops any clip still playing, so only one clip plays at a time.
        if(mediaPlayer==null){		        	
        	mediaPlayer = new MediaPlayer();
        	mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); //指定音频流的播放
        	try {
        		// If setDataSource throws, the method returns with the icon left idle and nothing
        		// prepared.
        		mediaPlayer.setDataSource(url);  // 播放网络音乐		                
						mediaPlayer.prepareAsync();   //根据网络情况，音频在准备过程中可能要花一些时间，所以最好是异步操作					
        	//设置网络音乐准备就绪，就开始播放音乐
        		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        			@Override
        			public void onPrepared(MediaPlayer arg0) {
        				arg0.start();
						iv.setImageResource(R.drawable.audio_playing);
        			}
        		});
        	//监听音频播放完毕 
        		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        			@Override
        			public void onCompletion(MediaPlayer mp) { 
        				Activity aty = HomeDictActivity.this;
						// Completion can arrive after the screen has closed, so the icon is only
						// reset while the activity is alive.
						if(!AppUtils.isActivityAlive(aty)) return;
	                    iv.setImageResource(R.drawable.audio_idle);
        			}
        		});
        	} catch (IOException e) {
        		e.printStackTrace();
        		return;
        	}        	
        }else{
        	// reset returns the player to its idle state, which is needed before setDataSource can
        	// be called again. The listeners are attached again with the new icon so the right
        	// row's icon changes.
        	mediaPlayer.reset();
			try {
				mediaPlayer.setDataSource(url);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}

			mediaPlayer.prepareAsync();
    		//设置网络音乐准备就绪，就开始播放音乐
    		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
    			@Override
    			public void onPrepared(MediaPlayer arg0) {
    				
    				arg0.start();
					iv.setImageResource(R.drawable.audio_playing);
			 		    
    			}
    		});
    		//监听音频播放完毕 
    		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
    			@Override
    			public void onCompletion(MediaPlayer mp) { 
    				Activity aty = HomeDictActivity.this;
			    	if(!AppUtils.isActivityAlive(aty)) return;
            	    iv.setImageResource(R.drawable.audio_idle);
    			}
    		});
    		
        }
		
    }
    
	public static class SentenceViewHolder {
		public TextView enText;
		public TextView zhText;
		public ImageView audioIcon;
		
		public SentenceViewHolder(ImageView audioIcon, TextView enText, TextView zhText) {
            this.enText = enText;
            this.zhText = zhText;
            this.audioIcon = audioIcon;
        }
	}
    
    /**
     * Non-static, unlike WordAdapter, because its click handlers call the activity's playAudio.
     */
    public class SentenceAdapter extends BaseListAdapter{
		public SentenceAdapter(Context context, ArrayList datas) {
            super(context, datas);
        }
    	
    	@Override
	    public long getItemId(int i) {
	        return i;
	    }
	    
	    @Override
	    public View getView(int i,  View view, ViewGroup viewgroup) {
	    	SentenceViewHolder holder;
	    	
	        if (view == null) {
	            view = layoutInflater.inflate(R.layout.item_dict_sentence, viewgroup, false);
	            TextView enText = (TextView) view.findViewById(R.id.item_title);
	            TextView zhText = (TextView) view.findViewById(R.id.item_subtitle);
	            ImageView audioIcon = view.findViewById(R.id.item_audio);

	            holder = new SentenceViewHolder(audioIcon, enText, zhText);
	            
	            view.setTag(holder);
	        } else {
	            holder = (SentenceViewHolder) view.getTag();
	        }

	        final WordSentence sentence = (WordSentence) datas.get(i);
	        // The Chinese text goes through HtmlUtils.fromHtml only when it contains "<". Text
	        // with no tags is set as is, and empty text clears the recycled row's old value.
	        holder.enText.setText(HtmlUtils.fromHtml(sentence.getEn()));
	        if(!TextUtils.isEmpty(sentence.getZh())){
	        	if(sentence.getZh().contains("<")){
	        		holder.zhText.setText(HtmlUtils.fromHtml(sentence.getZh()));
	        	}else{
	        		holder.zhText.setText(sentence.getZh());
	        	}
	        }else{
	        	holder.zhText.setText("");
	        }
	        
	        // The English text and the icon both play the sentence. When there is no URL, the
	        // text's listener is removed so a recycled row does not play a clip from an earlier
	        // row.
	        if(sentence.getUrl()!=null){
	        	holder.audioIcon.setVisibility(View.VISIBLE);
	        	
	        	final SentenceViewHolder viewHolder = holder;
	        	holder.enText.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v){
							playAudio(viewHolder.audioIcon, sentence.getUrl());
				    	}
					});
	        	holder.audioIcon.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v){
							playAudio(viewHolder.audioIcon, sentence.getUrl());
				    	}
					});
	        }else{
	        	holder.enText.setOnClickListener(null);
	        	holder.audioIcon.setVisibility(View.GONE);
	        }
	        
	        
	        return view;
	    }
	}

	/**
	 * Built on the main looper so that replies from AsyncHttpPost can update views and wordList
	 * directly.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Any what value other than the two lookup codes only shows a "no data" toast.
			switch (msg.what) {
				case AsyncHttpPost.HTTP_FUNC_NEWDICT:   //查单词返回的信息			
					JSONArray jmsg = (JSONArray)msg.obj;
					if(jmsg!=null){
						// A newdict reply keeps the word fields as a positional array at index 4.
						// If that array is missing, the code drops to the dicttranslate fallback
						// below.
						JSONArray ja = jmsg.optJSONArray(4);
						if(ja!=null){
							Word word = new Word();
							
							// The fields are read by position: 0 and 1 are the two phonetics, 2
							// and 3 the word audio name and URL, 10 to 12 the examples with their
							// audio names and URLs, and 27 the word_id. Missing positions become
							// "" or 0.
							String phonetic1 = ja.optString(0,"");
							String phonetic2 = ja.optString(1,"");
							String audio0 = ja.optString(2,"");
	                		String audio0url = ja.optString(3,"");  //声音网址
	                		String photo = ja.optString(4,"");
	                		String photourl = ja.optString(5,"");
	                		String video = ja.optString(6,"");
	                		String videourl = ja.optString(7,"");
							String def_en = ja.optString(8,"");
							String zh = ja.optString(9,"");
							String example = ja.optString(10,"");                		
	                		String example_audio = ja.optString(11,"");  //例句请求声音的标签
	                		String example_audiourl = ja.optString(12,"");  //例句请求声音的网址
							String forms = ja.optString(14,"");
							String synonym = ja.optString(15,"");
							String antonym = ja.optString(16,"");
							String homonym = ja.optString(17,"");
							ja.optString(18,"");

							String root = ja.optString(19,"");
							String prefix = ja.optString(20,"");
							String suffix = ja.optString(21,"");						
							String collocation = ja.optString(22,"");

							String notes = ja.optString(23,"");
							String difference = ja.optString(24,"");
							String spelling = ja.optString(25,"");
							String fun = ja.optString(26,"");
	                		String word_id = ja.optString(27,"");
	                		String audio1 = ja.optString(28,"");
	                		String audio1url = ja.optString(29,"");
	                		int wordtype = ja.optInt(30,0);
	                		String wordgroup = ja.optString(31,"");
	                		int similarid = ja.optInt(32,0);
	                		int wordgroupid = ja.optInt(33,0);
	                		String en = ja.optString(34,"");
							int wordbook_id = ja.optInt(35,0);  //被收藏到收藏单词本的id

							word.setWordbook_id(String.valueOf(wordbook_id));
							word.setBook_id("0");				
							word.setUnit_id("0");
    						word.setWord_id(String.valueOf(word_id));
                    		word.setEn(en);
                    		// The first phonetic is preferred, and the second is used only when
                    		// the first is empty.
                    		if(!TextUtils.isEmpty(phonetic1)){
                    			word.setPhonetic(phonetic1);
                    		}else{
                    			word.setPhonetic(phonetic2);
                    		}
							word.setAudio_0(audio0);
                    		word.audio0url =audio0url;
                    		word.setAudio_1(audio1);
                    		word.audio1url =audio1url;
                    		word.setVideo(video);
                    		word.videourl =videourl;
                    		word.setPhoto(photo);
                    		word.photourl =photourl;
                    		word.setAntonym(antonym);  //反义词
    						word.setSynonym(synonym);   //同义词
    						word.setHomonym(homonym);  //同音词 
                    		word.setCollocation(collocation);  //搭配短语
                    		word.setDifference(difference);   //易混淆
                    		word.setSpelling(spelling);  //易拼错
                    		word.similarid = similarid;
                            word.wordgroupid =wordgroupid;
                            word.wordgroup = wordgroup;
                    		
                    		word.forms = forms;
	                		word.notes = notes;
	                		word.wordtype = wordtype;
	                		word.fun = fun;
	                		word.def_en = def_en;
	                		
                            word.root = root;
                    		word.prefix = prefix;
                    		word.suffix = suffix;
                    		
                            word.setTask1("0");
    						word.setItask1(0);
    						word.setTask2("0");
							word.setItask2(0);
	            			word.setTask3("0");
							word.setItask3(0);
							// A positive wordbook_id means the word is in a collection book, so
							// is_favorite becomes "1". For 0 it is "0".
							word.setIs_favorite((wordbook_id>0)?"1":"0"); 

                    		// "|" is removed from the example text but turned into CRLF in the
                    		// meaning text, so each "|"-separated meaning shows on its own line.
                    		word.setExample(example.replace("|",""));
                    		word.setExample_audio(example_audio);
							word.example_audiourl = example_audiourl;
		                    
	                		word.setZh(zh.replace("|","\r\n"));
							// Example text longer than 5 characters gives exercount 3, otherwise
							// 2.
							word.exercount = (example.length() > 5) ? 3 : 2;
		                	
		                	// Adding, saving, refreshing and then clicking the last index shows
		                	// the new result right away, and it stays in the saved history.
		                	wordList.add(word);
		                	AccountUtil.saveDictWords(MyApplication.getInstance(),JsonUtil.toJson(wordList));
							if (wordAdapter != null) wordAdapter.notifyDataSetChanged();         
		                	// The return skips the fallback request, which only runs when there is
		                	// no word data.
		                	itemClickListener.onItemClick(null, null, (wordList.size()-1), R.layout.dict_result);

		                	return;
						}
					}


					// The English text had no newdict entry, so it is sent again through
					// dicttranslate with "en". That reply is handled by the next case.
					AsyncHttpPost.getInstance(handler).dicttranslate(searchWord,"en");
					
				break;	
				case AsyncHttpPost.HTTP_FUNC_DICTTRANSLATE:   //查单词返回的信息			
					JSONArray jlm = (JSONArray)msg.obj;
					// Element 0 gives the kind of result and element 1 an array [text, audio URL,
					// meaning, example audio URL]. A missing element 1 shows the "not found"
					// toast.
					if(jlm!=null && jlm.optJSONArray(1)!=null){
						int ant = jlm.optInt(0,0);
						JSONArray ja = jlm.optJSONArray(1);
						String en = ja.optString(0,"");
                		String audio0url = ja.optString(1,"");  //声音网址
                		String zh = ja.optString(2,"");              		
                		String example_audiourl = ja.optString(3,"");
                					
						Word word = new Word();
    					word.setWord_id("0");
                		word.setEn(en);
                		word.setZh(zh);
						// Kind 0 is handled as an idiom and kind 1 as an English word. Any other
						// kind is still added, with only the basic text, meaning and word_id "0".
						if(ant==0){   //成语						
							word.wordtype = 0;
							//生成音频文件名
							String wa = "zh_" + Integer.toHexString(zh.hashCode());
	        				if(wa.length()==0){  //说明汉语文字是特殊符号，则随机给个名字
	        					wa = AppUtils.randomString(8);
	        				}else if(wa.length()>20){
	        					wa = wa.substring(0,19);
	        				}    					        					        					        				
							word.setAudio_0(wa);

							// For idioms the playable URL is taken from element 3 of the inner
							// array, not element 1.
							word.audio0url = example_audiourl;

							JSONArray ja2 = jlm.optJSONArray(2);   //拼音
                			JSONArray ja3 = jlm.optJSONArray(3);   //解释
                			JSONArray ja4 = jlm.optJSONArray(4);   //近义词、反义词
                			JSONObject jfrom = jlm.optJSONObject(5);   //其它增加
                			
							// Pinyin parts are joined with "；". Entries that read "null" or "NULL"
							// are skipped, the last separator is removed, and the result is
							// wrapped in brackets. For example, ["chéng","yǔ"] becomes
							// "[chéng；yǔ]".
							if(ja2 != null && ja2.length() > 0){
								StringBuilder sb = new StringBuilder();
								for(int i1=0; i1<ja2.length(); i1++){
									String vals = ja2.optString(i1, "");
									if(vals==null || vals.equals("null") || vals.equals("NULL")) continue;
									sb.append(vals);
									sb.append("；");
								}
								if(sb.length()>0){
	    							sb.deleteCharAt(sb.length()-1);
	    							word.setPhonetic("["+sb.toString()+"]");
								}
							}
							
							// Explanations are joined with "；" and the last separator is kept.
							// They are stored as notes and shown under the idiom titles.
							if(ja3 != null && ja3.length() > 0){
                			StringBuilder sb = new StringBuilder();
                			for(int i1=0; i1<ja3.length(); i1++){
                				sb.append(ja3.optString(i1, ""));
                				sb.append("；");
                			}
                			word.notes = sb.toString();
            				}
            				
            				if(ja4 != null && ja4.length() > 0){
                			StringBuilder sb = new StringBuilder();
                			for(int i1=0; i1<ja4.length(); i1++){
                				sb.append(ja4.optString(i1, ""));
                				sb.append("<br>");
                			}
                			word.forms = sb.toString();
            				}
            				
            				// Each non-empty field of the extra object becomes one labelled line
            				// ending in CRLF. The onItemClick split therefore shows each as its
            				// own sentence row, with no audio because the audio list is empty.
            				if(jfrom!=null){
            					StringBuilder sb = new StringBuilder(); 
            					if(jfrom.optString("from","").length()>0){
            						sb.append("来源：");
            						sb.append(jfrom.optString("from",""));
            						sb.append("\r\n");
            					}
            					if(jfrom.optString("grammer","").length()>0){
            						sb.append("用法：");
            						sb.append(jfrom.optString("grammer",""));
            						sb.append("\r\n");
            					}
            					if(jfrom.optString("pinyin","").length()>0){
            						sb.append("拼音：");
            						sb.append(jfrom.optString("pinyin",""));
            						sb.append("\r\n");
            					}
            					if(jfrom.optString("explain","").length()>0){
            						sb.append("含义：");
            						sb.append(jfrom.optString("explain",""));
            						sb.append("\r\n");
            					}
            					if(jfrom.optString("example","").length()>0){
            						sb.append("例句：");
            						sb.append(jfrom.optString("example",""));
            						sb.append("\r\n");
            					}
            					if(jfrom.optString("synonyms","").length()>0){
            						sb.append("同义：");
            						sb.append(jfrom.optString("synonyms",""));
            						sb.append("\r\n");
            					}
            					if(jfrom.optString("antonym","").length()>0){
            						sb.append("反义：");
            						sb.append(jfrom.optString("antonym",""));
            						sb.append("\r\n");
            					}
								word.setExample(sb.toString());
								word.setExample_audio("");   //没语音
            				}                		
						}else if(ant==1){  //英语单词
							word.wordtype = 1;
							//生成音频文件名
							String wa = en.replaceAll("[^a-zA-Z0-9-_]", "_");
	        				if(wa.length()==0){  //没有可用字符，则随机给个名字
	        					wa = AppUtils.randomString(8);
	        				}else if(wa.length()>20){
	        					wa = wa.substring(0,19);
	        				}    					        					        					        				
							word.setAudio_0(wa);

							word.audio0url = audio0url;

							JSONArray ja2 = jlm.optJSONArray(2);   //解释
                			JSONObject ja3 = jlm.optJSONObject(3);   //变形
                			JSONArray ja4 = jlm.optJSONArray(4);   //近义词、反义词
                			// Each entry is [phonetic object, part labels, meaning groups]. UK and
                			// US phonetics from all entries build up in sb1, and the meanings
                			// build up in sb2.
                			if(ja2 != null && ja2.length() > 0){
                				StringBuilder sb1 = new StringBuilder();
                				StringBuilder sb2 = new StringBuilder();
                				for(int i1=0; i1<ja2.length(); i1++){
                					JSONArray entry = ja2.optJSONArray(i1);
                					if(entry!=null){
                						JSONObject ja00 = entry.optJSONObject(0);
                						JSONArray ja01 = entry.optJSONArray(1);
                						JSONArray ja02 = entry.optJSONArray(2);
                						
	                					if(ja00!=null){
	                						if(ja00.optString("uk","").length()>0){
												sb1.append("（英）[");
												sb1.append(ja00.optString("uk",""));
												sb1.append("]；");	                							
	                						}
	                						if(ja00.optString("us","").length()>0){
												sb1.append("（美）[");
												sb1.append(ja00.optString("us",""));
												sb1.append("]；");	                							
	                						}
	                					}
	                					
	                					// For each meaning group, its items are joined with "；"
	                					// and the matching part label, if there is one, goes
	                					// before it on its own line. For example, ["n."] with
	                					// [["苹果","苹果树"]] gives "n.", then CRLF, then "苹果；苹果树；".
	                					int jnum = (ja02==null) ? 0 : ja02.length();
	                					int ynum = (ja01==null) ? 0 : ja01.length();
	                					for(int i2=0;i2<jnum;i2++){
	                						StringBuilder se = new StringBuilder();
		                					JSONArray jea = ja02.optJSONArray(i2);
		                					for(int i3=0;i3<jea.length();i3++){
		                						se.append(jea.optString(i3, ""));
		                						se.append("；");
		                					}		                					
		                					if(i2<ynum) se.insert(0, ja01.optString(i2,"")+"\r\n");
		                					sb2.append(se);
											sb2.append("\r\n");
		                					
		                				}
		                			}
                				}
                				word.setPhonetic(sb1.toString());
                				// The meanings are stored as the example text so they reuse the
                				// sentence list. With the audio name list empty, no row gets a
                				// URL.
                				word.setExample(sb2.toString());  //直接放在例句里
								word.setExample_audio("");
                			}
                			
                			//变形
                			if(ja3 != null){
	                			StringBuilder sb = new StringBuilder();
	                			JSONArray ja00 = ja3.optJSONArray("pl");
	                			JSONArray ja01 = ja3.optJSONArray("third");
	                			JSONArray ja02 = ja3.optJSONArray("ing");
	                			JSONArray ja03 = ja3.optJSONArray("past");
	                			JSONArray ja04 = ja3.optJSONArray("done");
	                			
	                			JSONArray ja07 = ja3.optJSONArray("er");
	                			JSONArray ja08 = ja3.optJSONArray("est");
	                			if(ja00!=null){
	                				sb.append("复数：");
	                				StringBuilder sb1 = new StringBuilder();
	                				for(int j=0;j<ja00.length();j++){
	                					sb1.append(ja00.optString(j,""));
	                					sb1.append("/");
	                				}
	                				sb.append(sb1.substring(0,Math.max(0,sb1.length()-1)));
	                				sb.append("；");
	                			}
	                			if(ja01!=null){
	                				sb.append("第三人称单数：");
	                				StringBuilder sb1 = new StringBuilder();
	                				for(int j=0;j<ja01.length();j++){
	                					sb1.append(ja01.optString(j,""));
	                					sb1.append("/");
	                				}
	                				sb.append(sb1.substring(0,Math.max(0,sb1.length()-1)));
	                				sb.append("；");
	                			}
	                			if(ja02!=null){
	                				sb.append("进行时：");
	                				StringBuilder sb1 = new StringBuilder();
	                				for(int j=0;j<ja02.length();j++){
	                					sb1.append(ja02.optString(j,""));
	                					sb1.append("/");
	                				}
	                				sb.append(sb1.substring(0,Math.max(0,sb1.length()-1)));
	                				sb.append("；");
	                			}
	                			if(ja03!=null){
	                				sb.append("过去时：");
	                				StringBuilder sb1 = new StringBuilder();
	                				for(int j=0;j<ja03.length();j++){
	                					sb1.append(ja03.optString(j,""));
	                					sb1.append("/");
	                				}
	                				sb.append(sb1.substring(0,Math.max(0,sb1.length()-1)));
	                				sb.append("；");
	                			}
	                			if(ja04!=null){
	                				sb.append("完成时：");
	                				StringBuilder sb1 = new StringBuilder();
	                				for(int j=0;j<ja04.length();j++){
	                					sb1.append(ja04.optString(j,""));
	                					sb1.append("/");
	                				}
	                				sb.append(sb1.substring(0,Math.max(0,sb1.length()-1)));
	                				sb.append("；");
	                			}
	                			
	                			if(ja07!=null){
	                				sb.append("比较级：");
	                				StringBuilder sb1 = new StringBuilder();
	                				for(int j=0;j<ja07.length();j++){
	                					sb1.append(ja07.optString(j,""));
	                					sb1.append("/");
	                				}
	                				sb.append(sb1.substring(0,Math.max(0,sb1.length()-1)));
	                				sb.append("；");
	                			}
	                			if(ja08!=null){
	                				sb.append("最高级：");
	                				StringBuilder sb1 = new StringBuilder();
	                				for(int j=0;j<ja08.length();j++){
	                					sb1.append(ja08.optString(j,""));
	                					sb1.append("/");
	                				}
	                				sb.append(sb1.substring(0,Math.max(0,sb1.length()-1)));
	                				sb.append("；");
	                			}
	                			word.forms = sb.toString();
                			}
                			// Related words are joined with "/" with the trailing separator kept,
                			// and stored as notes, which appear under the "同义" title.
                			if(ja4 != null && ja4.length() > 0){
	                			StringBuilder sb = new StringBuilder();
	                			for(int i1=0; i1<ja4.length(); i1++){
	                				sb.append(ja4.optString(i1, ""));
	                				sb.append("/");
	                			}
	                			word.notes = sb.toString();
                			}
						}						
						// Same order as the newdict case: add, save, refresh, then show the new
						// last entry.
						wordList.add(word);
						AccountUtil.saveDictWords(MyApplication.getInstance(),JsonUtil.toJson(wordList));
						if (wordAdapter != null) wordAdapter.notifyDataSetChanged();         
	                	itemClickListener.onItemClick(null, null, (wordList.size()-1), R.layout.dict_result);
					}else{

						// Shown when the reply is null or has no word array at index 1.
						ToastUtil.show("系统暂时查不到此词，请尝试其他词。");
					}

                	break;					
              default:
                	ToastUtil.show("暂无数据。");
                    break;
			}
		}
	};
}
