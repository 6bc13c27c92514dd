/*
 * Tests Tracker's default methods on a mock that runs them for real, verifying which abstract
 * method each default hands its work to.
 */
package io.toro.martini.tracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class TrackerTest {

    private final Tracker tracker = mock(Tracker.class, CALLS_REAL_METHODS);

    @Test
    void moveToHandsOnAStampedStateOfThatName() {
        byte[] content = {1, 2};
        Throwable failure = new IllegalStateException("failed");
        long before = System.currentTimeMillis();
        tracker.moveTo("Received");
        tracker.moveTo("Sent", content);
        tracker.moveTo("Failed", failure);
        long after = System.currentTimeMillis();

        ArgumentCaptor<Document.State> states = ArgumentCaptor.forClass(Document.State.class);
        // moveTo(name) passes an empty byte array as content; Mockito's eq compares arrays element
        // by element, so a fresh new byte[0] matches.
        verify(tracker).moveTo(states.capture(), eq(new byte[0]));
        verify(tracker).moveTo(states.capture(), eq(content));
        verify(tracker).moveTo(states.capture(), eq(failure));
        assertEquals("Received", states.getAllValues().get(0).name());
        assertEquals("Sent", states.getAllValues().get(1).name());
        assertEquals("Failed", states.getAllValues().get(2).name());
        // All three forms stamp the state with the clock at call time, so timeReceived lies
        // between before and after. Each also sets contentSize to -1 and canBeResubmitted to
        // false.
        for (Document.State state : states.getAllValues()) {
            assertTrue(state.timeReceived() >= before && state.timeReceived() <= after);
            assertEquals(-1L, state.contentSize());
            assertFalse(state.canBeResubmitted());
        }
    }

    @Test
    void levelHelpersLogWithTheLevelNameAndGetReadsWithoutDefault() {
        tracker.info("i");
        tracker.warn("w");
        tracker.error("e");
        tracker.debug("d");
        // Each helper passes its level name in upper case as the log type.
        verify(tracker).log("INFO", "i");
        verify(tracker).log("WARN", "w");
        verify(tracker).log("ERROR", "e");
        verify(tracker).log("DEBUG", "d");

        // get(key) calls getOrDefault(key, null), so stubbing that one call makes get return the
        // value.
        when(tracker.getOrDefault("key", null)).thenReturn("value");
        assertEquals("value", tracker.get("key"));
    }
}
