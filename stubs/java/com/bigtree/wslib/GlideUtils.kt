// Stand-in for com.bigtree.wslib's GlideUtils (not served): written from this app's callers.
package com.bigtree.wslib

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

object GlideUtils {
    /** Loads the image at path (file, uri or url) into view through Glide. */
    fun load(view: ImageView, path: String?) {
        Glide.with(view).load(path).into(view)
    }

    /** Like load, then calls listener with the loaded drawable, or null when loading failed. */
    fun loadListener(view: ImageView, path: String?, listener: (Drawable?) -> Unit) {
        Glide.with(view).load(path).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                listener(null)
                return false
            }

            override fun onResourceReady(
                resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
            ): Boolean {
                listener(resource)
                return false
            }
        }).into(view)
    }
}
