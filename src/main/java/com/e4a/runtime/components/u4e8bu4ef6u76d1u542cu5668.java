/*
 * Callbacks a component invokes, passing its own index.
 */
package com.e4a.runtime.components;

/**
 * 事件监听器: receives the events of the components bound to it, with their index.
 */
public interface u4e8bu4ef6u76d1u542cu5668 {
	void 被单击(int index);

	void 被长按(int index);
}
