package id.jalsano.feature_lokasi;

public final class R {

    public static final class drawable {
        public static final int cv_grey_tranparent_80 = 2080440320;
        public static final int ic_arrow_drop_down = 2080440321;
        public static final int ic_my_location = 2080440322;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_lokasi_submit = 2080505856;
        public static final int card_container = 2080505857;
        public static final int fragment_maps = 2080505858;
        public static final int img_lokasi_location = 2080505859;
        public static final int lin = 2080505860;
        public static final int lin_provinces_container = 2080505861;
        public static final int lin_regencys_container = 2080505862;
        public static final int progressProvinces = 2080505863;
        public static final int progressRegencys = 2080505864;
        public static final int spinner_provinces = 2080505865;
        public static final int spinner_regencys = 2080505866;
        public static final int text1 = 2080505867;
        public static final int toolbar = 2080505868;
        public static final int txt_lokasi_compassNotFound = 2080505869;
        public static final int txt_lokasi_regencyPlaceholder = 2080505870;
        public static final int txt_toolbar_title = 2080505871;

        private id() {
        }
    }

    public static final class layout {
        public static final int lokasi_activity = 2080571392;
        public static final int spinner_locations_item = 2080571393;
        public static final int toolbar_lokasi = 2080571394;

        private layout() {
        }
    }

    public static final class string {
        public static final int set_lokasi = 2080636928;

        private string() {
        }
    }

    public static final class style {
        public static final int SpinnerTextSize = 2080702464;

        private style() {
        }
    }

    private R() {
    }
}
