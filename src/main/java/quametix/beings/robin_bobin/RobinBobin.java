package quametix.beings.robin_bobin;

import quametix.beings.robin_bobin.field.Field;
import quametix.beings.robin_bobin.resources.Resource;
import quametix.beings.robin_bobin.resources.ResourceMap;
import quametix.beings.robin_bobin.tasks.BornTask;
import quametix.beings.robin_bobin.tasks.InvestigationTask;
import quametix.beings.robin_bobin.tasks.TasksStack;
import quametix.beings.robin_bobin.tasks.exchange.ExchangeTask;
import quametix.bi.BeingInterface;
import quametix.bi.BeingParams;
import quametix.bi.Event;
import quametix.bi.EventKind;
import quametix.bi.Location;
import quametix.bi.PointInfo;
import quametix.bi.UserGameInfo;

public class RobinBobin extends IdentifiedBeing {

    private static final ResourceMap RESOURCES_MAP = ResourceMap.getInstance();

    /**
     * Static, so reinit on any instance sets it for all. Helpers.minimumEnergy and
     * Resource.consumersAllowed read it.
     */
    public static int MAX_TURNS;            // Any being has to live this number of turns. Before match the number will be setup.

    private float mass, speed;                            // My being masses
    private Resource myResource;                          // My resource ( I am born in this one )

    private final TasksStack tasksStack;                  // All tasks of being are stored in this

    public RobinBobin() {
        tasksStack = new TasksStack();
    }

    /**Notify RobinBobin about game conditions
     *
     */
    public void reinit(UserGameInfo UGI) {
        // Resets the shared singletons, so all beings share one resource map and one set of
        // unexplored cells.
        MAX_TURNS = UGI.maxTurns;
        ResourceMap.getInstance().reinitialize();
        Field.getInstance().reinitialize();
    }

    public BeingParams getParams() {
        return new BeingParams(LifeConstants.INITIAL_BEING_MASS, LifeConstants.INITIAL_BEING_SPEED, null);
    }

    /**
     *
     * @param BI who I am
     * @param ev what happened
     *<br><br><font color="red">!!! IMPORTANT!!! </font> Do not save <tt>BI</tt> outside of function - you may use it
     *                      only if specifies inside of <tt>processEvent</tt> and <tt>makeTurn</tt> methods!
     */
    public void processEvent(BeingInterface BI, Event ev) {
        switch (ev.kind()) {
            case BEING_BORN:
                BeingParams P = (BeingParams) ev.param();
                mass = P.M;
                speed = P.S;
                // Kept from birth. seekForEnemies compares owners against it by reference.
                ownerHandle = BI.getOwner(this, BI.getId(this));
                break;
            case BEING_DEAD:
                System.out.println("I AM DEAD!!!!! MoveNumber " + BI.getTurnsCount());
                tasksStack.cancel(BI, this);
                break;
            case BEING_ATTACKED:
                onAttacked(ev.sender(), (Float) ev.param());
                break;
        }
    }

    private static boolean firstTimeSystemOut = true;
    private boolean exchangeStarted = false;

    /**Method is called to determine next being action
     *
     * @param BI who I am
     *<br><br><font color="red">!!! IMPORTANT!!! </font> Do not save <tt>BI</tt> outside of function - you may use it
     *                      only if specifies inside of <tt>processEvent</tt> and <tt>makeTurn</tt> methods!
     * @return being must return type of action it decides to perform
     */
    public Event makeTurn(BeingInterface BI) {

        Location location = BI.getLocation(this);
        float energy = BI.getEnergy(this);

        // Attacking any neighbour with a different owner takes priority over every other action
        // this turn.
        Integer enemy = seekForEnemies(BI);
        if (enemy != null)
            return new Event(EventKind.ACTION_ATTACK, enemy);

        // Checks if being is about to die
        if (isAboutToDie(BI) && MAX_TURNS == 200) {
            exchangeStarted = false;
            tasksStack.cancel(BI, this);
            if (BI.getPointInfo(this).getCount(this) > 0)
                return new Event(EventKind.ACTION_EAT, mass);
            return null;
        }

        // Once discovered growth reaches the threshold, one exchange task is pushed per being.
        // exchangeStarted is reset only in the dying branch.
        if (RESOURCES_MAP.isAllResourcesDiscovered() && !exchangeStarted) {
            // The flag is static, so only the first being across all instances prints.
            if (firstTimeSystemOut) {
                System.out.println("MOVE NUMBER: " + BI.getTurnsCount());
                firstTimeSystemOut = false;
            }
            Resource res = RESOURCES_MAP.findClosestResource(location);
            tasksStack.addTask(new ExchangeTask(res));
            exchangeStarted = true;
        }

        if (tasksStack.isCompleted(BI, this)) {
            // Target is 95% of mass. Example: mass 6, energy 2 gives 5.7 - 2 = 3.7. It is negative
            // when energy already exceeds the target.
            float needEnergy = mass * 0.95000005f - energy;

            Resource res = RESOURCES_MAP.findClosestFreeResource(location);

            // A being with its own resource keeps breeding there without being counted again. Only
            // a newly chosen resource gets addConsumer.
            if (myResource != null) {
                BornTask bornTask = new BornTask(needEnergy, myResource);
                tasksStack.addTask(bornTask);
            } else {
                if (res != null) {
                    BornTask bornTask = new BornTask(needEnergy, res);
                    res.addConsumer();
                    tasksStack.addTask(bornTask);
                } else {
                    // No resource has spare capacity, so explore instead.
                    InvestigationTask investigationTask = new InvestigationTask(BI.getLocation(this));
                    tasksStack.addTask(investigationTask);
                }
            }
        }
        return tasksStack.perform(BI, this);
    }

    public final void setResource(Resource res) {
        myResource = res;
    }

    public final float getMass() {
        return mass;
    }

    public final float getSpeed() {
        return speed;
    }

    private boolean isAboutToDie(BeingInterface BI) {
        float minimalEnergy = Helpers.minimumEnergy(BI, this);
        return BI.getEnergy(this) <= minimalEnergy;
    }

    /**
     *
     * @param id id атаковавшего
     * @param attackStrength сила атаки
     */
    protected void onAttacked(int id, float attackStrength) {
    }

    private Object ownerHandle;

    protected final Integer seekForEnemies(BeingInterface BI) {
        Iterable<PointInfo> neighbourInfo = BI.getNeighbourInfo(this);
        for (PointInfo p : neighbourInfo) {
            for (Integer entity : p.getEntities(this, null)) {
                if (BI.getOwner(this, entity) != ownerHandle)
                    return entity;
            }
        }
        return null;
    }
}
