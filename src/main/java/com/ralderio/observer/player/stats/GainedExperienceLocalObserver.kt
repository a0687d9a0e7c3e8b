/*
 * Holds a nullable gained-experience value with no database source; its behaviour comes entirely
 * from BaseObserver.
 */
package com.ralderio.observer.player.stats

import com.ralderio.observer.BaseObserver

class GainedExperienceLocalObserver : BaseObserver<Int?>()
