package com.bm.xsg.bean;

import am.b_2;

/**
 * Each discovers entry is a whole page of DiscoverInfo items.
 */
public class DiscoverPage {

	@b_2(a="advertisingList")
	public DiscoverBanner[] advertisements;
	
	@b_2(a="mgrContypeList")
	public DiscoverType[] categories;
	
	@b_2(a="consulInfoPage")
	public PageData<DiscoverInfo>[] discovers;
}
