package de.renrovia.base.entity;

import java.util.HashSet;
import java.util.Set;

/**
 * Representing an and/or conjunction of attributes or conditions
 * 
 * 
 */
public class Conjunction extends AttributeTreeElement {

	/**
	 * Enumeration Type for possible Conjuction Types
	 * 
	 * 
	 */
	public enum Function {
		AND, OR
	};

	/** The function type of the conjunction */
	private Function function;

	/** The child elements of the conjunction */
	private Set<AttributeTreeElement> children;

	/**
	 * Constructor
	 * 
	 * @param function
	 * @param children
	 */
	public Conjunction(Function function, AttributeTreeElement... children) {
		this.function = function;
		// Children go into a HashSet, so equal children collapse into one and iteration order is
		// not the order given.
		Set<AttributeTreeElement> childs = new HashSet<AttributeTreeElement>();
		for (AttributeTreeElement child : children) {
			childs.add(child);
		}
		this.children = childs;
	}

	/**
	 * @return the function
	 */
	public Function getFunction() {
		return function;
	}

	/**
	 * @param function
	 *            the function to set
	 */
	public void setFunction(Function function) {
		this.function = function;
	}

	/**
	 * @return the children
	 */
	public Set<AttributeTreeElement> getChildren() {
		// Returns the live set. Processor.getAttributes adds children to it after construction.
		return children;
	}

	/**
	 * @param children
	 *            the children to set
	 */
	public void setChildren(Set<AttributeTreeElement> children) {
		this.children = children;
	}
}
