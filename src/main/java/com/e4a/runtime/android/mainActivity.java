/*
 * Activity whose whole content is one vertical LinearLayout. Components add their views to it,
 * stacked top to bottom. A static field exposes the newest instance as a Context for code that has
 * none.
 */
package com.e4a.runtime.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.e4a.runtime.components.ComponentContainer;

/**
 * The launcher activity: the screen that components are placed on.
 */
public class mainActivity extends Activity implements ComponentContainer {
	private static mainActivity running;
	private LinearLayout screen;

	/** The running activity. */
	public static Context getContext() {
		// Null until the first onCreate runs.
		return running;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before the layout is built, so components created afterwards can reach the
		// activity through getContext.
		running = this;
		screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		setContentView(screen);
	}

	@Override
	public void addView(View view) {
		// Works only after onCreate, because screen is null before then.
		screen.addView(view);
	}
}
