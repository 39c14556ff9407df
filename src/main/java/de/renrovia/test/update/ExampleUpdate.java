package de.renrovia.test.update;

import de.renrovia.base.entity.Action;
import de.renrovia.base.entity.Condition;
import de.renrovia.base.entity.Condition.Comparision;
import de.renrovia.base.entity.Decision;
import de.renrovia.base.entity.Resource;
import de.renrovia.base.entity.Subject;
import de.renrovia.base.process.Processor;
import de.renrovia.base.query.Query;
import de.renrovia.base.query.Update;
import de.renrovia.base.store.ListRuleStore;
import de.renrovia.base.store.RuleStore;

/**
 * Example of a modifying operation: update rules in 
 * order to successfully read.
 */
public class ExampleUpdate {

    /**
     * Shows the rule set before and after one update; no read decision is taken.
     */
    public static void main(String[] args) {

        String update = createQuery();
        RuleStore ruleStore = createRuleStore();

        // No strategy is passed, unlike the read examples, since no decision is combined here.
        Processor processor = new Processor(ruleStore);

        processor.printRuleSet();
        // The return value is ignored; only the printed rule sets show the effect.
        processor.process(update);

        System.out.println(update);
        processor.printRuleSet();
    }

    //create the query
    public static String createQuery() {
        //no primary subject filter object

        Condition actionAttributes =
                new Condition("name", Comparision.EQUAL, "modify");

        // With action modify this selects only rule 2; rule 1 uses action view.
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


    //create the rule set
    public static RuleStore createRuleStore() {
        RuleStore ruleStore = new ListRuleStore();


        //permit rule
        Condition actionAttributes_rule1 =
                new Condition("name", Comparision.EQUAL, "view");

        //each id match is fine
        Condition resourceAttributes_rule1 =
                //? works like regex.*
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


        //restricted rule
        Condition actionAttributes_rule2 =
                new Condition("name", Comparision.EQUAL, "modify");

        //only a special id is denied
        Condition resourceAttributes_rule2 =
                new Condition("id", Comparision.EQUAL, "8");

        // This DENY rule is the one the update selects; its action is the part to be replaced.
        ruleStore.create(
                //no rule meta data
                null,
                //no subject filter object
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
