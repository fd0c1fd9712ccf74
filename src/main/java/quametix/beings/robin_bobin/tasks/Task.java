/*
 * Unit of robin behaviour: perform yields the next event, isCompleted or isFailed mark it
 * finished, and cancel releases what it holds.
 */
package quametix.beings.robin_bobin.tasks;

import quametix.beings.robin_bobin.RobinBobin;
import quametix.bi.BeingInterface;
import quametix.bi.Event;

/**
 * Declares the interface for TasksStack tasks
 */
public interface Task {

	boolean isCompleted(BeingInterface bi, RobinBobin me);

	boolean isFailed();

	Event perform(BeingInterface bi, RobinBobin me);

	void cancel(BeingInterface bi, RobinBobin me);

}
