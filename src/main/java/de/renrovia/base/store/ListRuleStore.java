/*
 * Keeps access rules in an in-memory list and selects them by matching the rule, subject, action
 * and resource attribute trees of a request against each stored rule. create appends a rule, while
 * find, update and delete all go through findMatches. update and delete therefore act on every
 * stored rule whose patterns accept the given attributes, not only on exact copies. Matching
 * recurses through conjunctions in conjuctionMatch and ends in conditionMatch, which compares
 * names and values ignoring case and treats a rule value of "?" as any value. A null root in any
 * of the four parts of a stored rule matches anything.
 */
package de.renrovia.base.store;

import de.renrovia.base.entity.Action;
import de.renrovia.base.entity.AttributeTreeElement;
import de.renrovia.base.entity.Condition;
import de.renrovia.base.entity.Conjunction;
import de.renrovia.base.entity.Decision;
import de.renrovia.base.entity.Resource;
import de.renrovia.base.entity.Rule;
import de.renrovia.base.entity.Subject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListRuleStore implements RuleStore {

	/**
	 * Holds rules in insertion order. findAll hands out this list itself, so changes made through
	 * the returned list change the store.
	 */
	private List<Rule> rules;

	public ListRuleStore() {
		this.rules = new ArrayList<Rule>();
	}

	@Override
	public boolean create(AttributeTreeElement ruleRootElement, Subject subject, Action action,
			Resource resource, Decision decision) {
		// Always reports success and never checks for duplicates, so an equal rule can be stored
		// twice and both copies will then be selected together.
		final Rule rule = new Rule(ruleRootElement, subject, action, resource, decision);
		rules.add(rule);
		return true;
	}

	@Override
	public boolean update(AttributeTreeElement ruleRootElement, Subject subject, Action action, Resource resource,
			AttributeTreeElement newRuleRootElement, Subject newSubject, Action newAction, Resource newResource) {

		// Matches are collected into a separate list first, because removing from and adding to
		// rules while iterating over rules would throw ConcurrentModificationException.
		final List<Rule> matches = findMatches(ruleRootElement, subject, action, resource);
		for (Rule match : matches) {
			rules.remove(match);
			// The replacement goes to the end of the list and keeps the old rule's decision, since
			// no new decision is passed in.
			rules.add(new Rule(newRuleRootElement, newSubject, newAction, newResource, match.getDecision()));
		}

		// Returns true even when no rule matched.
		return true;
	}

	@Override
	public boolean delete(AttributeTreeElement ruleRootElement, Subject subject, Action action, Resource resource) {

		// A stored rule with "?" values or null roots is selected by many different requests, and
		// all of them are removed; true is returned even if nothing was removed.
		final List<Rule> matches = findMatches(ruleRootElement, subject, action, resource);
		for (Rule match : matches) {
			rules.remove(match);
		}

		return true;

	}

	@Override
	public List<Rule> findAll() {
		return rules;
	}

	@Override
	public List<Rule> find(AttributeTreeElement ruleRootElement, Subject subject, Action action, Resource resource) {

		return findMatches(ruleRootElement, subject, action, resource);

	}

	/**
	 * A rule is selected only when all four parts match. Each part is checked from the stored
	 * rule's side, so the rule tree is the pattern and the request tree is the value. Example:
	 * rule with null root, Subject(null), action name=view and resource id=?; request with action
	 * name=view and resource id=8; all four flags become true and the rule is selected.
	 */
	private List<Rule> findMatches(AttributeTreeElement ruleRootElement, Subject subject, Action action,
			Resource resource) {

		List<Rule> matches = new ArrayList<Rule>();
		for (Rule rule : rules) {

			// If a rule part's root is neither null, a Conjunction nor a Condition, its flag stays
			// false and the rule is excluded.
			boolean ruleAttributeMatch = false;
			if (rule.getRootElement() == null) {
				ruleAttributeMatch = true;
			} else {
				if (rule.getRootElement() instanceof Conjunction) {
					ruleAttributeMatch = conjuctionMatch((Conjunction) rule.getRootElement(), ruleRootElement);
				}

				if (rule.getRootElement() instanceof Condition) {
					// A rule condition is matched as an OR conjunction of that one condition, so it
					// matches a request conjunction when one of its terms matches.
					ruleAttributeMatch = conjuctionMatch(
							new Conjunction(Conjunction.Function.OR, rule.getRootElement()),
							ruleRootElement);
				}
			}

			boolean subjectAttributeMatch = false;
			// rule.getSubject() is dereferenced without a check, so every stored rule needs
			// non-null Subject, Action and Resource wrappers. The request's subject is only read
			// when the rule's subject has a root.
			if (rule.getSubject().getRootElement() == null) {
				subjectAttributeMatch = true;
			} else {
				if (rule.getSubject().getRootElement() instanceof Conjunction) {
					subjectAttributeMatch = conjuctionMatch((Conjunction) rule.getSubject().getRootElement(),
							subject.getRootElement());
				}

				if (rule.getSubject().getRootElement() instanceof Condition) {
					subjectAttributeMatch = conjuctionMatch(
							new Conjunction(Conjunction.Function.OR, rule.getSubject().getRootElement()),
							subject.getRootElement());
				}
			}

			boolean actionAttributeMatch = false;
			if (rule.getAction().getRootElement() == null) {
				actionAttributeMatch = true;
			} else {
				if (rule.getAction().getRootElement() instanceof Conjunction) {
					actionAttributeMatch = conjuctionMatch((Conjunction) rule.getAction().getRootElement(),
							action.getRootElement());
				}

				if (rule.getAction().getRootElement() instanceof Condition) {
					actionAttributeMatch = conjuctionMatch(
							new Conjunction(Conjunction.Function.OR, rule.getAction().getRootElement()),
							action.getRootElement());
				}
			}

			boolean resourceAttributeMatch = false;
			if (rule.getResource().getRootElement() == null) {
				resourceAttributeMatch = true;
			} else {
				if (rule.getResource().getRootElement() instanceof Conjunction) {
					resourceAttributeMatch = conjuctionMatch((Conjunction) rule.getResource().getRootElement(),
							resource.getRootElement());
				}

				if (rule.getResource().getRootElement() instanceof Condition) {
					resourceAttributeMatch = conjuctionMatch(
							new Conjunction(Conjunction.Function.OR, rule.getResource().getRootElement()),
							resource.getRootElement());
				}
			}

			if (ruleAttributeMatch && subjectAttributeMatch && actionAttributeMatch && resourceAttributeMatch) {
				matches.add(rule);
			}

		}

		return matches;
	}

	/**
	 * Which branch runs depends on the request element's type. A request element that is neither a
	 * Conjunction nor a Condition, including null, ends at the final return false.
	 */
	private boolean conjuctionMatch(Conjunction ruleRootConjuction, AttributeTreeElement requestRootElement) {

		// A rule child counts as matched when at least one request child of the same kind matches
		// it. In this branch a Conjunction never matches a Condition.
		if (requestRootElement instanceof Conjunction) {

			Set<AttributeTreeElement> ruleChildren = ruleRootConjuction.getChildren();
			Set<AttributeTreeElement> requestChildren = ((Conjunction) requestRootElement).getChildren();

			// The set records only whether some rule child matched (true) and whether some did not
			// (false), so it holds at most two values. With no rule children it stays empty.
			Set<Boolean> matches = new HashSet<Boolean>();
			for (AttributeTreeElement ruleChild : ruleChildren) {

				boolean match = false;
				for (AttributeTreeElement requestChild : requestChildren) {

					if (ruleChild instanceof Conjunction && requestChild instanceof Conjunction) {
						if (conjuctionMatch((Conjunction) ruleChild, requestChild)) {
							matches.add(true);
							match = true;
						}
					}

					if (ruleChild instanceof Condition && requestChild instanceof Condition) {
						if (conditionMatch((Condition) ruleChild, (Condition) requestChild)) {
							matches.add(true);
							match = true;
						}
					}

				}

				if (!match) {
					matches.add(false);
				}

			}

			// Under AND, any unmatched rule child gives false, and an empty rule conjunction gives
			// true. Under OR, one matched child gives true, and an empty set gives false. Any
			// other function falls through to the final false.
			if (ruleRootConjuction.getFunction() == Conjunction.Function.AND) {

				for (Boolean bool : matches) {
					if (!bool) {
						return false;
					}
				}
				return true;

			} else if (ruleRootConjuction.getFunction() == Conjunction.Function.OR) {

				for (Boolean bool : matches) {
					if (bool) {
						return true;
					}
				}
				return false;

			}

		}

		// A single request condition is tested against each rule child, and only successes are
		// recorded. Only an OR rule conjunction can succeed here; an AND conjunction ends at the
		// final false. Example: rule OR(name=view) against request name=view gives {true} and so
		// true.
		if (requestRootElement instanceof Condition) {

			Set<AttributeTreeElement> ruleChildren = ruleRootConjuction.getChildren();

			Set<Boolean> matches = new HashSet<Boolean>();
			for (AttributeTreeElement ruleChild : ruleChildren) {

				if (ruleChild instanceof Conjunction) {
					if (conjuctionMatch((Conjunction) ruleChild, requestRootElement)) {
						matches.add(true);
					}
				}

				if (ruleChild instanceof Condition) {
					if (conditionMatch((Condition) ruleChild, (Condition) requestRootElement)) {
						matches.add(true);
					}
				}

			}

			if (ruleRootConjuction.getFunction() == Conjunction.Function.OR) {

				for (Boolean bool : matches) {
					if (bool) {
						return true;
					}
				}
				return false;

			}

		}

		return false;

	}

	/**
	 * The conditions' Comparision value is not read; only name and value decide the result.
	 */
	private boolean conditionMatch(Condition ruleCondition, Condition requestCondition) {

		// Exactly one null argument gives false.
		if ((ruleCondition == null && requestCondition != null) || (ruleCondition != null && requestCondition == null)) {
			return false;
		}

		// Both comparisons ignore case. "?" acts as a wildcard only on the rule side: rule id=?
		// matches request id=8, but rule id=8 does not match request id=?.
		boolean nameMatch = ruleCondition.getName().equalsIgnoreCase(requestCondition.getName());
		boolean valueMatch = ruleCondition.getValue().equalsIgnoreCase(requestCondition.getValue())
				|| ruleCondition.getValue().equalsIgnoreCase("?");

		if (nameMatch && valueMatch) {
			return true;
		}

		return false;
	}

}
