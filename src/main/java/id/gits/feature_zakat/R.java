package id.gits.feature_zakat;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int dimens_180dp = 1912668160;
        public static final int dimens_560dp = 1912668161;
        public static final int dimens_98dp = 1912668162;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_dropdown = 1912733696;
        public static final int ic_minus_btn = 1912733697;
        public static final int ic_minus_disable_btn = 1912733698;
        public static final int ic_plus_btn = 1912733699;
        public static final int ic_plus_disable_btn = 1912733700;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_download = 1912799232;
        public static final int btn_next = 1912799233;
        public static final int btn_spinner = 1912799234;
        public static final int card_sheet = 1912799235;
        public static final int edt_amount = 1912799236;
        public static final int edt_fname = 1912799237;
        public static final int edt_type = 1912799238;
        public static final int edt_zakat = 1912799239;
        public static final int frame_capture = 1912799240;
        public static final int frame_container = 1912799241;
        public static final int imgv_baznas = 1912799242;
        public static final int imgv_minus = 1912799243;
        public static final int imgv_plus = 1912799244;
        public static final int infaq_toolbar = 1912799245;
        public static final int lin2 = 1912799246;
        public static final int lin_1 = 1912799247;
        public static final int lin_amount = 1912799248;
        public static final int lin_detail = 1912799249;
        public static final int lin_inc_dec = 1912799250;
        public static final int lin_kurban = 1912799251;
        public static final int pb_button = 1912799252;
        public static final int pb_page = 1912799253;
        public static final int pb_qr = 1912799254;
        public static final int pb_tnc = 1912799255;
        public static final int pb_type = 1912799256;
        public static final int pb_zakat = 1912799257;
        public static final int progbar = 1912799258;
        public static final int recycler_fields = 1912799259;
        public static final int rel_zakat = 1912799260;
        public static final int spin_zakat = 1912799261;
        public static final int spinner_type = 1912799262;
        public static final int ticket_card = 1912799263;
        public static final int til_zakat = 1912799264;
        public static final int tv_atas_nama = 1912799265;
        public static final int tv_congrats = 1912799266;
        public static final int tv_count = 1912799267;
        public static final int tv_day = 1912799268;
        public static final int tv_ket = 1912799269;
        public static final int tv_kurban_notes = 1912799270;
        public static final int tv_limit_zakat = 1912799271;
        public static final int tv_nominal = 1912799272;
        public static final int tv_policy = 1912799273;
        public static final int tv_qr = 1912799274;
        public static final int tv_time = 1912799275;
        public static final int tv_title = 1912799276;
        public static final int tv_tnc = 1912799277;
        public static final int tv_warn = 1912799278;
        public static final int tv_your_attendance = 1912799279;
        public static final int view_divider = 1912799280;
        public static final int zakat_toolbar = 1912799281;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_infaq = 1912864768;
        public static final int activity_zakat = 1912864769;
        public static final int infaq_qurban_fragment = 1912864770;
        public static final int item_wajib_zakat = 1912864771;
        public static final int zakat_detail_fragment = 1912864772;
        public static final int zakat_fitrah_fragment = 1912864773;
        public static final int zakat_fragment = 1912864774;
        public static final int zakat_mal_fragment = 1912864775;
        public static final int zakat_policy_sheet = 1912864776;

        private layout() {
        }
    }

    public static final class string {
        public static final int amount_minimum = 1912930304;
        public static final int amount_minimum_0 = 1912930305;
        public static final int atas_nama_ = 1912930306;
        public static final int baznas_corner = 1912930307;
        public static final int baznas_description = 1912930308;
        public static final int couldnt_empty = 1912930309;
        public static final int day = 1912930310;
        public static final int download = 1912930311;
        public static final int infaq_qurban_ = 1912930312;
        public static final int input_maal_nominal = 1912930313;
        public static final int input_name = 1912930314;
        public static final int jenis_kurban = 1912930315;
        public static final int kalkulator_zakat = 1912930316;
        public static final int kurban = 1912930317;
        public static final int lanjut_pembayaran = 1912930318;
        public static final int limit_of_zakat = 1912930319;
        public static final int nama_ = 1912930320;
        public static final int nama_wajib_zakat = 1912930321;
        public static final int nominal = 1912930322;
        public static final int num_0 = 1912930323;
        public static final int payment = 1912930324;
        public static final int per_orang = 1912930325;
        public static final int pilih_jenis = 1912930326;
        public static final int rp = 1912930327;
        public static final int terbayar = 1912930328;
        public static final int thanks = 1912930329;
        public static final int time = 1912930330;
        public static final int wajib_zakat = 1912930331;
        public static final int zakat_fitrah = 1912930332;
        public static final int zakat_mal = 1912930333;

        private string() {
        }
    }
}
