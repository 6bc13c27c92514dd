/*
 * Checks that the exception message quotes the given document id in a fixed sentence.
 */
package io.toro.martini.tracker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DocumentNotFoundExceptionTest {

    @Test
    void messageNamesTheDocument() {
        assertEquals("Document 'doc-1' not found", new DocumentNotFoundException("doc-1").getMessage());
    }
}
