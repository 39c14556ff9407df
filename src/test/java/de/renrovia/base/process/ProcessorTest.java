/*
 * Drives Processor end to end with request strings and checks both the returned Decision and the
 * rules left in the store. Each test builds a rule store, often from example fixtures, and pairs
 * it with a deny-overrides processor. It then sends CREATE, READ, UPDATE or DELETE text, written
 * by hand or produced by the query classes' toString, so the tests also pin the grammar the
 * processor parses. Every writing or unknown command checked here returns UNDECIDABLE; only READ
 * yields PERMIT or DENY.
 */
package de.renrovia.base.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.renrovia.base.entity.Action;
import de.renrovia.base.entity.AttributeTreeElement;
import de.renrovia.base.entity.Condition;
import de.renrovia.base.entity.Conjunction;
import de.renrovia.base.entity.Conjunction.Function;
import de.renrovia.base.entity.Decision;
import de.renrovia.base.entity.Resource;
import de.renrovia.base.entity.Rule;
import de.renrovia.base.entity.Subject;
import de.renrovia.base.query.Create;
import de.renrovia.base.query.Delete;
import de.renrovia.base.query.Read;
import de.renrovia.base.store.ListRuleStore;
import de.renrovia.base.store.RuleStore;
import de.renrovia.base.strategy.DenyOverridesStrategy;
import de.renrovia.test.create.ExampleCreate;
import de.renrovia.test.delete.ExampleDelete;
import de.renrovia.test.read.ExampleAndOr;
import de.renrovia.test.read.ExampleExceptionOverride;
import de.renrovia.test.update.ExampleChange;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Tests the processing of CREATE, READ, UPDATE and DELETE requests through a
 * processor over a list rule store with the deny-overrides strategy.
 */
class ProcessorTest {

	/**
	 * Shorthand for an EQUAL condition, the only comparison these tests use.
	 */
	private static Condition equal(String name, String value) {
		return new Condition(name, Condition.Comparision.EQUAL, value);
	}

	/**
	 * Each call pairs the given store with a new deny-overrides strategy; state between requests
	 * lives in the store.
	 */
	private static Processor processor(RuleStore ruleStore) {
		return new Processor(ruleStore, new DenyOverridesStrategy());
	}

	/**
	 * Renders the rules in the order findAll returns them, so assertions on this list also check
	 * order.
	 */
	private static List<String> rules(RuleStore ruleStore) {
		return ruleStore.findAll().stream().map(Rule::toString).toList();
	}

	@Test
	void createAddsTheParsedRuleUnlessTheDecisionIsUnknown() {
		RuleStore ruleStore = ExampleCreate.createRuleStore();
		Processor processor = processor(ruleStore);

		// The example CREATE returns UNDECIDABLE but appends its rule as the third entry; its bare
		// SUBJECT section shows as a subject without a condition.
		assertEquals(Decision.UNDECIDABLE, processor.process(ExampleCreate.createQuery()));
		assertEquals(3, ruleStore.findAll().size());
		assertEquals("RULE IS SUBJECT PERFORMS ACTION (with name=test) ON RESOURCE (with size=super)"
				+ " RESULT IS DECISION = PERMIT", ruleStore.findAll().get(2).toString());

		// MAYBE is not a Decision name, so no rule is added and the count stays at three.
		processor.process("CREATE RULE AS SUBJECT PERFORMS ACTION ON RESOURCE RESULT IS DECISION = MAYBE");
		assertEquals(3, ruleStore.findAll().size());
	}

	@Test
	void readDecidesThroughDenyOverrides() {
		assertEquals(Decision.PERMIT,
				processor(ExampleAndOr.createRuleStore()).process(ExampleAndOr.createQuery()));

		Processor processor = processor(ExampleExceptionOverride.createRuleStore());
		// The request asks for modify on id 8 with color green and expects DENY; a view request on
		// the same store expects UNDECIDABLE.
		String exception = new Read(null, null, equal("name", "modify"),
				new Conjunction(Function.AND, equal("id", "8"), equal("color", "green"))).toString();
		assertEquals(Decision.DENY, processor.process(exception));
		assertEquals(Decision.UNDECIDABLE,
				processor.process(new Read(null, null, equal("name", "view"), null).toString()));
	}

	@Test
	void updateReplacesTheSelectedRulesPartsAndKeepsItsDecision() {
		RuleStore ruleStore = ExampleChange.createRuleStore();
		Processor processor = processor(ruleStore);
		String read = ExampleChange.createReadQuery();
		// Before the update the read gets UNDECIDABLE; the UPDATE turns the second rule's action
		// into change and empties its resource while keeping DENY, so the same read then gives
		// DENY.
		assertEquals(Decision.UNDECIDABLE, processor.process(read));

		assertEquals(Decision.UNDECIDABLE, processor.process(ExampleChange.createUpdateQuery()));
		assertEquals(List.of(
				"RULE IS SUBJECT PERFORMS ACTION (with name=view) ON RESOURCE (with id=?) RESULT IS DECISION = PERMIT",
				"RULE IS SUBJECT PERFORMS ACTION (with name=change) ON RESOURCE RESULT IS DECISION = DENY"),
				rules(ruleStore));
		assertEquals(Decision.DENY, processor.process(read));
	}

	@Test
	void deleteRemovesTheSelectedRulesOnly() {
		RuleStore ruleStore = ExampleDelete.createRuleStore();

		// The example DELETE removes only its selected rule; the view permit on any id stays.
		assertEquals(Decision.UNDECIDABLE, processor(ruleStore).process(ExampleDelete.createQuery()));
		assertEquals(List.of(
				"RULE IS SUBJECT PERFORMS ACTION (with name=view) ON RESOURCE (with id=?) RESULT IS DECISION = PERMIT"),
				rules(ruleStore));
	}

	@Test
	void deleteSelectsByTheRuleTreeWithoutASubject() {
		RuleStore ruleStore = new ListRuleStore();
		for (String owner : List.of("hr", "it")) {
			// Two rules differ only in their rule-level owner condition, and neither has a subject
			// tree.
			ruleStore.create(equal("owner", owner), new Subject(null), new Action(equal("name", "view")),
					new Resource(equal("id", "?")), Decision.PERMIT);
		}

		// The DELETE selects by owner=it at RULE level with no subject, so only the it rule goes;
		// the stored id=? still matches the request's id=3.
		processor(ruleStore).process(
				new Delete(equal("owner", "it"), null, equal("name", "view"), equal("id", "3")).toString());
		assertEquals(List.of("RULE (with owner=hr) IS SUBJECT PERFORMS ACTION (with name=view)"
				+ " ON RESOURCE (with id=?) RESULT IS DECISION = PERMIT"), rules(ruleStore));
	}

	@Test
	void aRuleConditionMatchesARequestConjunctionThatHoldsIt() {
		Processor processor = processor(ExampleDelete.createRuleStore());

		// The request resources are AND conjunctions holding the rule's single id condition plus
		// color=green, and they are still expected to match that rule.
		assertEquals(Decision.DENY,
				processor.process("READ WHERE ACTION (with name=modify), RESOURCE (with id=8 AND color=green)"));
		assertEquals(Decision.PERMIT,
				processor.process("READ WHERE ACTION (with name=view), RESOURCE (with id=9 AND color=green)"));
	}

	@Test
	void theCommandIsTheRequestsFirstWord() {
		RuleStore ruleStore = ExampleDelete.createRuleStore();
		Processor processor = processor(ruleStore);

		// The action values read, update and delete are also command words, yet each CREATE is
		// expected to add a rule, since only the first word picks the command.
		for (String name : List.of("read", "update", "delete")) {
			assertEquals(Decision.UNDECIDABLE, processor.process("CREATE RULE AS SUBJECT (with role=admin) PERFORMS"
					+ " ACTION (with name=" + name + ") ON RESOURCE (with id=?) RESULT IS DECISION = PERMIT"));
		}
		// Resource readme matches the view rule's id=?, so only that rule goes, leaving modify
		// first and the three new rules after it in creation order.
		processor.process("DELETE WHERE ACTION (with name=view), RESOURCE (with id=readme)");
		assertEquals(List.of("modify", "read", "update", "delete"), ruleStore.findAll().stream()
				.map(rule -> ((Condition) rule.getAction().getRootElement()).getValue()).toList());
	}

	@Test
	void printRuleSetPrintsOneLinePerRule() {
		RuleStore ruleStore = ExampleDelete.createRuleStore();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// System.out is swapped to capture the printout and restored in finally, so later output
		// is not lost even if printing throws.
		PrintStream standardOutput = System.out;
		System.setOut(new PrintStream(output, true));
		try {
			processor(ruleStore).printRuleSet();
		} finally {
			System.setOut(standardOutput);
		}

		// Each rule is printed on its own line, in store order, with the same text as
		// Rule.toString.
		assertEquals(rules(ruleStore), output.toString().lines().toList());
	}

	@Test
	void aRequestWithoutCommandChangesNothing() {
		RuleStore ruleStore = ExampleDelete.createRuleStore();

		// SHOW is not a command, so the request gives UNDECIDABLE and both rules stay.
		assertEquals(Decision.UNDECIDABLE,
				processor(ruleStore).process("SHOW WHERE ACTION (with name=view), RESOURCE (with id=?)"));
		assertEquals(2, ruleStore.findAll().size());
	}

	@Test
	void getAttributesParsesAConditionAnAndAndAnOr() {
		RuleStore ruleStore = new ListRuleStore();
		// One CREATE carries a plain condition, an AND and an OR, so parsing of each tree kind is
		// checked on a single stored rule.
		processor(ruleStore).process(new Create(null, equal("a", "1"),
				new Conjunction(Function.AND, equal("a", "1"), equal("b", "2")),
				new Conjunction(Function.OR, equal("a", "1"), equal("b", "2")), Decision.PERMIT).toString());
		Rule rule = ruleStore.findAll().get(0);

		Condition subject = (Condition) rule.getSubject().getRootElement();
		assertEquals(List.of("a", Condition.Comparision.EQUAL, "1"),
				List.of(subject.getName(), subject.getComparision(), subject.getValue()));
		assertConjunction(Function.AND, rule.getAction().getRootElement(), "a=1", "b=2");
		assertConjunction(Function.OR, rule.getResource().getRootElement(), "a=1", "b=2");
	}

	@Test
	void getAttributesKeepsEveryTermOfARepeatedOperator() {
		RuleStore ruleStore = new ListRuleStore();
		Processor processor = processor(ruleStore);
		// Three-term AND and OR trees must keep all three terms when parsed back.
		processor.process(new Create(null,
				new Conjunction(Function.AND, equal("role", "admin"), equal("dept", "it"), equal("level", "3")),
				new Conjunction(Function.OR, equal("x", "1"), equal("y", "2"), equal("z", "3")),
				new Conjunction(Function.AND, equal("a", "1"), equal("role", "AUTHOR")), Decision.PERMIT).toString());
		Rule rule = ruleStore.findAll().get(0);

		assertConjunction(Function.AND, rule.getSubject().getRootElement(), "role=admin", "dept=it", "level=3");
		// The value AUTHOR keeps its case after parsing.
		assertConjunction(Function.AND, rule.getResource().getRootElement(), "a=1", "role=AUTHOR");
		String read = "READ WHERE SUBJECT (with role=admin AND dept=it AND level=%s), ACTION (with z=3),"
				+ " RESOURCE (with a=1 AND role=AUTHOR)";
		// With level=3 the request holds every term of the AND subject, and z=3 is one term of the
		// OR action, so the rule permits; level=1 breaks the AND and the result is UNDECIDABLE.
		assertEquals(Decision.PERMIT, processor.process(String.format(read, "3")));
		assertEquals(Decision.UNDECIDABLE, processor.process(String.format(read, "1")));
	}

	@Test
	void aNestedConjunctionKeepsItsGroupingInTheRequestText() {
		RuleStore ruleStore = new ListRuleStore();
		// The rule subject nests an OR inside an AND: role=doctor together with one of dept=a or
		// dept=b.
		Conjunction dept = new Conjunction(Function.OR, equal("dept", "a"), equal("dept", "b"));
		ruleStore.create(null, new Subject(new Conjunction(Function.AND, equal("role", "doctor"), dept)),
				new Action(null), new Resource(null), Decision.PERMIT);
		Processor processor = processor(ruleStore);

		Conjunction subject = new Conjunction(Function.AND);
		subject.setChildren(new LinkedHashSet<AttributeTreeElement>(List.of(equal("role", "doctor"), dept)));
		// The request built from the same tree matches, and so does the hand-written text with
		// reordered terms and no grouping.
		assertEquals(Decision.PERMIT, processor.process(new Read(null, subject, null, null).toString()));
		assertEquals(Decision.PERMIT, processor.process("READ WHERE SUBJECT (with dept=b OR dept=a AND role=doctor)"));
	}

	/**
	 * Compares the function and the children as a set of name=value strings, so child order and
	 * comparison type are not checked.
	 */
	private static void assertConjunction(Function function, AttributeTreeElement element, String... terms) {
		Conjunction conjunction = (Conjunction) element;
		assertEquals(function, conjunction.getFunction());
		assertEquals(Set.of(terms), conjunction.getChildren().stream()
				.map(child -> ((Condition) child).getName() + "=" + ((Condition) child).getValue())
				.collect(Collectors.toSet()));
	}

	@Test
	void createSectionGettersFindEachPart() {
		// Each static getter returns its keyword with the parenthesised condition, and getDecision
		// returns the bare decision name.
		String full = "CREATE RULE AS SUBJECT (with s=1) PERFORMS ACTION (with a=1) ON RESOURCE (with o=1)"
				+ " RESULT IS DECISION = DENY";
		assertEquals(List.of("SUBJECT (with s=1)", "ACTION (with a=1)", "RESOURCE (with o=1)", "DENY"),
				List.of(CreateProcessor.getSubjectCondition(full), CreateProcessor.getActionCondition(full),
						CreateProcessor.getResourceCondition(full), CreateProcessor.getDecision(full)));

		String bareSubject = ExampleCreate.createQuery();
		// A section without a tree comes back as its keyword with a trailing space; when the
		// keywords are missing, each getter gives null.
		assertEquals("SUBJECT ", CreateProcessor.getSubjectCondition(bareSubject));
		assertEquals("ACTION (with name=test)", CreateProcessor.getActionCondition(bareSubject));

		String noSections = "CREATE RULE AS";
		assertNull(CreateProcessor.getSubjectCondition(noSections));
		assertNull(CreateProcessor.getActionCondition(noSections));
		assertNull(CreateProcessor.getResourceCondition(noSections));
		assertNull(CreateProcessor.getDecision(noSections));
	}
}
