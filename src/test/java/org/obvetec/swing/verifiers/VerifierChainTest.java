/*
 * Tests the chain rules of StatusVerifierBuilder on the private Row and Cell classes, whose
 * private fields and methods the verifiers reach by name. A Row holds index 2 and two cells; the
 * cells helper chains the Row's "cells" field to a collection verifier and then to a verifier for
 * each cell, so a check can run three levels deep. The class timeout runs each test on a separate
 * thread, so a chain that hangs fails after 10 seconds.
 */
package org.obvetec.swing.verifiers;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.obvetec.swing.selectors.SelectorArgumentBuilder;
import org.opentest4j.AssertionFailedError;

/**
 * The rules of verifier chains, on small objects of the test's own. A chain that never returns
 * fails on the timeout.
 */
@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class VerifierChainTest {

    /**
     * Its fields are never read in Java; the verifiers read them by name, and index 2 is the
     * argument for Cell.notAfter.
     */
    static class Row {
        private final int index = 2;
        private final List<Cell> cells = List.of(new Cell(1, "Open"), new Cell(2, "closed"));
    }

    static class Cell {
        private final int position;
        private final String status;

        Cell(int position, String status) {
            this.position = position;
            this.status = status;
        }

        /**
         * With "#" and the status "Open", the open cell gives "#" + 1 + "Open" = "#1Open".
         */
        private String describe(String prefix, String suffix) {
            return prefix + position + suffix;
        }

        /**
         * The Object parameter takes the String argument given in the test; the comparison ignores
         * case.
         */
        private boolean hasStatus(Object expected) {
            return status.equalsIgnoreCase((String) expected);
        }

        /**
         * With the Row's index 2, both cells (positions 1 and 2) return true.
         */
        private boolean notAfter(int index) {
            return position <= index;
        }
    }

    /**
     * Shared cell for the checks that need no Row around it.
     */
    private final Cell open = new Cell(1, "Open");

    private static StatusVerifierBuilder expect(Object value) {
        return new StatusVerifierBuilder().withValue(value);
    }

    @Test
    void buildTakesValueThenRegexThenCollectionThenMethodThenField() {
        // Each line drops the option that won on the line before: a value wins over a regex, a
        // regex over a size, a size or filter over isMethod, isMethod over a plain nested
        // verifier, which gives a field verifier; a builder with nothing set is refused.
        assertInstanceOf(ValueStatusVerifier.class, expect(1).withRegex("1").withVerifierBuilder(expect(1))
                .withSizeExpected(1).isMethod().build());
        assertInstanceOf(RegexStatusVerifier.class, new StatusVerifierBuilder().withRegex("1")
                .withVerifierBuilder(expect(1)).withSizeExpected(1).isMethod().build());
        assertInstanceOf(CollectionStatusVerifier.class, new StatusVerifierBuilder().withVerifierBuilder(expect(1))
                .withElementFilter(o -> true).isMethod().build());
        assertInstanceOf(MethodStatusVerifier.class,
                new StatusVerifierBuilder().withVerifierBuilder(expect(1)).isMethod().build());
        assertInstanceOf(FieldStatusVerifier.class, new StatusVerifierBuilder().withVerifierBuilder(expect(1)).build());
        assertThrows(IllegalArgumentException.class, () -> new StatusVerifierBuilder().build());
    }

    @Test
    void valueIsOneValueOrOneOfACollectionWithoutCase() {
        // The same value check passes both on the cell's "status" field and on the String "Open"
        // itself; a collection as the expected value passes when any element matches, ignoring
        // case.
        expect("Open").withName("status").build().verify(open);
        expect("Open").withName("status").build().verify("Open");
        expect(List.of("open", "closed")).withName("status").build().verify(open);
        expect(List.of("Open", "Closed")).withName("status").build().verify("OPEN");
        // The message given to verify ends up in the failure's message.
        AssertionFailedError error = assertThrows(AssertionFailedError.class,
                () -> expect("closed").withName("status").build().verify(open, "still open"));
        assertTrue(error.getMessage().contains("still open"));
    }

    @Test
    void regexMatchesTheWholeStringWithoutCase() {
        // "Open" matches the second pattern, OP.N, ignoring case; "pe" fails on "open" because the
        // whole string must match.
        new StatusVerifierBuilder().withName("status").withRegex("closed", "OP.N").build().verify(open);
        assertThrows(AssertionFailedError.class, () -> new StatusVerifierBuilder().withRegex("pe").build().verify("open"));
    }

    @Test
    void missingFieldOrMethodFails() {
        // An unknown field or method is a test failure that carries the message, not an exception
        // of another kind.
        AssertionFailedError error = assertThrows(AssertionFailedError.class, () -> new StatusVerifierBuilder()
                .withName("colour").withVerifierBuilder(expect("red")).build().verify(open, "no colour"));
        assertTrue(error.getMessage().contains("no colour"));
        error = assertThrows(AssertionFailedError.class, () -> new StatusVerifierBuilder().withName("paint")
                .isMethod().withVerifierBuilder(expect(true)).build().verify(open, "no paint"));
        assertTrue(error.getMessage().contains("no paint"));
    }

    @Test
    void methodTakesLiteralAndFieldArguments() {
        // The arguments are the literal "#" and the "status" field read from the same cell,
        // "Open", so the result is "#1Open".
        new StatusVerifierBuilder().withName("describe").isMethod()
                .withArgument(new SelectorArgumentBuilder().withValue("#"))
                .withArgument(new SelectorArgumentBuilder().withName("status"))
                .withVerifierBuilder(expect("#1Open")).build().verify(open);
        // A String argument finds the method through its Object parameter.
        new StatusVerifierBuilder().withName("hasStatus").isMethod()
                .withArgument(new SelectorArgumentBuilder().withValue("open"))
                .withVerifierBuilder(expect(true)).build().verify(open);
    }

    @Test
    void methodArgumentIsTakenFurtherUpTheChain() {
        // "index" stands on the row, two levels above each cell; its Integer finds the int parameter.
        cells(2, null, new StatusVerifierBuilder().withName("notAfter").isMethod()
                .withArgument(new SelectorArgumentBuilder().withName("index"))
                .withVerifierBuilder(expect(true))).build().verify(new Row());
        // An argument name found nowhere up the chain throws IllegalStateException instead of
        // failing the check.
        assertThrows(IllegalStateException.class, () -> cells(2, null, new StatusVerifierBuilder()
                .withName("notAfter").isMethod().withArgument(new SelectorArgumentBuilder().withName("nowhere"))
                .withVerifierBuilder(expect(true))).build().verify(new Row()));
    }

    @Test
    void collectionChecksItsSizeAndTheFilteredElements() {
        // Only the cell at position 2 is checked; the other one is "Open".
        cells(2, cell -> ((Cell) cell).position == 2, expect("closed").withName("status")).build().verify(new Row());
        // The row has 2 cells, so a size of 3 fails before any cell is checked.
        AssertionFailedError error = assertThrows(AssertionFailedError.class,
                () -> cells(3, null, expect("closed").withName("status")).build().verify(new Row(), "three cells"));
        assertTrue(error.getMessage().contains("three cells"));
        // A size check on a single Cell, which is not a collection, fails.
        assertThrows(AssertionFailedError.class,
                () -> new StatusVerifierBuilder().withSizeExpected(1).withVerifierBuilder(expect(1)).build().verify(open));
    }

    /**
     * Checks the row's cells: their number, then each cell that the filter accepts, or all of them.
     */
    private static StatusVerifierBuilder cells(int size, ElementFilter filter, StatusVerifierBuilder cellVerifier) {
        // A null filter checks every element, as the first test of this helper shows.
        return new StatusVerifierBuilder().withName("cells").withVerifierBuilder(new StatusVerifierBuilder()
                .withSizeExpected(size).withElementFilter(filter).withVerifierBuilder(cellVerifier));
    }
}
