/*
 * Runs SplashActivity and captures the intent it starts. The test checks that the intent targets
 * MainActivity with eight links and that the splash finishes. It then launches MainActivity from
 * that same intent, which confirms the two activities agree on the "allUrls" extra.
 */
package com.example.siangtoto

import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Perintah mulai README: SplashActivity diluncurkan, lalu MainActivity dibuka dengan intent darinya
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun splashHandsTheLinksToMainActivity() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val links = next.getStringArrayListExtra("allUrls")!!
        assertEquals(8, links.size)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val opened = shadowOf(main.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        println("MainActivity membuka: $opened")
        // trimEnd removes every trailing slash, matching the activity opening the first link
        // without its final slash.
        assertEquals(links[0].trimEnd('/'), opened)
    }
}
