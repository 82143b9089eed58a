package org.obvetec.swing;

/**
 * The order that ends the application. WindowTest replaces it in every view with a fake one that
 * only disposes the frame, so a test can check the exit without the JVM ending.
 */
public class ExitOrder {

    /**
     * Ends the program.
     */
    public void exit() {
        System.exit(0);
    }
}
