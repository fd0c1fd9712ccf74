// Stand-in for the Quametix host's API (quametix.bi), written from what RobinBobin calls; not the real game.
package quametix.bi;

public enum EventKind {
    BEING_BORN,      // param: BeingParams
    BEING_DEAD,
    BEING_ATTACKED,  // sender: attacker's id, param: Float taken
    ACTION_MOVE_TO,  // param: Location
    ACTION_EAT,      // param: Float
    ACTION_BORN,     // param: BeingParams of the young one
    ACTION_ATTACK,   // param: Integer id
    ACTION_GIVE      // sender: receiver's id, param: Float
}
