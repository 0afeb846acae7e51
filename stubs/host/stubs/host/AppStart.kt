// The host's part of starting the app, with Robolectric standing in for Android (no device here):
// starts the stub server, launches the launcher activity as Android would, follows the activities
// the app starts, prints the one on top and saves a screenshot of it. Run it as the README says.
package stubs.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.galnevel.camera.WithStubServer
import com.galnevel.camera.settle
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : WithStubServer() {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var top: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            top = Robolectric.buildActivity(type, intent).setup().get()
            settle(60)
            intent = shadowOf(app).nextStartedActivity
        }
        val activity = top!!
        println("On top: ${activity.javaClass.name}")

        val decor = activity.window.decorView
        val shot = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(shot)
        decor.draw(canvas)
        shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.let { popup ->
            popup.measure(
                View.MeasureSpec.makeMeasureSpec(decor.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.height, View.MeasureSpec.AT_MOST)
            )
            popup.layout(0, 0, popup.measuredWidth, popup.measuredHeight)
            canvas.save()
            canvas.translate(0f, (decor.height - popup.measuredHeight) / 2f)
            popup.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screenshots/start.png")
        file.parentFile.mkdirs()
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
