/*
 * Tests that CompositeTrackerFactory consults its delegates in list order. load returns the first
 * present tracker, while supports and create use the first delegate whose supports answers true,
 * and create throws when none does. Unstubbed mocks answer Optional.empty() and false, which makes
 * them factories that have nothing to offer.
 */
package io.toro.martini.tracker;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.Collections;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class CompositeTrackerFactoryTest {

    private final TrackerFactory absent = mock(TrackerFactory.class);
    private final TrackerFactory present = mock(TrackerFactory.class);
    private final Tracker tracker = mock(Tracker.class);

    @Test
    void loadSkipsTheNoopFactoryAndReturnsTheFirstPresentTracker() {
        when(present.load("id")).thenReturn(Optional.of(tracker));
        // The no-op factory comes before present, yet present's tracker is returned, so load must
        // pass over the no-op factory; the empty result for "other" shows it is not used as a
        // fallback either.
        TrackerFactory composite = new CompositeTrackerFactory(
                Arrays.asList(absent, NoopTrackerFactory.INSTANCE, present));

        assertSame(tracker, composite.load("id").get());
        assertFalse(composite.load("other").isPresent());
    }

    @Test
    void createGoesToTheFirstSupportingFactory() {
        when(present.supports("source")).thenReturn(true);
        when(present.create("id", "source")).thenReturn(tracker);
        // Here the no-op factory, which supports any source, comes last, so the search must stop
        // at present.
        TrackerFactory composite = new CompositeTrackerFactory(
                Arrays.asList(absent, present, NoopTrackerFactory.INSTANCE));

        assertTrue(composite.supports("source"));
        assertSame(tracker, composite.create("id", "source"));
    }

    @Test
    void createWithoutASupportingFactoryOrWithNullFactoriesThrows() {
        TrackerFactory composite = new CompositeTrackerFactory(Collections.singletonList(absent));

        assertFalse(composite.supports("source"));
        RuntimeException e = assertThrows(RuntimeException.class, () -> composite.create("id", "source"));
        // The message must quote both the source and the id.
        assertTrue(e.getMessage().contains("source 'source' with id 'id'"));
        assertThrows(NullPointerException.class, () -> new CompositeTrackerFactory(null));
    }
}
