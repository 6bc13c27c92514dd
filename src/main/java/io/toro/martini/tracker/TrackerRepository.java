/*
 * Storage interface for tracked documents, their types, states with content, logs, properties and
 * parent or child links. Most calls are keyed by a document's internal id, a type id or a state
 * id. Document and type listings come back in pages. Default methods map convenience calls onto
 * abstract ones. State saves without content pass an empty stream, lookups without a sink discard
 * content, and single-log saves wrap the log in a one-element collection.
 */
package io.toro.martini.tracker;

import io.toro.common.data.Page;
import io.toro.common.data.Pageable;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;

import org.apache.commons.io.output.NullOutputStream;
import org.apache.tika.io.NullInputStream;

public interface TrackerRepository {

    Page<Document> findDocuments(Pageable pageable);

    Page<Document> findDocumentsByType(String type, Pageable pageable);

    Page<Document> findDocumentsLaterThan(LocalDateTime time, Pageable pageable);

    Page<Document> findDocumentsBetween(LocalDateTime start, LocalDateTime end, Pageable pageable);

    Page<Document.Type> findTypes(Pageable pageable);

    Page<Document.Type> findTypes(DocumentTypeSearchParam searchParam, Pageable pageable);

    void saveDocument(Document document);

    boolean documentExists(String internalId);

    Optional<Document> findDocumentByInternalId(String internalId);

    boolean deleteDocumentByInternalId(String internalId);

    boolean deleteType(String id);

    long deleteDocumentByTimeReceived(long from, long to);

    void saveType(Document.Type type);

    boolean typeExists(String id);

    Optional<Document.Type> findTypeById(String id);

    default void saveStates(String documentInternalId, Collection<Document.State> states){
        // States are saved one at a time in iteration order. An exception stops the loop, so later
        // states are not saved.
        for(Document.State state: states){
            saveState(documentInternalId, state);
        }
    }

    default void saveState(String documentInternalId, Document.State state){
        // A zero-length stream reports end of input on the first read, so the state is stored with
        // no content.
        saveState(documentInternalId, state, new NullInputStream(0));
    }

    void saveState(String documentInternalId, Document.State state, InputStream content);

    default Optional<Document.State> findCurrentState(String documentInternalId){
        // The null stream discards whatever content is written, so only the state's fields are
        // returned.
        return findCurrentState(documentInternalId, new NullOutputStream());
    }

    Optional<Document.State> findCurrentState(String documentInternalId, OutputStream outputStream);

    default Optional<Document.State> findState(Long stateId){
        // Same as above: content is read and dropped, and only the state's metadata is returned.
        return findState(stateId, new NullOutputStream());
    }

    Optional<Document.State> findState(Long stateId, OutputStream outputStream);

    Collection<Document.State> findStates(String documentInternalId);

    default void saveLog(String documentInternalId, Document.Log log){
        // Collections.singleton is immutable, so implementations must not modify the collection
        // they receive.
        saveLogs(documentInternalId, Collections.singleton(log));
    }

    void saveLogs(String documentInternalId, Collection<Document.Log> log);

    Collection<Document.Log> findLogs(String documentInternalId);

    Optional<String> getProperty(String documentInternalId, String key);

    void saveProperty(String documentInternalId, String key, String value);

    String removeProperty(String documentInternalId, String key);

    Collection<Document.Property> findProperties(String documentInternalId);

    void addParent(String documentInternalId, String parentId);

    Collection<String> findParents(String documentInternalId);

    boolean removeParent(String documentInternalId, String parentId);

    void addChild(String documentInternalId, String childId);

    Collection<String> findChildren(String documentInternalId);

    boolean removeChild(String documentInternalId, String childId);
}
