package de.renrovia.base.entity;

/**
 * Representing the subject of a rule or a request.
 * 
 * 
 */
public class Subject extends AbstractElement {

	/**
	 * Constructor
	 * 
	 * @param rootElement
	 */
	public Subject(AttributeTreeElement rootElement) {
		super(rootElement);
	}
}
