package quametix.beings.robin_bobin.tasks;

import java.util.Stack;

import quametix.beings.robin_bobin.RobinBobin;
import quametix.bi.BeingInterface;
import quametix.bi.Event;

/**
 * Stores the actual task
 */
public class TasksStack {

	final private Stack<Task> stack;

	/**
	 * Constructs a stack of tasks
	 */
	public TasksStack() {
		stack = new Stack<>();
	}

	/**
	 * Sets the actual task
	 * @param task is an actual task
	 */
	public final void addTask(Task task) {
		stack.push(task);
	}


	/**
	 * Operates the actual task in the stack
	 * @param bi is a being interface
	 * @param me is the current robin
	 * @return is the corresponding event
	 */
	public final Event perform(BeingInterface bi, RobinBobin me) {
		// Finished and failed tasks on top are dropped first; null when nothing is left.
		Task t = peekFirstActualTask(bi, me);
		if (t == null) {
			return null;
		}
		return t.perform(bi, me);
	}


	/**
	 * @param bi is a being interface
	 * @param me is the current robin
	 * @return is the stack completed
	 */
	public final boolean isCompleted(BeingInterface bi, RobinBobin me) {
		if (stack.isEmpty()) {
			return true;
		}
		return peekFirstActualTask(bi, me) == null;
	}

	/**
	 * Cancels the operating task
	 * @param bi is a being interface
	 * @param me is the current robin
	 */
	public final void cancel(BeingInterface bi, RobinBobin me) {
		// Cancels from the top down and leaves the stack empty.
		while (!stack.empty()) {
			stack.pop().cancel(bi, me);
		}
	}

	private Task peekFirstActualTask(BeingInterface bi,
									 RobinBobin me) {
		while (!stack.isEmpty()) {
			Task top = stack.peek();
			// A null entry stops the search and stays on the stack, so the stack then reports
			// completed.
			if (top == null) {
				return null;
			}
			if (top.isCompleted(bi, me) || top.isFailed()) {
				// Dropped without cancel.
				stack.pop();
			} else {
				return top;
			}
		}
		return null;
	}
}
