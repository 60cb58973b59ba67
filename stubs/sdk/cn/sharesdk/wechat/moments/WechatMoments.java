package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * Local stand-in for ShareSDK's WechatMoments platform used by this app (see cn.sharesdk.framework.Platform).
 */
public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
