/*
 * Stand-in for FirebaseFirestore of Cloud Firestore (com.google.firebase:firebase-firestore, which no
 * registry here serves): a working in-process document store. Collections hold documents by id;
 * objects go in as maps of their bean properties and come back with toObject. There is one
 * instance per app (the process's Application), as Firebase keeps one per app; under Robolectric
 * every test runs a new Application and so starts with a new store. A new store holds the cloud's
 * data of firestore.json beside this file (collection to document id to fields): the product
 * catalogue.
 */
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class FirebaseFirestore {
    private static final Map<Context, FirebaseFirestore> INSTANCES = new WeakHashMap<>();

    /** Collection path to its documents (id to fields), in document id order as Firestore lists them. */
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();

    private FirebaseFirestore() {
        try (InputStream in = FirebaseFirestore.class.getResourceAsStream("firestore.json")) {
            Map<String, Map<String, Map<String, Object>>> data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Map<String, Map<String, Object>>>>() { }.getType());
            for (Map.Entry<String, Map<String, Map<String, Object>>> collection : data.entrySet()) {
                documents(collection.getKey()).putAll(collection.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException("firestore.json is not readable", e);
        }
    }

    public static synchronized FirebaseFirestore getInstance() {
        Context app = ActivityThread.currentApplication();
        FirebaseFirestore firestore = INSTANCES.get(app);
        if (firestore == null) {
            firestore = new FirebaseFirestore();
            INSTANCES.put(app, firestore);
        }
        return firestore;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** A copy of the document's fields, or null when there is no such document. */
    synchronized Map<String, Object> read(String collectionPath, String id) {
        Map<String, Object> fields = documents(collectionPath).get(id);
        return fields == null ? null : DocumentMapper.copy(fields);
    }

    synchronized void write(String collectionPath, String id, Map<String, Object> fields) {
        documents(collectionPath).put(id, fields);
    }

    /** Sets one field of an existing document; false when the document does not exist. */
    synchronized boolean update(String collectionPath, String id, String field, Object value) {
        Map<String, Object> fields = documents(collectionPath).get(id);
        if (fields == null) {
            return false;
        }
        fields.put(field, value);
        return true;
    }

    synchronized void delete(String collectionPath, String id) {
        documents(collectionPath).remove(id);
    }

    /** Copies of the documents whose fields equal every given filter value. */
    synchronized List<QueryDocumentSnapshot> query(String collectionPath, Map<String, Object> filters) {
        List<QueryDocumentSnapshot> matches = new ArrayList<>();
        for (Map<String, Object> fields : documents(collectionPath).values()) {
            boolean match = true;
            for (Map.Entry<String, Object> filter : filters.entrySet()) {
                if (!fields.containsKey(filter.getKey())
                        || !Objects.equals(fields.get(filter.getKey()), filter.getValue())) {
                    match = false;
                }
            }
            if (match) {
                matches.add(new QueryDocumentSnapshot(DocumentMapper.copy(fields)));
            }
        }
        return matches;
    }

    private TreeMap<String, Map<String, Object>> documents(String collectionPath) {
        TreeMap<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new TreeMap<>();
            collections.put(collectionPath, documents);
        }
        return documents;
    }
}
