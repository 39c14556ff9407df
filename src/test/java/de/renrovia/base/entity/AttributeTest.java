/*
 * Checks the static matching helpers of Attribute: a single name and value comparison, and three
 * ways of comparing two attribute lists that are built on it.
 */
package de.renrovia.base.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tests the matching of attributes and of attribute lists.
 */
class AttributeTest {

	/**
	 * Shared fixtures whose names spell name and value, e.g. A1 is name a with value 1.
	 */
	private static final Attribute A1 = new Attribute("a", "1");
	private static final Attribute B2 = new Attribute("b", "2");
	private static final Attribute C3 = new Attribute("c", "3");

	@Test
	void nameValueMatchIgnoresCaseAndTakesAWildcardOnEitherSide() {
		// A "?" value on either side matches any value, and names compare without case, so
		// location=? matches Location=3.
		assertTrue(Attribute.nameValueMatch(new Attribute("location", "?"), new Attribute("Location", "3")));
		assertTrue(Attribute.nameValueMatch(new Attribute("location", "3"), new Attribute("LOCATION", "?")));
		// Values also compare without case, so X matches x.
		assertTrue(Attribute.nameValueMatch(new Attribute("a", "X"), new Attribute("A", "x")));
		assertFalse(Attribute.nameValueMatch(A1, new Attribute("a", "2")));
		assertFalse(Attribute.nameValueMatch(A1, new Attribute("b", "?")));
	}

	@Test
	void listMatchNeedsEachListInTheOther() {
		// listMatch needs every attribute of each list to have a match in the other, in any order;
		// here a=1 pairs with A=1 and b=? with b=2.
		assertTrue(Attribute.listMatch(List.of(A1, new Attribute("b", "?")), List.of(B2, new Attribute("A", "1"))));
		assertFalse(Attribute.listMatch(List.of(A1), List.of(A1, B2)));
		assertFalse(Attribute.listMatch(List.of(A1, B2), List.of(A1)));
		// An empty list against null counts as a match, but an empty list against a non-empty one
		// does not.
		assertTrue(Attribute.listMatch(List.of(), null));
		assertFalse(Attribute.listMatch(List.of(), List.of(A1)));
	}

	@Test
	void containsAllMatchNeedsTheWholeSecondList() {
		// containsAllMatch needs each attribute of the second list to match one in the first; an
		// empty second list gives true, even with a null first list.
		assertTrue(Attribute.containsAllMatch(List.of(A1, B2), List.of(B2)));
		assertFalse(Attribute.containsAllMatch(List.of(A1), List.of(A1, B2)));
		assertTrue(Attribute.containsAllMatch(List.of(A1), List.of()));
		assertTrue(Attribute.containsAllMatch(null, List.of()));
	}

	@Test
	void containsOneMatchNeedsOneOfTheSecondList() {
		// containsOneMatch needs one attribute of the second list in the first; an empty second
		// list gives false against A1 but true against an empty first list.
		assertTrue(Attribute.containsOneMatch(List.of(A1, B2), List.of(C3, B2)));
		assertFalse(Attribute.containsOneMatch(List.of(A1), List.of(C3)));
		assertFalse(Attribute.containsOneMatch(List.of(A1), List.of()));
		assertTrue(Attribute.containsOneMatch(List.of(), List.of()));
	}
}
