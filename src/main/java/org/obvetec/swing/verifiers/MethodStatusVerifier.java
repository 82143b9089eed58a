/*
 * Calls a named method on the source and hands its return value to the nested verifier. Each
 * argument is first resolved against the source. Any argument that does not resolve is retried
 * against each parent verifier's recorded source in turn. The method is then looked up with the
 * resolved classes, then with all-Object parameters, and then with boxed types swapped for
 * primitives.
 */
package org.obvetec.swing.verifiers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;

import org.obvetec.swing.selectors.SelectorArgument;
import org.junit.jupiter.api.Assertions;

public class MethodStatusVerifier extends StatusVerifier {

    private final List<SelectorArgument> selectorArguments;

    public MethodStatusVerifier(String name, StatusVerifier verifier, Collection<SelectorArgument> selectorArguments) {
        super(name, verifier);
        // List.copyOf takes a snapshot of the arguments, so later changes to the builder's list do
        // not reach this verifier.
        this.selectorArguments = List.copyOf(selectorArguments);
    }

    @Override
    public void verify(Object source) {
        verify(source, "");
    }

    @Override
    public void verify(Object source, String message) {
        setSource(source);
        // These two arrays run in parallel, one slot per argument. A null class marks an argument
        // that has not been resolved yet.
        Class[] argClasses = new Class[selectorArguments.size()];
        Object[] arguments = new Object[selectorArguments.size()];
        Method declaredMethod = null;
        try {
            Object sourceArgument = null;
            StatusVerifier parentVerifier = null;
            boolean notComplete = true;
            // Each pass first moves to the next source: this verifier's own source, then its
            // parent's, then the grandparent's, and so on. Take arguments [field "id"] where the
            // source has no field "id" but the parent's source does. The first pass leaves the
            // class null and sets notComplete. The second pass resolves it from the parent's
            // source. Parent sources are the ones the enclosing verifiers recorded during their
            // current verify call.
            while (notComplete) {
                notComplete = false;
                if (sourceArgument == null) {
                    sourceArgument = source;
                    parentVerifier = this;
                } else {
                    // This IllegalStateException is not caught below, so running out of parents
                    // with an argument still unresolved ends verify with it.
                    if (parentVerifier.getParentVerifier() == null)
                        throw new IllegalStateException("argument not found");
                    parentVerifier = parentVerifier.getParentVerifier();
                    sourceArgument = parentVerifier.getSource();
                }
                for (int i = 0; i < selectorArguments.size(); i++) {
                    // Arguments already resolved at a closer level keep their value. A further-up
                    // source never overrides them.
                    if (argClasses[i] == null) {
                        Class clazz = selectorArguments.get(i).getClassArgument(sourceArgument);
                        if (clazz != null) {
                            argClasses[i] = clazz;
                            arguments[i] = selectorArguments.get(i).getValue(sourceArgument);
                        } else {
                            notComplete = true;
                        }
                    }
                }
            }
            // Only methods declared on the exact runtime class are searched, first with the
            // resolved runtime classes.
            declaredMethod = source.getClass().getDeclaredMethod(name, argClasses);
        } catch (NoSuchMethodException e) { // try again with Object parameters
            try {
                Class[] argObjects = new Class[selectorArguments.size()];
                for (int i = 0; i < argClasses.length; i++)
                    argObjects[i] = Object.class;
                declaredMethod = source.getClass().getDeclaredMethod(name, argObjects);
            } catch (NoSuchMethodException e1) { // try again with primitive parameters
                try {
                    Class[] argObjects = new Class[selectorArguments.size()];
                    // Integer, Long, Short, Character, Double and Float become their primitive
                    // types. Any other class, Boolean and Byte included, stays as it is.
                    for (int i = 0; i < argClasses.length; i++) {
                        Class clazz = argClasses[i];
                        if (clazz == Integer.class) {
                            clazz = int.class;
                        } else if (clazz == Long.class) {
                            clazz = long.class;
                        } else if (clazz == Short.class) {
                            clazz = short.class;
                        } else if (clazz == Character.class) {
                            clazz = char.class;
                        } else if (clazz == Double.class) {
                            clazz = double.class;
                        } else if (clazz == Float.class) {
                            clazz = float.class;
                        }
                        argObjects[i] = clazz;
                    }
                    declaredMethod = source.getClass().getDeclaredMethod(name, argObjects);
                } catch (NoSuchMethodException e2) {
                    // Assertions.fail throws, so an unfound method ends verify here.
                    Assertions.fail("Method " + name + " on " + source.getClass().getName() + " not found. " + message);
                }
            }
        }
        try {
            if (declaredMethod != null) {
                declaredMethod.setAccessible(true);
                if (verifier != null)
                    verifier.verify(declaredMethod.invoke(source, arguments), message);
            }
        } catch (InvocationTargetException | IllegalAccessException e) {
            // An exception thrown inside the invoked method is also reported as a failure to
            // invoke.
            Assertions.fail("Problem to invoke method " + name + " on " + source.getClass().getName() + ". " + message);
        }
    }
}
