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
 * Example of a secure read operation using a conjunction.
 */
public class ExampleAndOr {

    /**
     * Builds the query and the rule store, then prints the rule set, the query string and the name
     * of the decision.
     */
    public static void main(String[] args) {

        String read = createQuery();
        RuleStore ruleStore = createRuleStore();

        // With deny overrides any matching DENY rule would win, but this store holds a single
        // PERMIT rule, so only its match decides.
        Processor processor = new Processor(ruleStore, new DenyOverridesStrategy());

        // The processor takes the rendered query string, not the Query object, so only what
        // toString emits is evaluated.
        Decision finalDecision = processor.process(read);

        processor.printRuleSet();
        System.out.println(read);
        System.out.println(finalDecision.name());
    }

    //create the query
    public static String createQuery() {
        // id==1 alone satisfies the first branch of the rule's OR, so the query needs no name
        // attribute.
        Condition subjectAttributes =
                new Condition("id", Comparision.EQUAL, "1");

        Condition actionAttributes =
                new Condition("name", Comparision.EQUAL, "modify");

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

        //rule 1
        Condition subjectAttribute_1 =
                new Condition("id", Comparision.EQUAL, "1");
        Condition subjectAttribute_2 =
                new Condition("name", Comparision.EQUAL, "jdoe");
        /*
         * OR conjunction for the primary subject attributes: 
         * if either id==1 or name==jdoe
         */
        Conjunction subjectAttributes =
                new Conjunction(Function.OR,
                        subjectAttribute_1,
                        subjectAttribute_2);

        Condition actionAttributes =
                new Condition("name", Comparision.EQUAL, "modify");

        Condition resourceAttributes =
                new Condition("class", Comparision.EQUAL, "public");

        // Action and resource conditions equal the query's exactly, so the subject OR is the only
        // part that varies.
        ruleStore.create(
                //no rule meta data
                null,
                //subject filter object
                new Subject(subjectAttributes),
                //action filter object
                new Action(actionAttributes),
                //resource filter object
                new Resource(resourceAttributes),
                //decision
                Decision.PERMIT);

        return ruleStore;
    }
}
