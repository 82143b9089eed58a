package org.obvetec.swing;

import javax.swing.JPanel;

/**
 * Base class of an application's views. A view extends it directly and sets its component name,
 * so WindowTest finds it by that name and can replace its exit order.
 */
public abstract class SwingView extends JPanel {

    /**
     * Ends the program when a view calls exit(); not final, since WindowTest sets a fake one.
     */
    protected ExitOrder exitOrder = new ExitOrder();
}
