/*
 * Contract for following one document through states, logs, string properties and parent or child
 * links. The name-based moveTo overloads build a State stamped with the current clock time,
 * content size -1 and no resubmission, then pass it to the abstract State overloads. The level
 * helpers call log with a fixed type string.
 */
package io.toro.martini.tracker;

public interface Tracker {

    String id();

    default void moveTo(String state) {
        // The content is an empty array, not null.
        moveTo(state, new byte[0]);
    }

    default void moveTo(String stateName, byte[] content) {

        Document.State state =
                Document.State.builder()
                        .name(stateName)
                        .timeReceived(System.currentTimeMillis())
                        .contentSize(-1L)
                        .canBeResubmitted(false)
                        .build();

        moveTo(state, content);
    }

    void moveTo(Document.State state, byte[] content);

    default void moveTo(String stateName, Throwable throwable){
        Document.State state =
                Document.State.builder()
                        .name(stateName)
                        .timeReceived(System.currentTimeMillis())
                        .contentSize(-1L)
                        .canBeResubmitted(false)
                        .build();

        moveTo(state, throwable);
    }

    void moveTo(Document.State state, Throwable throwable);

    void log(String type, String message);

    default void info(String message) {
        log("INFO", message);
    }

    default void warn(String message) {
        log("WARN", message);
    }

    default void error(String message) {
        log("ERROR", message);
    }

    default void debug(String message) {
        log("DEBUG", message);
    }

    default String get(String key){
        // Passes a null default, so a missing key yields null.
        return getOrDefault(key, null);
    }

    String getOrDefault(String key, String defaultValue);

    void put(String key, String value);

    String remove(String key);

    void addParent(String trackerId);

    boolean removeParent(String trackerId);

    void addChild(String trackerId);

    boolean removeChild(String trackerId);
}
