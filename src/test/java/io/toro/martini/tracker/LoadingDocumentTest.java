/*
 * Tests LoadingDocument, a Document that reads type, state name, logs, properties, states and
 * links from the repository on every call. The wrapped document supplies internalId, and that id
 * is the key for every lookup. The mock is restubbed between calls and each call sees the new
 * answer, which shows that nothing is cached.
 */
package io.toro.martini.tracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

class LoadingDocumentTest {

    private final TrackerRepository repository = mock(TrackerRepository.class);
    private final Document document = LoadingDocument.create(
            Document.builder().internalId("doc").type(Document.Type.create("order")).stateName("New")
                    .timestamp(1L).build(),
            repository);

    @Test
    void typeAndStateNameAreReadFromTheRepository() {
        // With findTypeById unstubbed, the mock gives Optional.empty(), and type throws instead of
        // falling back to the wrapped Type.
        assertThrows(IllegalStateException.class, document::type);
        Document.Type stored = Document.Type.create("order");
        when(repository.findTypeById("order")).thenReturn(Optional.of(stored));
        assertSame(stored, document.type());

        // No states are stored yet, so the wrapped "New" is used. Once states exist, the one with
        // the largest timeReceived wins: B at 9 beats C at 7 and A at 5, whatever the list order.
        assertEquals("New", document.stateName());
        when(repository.findStates("doc")).thenReturn(Arrays.asList(state(1L, "A", 5L), state(2L, "B", 9L), state(3L, "C", 7L)));
        assertEquals("B", document.stateName());
    }

    @Test
    void logsAndPropertiesPassASetThroughAndCopyOtherCollectionsReadOnly() {
        Document.Log log = Document.Log.create("INFO", "message");
        Document.Property property = Document.Property.create("key", "value");
        // Two equal logs in a List collapse to a single element in the read-only copy.
        when(repository.findLogs("doc")).thenReturn(Arrays.asList(log, Document.Log.create("INFO", "message")));
        when(repository.findProperties("doc")).thenReturn(Arrays.asList(property, property));
        assertReadOnly(Collections.singleton(log), document.logs());
        assertReadOnly(Collections.singleton(property), document.properties());

        Set<Document.Log> logs = Collections.singleton(log);
        Set<Document.Property> properties = Collections.singleton(property);
        // When the repository already returns a Set, that same instance comes back rather than a
        // copy.
        when(repository.findLogs("doc")).thenReturn(logs);
        when(repository.findProperties("doc")).thenReturn(properties);
        assertSame(logs, document.logs());
        assertSame(properties, document.properties());
    }

    @Test
    void linksComeFromTheRepositoryAndToBuilderThrows() {
        List<String> parents = Collections.singletonList("parent");
        List<String> children = Collections.singletonList("child");
        when(repository.findParents("doc")).thenReturn(parents);
        when(repository.findChildren("doc")).thenReturn(children);
        // The repository's lists are handed back as they are.
        assertSame(parents, ((LoadingDocument) document).parentIds());
        assertSame(children, ((LoadingDocument) document).childIds());

        // toBuilder throws UnsupportedOperationException, so this document cannot be copied
        // through a builder.
        assertThrows(UnsupportedOperationException.class, document::toBuilder);
    }

    @Test
    void statesStreamTheirContentFromTheRepositoryAndStayLoadingStates() throws Exception {
        Document.State stored = state(7L, "Received", 1L);
        when(repository.findStates("doc")).thenReturn(Collections.singletonList(stored));
        // The answer writes bytes into the stream it receives, which shows that writeContent
        // passes the caller's stream to findState under the state's uid.
        when(repository.findState(eq(7L), any(OutputStream.class))).thenAnswer(invocation -> {
            invocation.getArgument(1, OutputStream.class).write("content".getBytes(StandardCharsets.UTF_8));
            return Optional.of(stored);
        });

        LoadingDocument.LoadingState state =
                (LoadingDocument.LoadingState) document.states().iterator().next();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        state.writeContent(out);
        assertEquals("content", out.toString(StandardCharsets.UTF_8));

        // The builder of a LoadingState builds another LoadingState, which keeps uid 7 and takes
        // the new name.
        Document.State renamed = state.toBuilder().name("Sent").build();
        assertInstanceOf(LoadingDocument.LoadingState.class, renamed);
        assertEquals("Sent", renamed.name());
        assertEquals(7L, renamed.uid());

        // No findState answer is stubbed for uid 8, so the result is empty and writeContent throws
        // IllegalStateException.
        LoadingDocument.LoadingState missing = (LoadingDocument.LoadingState) renamed.toBuilder().uid(8L).build();
        assertThrows(IllegalStateException.class, () -> missing.writeContent(new ByteArrayOutputStream()));
    }

    private static void assertReadOnly(Set<?> expected, Set<?> actual) {
        assertEquals(expected, actual);
        // clear throwing shows that the returned set cannot be modified.
        assertThrows(UnsupportedOperationException.class, () -> actual.clear());
    }

    /**
     * Sets only the required properties, so the state has no content file name and a size of 0.
     */
    private static Document.State state(long uid, String name, long timeReceived) {
        return Document.State.builder().uid(uid).name(name).timeReceived(timeReceived)
                .contentSize(0L).canBeResubmitted(false).build();
    }
}
