package de.renrovia.base.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.renrovia.base.entity.Condition.Comparision;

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
		assertNull(new Subject(null).getCondition());
	}
}
