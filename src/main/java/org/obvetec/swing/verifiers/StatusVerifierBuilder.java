/*
 * Builds a StatusVerifier tree from nested builders. Each level picks its concrete verifier from
 * whichever settings are present. Inner builders are built first, and each built child gets a
 * back-link to its parent, so MethodStatusVerifier can resolve arguments from enclosing sources.
 */
package org.obvetec.swing.verifiers;

import java.util.ArrayList;
import java.util.List;

import org.obvetec.swing.selectors.SelectorArgument;
import org.obvetec.swing.selectors.SelectorArgumentBuilder;

public class StatusVerifierBuilder {

    private String name;
    private StatusVerifierBuilder verifierBuilder;
    private Object value;
    private List<String> regex;
    private List<SelectorArgument> arguments;
    private boolean isMethod;
    private int sizeExpected;
    private ElementFilter elementFilter;

    public StatusVerifierBuilder() {
        this.verifierBuilder = null;
        this.name = null;
        this.value = null;
        this.regex = null;
        this.arguments = new ArrayList<>();
        this.isMethod = false;
        // -1 means no size check. Any value of zero or more selects a collection verifier.
        this.sizeExpected = -1;
        this.elementFilter = null;
    }

    public StatusVerifierBuilder withName(String name) {
        this.name = name;
        return this;
    }

    public StatusVerifierBuilder isMethod() {
        isMethod = true;
        return this;
    }

    public StatusVerifierBuilder withSizeExpected(int sizeExpected) {
        this.sizeExpected = sizeExpected;
        return this;
    }

    /**
     * The argument is built right away, so later changes to the argument builder have no effect
     * here.
     */
    public StatusVerifierBuilder withArgument(SelectorArgumentBuilder arg) {
        arguments.add(arg.build());
        return this;
    }

    public StatusVerifierBuilder withElementFilter(ElementFilter elementFilter) {
        this.elementFilter = elementFilter;
        return this;
    }

    public StatusVerifierBuilder withValue(Object value) {
        this.value = value;
        return this;
    }

    public StatusVerifierBuilder withRegex(String... regex) {
        // List.of rejects null patterns and gives an unmodifiable list.
        this.regex = List.of(regex);
        return this;
    }

    public StatusVerifierBuilder withVerifierBuilder(StatusVerifierBuilder verifierBuilder) {
        this.verifierBuilder = verifierBuilder;
        return this;
    }

    public StatusVerifier build() {
        // The nested verifier is built first so it can be linked to its parent below.
        StatusVerifier verifier = verifierBuilder != null ? verifierBuilder.build() : null;
        StatusVerifier result;
        // Precedence: a value gives an equality check, then a regex gives a pattern check. After
        // those, a nested builder is required. A size or a filter gives a collection check,
        // isMethod gives a method call, and anything else gives a field read. For example,
        // withName("items").withSizeExpected(2) plus a nested builder gives a
        // CollectionStatusVerifier. The name is passed to it but not used for reading a field.
        if (value != null) {
            result = new ValueStatusVerifier(name, verifier, value);
        } else if (regex != null) {
            result = new RegexStatusVerifier(name, verifier, regex);
        } else if (verifier != null) {
            if (sizeExpected >= 0 || elementFilter != null) {
                result = new CollectionStatusVerifier(name, verifier, sizeExpected, elementFilter);
            } else {
                if (isMethod) {
                    result = new MethodStatusVerifier(name, verifier, arguments);
                } else {
                    result = new FieldStatusVerifier(name, verifier);
                }
            }
        } else {
            // A verifier that only reads a field or calls a method needs a nested verifier to
            // check the result.
            throw new IllegalArgumentException("In this case, you must initialize a verifierBuilder");
        }
        if (verifier != null) {
            // The back-link lets the child, and the children below it, reach this verifier's
            // recorded source.
            verifier.setParentVerifier(result);
        }
        return result;
    }
}
