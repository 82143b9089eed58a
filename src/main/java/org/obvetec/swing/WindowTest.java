package org.obvetec.swing;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.Map;

import javax.swing.JFrame;

import org.obvetec.swing.drivers.PanelDriver;
import org.obvetec.swing.operators.JOptionPaneOperator;
import org.obvetec.swing.operators.SwingViewOperator;
import org.obvetec.swing.verifiers.StatusVerifier;
import org.junit.jupiter.api.Assertions;
import org.netbeans.jemmy.ClassReference;
import org.netbeans.jemmy.JemmyProperties;
import org.netbeans.jemmy.drivers.DriverManager;
import org.netbeans.jemmy.operators.JButtonOperator;
import org.netbeans.jemmy.operators.JDialogOperator;
import org.netbeans.jemmy.operators.JFrameOperator;

/**
 * Class to encapsulate the tests in a swing application.
 */
public class WindowTest {

    /**
     * Frame under test, set by launchWindow; every other method needs it.
     */
    private JFrameOperator frameOperator;
    private FakeExitOrder exitOrder;

    /**
     * This method starts a class and looks for the named view to check.
     *
     * @param clazz name of the class to start
     * @param viewName the name of the view to check
     * @param args arguments for the start
     */
    public void launchWindow(String clazz, String viewName, String... args) {
        // A failure to start the application ends the launch at once with its cause, rather than
        // after the frame lookup's full timeout.
        try {
            new ClassReference(clazz).startApplication(args);
            // Registers the panel driver with Jemmy's DriverManager for SwingViewOperator.
            DriverManager.setDriver(PanelDriver.PANEL_DRIVER_ID, new PanelDriver(),
                    SwingViewOperator.class.getName());
            // Switches Jemmy to its robot dispatching model, so events are produced as real input.
            JemmyProperties.setCurrentDispatchingModel(JemmyProperties.ROBOT_MODEL_MASK);
            try {
                // Gives the started application 300 ms to build its window before the lookup.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot start " + clazz, e);
        }
        // Jemmy matches the frame by its title and waits for it up to its timeout.
        frameOperator = new JFrameOperator(viewName);
        // Must run after the frame exists, since the fake exit order is installed into the frame's
        // views.
        mockExitOrder(frameOperator.getSource());
    }

    /**
     * Gives every view held by the frame one shared FakeExitOrder, so exiting only records the
     * call and disposes the frame.
     */
    private void mockExitOrder(Component comp) {
        exitOrder = new FakeExitOrder((JFrame) comp);
        try {
            // Reads the private "nameToView" map declared on the frame's own class; an inherited
            // field is not found.
            Field nameToViewField = comp.getClass().getDeclaredField("nameToView");
            nameToViewField.setAccessible(true);
            Map<String, SwingView> nameToView = (Map<String, SwingView>) nameToViewField.get(comp);
            for (SwingView view : nameToView.values()) {
                // "exitOrder" must be declared on the view's direct superclass; a declaration
                // higher up is not found.
                Field exitOrderField = view.getClass().getSuperclass().getDeclaredField("exitOrder");
                exitOrderField.setAccessible(true);
                exitOrderField.set(view, exitOrder);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // On failure only this message is printed, the views keep their own exit order, and
            // assertIsClosed can then pass only after closed().
            System.err.println("impossible de changer la valeur current du frame");
        }
    }

    /**
     * This method look for the panel named by the first argument
     * and check if the status is correct for the value return by the verifier
     *
     * @param panelName name property of a swingView implementation
     * @param verifier an object to check the status given.
     */
    public void verifyPanelStatus(String panelName, StatusVerifier verifier) {
        SwingViewOperator panelOperator = new SwingViewOperator(frameOperator, panelName);
        panelOperator.verifyPanelStatus(verifier);
    }

    /**
     * This method look for the panel named by the first argument
     * and check if the status is correct for the value return by the verifier
     *
     * @param panelName name property of a swingView implementation
     * @param verifier an object to check the status given.
     * @param message a complementary message on the verifier.
     */
    public void verifyPanelStatus(String panelName, StatusVerifier verifier, String message) {
        SwingViewOperator panelOperator = new SwingViewOperator(frameOperator, panelName);
        panelOperator.verifyPanelStatus(verifier, message);
    }

    /**
     * This method look for the dialog pop-up window for the title named by the first argument
     * and check if the panel contain the message given by the second argument.
     *
     * @param title of the pop-up window
     * @param message text the dialog must show
     */
    public void verifyDialogStatus(String title, String message) {
        // Waits for a dialog owned by the frame with this title.
        JDialogOperator dialogOperator = new JDialogOperator(frameOperator, title);
        // the operator waits for the matching option pane and fails if it never shows
        new JOptionPaneOperator(dialogOperator, message);
    }

    /**
     * This method look for the dialog pop-up window for the title named by the first argument
     * and push the button named by the second argument.
     *
     * @param title of the pop-up window
     * @param buttonText of the button to push
     */
    public void pushButtonForDialog(String title, String buttonText) {
        JDialogOperator dialogOperator = new JDialogOperator(frameOperator, title);
        JButtonOperator buttonOperator = new JButtonOperator(dialogOperator, buttonText);
        buttonOperator.push();
    }

    /**
     * The method defines the correctness of the orderExit assigned to the JFrame.
     *
     */
    public void assertIsClosed() {
        // Passes only once exit was called on the shared fake exit order, by a view or by
        // closed().
        exitOrder.verifyExitCalled();
    }

    /**
     * The method defines the correctness of the orderExit assigned to the JFrame.
     *
     * @param message to print
     */
    public void assertIsClosed(String message) {
        exitOrder.verifyExitCalled(message);
    }

    /**
     * the method don't cut JVM, just dispose the frame
     */
    public void closed() {
        // Goes through the fake exit order, so this also counts for assertIsClosed.
        exitOrder.exit();
    }

    /**
     * The method simulates the input to the frame with the key LEFT
     */
    public void pushOnLeft() {
        pushWithSleepOn(KeyEvent.VK_LEFT);
    }

    /**
     * The method simulates the input to the frame with the key RIGHT
     */
    public void pushOnRight() {
        pushWithSleepOn(KeyEvent.VK_RIGHT);
    }

    /**
     * The method simulates the input to the frame with the key UP
     */
    public void pushOnUp() {
        pushWithSleepOn(KeyEvent.VK_UP);
    }

    /**
     * The method simulates the input to the frame with the key DOWN
     */
    public void pushOnDown() {
        pushWithSleepOn(KeyEvent.VK_DOWN);
    }

    private void pushWithSleepOn(int key) {
        // VK_LEFT to VK_DOWN are the consecutive codes 37 to 40, so this range admits exactly the
        // four arrow keys.
        if (key < KeyEvent.VK_LEFT || key > KeyEvent.VK_DOWN)
            Assertions.fail("key is not a move");
        pushOnKey(key);
        try {
            // Gives the application 350 ms to process the move before the next step or check.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The method simulates the input to the frame with the key ESCAPE
     */
    public void escape() {
        pushOnKey(KeyEvent.VK_ESCAPE);
    }

    /**
     * The method simulates the input to the frame with the key TAB
     */
    public void tab() {
        pushOnKey(KeyEvent.VK_TAB);
    }

    /**
     * The method simulates the input to the frame with the key ENTER
     */
    public void enter() {
        pushOnKey(KeyEvent.VK_ENTER);
    }

    /**
     * The method simulates the input to the frame with the key SPACE
     */
    public void space() {
        pushOnKey(KeyEvent.VK_SPACE);
    }

    private void pushOnKey(int key) {
        // Focus is requested first so the key event reaches the frame.
        frameOperator.requestFocus();
        frameOperator.pushKey(key);
    }

    /**
     * One instance is shared by all views, so an exit from any view is recorded here.
     */
    private class FakeExitOrder extends ExitOrder {

        private final JFrame frame;
        private boolean exitCalled = false;

        public FakeExitOrder(JFrame frame) {
            this.frame = frame;
        }

        @Override
        public void exit() {
            exitCalled = true;
            frame.dispose();
        }

        public void verifyExitCalled() {
            Assertions.assertTrue(exitCalled);
        }

        public void verifyExitCalled(String message) {
            Assertions.assertTrue(exitCalled, message);
        }
    }
}
