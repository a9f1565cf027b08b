// Stand-in for the WeChat request base class.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
