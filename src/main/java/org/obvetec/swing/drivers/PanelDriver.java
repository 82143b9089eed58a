/*
 * Holds the identifier under which the panel driver gets registered.
 */
package org.obvetec.swing.drivers;

public class PanelDriver {

    public static final String PANEL_DRIVER_ID = "drivers.panel";

}
