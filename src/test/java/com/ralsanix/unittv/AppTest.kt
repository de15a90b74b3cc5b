package com.ralsanix.unittv

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.arch.core.internal.SafeIterableMap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ralsanix.unittv.data.local.SessionManager
import com.ralsanix.unittv.data.model.XtreamCredentials
import com.ralsanix.unittv.ui.main.MainActivity
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.XtreamStubServer

/** Runs each test against a fresh Xtream stub server, with the helpers the app tests share. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    lateinit var stub: XtreamStubServer
    open val data = File("stubs/xtream-data.json")
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startStub() {
        stub = XtreamStubServer(data).start()
        // The view model factory keeps the first test's Application for the whole sandbox; each
        // test has a new one (a device has one per process).
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopStub() = stub.stop()

    /** Runs the main looper, and so coroutines, animations and frames, until [condition] holds. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) fail("Timed out waiting for $what")
            idle(16)
            Thread.sleep(5)
        }
    }

    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The session a good sign-in leaves behind (see LoginViewModel.login). */
    fun signedIn(username: String = "demo", password: String = "demo123"): SessionManager =
        SessionManager(app).apply {
            saveCredentials(XtreamCredentials(stub.url, username, password))
            saveAccount(stub.url, username, password)
        }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** MainActivity with the sidebar item [navId] chosen. */
    fun section(navId: Int): MainActivity = start(MainActivity::class.java).also {
        it.findViewById<View>(navId).performClick()
        idle(50)
    }

    fun startedIntent(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** The visible texts under [view], depth first. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** The panel a Live TV, Movies or Series section shows last (earlier ones slide away). */
    fun panel(activity: Activity): View =
        activity.findViewById<ViewGroup>(R.id.liveTvContainer).let { it.getChildAt(it.childCount - 1) }

    fun rows(activity: Activity): List<View> =
        panel(activity).findViewById<RecyclerView>(R.id.recyclerView).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    /** The row or card whose texts include [title], once it is on screen. */
    fun row(activity: Activity, title: String): View {
        waitUntil("a row titled $title") { rows(activity).any { title in texts(it) } }
        return rows(activity).first { title in texts(it) }
    }

    fun rowTitles(activity: Activity, titleId: Int): List<String> =
        rows(activity).map { it.findViewById<TextView>(titleId).text.toString() }

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    /** The view model of the section [activity] shows. */
    fun <T : ViewModel> sectionViewModel(activity: FragmentActivity, type: Class<T>): T =
        ViewModelProvider(activity.supportFragmentManager.findFragmentById(R.id.contentContainer)!!)[type]

    /** How many observers [data] holds (LiveData gives no count of its own). */
    fun observers(data: LiveData<*>): Int =
        (LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(data) as SafeIterableMap<*, *>).size()

    /** Panels in the section's container once every slide has ended. */
    fun panelsAfterSlides(activity: Activity): Int {
        idle(400)
        return activity.findViewById<ViewGroup>(R.id.liveTvContainer).childCount
    }
}
