/* Stand-in for the WeChat SDK (sign-in and payment service, not served): WeChat is not installed here. */

package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    public String transaction;
    private final int type;

    public BaseResp(int type, int errCode, String transaction) {
        this.type = type;
        this.errCode = errCode;
        this.transaction = transaction;
    }

    public int getType() {
        return type;
    }
}
