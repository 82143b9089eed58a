/*
 * Runs WindowTest against the example application, with a fresh ExampleFrame launched before each
 * test and closed after it, so no test sees another's window. Keys go through WindowTest while
 * BoardView changes its state on the event thread, so each check of that state is wrapped in
 * eventually, which retries it for up to 5 seconds. Jemmy's output is silenced once for the whole
 * class.
 */
package org.obvetec.swing;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.netbeans.jemmy.JemmyProperties;
import org.netbeans.jemmy.TestOut;
import org.netbeans.jemmy.TimeoutExpiredException;
import org.obvetec.swing.example.BoardView;
import org.obvetec.swing.example.ExampleFrame;
import org.obvetec.swing.selectors.SelectorArgumentBuilder;
import org.obvetec.swing.verifiers.StatusVerifierBuilder;
import org.opentest4j.AssertionFailedError;

/**
 * The keys, dialog and exit jobs of WindowTest, on the example application.
 */
class WindowTestTest {

    /**
     * Jemmy's timeout for waiting on a component; the dialog test lowers it for a while so that a
     * wait meant to fail gives up after 1 second.
     */
    private static final String WAIT_COMPONENT = "ComponentOperator.WaitComponentTimeout";

    private final WindowTest window = new WindowTest();

    @BeforeAll
    static void silenceJemmy() {
        JemmyProperties.setCurrentOutput(TestOut.getNullOutput());
    }

    @BeforeEach
    void launch() {
        window.launchWindow(ExampleFrame.class.getName(), ExampleFrame.TITLE);
    }

    @AfterEach
    void closeTheFrame() {
        window.closed();
    }

    @Test
    void arrowKeysMoveThePosition() throws InterruptedException {
        window.pushOnRight();
        window.pushOnRight();
        window.pushOnLeft();
        window.pushOnDown();
        window.pushOnDown();
        window.pushOnUp();
        // From 0, right twice and left once give x = 1, and down twice and up once give y = 1.
        eventually(() -> {
            window.verifyPanelStatus(BoardView.NAME, new StatusVerifierBuilder().withName("x").withValue(1).build());
            window.verifyPanelStatus(BoardView.NAME, new StatusVerifierBuilder().withName("y").withValue(1).build());
        });
    }

    @Test
    void tabAndSpaceReachTheApplication() throws InterruptedException {
        window.tab();
        window.space();
        eventually(() -> {
            // The field "pressed" must hold exactly 2 entries, each matching tab|space;
            // hasPressed("space") is then called as a method and must return true.
            window.verifyPanelStatus(BoardView.NAME, new StatusVerifierBuilder().withName("pressed")
                    .withVerifierBuilder(new StatusVerifierBuilder().withSizeExpected(2)
                            .withVerifierBuilder(new StatusVerifierBuilder().withRegex("tab|space"))).build());
            window.verifyPanelStatus(BoardView.NAME, new StatusVerifierBuilder().withName("hasPressed").isMethod()
                    .withArgument(new SelectorArgumentBuilder().withValue("space"))
                    .withVerifierBuilder(new StatusVerifierBuilder().withValue(true)).build());
        });
    }

    @Test
    void enterAsksAQuestionThatAButtonAnswers() throws InterruptedException {
        window.enter();
        window.verifyDialogStatus(BoardView.QUESTION_TITLE, BoardView.QUESTION);
        // The old timeout is kept and put back in the finally block, so later tests get the usual
        // wait even when assertThrows fails.
        long timeout = JemmyProperties.getCurrentTimeout(WAIT_COMPONENT);
        JemmyProperties.setCurrentTimeout(WAIT_COMPONENT, 1000);
        try {
            // The dialog's message is BoardView.QUESTION, so a dialog with another message is
            // never found and the wait times out.
            assertThrows(TimeoutExpiredException.class,
                    () -> window.verifyDialogStatus(BoardView.QUESTION_TITLE, "Delete everything?"));
        } finally {
            JemmyProperties.setCurrentTimeout(WAIT_COMPONENT, timeout);
        }
        // "Discard" is the second of the answers, so showOptionDialog returns 1 and the view's
        // answer becomes "Discard".
        window.pushButtonForDialog(BoardView.QUESTION_TITLE, "Discard");
        eventually(() -> window.verifyPanelStatus(BoardView.NAME,
                new StatusVerifierBuilder().withName("answer").withValue("Discard").build()));
    }

    @Test
    void escapeOrdersTheExitWithoutEndingTheJvm() throws InterruptedException {
        // Escape reaches the view's exit order; the test then finds no displayable frame, and the
        // test JVM is still running to check it.
        window.escape();
        eventually(WindowTestTest::assertNoFrameShown);
        window.assertIsClosed("escape orders the exit");
    }

    @Test
    void closedDisposesTheFrameAndCountsAsExit() {
        // Before closed() the frame still counts as open, so assertIsClosed fails.
        assertThrows(AssertionFailedError.class, window::assertIsClosed);
        window.closed();
        window.assertIsClosed();
        assertNoFrameShown();
    }

    private static void assertNoFrameShown() {
        // Frame.getFrames also returns frames that were disposed, so the check is on
        // displayability, not on how many frames there are.
        assertTrue(Arrays.stream(Frame.getFrames()).noneMatch(Frame::isDisplayable));
    }

    /**
     * Retries a check of the application's state, which its event thread changes, for up to
     * 5 seconds.
     */
    private static void eventually(Runnable check) throws InterruptedException {
        // The deadline is checked only after a failure, so the check runs at least once, and the
        // last failure is rethrown when time is up.
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                if (System.currentTimeMillis() > deadline)
                    throw e;
                Thread.sleep(50);
            }
        }
    }
}
