/*
 * Combines several tracker factories into one and asks them in the iteration order of the supplied
 * collection. Loading skips the no-op factory and keeps the first non-empty result. Creation and
 * support checks both use the first factory whose supports accepts the source. Because the no-op
 * factory accepts every source, placing it early in the collection makes it win every creation.
 */
package io.toro.martini.tracker;

import java.util.Collection;
import java.util.Optional;

final class CompositeTrackerFactory implements TrackerFactory {

    private final Collection<TrackerFactory> factories;

    CompositeTrackerFactory(Collection<TrackerFactory> factories){
        if(factories == null){
            throw new NullPointerException("null factories");
        }

        this.factories = factories;
    }

    @Override
    public Optional<Tracker> load(String id) {
        // The no-op factory is filtered out because its load never returns empty and would answer
        // for any id. The stream is lazy, so factories after the first hit are never asked.
        return factories.stream()
                .filter(f -> !(f instanceof NoopTrackerFactory))
                .map(f -> f.load(id))
                .filter(Optional::isPresent)
                .findFirst()
                .map(Optional::get);
    }

    @Override
    public Tracker create(String id, Object source) {
        // If no factory supports the source, the exception message lists the factories, the source
        // and the id.
        return findFactory(source)
                .map(f -> f.create(id, source))
                .orElseThrow(() ->
                        new RuntimeException(
                                "None of the provided factories '" + factories
                                        + "' supports the creation of tracker from source '" + source
                                        + "' with id '" + id + "'"));
    }

    @Override
    public boolean supports(Object source) {
        return findFactory(source).isPresent();
    }

    private Optional<TrackerFactory> findFactory(Object source) {
        return factories.stream()
                .filter(f -> f.supports(source))
                .findFirst();
    }
}
