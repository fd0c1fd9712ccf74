package quametix.beings.robin_bobin.tasks.exchange;

import quametix.beings.robin_bobin.Helpers;
import quametix.beings.robin_bobin.RobinBobin;
import quametix.beings.robin_bobin.resources.Resource;
import quametix.beings.robin_bobin.tasks.Task;
import quametix.bi.BeingInterface;
import quametix.bi.Event;
import quametix.bi.EventKind;
import quametix.bi.Location;

/**
 * Manages robins' exchanges of energy
 */
public class ExchangeTask implements Task {

	final private Resource targetResource;
	private boolean justCome;
	final private ExchangePoint exchangePoint;

	/**
	 * Creates an extension of robin's action
	 * @param targetResource is a resource robin wants to operate
	 */
	public ExchangeTask(Resource targetResource) {

		this.targetResource = targetResource;
		justCome = true;
		// Robins at one resource share its exchange point.
		exchangePoint = targetResource.getExchangePoint();
	}

	/**
	 * @param bi is the beeing interface
	 * @param me is the current robin
	 * @return task is completed
	 */
	@Override
	public boolean isCompleted(BeingInterface bi, RobinBobin me) {
		// Never completes or fails; the task ends only through cancel.
		return false; // endlessly
	}

	/**
	 * @return is the robin failed
	 */
	@Override
	public boolean isFailed() {
		return false; // endlessly
	}

	/**
	 * Operates the robin
	 * @param bi is a being interface
	 * @param me is the current robin
	 * @return the corresponding event
	 */
	@Override
	public Event perform(BeingInterface bi, RobinBobin me) {

		Location here = bi.getLocation(me);
		// Checked before moving, so birth can happen on the way to the resource.
		if (Helpers.canBorn(me.getMass(), bi.getEnergy(me))) {
			return new Event(EventKind.ACTION_BORN, Helpers.bornParameters());
		}
		if (!here.equals(targetResource.getLocation())) {
			System.out.println("Moving!");
			return new Event(EventKind.ACTION_MOVE_TO,
					bi.stepToward(me, targetResource.getLocation()));
		} else {
			// Registers once, on first arrival; leaving does not reset justCome, so coming back
			// does not register again.
			if (justCome) {
				exchangePoint.register(me, bi);
				justCome = false;
			}
			return exchangePoint.whatToDo(bi, me);
		}
	}

	/**
	 * Cancels robin's action
	 * @param bi is the beeing interface
	 * @param me is the current robin
	 */
	@Override
	public void cancel(BeingInterface bi, RobinBobin me) {
		// Removes by id, so it does nothing if the robin never registered.
		exchangePoint.unregister(me, bi);
	}
}
