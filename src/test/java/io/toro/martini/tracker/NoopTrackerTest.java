/*
 * Tests the no-op tracker and its factory. The factory supports any source and creates or loads
 * NoopTrackers that keep the given id. The tracker holds properties in its own memory and keeps no
 * parent or child links.
 */
package io.toro.martini.tracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NoopTrackerTest {

    private final TrackerFactory factory = NoopTrackerFactory.INSTANCE;

    @Test
    void factoryGivesNoopTrackersThatKeepAGivenIdOrPickARandomOne() {
        assertTrue(factory.supports(new Object()));
        Tracker created = factory.create("order-42", "source");
        assertInstanceOf(NoopTracker.class, created);
        assertEquals("order-42", created.id());
        assertEquals("order-42", factory.load("order-42").get().id());

        // A null id gets a generated one, and two null-id calls produce different ids, so such an
        // id cannot be recreated by loading with null.
        String random = factory.create(null, "source").id();
        assertNotNull(random);
        assertNotEquals(random, factory.load(null).get().id());
    }

    @Test
    void propertiesLiveInMemoryAndLinksAreNotKept() {
        Tracker tracker = new NoopTracker("t");
        tracker.put("key", "value");
        assertEquals("value", tracker.get("key"));
        assertEquals("fallback", tracker.getOrDefault("other", "fallback"));
        assertEquals("value", tracker.remove("key"));
        assertNull(tracker.get("key"));

        tracker.addParent("p");
        tracker.addChild("c");
        // The links were never kept, so removing them reports false.
        assertFalse(tracker.removeParent("p"));
        assertFalse(tracker.removeChild("c"));
        // A null property key is rejected with NullPointerException.
        assertThrows(NullPointerException.class, () -> tracker.put(null, "value"));
    }
}
