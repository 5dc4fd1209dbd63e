package com.example.siangtoto;

/**
 * Kelas utama untuk menyimpan semua resource di aplikasi ini.
 * Ada sub-kelas untuk animasi, warna, drawable, id, layout, mipmap, string, style, dan xml.
 */
public final class R {

    private R() {}

    /**
     * Logika khusus untuk menyimpan semua animasi.
     */
    public static final class anim {
        private anim() {}
        public static int data_pulse = 2130837528;
    }

    /**
     * Logika khusus untuk menyimpan semua warna.
     */
    public static final class color {
        private color() {}
        public static int black = 2131034145;
        public static int line_color = 2131034223;
        public static int primary_background = 2131035051;
        public static int primary_text_color = 2131035056;
        public static int reverse_text_color = 2131035061;
        public static int secondary_background = 2131035064;
        public static int text_color = 2131035075;
        public static int white = 2131035078;
    }

    /**
     * Logika khusus untuk menyimpan semua drawable (gambar).
     */
    public static final class drawable {
        private drawable() {}
        public static int beranda = 2131165306;
        public static int bg_nav_view = 2131165307;
        public static int events = 2131165340;
        public static int favicon = 2131165341;
        public static int ic_beranda = 2131165345;
        public static int ic_buktijp = 2131165346;
        public static int ic_cara_bermain = 2131165353;
        public static int ic_drop_down = 2131165356;
        public static int ic_faq = 2131165359;
        public static int ic_hubungi_kami = 2131165360;
        public static int ic_informasi = 2131165361;
        public static int ic_jadwal_pasaran = 2131165362;
        public static int ic_launcher_background = 2131165364;
        public static int ic_launcher_foreground = 2131165365;
        public static int ic_layanan = 2131165366;
        public static int ic_lupa_password = 2131165367;
        public static int ic_promo = 2131165377;
        public static int ic_refresh = 2131165378;
        public static int ic_rtp_live = 2131165379;
        public static int livechat = 2131165381;
        public static int logoweb = 2131165382;
        public static int promosi = 2131165456;
        public static int side_line_footer = 2131165457;
        public static int whatsapp = 2131165461;
    }

    /**
     * Logika khusus untuk menyimpan semua ID dari View.
     */
    public static final class id {
        private id() {}
        public static int btn_beranda = 2131230832;
        public static int btn_event = 2131230833;
        public static int btn_livechat = 2131230834;
        public static int btn_luckyspin = 2131230835;
        public static int btn_promosi = 2131230836;
        public static int btn_refresh = 2131230837;
        public static int btn_whatsapp = 2131230838;
        public static int drawer_layout = 2131230907;
        public static int errorTextView = 2131230923;
        public static int footerLayout = 2131230941;
        public static int group_arrow_image_view = 2131230951;
        public static int group_icon_image_view = 2131230953;
        public static int group_title_text_view = 2131230954;
        public static int icon_layout = 2131230968;
        public static int item_icon_image_view = 2131230981;
        public static int item_title_text_view = 2131230982;
        public static int nav_view_recycler = 2131231056;
        public static int splashProgressBar = 2131231175;
        public static int splash_logo = 2131231176;
        public static int textView = 2131231222;
        public static int toolbar = 2131231237;
        public static int transparent = 2131231252;
        public static int webView = 2131231270;
    }

    /**
     * Logika khusus untuk menyimpan semua layout XML.
     */
    public static final class layout {
        private layout() {}
        public static int activity_main = 2131427356;
        public static int activity_splash = 2131427357;
        public static int item_menu = 2131427378;
        public static int item_menu_group = 2131427379;
        public static int nav_header = 2131427433;
    }

    /**
     * Logika khusus untuk menyimpan semua mipmap (ikon aplikasi).
     */
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
    }

    /**
     * Logika khusus untuk menyimpan semua string.
     */
    public static final class string {
        private string() {}
        public static int app_name = 2131755036;
        public static int navigation_drawer_close = 2131755196;
        public static int navigation_drawer_open = 2131755197;
    }

    /**
     * Logika khusus untuk menyimpan semua style.
     */
    public static final class style {
        private style() {}
        public static int Base_Theme_Siangtoto = 2131820663;
        public static int Theme_Siangtoto = 2131821241;
    }

    /**
     * Logika khusus untuk menyimpan semua XML dari folder 'res/xml'.
     */
    public static final class xml {
        private xml() {}
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int network_security_config = 2131951623;
    }
}
