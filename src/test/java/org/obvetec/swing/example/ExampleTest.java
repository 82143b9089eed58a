package org.obvetec.swing.example;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.netbeans.jemmy.JemmyProperties;
import org.netbeans.jemmy.TestOut;
import org.obvetec.swing.WindowTest;
import org.obvetec.swing.verifiers.StatusVerifierBuilder;
import org.opentest4j.AssertionFailedError;

/**
 * Starts the example application by its class name and checks its board view.
 */
class ExampleTest {

    private final WindowTest window = new WindowTest();

    @BeforeAll
    static void silenceJemmy() {
        JemmyProperties.setCurrentOutput(TestOut.getNullOutput());
    }

    @AfterEach
    void closeTheFrame() {
        window.closed();
    }

    @Test
    void launchesAndChecksTheBoard() {
        window.launchWindow(ExampleFrame.class.getName(), ExampleFrame.TITLE);

        // The field "x" of the view named "board" is 0 at the start.
        window.verifyPanelStatus(BoardView.NAME, new StatusVerifierBuilder().withName("x").withValue(0).build());
        // The message is shown when the check fails.
        window.verifyPanelStatus(BoardView.NAME, new StatusVerifierBuilder().withName("y").withValue(0).build(),
                "the board starts on the first row");

        AssertionFailedError error = assertThrows(AssertionFailedError.class,
                () -> window.verifyPanelStatus(BoardView.NAME, new StatusVerifierBuilder().withName("z")
                        .withVerifierBuilder(new StatusVerifierBuilder().withValue(0)).build(), "no z here"));
        assertTrue(error.getMessage().contains("no z here"));
    }
}
