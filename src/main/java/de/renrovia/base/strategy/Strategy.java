/*
 * Turns a list of matched rules into a single Decision.
 */
package de.renrovia.base.strategy;

import de.renrovia.base.entity.Decision;
import de.renrovia.base.entity.Rule;

import java.util.List;

public interface Strategy {

	public Decision getDecision(List<Rule> rules);

}
