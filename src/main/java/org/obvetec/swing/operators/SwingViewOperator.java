/*
 * Finds a SwingView panel inside a container and runs a StatusVerifier against it. The locating
 * constructors search for JPanel components, cast the match to SwingView, and copy the container's
 * environment. WindowTest uses the by-name constructor, then hands the panel to verifyPanelStatus,
 * which passes it to the verifier as that verifier's root source. The name chooser accepts only
 * showing panels that have a non-null name.
 */
package org.obvetec.swing.operators;

import java.awt.Component;

import javax.swing.JPanel;

import org.obvetec.swing.SwingView;
import org.obvetec.swing.verifiers.StatusVerifier;
import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.Outputable;
import org.netbeans.jemmy.Timeoutable;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JComponentOperator;
import org.netbeans.jemmy.operators.Operator;

public class SwingViewOperator extends JComponentOperator implements Timeoutable, Outputable {

    public SwingViewOperator(SwingView b) {
        super(b);
    }

    public SwingViewOperator(ContainerOperator cont, ComponentChooser chooser, int index) {
        // The finder searches for JPanel, so the matched component must also be a SwingView or
        // this cast fails.
        this((SwingView) cont.waitSubComponent(new JPanelFinder(chooser), index));
        copyEnvironment(cont);
    }

    public SwingViewOperator(ContainerOperator cont, String name) {
        // Index 0 takes the first showing panel whose name matches.
        this((SwingView) cont.waitSubComponent(new JPanelFinder(new JPanelByNameChooser(name)), 0));
        copyEnvironment(cont);
    }

    public SwingViewOperator(ContainerOperator cont, int index) {
        this((SwingView) waitComponent(cont, new JPanelFinder(), index));
        copyEnvironment(cont);
    }

    public SwingViewOperator(ContainerOperator cont) {
        this(cont, 0);
    }

    /**
     * The return type is narrowed to SwingView so callers and verifiers get the view without
     * casting.
     */
    @Override
    public SwingView getSource() {
        return (SwingView) super.getSource();
    }

    /**
     * The panel becomes the source at the top of the verifier tree. A MethodStatusVerifier nested
     * below can climb up to it to resolve arguments.
     */
    public void verifyPanelStatus(StatusVerifier verifier) {
        verifier.verify(getSource());
    }

    public void verifyPanelStatus(StatusVerifier verifier, String message) {
        verifier.verify(getSource(), message);
    }

    /**
     * Matches JPanel instances and, when a chooser is given, also requires that chooser to accept
     * the component.
     */
    public static class JPanelFinder extends Finder {

        public JPanelFinder(ComponentChooser sf) {
            super(JPanel.class, sf);
        }

        public JPanelFinder() {
            super(JPanel.class);
        }
    }

    public static class JPanelByNameChooser implements ComponentChooser {

        String name;
        StringComparator comparator;

        public JPanelByNameChooser(String n, StringComparator comparator) {
            name = n;
            this.comparator = comparator;
        }

        public JPanelByNameChooser(String n) {
            this(n, Operator.getDefaultStringComparator());
        }

        /**
         * A panel with a null name is skipped before comparing, so the comparator never gets null.
         */
        public boolean checkComponent(Component comp) {
            if (comp instanceof JPanel) {
                if (comp.isShowing())
                    if (comp.getName() != null)
                        return comparator.equals(comp.getName(), name);
            }
            return false;
        }

        public String getDescription() {
            return "JPanel with name \"" + name + "\"";
        }

    }
}
