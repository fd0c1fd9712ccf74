// Stand-in for the Quametix host's API (quametix.bi), written from what RobinBobin calls; not the real game.
package quametix.bi;

/** Conditions of a match. */
public class UserGameInfo {

    public int maxTurns;
}
