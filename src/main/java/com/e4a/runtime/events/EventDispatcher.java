/*
 * Static registry that maps a component to its event names and each name to one handler.
 * Registration fills it and dispatch reads it.
 */
package com.e4a.runtime.events;

import java.util.HashMap;
import java.util.Map;

/**
 * Delivers a component's events to the handlers that app code registered for them.
 */
public final class EventDispatcher {
	public interface EventHandler {
		void onEvent(Object component, String eventName, Object[] args);
	}

	/**
	 * Outer keys follow the component's equals and hashCode. Each component and event name holds
	 * at most one handler.
	 */
	private static final Map<Object, Map<String, EventHandler>> handlers = new HashMap<>();

	private EventDispatcher() {
	}

	/** Registers the handler of one event of one component, replacing an earlier one. */
	public static void registerEvent(Object component, String eventName, EventHandler handler) {
		// computeIfAbsent creates the inner map the first time a component registers an event.
		handlers.computeIfAbsent(component, c -> new HashMap<>()).put(eventName, handler);
	}

	/** An event that nothing registered for is dropped. */
	public static void dispatchEvent(Object component, String eventName, Object... args) {
		Map<String, EventHandler> events = handlers.get(component);
		// A component with no map, or no handler for this name, leads to no call.
		EventHandler handler = events == null ? null : events.get(eventName);
		if (handler != null) {
			// args is the varargs array, so a call without extra arguments passes an empty array,
			// not null.
			handler.onEvent(component, eventName, args);
		}
	}
}
