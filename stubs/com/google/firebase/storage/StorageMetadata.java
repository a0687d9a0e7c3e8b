// Stand-in for com.google.firebase.storage.StorageMetadata (Firebase Cloud Storage): the metadata of a stored
// object. The stand-in storage holds no objects, so none is ever made; the app only names the type.
package com.google.firebase.storage;

public class StorageMetadata {

    private StorageMetadata() {
    }
}
