package com.ralderio.view.base

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralderio.view.ViewModelState

open class BaseViewModel : ViewModel() {
    private val _states = MutableLiveData<ViewModelState>()
    val states: LiveData<ViewModelState>
        get() = _states

    /**
     * postValue allows calls from any thread, but if several values are posted before the main
     * thread runs, only the last is delivered.
     */
    protected fun postUpdate(value: ViewModelState) {
        _states.postValue(value)
    }

    /**
     * On the main thread the state is set at once, so states that arrive in the same turn of the
     * main loop all reach the observers; other threads post it.
     */
    fun update(value: ViewModelState) {
        if (Looper.myLooper() == Looper.getMainLooper()) _states.value = value
        else _states.postValue(value)
    }
}
