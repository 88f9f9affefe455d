/*
 * Holds one version record: an id, a version number and a URL.
 */
package com.bm.xsg.bean;

public class UpdateBean {
	public String uuid;
	public String versionNum;
	public String versionUrl;
}
