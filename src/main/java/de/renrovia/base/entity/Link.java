package de.renrovia.base.entity;

/**
 * Enumeration type of possible links between the attributes of an element
 * definition.
 * 
 * 
 */
public enum Link {
	AND, OR
}
