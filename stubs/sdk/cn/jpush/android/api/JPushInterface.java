package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Local stand-in for the JPush client API used by this app. There is no push service: setting
 * the alias and tags does nothing and the callback is never called.
 */
public class JPushInterface {

    public static void setAliasAndTags(Context context, String alias, Set<String> tags,
            TagAliasCallback callback) {
    }
}
