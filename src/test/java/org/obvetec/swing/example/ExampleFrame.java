package org.obvetec.swing.example;

import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.obvetec.swing.SwingView;

/**
 * A small application made testable with WindowTest: its frame class itself holds its views by
 * name.
 */
public class ExampleFrame extends JFrame {

    public static final String TITLE = "Example";

    private final Map<String, SwingView> nameToView;

    public ExampleFrame() {
        super(TITLE);
        BoardView board = new BoardView();
        nameToView = Map.of(board.getName(), board);
        add(board);
        addKeyListener(board.keys);
        // Lets Tab reach the listener instead of moving the focus.
        setFocusTraversalKeysEnabled(false);
        setSize(300, 200);
    }

    /**
     * Started by WindowTest.launchWindow in the test's JVM, so it returns at once and builds the
     * frame on the event thread.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new ExampleFrame().setVisible(true));
    }
}
