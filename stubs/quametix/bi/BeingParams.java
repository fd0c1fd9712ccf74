// Stand-in for the Quametix host's API (quametix.bi), written from what RobinBobin calls; not the real game.
package quametix.bi;

/** Mass (the most energy a being holds) and speed (the farthest it moves in a turn). */
public class BeingParams {

    public float M, S;

    public BeingParams(float M, float S) {
        this.M = M;
        this.S = S;
    }

    /** @param parameter the being's own data; this host does not use it */
    public BeingParams(float M, float S, Object parameter) {
        this(M, S);
    }
}
