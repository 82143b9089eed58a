package org.obvetec.swing.example;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.obvetec.swing.SwingView;

/**
 * The example's one view: a position moved by the arrow keys, a question asked on Enter, Tab and
 * Space recorded, and Escape ends the program through the view's exit order.
 */
public class BoardView extends SwingView {

    public static final String NAME = "board";
    public static final String QUESTION_TITLE = "Question";
    public static final String QUESTION = "Save the position?";
    private static final String[] ANSWERS = {"Save", "Discard"};

    // Changed on the event thread and read by the tests' thread.
    private volatile int x;
    private volatile int y;
    private volatile String answer;
    private final List<String> pressed = new CopyOnWriteArrayList<>();

    /**
     * Added to the frame, which WindowTest focuses before each key.
     */
    final KeyListener keys = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_LEFT -> x--;
                case KeyEvent.VK_RIGHT -> x++;
                case KeyEvent.VK_UP -> y--;
                case KeyEvent.VK_DOWN -> y++;
                case KeyEvent.VK_TAB -> pressed.add("tab");
                case KeyEvent.VK_SPACE -> pressed.add("space");
                case KeyEvent.VK_ENTER -> ask();
                case KeyEvent.VK_ESCAPE -> exitOrder.exit();
                default -> { }
            }
        }
    };

    public BoardView() {
        setName(NAME);
    }

    private void ask() {
        int choice = JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(this), QUESTION,
                QUESTION_TITLE, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, ANSWERS,
                ANSWERS[0]);
        answer = choice < 0 ? null : ANSWERS[choice];
    }

    private boolean hasPressed(String key) {
        return pressed.contains(key);
    }
}
