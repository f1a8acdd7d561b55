package com.nordetor.dmgzyy.view;

/** The older screens' names for ToastUtil. */
public class ToastMaker {
    public static void showShortToast(String text) {
        ToastUtil.show(text);
    }

    public static void showLongToast(String text) {
        ToastUtil.showLong(text);
    }
}
