package com.nordetor.dmgzyy.user;

/** 用户隐私政策: the privacy page from the server, shown as the agreement page is. */
public class UserYinsiActivity extends UserXieyiActivity {
    {
        title = "用户隐私政策";
        fileName = "yinsi.html";
    }
}
