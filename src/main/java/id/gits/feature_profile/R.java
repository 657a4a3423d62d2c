package id.gits.feature_profile;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int dimens_30dp = 2030108672;
        public static final int size_2sp = 2030108673;

        private dimen() {
        }
    }

    public static final class id {
        public static final int act_gender = 2030174208;
        public static final int btn_edit_photo = 2030174209;
        public static final int btn_save = 2030174210;
        public static final int container = 2030174211;
        public static final int edit_profile_toolbar = 2030174212;
        public static final int editprofile = 2030174213;
        public static final int edt_address = 2030174214;
        public static final int edt_date = 2030174215;
        public static final int edt_email = 2030174216;
        public static final int edt_fname = 2030174217;
        public static final int edt_phone = 2030174218;
        public static final int expand_tnc = 2030174219;
        public static final int imgv_edt_profile = 2030174220;
        public static final int imgv_indicator = 2030174221;
        public static final int lin_parent = 2030174222;
        public static final int pb_btn_save = 2030174223;
        public static final int pb_center = 2030174224;
        public static final int pb_page = 2030174225;
        public static final int pb_profile = 2030174226;
        public static final int til_address = 2030174227;
        public static final int til_date = 2030174228;
        public static final int til_email = 2030174229;
        public static final int til_fname = 2030174230;
        public static final int til_gender = 2030174231;
        public static final int til_phone = 2030174232;
        public static final int tv_detail = 2030174233;
        public static final int tv_title = 2030174234;

        private id() {
        }
    }

    public static final class layout {
        public static final int edit_profile_fragment = 2030239744;
        public static final int parent_item_tnc_group = 2030239745;
        public static final int profile_activity = 2030239746;
        public static final int term_condition_fragment = 2030239747;

        private layout() {
        }
    }

    public static final class string {
        public static final int address = 2030305280;
        public static final int change_photo = 2030305281;
        public static final int date = 2030305282;
        public static final int email = 2030305283;
        public static final int error_address_empty = 2030305284;
        public static final int error_birthday_empty = 2030305285;
        public static final int error_email_empty = 2030305286;
        public static final int error_email_invalid = 2030305287;
        public static final int error_fname_empty = 2030305288;
        public static final int error_phone_empty = 2030305289;
        public static final int fill_profile = 2030305290;
        public static final int fname = 2030305291;
        public static final int gender = 2030305292;
        public static final int hello_blank_fragment = 2030305293;
        public static final int message_edit_profile_success = 2030305294;
        public static final int no_phone = 2030305295;
        public static final int save = 2030305296;
        public static final int tnc = 2030305297;

        private string() {
        }
    }
}
