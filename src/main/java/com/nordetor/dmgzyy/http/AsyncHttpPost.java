/*
 * Sends signed form posts to an app backend and passes each accepted reply to the caller's Handler
 * as a Message. One shared instance is obtained through getInstance, which also installs the
 * caller's Handler and refreshes the user id. Because the callback reads the handler field when
 * the reply arrives, replies to earlier requests also go to the most recently installed Handler.
 * Each public request method fills a parameter map, picks an endpoint under ApirootUrl and a
 * function id, and calls setCallback. setCallback adds the shared fields, signs them, posts them
 * through xUtils and checks the reply array before dispatching its payload.
 */
package com.nordetor.dmgzyy.http;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;
import com.nordetor.dmgzyy.util.Transformfunc;
import com.nordetor.dmgzyy.view.ToastMaker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AsyncHttpPost {

	/**
	 * Function ids are sent as "funcid" and come back as Message.what. Ids above 100 need a
	 * non-zero user id. A reply is accepted if its id lies within five of the request's id, so a
	 * handler that switches on what may receive a neighbouring constant.
	 */
	public static final int HTTP_FUNC_GETHTML		=96;//获取html文件
	public static final int HTTP_FUNC_APPLOGIN		=97; //用户登陆
	public static final int HTTP_FUNC_DOWNLOADUPDATE		=99; //app更行信息
	public static final int HTTP_FUNC_LINE=100;  //更新到最新版本
	public static final int HTTP_FUNC_BOOKS= 102;  //书籍列表
	public static final int HTTP_FUNC_BOOK_STATUS=103;  //书籍状态
	public static final int HTTP_FUNC_BOOK_TYPE=104;  //书籍类型
	public static final int HTTP_FUNC_BOOK_LIST=105;  //新书籍列表
	public static final int HTTP_FUNC_BOOKDETAIL=106;  //书籍详情
	public static final int HTTP_FUNC_WXQUERYORDER=107;  //查询订单状态
	public static final int HTTP_FUNC_ALIQUERYORDER=108;  //查询订单状态
	public static final int HTTP_FUNC_WXQUERYPAY=109;  //微信查询支付结果
	public static final int HTTP_FUNC_ALIQUERYPAY=110;  //支付宝查询支付结果
	/** 激活充值码*/
	public static final int HTTP_FUNC_ACTIVE_BYCODE=111;

	public static final int HTTP_FUNC_GETWXCODE=112;  //获取微信支付码
	public static final int HTTP_FUNC_GETALICODE=113;  //获取支付宝支付码
	public static final int HTTP_FUNC_COMFIRM_WXPAY=114;  //确认微信是否支付成功
	public static final int HTTP_FUNC_COMFIRM_ALIPAY=115;  //确认支付宝是否支付成功
	
	public static final int HTTP_FUNC_ORDERLIST=120;  //订单记录
	public static final int HTTP_FUNC_APPINFO=121;  //App信息
	public static final int HTTP_FUNC_WXFINDPAY=122;  //查找微信支付记录
	public static final int HTTP_FUNC_WXCODE=123;  //微信二维码
	
	public static final int HTTP_FUNC_ALIFINDAUTH=124;  //查找支付宝授权
	public static final int HTTP_FUNC_ALIFINDPAY=125;  //查找支付宝支付记录
	public static final int HTTP_FUNC_SERVICECODE=126;  //服务器安全码
	public static final int HTTP_FUNC_DDCATALOGUE=128;  //多邻国单元目录
	public static final int HTTP_FUNC_STT=129;  //语音测评

	public static final int HTTP_FUNC_WORDUNIT=130;  //单词单元
	public static final int HTTP_FUNC_WORDLIST=131;  //单词列表
	public static final int HTTP_FUNC_WORDTASK=132;  //完成单词任务

	public static final int HTTP_FUNC_TEXTUNIT=133;  //课文单元
	public static final int HTTP_FUNC_TEXTLIST=134;  //课文列表
	public static final int HTTP_FUNC_TESTUNIT=135;  //测试单元
	public static final int HTTP_FUNC_TESTLIST=136;  //测试内容列表
	public static final int HTTP_FUNC_TESTHISTORY=137;  //测试历史
	public static final int HTTP_FUNC_SUBMITTEST=138;  //提交测试结果

	public static final int HTTP_FUNC_OLDEXERLIST=139;  //重新获取练习
	public static final int HTTP_FUNC_WORDBOOK=140;  //获取生词本
	public static final int HTTP_FUNC_ADDFAVORITE=141;  //添加生词
	public static final int HTTP_FUNC_SPOKENUNIT=142;  //口语单元目录
	public static final int HTTP_FUNC_SPOKENLIST=143;  //口语列表

	public static final int HTTP_FUNC_BIJIUNIT=144;  //笔记单元
	public static final int HTTP_FUNC_BIJIITEMS=145;  //笔记列表

	public static final int HTTP_FUNC_ADDEXERCISE=146;  //添加练习
	public static final int HTTP_FUNC_NEWDICT=147;  //查词典
	public static final int HTTP_FUNC_DICTTRANSLATE=148;  //图片查词

	public static final int HTTP_FUNC_GAMEUNIT=153;  //游戏单元
	public static final int HTTP_FUNC_GAMEWORDS=154;  //游戏词汇
	public static final int HTTP_FUNC_GETQCODE=155;  //获取客服二维码

	public static final int HTTP_FUNC_SIMILAR=156;  //相似词
	public static final int HTTP_FUNC_WORDGROUP=157;  //同组词

	public static final int HTTP_FUNC_EXERBOOKCATA=158;  //获取练习目录
	public static final int HTTP_FUNC_EXERBOOKLIST=159;  //获取辅导列表


	public static final int HTTP_FUNC_PATTERNUNIT=163;  //句式单元
	public static final int HTTP_FUNC_PATTERNLIST=164;  //句式列表




	public static final int HTTP_FUNC_GETWORDBYID=169;  //根据ID获取单词数据
	public static final int HTTP_FUNC_WORDEXERCISES=170;  //获取单词练习
	public static final int HTTP_FUNC_GETURL=171;  //下载地址
	public static final int HTTP_FUNC_YINBIAO=172;  //国际音标
	public static final int HTTP_FUNC_UNITSTUDIED=149;  //单元已学单词数


	/** The system property dmgzyy.apiroot points the app at another server (the backend stand-in). */
	public static final String ApirootUrl =System.getProperty("dmgzyy.apiroot","https://app.example/v2/");
	/**
	 * The user id in text form; "0" means no user is known. setCallback parses it with
	 * Integer.parseInt before any request above id 100.
	 */
	public String m_userid = "0";
	/**
	 * The package name and version code are set once in the constructor and sent with every
	 * request as "appid" and "appversion".
	 */
	public String m_packagename="";
	public String m_appversion="";

	/**
	 * Replaced on every getInstance call; the callback reads it when a reply arrives, not when the
	 * request is sent.
	 */
	private Handler handler;
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static AsyncHttpPost instance=null;


	/**
	 * If the in-memory user id is zero or negative, this reads "UserID" from the "kaouyu"
	 * preferences, with 0 as the default. It also writes that value back into
	 * MyApplication.m_User, so later calls see it without reading the preferences again.
	 */
	public void setAsyncHttpPost(Handler handler){
		this.handler=handler;
		m_userid=String.valueOf(MyApplication.m_User.m_ID);
		if (MyApplication.m_User.m_ID<=0){
			MyApplication.m_User.m_ID=MyApplication.getInstance().getSharedPreferences("kaouyu", Context.MODE_PRIVATE) .getInt("UserID", 0);
			m_userid=String.valueOf(MyApplication.m_User.m_ID);
		}

	}

	/**
	 * The version code is converted to text once here, so an update only takes effect in a new
	 * process.
	 */
	private AsyncHttpPost(){
		this.m_packagename=MyApplication.getInstance().getApplicationInfo().packageName;
		int versionCode =Transformfunc.getAppVersionCode(MyApplication.applicationContext);
		this.m_appversion=String.valueOf(versionCode);
	}

	/**
	 * Each call re-runs setAsyncHttpPost. This swaps the Handler and refreshes m_userid on the
	 * shared instance, even when one already exists.
	 */
	public  static AsyncHttpPost getInstance(Handler handler){
		if (instance==null){
			instance=new AsyncHttpPost();
		}
		instance.setAsyncHttpPost(handler);
		return instance;
	}

	 /**
	  * Shared path for every request. The caller's map is changed in place: common fields, nonce
	  * and signature are added to it. arg1 is returned untouched in Message.arg1, so a caller can
	  * tell apart replies that share a function id.
	  */
	 private void  setCallback(String url, Map<String, String> params, final int funcid, File file, String texts, int arg1){
		// Ids 100 and below (html, login, update, line) pass with user id 0. For example, funcid
		// 102 with m_userid "0" only shows a toast with "0:102" and returns, and the Handler gets
		// no message.
		if (funcid>100){
			if (Integer.parseInt(m_userid)==0){
				ToastMaker.showShortToast("用户信息无效，请退出App后重试。" +m_userid+":"+funcid);
				return;
			}
		}

		// The common fields are written after the caller's entries, so any caller key with the
		// same name is overwritten.
		params.put("userid",m_userid);
		params.put("appid",m_packagename);
		params.put("appversion",m_appversion);
		params.put("api","2");
		// Seconds since the epoch, truncated to int.
		int unixTimestamp = (int)(System.currentTimeMillis() / 1000);//时间戳
		params.put("time",String.valueOf(unixTimestamp));
		final String methodName=String.valueOf(funcid);
		params.put("funcid",methodName);

		// An eight-character random nonce. The reply must echo it at index 3, or onSuccess drops
		// the reply.
		final String randstr = Transformfunc.getNumSmallLetter(8);
		params.put("nonce",randstr);
		String android_signal = null;
		try {
			// The signature covers every field put so far. "signal" itself is added later, so it
			// is not part of its own input. If signing throws, an empty signature is sent.
			android_signal = Transformfunc.Signal(params,0);
		} catch (Exception e) {
			e.printStackTrace();
			android_signal="";
		}

		RequestParams rq = new RequestParams();



		// Only the audioscore2 path passes a file. It then goes as a multipart upload under
		// "AudioScore", with the text under "FileText", beside the JSON field.
		if(file!=null){
			rq.setMultipart(true);
			rq.addBodyParameter("AudioScore",file);

			rq.addBodyParameter("FileText",texts);
		}

		params.put("signal",android_signal);
		// All parameters, signature included, go as one JSON string in the body field "JsonData"
		// rather than as separate form fields.
		rq.addBodyParameter("JsonData", JSON.toJSONString(params));
		rq.setUri(url);
		//设置请求超时时间
		rq.setReadTimeout(30000);
		rq.setConnectTimeout(30000);

		// A final copy that the anonymous callback captures and places in Message.arg1.
		final int argE = arg1;
		 x.http().post(rq, new Callback.CacheCallback<String>() {

			 // Per-request state belonging to this callback object; onSuccess stores the raw reply
			 // in result.
			 private boolean hasError = false;
			 private String result = null;

			 @Override
			 public void onSuccess(String result) {
				 // A null or empty body sends a message whose what is the negated function id, for
				 // example -131 for a word list, with no payload.
				 if (!TextUtils.isEmpty(result)) {
					 this.result = result;
					 // The body must be a JSON array. Anything else shows "解析数据错误" and the Handler
					 // is not told.
					 JSONArray jsonArray=null;
					 try {
						  jsonArray = new JSONArray(result);
					 } catch (JSONException e) {
						 Toast.makeText(x.app(), "解析数据错误。", Toast.LENGTH_LONG).show();
						 e.printStackTrace();
						 return;
					 }

					 // Index 0 is the status code, read as -1 if it is missing. Any non-zero
					 // status shows index 1 as a toast and stops there.
					 int intFlag = jsonArray.optInt(0,-1);
					 String msgStr =jsonArray.optString(1,"");

					 if (intFlag!=0){
						 Toast.makeText(x.app(), msgStr, Toast.LENGTH_LONG).show();
						 return ;
					 }

					 // Index 2 is the reply's function id, read as 0 if it is missing, which
					 // always fails the range check because every id is at least 96. For example,
					 // a request with 131 accepts 131 through 136 and rejects 137.
					 int intfn = jsonArray.optInt(2,0);
					 String strnonce = jsonArray.optString(3,"");

					 // the reply must carry a function id in [funcid, funcid+5] and echo our nonce
					 if(intfn<funcid || intfn>funcid+5 || !strnonce.equals(randstr)){
						 Toast.makeText(x.app(), msgStr, Toast.LENGTH_LONG).show();
						 return;
					 }

					 if (handler!=null){
						 // obtainMessage sets what to the server's id, not the request's. The
						 // empty obj it sets is replaced at once by the array at index 4, which is
						 // null if index 4 is missing or not an array.
						 Message message=handler.obtainMessage(intfn,"");
						 message.obj=jsonArray.optJSONArray(4);
						 message.arg1=argE;
						 handler.sendMessage(message);
					 }

				 } else {
					 if (handler!=null){
						 Message message=handler.obtainMessage(-funcid,"");
						 handler.sendMessage(message);
					 }
				 }
			 }

			 @Override
			 public void onError(Throwable ex, boolean isOnCallback) {
				 // Failures only show the exception message. The Handler receives nothing, so a
				 // screen waiting for a reply must not rely on a message arriving.
				 hasError = true;
				 Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				 if (ex instanceof HttpException) { // 网络错误
				 }
			 }

			 @Override
			 public void onCancelled(CancelledException cex) {
				 Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			 }

			 @Override
			 public void onFinished() {
				 if (!hasError && result != null) {
				 }
			 }

			 @Override
			 public boolean onCache(String result) {
				 return false;
			 }
		 });

	 }

	//登录
	public void transform_login(){
		// Login uses id 97, which is below the user-id check, so it works before a user id exists;
		// "marketid" is fixed to "E".
		String device_code = MyApplication.getInstance().m_DeviceID;
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"Serve/userlogin2";
		paramsMap.put("deviceid", device_code);
		String mobileInfo=Transformfunc.getMobileInfo();

		paramsMap.put("mobileinfo", mobileInfo);
		paramsMap.put("marketid","E");
		setCallback(url, paramsMap,HTTP_FUNC_APPLOGIN,null,"",0);
	}

	/**
	 * The book id is sent as text; the reply comes back under HTTP_FUNC_BOOKS, or a neighbouring
	 * id.
	 */
	public void new_books(int bookid ){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url =ApirootUrl+"bookdata/bookinfo2";
		paramsMap.put("marketid","E");
		paramsMap.put("bookid",String.valueOf(bookid));
		setCallback(url, paramsMap,HTTP_FUNC_BOOKS,null,"",0);
	}


	/**
	 * The book id is passed through as given, with no conversion.
	 */
	public void new_book_status(String localbook){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"Transform/book_status";
		paramsMap.put("bookid",localbook);
		setCallback(url, paramsMap,HTTP_FUNC_BOOK_STATUS,null,"",0);
	}

	public void book_type(){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"bookdata/getbooktype";
		paramsMap.put("marketid","E");
		setCallback(url, paramsMap,HTTP_FUNC_BOOK_TYPE,null,"",0);
	}

	/**
	 * The search key is sent as "bookname" with "querytype" fixed to "1".
	 */
	public void book_list(String searchkey){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"bookdata/getbooklist";
		paramsMap.put("marketid","E");
		paramsMap.put("bookname",searchkey);
		paramsMap.put("querytype","1");
		setCallback(url, paramsMap,HTTP_FUNC_BOOK_LIST,null,"",0);
	}



		//微信查询
	public void new_wxqueryorder(int outbookid ){
		// Same endpoint as comfirm_wxcodepay, but this sends only the book id, with id 107 and no
		// trade number.
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"WXpay/querypay";
		paramsMap.put("bookid",String.valueOf(outbookid));
		setCallback(url, paramsMap,HTTP_FUNC_WXQUERYORDER,null,"",0);
	}

	//支付宝查询
	public void new_aliqueryorder(int outbookid ){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"ALIpay/querypay";
		paramsMap.put("bookid",String.valueOf(outbookid));
		setCallback(url, paramsMap,HTTP_FUNC_ALIQUERYORDER,null,"",0);
	}

	public void bookdetail(String localbook){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"bookdata/bookdetail";
		paramsMap.put("bookid",localbook);
		setCallback(url, paramsMap,HTTP_FUNC_BOOKDETAIL,null,"",0);
	}


	/**
	 * payType 0 selects the WeChat request with id 109; any other value selects the Alipay request
	 * with id 110. String.valueOf turns a null price into the text "null".
	 */
	public void payorder(int payType,String localbook,String salePrice){
		String device_code = MyApplication.getInstance().m_DeviceID;
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url ="";
		paramsMap.put("bookid",localbook);
		paramsMap.put("marketid","E");
		paramsMap.put("deviceid", device_code);
		paramsMap.put("saleprice", String.valueOf(salePrice));  //传递标准价格
		if (payType==0){
			url = ApirootUrl+"WXpay/wxreqpay";
			setCallback(url, paramsMap,HTTP_FUNC_WXQUERYPAY,null,"",0);
		}

		else{
			url = ApirootUrl+"ALIpay/alireqpay";
			setCallback(url, paramsMap,HTTP_FUNC_ALIQUERYPAY,null,"",0);
		}

	}
	//下载微信支付码
	public void getwxcode(int bookid,String can_web_code){
		String device_code = MyApplication.getInstance().m_DeviceID;
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url="";
		paramsMap.put("bookid",String.valueOf(bookid));
		paramsMap.put("marketid","E");
		paramsMap.put("saleprice",can_web_code);  //传递标准价格
		paramsMap.put("deviceid", device_code);
		url = ApirootUrl+"WXpay/getpaycode";
		setCallback(url, paramsMap,HTTP_FUNC_GETWXCODE,null,"",0);
	}

	//下载支付宝支付码
	public void getalicode(int bookid,String can_web_code){
		// Mirrors getwxcode but targets the Alipay endpoint with id 113.
		String device_code = MyApplication.getInstance().m_DeviceID;
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url="";
		paramsMap.put("bookid",String.valueOf(bookid));
		paramsMap.put("marketid","E");
		paramsMap.put("saleprice",can_web_code);  //传递标准价格
		paramsMap.put("deviceid", device_code);
		url = ApirootUrl+"ALIpay/getpaycode";
		setCallback(url, paramsMap,HTTP_FUNC_GETALICODE,null,"",0);
	}

	//确认微信支付码

	public void comfirm_wxcodepay(int bookid ,String tradeno){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url ="";
		paramsMap.put("bookid",String.valueOf(bookid));
		paramsMap.put("marketid","E");
		paramsMap.put("tradeno",tradeno);
		url = ApirootUrl+"WXpay/querypay";
		setCallback(url, paramsMap,HTTP_FUNC_COMFIRM_WXPAY,null,"",0);
	}

	//确认支付宝支付码

	public void comfirm_alicodepay(int bookid ,String tradeno){
		// Alipay counterpart of comfirm_wxcodepay, using id 115.
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url ="";
		paramsMap.put("bookid",String.valueOf(bookid));
		paramsMap.put("marketid","E");
		paramsMap.put("tradeno",tradeno);
		url = ApirootUrl+"ALIpay/querypay";
		setCallback(url, paramsMap,HTTP_FUNC_COMFIRM_ALIPAY,null,"",0);
	}

	//查看订单记录
	public void new_myorder(){
		// A fresh empty map is passed, so the request carries only the common fields.
		String url = ApirootUrl+"userdata/getpays";
		setCallback(url, new HashMap<String, String>(),HTTP_FUNC_ORDERLIST,null,"",0);
	}

	//获取APP信息
	public void appinfo(){
		String url = ApirootUrl+"Serve/appinfo";
		setCallback(url, new HashMap<String, String>(),HTTP_FUNC_APPINFO,null,"",0);
	}


	//查看微信支付记录
	public void wxfindpay(String openid){
		String url = ApirootUrl+"WXpay/findpay";
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The argument is sent under the key "code".
		paramsMap.put("code",openid);
		setCallback(url, paramsMap,HTTP_FUNC_WXFINDPAY,null,"",0);
	}

	//下载微信二维码
	public void qrcode(){
		String url = ApirootUrl+"WXpay/qrcode";
		setCallback(url, new HashMap<String, String>(),HTTP_FUNC_WXCODE,null,"",0);
	}

	//查找支付宝授权记录
	public void findaliauth(){
		String url = ApirootUrl+"ALIpay/findaliauth";
		setCallback(url, new HashMap<String, String>(),HTTP_FUNC_ALIFINDAUTH,null,"",0);
	}

	//查看支付宝记录
	public void alifindpay(String uid){
		String url = ApirootUrl+"ALIpay/findpay";
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The argument is sent under the key "aliuserid".
		paramsMap.put("aliuserid",uid);
		setCallback(url, paramsMap,HTTP_FUNC_ALIFINDPAY,null,"",0);
	}

	//安全码
	public void servicecode(){
		// Reports the current book, SDK level, resource and data versions, device id and a random
		// code from getNum with bounds 100000 and 999999. "innerversion" is a fixed string.
		NewUserInfo userInfo = MyApplication.m_User;
		String mobileInfo=Transformfunc.getMobileInfo();
		int randCode = Transformfunc.getNum(100000,999999);
		String device_code = MyApplication.getInstance().m_DeviceID;
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"Serve/servicecode";
		paramsMap.put("marketid","E");
		paramsMap.put("bookid",String.valueOf(userInfo.m_CurBookid));
		paramsMap.put("versdk",String.valueOf(Build.VERSION.SDK_INT));
		paramsMap.put("verres",String.valueOf(userInfo.m_verResource));
		paramsMap.put("verdata",String.valueOf(userInfo.m_verData));
		paramsMap.put("mobileinfo",mobileInfo);
		paramsMap.put("deviceid", device_code);
		paramsMap.put("servcode", String.valueOf(randCode));
		paramsMap.put("innerversion", "10000000");
		setCallback(url, paramsMap,HTTP_FUNC_SERVICECODE,null,"",0);
	}

	//语音测评
	public void audioscore(File localfile, String texts){
		// Defaults the format to "Samr" and arg1 to 0.
		audioscore2(localfile,texts,"Samr",0);
	}

	public void audioscore(File localfile, String texts,String format){
		// Same as the two-argument form, but with a caller-chosen format.
		audioscore2(localfile,texts,format,0);
	}

	//语音测评
	public void audioscore2(File localfile, String texts,int arg1){
		// Keeps the "Samr" format but lets the caller tag the reply through Message.arg1.
		audioscore2(localfile,texts,"Samr",arg1);
	}

	/**
	 * The only method that passes a file, which makes setCallback switch to a multipart post. The
	 * format goes into the signed JSON, while the text goes as a separate body field.
	 */
	public void audioscore2(File localfile, String texts,String format,int arg1){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"Ufiles/audioscore";
		paramsMap.put("format",format);
		setCallback(url, paramsMap,HTTP_FUNC_STT,localfile,texts,arg1);
	}

	//安装包下载地址
	public void getURL(String filename){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"Ufiles/geturl";
		// The file name is sent as given; the reply under id 171 carries the download address.
		paramsMap.put("filename",filename);
		setCallback(url, paramsMap,HTTP_FUNC_GETURL,null,"",0);
	}

	//单元已学单词数
	public void unitwordstudied(String unitid){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"bookdata/unitwordstudied";
		// Uses id 149, which lies below the word ids, so its accepted reply window is 149 to 154.
		paramsMap.put("unitid",unitid);
		setCallback(url, paramsMap,HTTP_FUNC_UNITSTUDIED,null,"",0);
	}



	//单词单元目录
	public void wordunits(String book_id){
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Book ids for unit lists are sent as text together with marketid "E".
		String url = ApirootUrl+"bookdata/wordunit2";
		paramsMap.put("marketid","E");
		paramsMap.put("bookid",book_id);
		setCallback(url, paramsMap,HTTP_FUNC_WORDUNIT,null,"",0);
	}

	//获取日常单词
	public void wordlist(String unit_id,int count) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl + "bookdata/wordlist3";
		paramsMap.put("unitid", unit_id);
		// With count above 0, this also asks for count exercises of types 1 to 6, two per word, in
		// random order. With count 0 or less, only the unit id is sent.
		if (count>0){
			paramsMap.put("exercise",String.valueOf(count));
			String typelist="(1,2,3,4,5,6)";
			paramsMap.put("type",typelist);
			paramsMap.put("count","2");
			paramsMap.put("random","1");
		}

		setCallback(url, paramsMap, HTTP_FUNC_WORDLIST, null, "", 0);
	}

	//完成单词活动
	public void completed_task1(String unitid,String wordid,String excount,String examplescore){
		// The three completed_task methods share the word_task endpoint and id 132. They differ
		// only in which score key is sent: example, read or write.
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"Transform/word_task";
		paramsMap.put("unitid",unitid);
		paramsMap.put("wordid",wordid);
		paramsMap.put("excount",excount);
		paramsMap.put("examplescore",examplescore);
		setCallback(url, paramsMap,HTTP_FUNC_WORDTASK,null,"",0);
	}

	//完成单词活动
	public void completed_task2(String unitid,String wordid,String excount,String readscore){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"Transform/word_task";
		paramsMap.put("unitid",unitid);
		paramsMap.put("wordid",wordid);
		paramsMap.put("excount",excount);
		paramsMap.put("readscore",readscore);
		setCallback(url, paramsMap,HTTP_FUNC_WORDTASK,null,"",0);
	}

	public void completed_task3(String unitid,String wordid,String excount,String writescore){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"Transform/word_task";
		paramsMap.put("unitid",unitid);
		paramsMap.put("wordid",wordid);
		paramsMap.put("excount",excount);
		paramsMap.put("writescore",writescore);
		setCallback(url, paramsMap,HTTP_FUNC_WORDTASK,null,"",0);
	}

	//课文单元目录
	public void textunits(String book_id){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"bookdata/textbookunit";
		paramsMap.put("marketid","E");
		paramsMap.put("bookid",book_id);
		setCallback(url, paramsMap,HTTP_FUNC_TEXTUNIT,null,"",0);
	}

	//课文列表
	public void sentancelist(String unit_id) {
		// The reply for the unit's text list arrives under id 134.
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl + "bookdata/sentancelist";
		paramsMap.put("unitid", unit_id);
		setCallback(url, paramsMap, HTTP_FUNC_TEXTLIST, null, "", 0);
	}

	//国际音标列表
	public void yinbiao() {
		// Takes no parameters besides the common fields.
		String url = ApirootUrl + "bookdata/yinbiao";
		setCallback(url, new HashMap<String, String>(), HTTP_FUNC_YINBIAO, null, "", 0);
	}

	//测试单元目录
	public void testunits(String book_id){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"exerdata/exerunit";
		paramsMap.put("marketid","E");
		paramsMap.put("bookid",book_id);
		setCallback(url, paramsMap,HTTP_FUNC_TESTUNIT,null,"",0);
	}

	//测试列表
	public void get_testlist(String unit_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl + "exerdata/exerlist";
		paramsMap.put("unitid", unit_id);
		// Asks for 20 random exercises, drawn from the fixed type set in typelist.
		paramsMap.put("count","20");
		String typelist="(1,2,3,4,5,6,9,10,11,12,13,16)";
		paramsMap.put("typelist",typelist);
		paramsMap.put("random","1");
		setCallback(url, paramsMap, HTTP_FUNC_TESTLIST, null, "", 0);
	}

	//获取测试记录
	public void testhistory(String unit_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Returns past results for the unit under id 137.
		String url = ApirootUrl + "exerdata/getexerrecord";
		paramsMap.put("unitid", unit_id);
		setCallback(url, paramsMap, HTTP_FUNC_TESTHISTORY, null, "", 0);
	}

	//获取旧版测试
	public void getoldexer(String unit_id,String exerid) {
		// The record id is sent as "recordid", to fetch an earlier exercise set again.
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl + "exerdata/getoldexer";
		paramsMap.put("unitid", unit_id);
		paramsMap.put("recordid",exerid);
		setCallback(url, paramsMap, HTTP_FUNC_OLDEXERLIST, null, "", 0);
	}

	//提交测试
	public void submittest(String localbook,String unit_id,String jsonans,String score,String usetime,String correctrate) {
		// The answers are sent as an already-serialized JSON string under "answers", together with
		// the score, the time used and the correct rate.
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl + "exerdata/submitjsontest";
		paramsMap.put("bookid",localbook);
		paramsMap.put("unitid", unit_id);
		paramsMap.put("score", score);
		paramsMap.put("usetimes",usetime);
		paramsMap.put("rightrate",correctrate);
		paramsMap.put("answers",jsonans);
		setCallback(url, paramsMap, HTTP_FUNC_SUBMITTEST, null, "", 0);
	}

	//游戏单元目录
	public void gameunits(String book_id,int t){
		// The game type integer is sent as "gametype" in text form.
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"game/gameunit";
		paramsMap.put("marketid","E");
		paramsMap.put("bookid",book_id);
		paramsMap.put("gametype",String.valueOf(t));
		setCallback(url, paramsMap,HTTP_FUNC_GAMEUNIT,null,"",0);
	}


	//游戏单词
	public void gamewords(String unit_id){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"game/gameword";
		// The game vocabulary for the unit comes back under id 154.
		paramsMap.put("unitid",unit_id);
		setCallback(url, paramsMap,HTTP_FUNC_GAMEWORDS,null,"",0);
	}

	//客服二维码
	public void service_qcode(){
		// Takes no parameters besides the common fields.
		String url = ApirootUrl+"Ufiles/getqcode";
		setCallback(url, new HashMap<String, String>(),HTTP_FUNC_GETQCODE,null,"",0);
	}

	public void patternunit(String book_id){
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The pattern units come from the "Lesson" path rather than "bookdata".
		String url = ApirootUrl+"Lesson/patternunit";
		paramsMap.put("marketid","E");
		paramsMap.put("bookid",book_id);
		setCallback(url, paramsMap,HTTP_FUNC_PATTERNUNIT,null,"",0);
	}

	public void patternlist(String unit_id){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"Lesson/patternlist";
		paramsMap.put("unitid",unit_id);
		setCallback(url, paramsMap,HTTP_FUNC_PATTERNLIST,null,"",0);
	}


	//获取网页信息
	public void gethtml(String filename){
		// Uses id 96, below the user-id check, so it can run before a user id exists.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("filename", filename);
		String url = ApirootUrl+"Ufiles/gethtml";
		setCallback(url, paramsMap, HTTP_FUNC_GETHTML,null,"",0);
	}

	//获取口语目录
	public void spokenunit(String book_id){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"bookdata/spokenunit";
		paramsMap.put("bookid",book_id);
		setCallback(url, paramsMap,HTTP_FUNC_SPOKENUNIT,null,"",0);
	}

	/**
	 * Unlike spokenunit, this also sends marketid "E".
	 */
	public void spokenlist(String unit_id){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"bookdata/spokenlist";
		paramsMap.put("marketid","E");
		paramsMap.put("unitid",unit_id);
		setCallback(url, paramsMap,HTTP_FUNC_SPOKENLIST,null,"",0);
	}

	public void bijiunits(String book_id){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"bookdata/noteunit";
		paramsMap.put("marketid","E");
		paramsMap.put("bookid",book_id);
		setCallback(url, paramsMap,HTTP_FUNC_BIJIUNIT,null,"",0);
	}


	/**
	 * The unit's notes are requested under the key "unitid".
	 */
	public void bijiitems(String unit_id){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"bookdata/XBNotes";
		paramsMap.put("unitid",unit_id);
		setCallback(url, paramsMap,HTTP_FUNC_BIJIITEMS,null,"",0);
	}


	/**
	 * The word id is sent as given; the reply under id 169 carries that word's data.
	 */
	public void GetWord_ByID(String wordid){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"bookdata/oneword";
		paramsMap.put("wordid",wordid);
		setCallback(url, paramsMap,HTTP_FUNC_GETWORDBYID,null,"",0);
	}


	public void WordExercises(String wordid){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"exerdata/wordexercises";
		paramsMap.put("wordid",wordid);
		// Asks for exercise types 4, 8 and 17, with "count" "0" and "random" "0".
		String typestr = "(4,8,17)" ;
		paramsMap.put("type",typestr);
		paramsMap.put("count","0");
		paramsMap.put("random","0");

		setCallback(url, paramsMap,HTTP_FUNC_WORDEXERCISES,null,"",0);
	}

	//添加生词
	public void addfavorite(int localbook,String wordid,int wordtype,int clsid){
		// The integer arguments are converted to text; clsid is sent as "unitid".
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"wordbook/addword";
		paramsMap.put("wordtype",String.valueOf(wordtype));
		paramsMap.put("wordid",wordid);
		paramsMap.put("unitid", String.valueOf(clsid));
		paramsMap.put("bookid",String.valueOf(localbook));
		setCallback(url, paramsMap,HTTP_FUNC_ADDFAVORITE,null,"",0);
	}


	//获取生词本
	public void getwordbook(int pageindex,int pagesize){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"wordbook/getwordbook";
		paramsMap.put("pageindex",String.valueOf(pageindex));
		paramsMap.put("pagesize", String.valueOf(pagesize));
		setCallback(url, paramsMap,HTTP_FUNC_WORDBOOK,null,"",0);
	}


	//添加练习
	public void Addexercise(String bookid,String pgclsid ,String contents ){
		// The contents argument is sent under the key "exerid".
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = ApirootUrl+"exerdata/addexercise";
		paramsMap.put("bookid",bookid);
		paramsMap.put("unitid", pgclsid);
		paramsMap.put("exerid", contents);
		setCallback(url, paramsMap,HTTP_FUNC_ADDEXERCISE,null,"",0);
	}

	//查单词
	public void newdict(String word){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url =ApirootUrl+"Ufiles2/newdict";
		// "hanz" is fixed to "0".
		paramsMap.put("word",word);
		paramsMap.put("hanz","0");
		setCallback(url, paramsMap,HTTP_FUNC_NEWDICT,null,"",0);
	}

	//图片查词
	public void dicttranslate(String word,String lang){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url =ApirootUrl+"Picturedict/dicttranslate";
		paramsMap.put("word",word);
		// The language argument is sent as "from".
		paramsMap.put("from",lang);
		setCallback(url, paramsMap,HTTP_FUNC_DICTTRANSLATE,null,"",0);
	}

	/**
	 * The word id is sent as "similarid".
	 */
	public void getsimilar(int wordid){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url =ApirootUrl+"bookdata/wordsimilar";
		paramsMap.put("similarid",String.valueOf(wordid));
		setCallback(url, paramsMap,HTTP_FUNC_SIMILAR,null,"",0);
	}

	/**
	 * The word id is sent as "groupid".
	 */
	public void getwordgroup(int wordid){
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url =ApirootUrl+"bookdata/wordgroup";
		paramsMap.put("groupid",String.valueOf(wordid));
		setCallback(url, paramsMap,HTTP_FUNC_WORDGROUP,null,"",0);
	}


	public void exerbookcata(){
		// Takes no parameters besides the common fields.
		String url = ApirootUrl+"exerdata/exerbookcata";
		setCallback(url, new HashMap<String, String>(),HTTP_FUNC_EXERBOOKCATA,null,"",0);
	}

	public void exerbooklist(int localbook ,int exertype){
		String url = ApirootUrl+"exerdata/exerbooklist";
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The book id and exercise type are sent as text.
		paramsMap.put("bookid",String.valueOf(localbook));
		paramsMap.put("exertype",String.valueOf(exertype));
		setCallback(url, paramsMap,HTTP_FUNC_EXERBOOKLIST,null,"",0);
	}




}
