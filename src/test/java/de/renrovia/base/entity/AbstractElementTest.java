/*
 * Checks the text that getCondition builds for a subject, action or resource: the element keyword,
 * then the attribute tree in parentheses after "with". An element without a tree yields null.
 */
package de.renrovia.base.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.renrovia.base.entity.Condition.Comparision;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Tests the condition text of the elements of a rule.
 */
class AbstractElementTest {

	@Test
	void getConditionPrefixesTheElementAndNeedsATree() {
		assertEquals("SUBJECT (with role=admin)",
				new Subject(new Conjunction(Conjunction.Function.AND,
						new Condition("role", Comparision.EQUAL, "admin"))).getCondition());
		assertEquals("ACTION (with size>3)",
				new Action(new Condition("size", Comparision.GREATER, "3")).getCondition());
		assertEquals("RESOURCE (with size<3)",
				new Resource(new Condition("size", Comparision.SMALLER, "3")).getCondition());
		// A null root tree gives null, not a bare keyword, so callers of getCondition must expect
		// null.
		assertNull(new Subject(null).getCondition());
	}

	@Test
	void getConditionWritesANestedConjunctionFirst() {
		Conjunction subject = new Conjunction(Conjunction.Function.OR);
		// The LinkedHashSet puts c=3 first, yet the expected text starts with the nested AND and
		// shows no parentheses around it. The AND's own children come from varargs, so both of
		// their orders are accepted.
		subject.setChildren(new LinkedHashSet<AttributeTreeElement>(List.of(
				new Condition("c", Comparision.EQUAL, "3"),
				new Conjunction(Conjunction.Function.AND, new Condition("a", Comparision.EQUAL, "1"),
						new Condition("b", Comparision.EQUAL, "2")))));
		String condition = new Subject(subject).getCondition();
		assertTrue(Set.of("SUBJECT (with a=1 AND b=2 OR c=3)", "SUBJECT (with b=2 AND a=1 OR c=3)")
				.contains(condition), condition);
	}
}
