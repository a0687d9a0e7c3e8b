/*
 * Kotlin extensions that load images into an ImageView with Glide, from resource ids, URL strings,
 * content Uris or Firebase Storage paths. Every request is made with the application context, so
 * it follows the application lifecycle rather than the screen's, and every request turns off the
 * disk cache. The variants differ in scaling (center crop, fit center or circle crop), in whether
 * they crossfade, and in whether callers are told of success or failure. The Firebase variants
 * resolve the path against the root of the default storage bucket and load the resulting reference
 * through GlideApp.
 */
package io.jaldazo.kit.extension

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.google.firebase.storage.FirebaseStorage
import io.jaldazo.kit.R
import io.jaldazo.kit.core.GlideApp

/**
 * Both callbacks are optional, and they run from Glide's request listener after the load finishes
 * or fails.
 */
fun ImageView.load(
    imageResId: Int,
    onSuccess: ((width: Int, height: Int) -> Unit)? = null,
    onFailure: (() -> Unit)? = null
) {
    Glide.with(context.applicationContext)
        .load(imageResId)
        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
        .transition(DrawableTransitionOptions.withCrossFade())
        .listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // A null resource reports 0 by 0. A drawable without an intrinsic size reports -1
                // for that dimension.
                onSuccess?.invoke(
                    resource?.intrinsicWidth ?: 0,
                    resource?.intrinsicHeight ?: 0
                )
                // Returning false lets Glide go on and set the drawable into the view; returning
                // true would leave the target untouched.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                onFailure?.invoke()
                // Returning false lets Glide still notify the target of the failure in the usual
                // way.
                return false
            }
        })
        .into(this)
}

/**
 * Follows the same flow as load with a resource id, but the image is center-cropped and the
 * success callback takes no size.
 */
fun ImageView.loadCenterCrop(
    imageResId: Int,
    onSuccess: (() -> Unit)? = null,
    onFailure: (() -> Unit)? = null
) {
    Glide.with(context.applicationContext)
        .load(imageResId)
        .apply(
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
        )
        .transition(DrawableTransitionOptions.withCrossFade())
        .listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                onSuccess?.invoke()
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                onFailure?.invoke()
                return false
            }
        })
        .into(this)
}

fun ImageView.loadFitCenter(imageResId: Int) {
    Glide.with(context.applicationContext)
        .load(imageResId)
        .apply(
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter()
        )
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}

fun ImageView.load(imageUrl: String) {
    Glide.with(context.applicationContext)
        .load(imageUrl)
        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}

fun ImageView.loadFirebaseStorage(imagePath: String?) {
    // A null or empty path returns before any request is made, so the view keeps whatever it
    // showed before.
    if (imagePath.isNullOrEmpty()) return

    val storage = FirebaseStorage.getInstance()
    val storageRef = storage.reference
    val imageRef = storageRef.child(imagePath)

    val requestOptions =  RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)

    GlideApp.with(context.applicationContext)
        .load(imageRef)
        .apply(requestOptions)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}

fun ImageView.loadFirebaseStorageCircle(imagePath: String?) {
    // Without a path, the default profile icon is shown, circle-cropped like a real avatar, so the
    // view never keeps an earlier image.
    if (imagePath.isNullOrEmpty()) {
        GlideApp.with(context.applicationContext)
            .load(R.drawable.ic_profile)
            .apply(RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.NONE))
            .into(this)
        return
    }

    val storage = FirebaseStorage.getInstance()
    val storageRef = storage.reference
    val imageRef = storageRef.child(imagePath)

    // Unlike the other loaders, this one has no crossfade. The signature makes imageRef.metadata
    // part of the cache key, so a memory-cached image is reused only when that key compares equal.
    GlideApp.with(context.applicationContext)
        .load(imageRef)
        .apply(RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.NONE))
        .signature( ObjectKey(imageRef.metadata))
        .into(this)
}

fun ImageView.loadCircle(imageUrl: String) {
    Glide.with(context.applicationContext)
        .load(imageUrl)
        .apply(RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.NONE))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}

fun ImageView.loadCircle(uri: Uri) {
    Glide.with(context.applicationContext)
        .load(uri)
        .apply(RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.NONE))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}

/**
 * Calls action on every tap of the image, for images that flip when tapped; the action does the
 * flipping and decides whether a tap counts.
 */
fun ImageView.onClickFlip(action: () -> Unit) {
    setOnClickListener { action() }
}
