/*
 * Tracks one food source's energy, its growth and how many beings are feeding from it, and
 * estimates how many more beings it can support. update and removeConsumer refresh the energy and
 * move number that consumersAllowed reads. addConsumer and removeConsumer change the consumer
 * count while holding the object's lock. Each resource also carries its own ExchangePoint.
 */
package quametix.beings.robin_bobin.resources;

import quametix.beings.robin_bobin.RobinBobin;
import quametix.beings.robin_bobin.tasks.exchange.ExchangePoint;
import quametix.bi.Location;

public class Resource {

    private float currentEnergy;                  // Current energy on resource
    private final float growthRate;               // Grow rate of resource
    private final float maxEnergy;
    private int consumers;
    private final Location location;

    private int currentMoveNumber;                // Move number of the last update
    private final int consumersOnGrowth;          // Start number for consumers

    private final ExchangePoint exchangePoint = new ExchangePoint();
    private final static float BITE_AMOUNT = 0.6f;

    Resource(float growthRate, float currentEnergy, float maxEnergy, Location l) {

        // Consumers that growth alone can feed, taking a bite of 0.6 per move plus a 30% margin,
        // so a growth rate of 1.2 gives ceil(2.6) = 3.
        consumersOnGrowth = (int) Math.ceil(growthRate * 1.3 / BITE_AMOUNT);

        this.growthRate = growthRate;
        this.currentEnergy = currentEnergy;
        this.maxEnergy = maxEnergy;
        currentMoveNumber = 0;
        consumers = 0;
        location = l;
    }

    public final ExchangePoint getExchangePoint() {

        return exchangePoint;
    }

    public final int consumersAllowed() {

        int movesLeft = RobinBobin.MAX_TURNS - currentMoveNumber;
        // Consumers that the stored energy can feed over the remaining moves, with the same
        // margin: energy 60 with 100 moves left gives ceil(78/60) = 2. The result then subtracts
        // the current consumers, so it can be zero or negative.
        int totalEnergyConsumers = (int) Math.ceil(currentEnergy * 1.3 / (movesLeft * BITE_AMOUNT));
        return totalEnergyConsumers + consumersOnGrowth - consumers;
    }

    public final void update(float currentEnergy, int currentMoveNumber) {

        this.currentEnergy = currentEnergy;
        this.currentMoveNumber = currentMoveNumber;
    }

    public final void addConsumer() {

        synchronized (this) {
            consumers++;
        }
    }

    public final void removeConsumer(float currentEnergy, int currentMoveNumber) {

        synchronized (this) {
            this.currentEnergy = currentEnergy;
            this.currentMoveNumber = currentMoveNumber;
            consumers--;
        }
    }

    public final Location getLocation() {

        return location;
    }

    public final float getGrowthRate() {

        return growthRate;
    }

    @Override
    public String toString() {

        return "CurrentEnergy: " + currentEnergy + " GrowthRate: " + growthRate + " MaxEnergy: " + maxEnergy
                + "Consumers: " + consumers;
    }
}
