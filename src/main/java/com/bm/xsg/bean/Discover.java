/*
 * Groups discovery banners with a single discovery info entry.
 */
package com.bm.xsg.bean;

public class Discover {
	
	public DiscoverBanner[] banners;
	
	public DiscoverInfo info;
}
