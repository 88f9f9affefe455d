/*
 * Image folder with its name, image count, selection flag and list of images.
 */
package com.bm.xsg.bean;

import java.util.List;

/**
 * 图片目录
 * 
 *
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public boolean selected = false;
	public List<ImageItem> imageList;
}
