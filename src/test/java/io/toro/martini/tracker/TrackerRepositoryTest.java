/*
 * Tests TrackerRepository's default methods. CALLS_REAL_METHODS runs the interface's default
 * bodies, while abstract methods return Mockito defaults unless stubbed. Each test therefore
 * checks which other method a default delegates to.
 */
package io.toro.martini.tracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class TrackerRepositoryTest {

    private final TrackerRepository repository = mock(TrackerRepository.class, CALLS_REAL_METHODS);
    private final Document.State first = state("A");
    private final Document.State second = state("B");

    @Test
    void saveStatesSavesEachStateWithEmptyContent() throws IOException {
        repository.saveStates("doc", Arrays.asList(first, second));

        ArgumentCaptor<Document.State> states = ArgumentCaptor.forClass(Document.State.class);
        ArgumentCaptor<InputStream> contents = ArgumentCaptor.forClass(InputStream.class);
        // saveStates calls saveState once per state, in list order, always with the same document
        // id.
        verify(repository, times(2)).saveState(eq("doc"), states.capture(), contents.capture());
        assertEquals(Arrays.asList(first, second), states.getAllValues());
        for (InputStream content : contents.getAllValues()) {
            // read returning -1 at once means each content stream handed to saveState is empty.
            assertEquals(-1, content.read());
        }
    }

    @Test
    void singleFormsUseTheirCollectionOrStreamForms() {
        Document.Log log = Document.Log.create("INFO", "message");
        repository.saveLog("doc", log);
        // saveLog wraps its single log in a one-element set and passes it to saveLogs.
        verify(repository).saveLogs("doc", Collections.singleton(log));

        // The stream-free lookups call their stream forms with some OutputStream; any() matches
        // whichever stream they pass, and the stubbed state must come back unchanged.
        when(repository.findState(eq(7L), any(OutputStream.class))).thenReturn(Optional.of(first));
        when(repository.findCurrentState(eq("doc"), any(OutputStream.class))).thenReturn(Optional.of(second));
        assertSame(first, repository.findState(7L).get());
        assertSame(second, repository.findCurrentState("doc").get());
    }

    /**
     * Built without a uid, so the state has no stored identity.
     */
    private static Document.State state(String name) {
        return Document.State.builder().name(name).timeReceived(1L).contentSize(0L).canBeResubmitted(true).build();
    }
}
