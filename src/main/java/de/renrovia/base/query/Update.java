/*
 * Builds an UPDATE request in two halves. The inherited toString renders the selection, "UPDATE
 * WHERE" with the current attribute trees, and this class then appends " BY" and the replacement
 * trees held in its own four fields. Both halves use the same keywords, comma separation and
 * createAttributeString rendering, and in both a null tree drops its part entirely.
 */
package de.renrovia.base.query;

import de.renrovia.base.entity.AttributeTreeElement;

/**
 * Specification of a UPDATE request 
 * 
 * @see Query
 * 
 */
public class Update extends Query {
	/**
	 * Replacement trees written after BY; any of them may be null, which omits that part.
	 */
	private AttributeTreeElement newRuleAttributes;
	private AttributeTreeElement newSubjectAttributes;
	private AttributeTreeElement newActionAttributes;
	private AttributeTreeElement newResourceAttributes;
	
	public Update( AttributeTreeElement ruleAttributes, 
			AttributeTreeElement subjectAttributes, 
			AttributeTreeElement actionAttributes, 
			AttributeTreeElement resourceAttributes, 
			AttributeTreeElement newRuleAttributes, 
			AttributeTreeElement newSubjectAttributes, 
			AttributeTreeElement newActionAttributes, 
			AttributeTreeElement newResourceAttributes ) {
		// The selection trees go to Query's fields, which the super.toString call renders.
		super(ruleAttributes, subjectAttributes, actionAttributes, resourceAttributes);
		this.newRuleAttributes = newRuleAttributes;
		this.newSubjectAttributes = newSubjectAttributes;
		this.newActionAttributes = newActionAttributes;
		this.newResourceAttributes = newResourceAttributes;
	}

	/**
	 * The inherited toString also reads this, so the selection half starts with UPDATE.
	 */
	@Override
	protected String getCommandName() {
		return "UPDATE";
	}
	
	/**
	 * If all four new trees are null, the string ends in " BY" with nothing after it. Example:
	 * subject tree role=admin and new resource tree type=doc, with the rest null, yield "UPDATE
	 * WHERE SUBJECT (with role=admin) BY RESOURCE (with type=doc)".
	 */
	@Override
	public String toString() {
		StringBuilder requestBuilder = new StringBuilder();
		
		// selection part built by the super class
		requestBuilder.append(super.toString());
		
		// append new attributes
		requestBuilder.append(" BY");
		
		// append conditions e.g. rule, subject conditions etc.
		StringBuilder ruleConditionBuilder = new StringBuilder();
		if (newRuleAttributes != null) {
			ruleConditionBuilder.append(" RULE (with ");
			String attributeString = createAttributeString(new String(), newRuleAttributes);
			ruleConditionBuilder.append(attributeString);
			ruleConditionBuilder.append(")");
		}
		String ruleCondition = ruleConditionBuilder.toString();
		
		StringBuilder subjectConditionBuilder = new StringBuilder();
		if (newSubjectAttributes != null) {
			subjectConditionBuilder.append(" SUBJECT (with ");
			String attributeString = createAttributeString(new String(), newSubjectAttributes);
			subjectConditionBuilder.append(attributeString);
			subjectConditionBuilder.append(")");
		}
		String subjectCondition = subjectConditionBuilder.toString();
		
		StringBuilder actionConditionBuilder = new StringBuilder();
		if (newActionAttributes != null) {
			actionConditionBuilder.append(" ACTION (with ");
			String attributeString = createAttributeString(new String(), newActionAttributes);
			actionConditionBuilder.append(attributeString);
			actionConditionBuilder.append(")");
		}
		String actionCondition = actionConditionBuilder.toString();
		
		StringBuilder resourceConditionBuilder = new StringBuilder();
		if (newResourceAttributes != null) {
			resourceConditionBuilder.append(" RESOURCE (with ");
			String attributeString = createAttributeString(new String(), newResourceAttributes);
			resourceConditionBuilder.append(attributeString);
			resourceConditionBuilder.append(")");
		}
		String resourceCondition = resourceConditionBuilder.toString();
		
		// append conditions and add commata if necessary
		boolean appendCommata = false;
		// appendCommata becomes true after the first part is written, so a comma goes before each
		// later part but never before the first; with only a new rule and a new action set, the
		// tail reads " BY RULE (with ...), ACTION (with ...)".
		if (ruleCondition != null && !ruleCondition.isEmpty()) {
			requestBuilder.append(ruleCondition);
			appendCommata = true;
		}	
		if (subjectCondition != null && !subjectCondition.isEmpty()) {
			if (appendCommata) requestBuilder.append(",");
			requestBuilder.append(subjectCondition);
			appendCommata = true;
		}	
		if (actionCondition != null && !actionCondition.isEmpty()) {
			if (appendCommata) requestBuilder.append(",");
			requestBuilder.append(actionCondition);
			appendCommata = true;
		}	
		if (resourceCondition != null && !resourceCondition.isEmpty()) {
			if (appendCommata) requestBuilder.append(",");
			requestBuilder.append(resourceCondition);
		}	
		
		return requestBuilder.toString();
	}
}
