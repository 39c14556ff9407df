package de.renrovia.base.entity;

/**
 * Representing a Rule.
 * 
 * 
 */
public class Rule extends AbstractElement {

	/** The subject of the rule condition */
	private Subject subject;

	/** The action of the rule condition */
	private Action action;

	/** The resource of the rule condition */
	private Resource resource;

	/** The decision of the rule */
	private Decision decision;

	/**
	 * Constructor
	 * 
	 * @param rootElement
	 * @param subject
	 * @param action
	 * @param resource
	 * @param decision
	 */
	public Rule(AttributeTreeElement rootElement, Subject subject,
			Action action, Resource resource, Decision decision) {
		super(rootElement);
		this.subject = subject;
		this.action = action;
		this.resource = resource;
		this.decision = decision;
	}

	/**
	 * @return the subject
	 */
	public Subject getSubject() {
		return subject;
	}

	/**
	 * @param subject
	 *            the subject to set
	 */
	public void setSubject(Subject subject) {
		this.subject = subject;
	}

	/**
	 * @return the action
	 */
	public Action getAction() {
		return action;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(Action action) {
		this.action = action;
	}

	/**
	 * @return the resource
	 */
	public Resource getResource() {
		return resource;
	}

	/**
	 * @param resource
	 *            the resource to set
	 */
	public void setResource(Resource resource) {
		this.resource = resource;
	}

	/**
	 * @return the decision
	 */
	public Decision getDecision() {
		return decision;
	}

	/**
	 * @param decision
	 *            the decision to set
	 */
	public void setDecision(Decision decision) {
		this.decision = decision;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// If only the subject has attributes, this yields "RULE IS SUBJECT (with role=admin)
		// PERFORMS ACTION ON RESOURCE RESULT IS DECISION = PERMIT".
		StringBuilder ruleConditionBuilder = new StringBuilder();
		ruleConditionBuilder.append("RULE ");
		if (this.rootElement != null) {
			// With a rule tree the text reads "RULE (with ...) IS".
			ruleConditionBuilder.append("(with ");
			String attributeString = createAttributeString(new String(),
					this.rootElement);
			ruleConditionBuilder.append(attributeString);
			ruleConditionBuilder.append(") ");
		}
		ruleConditionBuilder.append("IS");
		String ruleCondition = ruleConditionBuilder.toString();

		StringBuilder subjectConditionBuilder = new StringBuilder();
		subjectConditionBuilder.append(" SUBJECT");
		// Subject, action, resource and decision must be non-null here. Only their attribute trees
		// may be null.
		if (this.subject.getRootElement() != null) {
			subjectConditionBuilder.append(" (with ");
			String attributeString = createAttributeString(new String(),
					this.subject.getRootElement());
			subjectConditionBuilder.append(attributeString);
			subjectConditionBuilder.append(")");
		}
		String subjectCondition = subjectConditionBuilder.toString();

		StringBuilder actionConditionBuilder = new StringBuilder();
		actionConditionBuilder.append(" PERFORMS ACTION");
		if (this.action.getRootElement() != null) {
			actionConditionBuilder.append(" (with ");
			String attributeString = createAttributeString(new String(),
					this.action.getRootElement());
			actionConditionBuilder.append(attributeString);
			actionConditionBuilder.append(")");
		}
		String actionCondition = actionConditionBuilder.toString();

		StringBuilder resourceConditionBuilder = new StringBuilder();
		resourceConditionBuilder.append(" ON RESOURCE");
		if (this.resource.getRootElement() != null) {
			resourceConditionBuilder.append(" (with ");
			String attributeString = createAttributeString(new String(),
					this.resource.getRootElement());
			resourceConditionBuilder.append(attributeString);
			resourceConditionBuilder.append(")");
		}
		String resourceCondition = resourceConditionBuilder.toString();

		String ruleString = ruleCondition + subjectCondition + actionCondition
				+ resourceCondition + " RESULT IS DECISION = "
				+ decision.name();

		return ruleString;
	}

	/**
	 * Returns true if the two rules are equal
	 * 
	 * @param obj
	 *            the object to compare with
	 * @return true if the object is considered as equals.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		// Equality is textual: two rules are equal when their toString output matches, and that
		// output depends on the set order of conjunction children. obj must be a non-null Rule.
		if (this.toString().equals(((Rule) obj).toString())) {
			result = true;
		}
		return result;
	}
}
