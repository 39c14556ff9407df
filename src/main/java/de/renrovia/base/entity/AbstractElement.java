package de.renrovia.base.entity;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;

/**
 * Representing the abstract element for all rule elements like rule, subject,
 * action or resource which can have attributes.
 * 
 * 
 */
public abstract class AbstractElement {

	/** The root element of the attributTree. */
	protected AttributeTreeElement rootElement;

	/**
	 * Constructor
	 * 
	 * @param rootElement
	 */
	public AbstractElement(AttributeTreeElement rootElement) {
		this.rootElement = rootElement;
	}

	/**
	 * Returns the rootElement of the attributeTree.
	 * 
	 * @return the rootElement
	 */
	public AttributeTreeElement getRootElement() {
		return rootElement;
	}

	/**
	 * Sets the rootElement of the attributeTree.
	 * 
	 * @param rootElement
	 *            the rootElement to set
	 */
	public void setRootElement(AttributeTreeElement rootElement) {
		this.rootElement = rootElement;
	}

	/**
	 * Returns the condition as natural language text.
	 * 
	 */
	public String getCondition() {
		// Without an attribute tree there is no condition text at all, not even the element
		// prefix.
		if (rootElement == null)
			return null;
		// Building the body of the condition.
		StringBuilder conditionBuilder = new StringBuilder();
		// The prefix comes from the runtime type. A type matching none of the four checks gets no
		// prefix but still gets the closing parenthesis.
		if (this instanceof Rule) {
			conditionBuilder.append("RULE (with ");
		}
		if (this instanceof Subject) {
			conditionBuilder.append("SUBJECT (with ");
		}
		if (this instanceof Action) {
			conditionBuilder.append("ACTION (with ");
		}
		if (this instanceof Resource) {
			conditionBuilder.append("RESOURCE (with ");
		}

		// Callers start with an empty suffix. For example, an AND of role=admin and dept=it gives
		// "SUBJECT (with role=admin AND dept=it)".
		String attributeString = createAttributeString(new String(),
				rootElement);
		conditionBuilder.append(attributeString);
		conditionBuilder.append(")");

		return conditionBuilder.toString();
	}

	/**
	 * Creates the attribute string part of the condition.
	 * 
	 * @param condition
	 *            the condition string built so far
	 * @param element
	 *            the current element which is under analysis.
	 * @return the next condition string.
	 */
	protected String createAttributeString(String condition,
			AttributeTreeElement element) {
		// Conjunction children render in set iteration order, nested conjunctions first, so the
		// order of terms is not fixed. Nested conjunctions get no parentheses: read from left to
		// right, as Processor.getAttributes reads it, the text keeps their grouping.
		if (element instanceof Conjunction) {
			StringBuilder builder = new StringBuilder();
			Conjunction conjunctionElement = (Conjunction) element;
			String function = conjunctionElement.getFunction().name();

			Set<AttributeTreeElement> children = conjunctionElement
					.getChildren();
			// Adding the children with the operator between each term.
			for (Iterator<AttributeTreeElement> childIterator = children.stream()
					.sorted(Comparator.comparing(child -> child instanceof Condition))
					.iterator(); childIterator.hasNext();) {
				AttributeTreeElement child = childIterator.next();
				String childString = this.createAttributeString(condition,
						child);
				builder.append(childString);
				if (childIterator.hasNext()) {
					builder.append(" ");
					builder.append(function);
					builder.append(" ");
				}
			}
			// The suffix passed in is appended once, after all children.
			builder.append(condition);
			return builder.toString();
		} else {
			if (element instanceof Condition) {
				Condition conditionElement = (Condition) element;

				StringBuilder builder = new StringBuilder();
				String name = conditionElement.getName();
				String comparision = null;
				if (conditionElement.getComparision() == Condition.Comparision.EQUAL) {
					comparision = "=";
				}
				if (conditionElement.getComparision() == Condition.Comparision.GREATER) {
					comparision = ">";
				}
				if (conditionElement.getComparision() == Condition.Comparision.SMALLER) {
					comparision = "<";
				}
				String value = conditionElement.getValue();
				builder.append(name);
				builder.append(comparision);
				builder.append(value);
				return builder.toString();
			} else {
				// Element types other than Conjunction and Condition produce null.
				return null;
			}
		}
	}

}
