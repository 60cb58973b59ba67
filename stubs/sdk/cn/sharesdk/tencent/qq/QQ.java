package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * Local stand-in for ShareSDK's QQ platform used by this app (see cn.sharesdk.framework.Platform).
 */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
