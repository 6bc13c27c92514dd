/*
 * Runs a tracker from the command line through a composite factory that holds only the no-op
 * factory. It creates a tracker, moves it through the given states, logs a message, stores a
 * property and loads the tracker back by id.
 */
package io.toro.martini.tracker;

import java.util.Arrays;
import java.util.Collections;

/**
 * The library's start: does a caller's part. Arguments are a tracker id, then state names; with
 * none, the id is null and a random one is picked.
 */
public final class TrackerExample {

    public static void main(String[] args) {
        String id = args.length > 0 ? args[0] : null;
        TrackerFactory factory =
                new CompositeTrackerFactory(Collections.singletonList(NoopTrackerFactory.INSTANCE));

        Tracker tracker = factory.create(id, "example source");
        System.out.println("tracker id: " + tracker.id());
        // For args {"t", "A", "B"} this is subList(1, 3), giving A and B. With no arguments both
        // bounds are 0 and the loop never runs.
        for (String state : Arrays.asList(args).subList(Math.min(1, args.length), args.length)) {
            tracker.moveTo(state);
            System.out.println("moved to state: " + state);
        }
        tracker.info("example done");
        tracker.put("customer", "ACME");
        System.out.println("property customer: " + tracker.get("customer"));
        // Prints the Optional returned by load, not the tracker inside it.
        System.out.println("loaded by id: " + factory.load(tracker.id()));
    }
}
