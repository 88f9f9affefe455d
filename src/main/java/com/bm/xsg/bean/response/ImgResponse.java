package com.bm.xsg.bean.response;

import com.bm.xsg.bean.ImgInfo;

/**
 * 图片
 *
 */
public class ImgResponse extends ArrayResponse<ImgInfo> {
}
