/*
 * Provides a fixed argument, whatever source it is resolved against.
 */
package org.obvetec.swing.selectors;

public class ValueSelectorArgument implements SelectorArgument {

    private final Object value;

    public ValueSelectorArgument(Object value) {
        this.value = value;
    }

    @Override
    public Class getClassArgument(Object source) {
        // The class comes from value.getClass(), so the value must not be null.
        return value.getClass();
    }

    @Override
    public Object getValue(Object source) {
        return value;
    }
}
