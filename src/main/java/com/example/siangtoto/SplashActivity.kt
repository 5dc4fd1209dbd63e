/*
 * Shows the splash layout, then at once starts MainActivity with the eight links in the "allUrls"
 * string-list extra and finishes itself, so pressing back in MainActivity does not return to the
 * splash screen.
 */
package com.example.siangtoto

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {

    companion object {
        // Pengaturan aplikasi: delapan tautan, urut seperti dibaca MainActivity
        private val ALL_URLS = listOf(
            "https://example.com/",           // situs utama
            "https://example.com/prediksi",   // prediksi
            "https://example.com/rtp",        // RTP
            "https://example.com/buktijp",    // bukti JP
            "https://example.com/telegram",   // Telegram
            "https://example.com/whatsapp",   // WhatsApp
            "https://example.com/livechat",   // live chat
            "https://example.com/luckyspin",  // lucky spin
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val intent = Intent(this, MainActivity::class.java)
        // The list is copied into an ArrayList because putStringArrayListExtra only accepts
        // ArrayList; MainActivity reads the links by position, so their order here is part of the
        // contract.
        intent.putStringArrayListExtra("allUrls", ArrayList(ALL_URLS))
        startActivity(intent)
        finish()
    }
}
