// Starts UnitTV in its host here: Robolectric stands in for the Android TV device. It opens the
// manifest's launcher activity, prints what the screen shows, then signs in to the Xtream stub
// server with the data file's first account and prints the screen the app opens.
// Run: mvn -q test -Dtest=StartApp
package stubs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import com.ralsanix.unittv.R
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val stub = XtreamStubServer().start()
        try {
            val context = RuntimeEnvironment.getApplication()
            val login = open(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
            show(login)

            val account = File("stubs/xtream-data.json").reader().use { JsonParser.parseReader(it) }
                .asJsonObject.getAsJsonArray("accounts")[0].asJsonObject
            println("-- signing in to ${stub.url} as ${account["username"].asString}")
            login.findViewById<EditText>(R.id.etServer).setText(stub.url)
            login.findViewById<EditText>(R.id.etUsername).setText(account["username"].asString)
            login.findViewById<EditText>(R.id.etPassword).setText(account["password"].asString)
            login.findViewById<View>(R.id.btnLogin).performClick()
            var next: Intent? = null
            val deadline = System.currentTimeMillis() + 10_000
            while (next == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                Thread.sleep(10)
                next = shadowOf(login).nextStartedActivity
            }
            val main = next?.let { open(it) } ?: login
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            show(main)
        } finally {
            stub.stop()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        view is TextView && !view.hint.isNullOrEmpty() -> listOf("[${view.hint}]")
        else -> emptyList()
    }
}
