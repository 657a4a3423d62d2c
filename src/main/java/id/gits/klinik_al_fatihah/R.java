package id.gits.klinik_al_fatihah;

public final class R {
    private R() {}

    public static final class dimen {
        private dimen() {}

        public static final int dimens_130dp = 1996554240;
    }

    public static final class id {
        private id() {}

        public static final int btn_buy = 1996619776;

        public static final int btn_done = 1996619777;

        public static final int btn_lanjutkan = 1996619778;

        public static final int btn_next = 1996619779;

        public static final int btn_record = 1996619780;

        public static final int btn_upload = 1996619781;

        public static final int btn_use = 1996619782;

        public static final int camera = 1996619783;

        public static final int container_klinik = 1996619784;

        public static final int edt_amount = 1996619785;

        public static final int edt_voucher = 1996619786;

        public static final int frame_btn_use = 1996619787;

        public static final int frame_vp = 1996619788;

        public static final int imgv_enter2 = 1996619789;

        public static final int imgv_gallery = 1996619790;

        public static final int imgv_pay_method = 1996619791;

        public static final int imgv_record = 1996619792;

        public static final int imgv_remove_coupon = 1996619793;

        public static final int imgv_ustadz = 1996619794;

        public static final int klinik_toolbar = 1996619795;

        public static final int lin_amount = 1996619796;

        public static final int lin_highlight_indicator = 1996619797;

        public static final int lin_non_coupon = 1996619798;

        public static final int line_coupon_free = 1996619799;

        public static final int pb_btn = 1996619800;

        public static final int pb_btn_use = 1996619801;

        public static final int pb_image = 1996619802;

        public static final int pb_upload = 1996619803;

        public static final int progbar = 1996619804;

        public static final int progbar_login = 1996619805;

        public static final int record = 1996619806;

        public static final int recycler_faq = 1996619807;

        public static final int recycler_ustadz = 1996619808;

        public static final int rel_pay_method = 1996619809;

        public static final int rel_voucher_input = 1996619810;

        public static final int tv_count = 1996619811;

        public static final int tv_counter = 1996619812;

        public static final int tv_percentage = 1996619813;

        public static final int tv_price = 1996619814;

        public static final int tv_status = 1996619815;

        public static final int tv_title = 1996619816;

        public static final int tv_warn = 1996619817;

        public static final int tv_warn_nominal = 1996619818;

        public static final int video_view = 1996619819;

        public static final int vp_klinik = 1996619820;
    }

    public static final class layout {
        private layout() {}

        public static final int intro_klinik_fm = 1996685312;

        public static final int item_rounded_ustadz_last = 1996685313;

        public static final int item_rounded_ustadz_list = 1996685314;

        public static final int klinik_activity = 1996685315;

        public static final int klinik_nominal_fm = 1996685316;

        public static final int match_ustadz_fm = 1996685317;

        public static final int preview_fragment = 1996685318;

        public static final int record_v2_fragment = 1996685319;

        public static final int upload_fragment = 1996685320;
    }

    public static final class string {
        private string() {}

        public static final int bayar_mulai = 1996750848;

        public static final int cari_ustadz = 1996750849;

        public static final int choose_ustadz = 1996750850;

        public static final int continue_to_payment = 1996750851;

        public static final int coupon_ = 1996750852;

        public static final int coupon_free_success = 1996750853;

        public static final int delete_coupon = 1996750854;

        public static final int deskripsi = 1996750855;

        public static final int detail_utdz = 1996750856;

        public static final int free = 1996750857;

        public static final int harga = 1996750858;

        public static final int infaq_program = 1996750859;

        public static final int input_coupon_code = 1996750860;

        public static final int input_nominal = 1996750861;

        public static final int kirim_ke_ustadz = 1996750862;

        public static final int klinik_alfatihah = 1996750863;

        public static final int klinik_message = 1996750864;

        public static final int masukan_nominal = 1996750865;

        public static final int n_kupon_tersedia = 1996750866;

        public static final int next = 1996750867;

        public static final int offer_pick_from_galery = 1996750868;

        public static final int pay = 1996750869;

        public static final int payment = 1996750870;

        public static final int record_descr = 1996750871;

        public static final int record_video = 1996750872;

        public static final int record_yours = 1996750873;

        public static final int reviewer_fatihah = 1996750874;

        public static final int stop_record_descr = 1996750875;

        public static final int stop_record_video = 1996750876;

        public static final int try_again = 1996750877;

        public static final int unggah_video = 1996750878;

        public static final int upload_desc = 1996750879;

        public static final int upload_video = 1996750880;

        public static final int use_voucher = 1996750881;

        public static final int warn_duration = 1996750882;

        public static final int you_use_voucher = 1996750883;
    }
}
