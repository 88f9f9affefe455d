/*
 * Gson maps the response keys advertisingList, mgrContypeList and consulInfoPage onto banners,
 * categories and pages of discovery info.
 */
package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

public class DiscoverPage {

	@SerializedName("advertisingList")
	public DiscoverBanner[] advertisements;
	
	@SerializedName("mgrContypeList")
	public DiscoverType[] categories;
	
	@SerializedName("consulInfoPage")
	public PageData<DiscoverInfo>[] discovers;
}
