/*
 * Stand-in for DocumentReference of Cloud Firestore (not served here): one document of the
 * FirebaseFirestore stand-in's store. Each call does its work at once and returns a finished Task,
 * whose listeners run on the main thread as the real library runs them.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    /** Replaces the document with the object's bean properties (or the map's entries). */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        Object fields = DocumentMapper.toValue(data);
        if (!(fields instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map or a suitable POJO object");
        }
        firestore.write(collectionPath, id, (Map<String, Object>) fields);
        return Tasks.forResult(null);
    }

    /** Sets one field; fails, as Firestore does, when the document does not exist. */
    public Task<Void> update(String field, Object value) {
        if (!firestore.update(collectionPath, id, field, DocumentMapper.toValue(value))) {
            return Tasks.forException(new IllegalStateException(
                    "NOT_FOUND: No document to update: " + collectionPath + "/" + id));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        firestore.delete(collectionPath, id);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(firestore.read(collectionPath, id)));
    }
}
