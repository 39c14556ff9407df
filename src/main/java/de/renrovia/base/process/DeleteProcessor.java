package de.renrovia.base.process;

import de.renrovia.base.entity.Action;
import de.renrovia.base.entity.Resource;
import de.renrovia.base.entity.Subject;
import de.renrovia.base.query.Query;
import de.renrovia.base.store.RuleStore;

/**
 * Representing the processor for delete query analysis and ruleStore access.
 * 
 * 
 */
public class DeleteProcessor extends Processor {

	/**
	 * Constructor
	 * 
	 * @param ruleStore
	 */
	public DeleteProcessor(RuleStore ruleStore) {
		super(ruleStore);
	}

	/**
	 * Processes the delete query.
	 * 
	 * <br>
	 * Query-Pattern --> DELETE RULE (<Subject Conditions>) PERFORMS ACTION
	 * (<Action Conditions>) ON RESOURCE (<Resource Conditions>) RESULT IS
	 * DECISION = <Decision>
	 * 
	 * @param request
	 */
	public void processDelete(String request) {
		// Determine the conditions of the delete query.
		String ruleCondition = Query.getRuleCondition(request);
		// The rule condition is parsed as well as the three parts. getAttributes turns a null
		// condition into a null tree, so every wrapper is still created.
		String subjectCondition = Query.getSubjectCondition(request);
		String actionCondition = Query.getActionCondition(request);
		String resourceCondition = Query.getResourceCondition(request);
		ruleStore.delete(getAttributes(ruleCondition), new Subject(
				getAttributes(subjectCondition)), new Action(
				getAttributes(actionCondition)), new Resource(
				getAttributes(resourceCondition)));

	}

}
