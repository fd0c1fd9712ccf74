/*
 * Tests TasksStack with Step, a fake task whose completed, failed and cancelled flags the test
 * sets or reads directly. Finished tasks must be passed over on perform, and cancel must reach
 * every task still held.
 */
package quametix.beings.robin_bobin.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import quametix.beings.robin_bobin.RobinBobin;
import quametix.bi.BeingInterface;
import quametix.bi.Event;
import quametix.bi.EventKind;

class TasksStackTest {

    /**
     * Its methods ignore both arguments, which is why the test can pass null for them.
     */
    static class Step implements Task {
        final Event event = new Event(EventKind.ACTION_EAT, 1f);
        boolean completed, failed, cancelled;

        public boolean isCompleted(BeingInterface bi, RobinBobin me) {
            return completed;
        }

        public boolean isFailed() {
            return failed;
        }

        public Event perform(BeingInterface bi, RobinBobin me) {
            return event;
        }

        public void cancel(BeingInterface bi, RobinBobin me) {
            cancelled = true;
        }
    }

    @Test
    void finishedTasksAreDroppedAndCancelCancelsEveryTask() {
        TasksStack stack = new TasksStack();
        Step bottom = new Step(), failed = new Step(), completed = new Step();
        stack.addTask(bottom);
        stack.addTask(failed);
        stack.addTask(completed);
        failed.failed = true;
        completed.completed = true;
        // Both finished tasks were added after bottom, yet bottom's event comes back, so perform
        // passes over failed and completed tasks.
        assertSame(bottom.event, stack.perform(null, null));
        assertFalse(stack.isCompleted(null, null));

        Step top = new Step();
        stack.addTask(top);
        stack.cancel(null, null);
        assertTrue(bottom.cancelled && top.cancelled);
        // After cancel the stack counts as completed and has no event left, so perform gives null.
        assertTrue(stack.isCompleted(null, null));
        assertNull(stack.perform(null, null));
    }
}
