/*
 * Single shared shopping cart that maps dish items to quantity counters and also holds order
 * parameters and a list of observers. addOne and removeOne adjust an item's counter and drop the
 * item when it reaches zero, while addItem overwrites the count. The price methods walk the same
 * map and parse each item's price strings, preferring the discounted price in calcTotalPrice and
 * calcTypePrice. The cart never notifies observers by itself; callers call notifyObservers after a
 * change.
 */
package com.bm.xsg.bean;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Cart {
	private static Cart instance;

	private Map<Item, AtomicInteger> itemMap = new HashMap<Item, AtomicInteger>();

	private List<Observer> observerList = new ArrayList<Observer>();

	private OrderParams orderParams = new OrderParams();

	private Cart() {

	}

	/**
	 * Creates the single shared cart on the first call and returns it afterwards.
	 */
	public static Cart getInstance() {
		if (instance == null)
			instance = new Cart();
		return instance;
	}

	/**
	 * The item must be a DishTypeItem, or the cast throws ClassCastException.
	 */
	public void addOne(Item item) {
		changeAmount((DishTypeItem) item, 1);
	}

	public void removeOne(Item item) {
		changeAmount((DishTypeItem) item, -1);
	}

	/**
	 * Replaces any existing count instead of adding to it; a null item or a non-positive amount is
	 * ignored.
	 */
	public synchronized void addItem(Item item, int amount) {
		if (item != null && amount > 0)
			itemMap.put(item, new AtomicInteger(amount));
	}

	public synchronized void removeItem(Item wmItem) {
		itemMap.remove(wmItem);
	}

	/**
	 * Example: a count of 1 changed by -1 reaches 0 and the entry is removed; a negative change on
	 * an item not in the map does nothing, and a change of 0 is ignored.
	 */
	private synchronized void changeAmount(DishTypeItem wmItem, int amount) {
		if (wmItem != null && amount != 0) {
			AtomicInteger itemAmount = itemMap.get(wmItem);
			if (amount > 0) {
				if (itemAmount == null) {
					itemAmount = new AtomicInteger();
					itemMap.put(wmItem, itemAmount);
				}
				itemAmount.addAndGet(amount);
			} else {
				if (itemAmount != null)
					if (itemAmount.addAndGet(amount) <= 0)
						itemMap.remove(wmItem);
			}
		}
	}

	public synchronized void clear() {
		itemMap.clear();
		orderParams.clear();
	}

	public synchronized List<Item> getItemList() {
		return new ArrayList<Item>(itemMap.keySet());
	}

	public synchronized int getItemAmount(Item wmItem) {
		if (wmItem != null && itemMap.containsKey(wmItem))
			return itemMap.get(wmItem).get();
		return 0;
	}

	public synchronized int getTotalAmount() {
		int amount = 0;
		for (Map.Entry<Item, AtomicInteger> entry : itemMap.entrySet())
			amount += entry.getValue().get();
		return amount;
	}

	public synchronized double calcOriginalPrice() {
		double totalPrice = 0;
		for (Map.Entry<Item, AtomicInteger> entry : itemMap.entrySet()) {
			DishTypeItem item = (DishTypeItem) entry.getKey();
			double price = Double.parseDouble(item.price);
			totalPrice += entry.getValue().get() * price;
		}
		return totalPrice;
	}

	/**
	 * A price string that fails to parse ends the loop, and the sum of the entries already visited
	 * is returned.
	 */
	public double calcTotalPrice() {
		double totalPrice = 0;
		try {

			for (Map.Entry<Item, AtomicInteger> entry : itemMap.entrySet()) {
				// 假如无优惠价，使用默认价格，假如有优惠价，使用优惠价
				double price = TextUtils.isEmpty(((DishTypeItem) entry.getKey()).favPrice) ? Double
						.parseDouble(((DishTypeItem) entry.getKey()).price)
						: Double.parseDouble(((DishTypeItem) entry.getKey()).favPrice);

				totalPrice += entry.getValue().get() * price;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return totalPrice;
	}

	/**
	 * Formats to two decimals with half-up rounding, e.g. 3.5 becomes "3.50"; the exact binary
	 * value of the double is what gets rounded.
	 */
	public String getRoundedPrice(double price) {
		BigDecimal bigDecimal = new BigDecimal(price);
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}

	// 计算单个菜品的总价格
	public double calcTypePrice(Item item) {
		DishTypeItem d = (DishTypeItem) item;
		AtomicInteger amount = itemMap.get(item);

		// Uses favPrice when it is non-empty, otherwise price; the item must be in the cart, since
		// a missing entry leaves amount null and get() throws.
		double price = TextUtils.isEmpty(d.favPrice) ? Double.parseDouble(d.price) : Double.parseDouble(d.favPrice);

		return amount.get() * price;
	}

	/**
	 * Null and already registered observers are ignored.
	 */
	public void registerObserver(Observer o) {
		if (o != null && !observerList.contains(o))
			observerList.add(o);
	}

	public void unregisterObserver(Observer o) {
		observerList.remove(o);
	}

	public void notifyObservers() {
		for (Observer o : observerList) {
			o.update(this);
		}
	}

	public boolean isEmpty() {
		return itemMap.isEmpty();
	}

	public OrderParams getOrderParams() {
		return orderParams;
	}

	public void setOrderParams(OrderParams orderParams) {
		this.orderParams = orderParams;
	}

	/**
	 * 观察者模式
	 *
	 */
	public interface Observer {
		void update(Cart cart);
	}

}
