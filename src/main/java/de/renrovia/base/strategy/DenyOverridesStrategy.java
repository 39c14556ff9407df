/*
 * Combines the matched rules into one decision. A null or empty list gives UNDECIDABLE, any DENY
 * gives DENY, and otherwise the result is PERMIT, whatever other decisions the list holds.
 */
package de.renrovia.base.strategy;

import de.renrovia.base.entity.Decision;
import de.renrovia.base.entity.Rule;

import java.util.List;

public class DenyOverridesStrategy implements Strategy {

	@Override
	public Decision getDecision(List<Rule> rules) {
		if (rules == null || rules.isEmpty()) {
			return Decision.UNDECIDABLE;
		}

		for (Rule rule : rules) {
			if (rule.getDecision() == Decision.DENY) {
				return Decision.DENY;
			}
		}

		return Decision.PERMIT;
	}

}
