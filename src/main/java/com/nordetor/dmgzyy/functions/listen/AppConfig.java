package com.nordetor.dmgzyy.functions.listen;

/** AppConfig.AppConfigStrings is AppConfigStrings: the same static fields under a second name. */
public class AppConfig {
    public static class AppConfigStrings extends com.nordetor.dmgzyy.functions.listen.AppConfigStrings {
    }
}
