// Stand-in for WeChat's SDK (com.tencent.mm.sdk.openapi.BaseReq): WeChat is not on this device,
// so no request ever reaches the app; the type is here for its handlers.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}
