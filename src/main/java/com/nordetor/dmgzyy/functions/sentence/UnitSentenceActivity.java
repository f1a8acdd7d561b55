/*
 * Shows the user's sentence-pattern units as an image grid and routes a tap either to the payment
 * screen or to SentenceListActivity for that unit. onCreate builds the shared image options and
 * requests the units for myuser.id. The handler turns each JSON row into a WordItem and installs
 * UnitAdapter, which picks a cached or proxied image per cell and locks every cell but the first
 * for users without VIP. Views are assigned in injectView, which must run before onCreate's body
 * and setListener use them.
 */
package com.nordetor.dmgzyy.functions.sentence;

import android.content.Context;
import android.content.Intent;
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

import app.resources3.DrawableIds;
import app.resources3.LayoutRes;
import resources.ViewIds;

import gallerio.GridBinding;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.word.WordItem;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import statusbar.StatusBarUtil;

public class UnitSentenceActivity extends BaseActivity {
    public TextView titleView;
    public LinearLayout backLayout;
    public GridView gridView;
    /**
     * Built once in onCreate and shared by every grid cell's image load.
     */
    public ImageOptions imageOptions;

    public GridBinding binding;
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        StatusBarUtil.setTitleBar(this,binding.header.rootToolbar);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void injectView() {
        super.injectView();
        binding=GridBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        gridView=binding.gridView;
        titleView=binding.header.subtitleView;
        backLayout=binding.header.headerLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isActivityValid()) return;

        // Cells load a 120 dp square, centre-cropped image with 5 dp rounded corners, and show the
        // placeholder drawable both while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(DrawableIds.placeholder)
                .setFailureDrawableId(DrawableIds.placeholder)
                .build();
        titleView.setText("句型训练");
        // The user id goes out as a string; the reply comes back through handler as an
        // HTTP_FUNC_PATTERNUNIT message.
        AsyncHttpPost.getInstance(handler).patternunit(String.valueOf(myuser.id));
    }

    @Override
    public void setListener() {
        super.setListener();
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs on the main looper so the grid adapter is set on the UI thread; other message types
     * fall through untouched.
     */
    public Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null) {
                int type = msg.what;
                switch (type) {
                    case AsyncHttpPost.HTTP_FUNC_PATTERNUNIT:{ // 获取句型单元
                        JSONArray array = (JSONArray) msg.obj;
                        ArrayList units = new ArrayList();
                            for (int i = 0; i < array.length(); i++) {
                                WordItem unit = new WordItem();
                                JSONArray obj = array.optJSONArray(i);

                                // Rows are positional arrays: 0 unit id, 1 unit name, 5 image file
                                // name, 6 image URL; slots 2 and 4 are not read, and missing slots
                                // become 0 or an empty string.
                                int unit_id = obj.optInt(0, 0);
                                String unit_name = obj.optString(1, "");

                                String en = obj.optString(3, "");
                                String medianame = obj.optString(5, "");
                                String mediaurl = obj.optString(6, "");
                                unit.setId(String.valueOf(unit_id));
                                // Every unit carries the current user id, the same id that
                                // prefixes cached image names in the adapter.
                                unit.setUserId(String.valueOf(myuser.id));
                                unit.setUnitName(unit_name);
                                unit.setFileName(medianame);
                                unit.url=mediaurl;


                                units.add(unit);
                            }

                            // An empty reply leaves any earlier adapter in place.
                            if (units.size() > 0) {

                                    gridView.setAdapter(new UnitAdapter(getBaseContext(), units));
                            }
                    }
                    break;

                }

            }
        }
    };


    public class UnitAdapter extends BaseListAdapter{
        public UnitAdapter(Context context, ArrayList datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UnitViewHolder holder;
            if(convertView==null){
                convertView=layoutInflater.inflate(LayoutRes.unitItem,parent,false);
                ImageView imageView=convertView.findViewById(ViewIds.iconImage);
                TextView badgeText=convertView.findViewById(ViewIds.labelText);
                TextView titleText=convertView.findViewById(ViewIds.nameText);
                LinearLayout lockLayout=convertView.findViewById(ViewIds.lockLayout);
                holder=new UnitViewHolder(badgeText,titleText,imageView,lockLayout);
                convertView.setTag(holder);
            }else {
                holder=(UnitViewHolder) convertView.getTag();
            }
            WordItem item=(WordItem)datas.get(position);

            // Cached images are named by user id and file name, e.g. user 42 with file a.png gives
            // cachePath followed by 42_a.png.
            String icon=MyApplication.cachePath+myuser.id+"_"+item.getFileName();

            if((new File(icon)).exists()){

            }else {
                // Without a local copy the image goes through the application proxy, with the file
                // name appended to the unit URL as a filename parameter after an ampersand.
                icon = MyApplication.getProxy().getProxyUrl(item.url + "&filename=" + item.getFileName());

            }
            x.image().bind(holder.imageView, icon, imageOptions, null);

            // The badge is hidden on every cell of this grid.
            holder.badgeText.setVisibility(View.GONE);
            holder.titleText.setText(item.getUnitName());
            // A cell is locked only when the stored VIP status is not 1, it is not the first cell
            // and myuser.vip is false; so position 0 is always open, and either VIP signal unlocks
            // every cell.
            if (!AccountUtil.getVipStatus(UnitSentenceActivity.this).equals("1") && position > 0&&!myuser.vip) {
                holder.lockLayout.setVisibility(View.VISIBLE);
            }else {
                holder.lockLayout.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same test is repeated at tap time, so a locked cell opens
                    // PayDemoActivity instead of the sentence list.
                    if (!AccountUtil.getVipStatus(UnitSentenceActivity.this).equals("1") && position > 0&&!myuser.vip) {
                        Intent intent=new Intent(getApplicationContext(),PayDemoActivity.class);
                        startActivity(intent);
                    }else{
                        // Passes the extras SentenceListActivity reads in onCreate; unit_name
                        // becomes its title when non-empty.
                        Intent intent=new Intent(getApplicationContext(), SentenceListActivity.class);
                        intent.putExtra("book_id",item.getBookId());
                        intent.putExtra("unit_id",item.getUnitId());
                        intent.putExtra("unit_name",item.getUnitName());
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the four child views of one grid cell so recycled cells skip the id lookups.
     */
    public static class UnitViewHolder{
        public UnitViewHolder(TextView badgeText,TextView titleText,ImageView imageView,LinearLayout lockLayout){
            this.badgeText=badgeText;
            this.titleText=titleText;
            this.imageView=imageView;
            this.lockLayout=lockLayout;
        }
        public TextView badgeText;
        public TextView titleText;
        public LinearLayout lockLayout;
        public ImageView imageView;
    }
}
