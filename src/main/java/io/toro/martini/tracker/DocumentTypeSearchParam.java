package io.toro.martini.tracker;

/**
 * Handed to and from the caller's TrackerSearchService or TrackerRepository; nothing here reads it.
 */
public class DocumentTypeSearchParam {
}
