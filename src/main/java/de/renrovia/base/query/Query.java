package de.renrovia.base.query;

import de.renrovia.base.entity.AttributeTreeElement;
import de.renrovia.base.entity.Condition;
import de.renrovia.base.entity.Conjunction;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;

/**
 * Super class for all queries.
 * 
 * The requested field is defined by the implementing query. The request itself
 * consists of four conditions e.g. subject, resource each containing a set of
 * conditions. (Each conditions consists of a name value pair and combined by a
 * boolean function)
 * 
 */
public abstract class Query {

	/**
	 * Name of the command, e.g. READ or DELETE.
	 * <p>
	 * Subclasses may override the toString method and have access to
	 * {@link #ruleAttributes}, {@link #subjectAttributes},
	 * {@link #actionAttributes}, {@link #resourceAttributes}.
	 * 
	 */
	protected abstract String getCommandName();

	/**
	 * Each tree may be null, which leaves its section out of the generated request.
	 */
	protected AttributeTreeElement ruleAttributes;
	protected AttributeTreeElement subjectAttributes;
	protected AttributeTreeElement actionAttributes;
	protected AttributeTreeElement resourceAttributes;

	/**
	 * Define request for several attribute trees.
	 * 
	 * @param ruleAttributes
	 * @param subjectAttributes
	 * @param actionAttributes
	 * @param resourceAttributes
	 */
	public Query(AttributeTreeElement ruleAttributes,
			AttributeTreeElement subjectAttributes,
			AttributeTreeElement actionAttributes,
			AttributeTreeElement resourceAttributes) {
		this.ruleAttributes = ruleAttributes;
		this.subjectAttributes = subjectAttributes;
		this.actionAttributes = actionAttributes;
		this.resourceAttributes = resourceAttributes;
	}

	/**
	 * Generate query string from attributes.
	 */
	@Override
	public String toString() {
		return getRequest(ruleAttributes, subjectAttributes, actionAttributes,
				resourceAttributes);
	}

	/**
	 * Produces e.g. "READ WHERE RULE (with a=1 AND b<2), SUBJECT (with id=7)". Only non-null trees
	 * add a section, in the fixed order rule, subject, action, resource. With all four null the
	 * result is just the command followed by " WHERE".
	 */
	private String getRequest(AttributeTreeElement ruleAttributes,
			AttributeTreeElement subjectAttributes,
			AttributeTreeElement actionAttributes,
			AttributeTreeElement resourceAttributes) {

		StringBuilder requestBuilder = new StringBuilder();

		// append command
		requestBuilder.append(getCommandName());

		// append WHERE statement
		requestBuilder.append(" WHERE");

		// append conditions e.g. rule, subject conditions etc.
		StringBuilder ruleConditionBuilder = new StringBuilder();
		if (ruleAttributes != null) {
			ruleConditionBuilder.append(" RULE (with ");
			String attributeString = createAttributeString(new String(),
					ruleAttributes);
			ruleConditionBuilder.append(attributeString);
			ruleConditionBuilder.append(")");
		}
		String ruleCondition = ruleConditionBuilder.toString();

		StringBuilder subjectConditionBuilder = new StringBuilder();
		if (subjectAttributes != null) {
			subjectConditionBuilder.append(" SUBJECT (with ");
			String attributeString = createAttributeString(new String(),
					subjectAttributes);
			subjectConditionBuilder.append(attributeString);
			subjectConditionBuilder.append(")");
		}
		String subjectCondition = subjectConditionBuilder.toString();

		StringBuilder actionConditionBuilder = new StringBuilder();
		if (actionAttributes != null) {
			actionConditionBuilder.append(" ACTION (with ");
			String attributeString = createAttributeString(new String(),
					actionAttributes);
			actionConditionBuilder.append(attributeString);
			actionConditionBuilder.append(")");
		}
		String actionCondition = actionConditionBuilder.toString();

		StringBuilder resourceConditionBuilder = new StringBuilder();
		if (resourceAttributes != null) {
			resourceConditionBuilder.append(" RESOURCE (with ");
			String attributeString = createAttributeString(new String(),
					resourceAttributes);
			resourceConditionBuilder.append(attributeString);
			resourceConditionBuilder.append(")");
		}
		String resourceCondition = resourceConditionBuilder.toString();

		// append conditions and add commata if necessary
		boolean appendCommata = false;
		// The flag puts a comma before every section after the first present one, so a missing
		// rule section never leaves a leading comma.
		if (ruleCondition != null && !ruleCondition.isEmpty()) {
			requestBuilder.append(ruleCondition);
			appendCommata = true;
		}
		if (subjectCondition != null && !subjectCondition.isEmpty()) {
			if (appendCommata)
				requestBuilder.append(",");
			requestBuilder.append(subjectCondition);
			appendCommata = true;
		}
		if (actionCondition != null && !actionCondition.isEmpty()) {
			if (appendCommata)
				requestBuilder.append(",");
			requestBuilder.append(actionCondition);
			appendCommata = true;
		}
		if (resourceCondition != null && !resourceCondition.isEmpty()) {
			if (appendCommata)
				requestBuilder.append(",");
			requestBuilder.append(resourceCondition);
		}

		// return query string
		return requestBuilder.toString();
	}

	/**
	 * Recursively renders a tree. A Conjunction joins its children's strings with " <function
	 * name> ", nested conjunctions first, and appends condition at the end; callers pass an empty
	 * string. Nested conjunctions get no brackets, since Processor.getAttributes reads the text
	 * from left to right: AND(c=3, OR(a=1,b=2)) renders as "a=1 OR b=2 AND c=3", which reads back
	 * as the same tree. A conjunction with two nested conjunctions has no such text. A conjunction
	 * with no children yields only condition. Element types other than Conjunction and Condition
	 * yield null.
	 */
	protected String createAttributeString(String condition,
			AttributeTreeElement element) {
		if (element instanceof Conjunction) {
			StringBuilder builder = new StringBuilder();
			Conjunction conjunctionElement = (Conjunction) element;
			String function = conjunctionElement.getFunction().name();
			Set<AttributeTreeElement> children = conjunctionElement
					.getChildren();

			// iterate over all children
			Iterator<AttributeTreeElement> childIterator = children.stream()
					.sorted(Comparator.comparing(child -> child instanceof Condition)).iterator();
			if (childIterator.hasNext()) {
				// get first 
				AttributeTreeElement child = childIterator.next();
				String childString = createAttributeString(condition, child);
				builder.append(childString);
			}
			while (childIterator.hasNext()) {
				AttributeTreeElement child = childIterator.next();
				String childString = createAttributeString(condition, child);
				
				builder.append(" ");
				builder.append(function);
				builder.append(" ");
				builder.append(childString);
			}

			builder.append(condition);
			return builder.toString();
		}

		if (element instanceof Condition) {
			Condition conditionElement = (Condition) element;
			StringBuilder builder = new StringBuilder();
			// A Condition renders as name, operator and value with no spaces, e.g. "age>18".
			String name = conditionElement.getName();
			String comparision = null;
			if (conditionElement.getComparision() == Condition.Comparision.EQUAL)
				comparision = "=";
			if (conditionElement.getComparision() == Condition.Comparision.GREATER)
				comparision = ">";
			if (conditionElement.getComparision() == Condition.Comparision.SMALLER)
				comparision = "<";
			String value = conditionElement.getValue();

			builder.append(name);
			builder.append(comparision);
			builder.append(value);

			return builder.toString();
		}

		return null;
	}

	/**
	 * Get rule attributes from query
	 * 
	 * @param request
	 *            The whole request as string
	 * 
	 * @return The substring with rule attributes
	 */
	public static String getRuleCondition(String request) {
		int idxRule = request.indexOf("RULE");
		// Index 0 also counts as absent. A generated request starts with the command name, so a
		// keyword is never at 0.
		if (idxRule <= 0) return null;
		
		// The first ")" anywhere in the request ends the section, with the first comma as
		// fallback. The end character is kept, so "READ WHERE RULE (with a=1), SUBJECT (with b=2)"
		// yields "RULE (with a=1)".
		int idxEnd = request.indexOf(")");
		if (idxEnd <= 0) idxEnd = request.indexOf(",");

		return request.substring(idxRule, idxEnd + 1);
	}

	/**
	 * Get subject attributes from query
	 * 
	 * @param request
	 *            The whole request as string
	 * 
	 * @return The substring with subject attributes
	 */
	public static String getSubjectCondition(String request) {
		int idxSubject = request.indexOf("SUBJECT");
		if (idxSubject <= 0) return null;
		
		// Everything up to the end of the rule condition is cut off, so the ")" search below finds
		// the subject's bracket. The index is then relative to the shortened string.
		if (getRuleCondition(request) != null) {
			String ruleCondition = getRuleCondition(request);
			request = request.substring(request.indexOf(ruleCondition) + ruleCondition.length(), request.length());
			
			idxSubject = request.indexOf("SUBJECT");
		}
		
		int idxEnd = request.indexOf(")");
		
		if (idxEnd <= 0) idxEnd = request.indexOf(",");
		
		return request.substring(idxSubject, idxEnd + 1);
	}

	/**
	 * Get action attributes from query
	 * 
	 * @param request
	 *            The whole request as string
	 * 
	 * @return The substring with action attributes
	 */
	public static String getActionCondition(String request) {
		int idxAction = request.indexOf("ACTION");
		if (idxAction <= 0) return null;
		
		// Cuts through the subject condition, which itself was located after cutting through the
		// rule condition.
		if (getSubjectCondition(request) != null) {
			String subjectCondition = getSubjectCondition(request);
			request = request.substring(request.indexOf(subjectCondition) + subjectCondition.length(), request.length());
			
			idxAction = request.indexOf("ACTION");
		}
		
		int idxEnd = request.indexOf(")", idxAction);

		if (idxEnd <= 0) idxEnd = request.indexOf(",");
		
		return request.substring(idxAction, idxEnd + 1);
	}

	/**
	 * Get resource attributes from query
	 * 
	 * @param request
	 *            The whole request as string
	 * 
	 * @return The substring with resource attributes
	 */
	public static String getResourceCondition(String request) {
		int idxResource = request.indexOf("RESOURCE");
		if (idxResource <= 0) return null;
		
		// The cut is made after the action condition if there is one, otherwise after the subject
		// condition.
		if (getActionCondition(request) != null) {
			String actionCondition = getActionCondition(request);
			request = request.substring(request.indexOf(actionCondition) + actionCondition.length(), request.length());
			
			idxResource = request.indexOf("RESOURCE");
		} else {
			if (getSubjectCondition(request) != null) {
				String subjectCondition = getSubjectCondition(request);
				request = request.substring(request.indexOf(subjectCondition) + subjectCondition.length(), request.length());
				
				idxResource = request.indexOf("RESOURCE");
			} 
		}
		
		int idxEnd = request.indexOf(")", idxResource);

		// Resource is the last section, so with no ")" it runs to the end of the string instead of
		// to a comma.
		if (idxEnd <= 0) idxEnd = request.length() - 1;
		
		return request.substring(idxResource, idxEnd + 1);
	}

}
