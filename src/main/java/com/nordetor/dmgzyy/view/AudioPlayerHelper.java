package com.nordetor.dmgzyy.view;

/** Time text for the players and the test screens. */
public class AudioPlayerHelper {
    /** Two digits: 5 gives "05", 12 gives "12". */
    public static String formatTwoDigits(int n) {
        return n >= 0 && n < 10 ? "0" + n : String.valueOf(n);
    }
}
