/*
 * Discovery article with title, content, source text and front-page images.
 */
package com.bm.xsg.bean;

public class DiscoverInfo {

	/** 标题 */
	public String title;
	
	/** 内容 */
	public String content;
	
	public String source;
	
	/** 图片 */
	public ImgInfo[] firstPageImg;
	
	
}
