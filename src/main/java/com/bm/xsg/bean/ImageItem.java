/*
 * Serializable image entry with an id, thumbnail and source paths, and a selection flag that
 * defaults to false.
 */
package com.bm.xsg.bean;

import java.io.Serializable;

/**
 * 图片Item
 * 
 *
 */
public class ImageItem implements Serializable{

	private static final long serialVersionUID = -7188270558443739436L;

	public String imageId;
	public String thumbnailPath;//缩略图
	public String sourcePath;//原图
	public boolean isSelected = false;
}
