package de.renrovia.base.entity;

/**
 * Representing the action of a rule or a request.
 * 
 * 
 */
public class Action extends AbstractElement {

	/**
	 * Constructor
	 * 
	 * @param rootElement
	 */
	public Action(AttributeTreeElement rootElement) {
		super(rootElement);
	}
}
