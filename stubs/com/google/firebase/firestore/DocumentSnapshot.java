/*
 * Stand-in for DocumentSnapshot of Cloud Firestore (not served here): a copy of one document read
 * from the FirebaseFirestore stand-in's store, or of its absence.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> fields;

    /** fields is null when the document does not exist. */
    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    public boolean exists() {
        return fields != null;
    }

    /** The document's fields (beans stored as maps), or null when it does not exist. */
    public Map<String, Object> getData() {
        return fields == null ? null : DocumentMapper.copy(fields);
    }

    /** The document as an object of the class (public no-arg constructor and setters), or null. */
    public <T> T toObject(Class<T> valueType) {
        return fields == null ? null : DocumentMapper.toObject(fields, valueType);
    }
}
