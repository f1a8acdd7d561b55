/*
 * A settings screen for word follow-reading offers five intervals (1000, 2000, 4000, 6000, 8000)
 * and five repeat counts (1 to 5), saves the choice through AccountUtil and marks the chosen row
 * with an icon. injectView inflates the binding and caches each view in a field. onCreate sets the
 * title, loads both stored values and marks the matching icons. setListener makes the header
 * finish the screen and gives each row a handler that saves its own value. The stored value, not
 * the fields, decides what is current, because every handler reads it again before it compares.
 */
package com.nordetor.dmgzyy.functions.word;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources3.DrawableIds;

import gallerio.WordRdSettingsBinding;

import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.view.BaseActivity;

import statusbar.StatusBarUtil;

public class WordRdSettingsActivity extends BaseActivity {

    private TextView title_tv;
    /**
     * Icons iv through iv4 belong to the interval rows for 1000, 2000, 4000, 6000 and 8000, and
     * iv0, iv5, iv6, iv7 and iv8 belong to the repeat counts 1 to 5; each change sets one icon of
     * its group to SELECTED and the other four to UNSELECTED.
     */
    private ImageView iv,iv0,iv1,iv2,iv3,iv4,iv5,iv6,iv7,iv8;
    /**
     * Interval rows: jg1_l0 stores 1000, jg1_ll 2000, jg2_ll 4000, jg3_ll 6000 and jg4_ll 8000.
     */
    private LinearLayout jg1_l0,jg1_ll,jg2_ll,jg3_ll,jg4_ll;
    /**
     * Repeat-count rows: cs0_ll stores 1, rising by one up to cs4_ll, which stores 5.
     */
    private LinearLayout cs0_ll,cs1_ll,cs2_ll,cs3_ll,cs4_ll;
    private LinearLayout left_ll;

    /**
     * The starting value 2000 holds only until onCreate loads the stored interval, and each
     * interval handler overwrites it again before it compares.
     */
    private int time_jg = 2000;
    /**
     * Like time_jg, the starting value 2 is replaced by the stored count in onCreate and in each
     * count handler.
     */
    private int read_times = 2;

    /**
     * The view binding is created in injectView; initImmersionBar and every cached view field read
     * through it, so it is null until injectView has run.
     */
    private WordRdSettingsBinding binding;

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // binding is dereferenced here, so injectView must already have run; otherwise this line
        // throws NullPointerException.
        StatusBarUtil.applyStatusBarPadding(this, binding.toolbar.rootToolbar);
    }

    @Override
    public void initView() {
        // Adds nothing to the base behaviour; views are looked up in injectView.
        super.initView();
    }

    @Override
    public void injectView() {
        super.injectView();
        // Inflates the layout and sets its root as the content view; the assignments below copy
        // the references from binding so that onCreate and the listeners can use the fields.
        binding = WordRdSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        // 绑定Toolbar中的视图
        title_tv = binding.toolbar.subtitleView;
        
        iv = binding.iv;
        iv0 = binding.iv0;
        
        iv1 = binding.iv1;
        iv2 = binding.iv2;
        iv3 = binding.iv3;
        iv4 = binding.iv4;
        iv5 = binding.iv5;
        iv6 = binding.iv6;
        iv7 = binding.iv7;
        iv8 = binding.iv8;
        
        jg1_l0 = binding.jg1L0;
        jg1_ll = binding.jg1Ll;
        
        jg2_ll = binding.jg2Ll;
        jg3_ll = binding.jg3Ll;
        jg4_ll = binding.jg4Ll;
        cs0_ll = binding.cs0Ll;
        cs1_ll = binding.cs1Ll;
        cs2_ll = binding.cs2Ll;
        cs3_ll = binding.cs3Ll;
        cs4_ll = binding.cs4Ll;
        // The back target is the header layout inside the toolbar, not a separate button.
        left_ll = binding.toolbar.headerLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns early when isActivityValid reports false, so in that case no title is set and no
        // icon is marked.
        if (!isActivityValid()) return;

        // title_tv must already be assigned by injectView here, or this call throws.
        title_tv.setText("单词跟读设置");

        // Stored interval maps to an icon: 1000 to iv, 2000 to iv1, 4000 to iv2, 6000 to iv3, 8000
        // to iv4, the values the rows store. Any other value marks none of them, and all five keep
        // the image the layout gives them.
        time_jg = AccountUtil.getTimeJg(this);
        if (time_jg == 1000) iv.setImageResource(DrawableIds.SELECTED);
        else if (time_jg == 2000) iv1.setImageResource(DrawableIds.SELECTED);
        else if (time_jg == 4000) iv2.setImageResource(DrawableIds.SELECTED);
        else if (time_jg == 6000) iv3.setImageResource(DrawableIds.SELECTED);
        else if (time_jg == 8000) iv4.setImageResource(DrawableIds.SELECTED);

        // Counts map the same way: 1 to iv0, 2 to iv5, 3 to iv6, 4 to iv7 and 5 to iv8; any other
        // stored value marks no count icon.
        read_times = AccountUtil.getReadTimes(this);
        if (read_times == 1) iv0.setImageResource(DrawableIds.SELECTED);
        else if (read_times == 2) iv5.setImageResource(DrawableIds.SELECTED);
        else if (read_times == 3) iv6.setImageResource(DrawableIds.SELECTED);
        else if (read_times == 4) iv7.setImageResource(DrawableIds.SELECTED);
        else if (read_times == 5) iv8.setImageResource(DrawableIds.SELECTED);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Finishing needs no save step, because every row handler writes its value at the moment
        // it is clicked.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        jg1_l0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the persisted value rather than trusting time_jg, so the comparison is
                // made against what is actually stored.
                time_jg = AccountUtil.getTimeJg(WordRdSettingsActivity.this);
                // A click on the row already chosen does nothing: no write and no icon change.
                // Example: with 2000 stored, a tap here finds 2000 != 1000, saves 1000, sets iv to
                // SELECTED and sets iv1 to iv4 to UNSELECTED.
                if (time_jg!=1000) {
                    AccountUtil.setTimeJg(WordRdSettingsActivity.this,1000);
                    // Setting all five icons explicitly also replaces any image the layout left in
                    // place when onCreate found no matching value.
                    iv.setImageResource(DrawableIds.SELECTED);
                    iv1.setImageResource(DrawableIds.UNSELECTED);
                    iv2.setImageResource(DrawableIds.UNSELECTED);
                    iv3.setImageResource(DrawableIds.UNSELECTED);
                    iv4.setImageResource(DrawableIds.UNSELECTED);
                }
            }
        });

        // Same steps for 2000 with iv1 marked; each interval row repeats this block with its own
        // value and icon, so a new interval needs its own handler and its own branch in onCreate.
        jg1_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                time_jg = AccountUtil.getTimeJg(WordRdSettingsActivity.this);
                if (time_jg!=2000) {
                    AccountUtil.setTimeJg(WordRdSettingsActivity.this,2000);
                    iv.setImageResource(DrawableIds.UNSELECTED);
                    iv1.setImageResource(DrawableIds.SELECTED);
                    iv2.setImageResource(DrawableIds.UNSELECTED);
                    iv3.setImageResource(DrawableIds.UNSELECTED);
                    iv4.setImageResource(DrawableIds.UNSELECTED);
                }
            }
        });

        // Stores 4000 and marks iv2.
        jg2_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                time_jg = AccountUtil.getTimeJg(WordRdSettingsActivity.this);
                if (time_jg!=4000) {
                    AccountUtil.setTimeJg(WordRdSettingsActivity.this,4000);
                    iv.setImageResource(DrawableIds.UNSELECTED);
                    iv1.setImageResource(DrawableIds.UNSELECTED);
                    iv2.setImageResource(DrawableIds.SELECTED);
                    iv3.setImageResource(DrawableIds.UNSELECTED);
                    iv4.setImageResource(DrawableIds.UNSELECTED);
                }
            }
        });

        // Stores 6000 and marks iv3.
        jg3_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                time_jg = AccountUtil.getTimeJg(WordRdSettingsActivity.this);
                if (time_jg!=6000) {
                    AccountUtil.setTimeJg(WordRdSettingsActivity.this,6000);
                    iv.setImageResource(DrawableIds.UNSELECTED);
                    iv1.setImageResource(DrawableIds.UNSELECTED);
                    iv2.setImageResource(DrawableIds.UNSELECTED);
                    iv3.setImageResource(DrawableIds.SELECTED);
                    iv4.setImageResource(DrawableIds.UNSELECTED);
                }
            }
        });

        // Stores 8000 and marks iv4, the longest interval offered.
        jg4_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                time_jg = AccountUtil.getTimeJg(WordRdSettingsActivity.this);
                if (time_jg!=8000) {
                    AccountUtil.setTimeJg(WordRdSettingsActivity.this,8000);
                    iv.setImageResource(DrawableIds.UNSELECTED);
                    iv1.setImageResource(DrawableIds.UNSELECTED);
                    iv2.setImageResource(DrawableIds.UNSELECTED);
                    iv3.setImageResource(DrawableIds.UNSELECTED);
                    iv4.setImageResource(DrawableIds.SELECTED);
                }
            }
        });


        // Count rows follow the same read, compare, write and redraw steps, but they use
        // getReadTimes and setReadTimes and the icons iv0 and iv5 to iv8; this row stores 1.
        cs0_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                read_times = AccountUtil.getReadTimes(WordRdSettingsActivity.this);
                // An equal count saves and redraws nothing. Example: with 3 stored, a tap here
                // finds 3 != 1, writes 1 and leaves iv0 as the only SELECTED count icon.
                if (read_times!=1) {
                    AccountUtil.setReadTimes(WordRdSettingsActivity.this,1);
                    iv0.setImageResource(DrawableIds.SELECTED);
                    iv5.setImageResource(DrawableIds.UNSELECTED);
                    iv6.setImageResource(DrawableIds.UNSELECTED);
                    iv7.setImageResource(DrawableIds.UNSELECTED);
                    iv8.setImageResource(DrawableIds.UNSELECTED);
                }
            }
        });

        // Stores 2 and marks iv5.
        cs1_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                read_times = AccountUtil.getReadTimes(WordRdSettingsActivity.this);
                if (read_times!=2) {
                    AccountUtil.setReadTimes(WordRdSettingsActivity.this,2);
                    iv0.setImageResource(DrawableIds.UNSELECTED);
                    iv5.setImageResource(DrawableIds.SELECTED);
                    iv6.setImageResource(DrawableIds.UNSELECTED);
                    iv7.setImageResource(DrawableIds.UNSELECTED);
                    iv8.setImageResource(DrawableIds.UNSELECTED);
                }
            }
        });

        // Stores 3 and marks iv6.
        cs2_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                read_times = AccountUtil.getReadTimes(WordRdSettingsActivity.this);
                if (read_times!=3) {
                    AccountUtil.setReadTimes(WordRdSettingsActivity.this,3);
                    iv0.setImageResource(DrawableIds.UNSELECTED);
                    iv5.setImageResource(DrawableIds.UNSELECTED);
                    iv6.setImageResource(DrawableIds.SELECTED);
                    iv7.setImageResource(DrawableIds.UNSELECTED);
                    iv8.setImageResource(DrawableIds.UNSELECTED);
                }
            }
        });

        // Stores 4 and marks iv7.
        cs3_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                read_times = AccountUtil.getReadTimes(WordRdSettingsActivity.this);
                if (read_times!=4) {
                    AccountUtil.setReadTimes(WordRdSettingsActivity.this,4);
                    iv0.setImageResource(DrawableIds.UNSELECTED);
                    iv5.setImageResource(DrawableIds.UNSELECTED);
                    iv6.setImageResource(DrawableIds.UNSELECTED);
                    iv7.setImageResource(DrawableIds.SELECTED);
                    iv8.setImageResource(DrawableIds.UNSELECTED);
                }
            }
        });

        // Stores 5 and marks iv8, the highest count offered.
        cs4_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                read_times = AccountUtil.getReadTimes(WordRdSettingsActivity.this);
                if (read_times!=5) {
                    AccountUtil.setReadTimes(WordRdSettingsActivity.this,5);
                    iv0.setImageResource(DrawableIds.UNSELECTED);
                    iv5.setImageResource(DrawableIds.UNSELECTED);
                    iv6.setImageResource(DrawableIds.UNSELECTED);
                    iv7.setImageResource(DrawableIds.UNSELECTED);
                    iv8.setImageResource(DrawableIds.SELECTED);
                }
            }
        });
    }
}
