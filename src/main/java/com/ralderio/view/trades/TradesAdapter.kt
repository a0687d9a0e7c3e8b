/*
 * Shows trade rows in a RecyclerView: each row gets the trade's user text, two badge images picked
 * from the codes oc and rc, the amounts oa and ra, and a "#"-prefixed id. A row counts as the
 * user's own when its uid equals the first ten characters of the signed-in Firebase user's uid;
 * own rows show a delete button, and clicks go to TradesInterface. One mutable list backs the
 * adapter, and the replace and filter methods clear it, refill it from the list passed in, and
 * then call notifyDataSetChanged. The myTradesAmount counter keeps adding across counting calls
 * until clearMyTradesCounter or removeAt resets it.
 */
package com.ralderio.view.trades

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.R
import com.ralderio.data.model.trades.TradesModel
import com.ralderio.view.trades.contracts.TradesInterface
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import io.jaldazo.kit.extension.loadBackground

class TradesAdapter(
    context: Context, private var tradesList: ArrayList<TradesModel>, private var tradesInterface: TradesInterface): RecyclerView.Adapter<VH>() {

        private val inflater: LayoutInflater = LayoutInflater.from(context)
        private var mCurrentPosition : Int = 0
        /**
         * Running total of own trades that is not reset by counting: with three own trades, two
         * calls to getMyTradesAmount return 3 and then 6 unless clearMyTradesCounter runs between
         * them.
         */
        private var myTradesAmount : Int = 0
        /**
         * Read once when the adapter is built; if no one is signed in, user?.uid?.take(10) is null
         * and every ownership check compares uid with null.
         */
        val user: FirebaseUser? = FirebaseAuth.getInstance().currentUser

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val itemView = inflater.inflate(R.layout.item_trade, parent, false)
            return VH(itemView)
        }

        override fun getItemCount(): Int {
            return tradesList.size
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            mCurrentPosition = position
            val current = tradesList[position]
            holder.text_user.text = current.u

            //Choices for Offer item image
            when(current.oc){
                "b" -> {
                    // A code not listed in this when loads nothing, so a recycled row keeps the
                    // image from whatever it showed before.
                    holder.image_first_item.loadBackground(R.drawable.patch_rum)
                }
                "c"->{
                    holder.image_first_item.loadBackground(R.drawable.patch_chest)
                }
                "p"->{
                    holder.image_first_item.loadBackground(R.drawable.patch_potion)
                }
                "gm"->{
                    holder.image_first_item.loadBackground(R.drawable.patch_map)
                }
                "f"->{
                    holder.image_first_item.loadBackground(R.drawable.patch_flag)
                }
                "g"->{
                    holder.image_first_item.loadBackground(R.drawable.patch_coin)
                }
                "h"->{
                    holder.image_first_item.loadBackground(R.drawable.patch_hook)
                }
                "r"->{
                    holder.image_first_item.loadBackground(R.drawable.patch_ruby)
                }
                "s"->{ //sword
                    holder.image_first_item.loadBackground(R.drawable.patch_sword)
                }
                "t"->{
                    holder.image_first_item.loadBackground(R.drawable.patch_telescope)
                }
            }

            holder.text_first_item_amount.text = current.oa.toString()

            //choices for requests item image
            when(current.rc){
                "b" -> {
                    // Same code-to-drawable mapping as the offer image, applied to the requested
                    // badge.
                    holder.image_second_item.loadBackground(R.drawable.patch_rum)
                }
                "c"->{
                    holder.image_second_item.loadBackground(R.drawable.patch_chest)
                }
                "p"->{
                    holder.image_second_item.loadBackground(R.drawable.patch_potion)
                }
                "gm"->{
                    holder.image_second_item.loadBackground(R.drawable.patch_map)
                }
                "f"->{
                    holder.image_second_item.loadBackground(R.drawable.patch_flag)
                }
                "g"->{
                    holder.image_second_item.loadBackground(R.drawable.patch_coin)
                }
                "h"->{
                    holder.image_second_item.loadBackground(R.drawable.patch_hook)
                }
                "r"->{
                    holder.image_second_item.loadBackground(R.drawable.patch_ruby)
                }
                "s"->{ //sword
                    holder.image_second_item.loadBackground(R.drawable.patch_sword)
                }
                "t"->{
                    holder.image_second_item.loadBackground(R.drawable.patch_telescope)
                }
            }
            holder.text_second_item_amount.text = current.ra.toString()

            // For example, an id of 42 is shown as "#42".
            holder.text_trade_id.text = "#%s".format(current.id)

            //Own trade: show delete instead of trade
            if(current.uid == user?.uid?.take(10)){
                // Own row: for a uid "abcdefghijklmn", a trade matches only if its uid is
                // "abcdefghij"; take(10) returns a shorter uid whole.
                holder.button_delete.visibility = View.VISIBLE
                // INVISIBLE keeps the trade button's space in the layout, while other rows use
                // GONE to drop the delete button's space.
                holder.button_trade.visibility = View.INVISIBLE

                // The lambda captures the bound position and reads the list when clicked, so it
                // depends on rows being rebound after the list changes.
                holder.button_delete.setOnClickListener {
                    tradesInterface.onTradeDeleteClick(tradesList[position])
                }
            } else {
                holder.button_delete.visibility = View.GONE
                holder.button_trade.visibility = View.VISIBLE
            }
            // Set on every row, own rows included, where the button is invisible.
            holder.button_trade.setOnClickListener {
                tradesInterface.onTradeClick(tradesList[position])
            }
        }


        override fun getItemId(position: Int): Long {
            // Row ids come from the model's id converted to Long.
            return tradesList[position].id.toLong()
        }


        fun getMyTradesAmount(): Int{
            // Counts over the list currently shown, adding to whatever myTradesAmount already
            // holds.
            for(trade in tradesList){
                if(trade.uid == user?.uid?.take(10)){
                    myTradesAmount++
                }
            }
            return myTradesAmount
        }

        //Count own trades in the given list
        fun getMyTradesAmount(tradesList: List<TradesModel>): Int{
            // The parameter shadows the field, so this counts the given list rather than the
            // displayed one, still adding to the shared total.
            for(trade in tradesList){
                if(trade.uid == user?.uid?.take(10)){
                    myTradesAmount++
                }
            }
            return myTradesAmount
        }

        fun clearMyTradesCounter(){
            myTradesAmount = 0
        }

         fun removeAt(position: Int) {
             // Resets the counter so the next count starts from zero after a removal.
             clearMyTradesCounter()
            tradesList.removeAt(position)
            notifyItemRemoved(position)
            // Rebinding from the removed slot onward refreshes the positions captured by the click
            // lambdas of the rows that moved up.
            notifyItemRangeChanged(position, tradesList.size)
        }

        fun addAllTrades(tradesList: List<TradesModel>){
            // Replaces the contents in place rather than swapping the list reference held by the
            // adapter.
            this.tradesList.clear()
            this.tradesList.addAll(tradesList)
            notifyDataSetChanged()
        }


        fun addAllMyTrades(tradesList: List<TradesModel>){
            this.tradesList.clear()
            for(trade in tradesList){
                // Only the user's own trades are kept, using the same ten-character uid match as
                // onBindViewHolder.
                if(trade.uid == user?.uid?.take(10)){
                    this.tradesList.add(trade)
                }
            }
            notifyDataSetChanged()
        }

        fun filterAllBadges(tradesList: List<TradesModel>, badge: String, filterType: String){
            this.tradesList.clear()

            // "Offered" filters on the offered badge code; any other filterType value filters on
            // the requested code.
            if(filterType == "Offered"){
                for(trade in tradesList){
                    if(trade.oc == badge){
                        this.tradesList.add(trade)
                    }
                }
            }else{
                for(trade in tradesList){
                    if(trade.rc == badge){
                        this.tradesList.add(trade)
                    }
                }
            }

            notifyDataSetChanged()
        }

    fun filterMyBadges(tradesList: List<TradesModel>, badge: String, filterType: String){
        this.tradesList.clear()

        if(filterType == "Offered"){
            for(trade in tradesList){
                // A trade must both carry the badge and belong to the signed-in user.
                if(trade.oc == badge &&
                    trade.uid == user?.uid?.take(10)){
                    this.tradesList.add(trade)

                }
            }
        }else{
            for(trade in tradesList){
                if(trade.rc == badge
                    && trade.uid == user?.uid?.take(10)){
                    this.tradesList.add(trade)
                }
            }
        }

        // A full refresh, because the list may have shrunk or changed at any position.
        notifyDataSetChanged()
    }

    }
