/*
 * A settings screen with three single-choice groups: a gap value (1000, 2000, 4000, 6000 or 8000),
 * a read count from 1 to 5, and a play order of 1 or 2. Each choice is saved at once through
 * SharedUtils getter and putter pairs, so nothing needs saving when the screen closes. onCreate
 * reads the three stored values and marks the matching image with radio2. Each row's click handler
 * re-reads the stored value, writes the new value only if it differs, then marks its own image and
 * resets the rest of its group to radio. Choosing a new play order also closes this screen and
 * opens LWordListActivity.
 */
package com.nordetor.dmgzyy.listen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.util.SharedUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils ContentView annotation supplies the layout, and each ViewInject field below is bound
 * to the view with the given id.
 */
@ContentView(R.layout.activity_word_rd_settings2)
public class LWordRdSettingsActivity extends BaseActivity {


    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    /**
     * Back row; its handler only finishes, because every choice has already been written when it
     * was tapped.
     */
    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    /**
     * Read-count rows cs0_ll to cs4_ll write 1 to 5, in that order.
     */
    @ViewInject(R.id.cs0_ll)
    private LinearLayout cs0_ll;
    @ViewInject(R.id.cs1_ll)
    private LinearLayout cs1_ll;
    @ViewInject(R.id.cs2_ll)
    private LinearLayout cs2_ll;
    @ViewInject(R.id.cs3_ll)
    private LinearLayout cs3_ll;
    @ViewInject(R.id.cs4_ll)
    private LinearLayout cs4_ll;
    /**
     * Gap rows: jg1_l0 writes 1000, jg1_ll 2000, jg2_ll 4000, jg3_ll 6000, and jg4_ll (declared
     * further down) writes 8000.
     */
    @ViewInject(R.id.jg1_l0)
    private LinearLayout jg1_l0;
    @ViewInject(R.id.jg1_ll)
    private LinearLayout jg1_ll;
    @ViewInject(R.id.jg2_ll)
    private LinearLayout jg2_ll;
    @ViewInject(R.id.jg3_ll)
    private LinearLayout jg3_ll;

    /**
     * Play-order rows: od_ll1 writes 1 and od_ll2 writes 2.
     */
    @ViewInject(R.id.od_ll1)
    private LinearLayout od_ll1;
    @ViewInject(R.id.od_ll2)
    private LinearLayout od_ll2;
    @ViewInject(R.id.jg4_ll)
    private LinearLayout jg4_ll;
    /**
     * Gap images, in order iv, iv1, iv2, iv3, iv4, for 1000, 2000, 4000, 6000 and 8000.
     */
    @ViewInject(R.id.iv)
    private ImageView iv;
    @ViewInject(R.id.iv1)
    private ImageView iv1;
    @ViewInject(R.id.iv2)
    private ImageView iv2;
    @ViewInject(R.id.iv3)
    private ImageView iv3;
    @ViewInject(R.id.iv4)
    private ImageView iv4;
    /**
     * Read-count images do not follow their numbers: iv0 is count 1, then iv5, iv6, iv7 and iv8
     * are counts 2 to 5.
     */
    @ViewInject(R.id.iv0)
    private ImageView iv0;
    @ViewInject(R.id.iv5)
    private ImageView iv5;
    @ViewInject(R.id.iv6)
    private ImageView iv6;
    @ViewInject(R.id.iv7)
    private ImageView iv7;
    @ViewInject(R.id.iv8)
    private ImageView iv8;
    @ViewInject(R.id.od_iv1)
    private ImageView od_iv1;
    @ViewInject(R.id.od_iv2)
    private ImageView od_iv2;

    /**
     * These starting values are replaced in onCreate, and every click handler reloads its value
     * from storage before comparing, so storage is the source of truth rather than these fields.
     */
    private int time_jg=2000;
    private int read_times=2;
    private int play_order=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("纸质听写设置");

        // Only the stored values 1000, 2000, 4000, 6000 and 8000 that the rows write switch an image
        // to radio2. Any other value leaves all five gap images as the layout draws them.
        time_jg=SharedUtils.getLWordRdJg(this);
        if(time_jg==1000){
            iv.setImageResource(R.mipmap.radio2);

        }else if(time_jg==2000){

            iv1.setImageResource(R.mipmap.radio2);

        }else if(time_jg==4000){

            iv2.setImageResource(R.mipmap.radio2);

        }else if(time_jg==6000){

            iv3.setImageResource(R.mipmap.radio2);

        }else if(time_jg==8000){

            iv4.setImageResource(R.mipmap.radio2);

        }
        // Stored counts 1 to 5 select iv0, iv5, iv6, iv7 or iv8. For example, a stored 3 marks
        // iv6. Any other value leaves every count image as the layout draws it.
        read_times=SharedUtils.getLWordRdCs(this);
        if(read_times==1){//1次
            iv0.setImageResource(R.mipmap.radio2);

        }else if(read_times==2){//2次
            iv5.setImageResource(R.mipmap.radio2);

        }else if(read_times==3){
            iv6.setImageResource(R.mipmap.radio2);

        }else if(read_times==4){
            iv7.setImageResource(R.mipmap.radio2);

        }else if(read_times==5){
            iv8.setImageResource(R.mipmap.radio2);

        }
        // Only orders 1 and 2 mark an image; any other stored value leaves both unmarked.
        play_order=SharedUtils.getLWordRdOd(this);
        if(play_order==1){
            od_iv1.setImageResource(R.mipmap.radio2);

        }else if(play_order==2){
            od_iv2.setImageResource(R.mipmap.radio2);

        }

    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each gap handler follows the same steps. Say the stored value is 2000 and this row is
        // tapped: 1000 is written, iv is marked, and iv1 to iv4 are reset. Tapping the row whose
        // value is already stored changes nothing.
        jg1_l0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the value from storage instead of the field, so it matches what
                // was last written, even a write made by another handler.
                time_jg= SharedUtils.getLWordRdJg(LWordRdSettingsActivity.this);
                if(time_jg!=1000){
                    SharedUtils.putLWordRdJg(LWordRdSettingsActivity.this,1000);
                    iv.setImageResource(R.mipmap.radio2);
                    iv1.setImageResource(R.mipmap.radio);
                    iv2.setImageResource(R.mipmap.radio);
                    iv3.setImageResource(R.mipmap.radio);
                    iv4.setImageResource(R.mipmap.radio);

                }


            }
        });
        // Writes 2000 and marks iv1; the other four gap images are reset.
        jg1_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_jg= SharedUtils.getLWordRdJg(LWordRdSettingsActivity.this);
                if(time_jg!=2000){
                    SharedUtils.putLWordRdJg(LWordRdSettingsActivity.this,2000);
                    iv1.setImageResource(R.mipmap.radio2);
                    iv2.setImageResource(R.mipmap.radio);
                    iv3.setImageResource(R.mipmap.radio);
                    iv4.setImageResource(R.mipmap.radio);
                    iv.setImageResource(R.mipmap.radio);
                }


            }
        });
        // Writes 4000 and marks iv2.
        jg2_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                time_jg= SharedUtils.getLWordRdJg(LWordRdSettingsActivity.this);
                if(time_jg!=4000){
                    SharedUtils.putLWordRdJg(LWordRdSettingsActivity.this,4000);
                    iv1.setImageResource(R.mipmap.radio);
                    iv2.setImageResource(R.mipmap.radio2);
                    iv3.setImageResource(R.mipmap.radio);
                    iv4.setImageResource(R.mipmap.radio);
                    iv.setImageResource(R.mipmap.radio);
                }

            }
        });
        // Writes 6000 and marks iv3.
        jg3_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_jg= SharedUtils.getLWordRdJg(LWordRdSettingsActivity.this);
                if(time_jg!=6000){
                    SharedUtils.putLWordRdJg(LWordRdSettingsActivity.this,6000);
                    iv1.setImageResource(R.mipmap.radio);
                    iv2.setImageResource(R.mipmap.radio);
                    iv3.setImageResource(R.mipmap.radio2);
                    iv4.setImageResource(R.mipmap.radio);
                    iv.setImageResource(R.mipmap.radio);
                }
            }
        });
        // Writes 8000 and marks iv4.
        jg4_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_jg= SharedUtils.getLWordRdJg(LWordRdSettingsActivity.this);
                if(time_jg!=8000){
                    SharedUtils.putLWordRdJg(LWordRdSettingsActivity.this,8000);
                    iv1.setImageResource(R.mipmap.radio);
                    iv2.setImageResource(R.mipmap.radio);
                    iv3.setImageResource(R.mipmap.radio);
                    iv4.setImageResource(R.mipmap.radio2);
                    iv.setImageResource(R.mipmap.radio);
                }
            }
        });




        // Read-count handlers use the same steps as the gap rows. For example, a stored 2 and a
        // tap here writes 1, marks iv0, and resets iv5 to iv8.
        cs0_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read_times= SharedUtils.getLWordRdCs(LWordRdSettingsActivity.this);
                if(read_times!=1){
                    SharedUtils.putLWordRdCs(LWordRdSettingsActivity.this,1);
                    iv0.setImageResource(R.mipmap.radio2);
                    iv5.setImageResource(R.mipmap.radio);
                    iv6.setImageResource(R.mipmap.radio);
                    iv7.setImageResource(R.mipmap.radio);
                    iv8.setImageResource(R.mipmap.radio);

                }

            }
        });

        // Writes 2 and marks iv5.
        cs1_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read_times= SharedUtils.getLWordRdCs(LWordRdSettingsActivity.this);
                if(read_times!=2){
                    SharedUtils.putLWordRdCs(LWordRdSettingsActivity.this,2);
                    iv0.setImageResource(R.mipmap.radio);
                    iv5.setImageResource(R.mipmap.radio2);
                    iv6.setImageResource(R.mipmap.radio);
                    iv7.setImageResource(R.mipmap.radio);
                    iv8.setImageResource(R.mipmap.radio);

                }
            }
        });

        // Writes 3 and marks iv6.
        cs2_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                read_times= SharedUtils.getLWordRdCs(LWordRdSettingsActivity.this);
                if(read_times!=3){
                    SharedUtils.putLWordRdCs(LWordRdSettingsActivity.this,3);
                    iv0.setImageResource(R.mipmap.radio);
                    iv5.setImageResource(R.mipmap.radio);
                    iv6.setImageResource(R.mipmap.radio2);
                    iv7.setImageResource(R.mipmap.radio);
                    iv8.setImageResource(R.mipmap.radio);

                }

            }
        });

        // Writes 4 and marks iv7.
        cs3_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                read_times= SharedUtils.getLWordRdCs(LWordRdSettingsActivity.this);
                if(read_times!=4){
                    SharedUtils.putLWordRdCs(LWordRdSettingsActivity.this,4);
                    iv0.setImageResource(R.mipmap.radio);
                    iv5.setImageResource(R.mipmap.radio);
                    iv6.setImageResource(R.mipmap.radio);
                    iv7.setImageResource(R.mipmap.radio2);
                    iv8.setImageResource(R.mipmap.radio);

                }

            }
        });

        // Writes 5 and marks iv8.
        cs4_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                read_times= SharedUtils.getLWordRdCs(LWordRdSettingsActivity.this);
                if(read_times!=5){
                    SharedUtils.putLWordRdCs(LWordRdSettingsActivity.this,5);
                    iv0.setImageResource(R.mipmap.radio);
                    iv5.setImageResource(R.mipmap.radio);
                    iv6.setImageResource(R.mipmap.radio);
                    iv7.setImageResource(R.mipmap.radio);
                    iv8.setImageResource(R.mipmap.radio2);

                }

            }
        });
        // A new order closes this screen and opens a fresh LWordListActivity. Tapping the order
        // already stored does nothing, so the screen stays open and no list is started.
        od_ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_order= SharedUtils.getLWordRdOd(LWordRdSettingsActivity.this);
                if(play_order!=1){
                    SharedUtils.putLWordRdOd(LWordRdSettingsActivity.this,1);
                    od_iv1.setImageResource(R.mipmap.radio2);
                    od_iv2.setImageResource(R.mipmap.radio);
                    // finish only marks the activity to close; the rest of this method still runs,
                    // so the following startActivity call is still made.
                    finish();
                    // The application context here only names the target class. The launch itself
                    // goes through this activity's own startActivity.
                    Intent BookActIntent = new Intent(getApplicationContext(), LWordListActivity.class);
                    startActivity(BookActIntent);

                }




            }
        });
        // Same steps as the order-1 row, but it stores 2 and marks od_iv2.
        od_ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_order= SharedUtils.getLWordRdOd(LWordRdSettingsActivity.this);
                if(play_order!=2){
                    SharedUtils.putLWordRdOd(LWordRdSettingsActivity.this,2);
                    od_iv1.setImageResource(R.mipmap.radio);
                    od_iv2.setImageResource(R.mipmap.radio2);
                    finish();
                    Intent BookActIntent = new Intent(getApplicationContext(), LWordListActivity.class);
                    startActivity(BookActIntent);
                }


            }
        });




    }
    /**
     * Through the ImmersionBar library, titleBar lets the toolbar sit below the status bar, and
     * keyboardEnable lets the layout adjust when the soft keyboard opens.
     */
    @Override
    protected void initImmersionBar() {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.titleBar(R.id.toolbar)
                .keyboardEnable(true).init();
    }

}
