/* Stand-in for the WeChat SDK (sign-in and payment service, not served): WeChat is not installed here. */

package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
