/*
 * Immutable AutoValue value types for a tracked document and its parts. AutoValue generates the
 * implementing classes, equals and hashCode over every property, and builders whose build throws
 * IllegalStateException for any unset property that is neither @Nullable nor preset.
 * Document.builder presets logs, properties and states to empty sets, so a caller must supply only
 * internalId, type and timestamp. State.builder presets indexed in the same way. Type, Log and
 * Property are made only through their create factories.
 */
package io.toro.martini.tracker;

import com.google.auto.value.AutoValue;

import java.util.Collections;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * A tracked document: its ids, type, current state name, parties, timestamp, and its logs,
 * properties and states.
 */
@AutoValue
public abstract class Document {

    public abstract String internalId();

    @Nullable
    public abstract String externalId();

    public abstract Type type();

    @Nullable
    public abstract String stateName();

    @Nullable
    public abstract String senderId();

    @Nullable
    public abstract String receiverId();

    @Nullable
    public abstract String username();

    public abstract long timestamp();

    /**
     * A Set, so two Log values with the same type and message count as one, since AutoValue
     * equality compares every property.
     */
    public abstract Set<Log> logs();

    public abstract Set<Property> properties();

    public abstract Set<State> states();

    /**
     * Returns a new builder holding this document's values; building from it gives a changed copy
     * and leaves this instance untouched.
     */
    public abstract Builder toBuilder();

    public static Builder builder() {
        // These empty sets are only defaults; a later logs, properties or states call on the
        // builder replaces them.
        return new AutoValue_Document.Builder()
                .logs(Collections.emptySet())
                .properties(Collections.emptySet())
                .states(Collections.emptySet());
    }

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder internalId(String internalId);

        public abstract Builder externalId(String externalId);

        public abstract Builder type(Type type);

        public abstract Builder stateName(String stateName);

        public abstract Builder senderId(String senderId);

        public abstract Builder receiverId(String receiverId);

        public abstract Builder username(String username);

        public abstract Builder timestamp(long timestamp);

        public abstract Builder logs(Set<Log> logs);

        public abstract Builder properties(Set<Property> properties);

        public abstract Builder states(Set<State> states);

        public abstract Document build();
    }

    @AutoValue
    public abstract static class Type {

        public abstract String id();

        public static Type create(String id) {
            // The generated constructor throws NullPointerException for a null id, because id is
            // not @Nullable.
            return new AutoValue_Document_Type(id);
        }
    }

    @AutoValue
    public abstract static class Log {

        public abstract String type();

        public abstract String message();

        public static Log create(String type, String message) {
            return new AutoValue_Document_Log(type, message);
        }
    }

    @AutoValue
    public abstract static class Property {

        public abstract String key();

        public abstract String value();

        public static Property create(String key, String value) {
            return new AutoValue_Document_Property(key, value);
        }
    }

    @AutoValue
    public abstract static class State {

        /**
         * Boxed so that it can be null; the tests build states without a uid and still get a valid
         * State.
         */
        @Nullable
        public abstract Long uid();

        public abstract String name();

        public abstract long timeReceived();

        public abstract boolean canBeResubmitted();

        @Nullable
        public abstract String contentFileName();

        public abstract long contentSize();

        public abstract boolean indexed();

        public abstract Builder toBuilder();

        /**
         * Only uid, contentFileName and indexed may be left unset.
         */
        public static Builder builder() {
            // If name, timeReceived, canBeResubmitted or contentSize is left out, build throws
            // IllegalStateException naming the missing properties.
            return new AutoValue_Document_State.Builder().indexed(false);
        }

        @AutoValue.Builder
        public abstract static class Builder {

            public abstract Builder uid(Long uid);

            public abstract Builder name(String name);

            public abstract Builder timeReceived(long timeReceived);

            public abstract Builder canBeResubmitted(boolean canBeResubmitted);

            public abstract Builder contentFileName(String contentFileName);

            public abstract Builder contentSize(long contentSize);

            public abstract Builder indexed(boolean indexed);

            public abstract State build();
        }
    }
}
