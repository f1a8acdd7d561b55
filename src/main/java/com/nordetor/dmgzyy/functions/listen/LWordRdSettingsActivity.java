/*
 * A paper-dictation settings screen where the user picks one of five pause lengths, one of five
 * font levels and one of two paper types, each read and written through AccountUtil. onCreate
 * reads the three stored values and marks the matching icon in each group. setListener gives every
 * row a click handler that rereads the stored value, writes the new one only when it differs, and
 * redraws that group so exactly one icon is checked. Picking a different paper type also closes
 * this screen and opens LWordListActivity.
 */
package com.nordetor.dmgzyy.functions.listen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import databinding.GridPageBinding;

import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.view.BaseActivity;

import app.resources3.DrawableIds;
import statusbar.StatusBarUtil;

public class LWordRdSettingsActivity extends BaseActivity {
    public GridPageBinding binding;

    public TextView titleText;
    /**
     * The pause icons line up with the rows by position, not by name: pause3000Check marks a
     * stored 4000, pause4000Check marks 6000 and pause5000Check marks 8000.
     */
    public ImageView pause1000Check;
    public ImageView pause2000Check;
    public ImageView pause3000Check;
    public ImageView pause4000Check;
    public ImageView pause5000Check;
    public ImageView fontCheck1;
    public ImageView fontCheck2;
    public ImageView fontCheck3;
    public ImageView fontCheck4;
    public ImageView fontCheck5;
    public ImageView paperCheck1;
    public ImageView paperCheck2;
    /**
     * Rows store 1000, 2000, 4000, 6000 and 8000 when clicked, matching the numbers in their
     * names.
     */
    public LinearLayout pause1000Row;
    public LinearLayout pause2000Row;
    public LinearLayout pause4000Row;
    public LinearLayout pause6000Row;
    public LinearLayout pause8000Row;
    public LinearLayout fontRow1;
    public LinearLayout fontRow2;
    public LinearLayout fontRow3;
    public LinearLayout fontRow4;
    public LinearLayout fontRow5;

    public LinearLayout paperRow1;
    public LinearLayout paperRow2;


    public LinearLayout backRow;
    /**
     * These starting values are overwritten in onCreate by the stored settings; fontLevel is
     * handled as 1 to 5 and paperType as 1 or 2.
     */
    public int pauseDuration = 2000;
    public int fontLevel = 2;
    public int paperType = 1;

    //    沉浸式
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        // binding is assigned only in injectView, so injectView must run before this method or
        // binding.toolbar is dereferenced on null.
        StatusBarUtil.setStatusBarView(this, binding.toolbar.rootToolbar);

    }


    @Override
    public void initView() {
        super.initView();
    }




    @Override
    public void injectView() {
        super.injectView();

        // Every view field below is taken from this one inflated binding, which also becomes the
        // content view.
        binding = GridPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        titleText =  binding.toolbar.subtitleView;

        // The binding names don't follow the field order; for example fontCheck1 is imageTwo, and
        // the pause icons take imageOne and imageThree through imageSix.
        pause1000Check =  binding.imageOne;
        fontCheck1 =  binding.imageTwo;
        pause2000Check = binding.imageThree;
        pause3000Check = binding.imageFour;
        pause4000Check = binding.imageFive;
        pause5000Check =  binding.imageSix;
        fontCheck2 =  binding.imageSeven;
        fontCheck3 =  binding.imageEight;
        fontCheck4 =  binding.imageNine;
        fontCheck5 =  binding.imageTen;
        pause1000Row =  binding.cellOne;
        pause2000Row = binding.cellTwo;
        pause4000Row = binding.cellThree;
        pause6000Row =  binding.cellFour;
        pause8000Row =  binding.cellFive;
        // Font levels 1 to 5 are bound to leftPanel, rightPanel, topRow, middleRow and bottomRow
        // in that order.
        fontRow1 =  binding.leftPanel;
        fontRow2 =  binding.rightPanel;
        fontRow3 = binding.topRow;
        fontRow4 =  binding.middleRow;
        fontRow5 = binding.bottomRow;
        // The toolbar header acts as the back control; its click handler only finishes this
        // activity.
        backRow = binding.toolbar.headerLayout;
        paperRow1 = binding.cellSix;
        paperRow2 = binding.cellSeven;

        paperCheck1 = binding.imageEleven;
        paperCheck2 = binding.imageTwelve;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If isActivityValid() reports false, the method returns before any view is touched or any
        // setting is read.
        if (!isActivityValid()) return;

        // titleText is assigned only in injectView, so that method must have run before this line.
        titleText.setText("纸质听写设置");

        pauseDuration = AccountUtil.getPauseDuration(this);

        // Only the icon matching the stored value is set to checked. The others keep their layout
        // image. The icons go with the rows in order, which store 1000, 2000, 4000, 6000 and 8000;
        // any other stored value marks no pause icon at all.
        if (pauseDuration==1000){
            pause1000Check. setImageResource(DrawableIds.checkedIcon);
        }else if (pauseDuration==2000){
            pause2000Check. setImageResource(DrawableIds.checkedIcon);
        }else if (pauseDuration==4000){
            pause3000Check. setImageResource(DrawableIds.checkedIcon);


        }else if (pauseDuration==6000){
            pause4000Check. setImageResource(DrawableIds.checkedIcon);
        }else if (pauseDuration==8000){
            pause5000Check. setImageResource(DrawableIds.checkedIcon);
        }



        // Only the icon for the stored level is set here; a level outside 1 to 5 leaves all five
        // font icons as the layout drew them.
        fontLevel = AccountUtil.getFontLevel(this);
        if (fontLevel==1){
            fontCheck1. setImageResource(DrawableIds.checkedIcon);
        }else if (fontLevel==2){
            fontCheck2. setImageResource(DrawableIds.checkedIcon);
        }else if (fontLevel==3){
            fontCheck3. setImageResource(DrawableIds.checkedIcon);

        }else if (fontLevel==4){
            fontCheck4. setImageResource(DrawableIds.checkedIcon);
        }else if (fontLevel==5){
            fontCheck5. setImageResource(DrawableIds.checkedIcon);
        }

        // Paper types other than 1 or 2 check neither paper icon.
        paperType = AccountUtil.getPaperType(this);
        if (paperType==1){
            paperCheck1. setImageResource(DrawableIds.checkedIcon);
        }else if (paperType==2){
            paperCheck2. setImageResource(DrawableIds.checkedIcon);
        }
    }

    @Override
    public void setListener() {
        super.setListener();

        // finish() simply closes the screen; each choice was already written when its row was
        // clicked, so there is nothing to save here.
        backRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pause1000Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler compares against the stored value rather than the field, so clicking
                // the row that is already chosen writes nothing and changes no icon.
                pauseDuration = AccountUtil.getPauseDuration(LWordRdSettingsActivity.this);
                if (pauseDuration!=1000){
                    // The field keeps the value read just before this write; only the stored
                    // setting becomes 1000.
                    AccountUtil.setPauseDuration(LWordRdSettingsActivity.this,1000);

                    // All five icons are set, not just two, so whichever icon onCreate or an
                    // earlier click checked is cleared no matter what the previous value was.
                    pause1000Check.setImageResource(DrawableIds.checkedIcon);
                    pause2000Check.setImageResource(DrawableIds.uncheckedIcon);
                    pause3000Check.setImageResource(DrawableIds.uncheckedIcon);
                    pause4000Check.setImageResource(DrawableIds.uncheckedIcon);
                    pause5000Check.setImageResource(DrawableIds.uncheckedIcon);

                }

            }
        });

        pause2000Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the first row: read, compare with 2000, and only then write and
                // redraw.
                pauseDuration = AccountUtil.getPauseDuration(LWordRdSettingsActivity.this);
                if (pauseDuration!=2000){
                    AccountUtil.setPauseDuration(LWordRdSettingsActivity.this,2000);

                    pause2000Check.setImageResource(DrawableIds.checkedIcon);
                    pause3000Check.setImageResource(DrawableIds.uncheckedIcon);
                    pause4000Check.setImageResource(DrawableIds.uncheckedIcon);
                    pause5000Check.setImageResource(DrawableIds.uncheckedIcon);
                    pause1000Check.setImageResource(DrawableIds.uncheckedIcon);

                }

            }
        });

        pause4000Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseDuration = AccountUtil.getPauseDuration(LWordRdSettingsActivity.this);
                if (pauseDuration!=4000){
                    // Example: with 2000 stored, tapping this third row stores 4000 and checks
                    // pause3000Check, the third icon, while the other four become unchecked.
                    AccountUtil.setPauseDuration(LWordRdSettingsActivity.this,4000);
                    pause2000Check.setImageResource(DrawableIds.uncheckedIcon);
                    pause3000Check.setImageResource(DrawableIds.checkedIcon);
                    pause4000Check.setImageResource(DrawableIds.uncheckedIcon);
                    pause5000Check.setImageResource(DrawableIds.uncheckedIcon);
                    pause1000Check.setImageResource(DrawableIds.uncheckedIcon);

                }

            }
        });

        pause6000Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseDuration = AccountUtil.getPauseDuration(LWordRdSettingsActivity.this);
                if (pauseDuration!=6000){
                    // Tapping the fourth row stores 6000 and checks pause4000Check, the fourth
                    // icon.
                    AccountUtil.setPauseDuration(LWordRdSettingsActivity.this,6000);
                    pause2000Check.setImageResource(DrawableIds.uncheckedIcon);
                    pause3000Check.setImageResource(DrawableIds.uncheckedIcon);
                    pause4000Check.setImageResource(DrawableIds.checkedIcon);
                    pause5000Check.setImageResource(DrawableIds.uncheckedIcon);
                    pause1000Check.setImageResource(DrawableIds.uncheckedIcon);

                }

            }
        });

        pause8000Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseDuration = AccountUtil.getPauseDuration(LWordRdSettingsActivity.this);
                if (pauseDuration!=8000){
                    // Tapping the fifth row stores 8000 and checks pause5000Check, the fifth icon.
                    AccountUtil.setPauseDuration(LWordRdSettingsActivity.this,8000);
                    pause2000Check.setImageResource(DrawableIds.uncheckedIcon);
                    pause3000Check.setImageResource(DrawableIds.uncheckedIcon);
                    pause4000Check.setImageResource(DrawableIds.uncheckedIcon);
                    pause5000Check.setImageResource(DrawableIds.checkedIcon);
                    pause1000Check.setImageResource(DrawableIds.uncheckedIcon);

                }

            }
        });


        fontRow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Font rows follow the same read-compare-write pattern; fontLevel is refreshed
                // from storage, so a repeated tap on level 1 leaves everything unchanged.
                fontLevel = AccountUtil.getFontLevel(LWordRdSettingsActivity.this);
                if(fontLevel!=1){
                    AccountUtil.setFontLevel(LWordRdSettingsActivity.this,1);
                    fontCheck1.setImageResource(DrawableIds.checkedIcon);
                    fontCheck2.setImageResource(DrawableIds.uncheckedIcon);
                    fontCheck3.setImageResource(DrawableIds.uncheckedIcon);
                    fontCheck4.setImageResource(DrawableIds.uncheckedIcon);
                    fontCheck5.setImageResource(DrawableIds.uncheckedIcon);

                }


            }
        });

        fontRow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)

            {
                fontLevel = AccountUtil.getFontLevel(LWordRdSettingsActivity.this);
                if(fontLevel!=2){
                    // Example: with level 1 stored, tapping this row stores 2 and moves the check
                    // from fontCheck1 to fontCheck2.
                    AccountUtil.setFontLevel(LWordRdSettingsActivity.this,2);
                    fontCheck1.setImageResource(DrawableIds.uncheckedIcon);
                    fontCheck2.setImageResource(DrawableIds.checkedIcon);
                    fontCheck3.setImageResource(DrawableIds.uncheckedIcon);
                    fontCheck4.setImageResource(DrawableIds.uncheckedIcon);
                    fontCheck5.setImageResource(DrawableIds.uncheckedIcon);

                }



            }
        });

        fontRow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)

            {
                fontLevel = AccountUtil.getFontLevel(LWordRdSettingsActivity.this);
                if(fontLevel!=3){
                    // Level 3 is written only when the stored level differs, and then the third
                    // icon becomes the single checked one.
                    AccountUtil.setFontLevel(LWordRdSettingsActivity.this,3);
                    fontCheck1.setImageResource(DrawableIds.uncheckedIcon);
                    fontCheck2.setImageResource(DrawableIds.uncheckedIcon);
                    fontCheck3.setImageResource(DrawableIds.checkedIcon);
                    fontCheck4.setImageResource(DrawableIds.uncheckedIcon);
                    fontCheck5.setImageResource(DrawableIds.uncheckedIcon);

                }



            }
        });

        fontRow4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)

            {
                fontLevel = AccountUtil.getFontLevel(LWordRdSettingsActivity.this);
                if(fontLevel!=4){
                    // Level 4 follows the same steps, with fontCheck4 as the only icon left
                    // checked.
                    AccountUtil.setFontLevel(LWordRdSettingsActivity.this,4);
                    fontCheck1.setImageResource(DrawableIds.uncheckedIcon);
                    fontCheck2.setImageResource(DrawableIds.uncheckedIcon);
                    fontCheck3.setImageResource(DrawableIds.uncheckedIcon);
                    fontCheck4.setImageResource(DrawableIds.checkedIcon);
                    fontCheck5.setImageResource(DrawableIds.uncheckedIcon);

                }



            }
        });

        fontRow5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)

            {
                fontLevel = AccountUtil.getFontLevel(LWordRdSettingsActivity.this);
                if(fontLevel!=5){
                    // Level 5 is the last font row; after the write only fontCheck5 is checked.
                    AccountUtil.setFontLevel(LWordRdSettingsActivity.this,5);
                    fontCheck1.setImageResource(DrawableIds.uncheckedIcon);
                    fontCheck2.setImageResource(DrawableIds.uncheckedIcon);
                    fontCheck3.setImageResource(DrawableIds.uncheckedIcon);
                    fontCheck4.setImageResource(DrawableIds.uncheckedIcon);
                    fontCheck5.setImageResource(DrawableIds.checkedIcon);

                }



            }
        });

        paperRow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)

            {
                // Unlike the pause and font rows, a paper change does more than redraw icons: it
                // closes this screen and opens the word list.
                paperType = AccountUtil.getPaperType(LWordRdSettingsActivity.this);
                if(paperType!=1){
                    AccountUtil.setPaperType(LWordRdSettingsActivity.this,1);
                    // The icons are still updated even though the screen is about to close; a tap
                    // on the current type skips all of this and the screen stays open.
                    paperCheck1.setImageResource(DrawableIds.checkedIcon);
                    paperCheck2.setImageResource(DrawableIds.uncheckedIcon);
                    // finish() does not end the handler, so the lines after it still run and
                    // LWordListActivity is started while this activity closes.
                    finish();
                    // The Intent is built from the application context and launched with this
                    // activity's startActivity, so it opens as a normal activity start.
                    Intent target = new Intent(getApplicationContext(), LWordListActivity.class);
                    startActivity(target);


                }



            }
        });

        paperRow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)

            {
                paperType = AccountUtil.getPaperType(LWordRdSettingsActivity.this);
                if(paperType!=2){
                    // Example: with type 1 stored, tapping this row stores 2, checks paperCheck2,
                    // closes this screen and opens LWordListActivity.
                    AccountUtil.setPaperType(LWordRdSettingsActivity.this,2);
                    paperCheck1.setImageResource(DrawableIds.uncheckedIcon);
                    paperCheck2.setImageResource(DrawableIds.checkedIcon);
                    finish();
                    Intent target = new Intent(getApplicationContext(), LWordListActivity.class);
                    startActivity(target);
                }



            }
        });
    }





}
