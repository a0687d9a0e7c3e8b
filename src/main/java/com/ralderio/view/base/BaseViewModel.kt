package com.ralderio.view.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralderio.view.ViewModelState

open class BaseViewModel : ViewModel() {
    private val _states = MutableLiveData<ViewModelState>()
    val states: LiveData<ViewModelState>
        get() = _states

    /**
     * This does the same as update. postValue allows calls from any thread, but if several values
     * are posted before the main thread runs, only the last is delivered.
     */
    protected fun updateSpin(value: ViewModelState) {
        _states.postValue(value)
    }

    fun update(value: ViewModelState) {
        _states.postValue(value)
    }
}
