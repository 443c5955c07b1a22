package com.lornelia.cloud.components;

import java.util.ArrayDeque;

/**
 * Runs actions one after another: an action added while none runs starts at once; otherwise it
 * waits until the running one reports it is done (executeNext).
 */
public class ActionQueue {

    public interface Action {
        void execute();
    }

    private final ArrayDeque<Action> pending = new ArrayDeque<>();
    private boolean running;

    public void add(Action action) {
        if (action == null) {
            return;
        }
        pending.add(action);
        if (!running) {
            executeNext();
        }
    }

    /** The running action is done: starts the next one, if any. */
    public void executeNext() {
        Action next = pending.poll();
        running = next != null;
        if (next != null) {
            next.execute();
        }
    }

    public void execute() {
        executeNext();
    }
}
