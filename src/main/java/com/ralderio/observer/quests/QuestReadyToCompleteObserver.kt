/*
 * Declares an observer of Boolean-and-Int pairs that adds nothing to BaseObserver.
 */
package com.ralderio.observer.quests

import com.ralderio.observer.BaseObserver

class QuestReadyToCompleteObserver : BaseObserver<Pair<Boolean, Int>>()
