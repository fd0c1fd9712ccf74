package quametix.beings.robin_bobin.tasks.exchange;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

import quametix.beings.robin_bobin.Helpers;
import quametix.beings.robin_bobin.RobinBobin;
import quametix.bi.BeingInterface;
import quametix.bi.Event;
import quametix.bi.EventKind;

/**
 * Coordinates energy exchange between robins at a resource
 */
public class ExchangePoint {

	/**
	 * Ordered by missing energy ascending, ties by id, so first() is the robin lacking least;
	 * compound operations also lock the set explicitly.
	 */
	final SortedSet<IDedEnergy> lacks =
			Collections.synchronizedSortedSet(new TreeSet<>());

	/**
	 * equals and hashCode use the id only, while TreeSet order uses energy and id.
	 */
	private class IDedEnergy implements Comparable {

		final int id;
		float energy;
		final boolean ascending;

		/**
		 * @param id of the robin
		 * @param ascending whether ordering by energy is ascending
		 */
		public IDedEnergy(int id, boolean ascending) {
			this.id = id;
			this.energy = 0;
			this.ascending = ascending;
		}

		/**
		 * Sets the robin's missing energy
		 * @param energy is the robin's missing energy
		 */
		public void setEnergy(float energy) {
			this.energy = energy;
		}

		/**
		 * @param obj to be compared with
		 * @return is this object equal
		 */
		@Override
		public final boolean equals(Object obj) {
			IDedEnergy other = (IDedEnergy) obj;
			return other.id == this.id;
		}

		/**
		 * @return hashCode of robin
		 */
		@Override
		public final int hashCode() {
			return this.id;
		}

		/**
		 * @param o is an object that should be compared with
		 * @return comparison result
		 */
		@Override
		public int compareTo(Object o) {
			if (o instanceof IDedEnergy) {
				IDedEnergy other = (IDedEnergy) o;
				if (other.energy > this.energy) {
					return ascending ? -1 : 1;
				} else if (other.energy < this.energy) {
					return ascending ? 1 : -1;
				} else {
					return Integer.compare(this.id, other.id);
				}
			} else {
				// Anything that is not an IDedEnergy sorts as smaller than this one.
				return 1;
			}
		}
	}

	/**
	 * Adds robin's missing energy to the sorted set (TreeSet)
	 * @param me is the robin that should be added
	 * @param bi is a beeing interface
	 */
	public void register(RobinBobin me, BeingInterface bi) {

		int id = bi.getId(me);
		// Energy still needed to give birth, fixed at registration; negative when the robin
		// already has more.
		float needed = missingEnergy(me, bi);
		IDedEnergy robin = new IDedEnergy(id, true);
		robin.setEnergy(needed);
		synchronized (lacks) {
			lacks.add(robin);
		}
	}

	/**
	 * Removes robin's missing energy from the sorted set (TreeSet)
	 * @param me is the robin that should be removed
	 * @param bi is a beeing interface
	 */
	public void unregister(RobinBobin me, BeingInterface bi) {

		int id = bi.getId(me);
		synchronized (lacks) {
			// Matches by id, so every entry of this robin goes regardless of its energy.
			lacks.removeIf(robin -> robin.id == id);
		}
	}

	/**
	 * @param bi is a beeing interface
	 * @param me is a robin that is to be operated
	 * @return an action that should be done by current robin
	 */
	public Event whatToDo(BeingInterface bi, RobinBobin me) {

		// The caller must have registered first; first() on an empty set throws
		// NoSuchElementException.
		IDedEnergy receiver = lacks.first(); // the robin lacking the least energy
		int myId = bi.getId(me);
		if (receiver.id != myId) {
			synchronized (lacks) {
				float energy = freeEnergy(me, bi);
				// Gives the smaller of own free energy and the receiver's lack, never below zero:
				// free 8, lack 5 gives 5; free -2 gives 0.
				return new Event(EventKind.ACTION_GIVE,
						receiver.id,
						Math.max(0f, energy < receiver.energy ? energy : receiver.energy)
				);
			}
		} else {
			float commonFreeEnergy = 0f;
			// The receiver eats up to its mass instead of giving.
			Event event = new Event(EventKind.ACTION_EAT, me.getMass());
			synchronized (lacks) {
				for (IDedEnergy lack : lacks) {
					if (lack.id == receiver.id) {
						lack.energy += commonFreeEnergy;
					}
					if (lack.id == myId) {
						lack.energy -= commonFreeEnergy;
					}
				}
			}
			return event;
		}
	}

	private float freeEnergy(RobinBobin me, BeingInterface bi) {
		float energy = bi.getEnergy(me);
		float minNeeded = Helpers.minimumEnergy(bi, me);
		// Energy above Helpers.minimumEnergy; may be negative.
		return energy - minNeeded;
	}

	private float missingEnergy(RobinBobin me, BeingInterface bi) {
		float max = Helpers.energyToBorn(me.getMass());
		float energy = bi.getEnergy(me);
		return max - energy;
	}
}
