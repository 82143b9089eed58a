/*
 * Checks a collection: optionally its size, then each element that passes the filter, using the
 * nested verifier.
 */
package org.obvetec.swing.verifiers;

import java.util.Collection;

import org.junit.jupiter.api.Assertions;

public class CollectionStatusVerifier extends StatusVerifier {

    private final int sizeExpected;
    private final ElementFilter elementFilter;

    public CollectionStatusVerifier(String name, StatusVerifier verifier,
                                    int sizeExpected,
                                    ElementFilter elementFilter) {
        super(name, verifier);
        this.sizeExpected = sizeExpected;
        this.elementFilter = elementFilter;
    }

    @Override
    public void verify(Object source) {
        verify(source, "");
    }

    @Override
    public void verify(Object source, String message) {
        // Records the source first, so nested method verifiers can reach this collection through
        // the parent chain.
        setSource(source);
        Assertions.assertInstanceOf(Collection.class, source);
        Collection actuals = (Collection) source;
        // A negative size, which is the builder's default of -1, skips the size check. For
        // example, 3 means exactly three elements are required.
        if (sizeExpected >= 0)
            Assertions.assertEquals(sizeExpected, actuals.size(), message);
        if (!actuals.isEmpty()) {
            for (Object actual : actuals) {
                // With no filter, every element is checked. Each element becomes the nested
                // verifier's source, and the same message is passed along.
                if (elementFilter == null || elementFilter.filter(actual)) {
                    verifier.verify(actual, message);
                }
            }
        }
    }
}
