/*
 * Singleton registry of the resources found so far, keyed by location, with a running total of
 * their growth rates. Discovery counts as complete once that total reaches 8.4.
 * findClosestFreeResource picks the nearest resource that has room for another consumer, while
 * findClosestResource picks the nearest one whatever its load. The constructor calls reinitialize,
 * so the instance is ready to use at once.
 */
package quametix.beings.robin_bobin.resources;

import java.util.Collection;
import java.util.HashMap;

import quametix.bi.Location;

public class ResourceMap {

    private static final float MAX_GROWTH_RATE = 8.4f;
    private static final ResourceMap INSTANCE = new ResourceMap();

    public static ResourceMap getInstance() {
        return INSTANCE;
    }

    /** Collection contains all resources on field
     *
     */
    private HashMap<Location, Resource> resourceMap;
    private float discoveredGrowthRate;

    private ResourceMap() {

        reinitialize();

    }

    public final void reinitialize() {

        discoveredGrowthRate = 0;
        resourceMap = new HashMap<>();
    }

    /**
     *
     * @return return true if sum of grow rates for all added resources is at least 8.4
     */
    public final boolean isAllResourcesDiscovered() {

        return discoveredGrowthRate >= MAX_GROWTH_RATE;
    }

    /**
     * The growth rate is added before the put, so a second resource at an existing location
     * replaces the map entry but still adds to the total.
     */
    public final Resource addResource(float growthRate, float currentEnergy, float maxEnergy, Location l) {
        Resource r = new Resource(growthRate, currentEnergy, maxEnergy, l);

        synchronized (resourceMap) {
            discoveredGrowthRate += r.getGrowthRate();
            resourceMap.put(r.getLocation(), r);
        }

        return r;
    }

    public final Resource getResource(Location l) {

        return resourceMap.get(l);
    }

    public final Resource findClosestFreeResource(Location toLocation) {

        int minimalMoveNumber = Integer.MAX_VALUE;
        Resource resourceWithMinLength = null;

        synchronized (resourceMap) {
            for (Resource r : resourceMap.values()) {
                int currentMoveNumber = movesBetweenLocations(toLocation, r.getLocation());
                // When distances tie, the earlier resource in iteration order is kept; the result
                // is null if the map is empty or no resource will take another consumer.
                if (r.consumersAllowed() > 0 && currentMoveNumber < minimalMoveNumber) {
                    minimalMoveNumber = currentMoveNumber;
                    resourceWithMinLength = r;
                }
            }
        }

        return resourceWithMinLength;
    }

    public final Resource findClosestResource(Location toLocation) {

        Resource resourceWithMinLength = null;
        int minimalMoveNumber = Integer.MAX_VALUE;
        Collection<Resource> resources = resourceMap.values();
        for (Resource r : resources) {
            Location currentLocation = r.getLocation();
            // An exact location match is returned at once, without measuring the remaining
            // resources.
            if (currentLocation.equals(toLocation))
                return r;
            int currentMoveNumber = movesBetweenLocations(toLocation, currentLocation);
            if (currentMoveNumber < minimalMoveNumber) {
                minimalMoveNumber = currentMoveNumber;
                resourceWithMinLength = r;
            }
        }

        return resourceWithMinLength;
    }

    private int movesBetweenLocations(Location a, Location b) {

        float deltaX = a.getX() - b.getX();
        float deltaY = a.getY() - b.getY();

        // Straight-line distance rounded up, without the wrap-around used in Field, so deltas of 3
        // and 4 give 5 and deltas of 1 and 1 give 2.
        return (int) Math.ceil(Math.sqrt(deltaX * deltaX + deltaY * deltaY));
    }
}
