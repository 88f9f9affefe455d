/*
 * Callbacks for merchant loading: list results with a total and an append flag, dish and city kind
 * lists, plus status signals.
 */
package com.bm.xsg.listener;

import com.bm.xsg.bean.KindInfo;
import com.bm.xsg.bean.Merchant;

public interface MerchantCallBackListener {
	void merchantOpSuccess();

	void merchantOpFiald();

	void merchantListData(int total, Merchant[] merchants, boolean append);

	void merchantDishData(KindInfo[] kinds);

	void merchantCityData(KindInfo[] cities);

	void complete();

	void noData(int code, String msg);
}
