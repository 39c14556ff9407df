package de.renrovia.test.read;

import de.renrovia.base.entity.Action;
import de.renrovia.base.entity.Condition;
import de.renrovia.base.entity.Condition.Comparision;
import de.renrovia.base.entity.Decision;
import de.renrovia.base.entity.Resource;
import de.renrovia.base.entity.Subject;
import de.renrovia.base.process.Processor;
import de.renrovia.base.query.Query;
import de.renrovia.base.query.Read;
import de.renrovia.base.store.ListRuleStore;
import de.renrovia.base.store.RuleStore;
import de.renrovia.base.strategy.DenyOverridesStrategy;

/**
 * Example: a single permissive rule leads to an affirming read operation.
 */
public class ExampleRead {

    /**
     * Builds the query and the rules, processes, then prints rule set, query and decision name.
     */
    public static void main(String[] args) {

        String read = createQuery();
        RuleStore ruleStore = createRuleStore();

        Processor processor = new Processor(ruleStore, new DenyOverridesStrategy());

        Decision finalDecision = processor.process(read);

        processor.printRuleSet();
        System.out.println(read);
        System.out.println(finalDecision.name());
    }

    //create the query
    public static String createQuery() {
        // Rule 1 requires color green, so this red subject already rules it out.
        Condition subjectAttributes =
                new Condition("color", Comparision.EQUAL, "red");

        // view also differs from rule 1's modify, and public from confidential, so rule 1 fails on
        // all three attributes.
        Condition actionAttributes =
                new Condition("name", Comparision.EQUAL, "view");

        Condition resourceAttributes =
                new Condition("class", Comparision.EQUAL, "public");

        Query request = new Read(
                //no initiator meta data
                null,
                //subject attributes
                subjectAttributes,
                //action attributes
                actionAttributes,
                //resource attributes
                resourceAttributes);

        //this string-based query is actually being consumed by the Processor
        String read = request.toString();
        return read;
    }


    //create the rule set
    public static RuleStore createRuleStore() {
        RuleStore ruleStore = new ListRuleStore();

        //the first rule should not match at all due to its specificity
        Condition subjectAttributes_rule1 =
                new Condition("color", Comparision.EQUAL, "green");
        Condition actionAttributes_rule1 =
                new Condition("name", Comparision.EQUAL, "modify");
        Condition resourceAttributes_rule1 =
                new Condition("class", Comparision.EQUAL, "confidential");

        // Rule 1 is PERMIT as well, so even a match would not change the outcome; it only shows
        // that a non-matching rule is passed over.
        ruleStore.create(
                //no rule meta data
                null,
                //subject filter object
                new Subject(subjectAttributes_rule1),
                //action filter object
                new Action(actionAttributes_rule1),
                //resource filter object
                new Resource(resourceAttributes_rule1),
                //decision
                Decision.PERMIT);


        //the second rule is universal to any color; it is generic
        Condition actionAttributes_rule2 =
                new Condition("name", Comparision.EQUAL, "view");
        Condition resourceAttributes_rule2 =
                new Condition("class", Comparision.EQUAL, "public");

        // Rule 2 matches the query's action and resource, and its subject is left open, so the red
        // subject does not stop it.
        ruleStore.create(
                //no rule meta data
                null,
                //rule 2 has no subject filter object
                new Subject(null),
                //action filter object
                new Action(actionAttributes_rule2),
                //resource filter object
                new Resource(resourceAttributes_rule2),
                //decision
                Decision.PERMIT);

        return ruleStore;
    }
}
