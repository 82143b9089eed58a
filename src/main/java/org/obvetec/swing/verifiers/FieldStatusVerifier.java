/*
 * Reads a named field from the source through reflection and hands its value to the nested
 * verifier.
 */
package org.obvetec.swing.verifiers;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Assertions;

public class FieldStatusVerifier extends StatusVerifier {

    public FieldStatusVerifier(String name, StatusVerifier verifier) {
        super(name, verifier);
    }

    @Override
    public void verify(Object source) {
        verify(source, "");
    }

    @Override
    public void verify(Object source, String message) {
        setSource(source);
        try {
            // getDeclaredField finds only fields declared on the source's exact runtime class.
            Field declaredField = source.getClass().getDeclaredField(name);
            declaredField.setAccessible(true);
            // With no nested verifier, the field is never read, so only the field's existence is
            // checked.
            if (verifier != null)
                verifier.verify(declaredField.get(source), message);
        } catch (NoSuchFieldException e) {
            // A missing field fails the test. The message names the field and the class.
            Assertions.fail("Field " + name + " on " + source.getClass().getName() + " not found. " + message);
        } catch (IllegalAccessException e) {
            Assertions.fail("Problem to access field " + name + " on " + source.getClass().getName() + ". " + message);
        }
    }
}
