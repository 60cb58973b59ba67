package com.tencent.mm.sdk.modelbase;

/**
 * Local stand-in for the WeChat SDK's BaseReq (a request handed to IWXAPI.sendReq) used by this app.
 */
public abstract class BaseReq {
}
