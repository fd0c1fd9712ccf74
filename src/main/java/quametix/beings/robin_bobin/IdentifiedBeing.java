/*
 * Base for the being that gives the Being interface fixed owner and being names, leaving all other
 * behaviour to subclasses.
 */
package quametix.beings.robin_bobin;

import quametix.bi.Being;

public abstract class IdentifiedBeing implements Being {

    private static final String OWNER_NAME = "Sidorenko";
    private static final String BEING_NAME = "RobinBobin";

    @Override
    public String getOwnerName() {
        return OWNER_NAME;
    }

    @Override
    public String getName() {
        return BEING_NAME;
    }
}
