/*
 * Wraps a Document so that identity fields come from the wrapped document, while the type, state
 * name, logs, properties, states and relatives are read from a TrackerRepository by internal id.
 * Nothing is cached, so each of those accessors queries the repository again on every call. States
 * are wrapped in LoadingState, which streams its content from the same repository by uid. Its
 * builder wraps the built state again. Instances come only from create, and toBuilder refuses.
 */
package io.toro.martini.tracker;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public final class LoadingDocument extends Document {

    private final Document delegate;
    private final TrackerRepository repository;

    private LoadingDocument(Document delegate, TrackerRepository repository) {
        this.delegate = Preconditions.checkNotNull(delegate, "null delegate");
        this.repository = Preconditions.checkNotNull(repository, "null repository");
    }

    public static Document create(Document delegate, TrackerRepository repository) {
        return new LoadingDocument(delegate, repository);
    }

    @Override
    public String internalId() {
        return delegate.internalId();
    }

    @Override
    public String externalId() {
        return delegate.externalId();
    }

    @Override
    public Type type() {
        Type delegateType = delegate.type();
        // The type is looked up by the wrapped type's id. If the repository lacks that type, an
        // IllegalStateException is thrown instead of returning the wrapped type.
        return repository.findTypeById(delegateType.id())
                .orElseThrow(() -> new IllegalStateException("The type '" + delegateType.id() + "' "
                        + "as defined by the document '" + internalId() + "'" + " does not exist."));
    }

    @Override
    public String stateName() {
        // Use the state with the latest time received.
        Optional<Document.State> state =
                repository.findStates(internalId()).stream()
                        .max(Comparator.comparingLong(State::timeReceived));

        // With no stored states, the wrapped document's state name is used. Otherwise, given
        // stored states received at 100 and 250, the name of the one at 250 is returned.
        return !state.isPresent() ? delegate.stateName() : state.get().name();
    }

    @Override
    public String senderId() {
        return delegate.senderId();
    }

    @Override
    public String receiverId() {
        return delegate.receiverId();
    }

    @Override
    public String username() {
        return delegate.username();
    }

    @Override
    public long timestamp() {
        return delegate.timestamp();
    }

    public Collection<String> parentIds() {
        return repository.findParents(internalId());
    }

    public Collection<String> childIds() {
        return repository.findChildren(internalId());
    }

    @Override
    public Set<Log> logs() {
        Collection<Log> results = repository.findLogs(internalId());
        // A Set is returned exactly as the repository gave it. Any other collection is copied,
        // which collapses duplicates by equals, and the copy is exposed read-only.
        if (results instanceof Set) {
            return (Set<Log>) results;
        }

        Set<Log> logs = new HashSet<>(results);
        return Collections.unmodifiableSet(logs);
    }

    @Override
    public Set<Property> properties() {
        Collection<Property> results = repository.findProperties(internalId());
        // Same rule as logs: a Set passes through, and anything else becomes a read-only
        // deduplicated copy.
        if (results instanceof Set) {
            return (Set<Property>) results;
        }

        Set<Property> props = new HashSet<>(results);
        return Collections.unmodifiableSet(props);
    }

    @Override
    public Set<State> states() {
        Collection<State> results = repository.findStates(internalId());
        // Each stored state is wrapped so that its content can later be written out through
        // writeContent.
        return results.stream()
                .map(s -> LoadingState.create(s, repository))
                .collect(Collectors.toSet());
    }

    public Builder toBuilder() {
        // Rebuilding is refused, so a LoadingDocument always comes from create with a delegate and
        // a repository.
        throw new UnsupportedOperationException("Can only construct using factory method 'create'");
    }

    /**
     * State wrapper that forwards every field to the wrapped state and keeps the repository so
     * content can be fetched on demand.
     */
    public static class LoadingState extends State {

        private final State delegate;
        private final TrackerRepository repository;

        private LoadingState(State delegate, TrackerRepository repository) {
            this.delegate = Preconditions.checkNotNull(delegate, "null delegate");
            this.repository = Preconditions.checkNotNull(repository, "null repository");
        }

        static State create(State state, TrackerRepository repository) {
            return new LoadingState(state, repository);
        }

        @Override
        @Nullable
        public Long uid() {
            return delegate.uid();
        }

        @Override
        public String name() {
            return delegate.name();
        }

        @Override
        public long timeReceived() {
            return delegate.timeReceived();
        }

        @Override
        public boolean canBeResubmitted() {
            return delegate.canBeResubmitted();
        }

        @Override
        @Nullable
        public String contentFileName() {
            return delegate.contentFileName();
        }

        @Override
        public long contentSize() {
            return delegate.contentSize();
        }

        @Override
        public boolean indexed() {
            return delegate.indexed();
        }

        @Override
        public Builder toBuilder() {
            // Wrapping the delegate's builder makes build return a LoadingState bound to the same
            // repository, not a plain State.
            return new Builder(delegate.toBuilder(), repository);
        }

        public void writeContent(OutputStream outputStream) throws IOException {
            // The repository writes this state's content into the given stream. The returned state
            // is discarded, and only its absence matters, which raises IllegalStateException.
            repository.findState(uid(), outputStream)
                    .orElseThrow(() -> new IllegalStateException("Expecting state '" + uid() + "' to exist, but didn't"));
        }

        /**
         * Each setter forwards to the wrapped builder and returns this wrapper, so a chain of
         * calls still ends in the wrapping build.
         */
        static class Builder extends State.Builder {

            private final State.Builder delegate;
            private final TrackerRepository repository;

            Builder(State.Builder delegate, TrackerRepository repository) {
                this.delegate = delegate;
                this.repository = repository;
            }

            @Override
            public State.Builder uid(Long id) {
                delegate.uid(id);
                return this;
            }

            @Override
            public State.Builder name(String name) {
                delegate.name(name);
                return this;
            }

            @Override
            public State.Builder timeReceived(long timeReceived) {
                delegate.timeReceived(timeReceived);
                return this;
            }

            @Override
            public State.Builder canBeResubmitted(boolean canBeResubmitted) {
                delegate.canBeResubmitted(canBeResubmitted);
                return this;
            }

            @Override
            public State.Builder contentFileName(String contentFileName) {
                delegate.contentFileName(contentFileName);
                return this;
            }

            @Override
            public State.Builder contentSize(long contentSize) {
                delegate.contentSize(contentSize);
                return this;
            }

            @Override
            public State.Builder indexed(boolean indexed) {
                delegate.indexed(indexed);
                return this;
            }

            @Override
            public State build() {
                State original = delegate.build();
                return LoadingState.create(original, repository);
            }
        }
    }
}
