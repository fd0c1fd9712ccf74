// Stand-in for the Quametix host's API (quametix.bi), written from what RobinBobin calls; not the real game.
package quametix.bi;

/** A being that the host loads and runs; the host calls these methods. */
public interface Being {

    String getOwnerName();

    String getName();

    /** Called once per being class before a match, with the match's conditions. */
    void reinit(UserGameInfo UGI);

    /** Mass and speed of a being that starts the match. */
    BeingParams getParams();

    void processEvent(BeingInterface BI, Event ev);

    /** The action of this turn, or null for none. */
    Event makeTurn(BeingInterface BI);
}
