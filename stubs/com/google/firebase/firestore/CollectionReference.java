/*
 * Stand-in for CollectionReference of Cloud Firestore (not served here): a collection of the
 * FirebaseFirestore stand-in's store; get() lists all its documents.
 */
package com.google.firebase.firestore;

import java.util.Collections;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath, Collections.<String, Object>emptyMap());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collectionPath, documentPath);
    }
}
