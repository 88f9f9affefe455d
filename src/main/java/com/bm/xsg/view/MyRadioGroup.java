/*
 * Radio group whose RadioButtons may be nested at any depth in child layouts. After inflation it
 * hooks every RadioButton found recursively. When one is checked, it unchecks all the others in
 * the tree and then tells the listener the checked id. The protect flag stops those programmatic
 * unchecks from re-entering the handler.
 */
package com.bm.xsg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/** A radio group whose buttons may sit inside nested layouts: one of them is checked at a time. */
public class MyRadioGroup extends LinearLayout {
	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}

	private OnCheckedChangeListener listener;
	/**
	 * True only while uncheckOthers runs, so the change callbacks it sets off do nothing.
	 */
	private boolean protect;

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Unchecks are ignored, so the listener fires once per selection, not once per button.
			if (protect || !isChecked) {
				return;
			}
			protect = true;
			uncheckOthers(MyRadioGroup.this, button);
			protect = false;
			if (listener != null) {
				// Called after the others are unchecked, so the listener sees a group with exactly
				// one checked button.
				listener.onCheckedChanged(MyRadioGroup.this, button.getId());
			}
		}
	};

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Buttons are hooked only here; RadioButtons added in code later are not tied to the
		// group.
		hook(this);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces any listener a RadioButton already had with the group's own.
	 */
	private void hook(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				((RadioButton) child).setOnCheckedChangeListener(childListener);
			} else if (child instanceof ViewGroup) {
				hook((ViewGroup) child);
			}
		}
	}

	private void uncheckOthers(ViewGroup group, CompoundButton checked) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// The checked button is skipped; it is not a ViewGroup either, so it is left alone.
			if (child instanceof RadioButton && child != checked) {
				((RadioButton) child).setChecked(false);
			} else if (child instanceof ViewGroup) {
				uncheckOthers((ViewGroup) child, checked);
			}
		}
	}
}
