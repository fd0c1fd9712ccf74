package quametix.beings.robin_bobin.tasks;

import quametix.beings.robin_bobin.Helpers;
import quametix.beings.robin_bobin.RobinBobin;
import quametix.beings.robin_bobin.resources.Resource;
import quametix.bi.BeingInterface;
import quametix.bi.Event;
import quametix.bi.EventKind;
import quametix.bi.Location;
import quametix.bi.PointInfo;

/**
 * Task of reaching a resource and giving birth there
 */
public class BornTask implements Task {

	/**
	 * Set only from this class; the shown code never makes it true, so completion is left to
	 * TasksStack's other tasks or to cancel.
	 */
	final private float neededEnergy;
	private boolean isCompleted;
	private boolean isFailed;
	final private Resource targetResource;
	private boolean registered = false;

	/**
	 * Class defines behaviour of object that replicates itself
	 * @param neededEnergy is the amount of energy to eat while waiting to give birth
	 * @param targetResource where robin wants to spawn
	 */
	public BornTask(float neededEnergy, Resource targetResource) {
		isCompleted = false;
		isFailed = false;
		this.neededEnergy = neededEnergy;
		this.targetResource = targetResource;
		registered = true; // its creator has made the robin a consumer of targetResource
	}

	/**
	 * @param bi is the beeing interface
	 * @param me is the current robin
	 * @return is the task completed
	 */
	@Override
	public boolean isCompleted(BeingInterface bi, RobinBobin me) {
		return isCompleted;
	}

	/**
	 * @return is the task failed
	 */
	@Override
	public boolean isFailed() {
		return isFailed;
	}

	/**
	 * Operates the robin
	 * @param bi is a beeing interface
	 * @param me is the current robin
	 * @return the corresponding event
	 */
	@Override
	public Event perform(BeingInterface bi, RobinBobin me) {

		Location here = bi.getLocation(me);
		Location resLoc = targetResource.getLocation();

		// Until the robin stands on the resource, each turn is spent on one step toward it and
		// nothing else happens.
		if (!resLoc.equals(here)) {
			return new Event(EventKind.ACTION_MOVE_TO, bi.stepToward(me, resLoc));
		}

		{
			int turnNum = bi.getTurnsCount();
			PointInfo pi = bi.getPointInfo(me);
			float here_count = pi.getCount(me);
			// The resource's estimate is refreshed with this turn's count only while the robin is
			// on it.
			targetResource.update(here_count, turnNum);
		}

		// Birth wins over eating as soon as mass and energy allow it; otherwise eat neededEnergy.
		if (Helpers.canBorn(me.getMass(), bi.getEnergy(me))) {
			return new Event(EventKind.ACTION_BORN,
					Helpers.bornParameters());
		} else {
			return new Event(EventKind.ACTION_EAT, neededEnergy);
		}
	}

	/**
	 * Cancels the need of robin in a resource
	 * @param bi is the beeing interface
	 * @param me is the current robin
	 */
	@Override
	public void cancel(BeingInterface bi, RobinBobin me) {

		PointInfo pi = bi.getPointInfo(me);
		float here_count = pi.getCount(me);
		int num_of_turn = bi.getTurnsCount();
		// Undoes the consumer registration made by the task's creator, passing the count and turn
		// seen now.
		if (registered) {
			targetResource.removeConsumer(here_count, num_of_turn);
		}
	}
}
