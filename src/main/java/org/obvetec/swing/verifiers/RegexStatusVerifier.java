/*
 * Checks that a value matches at least one regular expression, then hands the same value on to the
 * nested verifier.
 */
package org.obvetec.swing.verifiers;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;

import org.junit.jupiter.api.Assertions;

public class RegexStatusVerifier extends StatusVerifier {

    private final Collection<String> regexList;

    public RegexStatusVerifier(String name, StatusVerifier verifier, Collection<String> regexList) {
        super(name, verifier);
        this.regexList = regexList;
    }

    @Override
    public void verify(Object source) {
        verify(source, "");
    }

    @Override
    public void verify(Object source, String message) {
        setSource(source);
        // A String source is tested as it is. Any other source, when a name is set, is replaced by
        // the value of that field.
        if (!(source instanceof String) && name != null) {
            try {
                Field declaredField = source.getClass().getDeclaredField(name);
                declaredField.setAccessible(true);
                source = declaredField.get(source);
            } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                Assertions.fail(source + " not found for " + name + ". " + message);
            }
        }
        boolean match = false;
        Iterator<String> regexIt = regexList.iterator();
        while (!match && source != null && regexIt.hasNext()) {
            // Whole-string match with both sides lowercased, so case is ignored; the first
            // matching pattern ends the loop, and an empty list or a null value fails.
            match = source.toString().toLowerCase().matches(regexIt.next().toLowerCase());
        }
        // A null value never enters the loop, so it always fails this assertion.
        Assertions.assertTrue(match, source + " not match with one regex. " + message);
        // The nested verifier gets the tested value, which may be the field value rather than the
        // original source.
        if (verifier != null)
            verifier.verify(source, message);
    }
}
