// Stand-in for GPUImage's rendering (jp.co.cyberagent.android.gpuimage.GPUImage): it draws through
// OpenGL ES on the GPU, a device this host lacks (Robolectric has no GLES 2.0 and no EGL).
// A Robolectric shadow, applied with @Config(shadows = [ShadowGPUImage::class]), for the members
// ToolsSpecialFrag calls: it hands back a copy of the bitmap it was given (a copy, since the caller
// recycles the original). It leaves out the filter effect itself: the filter is taken and not run.
package stubs.host

import android.content.Context
import android.graphics.Bitmap
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(GPUImage::class)
class ShadowGPUImage {
    private var image: Bitmap? = null

    @Implementation
    protected fun __constructor__(context: Context) {
    }

    @Implementation
    protected fun setImage(bitmap: Bitmap) {
        image = bitmap
    }

    @Implementation
    protected fun setFilter(filter: GPUImageFilter) {
    }

    @Implementation
    protected fun getBitmapWithFilterApplied(): Bitmap? = image?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }
}
