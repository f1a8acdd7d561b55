/*
 * A game entry screen that inflates a scroll form and sets its title to "游戏". Tapping the form
 * opens GameUnitListActivity, and tapping the header's back area finishes this activity.
 * injectView assigns the views that initImmersionBar, initView and setListener read, so it has to
 * run before them.
 */
package com.nordetor.dmgzyy.functions.game;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gallerio.ScrollFormBinding;

import com.nordetor.dmgzyy.view.BaseActivity;

import statusbar.StatusBarUtil;

public class HomeGameActivity extends  BaseActivity {
    public LinearLayout gameButton;
    public ScrollFormBinding binding;
    public TextView titleView;
    public LinearLayout backLayout;

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // The header's title bar, not the whole form, receives the status-bar padding.
        StatusBarUtil.setStatusBarPadding(this, binding.header.titleBar);
    }

    @Override
    public void initView() {
        titleView.setText("游戏");
    }

    @Override
    public void injectView() {
        super.injectView();
        binding = ScrollFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        titleView = binding.header.subtitleView;
        backLayout = binding.header.headerLayout;
        // The whole form layout acts as the single button that leads to the unit list.
        gameButton = binding.form;
    }

    @Override
    public void setListener() {
        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeGameActivity.this, GameUnitListActivity.class);
                startActivity(intent);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}
