/*
 * Demonstrates a delete query against the same two rules. It prints the set, processes a delete of
 * action modify on id 8, then prints the query and the set again.
 */
package de.renrovia.test.delete;

import de.renrovia.base.entity.Action;
import de.renrovia.base.entity.Condition;
import de.renrovia.base.entity.Decision;
import de.renrovia.base.entity.Resource;
import de.renrovia.base.entity.Subject;
import de.renrovia.base.process.Processor;
import de.renrovia.base.query.Delete;
import de.renrovia.base.query.Query;
import de.renrovia.base.store.ListRuleStore;
import de.renrovia.base.store.RuleStore;

public class ExampleDelete {

	//
	// Execute "delete" query.
	//
	public static void main(String[] args) {
		String delete = createQuery();

		RuleStore ruleStore = createRuleStore();
		// Built without a strategy argument, unlike ExampleChange; only the change to the store is
		// shown, and no decision is printed.
		Processor processor = new Processor(ruleStore);

		processor.printRuleSet();

		processor.process(delete);

		System.out.println(delete);

		processor.printRuleSet();
	}

	//
	// Create "delete" query.
	//
	public static String createQuery() {
		// ACTION
		Condition actionAttributes = new Condition("name", Condition.Comparision.EQUAL, "modify");

		// RESOURCE
		Condition resourceAttributes = new Condition("id", Condition.Comparision.EQUAL, "8");

		// Under ListRuleStore matching this selects rule 2 alone. Rule 1's action view differs
		// from modify, so its "?" id never comes into play and rule 1 remains.
		Query request = new Delete(null, null, actionAttributes, resourceAttributes);
		String delete = request.toString();

		return delete;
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

		// Because of its "?" value, rule 1 would be selected by any delete of view, whatever id is
		// given.
		ruleStore.create(null, new Subject(null), new Action(actionAttributesRule1),
				new Resource(resourceAttributesRule1), Decision.PERMIT);

		// ACTION
		Condition actionAttributesRule2 = new Condition("name", Condition.Comparision.EQUAL, "modify");

		// RESOURCE
		Condition resourceAttributesRule2 = new Condition("id", Condition.Comparision.EQUAL, "8");

		ruleStore.create(null, new Subject(null), new Action(actionAttributesRule2),
				new Resource(resourceAttributesRule2), Decision.DENY);

		return ruleStore;
	}

}
