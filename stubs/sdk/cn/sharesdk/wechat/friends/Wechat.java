package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Local stand-in for ShareSDK's Wechat platform used by this app (see cn.sharesdk.framework.Platform).
 */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
