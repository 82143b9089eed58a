/*
 * Chooses which collection elements a CollectionStatusVerifier checks.
 */
package org.obvetec.swing.verifiers;

@FunctionalInterface
public interface ElementFilter {
    boolean filter(Object o);
}
