/*
 * Publishes fragment and string pairs to observers through the base LiveData.
 */
package com.ralderio.observer

import androidx.fragment.app.Fragment
import kotlin.Pair

class FragmentObserver : BaseObserver<Pair<Fragment, String>>()
