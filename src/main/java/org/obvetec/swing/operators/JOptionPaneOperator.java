/*
 * Wraps a JOptionPane in a Jemmy component operator and finds that pane inside a container. Each
 * locating constructor waits for a matching pane, casts it, and then copies the container
 * operator's environment so the new operator shares its timeouts and output. The nested finder
 * limits the search to JOptionPane instances. The message chooser also requires the pane to be
 * showing and its message text to match.
 */
package org.obvetec.swing.operators;

import java.awt.Component;

import javax.swing.JOptionPane;

import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.Outputable;
import org.netbeans.jemmy.Timeoutable;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JComponentOperator;
import org.netbeans.jemmy.operators.Operator;

public class JOptionPaneOperator extends JComponentOperator implements Timeoutable, Outputable {

    public JOptionPaneOperator(JOptionPane b) {
        super(b);
    }

    public JOptionPaneOperator(ContainerOperator cont, ComponentChooser chooser, int index) {
        // The wait blocks until the index-th pane accepted by the chooser appears, or the
        // container's timeout runs out. copyEnvironment comes after the this(...) call because
        // Java requires that call to come first.
        this((JOptionPane) cont.waitSubComponent(new JOptionPaneFinder(chooser), index));
        copyEnvironment(cont);
    }

    /**
     * Matches the pane's message text and takes the first matching pane.
     */
    public JOptionPaneOperator(ContainerOperator cont, String message) {
        this((JOptionPane) cont.waitSubComponent(new JOptionPaneFinder(new JOptionPaneByMessageChooser(message)), 0));
        copyEnvironment(cont);
    }

    /**
     * Any JOptionPane counts here, since the finder is built without a chooser.
     */
    public JOptionPaneOperator(ContainerOperator cont, int index) {
        this((JOptionPane) waitComponent(cont, new JOptionPaneFinder(), index));
        copyEnvironment(cont);
    }

    public JOptionPaneOperator(ContainerOperator cont) {
        // Index 0 picks the first JOptionPane found.
        this(cont, 0);
    }

    public void verifyText() {

    }

    public void pushOnButton() {

    }

    /**
     * Narrows a component search to JOptionPane instances and, when a chooser is given, also
     * requires that chooser to accept the component.
     */
    public static class JOptionPaneFinder extends Finder {

        public JOptionPaneFinder(ComponentChooser sf) {
            super(JOptionPane.class, sf);
        }

        public JOptionPaneFinder() {
            super(JOptionPane.class);
        }
    }

    public static class JOptionPaneByMessageChooser implements ComponentChooser {

        String message;
        StringComparator comparator;

        public JOptionPaneByMessageChooser(String m, StringComparator comparator) {
            message = m;
            this.comparator = comparator;
        }

        public JOptionPaneByMessageChooser(String m) {
            this(m, Operator.getDefaultStringComparator());
        }

        /**
         * Hidden panes never match, so a dialog that has been disposed cannot satisfy a later
         * wait.
         */
        public boolean checkComponent(Component comp) {
            if (comp instanceof JOptionPane) {
                if (comp.isShowing()) {
                    JOptionPane optionPane = (JOptionPane) comp;
                    // The message object is turned to text with toString() before comparing. The
                    // comparison rules come from the given comparator, or from Jemmy's default
                    // when none is passed.
                    return comparator.equals(optionPane.getMessage().toString(), message);
                }
            }
            return false;
        }

        /**
         * This text shows in Jemmy's wait and timeout reports.
         */
        public String getDescription() {
            return "JOptionPane with name \"" + message + "\"";
        }

    }
}
