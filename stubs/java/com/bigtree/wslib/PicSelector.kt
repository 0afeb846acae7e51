// Stand-in for com.bigtree.wslib's PicSelector (not served): written from this app's callers.
// It opens PictureSelector's gallery, with Glide as its image engine.
package com.bigtree.wslib

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * Picks media from the gallery for an activity or a fragment. The url listener gets
 * (isOriginal, medias) after a pick with at least one item; a cancelled pick calls nothing.
 */
class PicSelector private constructor(private val activity: FragmentActivity?, private val fragment: Fragment?) {
    constructor(activity: FragmentActivity) : this(activity, null)
    constructor(fragment: Fragment) : this(null, fragment)

    private var keepSelection = false
    private var selected: List<LocalMedia> = emptyList()
    private var listener: ((Boolean, List<LocalMedia>) -> Unit)? = null

    /** true: the next gallery() opens with the last picked items already selected. */
    fun selectSave(keep: Boolean): PicSelector {
        keepSelection = keep
        return this
    }

    fun setUrlListener(listener: (isOriginal: Boolean, medias: List<LocalMedia>) -> Unit): PicSelector {
        this.listener = listener
        return this
    }

    /** Opens the gallery for up to max items of mimeType (a SelectMimeType: 0 all, 1 image, 2 video). */
    fun gallery(max: Int, mimeType: Int = SelectMimeType.ofImage()) {
        val selector = if (fragment != null) PictureSelector.create(fragment) else PictureSelector.create(activity!!)
        val model = selector.openGallery(mimeType)
            .setImageEngine(GlideEngine)
            .setSelectionMode(if (max <= 1) SelectModeConfig.SINGLE else SelectModeConfig.MULTIPLE)
            .setMaxSelectNum(max)
            .isDisplayCamera(false)
        if (keepSelection && selected.isNotEmpty()) model.setSelectedData(selected)
        model.forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) {
                if (result.isEmpty()) return
                if (keepSelection) selected = ArrayList(result)
                listener?.invoke(result.any { it.isOriginal }, result)
            }

            override fun onCancel() {}
        })
    }

    private object GlideEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
        }

        override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        override fun pauseRequests(context: Context) {
            Glide.with(context).pauseRequests()
        }

        override fun resumeRequests(context: Context) {
            Glide.with(context).resumeRequests()
        }
    }
}
