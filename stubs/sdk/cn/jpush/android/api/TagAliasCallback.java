package cn.jpush.android.api;

import java.util.Set;

/**
 * Local stand-in for JPush's TagAliasCallback used by this app (result of setting alias/tags).
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
