package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * Local stand-in for ShareSDK's SinaWeibo platform used by this app (see cn.sharesdk.framework.Platform).
 */
public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
