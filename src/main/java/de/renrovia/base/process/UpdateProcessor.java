package de.renrovia.base.process;

import de.renrovia.base.entity.Action;
import de.renrovia.base.entity.Resource;
import de.renrovia.base.entity.Subject;
import de.renrovia.base.query.Query;
import de.renrovia.base.store.RuleStore;

/**
 * Representing the processor for update query analysis and ruleStore access.
 * 
 * 
 */
public class UpdateProcessor extends Processor {

	/**
	 * Constructor
	 * 
	 * @param ruleStore
	 */
	public UpdateProcessor(RuleStore ruleStore) {
		super(ruleStore);
	}

	/**
	 * 
	 * Processes the update query.
	 * 
	 * <br>
	 * Query-Pattern: UPDATE RULES WHERE SUBJECT (<Subject Conditions>) ACTION
	 * (<Action Conditions>) RESOURCE (<Resource Conditions>)| BY SUBJECT
	 * (<Subject Conditions> ) (<Action Conditions>) (<Resource Conditions>)
	 * 
	 * @param request
	 */
	public void processUpdate(String request) {
		// The filter is the text between the first WHERE and the first BY. Both must be present,
		// with BY after WHERE, or substring throws.
		String whereClause = request.substring(request.indexOf("WHERE"),
				request.indexOf("BY"));
		// Determine subject of update query.
		String subjectCondition = Query.getSubjectCondition(whereClause);
		// A part missing from the clause yields a wrapper with a null tree rather than a null
		// wrapper.
		Subject subject = null;
		if (subjectCondition != null) {
			subject = new Subject(getAttributes(subjectCondition));
		} else {
			subject = new Subject(null);
		}
		// Determine action of update query.
		String actionCondition = Query.getActionCondition(whereClause);
		Action action = null;
		if (actionCondition != null) {
			action = new Action(getAttributes(actionCondition));
		} else {
			action = new Action(null);
		}
		// Determine resource of update query.
		String resourceCondition = Query.getResourceCondition(whereClause);
		Resource resource = null;
		if (resourceCondition != null) {
			resource = new Resource(getAttributes(resourceCondition));
		} else {
			resource = new Resource(null);
		}

		// The replacement values run from BY to the end of the request and are parsed with the
		// same helpers. The rule tree is passed as null for both the filter and the replacement.
		String byClause = request.substring(request.indexOf("BY"),
				request.length());
		// Determine new subject of update query.
		String newSubjectCondition = Query.getSubjectCondition(byClause);
		Subject newSubject = null;
		if (newSubjectCondition != null) {
			newSubject = new Subject(getAttributes(newSubjectCondition));
		} else {
			newSubject = new Subject(null);
		}
		// Determine new action of update query.
		String newActionCondition = Query.getActionCondition(byClause);
		Action newAction = null;
		if (newActionCondition != null) {
			newAction = new Action(getAttributes(newActionCondition));
		} else {
			newAction = new Action(null);
		}
		// Determine new resource of update query.
		String newResourceCondition = Query.getResourceCondition(byClause);
		Resource newResource = null;
		if (newResourceCondition != null) {
			newResource = new Resource(getAttributes(newResourceCondition));
		} else {
			newResource = new Resource(null);
		}

		// Process the update-query on the ruleStore.
		ruleStore.update(null, subject, action, resource, null, newSubject,
				newAction, newResource);
	}

}
