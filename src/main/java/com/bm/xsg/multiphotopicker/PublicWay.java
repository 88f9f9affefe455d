/*
 * Holds one static list of activities shared across screens; entries stay until a caller removes
 * them.
 */
package com.bm.xsg.multiphotopicker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	/** 下单流程中打开的界面, closed together once the order is paid for. */
	public static List<Activity> payActivityList = new ArrayList<Activity>();
}
