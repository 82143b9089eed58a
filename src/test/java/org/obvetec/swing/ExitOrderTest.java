package org.obvetec.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.obvetec.swing.example.ExampleFrame;

/**
 * A view's own exit order ends the program; it runs in a JVM of its own.
 */
class ExitOrderTest {

    /**
     * Presses Escape on the example's frame, whose view keeps its real exit order; exits with 3
     * when the program goes on.
     */
    public static void main(String[] args) {
        ExampleFrame frame = new ExampleFrame();
        frame.getKeyListeners()[0].keyPressed(
                new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
        System.exit(3);
    }

    @Test
    void aViewsExitOrderEndsTheProgram() throws Exception {
        Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
                + File.separator + "java", "-cp", System.getProperty("java.class.path"),
                ExitOrderTest.class.getName()).inheritIO().start();
        assertEquals(0, process.waitFor());
    }
}
