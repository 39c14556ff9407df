package de.renrovia.base.entity;

/**
 * Representing a condition of attributes, the leaf of an attribute tree.
 * 
 * 
 */
public class Condition extends AttributeTreeElement implements Term_Condition {

	/**
	 * Enumeration Type for possible Comparision Types
	 * 
	 * 
	 */
	public enum Comparision {
		EQUAL, GREATER, SMALLER
	};

	/** The name of the condition */
	private String name;

	/** The comparision type of the condition */
	private Comparision comparision;

	/** The value of the condition, "?" as wildcard */
	private String value;

	/**
	 * Constructor
	 * 
	 * @param name
	 * @param comparision
	 * @param value
	 */
	public Condition(String name, Comparision comparision, String value) {
		this.name = name;
		this.comparision = comparision;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Comparision getComparision() {
		return comparision;
	}

	@Override
	public void setComparision(Comparision comparision) {
		this.comparision = comparision;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}
}
