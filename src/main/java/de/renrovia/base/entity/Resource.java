package de.renrovia.base.entity;

/**
 * Representing the resource of a rule or a request.
 * 
 * 
 */
public class Resource extends AbstractElement {

	/**
	 * Constructor
	 * 
	 * @param rootElement
	 */
	public Resource(AttributeTreeElement rootElement) {
		super(rootElement);
	}
}
