// Stand-in for com.google.firebase.database.Exclude (Firebase Realtime Database): marks a field that
// DataSnapshot.getValue(Class) leaves alone.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
