package de.renrovia.test.update;

import de.renrovia.base.entity.Action;
import de.renrovia.base.entity.Condition;
import de.renrovia.base.entity.Condition.Comparision;
import de.renrovia.base.entity.Decision;
import de.renrovia.base.entity.Resource;
import de.renrovia.base.entity.Subject;
import de.renrovia.base.process.Processor;
import de.renrovia.base.query.Query;
import de.renrovia.base.query.Read;
import de.renrovia.base.query.Update;
import de.renrovia.base.store.ListRuleStore;
import de.renrovia.base.store.RuleStore;
import de.renrovia.base.strategy.DenyOverridesStrategy;

/**
 * Check the rule set in between an update request for 
 * enabling to use modify (old) as change (new).
 */
public class ExampleChange {

    /**
     * Both reads use the same processor and store, so the two decisions show what the update
     * changed in between.
     */
    public static void main(String[] args) {

        String read = createReadQuery();
        String update = createUpdateQuery();
        RuleStore ruleStore = createRuleStore();

        Processor processor = new Processor(ruleStore, new DenyOverridesStrategy());

        //check read on old rule set
        Decision firstDecision = processor.process(read);

        // Printed before the update so the rules can be compared with the second print.
        processor.printRuleSet();
        System.out.println(read);
        System.out.println(firstDecision.name());

        //process update
        processor.process(update);

        //check read on updated rule set
        Decision secondDecision = processor.process(read);

        System.out.println(update);
        processor.printRuleSet();
        System.out.println(read);
        System.out.println(secondDecision.name());
    }

    //create the update query
    public static String createUpdateQuery() {
        //no primary subject filter object

        Condition actionAttributes =
                new Condition("name", Comparision.EQUAL, "modify");

        // Together with action modify, this selector fits only rule 2; rule 1 names action view.
        Condition resourceAttributes =
                new Condition("id", Comparision.EQUAL, "8");

        Condition newActionAttribute =
                new Condition("name", Comparision.EQUAL, "change");

        Query request = new Update(
                //no initiator meta data
                null,
                //no primary subject filter object
                null,
                //action filter object
                actionAttributes,
                //resource filter object
                resourceAttributes,
                //no new rule meta data object
                null,
                //no new subject object
                null,
                //new action object
                newActionAttribute,
                //no new resource object
                null);

        //this string-based query is actually being consumed by the Processor
        String update = request.toString();
        return update;
    }

    //create the read query
    public static String createReadQuery() {

        // Before the update no rule names action change; any different second decision can only
        // come from the update.
        Condition actionAttributes =
                new Condition("name", Comparision.EQUAL, "change");

        Query request = new Read(
                //no initiator meta data
                null,
                //no primary subject filter object
                null,
                //action filter object
                actionAttributes,
                //no resource filter object
                null);

        //this string-based query is actually being consumed by the Processor
        String read = request.toString();
        return read;
    }

    //create the rule set
    public static RuleStore createRuleStore() {
        RuleStore ruleStore = new ListRuleStore();

        //the first rule should match for any id
        Condition actionAttributes_rule1 =
                new Condition("name", Comparision.EQUAL, "view");
        // The "?" id matches any id, but action view keeps this rule out of the change read.
        Condition resourceAttributes_rule1 =
                new Condition("id", Comparision.EQUAL, "?");

        ruleStore.create(
                //no rule meta data
                null,
                //subject filter object
                new Subject(null),
                //action filter object
                new Action(actionAttributes_rule1),
                //resource filter object
                new Resource(resourceAttributes_rule1),
                //decision
                Decision.PERMIT);

        //the second rule does not match in light of the upcoming update
        Condition actionAttributes_rule2 =
                new Condition("name", Comparision.EQUAL, "modify");
        // Same action and id as the update's selector: this is the rule the update is aimed at.
        Condition resourceAttributes_rule2 =
                new Condition("id", Comparision.EQUAL, "8");

        // Under deny overrides this DENY wins over any PERMIT that matches the same request.
        ruleStore.create(
                //no rule meta data
                null,
                //subject filter object
                new Subject(null),
                //action filter object
                new Action(actionAttributes_rule2),
                //resource filter object
                new Resource(resourceAttributes_rule2),
                //decision
                Decision.DENY);

        return ruleStore;
    }
}
