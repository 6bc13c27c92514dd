/*
 * Holds the string keys used to name document fields and tracker entries. The class cannot be
 * instantiated.
 */
package io.toro.martini.tracker;

public final class TrackerConstants {

    public static final String INTERNAL_ID = "internalId";
    /**
     * Only this key and TRACKER carry a leading dollar sign. Keys are compared as exact strings.
     */
    public static final String TRACKER_ID = "$trackerId";
    public static final String TRACKER = "$tracker";
    public static final String EXTERNAL_ID = "externalId";
    public static final String TYPE = "documentType";
    public static final String STATE_NAME = "stateName";
    public static final String SENDER_ID = "senderId";
    public static final String RECEIVER_ID = "receiverId";
    /**
     * The value's casing, userName, differs from the constant's name, and lookups must use the
     * value.
     */
    public static final String USERNAME = "userName";
    public static final String TIME_RECEIVED = "timeReceived";
    public static final String LOG_MESSAGES = "logMessages";
    public static final String PROPERTIES = "documentProperties";
    public static final String STATES = "states";
    public static final String CHILD_DOCUMENT_IDS = "childDocumentIds";
    public static final String PARENT_DOCUMENT_IDS = "parentDocumentIds";

    private TrackerConstants() {
        // Throwing here makes even reflective construction fail.
        throw new AssertionError();
    }

}
