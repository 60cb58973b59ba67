package com.umeng.analytics;

import android.content.Context;

/**
 * Local stand-in for Umeng's MobclickAgent used by this app: the page resume/pause hooks, with no
 * analytics collected or sent.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
