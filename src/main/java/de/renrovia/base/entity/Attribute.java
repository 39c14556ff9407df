package de.renrovia.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The attribute is the basic element of
 * a rules. With the attribute, we can set
 * authorization conditions such as "location=0".
 */
public class Attribute implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 574028728380069056L;
	
	/**
	 * The ID of the attribute.
	 */
	private int id;
	
	/**
	 * The name of the attribute.
	 */
	private String name;
	
	/**
	 * The value of the attribute.
	 * The value can also be the wildcard character "?" .
	 */
	private String value;
	
	/**
	 * The link that is connected to the
	 * next attribute in the same element definition.
	 */
	private Link link;
	
	/**
	 * Construct the attribute using
	 * the name and the value of a given attribute.
	 * 
	 * @param name : the name of the attribute.
	 * @param value : the value of the attribute.
	 */
	public Attribute(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	/**
	 * Construct the attribute using
	 * the name, the value and the link
	 * of a given attribute.
	 * 
	 * @param name : the name of the attribute.
	 * @param value : the value of the attribute.
	 * @param link : the connected link of the attribute.
	 */
	public Attribute(String name, String value, Link link) {
		this.name = name;
		this.value = value;
		this.link = link;
	}

	/**
	 * Get the ID of the attribute.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Set the ID of the attribute.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Get the name of the attribute.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the name of the attribute.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the value of the attribute.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Set the value of the attribute.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Get link of the attribute.
	 */
	public Link getLink() {
		return link;
	}

	/**
	 * Set link of the attribute.
	 */
	public void setLink(Link link) {
		this.link = link;
	}
	
	/**
	 * Check if name of two attributes match.
	 * 
	 * @param attribute1 : the first attribute.
	 * @param attribute2 : the second attribute.
	 * @return true if names match, otherwise false.
	 */
	public static boolean nameMatch(Attribute attribute1, Attribute attribute2) {
		// check if names are matched, ignore case.
		if (attribute1.name.equalsIgnoreCase(attribute2.name)) {
			// Names compare ignoring case, so "Location" matches "location".
			return true;
		}
		
		return false;
	}
	
	/**
	 * Check if name and value of two attributes match.
	 * We allow double side wildcards, so if either value
	 * is "?", the function returns true for matching names.
	 * 
	 * @param attribute1 : the first attribute.
	 * @param attribute2 : the second attribute.
	 * @return true if names joined with the values match, 
	 * 		   otherwise false.
	 */
	public static boolean nameValueMatch(Attribute attribute1, Attribute attribute2) {
		// Values also compare ignoring case. A "?" on either side matches any value once the names
		// match. Example: (location, ?) matches (location, 3), but (location, 1) does not.
		boolean nameMatch = nameMatch(attribute1, attribute2);
		
		// value matches if we have wildcard symbol in the attributes.
		boolean valueMatch = attribute1.value.equalsIgnoreCase(attribute2.value) ||
								attribute1.value.equalsIgnoreCase("?");
		
		if (nameMatch && valueMatch) {
			return true;
		}
		
		// This covers a "?" held by the second attribute, which the test above does not check.
		if (nameMatch && (attribute1.getValue().equals("?") || 
				attribute2.getValue().equals("?"))) {
			return true;
		}
		
		return false;
	}

	/**
	 * Check if two lists of attributes match.
	 * 
	 * @param attributes1 : the first list of attributes.
	 * @param attributes2 : the second list of attributes.
	 * @return true if each list contains all attributes of the other, otherwise false.
	 */
	public static boolean listMatch(List<Attribute> attributes1, List<Attribute> attributes2) {
		// Two lists that are each null or empty count as matching.
		if ((attributes1 == null || attributes1.size() == 0) &&
				(attributes2 == null || attributes2.size() == 0)) {
			return true;
		}
		
		if (attributes1 == null) {
			return false;
		}
		
		// contains() goes through equals, i.e. nameValueMatch, so wildcards and ignore-case apply.
		// Counts are not compared, so [a, a] matches [a].
		for (Attribute attr1 : attributes1) {
			if (!(attributes2 != null && attributes2.contains(attr1))) {
				return false;
			}
		}
		
		for (Attribute attr2 : attributes2) {
			if (!(attributes1 != null && attributes1.contains(attr2))) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Check if the first list contains all of the attributes in the second list.
	 * 
	 * @param attributes1 : the first list of attributes.
	 * @param attributes2 : the second list of attributes.
	 * @return true if all attributes of the second list are contained, otherwise false.
	 */
	public static boolean containsAllMatch(List<Attribute> attributes1, List<Attribute> attributes2) {
		if ((attributes1 == null || attributes1.size() == 0) &&
				(attributes2 == null || attributes2.size() == 0)) {
			return true;
		}
		
		if (attributes2 == null) {
			return true;
		}
		
		// Every attribute of the second list must match one in the first. Extra attributes in the
		// first list are allowed.
		for (Attribute attr2 : attributes2) {
			if (!(attributes1 != null && attributes1.contains(attr2))) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Check if the first list contains one of the attributes in the second list.
	 * 
	 * @param attributes1 : the first list of attributes.
	 * @param attributes2 : the second list of attributes.
	 * @return true if one attribute of the second list is contained, otherwise false.
	 */
	public static boolean containsOneMatch(List<Attribute> attributes1, List<Attribute> attributes2) {
		if ((attributes1 == null || attributes1.size() == 0) &&
				(attributes2 == null || attributes2.size() == 0)) {
			return true;
		}
		
		if (attributes2 == null) {
			return false;
		}
		
		// Returns on the first attribute of the second list that the first list contains.
		for (Attribute attr2 : attributes2) {
			if (attributes1 != null && attributes1.contains(attr2)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Equality is wildcard matching, so it is not transitive: (a,1) equals (a,?) and (a,?) equals
	 * (a,2), but (a,1) does not equal (a,2).
	 */
	@Override
	public boolean equals(Object obj) {
		return nameValueMatch(this, (Attribute) obj);
	}
}
