/*
 * Checks which stored rules ListRuleStore.find selects for a request, by storing one permit rule
 * and probing it with request subject trees. Also checks that update and delete change nothing
 * when their selection matches no rule.
 */
package de.renrovia.base.store;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.renrovia.base.entity.Action;
import de.renrovia.base.entity.AttributeTreeElement;
import de.renrovia.base.entity.Condition;
import de.renrovia.base.entity.Conjunction;
import de.renrovia.base.entity.Conjunction.Function;
import de.renrovia.base.entity.Decision;
import de.renrovia.base.entity.Resource;
import de.renrovia.base.entity.Rule;
import de.renrovia.base.entity.Subject;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tests how the list rule store selects rules for a request.
 */
class ListRuleStoreTest {

	private static Condition equal(String name, String value) {
		return new Condition(name, Condition.Comparision.EQUAL, value);
	}

	/**
	 * Returns true if a rule with the given subject tree is found for a request
	 * with the given subject tree.
	 */
	private static boolean matches(AttributeTreeElement ruleSubject, AttributeTreeElement requestSubject) {
		// Every other part is null on both sides, so the result depends only on the two subject
		// trees; a non-empty result means the rule was selected.
		RuleStore ruleStore = new ListRuleStore();
		ruleStore.create(null, new Subject(ruleSubject), new Action(null), new Resource(null), Decision.PERMIT);
		return !ruleStore.find(null, new Subject(requestSubject), new Action(null), new Resource(null)).isEmpty();
	}

	@Test
	void conditionsMatchIgnoringCaseWithAWildcardOnTheRuleSide() {
		// A rule without a subject tree matches any request subject, while a rule with a tree does
		// not match a request without one.
		assertTrue(matches(null, equal("a", "1")));
		// A rule-side ? matches any request value and names and values ignore case, but a ? in the
		// request does not match a concrete rule value.
		assertTrue(matches(equal("Id", "?"), equal("id", "8")));
		assertTrue(matches(equal("NAME", "View"), equal("name", "vIEW")));
		assertFalse(matches(equal("id", "8"), equal("id", "?")));
		assertFalse(matches(equal("id", "8"), null));
	}

	@Test
	void anAndRuleNeedsEveryChildAndAnOrRuleOne() {
		// An AND rule needs each of its children in the request, in any order; an OR rule needs
		// one of its children among the request's children.
		assertTrue(matches(new Conjunction(Function.AND, equal("a", "1"), equal("b", "2")),
				new Conjunction(Function.AND, equal("b", "2"), equal("a", "1"))));
		assertFalse(matches(new Conjunction(Function.AND, equal("a", "1"), equal("b", "2")),
				new Conjunction(Function.AND, equal("a", "1"), equal("c", "3"))));
		assertTrue(matches(new Conjunction(Function.OR, equal("a", "1"), equal("b", "2")),
				new Conjunction(Function.AND, equal("c", "3"), equal("b", "2"))));
		assertFalse(matches(new Conjunction(Function.OR, equal("a", "1"), equal("b", "2")),
				new Conjunction(Function.AND, equal("c", "3"), equal("d", "4"))));
	}

	@Test
	void aSingleRequestConditionMatchesAnOrRuleOnly() {
		// A single request condition satisfies an OR rule that holds it, but not an AND rule of
		// two conditions.
		assertTrue(matches(new Conjunction(Function.OR, equal("a", "1"), equal("b", "2")), equal("b", "2")));
		assertFalse(matches(new Conjunction(Function.AND, equal("a", "1"), equal("b", "2")), equal("a", "1")));
	}

	@Test
	void updateAndDeleteThatSelectNothingChangeNothing() {
		RuleStore ruleStore = new ListRuleStore();
		ruleStore.create(null, new Subject(null), new Action(equal("name", "view")), new Resource(null),
				Decision.PERMIT);
		List<String> before = ruleStore.findAll().stream().map(Rule::toString).toList();

		// The modify action matches no stored rule, so neither the update to change nor the delete
		// touches the view rule; comparing the rule texts before and after covers both.
		Action other = new Action(equal("name", "modify"));
		ruleStore.update(null, new Subject(null), other, new Resource(null), null, new Subject(null),
				new Action(equal("name", "change")), new Resource(null));
		ruleStore.delete(null, new Subject(null), other, new Resource(null));

		assertEquals(before, ruleStore.findAll().stream().map(Rule::toString).toList());
	}
}
