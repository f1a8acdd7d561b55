package com.nordetor.dmgzyy.util;

import android.content.Context;

import java.util.Map;

/**
 * The request helpers of the http client, under the names it calls them by; the work is done in
 * AppUtils.
 */
public class Transformfunc {
    public static String Signal(Map<String, String> params, int signal) throws Exception {
        return AppUtils.buildSignedQuery(params, signal);
    }

    public static String getNumSmallLetter(int length) {
        return AppUtils.randomString(length);
    }

    public static int getNum(int min, int max) {
        return AppUtils.randomInt(min, max);
    }

    public static String getMobileInfo() {
        return AppUtils.getSystemInfo();
    }

    public static int getAppVersionCode(Context context) {
        return (int) AppUtils.getVersionCode(context, context.getPackageName());
    }
}
