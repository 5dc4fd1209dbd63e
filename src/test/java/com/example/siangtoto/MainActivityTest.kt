/*
 * Robolectric tests that drive MainActivity through its launch intent and check the WebView it
 * hosts. They cover which URL is loaded, how drawer rows and footer buttons map to pages, how the
 * WebViewClient rewrites or hands off links, the error dialog, the file chooser, back navigation
 * and lifecycle. Every test starts the activity with start(), which passes eight links in the same
 * "allUrls" extra SplashActivity sends. Results are read from Robolectric shadows, not from a
 * drawn screen.
 */
package com.example.siangtoto

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Order matters: index 6 is the live chat link and index 7 the lucky spin link, as the footer
     * test checks.
     */
    private val links = arrayListOf(
        "https://situs.test/", "https://situs.test/prediksi", "https://situs.test/rtp", "https://situs.test/buktijp",
        "https://situs.test/tele", "https://situs.test/wa", "https://situs.test/chat", "https://situs.test/spin"
    )

    /**
     * Passing null puts a null extra, so the activity finds no link list; setup() runs create,
     * start and resume.
     */
    private fun start(urls: ArrayList<String>? = links) =
        Robolectric.buildActivity(MainActivity::class.java, Intent().putStringArrayListExtra("allUrls", urls)).setup()

    private fun webViewOf(activity: Activity): WebView = activity.findViewById(R.id.webView)

    /**
     * Advances the main looper two seconds so posted and delayed work, such as layout passes and
     * drawer steps, runs before assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * Makes startActivity fail when no activity resolves an intent, which simulates a device
     * without a matching app.
     */
    private fun noAppsInstalled() = shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)

    @Test
    fun withoutLinksShowsToastAndFinishes() {
        val activity = start(null).get()
        assertEquals("URL tidak valid.", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun opensMainSiteWithoutTrailingSlash() {
        val webView = webViewOf(start().get())
        // links[0] ends in a slash but the loaded URL does not, so the activity trims it before
        // loading; the WebView is also set to refuse mixed content and file access.
        assertEquals("https://situs.test", shadowOf(webView).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        assertFalse(webView.settings.allowFileAccess)
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun drawerGroupsExpandAndItemsLoadTheirPage() {
        val activity = start().get()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        val list = activity.findViewById<RecyclerView>(R.id.nav_view_recycler)
        // Maps each attached row to its title; a row with neither title view, the header, becomes
        // "HEADER".
        fun rows(): List<String> {
            idle()
            return list.children.map {
                (it.findViewById<TextView?>(R.id.item_title_text_view) ?: it.findViewById<TextView?>(R.id.group_title_text_view))
                    ?.text?.toString() ?: "HEADER"
            }.toList()
        }
        drawer.openDrawer(GravityCompat.START, false)
        assertEquals(listOf("HEADER", "Beranda", "Peraturan", "Tentang Kami", "Informasi", "Layanan"), rows())

        // Child 4 is the "Informasi" group; tapping it inserts its four sub-items and leaves the
        // drawer open.
        list.getChildAt(4).performClick()
        assertEquals(
            listOf("Informasi", "Informasi Bank", "Bukti Pembayaran", "Kebijakan Privasi", "RTP Live", "Layanan"),
            rows().drop(4)
        )
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))

        // Child 5 is now "Informasi Bank", the first sub-item; it loads a page under the main site
        // and starts closing the drawer.
        list.getChildAt(5).performClick()
        assertEquals("https://situs.test/cms/bank", shadowOf(webViewOf(activity)).lastLoadedUrl)
        // Robolectric tidak menggambar, jadi langkah animasi penutupan laci dijalankan sendiri
        idle()
        drawer.computeScroll()
        idle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        // Tapping the same group again removes its sub-items, so "Layanan" follows directly.
        list.getChildAt(4).performClick()
        assertEquals(listOf("Informasi", "Layanan"), rows().drop(4))
    }

    @Test
    fun footerButtonsLoadTheirPages() {
        val activity = start().get()
        val web = shadowOf(webViewOf(activity))
        activity.findViewById<View>(R.id.btn_promosi).performClick()
        assertEquals("https://situs.test/m/promosi.php", web.lastLoadedUrl)
        activity.findViewById<View>(R.id.btn_livechat).performClick()
        assertEquals(links[6], web.lastLoadedUrl)
        activity.findViewById<View>(R.id.btn_refresh).performClick()
        // Refresh reloads the current page instead of loading a new URL.
        assertEquals(1, web.reloadInvocations)
        val luckySpin = activity.findViewById<View>(R.id.btn_luckyspin)
        // The lucky spin button carries an animation that repeats forever.
        assertEquals(Animation.INFINITE, luckySpin.animation.repeatCount)
        luckySpin.performClick()
        assertEquals(links[7], web.lastLoadedUrl)
    }

    @Test
    fun linksAreCorrectedOrHandedToApps() {
        val activity = start().get()
        val view = webViewOf(activity)
        val client = shadowOf(view).webViewClient
        // A doubled scheme is stripped to the inner URL, which is loaded by hand, so the call
        // returns true; a plain https link returns false and the WebView loads it itself.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://https://situs.test/a"))
        assertEquals("https://situs.test/a", shadowOf(view).lastLoadedUrl)
        assertFalse(client.shouldOverrideUrlLoading(view, "https://situs.test/b"))

        // Non-web schemes are handed to other apps as ACTION_VIEW intents carrying the same URL.
        assertTrue(client.shouldOverrideUrlLoading(view, "whatsapp://send?text=hai"))
        val whatsapp = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, whatsapp.action)
        assertEquals("whatsapp://send?text=hai", whatsapp.dataString)

        // An intent: URL is parsed, then launched with CATEGORY_BROWSABLE and no component, so the
        // component named inside it is not targeted directly.
        val intentUrl = "intent://scan/#Intent;scheme=zxing;component=com.example.scanner/.Scan;end"
        assertTrue(client.shouldOverrideUrlLoading(view, intentUrl))
        val external = shadowOf(activity).nextStartedActivity
        assertTrue(external.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertNull(external.component)

        noAppsInstalled()
        // When no app can handle the scheme, the call still returns true and a toast is shown.
        assertTrue(client.shouldOverrideUrlLoading(view, "tg://resolve?domain=situs"))
        assertEquals("Aplikasi tidak ditemukan.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun blacklistedDomainsAreNeverOpened() {
        val activity = start().get()
        val view = webViewOf(activity)
        // Blocked domains are caught both with a subdomain and behind a doubled scheme; the call
        // returns true, but nothing new is loaded or started.
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "https://www.ttmpools.com/promo"))
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "http://https://ttmpools.com/promo"))
        assertEquals("https://situs.test", shadowOf(view).lastLoadedUrl)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun pageFinishedRunsHidingScriptAndErrorsShowDialog() {
        val view = webViewOf(start().get())
        val client = shadowOf(view).webViewClient
        // onPageFinished injects JavaScript that hides the page's navbar with jQuery.
        client.onPageFinished(view, "https://situs.test")
        assertTrue(shadowOf(view).lastEvaluatedJavascript.contains("$('.my-navbar').hide();"))

        client.onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", "https://situs.test/x")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Kesalahan Pemuatan Halaman", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text)
        // The message puts the error description and then the failing URL on separate lines after
        // a fixed prefix.
        assertEquals(
            "Terjadi kesalahan saat memuat halaman:\nnet::ERR_NAME_NOT_RESOLVED\nURL: https://situs.test/x",
            dialog.findViewById<TextView>(android.R.id.message).text.toString()
        )
    }

    @Test
    fun fileChooserHandsPickedFilesToThePage() {
        val activity = start().get()
        val view = webViewOf(activity)
        val chrome = shadowOf(view).webChromeClient
        // Minimal chooser parameters; createIntent is the request the activity is expected to
        // launch.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
        }
        val one = Uri.parse("content://berkas/1")
        val two = Uri.parse("content://berkas/2")
        var picked: List<Uri>? = null
        // Resets picked to an empty list first, so a later null proves the callback really
        // received null; it then opens the chooser, checks the request and feeds the result back.
        fun pick(resultCode: Int, data: Intent?) {
            picked = emptyList()
            assertTrue(chrome.onShowFileChooser(view, { picked = it?.toList() }, params))
            val request = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_GET_CONTENT, request.action)
            shadowOf(activity).receiveResult(request, resultCode, data)
        }
        // A single file arrives through the intent data.
        pick(Activity.RESULT_OK, Intent().setData(one))
        assertEquals(listOf(one), picked)
        // Several files arrive through clipData and are reported in clip order.
        pick(Activity.RESULT_OK, Intent().apply { clipData = ClipData.newRawUri(null, one).apply { addItem(ClipData.Item(two)) } })
        assertEquals(listOf(one, two), picked)
        // A cancelled chooser reports null to the page.
        pick(Activity.RESULT_CANCELED, null)
        assertNull(picked)

        noAppsInstalled()
        // With no chooser app, onShowFileChooser returns false and shows a toast.
        assertFalse(chrome.onShowFileChooser(view, { }, params))
        assertEquals("Tidak dapat membuka pemilih file", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backGoesThroughHistoryThenFinishes() {
        val activity = start().get()
        val web = shadowOf(webViewOf(activity))
        // Two history entries give one page to go back to: the first back press calls goBack, and
        // the second, with nothing earlier, finishes.
        web.pushEntryToHistory("https://situs.test")
        web.pushEntryToHistory("https://situs.test/m/event.php")
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun webViewFollowsTheScreenLifecycle() {
        val controller = start()
        val web = shadowOf(webViewOf(controller.get()))
        // The WebView is resumed, paused and destroyed together with the activity.
        assertTrue(web.wasOnResumeCalled())
        controller.pause()
        assertTrue(web.wasOnPauseCalled())
        controller.stop().destroy()
        assertTrue(web.wasDestroyCalled())
    }
}
