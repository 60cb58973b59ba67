package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Local stand-in for ShareSDK's PlatformActionListener used by this app: the result of a share or
 * of a sign-in on a platform.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
