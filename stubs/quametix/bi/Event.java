// Stand-in for the Quametix host's API (quametix.bi), written from what RobinBobin calls; not the real game.
package quametix.bi;

/** Something that happened to a being, or the action a being takes. */
public class Event {

    private final EventKind kind;
    private final int sender;
    private final Object param;

    public Event(EventKind kind, Object param) {
        this(kind, 0, param);
    }

    /** @param sender who attacked (BEING_ATTACKED), or whom to give to (ACTION_GIVE) */
    public Event(EventKind kind, int sender, Object param) {
        this.kind = kind;
        this.sender = sender;
        this.param = param;
    }

    public EventKind kind() {
        return kind;
    }

    public int sender() {
        return sender;
    }

    public Object param() {
        return param;
    }
}
