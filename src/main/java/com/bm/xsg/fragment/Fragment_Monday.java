/*
 * Defines a fragment whose content view is just what AbFragment's own onCreateContentView returns,
 * with nothing added.
 */
package com.bm.xsg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.fragment.AbFragment;

public class Fragment_Monday extends AbFragment {
	
	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		return super.onCreateContentView(inflater, container, savedInstanceState);
	}

}
