/*
 * Singleton factory that accepts every source and answers every load with a fresh NoopTracker. Two
 * loads of the same id therefore yield separate trackers whose properties are not shared.
 */
package io.toro.martini.tracker;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum NoopTrackerFactory implements TrackerFactory{

    INSTANCE;


    private static final Logger logger = LoggerFactory.getLogger(NoopTrackerFactory.class);

    @Override
    public Optional<Tracker> load(String id) {
        logger.debug("Loading a noop tracker with id '{}'.", id);

        return Optional.of(new NoopTracker(id));
    }

    @Override
    public Tracker create(String id, Object source) {
        logger.debug("Creating a noop tracker with id '{}' from source '{}'.", id, source);
        return new NoopTracker(id);
    }

    @Override
    public boolean supports(Object source) {
        return true;
    }
}
