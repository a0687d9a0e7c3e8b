package io.jaldazo.kit.core

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The kit's entry point to Glide. The kit registers no model loader of its own, so a model Glide
 * cannot load (such as a storage reference) ends in the request's failure path.
 */
object GlideApp {

    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}
