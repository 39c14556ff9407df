/*
 * Names the DELETE command; Query keeps the four trees, and its toString renders "DELETE WHERE"
 * plus each non-null part, comma-separated.
 */
package de.renrovia.base.query;

import de.renrovia.base.entity.AttributeTreeElement;

/**
 * Specification of DELETE request
 * 
 * @see Query
 * 
 */
public class Delete extends Query{

	public Delete(AttributeTreeElement ruleAttributes,
			AttributeTreeElement subjectAttributes,
			AttributeTreeElement actionAttributes,
			AttributeTreeElement resourceAttributes) {
		super(ruleAttributes, subjectAttributes, actionAttributes,
				resourceAttributes);
	}

	@Override
	protected String getCommandName() {
		return "DELETE";
	}

}
