package org.obvetec.swing.verifiers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Assertions;

public class ValueStatusVerifier extends StatusVerifier {

    private final Object expected;

    public ValueStatusVerifier(String name, StatusVerifier verifier, Object value) {
        super(name, verifier);
        expected = value;
    }

    @Override
    public void verify(Object source) {
        verify(source, "");
    }

    @Override
    public void verify(Object source, String message) {
        setSource(source);
        // The named field is read only when the source's class differs from the expected value's
        // class and, for an expected collection, its first element's class is not the source's
        // class. That first element is read here, so an expected collection must not be empty when
        // the classes differ.
        if (source.getClass() != expected.getClass() &&
                (!(expected instanceof Collection) || ((Collection) expected).iterator().next().getClass() != source.getClass())) {
            if (name != null) {
                try {
                    Field declaredField = source.getClass().getDeclaredField(name);
                    declaredField.setAccessible(true);
                    source = declaredField.get(source);
                } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                    Assertions.fail(source + " not found for " + name + ". " + message);
                }
            }
        }
        // A collection means "one of": strings are compared lowercased, so an expected ["Open",
        // "Closed"] accepts "OPEN"; other elements are compared with equals.
        if (expected instanceof Collection) {
            List expectedValues = new ArrayList();
            for (Object o : ((Collection) expected)) {
                if (o instanceof String) {
                    expectedValues.add(o.toString().toLowerCase());
                } else {
                    expectedValues.add(o);
                }
            }
            if (source instanceof String) {
                source = source.toString().toLowerCase();
            }
            Assertions.assertTrue(expectedValues.contains(source), "'" + source + "' not attempt. " + message);
        } else {
            Assertions.assertEquals(expected, source, message);
        }
        // The nested verifier gets the value actually compared, lowercased when it is a String
        // checked against a collection.
        if (verifier != null)
            verifier.verify(source, message);
    }
}
