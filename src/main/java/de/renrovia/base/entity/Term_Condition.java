package de.renrovia.base.entity;

/**
 * Interface for each term to contain a condition.
 * 
 * 
 */
public interface Term_Condition {

	/**
	 * Returns the name of the condition.
	 * 
	 * @return the name
	 */
	String getName();

	/**
	 * Sets the name of the condition.
	 * 
	 * @param name
	 *            the name to set
	 */
	void setName(String name);

	/**
	 * Returns the comparision type of the condition.
	 * 
	 * @return the comparision
	 */
	Condition.Comparision getComparision();

	/**
	 * Sets the comparision type of the condition.
	 * 
	 * @param comparision
	 *            the comparision to set
	 */
	void setComparision(Condition.Comparision comparision);

	/**
	 * Returns the value of the condition.
	 * 
	 * @return the value
	 */
	String getValue();

	/**
	 * Sets the value of the condition.
	 * 
	 * @param value
	 *            the value to set
	 */
	void setValue(String value);
}
