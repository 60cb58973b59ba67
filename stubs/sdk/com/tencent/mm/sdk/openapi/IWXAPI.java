package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Local stand-in for the WeChat SDK's IWXAPI used by this app (see WXAPIFactory).
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** The API level of the installed WeChat app, 0 when none is installed. */
    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
