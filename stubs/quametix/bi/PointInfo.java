// Stand-in for the Quametix host's API (quametix.bi), written from what RobinBobin calls; not the real game.
package quametix.bi;

/** A point of the field as a being sees it. */
public interface PointInfo {

    Location getLocation();

    /** Energy that can be eaten here. */
    float getCount(Being me);

    float getMaxCount(Being me);

    float getGrowthRate(Being me);

    /** Ids of the beings on this point, in store when it is large enough (as Collection.toArray). */
    Integer[] getEntities(Being me, Integer[] store);
}
