/*
 * Resolves one method argument, and its class, against a source object.
 */
package org.obvetec.swing.selectors;

public interface SelectorArgument {
    Class getClassArgument(Object o);

    Object getValue(Object o);
}
