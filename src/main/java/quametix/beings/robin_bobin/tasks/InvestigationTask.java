/*
 * Moves a robin across the field until it finds a point with a positive growth rate. Each perform
 * call reuses or locks an unexplored target from the shared Field and scans the robin's own point
 * and its neighbours. Any growing point not yet in the shared ResourceMap is added to it. When a
 * resource is found, the robin becomes its consumer and the task settles. It also settles when
 * Field has no location left to lock. Steps are adjusted toward cells with both coordinates odd,
 * and cancel unlocks the current target.
 */
package quametix.beings.robin_bobin.tasks;

import java.util.List;

import quametix.beings.robin_bobin.RobinBobin;
import quametix.beings.robin_bobin.field.Field;
import quametix.beings.robin_bobin.resources.Resource;
import quametix.beings.robin_bobin.resources.ResourceMap;
import quametix.bi.BeingInterface;
import quametix.bi.Event;
import quametix.bi.EventKind;
import quametix.bi.Location;
import quametix.bi.PointInfo;

/**
 * Basic task of robin's motion
 */
public class InvestigationTask implements Task {

	private static final ResourceMap RESOURCE_MAP = ResourceMap.getInstance();
	private static final Field FIELD = Field.getInstance();

	final private Location initialLocation;
	private Location targetLocation;
	private boolean settled;

	/**
	 * Constructs the task of robin's motion
	 * @param initialLocation is the location where it starts motion
	 */
	public InvestigationTask(Location initialLocation) {
		this.initialLocation = initialLocation;
		settled = false;
	}

	/**
	 * @param bi is a being interface
	 * @param me is the current robin
	 * @return is the task completed
	 */
	@Override
	public boolean isCompleted(BeingInterface bi, RobinBobin me) {
		return settled;
	}

	/**
	 * @return is the robin failed
	 */
	@Override
	public boolean isFailed() {
		return false;
	}

	private static boolean isOdd(int x) {
		return x % 2 == 1;
	}

	/**
	 * Starts from the plain step toward the target. If that step has an odd coordinate, scans
	 * cells within one unit along each odd axis, wrapping out-of-range indices. Returns the first
	 * cell with both coordinates odd that stepToward also reaches in one step, otherwise the
	 * unchanged step.
	 */
	private Location tuneNextLocation(BeingInterface bi, RobinBobin me) {
		Location supposedLocation = bi.stepToward(me, targetLocation);
		int nextX = supposedLocation.getX();
		int nextY = supposedLocation.getY();
		Location actualLocation;
		boolean isOddX = isOdd(nextX);
		boolean isOddY = isOdd(nextY);
		if (isOddX || isOddY) {
			int startX, finX;
			if (isOddX) {
				startX = nextX - 1;
				finX = nextX + 1;
			} else {
				startX = finX = nextX;
			}
			int startY, finY;
			if (isOddY) {
				startY = nextY - 1;
				finY = nextY + 1;
			} else {
				startY = finY = nextY;
			}
			for (int i = startX; i <= finX; i++) {
				for (int j = startY; j <= finY; j++) {
					int x, y;
					// wrap coordinates around the field edges
					if (i < 0 || i >= Field.FIELD_SIZE_X) {
						// An index of -1 maps to FIELD_SIZE_X - 1, and an index of FIELD_SIZE_X
						// maps to 0.
						x = Field.FIELD_SIZE_X - Math.abs(i);
					} else {
						x = i;
					}
					if (j < 0 || j >= Field.FIELD_SIZE_Y) {
						y = Field.FIELD_SIZE_Y - Math.abs(j);
					} else {
						y = j;
					}
					if (isOdd(x) && isOdd(y)) {
						actualLocation = bi.createLocation(x, y);
						Location nextStep = bi.stepToward(me, actualLocation);
						if (actualLocation.equals(nextStep)) {
							return actualLocation;
						}
					}
				}
			}
			return supposedLocation;
		} else {
			return supposedLocation;
		}
	}

	/**
	 * Operates robin's motion
	 * @param bi is a being interface
	 * @param me is the current robin
	 * @return event that corresponds to robin's condition
	 */
	public Event perform(BeingInterface bi, RobinBobin me) {

		Location here = bi.getLocation(me);

		PointInfo pi = bi.getPointInfo(me);
		float here_vel = pi.getGrowthRate(me);


		// A null from lockUnknownLocation means nothing is left to explore, so the task settles
		// and returns no event.
		if (targetLocation == null) {
			targetLocation = FIELD.lockUnknownLocation(here, bi);
			if (targetLocation == null) {
				settled = true;
				return null;
			}
		}

		// Away from the start, on a growing point that is not the target, a robin whose energy is
		// below 60% of its mass eats. With mass 10, energy 5 eats and energy 6 moves on.
		if (!here.equals(initialLocation) && here_vel > 0 &&
				!here.equals(targetLocation)) {

			if (bi.getEnergy(me) < me.getMass() * 0.6) {
				return new Event(EventKind.ACTION_EAT, me.getMass());
			}
		}

		Resource obsRes = observeVisiblePoints(bi, me);
		FIELD.approveInvestigated(here);
		if (obsRes != null) {
			settled = true;
			// Attaching the resource here makes isCompleted true from the next call.
			obsRes.addConsumer();
			me.setResource(obsRes);
			Location resLoc = obsRes.getLocation();
			if (!resLoc.equals(here)) {
				return new Event(EventKind.ACTION_MOVE_TO, resLoc);
			} else {
				return new Event(EventKind.ACTION_EAT, me.getMass());
			}
		} else {
			// Reaching the target without finding a resource locks a fresh target.
			if (targetLocation.equals(here)) {
				targetLocation = FIELD.lockUnknownLocation(here, bi);
				if (targetLocation == null) {
					settled = true;
					return null;
				} // else continue
			}
			return new Event(EventKind.ACTION_MOVE_TO,
					tuneNextLocation(bi, me));
		}
	}

	private Resource observeVisiblePoints(BeingInterface bi, RobinBobin me) {

		List<PointInfo> vis = bi.getNeighbourInfo(me);
		int size = vis.size();
		PointInfo vis_i;
		Location loc;
		float here_vel, here_count, here_max;
		Resource res = null;
		PointInfo pi = bi.getPointInfo(me);
		// The extra final pass inspects the robin's own point. res holds only the last point added
		// in this scan, so a visible resource that was already mapped yields null.
		for (int i = 0; i < size + 1; i++) {
			if (i < size) {
				vis_i = vis.get(i);
			} else {
				vis_i = pi;
			}
			loc = vis_i.getLocation();
			here_count = vis_i.getCount(me);
			here_max = vis_i.getMaxCount(me);
			here_vel = vis_i.getGrowthRate(me);
			if (here_vel > 0 && RESOURCE_MAP.getResource(loc) == null) {
				synchronized (RESOURCE_MAP) {
					res = RESOURCE_MAP.addResource(here_vel, here_count, here_max, loc);
				}
			}
		}
		return res;
	}

	/**
	 * Cancels robin's motion
	 * @param bi is a being interface
	 * @param me is the current robin
	 */
	public void cancel(BeingInterface bi, RobinBobin me) {

		// return unused location
		if (targetLocation != null) {
			// Releases the lock taken by lockUnknownLocation.
			FIELD.unLock(targetLocation);
		}

	}

}
