// Stand-in for com.bigtree.wslib's widget.helper.GapDecoration (not served): written from this app's callers.
package com.bigtree.wslib.widget.helper

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves gap px after every item but the last (to the right in a horizontal list, below in a
 * vertical one); offsets (optional) then may change the item's rect, given its position.
 */
class GapDecoration(
    private val gap: Int,
    private val offsets: ((rect: Rect, position: Int) -> Unit)? = null
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val last = position == state.itemCount - 1
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (!last) {
            if (horizontal) outRect.right = gap else outRect.bottom = gap
        }
        offsets?.invoke(outRect, position)
    }
}
