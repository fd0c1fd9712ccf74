// Stand-in for the Quametix host's API (quametix.bi), written from what RobinBobin calls; not the real game.
package quametix.bi;

import java.util.List;

/** What a being may ask the host; each call names the asking being. */
public interface BeingInterface {

    int getId(Being me);

    /** A handle of the owner of the being with this id: one handle per owner. */
    Object getOwner(Being me, int id);

    int getTurnsCount();

    float getEnergy(Being me);

    Location getLocation(Being me);

    /** The point the being stands on. */
    PointInfo getPointInfo(Being me);

    /** The 8 points around the being. */
    List<PointInfo> getNeighbourInfo(Being me);

    /** A location of the coordinates x, y, wrapped onto the field. */
    Location createLocation(Object... xy);

    /** Where the being gets going toward the location in one move. */
    Location stepToward(Being me, Location to);
}
