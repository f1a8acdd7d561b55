/*
 * Shows the units of the current book as an image grid with a word-progress summary, and opens a
 * unit's word list or a payment screen on tap. initView builds the image options and, when a book
 * id is stored, requests the unit list; the reply arrives on unitsHandler, which turns each
 * positional JSON array into a Unit, sums the word counts, saves the list as JSON through
 * SharedUtils and sets the grid adapter. Without a stored book id it opens BookActivity instead.
 * GridImgAdapter decides per cell whether the lock overlay shows, and the click handler applies
 * the same test.
 */
package com.nordetor.dmgzyy.word;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.adpter.SimpleBaseAdapter;
import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.application.NewUserInfo;
import com.nordetor.dmgzyy.book.BookActivity;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.SharedUtils;
import com.nordetor.dmgzyy.view.MyGridView;
import com.nordetor.dmgzyy.view.ToastMaker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_word_home)
public class HomeWordActivity extends BaseActivity {

    /**
     * Shared by every grid cell's image load; built in initView before the unit request is sent,
     * so it exists when the reply arrives.
     */
    ImageOptions imageOptions;
    //返回
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;

    @ViewInject(R.id.title_tv)
    private TextView title_tv;

    @ViewInject(R.id.summary_tv)
    private TextView summary_tv;

    /**
     * Taken from MyApplication when the activity object is created; its m_CurBookid is the book
     * sent in the request and written into each Unit.
     */
    private final NewUserInfo myuser = MyApplication.m_User;

    @ViewInject(R.id.gridView)
    MyGridView gridView;


    @Override
    protected void initView() {
        title_tv.setText("单词趣背");
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                //加载中默认显示图片
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                //加载失败后默认显示图片
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();


        //向接口发送请求，获取用户单词单元列表
        String book_id=SharedUtils.getBookId(this);
        // The stored book id only decides whether to request; the id actually sent is
        // myuser.m_CurBookid.
        if(book_id.length() > 0) {
            AsyncHttpPost.getInstance(unitsHandler).wordunits(String.valueOf(myuser.m_CurBookid));
        }
        else{
            // With no book chosen, BookActivity is started and this screen is not finished, so it
            // stays underneath with an empty grid.
            startActivity(new Intent(getBaseContext(), BookActivity.class));
        }
    }

    @Override
    protected void setListener() {
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true)
                .init();
    }

    @Override
    protected void initData() {

    }
    /**
     * Bound to the main looper so the grid and summary can be updated here whichever thread posts
     * the reply.
     */
    Handler unitsHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg!=null){
                // 130: unit list response
                if(msg.what==130){
                    // msg.obj is cast directly, so a what-130 reply must carry a JSONArray whose
                    // entries are themselves arrays.
                    JSONArray msgobject = (JSONArray) msg.obj;//获取到的json
                    if (msgobject!=null){
                        ArrayList<Unit> units = new ArrayList<Unit>();
                        int sum=0;
                        int finisum=0;
                        // Each unit is read by position: 1 id, 2 name, 4 name_zh, 5 words
                        // completed, 6 word total, 12 photo, 13 photourl, among others; missing
                        // slots fall back to 0 or the empty string.
                        for(int i=0;i<msgobject.length();i++){
                            // optJSONArray gives null for an entry that is not an array, and the
                            // optInt calls below would then throw.
                            JSONArray unit = msgobject.optJSONArray(i);
                            Unit sql=new Unit();
                            // sort_order is the 1-based position in the reply, not a server value;
                            // the third entry gets "3".
                            int index=i+1;
                            int testCount=unit.optInt(0,0);
                            int id=unit.optInt(1,0);
                            String name=unit.optString(2,"");
                            String audio=unit.optString(3,"");
                            String name_zh=unit.optString(4,"");
                            int word_completed_total=unit.optInt(5,0);
                            int word_total=unit.optInt(6,0);
                            int game_volume=unit.optInt(7,0);
                            int game_completed_total=unit.optInt(8,0);
                            int check_record_total=unit.optInt(9,0);
                            int check_record_error=unit.optInt(10,0);
                            int error_count=unit.optInt(11,0);
                            String photo=unit.optString(12,"");
                            String photourl=unit.optString(13,"");

                            sql.setId(String.valueOf(id));
                            sql.setBook_id(String.valueOf(myuser.m_CurBookid));
                            sql.setName(name);
                            sql.setName_zh(name_zh);
                            sql.setPhoto(photo);
                            sql.photourl=photourl;
                            sql.setSort_order(String.valueOf(index));
                            sql.setWord_total(String.valueOf(word_total));
                            sql.setWord_completed_total(String.valueOf(word_completed_total));

                            units.add(sql);
                            // Totals for the summary line; units with 20 and 30 words, of which 5
                            // and 0 are done, give 50 words with 5 learned.
                            sum+=word_total;
                            finisum+=word_completed_total;
                        }

                        summary_tv.setText("本册共" + String.valueOf(sum) + "个词，已学" + String.valueOf(finisum) + "个。");

                        String cmsg = JSON.toJSONString(units);
                        SharedUtils.putCommonUnit(HomeWordActivity.this,cmsg);

                        gridView.setAdapter(new GridImgAdapter(HomeWordActivity.this, units));
                    }
                }else{
                    ToastMaker.showShortToast("获取单词单元信息出错！");
                }
            }
        }
    };
    /**
     * Holds a grid cell's views so a recycled cell skips the findViewById calls.
     */
    public static class TextViewTag
    {
        protected TextView textView;
        protected TextView textView2;
        protected ImageView imageView;
        protected LinearLayout linearLayout;
        public TextViewTag(TextView textView, TextView textView2, ImageView imageView, LinearLayout linearLayout) {
            this.textView=textView;
            this.textView2=textView2;
            this.imageView=imageView;
            this.linearLayout=linearLayout;
        }

    }
    private class GridImgAdapter extends SimpleBaseAdapter<Unit>{
        public GridImgAdapter(Context context, ArrayList<Unit> bannerImageUrls) {
            super(context, bannerImageUrls);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            TextViewTag textViewTag;
            // Views are inflated and looked up only for a new cell; a recycled cell reuses the tag
            // set here.
            if (view == null){
                view = layoutInflater.inflate(R.layout.unit_grid_item4, parent,false);
                ImageView imageView=(ImageView)view.findViewById(R.id.iv);
                TextView textView=(TextView)view.findViewById(R.id.tv);
                TextView textView2=(TextView)view.findViewById(R.id.tv2);
                LinearLayout linearLayout=(LinearLayout) view.findViewById(R.id.lock_ll);
                textViewTag=new TextViewTag(textView,textView2,imageView,linearLayout);
                view.setTag(textViewTag);
            }else {
                textViewTag = (TextViewTag) view.getTag();
            }
            final Unit thisunit=datas.get(position);

            // The image address is the unit's photourl with its photo appended as a filename
            // parameter, then rewritten by the app proxy.
            String gridImgUrl = thisunit.photourl+"&filename="+thisunit.getPhoto();
            gridImgUrl=MyApplication.getProxy().getProxyUrl(gridImgUrl);

            x.image().bind(textViewTag.imageView,gridImgUrl,imageOptions,null);

            textViewTag.textView.setText(thisunit.getName());
            textViewTag.textView2.setText(thisunit.getWord_completed_total()+"/"+thisunit.getWord_total());
            // The lock overlay is hidden when the free flag is 1, the book status is "1", or the
            // cell is the first; with neither flag set, only the first unit is open.
            if(SharedUtils.getIfFree(HomeWordActivity.this)==1 || SharedUtils.getBookStatus(HomeWordActivity.this).equals("1") ||  position==0){
                textViewTag.linearLayout.setVisibility(View.GONE);
            }
            else{
                textViewTag.linearLayout.setVisibility(View.VISIBLE);
            }
            // A new listener is set on every bind, replacing the one from the cell's earlier
            // position, and it repeats the overlay test so open cells match those without the
            // lock.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent2=null;

                    // Open units go to WordListActivity with the book id, unit id and unit name;
                    // locked ones go to PayDemoActivity.
                    if(SharedUtils.getIfFree(HomeWordActivity.this)==1 || SharedUtils.getBookStatus(HomeWordActivity.this).equals("1") ||   position==0){
                        intent2 = new Intent(HomeWordActivity.this, WordListActivity.class);
                        intent2.putExtra("book_id",thisunit.getBook_id());
                        intent2.putExtra("unit_id",thisunit.getId());
                        intent2.putExtra("unit_name",thisunit.getName());
                        startActivity(intent2);
                    }
                    else{
                        intent2 = new Intent(HomeWordActivity.this, PayDemoActivity.class);
                        startActivity(intent2);
                    }

                }
            });
            return view;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }
    }

}
