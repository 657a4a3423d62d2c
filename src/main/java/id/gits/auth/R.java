package id.gits.auth;

public final class R {
    private R() {
    }

    @SuppressWarnings("unused")
    public static final class string {
        private string(){}
        public static final int belum_punya_akun = 2047082496;
        public static final int can_resend = 2047082497;
        public static final int daftar = 2047082498;
        public static final int email = 2047082499;
        public static final int facebook = 2047082500;
        public static final int google = 2047082501;
        public static final int ingat_saya = 2047082502;
        public static final int input_email = 2047082503;
        public static final int input_unique_code = 2047082504;
        public static final int jenis_kelamin = 2047082505;
        public static final int login = 2047082506;
        public static final int login_to_yours = 2047082507;
        public static final int login_with = 2047082508;
        public static final int lupa_sandi = 2047082509;
        public static final int masuk = 2047082510;
        public static final int masuk_dengan_google = 2047082511;
        public static final int nama_lengkap = 2047082512;
        public static final int new_password = 2047082513;
        public static final int next = 2047082514;
        public static final int nomor_hp = 2047082515;
        public static final int or = 2047082516;
        public static final int password = 2047082517;
        public static final int re_password = 2047082518;
        public static final int register_with = 2047082519;
        public static final int sudah_punya_akun = 2047082520;
        public static final int unique_code = 2047082521;
    }

    @SuppressWarnings("unused")
    public static final class dimen {
        private dimen(){}
        public static final int dimens_11dp = 2046885888;
        public static final int dimens_18dp = 2046885889;
        public static final int dimens_30dp = 2046885890;
        public static final int dimens_46dp = 2046885891;
        public static final int dimens_50dp = 2046885892;
    }

    @SuppressWarnings("unused")
    public static final class layout {
        private layout(){}
        public static final int activity_auth = 2047016960;
        public static final int forgot_activity = 2047016961;
        public static final int forgot_password_fragment = 2047016962;
        public static final int login_fragment = 2047016963;
        public static final int new_password_fragment = 2047016964;
        public static final int register_fragment = 2047016965;
    }

    @SuppressWarnings("unused")
    public static final class id {
        private id(){}
        public static final int act_gender = 2046951424;
        public static final int btn_google_login = 2046951425;
        public static final int btn_login = 2046951426;
        public static final int btn_move_login = 2046951427;
        public static final int btn_move_register = 2046951428;
        public static final int btn_next = 2046951429;
        public static final int btn_regiser_google = 2046951430;
        public static final int btn_register = 2046951431;
        public static final int cb_remember = 2046951432;
        public static final int container = 2046951433;
        public static final int edt_email = 2046951434;
        public static final int edt_fname = 2046951435;
        public static final int edt_hp = 2046951436;
        public static final int edt_password = 2046951437;
        public static final int edt_repassword = 2046951438;
        public static final int edt_unique_code = 2046951439;
        public static final int forgotpassword = 2046951440;
        public static final int frame_container = 2046951441;
        public static final int progbar_forgot = 2046951442;
        public static final int progbar_google = 2046951443;
        public static final int progbar_login = 2046951444;
        public static final int progbar_register = 2046951445;
        public static final int scroll_register = 2046951446;
        public static final int til_city = 2046951447;
        public static final int til_email = 2046951448;
        public static final int til_fname = 2046951449;
        public static final int til_gender = 2046951450;
        public static final int til_hp = 2046951451;
        public static final int til_new_pwd = 2046951452;
        public static final int til_new_repwd = 2046951453;
        public static final int til_pwd = 2046951454;
        public static final int til_repwd = 2046951455;
        public static final int til_unique = 2046951456;
        public static final int toolbar_auth = 2046951457;
        public static final int toolbar_forgot = 2046951458;
        public static final int tv_city = 2046951459;
        public static final int tv_counter = 2046951460;
        public static final int tv_forgot = 2046951461;
        public static final int tv_resend = 2046951462;
        public static final int tv_title = 2046951463;
        public static final int tv_warn_resend = 2046951464;
    }
}
