/*
 * Callback set for home-screen loading: ads, dishes, new merchants and banners each arrive through
 * their own method. There are also success, failure and empty signals, the last carrying a type.
 */
package com.bm.xsg.listener;

import java.util.ArrayList;
import java.util.List;

import com.bm.xsg.bean.DishItem;
import com.bm.xsg.bean.ImgInfo;
import com.bm.xsg.bean.LunchItem;

public interface HomeCallBackListener {
	void homeAdData(ArrayList<LunchItem> list);

	void homeFoodData(DishItem[] items);

	void homeNewMerchant(List<ImgInfo> list);

	void homeOpFiald();

	void homeOpSuccess();

	void homeBanner(ImgInfo[] banners);

	void homeOpEmpty(int type);
}
