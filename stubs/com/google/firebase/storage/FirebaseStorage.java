// Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Cloud Storage). It holds no files:
// every reference it hands out points at nothing, so the images the app loads from it fall back to what
// the loading code shows when an image is missing.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
