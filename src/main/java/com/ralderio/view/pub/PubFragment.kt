/*
 * Shows a chat list that fills from a shared chat stream and pages in older messages from
 * PubViewModel when the user scrolls to the top. The first stream emission fills the adapter and
 * later ones append only their last message, while a removal stream deletes the matching item.
 * Scroll handling keeps two flags: shouldScrollBottom, which decides whether new messages scroll
 * the list to the end, and isLastPage, which stops paging. setAdapter must run before either
 * stream delivers, because both use the lateinit chatAdapter.
 */
package com.ralderio.view.pub

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.R
import com.ralderio.core.audio.HomeAudioPlayer
import com.ralderio.observer.chat.ChatObserver
import com.ralderio.observer.chat.MessageRemovedObserver
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.pub.item.ChatAdapter
import com.ralderio.view.pub.item.ChatInterface
import com.ralderio.view.pub.item.PaginationScrollListener
import io.jaldazo.kit.extension.delay
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import kotlinx.android.synthetic.main.fragment_pub.*
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PubFragment : BaseFragment(), ChatInterface {
    override val layoutId: Int
        get() = R.layout.fragment_pub

    /**
     * The player comes from the Koin scope named "mainScope" when the fragment is constructed, so
     * that scope must already exist at that point.
     */
    private val mainScope = getKoin().getScope("mainScope")
    private val audioPlayer = mainScope.get<HomeAudioPlayer>()

    lateinit var chatAdapter: ChatAdapter
    private var isLoading = false
    private var isLastPage = false
    private var shouldScrollBottom = true
    /**
     * Set only through getInstance; reading it before that call throws.
     */
    lateinit var name: String

    private val viewModel by lazy { getViewModel<PubViewModel>() }
    private val chatObserver by lazy { getKoin().rootScope.get<ChatObserver>() }
    private val messageRemoved by lazy { getKoin().rootScope.get<MessageRemovedObserver>() }

    private var deleting = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
        observeViewModelStates()
        setObserver()
        setAdapter()

        image_items_background?.load(R.drawable.background_shop_board)

        messageRemoved.observe(this, Observer {
            deleting = true
            // Item ids are compared as Ints, and only the first match is removed. The flag clears
            // once the search ends, whether or not a message matched.
            for (i in 1..chatAdapter.itemCount){
                if (it?.toInt() == chatAdapter.getItemId(i-1).toInt()){
                    chatAdapter.removeAt(i-1)
                    break
                }
            }
            deleting = false
        })
    }

    /**
     * first is captured by the observer lambda, so only this registration's first emission
     * replaces the list.
     */
    private fun setObserver(){
        var first = true
        chatObserver.observe(this, Observer {
            when(first){
                true -> { chatAdapter.addAllMessage(it); first = false}
                else -> {
                    if (!deleting)
                        // Only the newest message is appended, so each later emission must be a
                        // non-empty list ending with it.
                        chatAdapter.addMessage(it[it.size - 1])
                    else
                        delay(300) { deleting = false }

                }
            }

            // New messages auto-scroll only if the list sat at the bottom at its last idle scroll
            // state.
            if (shouldScrollBottom)
                recycler_view.scrollToPosition(chatAdapter.itemCount -1)
        })
    }

    private fun observeViewModelStates(){
        viewModel.states.observe(this, Observer {
            when (it){
                // Null states are ignored, and MessageSend currently triggers no UI change.
                null -> return@Observer
                is PubViewModel.MessageSend -> run {
                }
            }
        })
    }

    /**
     * Button
     */
    private fun setupButtons(){
        back_button.loadBackground(R.drawable.button_close)
        back_button.onClick {
            audioPlayer.playTap()
            fragmentManager?.popBackStack()
        }
    }

    /**
     * Sets name on this same instance and returns it rather than creating a new fragment.
     */
    fun getInstance(name: String) : PubFragment {
        this.name = name
        return this
    }

    /**
     * Adapter
     */
    private fun setAdapter(){
        val mLayoutManager = LinearLayoutManager(recycler_view.context)
        recycler_view.layoutManager = mLayoutManager
        chatAdapter = ChatAdapter(recycler_view.context, arrayListOf())
        recycler_view.adapter = chatAdapter

        recycler_view.addOnScrollListener(object: PaginationScrollListener(mLayoutManager){
            override fun isLastPage(): Boolean = isLastPage
            // Only raises the flag; the fetch itself happens in onScrollStateChanged when the top
            // is reached.
            override fun loadMoreItems() { isLoading = true }
            override fun isLoading(): Boolean = isLoading

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // newState 0 is RecyclerView.SCROLL_STATE_IDLE, and canScrollVertically(1) being
                // false means the list is at its bottom.
                shouldScrollBottom = !recyclerView.canScrollVertically(1) && newState == 0

                if (!recyclerView.canScrollVertically(-1) && newState == 0){

                    if (!isLastPage) {
                        loading_circle.visibility = View.VISIBLE
                        // Load the older messages ending just before the current item's key
                        delay(1000) {
                            // The key must parse as an Int, so an id of "57" asks for keys ending
                            // at "56". getMessage returns nothing unless the position passed is 0.
                            viewModel.getMessage((Integer.parseInt(chatAdapter.getCurrentPositionItem().id!!) - 1).toString(), chatAdapter.getCurrentPosition()) {
                                // A result of zero or one message is treated as having reached the
                                // oldest page.
                                when(it.size <= 1){
                                    true -> isLastPage = true
                                    false -> {
                                        chatAdapter.addAllMessageWithoutClearFrom(chatAdapter.getCurrentPosition(), it)
                                        if (!isLastPage) {
                                            // 20 is the same count the ViewModel's query loads per
                                            // page.
                                            recycler_view.scrollToPosition(20)
                                            loading_circle.visibility = View.INVISIBLE
                                            audioPlayer.refreshMessages()
                                        }
                                    }
                                }
                            }
                            // Runs right after the asynchronous query starts, not when its result
                            // arrives.
                            isLoading = false
                        }
                    }

                } else {
                    // Anywhere but an idle top position hides the spinner.
                    loading_circle.visibility = View.INVISIBLE
                }
            }
        })
    }

}
