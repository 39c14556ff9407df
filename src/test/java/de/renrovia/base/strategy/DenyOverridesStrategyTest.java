/*
 * Checks that DenyOverridesStrategy returns UNDECIDABLE when it has no rules to decide by, whether
 * the rule list is null or empty.
 */
package de.renrovia.base.strategy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.renrovia.base.entity.Decision;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tests the decision of the deny-overrides strategy without rules.
 */
class DenyOverridesStrategyTest {

	@Test
	void noRulesGiveUndecidable() {
		Strategy strategy = new DenyOverridesStrategy();

		assertEquals(Decision.UNDECIDABLE, strategy.getDecision(null));
		assertEquals(Decision.UNDECIDABLE, strategy.getDecision(List.of()));
	}
}
