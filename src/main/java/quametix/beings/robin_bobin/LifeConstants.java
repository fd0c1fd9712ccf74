/*
 * Starting mass and speed given to newborn beings by Helpers and RobinBobin.
 */
package quametix.beings.robin_bobin;

public class LifeConstants {

    public static final float INITIAL_BEING_MASS = 6;
    public static final float INITIAL_BEING_SPEED = 3;
}
