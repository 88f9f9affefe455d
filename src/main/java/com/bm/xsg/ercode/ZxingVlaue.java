/*
 * Parses a scanned code text of four key=value pairs joined by '&' into a serializable holder,
 * taking values by position (table uuid, merchant uuid, table number, merchant name) and never
 * checking the keys.
 */
package com.bm.xsg.ercode;

import java.io.Serializable;

/**
 * 二维码扫描结果包装类
 */
public class ZxingVlaue implements Serializable
{
    // 商户的唯一识别码
    public String merUuid;
    // 桌台Uuid
    public String tableUuid;
    // 桌台编号
    public String tableNum;
    // 商户名称
    public String merName;
    private static final long serialVersionUID = 1L;

    /**
     * Example: "t=A&m=B&n=3&k=X" gives tableUuid A, merUuid B, tableNum 3, merName X; with fewer
     * than three '&' a substring end of -1 throws.
     */
    public static ZxingVlaue paserStr(String cmd)
    {
        ZxingVlaue value = new ZxingVlaue();

        int s1 = cmd.indexOf("=");
        int e1 = cmd.indexOf("&");
        value.tableUuid = cmd.substring(s1 + 1, e1);

        String rest = cmd.substring(e1 + 1);

        s1 = rest.indexOf("=");
        e1 = rest.indexOf("&");

        value.merUuid = rest.substring(s1 + 1, e1);

        rest = rest.substring(e1 + 1);

        s1 = rest.indexOf("=");
        e1 = rest.indexOf("&");

        value.tableNum = rest.substring(s1 + 1, e1);

        rest = rest.substring(e1 + 1);

        s1 = rest.indexOf("=");
        e1 = rest.length();

        value.merName = rest.substring(s1 + 1, e1);
        return value;
    }

}
