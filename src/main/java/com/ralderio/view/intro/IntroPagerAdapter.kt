/*
 * Supplies the intro pages by reading four parallel typed arrays of resource ids. It builds one
 * IntroItemFragment per index and passes each its IntroItem through the arguments.
 */
package com.ralderio.view.intro

import android.content.res.Resources
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ralderio.R

/**
 * fm!! throws at construction when the host fragment has no manager.
 */
class IntroPagerAdapter(fm: FragmentManager?, resources: Resources) : FragmentStatePagerAdapter(fm!!) {

    private val backgroundImages = resources.obtainTypedArray(R.array.intro_background_images_array)

    private val foregroundImages = resources.obtainTypedArray(R.array.intro_foreground_images_array)

    private val titles = resources.obtainTypedArray(R.array.intro_titles_array)

    private val descriptions = resources.obtainTypedArray(R.array.intro_descriptions_array)

    /**
     * The foreground array sets the page count, so every other array needs an entry at each index
     * below it.
     */
    override fun getCount() = foregroundImages.length()

    override fun getItem(position: Int): Fragment {
        val fragment = IntroItemFragment()
        // A missing or non-resource entry becomes 0.
        val introItem = IntroItem(
                backgroundImages.getResourceId(position, 0),
                foregroundImages.getResourceId(position, 0),
                titles.getResourceId(position, 0),
                descriptions.getResourceId(position, 0)
        )
        val bundle = Bundle()
        bundle.putParcelable("item", introItem)
        fragment.arguments = bundle
        return fragment
    }

}
