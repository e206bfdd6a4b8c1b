package com.e4a.runtime.components;

import android.view.View;

/**
 * 组件容器: a screen that components are placed on.
 */
public interface ComponentContainer {
	/** Takes a component's view onto the screen. */
	void addView(View view);
}
