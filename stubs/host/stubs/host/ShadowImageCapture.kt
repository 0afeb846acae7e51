// Stand-in for the camera sensor behind androidx.camera.core.ImageCapture.takePicture (a device
// with no frames on this host): a Robolectric shadow, applied with @Config(shadows = ...,
// instrumentedPackages = ["androidx.camera.core"]). It writes one 30x40 test frame (left half red,
// right half blue, EXIF orientation normal) as a JPEG to the requested file and reports it saved;
// a capture that is no longer bound to a camera reports ERROR_INVALID_CAMERA instead.
// Left out: flash, other capture errors, the in-memory capture and MediaStore outputs.
package stubs.host

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.util.concurrent.Executor

@Implements(ImageCapture::class)
class ShadowImageCapture {
    @RealObject
    private lateinit var capture: ImageCapture

    @Implementation
    protected fun takePicture(
        options: ImageCapture.OutputFileOptions,
        executor: Executor,
        callback: ImageCapture.OnImageSavedCallback
    ) {
        if (capture.camera == null) {
            executor.execute { callback.onError(ImageCaptureException(ImageCapture.ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null)) }
            return
        }
        val file = options.file!!
        val frame = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888)
        for (x in 0 until 30) for (y in 0 until 40) frame.setPixel(x, y, if (x < 15) Color.RED else Color.BLUE)
        file.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        executor.execute { callback.onImageSaved(ImageCapture.OutputFileResults(Uri.fromFile(file))) }
    }
}
