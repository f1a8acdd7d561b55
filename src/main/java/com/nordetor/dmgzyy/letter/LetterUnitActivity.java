/*
 * Lists the units of a fixed book in a grid. onCreate builds the image options shared by all cells
 * and requests the units of book "509". unitsHandler turns each returned row into a Unit and
 * installs GridImgAdapter. Each cell loads its picture through the application proxy, shows
 * completed and total word counts, and shows a lock overlay for restricted users. Tapping a cell
 * opens LetterListActivity with the unit's ids and name, or PayDemoActivity when the cell is
 * locked; getView and the click listener use the same lock test.
 */
package com.nordetor.dmgzyy.letter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.view.ToastMaker;
import com.nordetor.dmgzyy.word.Unit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_unit)
public class LetterUnitActivity extends BaseActivity {
    @ViewInject(R.id.gridView) GridView gridView;
    @ViewInject(R.id.title_tv) TextView title_tv;
    @ViewInject(R.id.left_ll) private LinearLayout left_ll;

    /**
     * Built once in onCreate and shared by every cell: 120dp square, 5dp corner radius, center
     * crop, with the launcher icon shown while loading and on failure.
     */
    ImageOptions imageOptions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5)).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        title_tv.setText("趣学英文字母");
        // The reply comes back to unitsHandler with what equal to HTTP_FUNC_WORDUNIT.
        AsyncHttpPost.getInstance(unitsHandler).wordunits("509");
    }
    @Override protected void initView() {super.initView();}
    @Override protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }


    @Override protected void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    Handler unitsHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg==null)
                return;
            // Any other what value shows the error toast, while a null obj is ignored.
            if(msg.what==AsyncHttpPost.HTTP_FUNC_WORDUNIT) {
                JSONArray data = (JSONArray) msg.obj;

                if(data!=null){
                    ArrayList<Unit> unitList = new ArrayList<>();
                    // Counts rows from 1 and always equals j + 1; it becomes the sort order, so
                    // the first row gets "1".
                    int i=0;
                    for (int j = 0; j < data.length(); j++) {
                        i++;
                        Unit model = new Unit();
                        JSONArray unit_array = data.optJSONArray(j);
                        int _cid=0,_wcc=0,_wc=0;
                        String _ename="",_cname="";

                        // Columns used: 1 is the id, 2 the English name, 4 the Chinese name, 5 the
                        // completed count, 6 the total, 12 the photo name and 13 the photo URL.
                        // Missing ones read as 0 or "".
                        _cid = unit_array.optInt(1, 0);
                        _ename = unit_array.optString(2, "");
                        _cname = unit_array.optString(4, "");
                        _wcc = unit_array.optInt(5, 0);
                        _wc = unit_array.optInt(6, 0);
                        String clv = unit_array.optString(12, "");
                        String clv2 = unit_array.optString(13, "");

                        model.setId(String.valueOf(_cid));
                        // Same book id as the request; it is later passed on to
                        // LetterListActivity.
                        model.setBook_id("509");
                        model.setName(_ename);

                        model.setName_zh(_cname);
                        model.setPhoto(clv);
                        model.photourl = clv2;
                        model.setSort_order(String.valueOf(i));
                        model.setWord_total(String.valueOf(_wc));

                        model.setWord_completed_total(String.valueOf(_wcc));

                        unitList.add(model);
                    }
                    // The adapter is set only when at least one unit arrived.
                    if(unitList.size()>0){ gridView.setAdapter(new GridImgAdapter(getBaseContext(), unitList)); }
                }
            }else{
                ToastMaker.showShortToast("获取字母单元信息出错！");
            }
        }
    };

    /**
     * Passed to every image bind. Every method is empty, so loading progress and outcome are not
     * acted on here.
     */
    public class CustomBitmapLoadCallBack implements org.xutils.common.Callback.ProgressCallback<Drawable> {
        private final TextViewTag holder;
        public CustomBitmapLoadCallBack(TextViewTag _holder) {holder = _holder;}
        @Override public void onWaiting() { }
        @Override public void onStarted() { }
        @Override public void onLoading(long total, long current, boolean isDownloading) { }
        @Override public void onSuccess(Drawable result) { }
        @Override public void onError(Throwable ex, boolean isOnCallback) { }
        @Override public void onCancelled(org.xutils.common.Callback.CancelledException cex) { }
        @Override public void onFinished() { }
    }

    /**
     * Cell holder: the count text, the name text, the picture and the lock overlay.
     */
    public class TextViewTag {
        protected TextView textView,textView2;
        protected ImageView imageView;
        protected LinearLayout linearLayout;
        public TextViewTag(TextView tv_, TextView tv2_,ImageView iv_,LinearLayout ll_){
            super();textView=tv_;textView2=tv2_;imageView=iv_;linearLayout=ll_;
        }
    }

    private class GridImgAdapter extends BaseListAdapter {
        public GridImgAdapter(Context context, ArrayList<Unit> dataSource) {
            super(context, dataSource);
        }
        @Override public long getItemId(int position) { return position; }

        /**
         * Recycles cells through the TextViewTag stored as the view's tag, then rebinds the
         * picture, texts, lock state and click target for this position.
         */
        @Override public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag viewHolder;
            if(convertView == null) {
                convertView = layoutInflater.inflate(R.layout.unit_grid_item6,null);
                ImageView imageView=(ImageView)convertView.findViewById(R.id.iv);
                TextView textView=(TextView)convertView.findViewById(R.id.tv);
                TextView textView2=(TextView)convertView.findViewById(R.id.tv2);
                LinearLayout linearLayout=(LinearLayout)convertView.findViewById(R.id.lock_ll);
                viewHolder= new TextViewTag(textView,textView2,imageView,linearLayout);
                convertView.setTag(viewHolder);
            }
            else{viewHolder= (TextViewTag)convertView.getTag();}

            final Unit thisunit=(Unit) datas.get(position);

            // The photo name is appended to its URL as a filename parameter, so "a.png" gives
            // photourl + "&filename=a.png", and the proxy then rewrites the result.
            String pick_url = MyApplication.getProxy().getProxyUrl(thisunit.photourl + "&filename=" + thisunit.getPhoto());
            x.image().bind(viewHolder.imageView, pick_url, imageOptions, new CustomBitmapLoadCallBack(viewHolder));

            // Shows completed over total, e.g. "3/10".
            viewHolder.textView.setText(thisunit.getWord_completed_total()+"/"+thisunit.getWord_total());
            viewHolder.textView2.setText(thisunit.getName());
            //按照图标的顺序前两个免费
            if(AccountUtil.getUserType(LetterUnitActivity.this)!=1&&!AccountUtil.getPaidFlag(LetterUnitActivity.this).equals("1")&&position>1){
                // The overlay shows when the user type is not 1, the paid flag is not "1", and the
                // position is 2 or higher; for such a user positions 0 and 1 stay open.
                viewHolder.linearLayout.setVisibility(View.VISIBLE);}
            else{viewHolder.linearLayout.setVisibility(View.GONE); }

            // The lock test runs again at tap time, so an account change made after the cell was
            // drawn decides where the tap goes.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i;
                    if(AccountUtil.getUserType(LetterUnitActivity.this)!=1&&!AccountUtil.getPaidFlag(LetterUnitActivity.this).equals("1")&&position>1){
                        i = new Intent(getApplicationContext(), PayDemoActivity.class);
                    }else{
                        // These three extras are what LetterListActivity reads in onCreate.
                        i = new Intent(getApplicationContext(), LetterListActivity.class);
                        i.putExtra("book_id", thisunit.getBook_id());
                        i.putExtra("unit_id", thisunit.getId());
                        i.putExtra("unit_name", thisunit.getName());
                    }
                    startActivity(i);
                }
            });
            return convertView;
        }



    }

}
