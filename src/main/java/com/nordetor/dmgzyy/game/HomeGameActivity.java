/*
 * Game home screen: it sets its title, opens the game unit list when the llk_ll entry is tapped,
 * and closes itself when the left_ll back area is tapped.
 */
package com.nordetor.dmgzyy.game;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_game_home)

public class HomeGameActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    TextView title_tv;

    /**
     * Nothing is loaded here; the screen only links onward.
     */
    @Override
    protected void initData() {

    }

    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;

    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;

    @Override
    protected void initView() {

        title_tv.setText("游戏");

    }


    @Override
    protected void setListener() {
        // The unit list is opened without extras; it takes the book from the application's current
        // user itself.
        llk_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeGameActivity.this, GameUnitListActivity.class);
                startActivity(intent);
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @ViewInject(R.id.llk_ll)
    LinearLayout llk_ll;



    @Override
    public void onDestroy() {
        super.onDestroy();
    }




    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();

    }

}
