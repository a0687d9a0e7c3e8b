// Stand-in for com.google.firebase.storage.StorageReference (Firebase Cloud Storage). The stand-in storage
// holds no files, so asking for an object's metadata fails as for a missing object.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileNotFoundException;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public Task<StorageMetadata> getMetadata() {
        return Tasks.forException(new FileNotFoundException("No object at /" + path));
    }
}
