/*
 * Renders one page of a welcome guide as a full-screen background image. It takes a drawable id
 * and an end flag, which it stores in the fragment arguments. Only the page built with isEnd true
 * reacts to a tap: it starts TabMainActivity and passes the host activity to AnimationUtil.
 */
package com.bm.xsg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm.xsg.R;
import com.bm.xsg.activity.TabMainActivity;
import com.bm.xsg.utils.AnimationUtil;

public class WelcomeFragmentGuide extends Fragment {
	private int resID;
	private boolean isEnd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_welcome, null);
		// The arguments override the constructor fields, so a rebuilt instance gets its values
		// back. Without arguments, resID stays 0 and isEnd stays false.
		if (getArguments() != null) {
			resID = getArguments().getInt("resID");
			isEnd = getArguments().getBoolean("isEnd");
		}
		// A resID of 0 keeps whatever background the layout defines.
		if (resID != 0) {
			view.setBackgroundResource(resID);
		}
		if (isEnd) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					goToMain();
				}
			});
		}

		return view;
	}

	final void goToMain() {
		// Starts the main tab screen first, then passes the current activity to
		// AnimationUtil.finishActivityAnimation.
		startActivity(new Intent(getActivity(), TabMainActivity.class));
		AnimationUtil.finishActivityAnimation(getActivity());
	}

	/**
	 * The values are kept in the arguments too, so a fragment the system rebuilds through the
	 * no-arg constructor gets them back.
	 */
	public WelcomeFragmentGuide(int resID, boolean isEnd) {
		this.resID = resID;
		this.isEnd = isEnd;
		Bundle args = new Bundle();
		args.putInt("resID", resID);
		args.putBoolean("isEnd", isEnd);
		setArguments(args);
	}

	public WelcomeFragmentGuide() {
		super();
	}
}
