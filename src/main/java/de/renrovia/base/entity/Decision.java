package de.renrovia.base.entity;

/**
 * Enumeration type of possible decision values.
 * 
 * 
 */
public enum Decision {
	/**
	 * UNDECIDABLE is also what process returns for every non-read query.
	 */
	DENY, PERMIT, UNDECIDABLE
}
