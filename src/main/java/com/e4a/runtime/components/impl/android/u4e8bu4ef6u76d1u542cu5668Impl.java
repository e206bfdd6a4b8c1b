/*
 * Forwards each callback to EventDispatcher under the method's own name. This listener is the
 * component and the index is the only argument.
 */
package com.e4a.runtime.components.impl.android;

import com.e4a.runtime.components.u4e8bu4ef6u76d1u542cu5668;
import com.e4a.runtime.events.EventDispatcher;

/**
 * 事件监听器: each method raises its own event, carrying the index of the component that fired it.
 */
public class u4e8bu4ef6u76d1u542cu5668Impl implements u4e8bu4ef6u76d1u542cu5668 {
	@Override
	public void 被单击(int index) {
		// Nothing happens unless a handler was registered for this instance and this event name.
		EventDispatcher.dispatchEvent(this, "被单击", index);
	}

	@Override
	public void 被长按(int index) {
		EventDispatcher.dispatchEvent(this, "被长按", index);
	}
}
