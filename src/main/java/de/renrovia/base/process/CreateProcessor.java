package de.renrovia.base.process;

import de.renrovia.base.entity.Action;
import de.renrovia.base.entity.Decision;
import de.renrovia.base.entity.Resource;
import de.renrovia.base.entity.Subject;
import de.renrovia.base.store.RuleStore;

/**
 * Representing the processor for create query analysis and ruleStore access.
 * 
 * 
 */
public class CreateProcessor extends Processor {

	/**
	 * Constructor
	 * 
	 * @param ruleStore
	 */
	public CreateProcessor(RuleStore ruleStore) {
		super(ruleStore);
	}

	/**
	 * Processes the create query.
	 * 
	 * <br>
	 * Query-Pattern --> CREATE RULE SUBJECT (<Subject Conditions>) PERFORMS
	 * ACTION (<Action Conditions>) ON RESOURCE (<Resource Conditions>) RESULT
	 * IS DECISION = <Decision>
	 * 
	 * @param request
	 */
	public void processCreate(String request) {
		// Determine subject of create query.
		String newSubjectCondition = CreateProcessor.getSubjectCondition(request);
		Subject newSubject = null;
		if (newSubjectCondition != null) {
			newSubject = new Subject(getAttributes(newSubjectCondition));
		} else {
			newSubject = new Subject(null);
		}
		// Determine action of create query.
		String newActionCondition = CreateProcessor.getActionCondition(request);
		Action newAction = null;
		if (newActionCondition != null) {
			newAction = new Action(getAttributes(newActionCondition));
		} else {
			newAction = new Action(null);
		}
		// Determine resource of create query.
		String newResourceCondition = CreateProcessor
				.getResourceCondition(request);
		Resource newResource = null;
		if (newResourceCondition != null) {
			newResource = new Resource(getAttributes(newResourceCondition));
		} else {
			newResource = new Resource(null);
		}
		// Determine decision and process on ruleStore.
		String decision = CreateProcessor.getDecision(request);

		// The decision is matched case-insensitively, and a missing value or one matching none of
		// the three creates no rule. The rule's own attribute tree is always null.
		if (Decision.PERMIT.name().equalsIgnoreCase(decision)) {
			ruleStore.create(null, newSubject, newAction, newResource,
					Decision.PERMIT);
		}
		if (Decision.DENY.name().equalsIgnoreCase(decision)) {
			ruleStore.create(null, newSubject, newAction, newResource,
					Decision.DENY);
		}
		if (Decision.UNDECIDABLE.name().equalsIgnoreCase(decision)) {
			ruleStore.create(null, newSubject, newAction, newResource,
					Decision.UNDECIDABLE);
		}
	}

	/**
	 * Returns the subject condition of a query.
	 * 
	 * @param request
	 * @return the subject condition or null if not available in the query.
	 */
	public static String getSubjectCondition(String request) {
		// For "CREATE RULE SUBJECT (with role=admin) PERFORMS ACTION ...", this returns "SUBJECT
		// (with role=admin)".
		int idxSubject = request.indexOf("SUBJECT");

		// Only a match past index 0 counts, so SUBJECT at the very start of the request is treated
		// as absent.
		if (idxSubject > 0) {
			request = request.substring(idxSubject, request.length());
			int idxEnd = request.indexOf(")");
			// Without a ")" before " PERFORMS", the part ends at that keyword, and the +1 below
			// keeps its leading space. If " PERFORMS" is missing, idxEnd becomes -1 and the result
			// is empty, even when a ")" exists.
			if (idxEnd <= 0 || idxEnd >= request.indexOf(" PERFORMS")) {
				idxEnd = request.indexOf(" PERFORMS");
			}
			return request.substring(0, idxEnd + 1);
		} else {
			return null;
		}
	}

	/**
	 * Returns the action condition of a query.
	 * 
	 * @param request
	 * @return the action condition or null if not available in the query.
	 */
	public static String getActionCondition(String request) {
		int idxAction = request.indexOf("ACTION");

		if (idxAction > 0) {
			request = request.substring(idxAction, request.length());
			int idxEnd = request.indexOf(")");
			// The same end rule applies, with " ON" as the marker.
			if (idxEnd <= 0 || idxEnd >= request.indexOf(" ON")) {
				idxEnd = request.indexOf(" ON");
			}
			return request.substring(0, idxEnd + 1);
		} else {
			return null;
		}
	}

	/**
	 * Returns the resource condition of a query.
	 * 
	 * @param request
	 * @return the resource condition or null if not available in the query.
	 */
	public static String getResourceCondition(String request) {
		int idxResource = request.indexOf("RESOURCE");

		if (idxResource > 0) {
			request = request.substring(idxResource, request.length());
			int idxEnd = request.indexOf(")");
			// The same end rule applies, with " RESULT" as the marker.
			if (idxEnd <= 0 || idxEnd >= request.indexOf(" RESULT")) {
				idxEnd = request.indexOf(" RESULT");
			}
			return request.substring(0, idxEnd + 1);
		} else {
			return null;
		}
	}

	/**
	 * Returns the decision of a query.
	 * 
	 * @param request
	 * @return the decision of the request or null if not available in the
	 *         query.
	 */
	public static String getDecision(String request) {
		int idxDecision = request.indexOf("DECISION");

		if (idxDecision > 0) {
			// Skips the 11 characters of "DECISION = " and keeps everything after them. The
			// decision must therefore end the request with no trailing text.
			request = request.substring(idxDecision
					+ "DECISION = ".length(), request.length());
			return request.substring(0, request.length());
		} else {
			return null;
		}
	}

}
