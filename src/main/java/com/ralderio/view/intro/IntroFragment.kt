/*
 * Drives the onboarding pager: it builds an IntroPagerAdapter over the intro pages, links the dot
 * indicator to the pager, and lets the skip and next buttons end the intro. Next advances one page
 * at a time until the last page, where it ends the intro instead, and a page listener relabels the
 * button to match. Ending the intro either pops the back stack, opens MainActivity, or saves the
 * intro as passed before opening MainActivity and finishing the host activity.
 */
package com.ralderio.view.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ralderio.R
import com.ralderio.data.SecurePreferences
import com.ralderio.data.setIntroPassed
import com.ralderio.view.main.MainActivity
import io.jaldazo.kit.extension.onClick
import kotlinx.android.synthetic.main.fragment_intro.*
import org.koin.android.ext.android.inject

class IntroFragment : Fragment() {

    private val sharedPreferences: SecurePreferences by inject()

    lateinit var adapter: IntroPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_intro, container, false)
    }

    /**
     * The pager needs its adapter before the dots are linked, and the lateinit adapter must be set
     * before any click or page callback reads its count.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViewPager()
        setupSkipButton()
        setupNextButton()
        dots_tab_layout.setupWithViewPager(view_pager, true)
    }

    private fun setupNextButton() {
        next_button.onClick {
            // With four pages the last index is 3: pressing next there ends the intro, while on
            // pages 0 to 2 it moves forward one page.
            if (view_pager.currentItem == adapter.count - 1) {
                introPassed()
            } else {
                view_pager.currentItem = view_pager.currentItem + 1
            }
        }
    }

    private fun setupSkipButton() {
        skip_button.onClick { introPassed() }
    }

    private fun introPassed() {
        // This is null only when the fragment has no arguments bundle; a bundle without the key
        // yields false.
        val startedFromSettings = arguments?.getBoolean("started_from_settings")
        startedFromSettings?.let {
            // A true flag returns to the previous back stack entry; false opens MainActivity
            // without saving the passed flag or finishing the activity.
            if (it) fragmentManager?.popBackStack()
            else MainActivity.start(context)
        } ?: run {
            // Reached only when there are no arguments: the passed flag is stored first, then
            // MainActivity opens and this activity closes.
            sharedPreferences.setIntroPassed(true)
            MainActivity.start(context)
            activity?.finish()
        }
    }

    private fun setupViewPager() {
        // The pages are added through this fragment's own fragmentManager, not a child manager.
        adapter = IntroPagerAdapter(fragmentManager, resources)
        view_pager.adapter = adapter
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                if (position == adapter.count - 1) {
                    next_button.setText(R.string.get_started)
                } else {
                    next_button.setText(R.string.next)
                }
            }

        })
    }

}
