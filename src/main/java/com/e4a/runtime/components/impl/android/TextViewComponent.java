/*
 * Subclasses supply the view, and the constructor puts it on the container at once, so a component
 * is on screen as soon as it exists.
 */
package com.e4a.runtime.components.impl.android;

import android.view.View;

import com.e4a.runtime.components.ComponentContainer;

/**
 * Base of the components shown by a view: the view is created once and placed on the container.
 */
public abstract class TextViewComponent {
	private final View view;

	protected TextViewComponent(ComponentContainer container) {
		// createView runs inside this constructor, before the subclass's own field initializers,
		// so it must not depend on them.
		view = createView();
		container.addView(view);
	}

	protected abstract View createView();

	public View getView() {
		return view;
	}
}
