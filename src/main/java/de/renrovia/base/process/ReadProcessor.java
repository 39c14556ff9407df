package de.renrovia.base.process;

import de.renrovia.base.entity.Action;
import de.renrovia.base.entity.Decision;
import de.renrovia.base.entity.Resource;
import de.renrovia.base.entity.Rule;
import de.renrovia.base.entity.Subject;
import de.renrovia.base.query.Query;
import de.renrovia.base.store.RuleStore;
import de.renrovia.base.strategy.Strategy;

import java.util.List;

/**
 * Representing the processor for read query analysis and ruleStore access.
 * 
 * 
 */
public class ReadProcessor extends Processor {

	/**
	 * Constructor
	 * 
	 * @param ruleStore
	 */
	public ReadProcessor(RuleStore ruleStore) {
		super(ruleStore);
	}

	/**
	 * 
	 * Processes the read query.
	 * 
	 * <br>
	 * Query-Pattern --> READ FROM RULES WHERE SUBJECT (<Subject Conditions>)
	 * ACTION (<Action Conditions>) RESOURCE (<Resource Conditions>) RESULT IS
	 * DECISION = <Decision>
	 * 
	 * 
	 * @param request
	 * @return the decision of the requestProcessor
	 */
	public Decision processRead(String request, Strategy strategy) {
		// The request must contain WHERE, otherwise indexOf gives -1 and substring throws. Parts
		// are searched only from WHERE on, so words before it are ignored.
		String whereClause = request.substring(request.indexOf("WHERE"),
				request.length());
		// Determine subject of read query.
		String subjectCondition = Query.getSubjectCondition(whereClause);
		Subject subject = null;
		if (subjectCondition != null) {
			subject = new Subject(getAttributes(subjectCondition));
		} else {
			subject = new Subject(null);
		}
		// Determine action of read query.
		String actionCondition = Query.getActionCondition(whereClause);
		Action action = null;
		if (actionCondition != null) {
			action = new Action(getAttributes(actionCondition));
		} else {
			action = new Action(null);
		}
		// Determine resource of read query.
		String resourceCondition = Query.getResourceCondition(whereClause);
		Resource resource = null;
		if (resourceCondition != null) {
			resource = new Resource(getAttributes(resourceCondition));
		} else {
			resource = new Resource(null);
		}

		// Process the read-query on the ruleStore to get the affected rules of
		// the used ruleStore.
		List<Rule> affectedRules = ruleStore.find(null, subject, action,
				resource);

		// The rule tree is not used as a filter, since find receives null for it. strategy must be
		// non-null and decides from the matched rules.
		return strategy.getDecision(affectedRules);
	}

}
