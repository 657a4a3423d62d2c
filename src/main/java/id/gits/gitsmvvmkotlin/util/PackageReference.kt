/*
 * Collects fully qualified activity class names as string constants, so activities can be referred
 * to by name rather than by class reference.
 */
package id.gits.gitsmvvmkotlin.util

object PackageReference {


    /**
     * Prefix for the relative names below; for example, KIBLAT_PACKAGE_PATH becomes
     * "id.jalsano.feature_kiblat.KiblatActivity".
     */
    const val BASE_PACKAGE = "id.jalsano."

    /**
     * These two names are relative and need BASE_PACKAGE prepended; LOCATION_PACKAGE_PATH is
     * exactly that result for LOKASI_PACKAGE.
     */
    const val LOKASI_PACKAGE = "feature_lokasi.LokasiActivity"
    const val JADWAL_PACKAGE = "feature_jadwal.jadwal_solat_v3.JadwalSolatV3Activity"
    const val KIBLAT_PACKAGE_PATH = BASE_PACKAGE+"feature_kiblat.KiblatActivity"
    const val LOCATION_PACKAGE_PATH = BASE_PACKAGE+"feature_lokasi.LokasiActivity"

    /**
     * Full class names that are used as they stand, with no prefix added.
     */
    const val MAIN_PACKAGE = "id.gits.gitsmvvmkotlin.main.MainActivity"
    const val AUTH_PACKAGE = "id.gits.auth.AuthActivity"
    const val CHARITY_PACKAGE = "id.gits.feature_charity_corner.CharityActivity"
    const val EVENT_PACKAGE = "id.gits.feature_event.EventActivity"
    const val NEWS_PACKAGE = "id.gits.feature_news.NewsActivity"
    const val QURAN_PACKAGE = "id.gits.quran.QuranActivity"
    const val VIDEO_PREMIUM_V2_PACKAGE = "id.gits.video_premium.VideoPremiumV2Activity"
    const val PROFILE_PACKAGE = "id.gits.feature_profile.ProfileActivity"
    const val KLINIK_PACKAGE = "id.gits.klinik_al_fatihah.KlinikActivity"
    const val ASUH_HAFIZ_PACKAGE = "id.gits.asuh_hafiz.AsuhHafizActivity"
    const val INFAQ_QURBAN = "id.gits.feature_zakat.qurban.InfaqActivity"
    const val ZAKAT_PACKAGE = "id.gits.feature_zakat.ZakatActivity"
    const val COUPON_PACKAGE = "id.gits.feature_coupon.CouponActivity"
    const val ASSESSMENT_PACKAGE = "id.gits.video_premium.assessment.AssessmentActivity"

}
