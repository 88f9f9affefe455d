/*
 * Callbacks for adding to, reducing or deleting a counted Item.
 */
package com.bm.xsg.listener;

import com.bm.xsg.bean.Item;

public interface OnFoodCallbackListener {
	void addFoodListener(Item item, int n);

	void minusFoodListener(Item item, int n);

	void dleFoodListener(Item item);
}
