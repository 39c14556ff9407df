/*
 * Demonstrates a create query. It builds a store with two rules, prints it, processes a query
 * carrying a new PERMIT rule for action name=test on resource size=super, then prints the query
 * and the rule set again.
 */
package de.renrovia.test.create;

import de.renrovia.base.entity.Action;
import de.renrovia.base.entity.Condition;
import de.renrovia.base.entity.Decision;
import de.renrovia.base.entity.Resource;
import de.renrovia.base.entity.Subject;
import de.renrovia.base.process.Processor;
import de.renrovia.base.query.Create;
import de.renrovia.base.query.Query;
import de.renrovia.base.store.ListRuleStore;
import de.renrovia.base.store.RuleStore;

public class ExampleCreate {

	//
	// Execute "create" query.
	//
	public static void main(String[] args) {
		String create = createQuery();

		RuleStore ruleStore = createRuleStore();
		Processor processor = new Processor(ruleStore);

		processor.printRuleSet();

		processor.process(create);

		System.out.println(create);

		processor.printRuleSet();
	}

	//
	// Create "create" query.
	//
	public static String createQuery() {
		// ACTION
		Condition actionAttributes = new Condition("name", Condition.Comparision.EQUAL, "test");

		// RESOURCE
		Condition resourceAttributes = new Condition("size", Condition.Comparision.EQUAL, "super");

		// Both conditions use EQUAL, but ListRuleStore matching ignores the Comparision value and
		// compares only names and values, ignoring case.
		Query request = new Create(null, null, actionAttributes, resourceAttributes, Decision.PERMIT);
		String create = request.toString();

		return create;
	}

	//
	// Create initial rule set.
	//
	public static RuleStore createRuleStore() {
		RuleStore ruleStore = new ListRuleStore();

		// ACTION
		Condition actionAttributesRule1 = new Condition("name", Condition.Comparision.EQUAL, "view");

		// RESOURCE
		Condition resourceAttributesRule1 = new Condition("id", Condition.Comparision.EQUAL, "?");

		// The null root element and Subject(null) act as wildcards in ListRuleStore, and the "?"
		// id matches any id value, so this rule permits view on every resource id.
		ruleStore.create(null, new Subject(null), new Action(actionAttributesRule1),
				new Resource(resourceAttributesRule1), Decision.PERMIT);

		// ACTION
		Condition actionAttributesRule2 = new Condition("name", Condition.Comparision.EQUAL, "modify");

		// RESOURCE
		Condition resourceAttributesRule2 = new Condition("id", Condition.Comparision.EQUAL, "8");

		// Rule 2 denies modify only for a request whose id equals 8, so it never overlaps with
		// rule 1, which covers view.
		ruleStore.create(null, new Subject(null), new Action(actionAttributesRule2),
				new Resource(resourceAttributesRule2), Decision.DENY);

		return ruleStore;
	}

}
