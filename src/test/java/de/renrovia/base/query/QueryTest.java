/*
 * Checks the request text that Read, Delete, Update and Create write from their trees, and the
 * static Query getters that cut each section back out of that text.
 */
package de.renrovia.base.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.renrovia.base.entity.Condition;
import de.renrovia.base.entity.Condition.Comparision;
import de.renrovia.base.entity.Conjunction;
import de.renrovia.base.entity.Conjunction.Function;
import de.renrovia.base.entity.Decision;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Tests the request text that the query classes build and the section
 * getters that read it back.
 */
class QueryTest {

	private static Condition equal(String name, String value) {
		return new Condition(name, Comparision.EQUAL, value);
	}

	@Test
	void readAndDeleteWriteThePresentSectionsInOrderWithCommas() {
		// Sections come in the fixed order RULE, SUBJECT, ACTION, RESOURCE, joined by a comma and
		// a space, and comparisons are written as =, > and <.
		assertEquals("READ WHERE RULE (with r=1), SUBJECT (with s>1), ACTION (with a<1), RESOURCE (with o=1)",
				new Read(equal("r", "1"), new Condition("s", Comparision.GREATER, "1"),
						new Condition("a", Comparision.SMALLER, "1"), equal("o", "1")).toString());
		// Null trees are dropped together with their keyword, so no empty section or doubled comma
		// appears; with all four null only READ WHERE remains.
		assertEquals("DELETE WHERE SUBJECT (with s=1), RESOURCE (with o=1)",
				new Delete(null, equal("s", "1"), null, equal("o", "1")).toString());
		assertEquals("READ WHERE", new Read(null, null, null, null).toString());

		// Conjunction children are joined by the function name; the test accepts both orders of
		// the two children.
		String conjunction = new Read(null, null,
				new Conjunction(Function.OR, equal("a", "1"), equal("b", "2")), null).toString();
		assertTrue(Set.of("READ WHERE ACTION (with a=1 OR b=2)", "READ WHERE ACTION (with b=2 OR a=1)")
				.contains(conjunction), conjunction);
	}

	@Test
	void updateAppendsTheNewSectionsAfterBy() {
		// UPDATE writes the selecting sections after WHERE and the replacing ones after BY, each
		// group under the same order and comma rules; with no replacements the text ends in BY.
		assertEquals("UPDATE WHERE ACTION (with a=1) BY SUBJECT (with s=2), RESOURCE (with o=2)",
				new Update(null, null, equal("a", "1"), null, null, equal("s", "2"), null, equal("o", "2"))
						.toString());
		assertEquals("UPDATE WHERE RULE (with r=1) BY",
				new Update(equal("r", "1"), null, null, null, null, null, null, null).toString());
	}

	@Test
	void createWritesEveryKeywordAndTheDecision() {
		// CREATE writes every keyword even for null trees, and ends with the decision name after
		// an equals sign.
		assertEquals("CREATE RULE (with r=1) AS SUBJECT (with s=1) PERFORMS ACTION (with a=1)"
				+ " ON RESOURCE (with o=1) RESULT IS DECISION = DENY",
				new Create(equal("r", "1"), equal("s", "1"), equal("a", "1"), equal("o", "1"), Decision.DENY)
						.toString());
		assertEquals("CREATE RULE AS SUBJECT PERFORMS ACTION ON RESOURCE RESULT IS DECISION = UNDECIDABLE",
				new Create(null, null, null, null, Decision.UNDECIDABLE).toString());
	}

	@Test
	void sectionGettersFindEachPresentSection() {
		String full = "READ WHERE RULE (with r=1), SUBJECT (with s=1), ACTION (with a=1), RESOURCE (with o=1)";
		// Each getter returns its keyword and parenthesised condition, or null when that section
		// is absent, whatever sections come before or after it.
		assertEquals(Arrays.asList("RULE (with r=1)", "SUBJECT (with s=1)", "ACTION (with a=1)",
				"RESOURCE (with o=1)"), sections(full));

		assertEquals(Arrays.asList(null, "SUBJECT (with s=1)", null, "RESOURCE (with o=1)"),
				sections("DELETE WHERE SUBJECT (with s=1), RESOURCE (with o=1)"));
		assertEquals(Arrays.asList(null, null, "ACTION (with a=1)", null),
				sections("READ WHERE ACTION (with a=1)"));
		assertEquals(Arrays.asList("RULE (with r=1)", null, "ACTION (with a=1)", "RESOURCE (with o=1)"),
				sections(new Read(equal("r", "1"), null, equal("a", "1"), equal("o", "1")).toString()));
		assertEquals(Arrays.asList("RULE (with r=1)", null, null, "RESOURCE (with o=1)"),
				sections("READ WHERE RULE (with r=1), RESOURCE (with o=1)"));
	}

	/**
	 * Collects the four getters' results in section order; Arrays.asList is used because List.of
	 * rejects null elements.
	 */
	private static List<String> sections(String request) {
		return Arrays.asList(Query.getRuleCondition(request), Query.getSubjectCondition(request),
				Query.getActionCondition(request), Query.getResourceCondition(request));
	}
}
