package de.renrovia.base.entity;

/**
 * Representing the abstract element for all attribute consisting of and/or
 * conjunctions or conditions.
 * 
 * 
 */
public abstract class AttributeTreeElement {

}
