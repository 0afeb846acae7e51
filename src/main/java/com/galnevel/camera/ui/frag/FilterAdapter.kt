/*
 * Lists filter presets as thumbnails with names and outlines the selected one. A click builds a
 * fresh filter from the item's creator, passes it with its position to onFilterSelected, then
 * moves the selection and redraws the list.
 */
package com.galnevel.camera.ui.frag

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.galnevel.camera.R
import com.galnevel.camera.model.FilterItem
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

/**
 * 滤镜效果适配器
 */
class FilterAdapter(
    val activity: Activity,
    private val list: List<FilterItem>,
    private val onFilterSelected: (GPUImageFilter, Int) -> Unit,
) : RecyclerView.Adapter<FilterAdapter.VH>() {

    /**
     * Position of the outlined item, starting at the first entry. Callers can also change it
     * through selectItem.
     */
    var selectedIndex = 0

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.name_tv)
        val wuIcon: ImageView = itemView.findViewById(R.id.wu_icon)
        val imgIv: RoundedImageView = itemView.findViewById(R.id.imgIv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_special, parent, false)
        return VH(v)
    }


    override fun onBindViewHolder(holder: VH, position: Int) {
        val isSelected = position == selectedIndex
        val item = list[position]
        // The first entry is drawn as the "none" item: it shows wuIcon over a plain gray fill
        // instead of the item's image.
        if (position == 0) {
            holder.wuIcon.visibility = View.VISIBLE
            holder.imgIv.setImageResource(R.color.colorE5E5E5)
        } else {
            holder.wuIcon.visibility = View.GONE
            holder.imgIv.setImageResource(item.imgInt)
        }
        // The border is always reassigned because recycled holders keep the colour from their last
        // bind.
        holder.imgIv.borderColor =
            if (isSelected) 0xFF8173FF.toInt() else Color.TRANSPARENT
        holder.tvName.text = item.name

        holder.itemView.setOnClickListener {
            // 新的滤镜实例
            onFilterSelected(item.filterCreator(), position)
            selectItem(position)
        }
    }

    override fun getItemCount(): Int = list.size

    fun selectItem(position: Int) {
        selectedIndex = position
        // Every row is rebound, so the old and new selections both update their borders.
        notifyDataSetChanged()
    }
}
