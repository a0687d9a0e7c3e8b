/*
 * Wraps one MutableLiveData so that subclasses can push values to lifecycle-aware observers,
 * either parsed from Firebase snapshots or passed in directly. Every update path ends in
 * postValue, so updates may come from any thread and observers get them on the main thread.
 * Subclasses attach query listeners through the lifecycle-bound addValueEventListener extension,
 * which removes the listener once the owner is destroyed.
 */
package com.ralderio.observer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener

abstract class BaseObserver<T> {
  private val liveData = MutableLiveData<T>()

  open fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    liveData.observe(lifecycleOwner, observer)
  }

  fun removeObserver(observer: Observer<T>) {
    liveData.removeObserver(observer)
  }

  fun removeObservers(lifecycleOwner: LifecycleOwner) {
    liveData.removeObservers(lifecycleOwner)
  }

  protected fun update(dataSnapshot: DataSnapshot, clazz: Class<out T>) {
    // Posts null when the snapshot holds no value.
    val value: T? = dataSnapshot.getValue(clazz)
    liveData.postValue(value)
  }

  open fun update(value: T) {
    liveData.postValue(value)
  }

  /** Listens on the query until lifecycleOwner is destroyed, when LiveData drops its observer too. */
  protected fun Query.addValueEventListener(lifecycleOwner: LifecycleOwner, listener: ValueEventListener) {
    addValueEventListener(listener)
    lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
      if (event == Lifecycle.Event.ON_DESTROY) removeEventListener(listener)
    })
  }

  protected inline fun <reified K> getJavaClass(): Class<K> {
    return K::class.java
  }

  protected fun <K : Any> updateArray(
    dataSnapshot: DataSnapshot,
    javaClass: Class<K>
  ) {
    val parsedList = mutableListOf<K>()
    // Children that parse to null are skipped, so the list can be shorter than the snapshot.
    dataSnapshot.children.forEach { listDataSnapshot ->
      listDataSnapshot.getValue(javaClass)?.let {
        parsedList.add(it)
      }
    }
    // The cast is unchecked at runtime, so T must be a list type for observers to get a usable
    // value.
    liveData.postValue(parsedList as T)
  }

  protected fun updateParseList(list: T) {
    liveData.postValue(list)
  }
}
