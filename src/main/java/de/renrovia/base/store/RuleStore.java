/*
 * Defines storage for access rules, addressed by their rule, subject, action and resource
 * attribute trees, with create, update, delete and lookup operations.
 */
package de.renrovia.base.store;

import de.renrovia.base.entity.Action;
import de.renrovia.base.entity.AttributeTreeElement;
import de.renrovia.base.entity.Decision;
import de.renrovia.base.entity.Resource;
import de.renrovia.base.entity.Rule;
import de.renrovia.base.entity.Subject;

import java.util.List;

public interface RuleStore {

	boolean create(AttributeTreeElement ruleRootElement, Subject subject, Action action, Resource resource,
			Decision decision);

	/**
	 * The first four arguments select the rules to change and the next four replace them. No
	 * decision is passed, and ListRuleStore keeps each rule's existing decision.
	 */
	boolean update(AttributeTreeElement ruleRootElement, Subject subject, Action action, Resource resource,
			AttributeTreeElement newRuleRootElement, Subject newSubject, Action newAction, Resource newResource);

	boolean delete(AttributeTreeElement ruleRootElement, Subject subject, Action action, Resource resource);

	List<Rule> findAll();

	List<Rule> find(AttributeTreeElement ruleRootElement, Subject subject, Action action, Resource resource);

}
