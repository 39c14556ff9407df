package de.renrovia.base.process;

import de.renrovia.base.entity.AttributeTreeElement;
import de.renrovia.base.entity.Condition;
import de.renrovia.base.entity.Conjunction;
import de.renrovia.base.entity.Decision;
import de.renrovia.base.entity.Rule;
import de.renrovia.base.store.RuleStore;
import de.renrovia.base.strategy.Strategy;

/**
 * Superclass to process queries on a ruleStore.
 * 
 * 
 */
public class Processor {

	/** The ruleStore ob the application */
	protected RuleStore ruleStore;

	/** The strategy of the processor */
	protected Strategy strategy;

	/**
	 * Constructor
	 * 
	 * @param ruleStore
	 */
	public Processor(RuleStore ruleStore) {
		this.ruleStore = ruleStore;
	}

	/**
	 * Constructor
	 * 
	 * @param ruleStore
	 * @param strategy
	 */
	public Processor(RuleStore ruleStore, Strategy strategy) {
		this.ruleStore = ruleStore;
		this.strategy = strategy;
	}

	/**
	 * Processes the query by invoking the corresponding subclass to process the
	 * specific query type.
	 * 
	 * @param request
	 * @return the decision of a read query, UNDECIDABLE otherwise
	 */
	public Decision process(String request) {
		// Create a new processor based on the given query type and then invoke

		// READ
		if (request.startsWith("READ") || request.startsWith("Read")
				|| request.startsWith("read")) {
			// The command is the request's first word, in three spellings only. READ returns at
			// once; the other commands give UNDECIDABLE. strategy is set only by the two-argument
			// constructor.
			return new ReadProcessor(ruleStore).processRead(request, strategy);
		}
		// CREATE
		if (request.startsWith("CREATE") || request.startsWith("Create")
				|| request.startsWith("create")) {
			new CreateProcessor(ruleStore).processCreate(request);
		}
		// UPDATE
		if (request.startsWith("UPDATE") || request.startsWith("Update")
				|| request.startsWith("update")) {
			new UpdateProcessor(ruleStore).processUpdate(request);
		}
		// DELETE
		if (request.startsWith("DELETE") || request.startsWith("Delete")
				|| request.startsWith("delete")) {
			new DeleteProcessor(ruleStore).processDelete(request);
		}
		return Decision.UNDECIDABLE;
	}

	/**
	 * Converts a condition String to a AttributTree object.
	 * 
	 * @param condition
	 * @return the attribute tree if condition is parseable and null otherwise.
	 */
	protected AttributeTreeElement getAttributes(String condition) {
		if (condition == null) {
			return null;
		}
		AttributeTreeElement rootElement = null;
		AttributeTreeElement lastElement = null;
		Conjunction lastConjuction = null;
		int idxOfNextInConjution = -1;
		// Get the attribute conditions from the complete condition.
		if (condition.indexOf("(") >= 0 && condition.indexOf(")") >= 0) {
			// For example, "SUBJECT (with role=admin AND dept=it)" becomes "(with role=admin AND
			// dept=it" and splits into "(with", "role=admin", "AND", "dept=it". Token 0 is
			// skipped.
			condition = condition.substring(condition.indexOf("("),
					condition.indexOf(")"));
			String[] parts = condition.split(" ");

			for (int i = 1; i < parts.length; i++) {
				// Create a new Condition and set it the lastElement if a term
				// of the condition is contained
				if (parts[i].contains("=")) {
					// Only "=" builds a Condition, always with EQUAL. Tokens are split on single
					// spaces, so a term must not contain spaces.
					String[] nameValue = parts[i].split("=");
					Condition conditionElement = new Condition(nameValue[0],
							Condition.Comparision.EQUAL, nameValue[1]);
					lastElement = conditionElement;

					// If no root element is available set the created condition
					// as root element.
					if (rootElement == null) {
						rootElement = conditionElement;
					}
				}
				// Create a new Conjunction with the function "AND".
				if (parts[i].equals("AND")) {
					// A repeated AND adds its term to the conjunction already open.
					Conjunction conjuctionElement = lastConjuction != null
							&& lastConjuction.getFunction() == Conjunction.Function.AND ? lastConjuction
							: new Conjunction(Conjunction.Function.AND, rootElement);
					lastConjuction = conjuctionElement;
					lastElement = conjuctionElement;

					// A new conjunction holds the tree read so far as its first child and becomes the
					// root, so mixed operators group from left to right: "a=1 AND b=2 OR c=3" is
					// OR(AND(a=1, b=2), c=3).
					rootElement = conjuctionElement;
					idxOfNextInConjution = i + 1;
				}
				// Create a new Conjunction with the function "OR".
				if (parts[i].equals("OR")) {
					// A repeated OR adds its term to the conjunction already open.
					Conjunction conjuctionElement = lastConjuction != null
							&& lastConjuction.getFunction() == Conjunction.Function.OR ? lastConjuction
							: new Conjunction(Conjunction.Function.OR, rootElement);
					lastConjuction = conjuctionElement;
					lastElement = conjuctionElement;

					rootElement = conjuctionElement;
					idxOfNextInConjution = i + 1;
				}
				// Add the last Attribute tree element to the corresponding
				// Conjunction. 
				if (idxOfNextInConjution == i) {
					lastConjuction.getChildren().add(lastElement);
					idxOfNextInConjution = -1;
				}
			}
			return rootElement;
		} else {
			return rootElement;
		}
	}

	/**
	 * Prints out the current ruleStore
	 */
	public void printRuleSet() {
		for (Rule rule : ruleStore.findAll()) {
			// Prints one line per rule in the form built by Rule.toString.
			System.out.println(rule.toString());
		}
	}
}
