/*
 * Stand-in for QueryDocumentSnapshot of Cloud Firestore (not served here): a document found by a
 * query of the FirebaseFirestore stand-in, so it always exists.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(Map<String, Object> fields) {
        super(fields);
    }
}
