/*
 * PopupWindow subclass that adds nothing of its own.
 */
package com.bm.xsg.view;

import android.widget.PopupWindow;

public class PopupWindows extends PopupWindow {
}
