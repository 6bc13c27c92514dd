/*
 * Unchecked exception for a document whose internal id, which must be non-null, was not found; the
 * message is built from that id on each call.
 */
package io.toro.martini.tracker;

import java.util.Objects;

public class DocumentNotFoundException extends RuntimeException {

    private final String internalId;

    public DocumentNotFoundException(String internalId) {
        this.internalId = Objects.requireNonNull(internalId, "internalId is null");
    }

    public String getInternalId() {
        return internalId;
    }

    @Override
    public String getMessage() {
        return String.format("Document '%s' not found", internalId);
    }
}
