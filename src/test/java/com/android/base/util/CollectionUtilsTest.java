/*
 * Checks the join, emptiness and last-element helpers of CollectionUtils with plain JUnit. The
 * inputs are nulls and empty collections, which pin down how each helper behaves at the edges.
 */
package com.android.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class CollectionUtilsTest {

	@Test
	public void joinSkipsNullsAndEmptyInputs() {
		// A null item is skipped along with its separator, so the result is "a,b" and not "a,,b";
		// a null separator joins with nothing.
		assertEquals("a,b", CollectionUtils.join(",", "a", null, "b"));
		assertEquals("", CollectionUtils.join(",", null, null));
		assertEquals("ab", CollectionUtils.join(null, "a", "b"));
		assertEquals("x y", CollectionUtils.joinWithSpace("x", "y"));
	}

	@Test
	public void emptinessAndLast() {
		// The cast picks the array overload, and a null array counts as empty. On an empty list,
		// getLast gives null instead of throwing.
		assertTrue(CollectionUtils.isEmpty((Object[]) null));
		assertTrue(CollectionUtils.isEmpty(Collections.emptyList()));
		assertFalse(CollectionUtils.isNotEmpty(Collections.emptySet()));
		assertEquals("c", CollectionUtils.getLast(Arrays.asList("a", "c")));
		assertNull(CollectionUtils.getLast(Collections.emptyList()));
	}
}
