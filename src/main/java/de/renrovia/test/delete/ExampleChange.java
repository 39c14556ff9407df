/*
 * Shows a delete changing the result of a read. With DenyOverridesStrategy it processes a read of
 * view on id 8, then a delete, then the same read again, printing each query, rule set and
 * decision. Under ListRuleStore matching, the first read selects only rule 1 (view, id ?), which
 * the strategy turns into PERMIT.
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
import de.renrovia.base.query.Read;
import de.renrovia.base.store.ListRuleStore;
import de.renrovia.base.store.RuleStore;
import de.renrovia.base.strategy.DenyOverridesStrategy;

public class ExampleChange {

	//
	// Outcome should change after delete.
	//
	public static void main(String[] args) {
		String read = createReadQuery();
		String delete = createDeleteQuery();

		RuleStore ruleStore = createRuleStore();
		Processor processor = new Processor(ruleStore, new DenyOverridesStrategy());

		// The first decision is taken before the delete is processed. Moving the delete above this
		// line would make both reads see the reduced set.
		Decision firstDecision = processor.process(read);
		processor.printRuleSet();

		System.out.println(read);
		System.out.println(firstDecision.name());

		// The delete names id 8, yet ListRuleStore still selects rule 1, because the stored id ?
		// is a wildcard. Rule 2 stays because its action is modify. The second read then matches
		// no rule, and DenyOverridesStrategy returns UNDECIDABLE for an empty list.
		processor.process(delete);
		Decision secondDecision = processor.process(read);

		System.out.println(delete);
		processor.printRuleSet();

		System.out.println(read);
		System.out.println(secondDecision.name());
	}

	//
	// Create "delete" query.
	//
	public static String createDeleteQuery() {
		// ACTION
		Condition actionAttributes = new Condition("name", Condition.Comparision.EQUAL, "view");

		// RESOURCE
		Condition resourceAttributes = new Condition("id", Condition.Comparision.EQUAL, "8");

		Query request = new Delete(null, null, actionAttributes, resourceAttributes);
		String delete = request.toString();

		return delete;
	}

	//
	// Create "read" query.
	//
	public static String createReadQuery() {
		// ACTION
		Condition actionAttributes = new Condition("name", Condition.Comparision.EQUAL, "view");

		// RESOURCE
		Condition resourceAttributes = new Condition("id", Condition.Comparision.EQUAL, "8");

		Query request = new Read(null, null, actionAttributes, resourceAttributes);
		String read = request.toString();

		return read;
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
