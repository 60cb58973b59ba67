package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

/**
 * Local stand-in for ShareSDK's TencentWeibo platform used by this app (see cn.sharesdk.framework.Platform).
 */
public class TencentWeibo extends Platform {

    public static final String NAME = "TencentWeibo";

    public TencentWeibo() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
