/*
 * Builds a SelectorArgument that either reads a named field or carries a fixed value.
 */
package org.obvetec.swing.selectors;

public class SelectorArgumentBuilder {
    private String name;
    private Object value;

    public SelectorArgumentBuilder() {
        this.name = null;
        this.value = null;
    }

    public SelectorArgumentBuilder withName(String name) {
        this.name = name;
        return this;
    }

    public SelectorArgumentBuilder withValue(Object value) {
        this.value = value;
        return this;
    }

    /**
     * A name takes precedence. When it is set, the value is ignored. Otherwise a fixed-value
     * argument is built, even if the value is still null.
     */
    public SelectorArgument build() {
        if (name != null)
            return new FieldSelectorArgument(name);
        return new ValueSelectorArgument(value);
    }

}
