/*
 * Base for chained verifiers. Each one holds a name, an optional nested verifier and a link to its
 * parent. Each records the object it last checked, so that nested verifiers can climb up through
 * parent links to reach enclosing sources.
 */
package org.obvetec.swing.verifiers;

public abstract class StatusVerifier {
    protected final String name;
    /**
     * The nested verifier receives whatever value this verifier extracts.
     */
    protected StatusVerifier verifier;
    /**
     * StatusVerifierBuilder.build sets this link on the nested verifier.
     */
    private StatusVerifier parentVerifier = null;
    /**
     * Each verify call stores its source here before checking, so a child can read the current
     * value while it runs.
     */
    private Object source = null;

    public StatusVerifier(String name, StatusVerifier verifier) {
        this.name = name;
        this.verifier = verifier;
    }

    public void setParentVerifier(StatusVerifier parentVerifier) {
        this.parentVerifier = parentVerifier;
    }

    public abstract void verify(Object source);

    public abstract void verify(Object source, String message);

    protected StatusVerifier getParentVerifier() {
        return parentVerifier;
    }

    protected void setSource(Object source) {
        this.source = source;
    }

    protected Object getSource() {
        return source;
    }

}
