/*
 * Renders a CREATE request that has no WHERE and no commas: its own toString replaces Query's and
 * writes the four parts as one sentence, RULE ... AS SUBJECT ... PERFORMS ACTION ... ON RESOURCE
 * ..., then RESULT IS DECISION = followed by the decision's constant name. Each part gets its
 * "(with ...)" text from the inherited createAttributeString. A null tree leaves just its keyword,
 * so all four keywords appear in every request.
 */
package de.renrovia.base.query;

import de.renrovia.base.entity.AttributeTreeElement;
import de.renrovia.base.entity.Decision;

/**
 * Specification of a CREATE request
 * 
 * @see Query
 * 
 */
public class Create extends Query {
	/**
	 * The decision the created entry yields; it must be non-null before toString runs, since
	 * toString reads its name().
	 */
	protected Decision decision;

	public Create( AttributeTreeElement ruleAttributes, AttributeTreeElement subjectAttributes, AttributeTreeElement actionAttributes, AttributeTreeElement resourceAttributes, Decision decision  ) {
		super(ruleAttributes, subjectAttributes, actionAttributes, resourceAttributes);
		
		this.decision = decision;
	}
	
	@Override
	protected String getCommandName() {
		return "CREATE";
	}
	
	/**
	 * Generate query string from attributes. 
	 */
	@Override
	public String toString() {
		return getRequest(this.ruleAttributes, this.subjectAttributes, this.actionAttributes, this.resourceAttributes);
	}
	
	/**
	 * The parameters shadow the inherited fields, but toString passes those same fields in.
	 * Example: Create(null, subject tree role=admin, null, null, d) yields "CREATE RULE AS SUBJECT
	 * (with role=admin) PERFORMS ACTION ON RESOURCE RESULT IS DECISION = " followed by d.name().
	 */
	private String getRequest(AttributeTreeElement ruleAttributes, AttributeTreeElement subjectAttributes, AttributeTreeElement actionAttributes, AttributeTreeElement resourceAttributes) {
		StringBuilder requestBuilder = new StringBuilder();
		
		// append command
		requestBuilder.append(getCommandName());
	
		// generate conditions
		StringBuilder ruleConditionBuilder = new StringBuilder();
		if (ruleAttributes != null) {
			ruleConditionBuilder.append(" RULE (with ");
			String attributeString = createAttributeString(new String(), ruleAttributes);
			ruleConditionBuilder.append(attributeString);
			ruleConditionBuilder.append(")");
		} else ruleConditionBuilder.append(" RULE");
		// AS is added in both branches, so it links the rule part to SUBJECT whether or not rule
		// attributes exist.
		ruleConditionBuilder.append(" AS");
		String ruleCondition = ruleConditionBuilder.toString();
		
		StringBuilder subjectConditionBuilder = new StringBuilder();
		if (subjectAttributes != null) {
			subjectConditionBuilder.append(" SUBJECT (with ");
			String attributeString = createAttributeString(new String(), subjectAttributes);
			subjectConditionBuilder.append(attributeString);
			subjectConditionBuilder.append(")");
		} else subjectConditionBuilder.append(" SUBJECT");
		String subjectCondition = subjectConditionBuilder.toString();
		
		StringBuilder actionConditionBuilder = new StringBuilder();
		if (actionAttributes != null) {
			actionConditionBuilder.append(" PERFORMS ACTION (with ");
			String attributeString = createAttributeString(new String(), actionAttributes);
			actionConditionBuilder.append(attributeString);
			actionConditionBuilder.append(")");
		} else actionConditionBuilder.append(" PERFORMS ACTION");
		String actionCondition = actionConditionBuilder.toString();
		
		StringBuilder resourceConditionBuilder = new StringBuilder();
		if (resourceAttributes != null) {
			resourceConditionBuilder.append(" ON RESOURCE (with ");
			String attributeString = createAttributeString(new String(), resourceAttributes);
			resourceConditionBuilder.append(attributeString);
			resourceConditionBuilder.append(")");
		} else resourceConditionBuilder.append(" ON RESOURCE");
		String resourceCondition = resourceConditionBuilder.toString();
		
		// append conditions without separators
		if (ruleCondition != null && !ruleCondition.isEmpty()) {
			// Every part holds at least its keyword, so each of these checks passes, and the parts
			// follow one another separated only by their own leading spaces.
			requestBuilder.append(ruleCondition);
		}	
		if (subjectCondition != null && !subjectCondition.isEmpty()) {
			requestBuilder.append(subjectCondition);
		}	
		if (actionCondition != null && !actionCondition.isEmpty()) {
			requestBuilder.append(actionCondition);
		}	
		if (resourceCondition != null && !resourceCondition.isEmpty()) {
			requestBuilder.append(resourceCondition);
		}	
		
		
		String decisionPart = new StringBuilder(" RESULT IS DECISION = ").append(decision.name()).toString() ;
		requestBuilder.append(decisionPart);
		
		// return query string
		return requestBuilder.toString();
	}
}
