package de.renrovia.test.read;

import de.renrovia.base.entity.Action;
import de.renrovia.base.entity.Condition;
import de.renrovia.base.entity.Condition.Comparision;
import de.renrovia.base.entity.Conjunction;
import de.renrovia.base.entity.Conjunction.Function;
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
 * Exception overriding example: first rule is permissive, 
 * but a specific rule denies a certain action.
 */
public class ExampleExceptionOverride {

    /**
     * Same flow as the other read examples: build the query and rules, process, then print rule
     * set, query and decision.
     */
    public static void main(String[] args) {

        String read = createQuery();
        RuleStore ruleStore = createRuleStore();

        // Deny overrides only matters when both rules match: a query with id 8 and color green
        // hits the PERMIT and the DENY rule, and DENY wins.
        Processor processor = new Processor(ruleStore, new DenyOverridesStrategy());

        Decision finalDecision = processor.process(read);

        processor.printRuleSet();
        System.out.println(read);
        System.out.println(finalDecision.name());
    }

    //create the query
    public static String createQuery() {
        //no primary subject filter object

        Condition actionAttributes =
                new Condition("name", Comparision.EQUAL, "modify");

        // With id 9 only the first rule's "?" can match the id; changing this to "8" turns the
        // request into the exception case.
        Condition resourceAttribute_1 =
                new Condition("id", Comparision.EQUAL, "9");
        // Both rules also require color green, so a query with any other color matches neither
        // rule.
        Condition resourceAttribute_2 =
                new Condition("color", Comparision.EQUAL, "green");
        /*
         * AND conjunction for the primary resource attributes: 
         * if id==9 and color==green
         */
        Conjunction resourceAttributes =
                new Conjunction(Function.AND,
                        resourceAttribute_1,
                        resourceAttribute_2);

        // The query carries no subject, so matching here rests on action and resource alone.
        Query request = new Read(
                //no initiator meta data
                null,
                //no primary subject filter object
                null,
                //action filter object
                actionAttributes,
                //resource filter object
                resourceAttributes);

        //this string-based query is actually being consumed by the Processor
        String read = request.toString();
        return read;
    }


    //create the rule set
    public static RuleStore createRuleStore() {
        RuleStore ruleStore = new ListRuleStore();


        //permit rule
        Condition actionAttributes_rule1 =
                new Condition("name", Comparision.EQUAL, "modify");

        //each id match is fine
        Condition resourceAttribute_1_rule1 =
                //? works like regex.*
                new Condition("id", Comparision.EQUAL, "?");

        Condition resourceAttribute_2_rule1 =
                new Condition("color", Comparision.EQUAL, "green");

        Conjunction resourceAttributes_rule1 =
                new Conjunction(Function.AND,
                        resourceAttribute_1_rule1,
                        resourceAttribute_2_rule1);

        ruleStore.create(
                //no rule meta data
                null,
                //no primary subject filter object
                new Subject(null),
                //action filter object
                new Action(actionAttributes_rule1),
                //resource filter object
                new Resource(resourceAttributes_rule1),
                //decision
                Decision.PERMIT);


        //exception
        Condition actionAttributes_rule2 =
                new Condition("name", Comparision.EQUAL, "modify");

        //only a special id is denied
        Condition resourceAttribute_1_rule2 =
                new Condition("id", Comparision.EQUAL, "8");

        // Rule 2 repeats rule 1's action and color and pins the id, so it narrows rule 1 to
        // exactly id 8 instead of widening anything.
        Condition resourceAttribute_2_rule2 =
                new Condition("color", Comparision.EQUAL, "green");

        Conjunction resourceAttributes_rule2 =
                new Conjunction(Function.AND,
                        resourceAttribute_1_rule2,
                        resourceAttribute_2_rule2);

        // Placed after the PERMIT rule; under deny overrides the DENY still wins where both match.
        ruleStore.create(
                //no rule meta data
                null,
                //no primary subject filter object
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
