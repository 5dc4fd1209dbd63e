/*
 * Hosts a site inside a full-screen WebView, with a navigation drawer and a footer bar that jump
 * to fixed paths under a base address or to links passed in the launching Intent. onCreate reads
 * that list of addresses, configures the WebView, then wires the client, the drawer menu and the
 * footer before the first load; if the list is missing or empty it finishes at once. The
 * WebViewClient decides for each navigation whether to block it, rewrite it, hand it to another
 * app or let the WebView load it, and after each page load it hides some page elements by script.
 * File uploads requested by the page go through an activity-result launcher, and filePathCallback
 * holds the one pending request between the two.
 */
package com.example.siangtoto

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.siangtoto.adapter.MenuAdapter
import com.example.siangtoto.model.MenuItem

class MainActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "WebViewDebug"
        /**
         * Entries are matched as substrings of a navigation's host by isBlacklistedDomain, so any
         * subdomain of a listed host, or any host merely containing the text, is blocked.
         */
        private val BLACKLIST_DOMAINS = arrayOf(
            "loobygameshub.com",
            "ttmpools5.alwaysplaygames.com",
            "ttmpools.com",
        )
    }

    private lateinit var webView: WebView
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var menuRecyclerView: RecyclerView

    /**
     * Pending upload request from the page. It is set in onShowFileChooser and answered and
     * cleared in fileChooserLauncher, and at most one is held at a time.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Base address with trailing slashes removed; drawer and footer targets are built by appending
     * absolute paths to it.
     */
    private var mainUrl: String? = null
    /**
     * The remaining links come from positions 1 to 7 of the Intent's list and are loaded as given,
     * never joined to mainUrl.
     */
    private var linkPrediksi: String? = null
    private var linkRTP: String? = null
    private var linkBuktiJP: String? = null
    private var linkTele: String? = null
    private var linkWa: String? = null
    private var linkLiveChat: String? = null
    private var linkLuckySpin: String? = null

    /**
     * Turns the chooser's result into the Uri array the page's upload control expects. A single
     * pick arrives as dataString and takes precedence; otherwise every clipData item is passed, so
     * a multiple selection yields several Uris. A cancelled or failed chooser leaves results null,
     * which reports no file to the page.
     */
    private val fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (filePathCallback == null) return@registerForActivityResult

        var results: Array<Uri>? = null
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                data.dataString?.let {
                    results = arrayOf(Uri.parse(it))
                } ?: data.clipData?.let { clipData ->
                    results = (0 until clipData.itemCount).map { i ->
                        clipData.getItemAt(i).uri
                    }.toTypedArray()
                }
            }
        }
        filePathCallback?.onReceiveValue(results)
        // Cleared so that a later result cannot answer a request that is already finished.
        filePathCallback = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_main)

        webView = findViewById(R.id.webView)
        // Lets the layout behind the WebView show through until the page paints.
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        drawerLayout = findViewById(R.id.drawer_layout)
        menuRecyclerView = findViewById(R.id.nav_view_recycler)

        // Setup Toolbar dan Navigation Drawer
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        // Registering the toggle as a listener and syncing its state makes the toolbar icon follow
        // the drawer as it opens and closes.
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        // Ambil semua URL dari Intent
        val receivedUrls = intent.getStringArrayListExtra("allUrls")

        // Only emptiness is checked here; the list is read as eight entries in fixed order, the
        // base address first and then the seven links.
        if (receivedUrls != null && receivedUrls.isNotEmpty()) {
            // Example: a base ending in one slash loses it, so "$mainUrl/cms/bank" joins with a
            // single slash; several trailing slashes are all removed.
            mainUrl = receivedUrls[0].trimEnd('/')
            linkPrediksi = receivedUrls[1]
            linkRTP = receivedUrls[2]
            linkBuktiJP = receivedUrls[3]
            linkTele = receivedUrls[4]
            linkWa = receivedUrls[5]
            linkLiveChat = receivedUrls[6]
            linkLuckySpin = receivedUrls[7]

            // Setup WebView settings dan client
            with(webView.settings) {
                // Scripting must be on for the evaluateJavascript call in onPageFinished to have
                // any effect.
                javaScriptEnabled = true
                domStorageEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                builtInZoomControls = true
                displayZoomControls = false
                setSupportZoom(true)
                allowFileAccess = false
                allowContentAccess = true
                // An HTTPS page never loads HTTP subresources.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            webView.visibility = View.VISIBLE

            // Clients and menus are set before loadUrl below, so the first page load already
            // triggers onPageFinished and its script.
            setupWebViewClient()
            setupMenuRecyclerView()
            setupFooterButtons()

            // Handle file chooser untuk upload file
            webView.webChromeClient = object : WebChromeClient() {
                override fun onShowFileChooser(
                    view: WebView, filePath: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams
                ): Boolean {
                    // An earlier request that is still open is answered with null before the new
                    // callback replaces it, so the page is not left waiting.
                    this@MainActivity.filePathCallback?.onReceiveValue(null)
                    this@MainActivity.filePathCallback = filePath
                    // The intent is built from the page's file input, such as its accepted types
                    // and whether multiple selection is allowed.
                    val intent = fileChooserParams.createIntent()
                    return try {
                        fileChooserLauncher.launch(intent)
                        true
                    } catch (e: ActivityNotFoundException) {
                        // On failure the request is dropped and false is returned, telling the
                        // WebView that no chooser was shown.
                        this@MainActivity.filePathCallback = null
                        Toast.makeText(this@MainActivity, "Tidak dapat membuka pemilih file", Toast.LENGTH_LONG).show()
                        false
                    }
                }
            }

            // mainUrl was assigned just above, so the non-null assertion holds.
            webView.loadUrl(mainUrl!!)

        } else {
            Toast.makeText(this, "URL tidak valid.", Toast.LENGTH_LONG).show()
            Log.e(TAG, "URL yang diterima dari SplashActivity kosong atau null.")
            finish()
        }

        // Back first walks the WebView history. At its start the callback disables itself and
        // dispatches again, so the press falls through to the next handler, by default leaving the
        // activity. Once disabled, the callback stays disabled for this activity instance.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }

    private fun setupWebViewClient() {
        webView.webViewClient = object : WebViewClient() {
            // Each reported load failure opens its own dialog showing the error text and the
            // failing address.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                AlertDialog.Builder(this@MainActivity)
                    .setTitle("Kesalahan Pemuatan Halaman")
                    .setMessage("Terjadi kesalahan saat memuat halaman:\n$description\nURL: $failingUrl")
                    .setPositiveButton("OK", null)
                    .show()
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Log.d(TAG, "Halaman selesai dimuat: $url")
                // Hides three page elements by class using the page's own $ function. If the page
                // does not define $, the script throws inside the page and nothing is hidden.
                val scriptToModifyPage = """
                (function() {
                    $('.my-navbar').hide();
                    $('.ard-sosmed').hide();
                    $('.bola-apk-sidebar').hide();
                })();
            """.trimIndent()

                view.evaluateJavascript(scriptToModifyPage, null)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val correctedUrl = url.replace("http://https://", "https://")
                // Domain dalam daftar hitam tidak pernah dibuka, juga lewat tautan http://https:// yang dibetulkan
                if (isBlacklistedDomain(Uri.parse(correctedUrl).host ?: "")) return true
                // The rewritten address is loaded explicitly and the original navigation is
                // cancelled.
                if (url.startsWith("http://https://")) {
                    view.loadUrl(correctedUrl)
                    return true
                }
                // These schemes go to whichever installed app handles them. True is returned even
                // when no app does, so the WebView never tries to load them itself.
                val specialSchemes = listOf("whatsapp:", "tg:", "fb:", "instagram:")
                if (specialSchemes.any { url.startsWith(it) }) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        view.context.startActivity(intent)
                    } catch (e: Exception) {
                        Log.e(TAG, "Aplikasi tidak ditemukan untuk URL: $url")
                        Toast.makeText(view.context, "Aplikasi tidak ditemukan.", Toast.LENGTH_SHORT).show()
                    }
                    return true
                }

                if (url.startsWith("intent://")) {
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        // Example: flags holding the read grant plus FLAG_ACTIVITY_NEW_TASK keep
                        // only FLAG_ACTIVITY_NEW_TASK after this mask.
                        intent.flags = intent.flags and (
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                            ).inv()
                        view.context.startActivity(intent)
                    } catch (e: Exception) {
                        Log.e(TAG, "Gagal membuka URL intent: ${e.message}")
                        Toast.makeText(view.context, "Aplikasi tidak ditemukan.", Toast.LENGTH_SHORT).show()
                    }
                    return true
                }

                // False lets the WebView load every other URL itself, including ordinary http and
                // https links.
                return false
            }
        }
    }

    private fun setupMenuRecyclerView() {
        val menuItems = mutableListOf<MenuItem>()
        // Negative ids mark the header and the two expandable groups. No branch in the click
        // handler matches them, so clicking one loads nothing.
        menuItems.add(MenuItem(-1, 0, "HEADER", true))

        // Pastikan mainUrl sudah terinisialisasi sebelum digunakan
        if (mainUrl != null) {
            menuItems.add(MenuItem(1, R.drawable.ic_beranda, "Beranda"))
            menuItems.add(MenuItem(2, R.drawable.ic_cara_bermain, "Peraturan"))
            menuItems.add(MenuItem(3, R.drawable.ic_promo, "Tentang Kami"))
            menuItems.add(MenuItem(-2, R.drawable.ic_informasi, "Informasi", true, subMenu = listOf(
                MenuItem(4, R.drawable.ic_jadwal_pasaran, "Informasi Bank"),
                MenuItem(5, R.drawable.ic_buktijp, "Bukti Pembayaran"),
                MenuItem(6, R.drawable.ic_lupa_password, "Kebijakan Privasi"),
                MenuItem(7, R.drawable.ic_rtp_live, "RTP Live")
            )))
            menuItems.add(MenuItem(-3, R.drawable.ic_layanan, "Layanan", true, subMenu = listOf(
                MenuItem(8, R.drawable.ic_hubungi_kami, "Hubungi Kami"),
                MenuItem(9, R.drawable.ic_faq, "Persetujuan Cookies")
            )))
        }

        // Ids 5 and 7 open links from the Intent, and the others open fixed paths under mainUrl.
        // The drawer closes only for non-header items, so tapping a group to expand it leaves the
        // drawer open.
        val menuAdapter = MenuAdapter(menuItems) { clickedItem ->
            when (clickedItem.id) {
                1 -> webView.loadUrl("$mainUrl/m/userarea.php")
                2 -> webView.loadUrl("$mainUrl/cms/peraturan")
                3 -> webView.loadUrl("$mainUrl/cms/tentang")
                4 -> webView.loadUrl("$mainUrl/cms/bank")
                5 -> linkBuktiJP?.let { webView.loadUrl(it) }
                6 -> webView.loadUrl("$mainUrl/cms/privasi")
                7 -> linkRTP?.let { webView.loadUrl(it) }
                8 -> webView.loadUrl("$mainUrl/cms/hubungi")
                9 -> webView.loadUrl("$mainUrl/cms/cookies")
            }
            if (!clickedItem.isHeader) {
                drawerLayout.closeDrawer(GravityCompat.START)
            }
        }

        menuRecyclerView.layoutManager = LinearLayoutManager(this)
        menuRecyclerView.adapter = menuAdapter
    }

    private fun setupFooterButtons() {
        val btnBeranda: ImageButton = findViewById(R.id.btn_beranda)
        val btnPromosi: ImageButton = findViewById(R.id.btn_promosi)
        val btnEvents: ImageButton = findViewById(R.id.btn_event)
        val btnWhatsapp: ImageButton = findViewById(R.id.btn_whatsapp)
        val btnLivechat: ImageButton = findViewById(R.id.btn_livechat)
        val btnRefresh: ImageButton = findViewById(R.id.btn_refresh)
        val btnLuckySpin: Button = findViewById(R.id.btn_luckyspin)

        // Load dan mulai animasi pulse
        val pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.data_pulse)
        // Started once here during setup, not restarted on later clicks.
        btnLuckySpin.startAnimation(pulseAnimation)


        // Setup listener untuk setiap tombol
        btnBeranda.setOnClickListener {
            // Each page button appends a path to mainUrl and shows a short toast instead when
            // mainUrl is null.
            mainUrl?.let { webView.loadUrl("$it/m/userarea.php") } ?: Toast.makeText(this, "URL tidak tersedia.", Toast.LENGTH_SHORT).show()
        }
        btnPromosi.setOnClickListener {
            mainUrl?.let { webView.loadUrl("$it/m/promosi.php") } ?: Toast.makeText(this, "URL tidak tersedia.", Toast.LENGTH_SHORT).show()
        }
        btnEvents.setOnClickListener {
            mainUrl?.let { webView.loadUrl("$it/m/event.php") } ?: Toast.makeText(this, "URL tidak tersedia.", Toast.LENGTH_SHORT).show()
        }
        btnWhatsapp.setOnClickListener {
            // These buttons load their links as given and do nothing when the link is null.
            linkWa?.let { webView.loadUrl(it) }
        }
        btnRefresh.setOnClickListener {
            // Reloads whatever page is current, including a page reached by a link inside the
            // site.
            webView.reload()
        }
        btnLuckySpin.setOnClickListener {
            linkLuckySpin?.let { webView.loadUrl(it) }
        }
        btnLivechat.setOnClickListener {
            linkLiveChat?.let { webView.loadUrl(it) }
        }
    }

    private fun isBlacklistedDomain(host: String): Boolean {
        return BLACKLIST_DOMAINS.any { host.contains(it) }
    }

    // Siklus hidup WebView untuk pause dan resume
    override fun onPause() {
        super.onPause()
        // Forwards the activity lifecycle so the WebView pauses and resumes with the screen.
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onDestroy() {
        // The WebView is destroyed before the activity's own teardown. This also runs after the
        // early finish in onCreate, where webView is already assigned.
        webView.destroy()
        super.onDestroy()
    }
}
