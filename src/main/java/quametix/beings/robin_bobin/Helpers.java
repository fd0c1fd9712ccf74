/*
 * Static arithmetic used by the being: whether its energy is enough to give birth, the parameters
 * of a newborn, the shortest distance on a 140 by 120 field that wraps at its edges, and an energy
 * floor that falls as turns pass.
 */
package quametix.beings.robin_bobin;

import quametix.bi.BeingInterface;
import quametix.bi.BeingParams;
import quametix.bi.Location;

public class Helpers {

    /**
     * Birth needs energy of at least 90% of the mass, so for example mass 6 needs energy of about
     * 5.4.
     */
    public static boolean canBorn(float M, float E) {
        return E >= energyToBorn(M);
    }

    public static float energyToBorn(float M) {
        return M * 0.90000004f;
    }

    // Parameters of newly born being
    public static BeingParams bornParameters() {
        return new BeingParams(
                LifeConstants.INITIAL_BEING_MASS,
                LifeConstants.INITIAL_BEING_SPEED);
    }

    // Distance between two locations on the wrapped field
    public static float distance(Location a, Location b) {
        float dx = Math.abs(a.getX() - b.getX());
        // Each axis takes the shorter way round, so a gap of dx 130 counts as 10.
        float dxc = Math.min(FIELD_SIZE_X - dx, dx);
        float dy = Math.abs(a.getY() - b.getY());
        float dyc = Math.min(FIELD_SIZE_Y - dy, dy);
        return (float) Math.sqrt(dxc * dxc + dyc * dyc);
    }

    public static final float FIELD_SIZE_X = 140;
    public static final float FIELD_SIZE_Y = 120;

    public static float minimumEnergy(BeingInterface BI, RobinBobin being) {
        float M = being.getMass();
        float S = being.getSpeed();
        // The first term shrinks as the turn count nears MAX_TURNS, leaving only the speed and
        // mass terms.
        return (RobinBobin.MAX_TURNS - BI.getTurnsCount()) * (float) Math.pow(M, 0.5) * 0.001f +
                S * 0.01f + M * 0.15f;
    }
}
