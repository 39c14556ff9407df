/*
 * Names the READ command; rendering is Query's: "READ WHERE" followed by the comma-separated parts
 * for the non-null trees.
 */
package de.renrovia.base.query;

import de.renrovia.base.entity.AttributeTreeElement;

public class Read extends Query {

	public Read(AttributeTreeElement ruleAttributes,
			AttributeTreeElement subjectAttributes,
			AttributeTreeElement actionAttributes,
			AttributeTreeElement resourceAttributes) {
		super(ruleAttributes, subjectAttributes, actionAttributes, resourceAttributes);
	}

	@Override
	protected String getCommandName() {
		return "READ";
	}

}
