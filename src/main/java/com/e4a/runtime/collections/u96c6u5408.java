/*
 * Growable list of variants, kept in insertion order and indexed from zero.
 */
package com.e4a.runtime.collections;

import java.util.ArrayList;
import java.util.List;

import com.e4a.runtime.variants.Variant;

/**
 * 集合: an ordered collection of variants.
 */
public class u96c6u5408 {
	private final List<Variant> items = new ArrayList<>();

	public void 加入项目(Variant item) {
		items.add(item);
	}

	public Variant 取项目(int index) {
		// An index outside 0 to size minus one throws IndexOutOfBoundsException.
		return items.get(index);
	}

	public int 取项目总数() {
		return items.size();
	}
}
