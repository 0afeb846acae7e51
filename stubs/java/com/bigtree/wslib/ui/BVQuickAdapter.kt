// Stand-in for com.bigtree.wslib's ui.BVQuickAdapter (not served): written from this app's callers.
package com.bigtree.wslib.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A RecyclerView adapter over a list of T, each row a ViewBinding VB made by inflate; params
 * (optional) adjusts each row's layout params; bind(vb, position, item) fills a row.
 */
open class BVQuickAdapter<T, VB : ViewBinding>(
    private val inflate: (LayoutInflater) -> VB,
    private val params: ((ViewGroup.LayoutParams) -> ViewGroup.LayoutParams)? = null,
    private val bind: (vb: VB, position: Int, item: T) -> Unit
) : RecyclerView.Adapter<BVQuickAdapter.Holder<VB>>() {

    class Holder<VB : ViewBinding>(val vb: VB) : RecyclerView.ViewHolder(vb.root)

    private var items: List<T> = emptyList()
    private var itemClick: ((adapter: BVQuickAdapter<T, VB>, view: View, position: Int) -> Unit)? = null

    /** Replaces the rows with list. */
    fun submitList(list: List<T>?) {
        items = list?.toList() ?: emptyList()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = items[position]

    /** listener(adapter, row view, position) on a row's click. */
    fun setOnItemClickListener(listener: (adapter: BVQuickAdapter<T, VB>, view: View, position: Int) -> Unit) {
        itemClick = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<VB> {
        val vb = inflate(LayoutInflater.from(parent.context))
        val lp = vb.root.layoutParams ?: RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        vb.root.layoutParams = params?.invoke(lp) ?: lp
        val holder = Holder(vb)
        vb.root.setOnClickListener { v ->
            val p = holder.bindingAdapterPosition
            if (p != RecyclerView.NO_POSITION) itemClick?.invoke(this, v, p)
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder<VB>, position: Int) {
        bind(holder.vb, position, items[position])
    }
}
