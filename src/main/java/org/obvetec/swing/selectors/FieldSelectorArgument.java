/*
 * Provides a method argument by reading a named field from a given object through reflection. The
 * argument's class is the runtime class of the value read.
 */
package org.obvetec.swing.selectors;

import java.lang.reflect.Field;

public class FieldSelectorArgument implements SelectorArgument {

    private final String name;

    public FieldSelectorArgument(String name) {
        this.name = name;
    }

    @Override
    public Class getClassArgument(Object source) {
        // A missing field or a null value both give a null class. MethodStatusVerifier reads that
        // as "not here" and retries against a parent verifier's source.
        Object value = getValue(source);
        if (value != null)
            return value.getClass();
        return null;
    }

    @Override
    public Object getValue(Object source) {
        try {
            // getDeclaredField finds only fields declared on the exact runtime class, not
            // inherited ones.
            Field declaredField = source.getClass().getDeclaredField(name);
            declaredField.setAccessible(true);
            return declaredField.get(source);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException();
        }
    }
}
