/*
 * Wheel picker built as a vertical LinearLayout holding one row View per visible item. rebuild
 * recreates every row from the adapter around currentItem, using empty rows past either end so the
 * current item stays centred. Touch drags are turned into whole-row steps through setCurrentItem,
 * which clamps the index, notifies listeners on a real change and rebuilds. setViewAdapter,
 * setVisibleItems and setWheelForeground also rebuild.
 */
package com.bm.xsg.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bm.xsg.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: shows visibleItems rows around the current item, the current one in the middle
 * over the foreground; dragging up or down by a row's height moves to the next or previous item.
 */
public class WheelView extends LinearLayout {
	private WheelViewAdapter adapter;
	/**
	 * Odd counts show exactly that many rows; an even count such as 4 gives half 2, so 5 rows.
	 */
	private int visibleItems = 5;
	private int currentItem;
	/**
	 * Each listener is kept once, in the order added.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	/**
	 * A resource id; 0 means no foreground on the current row.
	 */
	private int foreground;
	/**
	 * The y of the last accepted step, not of the last event.
	 */
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Resets to the first item without calling the listeners.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		rebuild();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		if (!changingListeners.contains(listener)) {
			changingListeners.add(listener);
		}
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	public void setWheelForeground(int resource) {
		foreground = resource;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Clamps into range: with 10 items, index 12 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		// Listeners see the old and new index only when it really changed, but the rows are always
		// rebuilt.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
		}
		rebuild();
	}

	private void rebuild() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int half = visibleItems / 2;
		// Rows run from currentItem-half to currentItem+half; at item 0 with 5 visible, indices -2
		// and -1 become empty rows.
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			View row = i >= 0 && i < adapter.getItemsCount() ? adapter.getItem(i, null, this) : adapter.getEmptyItem(null, this);
			if (i == currentItem && foreground != 0) {
				row.setBackgroundResource(foreground);
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Height of the first row, at least 1, so the division below cannot be by zero before
		// layout.
		int rowHeight = getChildCount() > 0 ? Math.max(getChildAt(0).getHeight(), 1) : 1;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float dy = event.getY() - lastY;
			// Truncates toward zero: dragging down 2.5 rows gives 2 steps, moving to currentItem -
			// 2, and a drag under one row does nothing.
			int steps = (int) (dy / rowHeight);
			if (steps != 0) {
				// lastY moves only when a step is taken, so short moves add up, but the leftover
				// part of a row is dropped.
				lastY = event.getY();
				setCurrentItem(currentItem - steps);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
