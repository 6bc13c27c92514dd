/*
 * Loads trackers by id, or creates them from sources it reports supporting.
 */
package io.toro.martini.tracker;

import java.util.Optional;

public interface TrackerFactory {

    Optional<Tracker> load(String id);

    Tracker create(String id, Object source);

    boolean supports(Object source);
}
