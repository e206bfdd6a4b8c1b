/*
 * Base of the runtime's values: every subtype must render itself as text.
 */
package com.e4a.runtime.variants;

/**
 * A value of any of the runtime's types.
 */
public abstract class Variant {
	public abstract String getString();
}
