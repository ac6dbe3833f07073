// Stand-in for the host app's MVVM base: a ViewModel holding one immutable State, published through LiveData.
package com.jd.dh.common.tools.mvvm

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KProperty1

interface State

data class Tuple1<A>(val a: A)

open class BaseViewModel<S : State>(initialState: S) : ViewModel() {
    var state: S = initialState
        private set
    private val liveState = MutableLiveData(initialState)

    fun setState(reducer: S.() -> S) {
        state = state.reducer()
        if (Looper.myLooper() == Looper.getMainLooper()) liveState.value = state else liveState.postValue(state)
    }

    /** One field of the state, emitted again only when it changes. */
    fun <A> pick(prop: KProperty1<S, A>): LiveData<Tuple1<A>> =
            Transformations.distinctUntilChanged(Transformations.map(liveState) { Tuple1(prop.get(it)) })
}

fun <T : ViewModel> buildActivityViewModel(activity: FragmentActivity, cls: Class<T>): T =
        ViewModelProvider(activity).get(cls)
