/*
 * Tracker that stores nothing durable. State moves, logs and parent or child changes are only
 * written to the debug log. Properties live in an in-memory map for the tracker's lifetime, and
 * both removal methods return false. Equality covers the id and the current properties, so two
 * trackers with the same id are unequal once their properties differ.
 */
package io.toro.martini.tracker;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NoopTracker implements Tracker {

    private static final Logger logger = LoggerFactory.getLogger(NoopTracker.class);

    private final Map<String, String> properties;

    private final String id;

    public NoopTracker(String id){
        // A null id is replaced by a random UUID, so two trackers built with null get different
        // ids.
        this.id = (id == null) ? UUID.randomUUID().toString() : id;
        // ConcurrentHashMap rejects null keys and values, so put with a null value or a lookup
        // with a null key throws NullPointerException. A null default value is allowed.
        this.properties = new ConcurrentHashMap<>();
    }

    @Override
    public String id() {
        return this.id;
    }

    @Override
    public void moveTo(Document.State state, byte[] content) {
        logger.debug("Moving to state '{}' with content '{}'.", state.name(), content);
    }

    @Override
    public void moveTo(Document.State state, Throwable throwable) {
        logger.debug("Moving to state '{}' with throwable '{}'.", state.name(), throwable);
    }

    @Override
    public void log(String type, String message) {
        logger.debug("Logging message '{}' of type '{}'.", message, type);
    }

    @Override
    public String getOrDefault(String key, String defaultValue) {
        logger.debug("Getting property with key '{}' and a default value of '{}'.", key, defaultValue);
        return properties.getOrDefault(key, defaultValue);
    }

    @Override
    public void put(String key, String value) {
        logger.debug("Putting property with value '{}' on key '{}'.", value, key);
        properties.put(key, value);
    }

    @Override
    public String remove(String key) {
        logger.debug("Removing property with key '{}'.", key);
        return properties.remove(key);
    }

    @Override
    public void addParent(String trackerId) {
        logger.debug("Adding parent with id '{}'.", trackerId);
    }

    /**
     * Parents are never recorded, so there is never anything to remove.
     */
    @Override
    public boolean removeParent(String trackerId) {
        logger.debug("Removing parent with id '{}'.", trackerId);
        return false;
    }

    @Override
    public void addChild(String trackerId) {
        logger.debug("Adding child with id '{}'.", trackerId);
    }

    @Override
    public boolean removeChild(String trackerId) {
        logger.debug("Removing child with id '{}'.", trackerId);
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NoopTracker that = (NoopTracker) o;
        // Properties take part in equality, so the result changes as put and remove modify the
        // map.
        return Objects.equals(properties, that.properties) &&
                Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        // The hash follows the mutable properties, so an instance kept in a hash-based collection
        // must not have its properties changed while it is stored there.
        return Objects.hash(properties, id);
    }
}
