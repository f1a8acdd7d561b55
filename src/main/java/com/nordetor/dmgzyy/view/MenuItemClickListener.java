package com.nordetor.dmgzyy.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page transformer of the home banner: the page in view is fully shown, the others fade. */
public class MenuItemClickListener implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
