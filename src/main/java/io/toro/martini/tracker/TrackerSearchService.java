/*
 * Searches tracked documents by query string, optionally with field names or a parameter object,
 * and returns completion strings for a query.
 */
package io.toro.martini.tracker;

import io.toro.common.data.Pageable;

import java.util.Collection;

public interface TrackerSearchService {

    DocumentSearchResult search(String query, Pageable pageable);

    DocumentSearchResult search(String query, Pageable pageable, String... fields);

    DocumentSearchResult search(SearchParam searchParam);

    Collection<String> autocomplete(String query);
}
