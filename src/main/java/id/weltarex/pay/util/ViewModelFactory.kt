/*
 * Creates every view model in the app from one shared Application and one shared Repository.
 * ViewModelProvider calls create with the requested class. The when chain then tests each known
 * class in order and builds the first one that matches, passing the same two dependencies.
 * getInstance lazily builds a single process-wide factory and pulls the Repository from Injection
 * on first use, so every view model made here shares that Repository.
 */
package id.weltarex.pay.util

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.NewInstanceFactory
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.mvvm.cart.CartVm
import id.weltarex.pay.mvvm.favorite.FavoriteVm
import id.weltarex.pay.mvvm.main.MainVm
import id.weltarex.pay.mvvm.notif.NotifVm
import id.weltarex.pay.mvvm.ppob.auth.ConfirmPinVM
import id.weltarex.pay.mvvm.ppob.auth.InputDataAccountVM
import id.weltarex.pay.mvvm.ppob.auth.InputOtpVM
import id.weltarex.pay.mvvm.ppob.auth.InputPinVM
import id.weltarex.pay.mvvm.ppob.auth.PpobAuthGlobalVM
import id.weltarex.pay.mvvm.ppob.auth.PpobRegisterVM
import id.weltarex.pay.mvvm.ppob.main.PaymentDetailVM
import id.weltarex.pay.mvvm.ppob.main.PpobHomeVM
import id.weltarex.pay.mvvm.ppob.main.PpobMainGlobalVM
import id.weltarex.pay.mvvm.ppob.main.pay_method.PaymentOptionVm
import id.weltarex.pay.mvvm.ppob.main.pln.PlnPostpaidVm
import id.weltarex.pay.mvvm.ppob.main.pln.PlnPrepaidVm
import id.weltarex.pay.mvvm.ppob.main.pln.PlnProductVm
import id.weltarex.pay.mvvm.ppob.main.pln.PlnVm
import id.weltarex.pay.mvvm.ppob.main.pulsa_data.PulsaDataPackageVM
import id.weltarex.pay.mvvm.ppob.main.pulsa_data.PulsaDataProductVM
import id.weltarex.pay.mvvm.ppob.main.setting.EditDataAccountVM
import id.weltarex.pay.mvvm.ppob.main.setting.ProfileSettingVM
import id.weltarex.pay.mvvm.ppob.main.setting.tnc.TncVM
import id.weltarex.pay.mvvm.ppob.main.topup_balance.PaymentDirectionVM
import id.weltarex.pay.mvvm.ppob.main.topup_balance.TopupBalanceVM
import id.weltarex.pay.mvvm.ppob.main.trx_history.DetailTrxHistoryVM
import id.weltarex.pay.mvvm.ppob.main.trx_history.TrxHistoryVM
import id.weltarex.pay.mvvm.profile.ProfileVm
import id.weltarex.pay.mvvm.splash.splashscrfm.SplashScrVM

/**
 * The private constructor forces creation through getInstance, so only one factory, and with it
 * one Repository reference, is handed out.
 */
class ViewModelFactory private constructor(private val mApplication: Application, private val repository: Repository) :
    NewInstanceFactory() {
    /**
     * The casts to T are unchecked because of generic erasure; the isAssignableFrom test in each
     * arm is what ensures the built object fits the requested type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when the requested class is the listed class or one of its
        // supertypes. The arms are therefore tried from top to bottom, and a broad request is
        // answered by the first arm whose class extends it. A class that matches no arm falls to
        // else and throws IllegalArgumentException naming it.
        return when {
            // Every arm passes the same Application and Repository, so a new view model needs its
            // own arm and a matching two-argument constructor.
            modelClass.isAssignableFrom(MainVm::class.java) ->
                MainVm(mApplication,repository) as T
            modelClass.isAssignableFrom(CartVm::class.java) ->
                CartVm(mApplication,repository) as T
            modelClass.isAssignableFrom(FavoriteVm::class.java) ->
                FavoriteVm(mApplication, repository) as T
            modelClass.isAssignableFrom(NotifVm::class.java) ->
                NotifVm(mApplication, repository) as T
            modelClass.isAssignableFrom(ProfileVm::class.java) ->
                ProfileVm(mApplication,repository) as T
            modelClass.isAssignableFrom(PpobRegisterVM::class.java) ->
                PpobRegisterVM(mApplication,repository) as T
            modelClass.isAssignableFrom(InputOtpVM::class.java) ->
                InputOtpVM(mApplication,repository) as T
            modelClass.isAssignableFrom(PpobAuthGlobalVM::class.java) ->
                PpobAuthGlobalVM(mApplication,repository) as T
            modelClass.isAssignableFrom(PpobMainGlobalVM::class.java) ->
                PpobMainGlobalVM(mApplication,repository) as T
            modelClass.isAssignableFrom(InputDataAccountVM::class.java) ->
                InputDataAccountVM(mApplication,repository) as T
            modelClass.isAssignableFrom(InputPinVM::class.java) ->
                InputPinVM(mApplication,repository) as T
            modelClass.isAssignableFrom(ConfirmPinVM::class.java) ->
                ConfirmPinVM(mApplication,repository) as T
            modelClass.isAssignableFrom(PpobHomeVM::class.java) ->
                PpobHomeVM(mApplication,repository) as T
            modelClass.isAssignableFrom(ProfileSettingVM::class.java) ->
                ProfileSettingVM(mApplication,repository) as T
            modelClass.isAssignableFrom(EditDataAccountVM::class.java) ->
                EditDataAccountVM(mApplication,repository) as T
            modelClass.isAssignableFrom(PulsaDataPackageVM::class.java) ->
                PulsaDataPackageVM(mApplication,repository) as T
            modelClass.isAssignableFrom(PulsaDataProductVM::class.java) ->
                PulsaDataProductVM(mApplication,repository) as T
            modelClass.isAssignableFrom(PaymentDetailVM::class.java) ->
                PaymentDetailVM(mApplication,repository) as T
            modelClass.isAssignableFrom(TrxHistoryVM::class.java) ->
                TrxHistoryVM(mApplication,repository) as T
            modelClass.isAssignableFrom(DetailTrxHistoryVM::class.java) ->
                DetailTrxHistoryVM(mApplication,repository) as T
            modelClass.isAssignableFrom(TopupBalanceVM::class.java) ->
                TopupBalanceVM(mApplication,repository) as T
            modelClass.isAssignableFrom(PaymentDirectionVM::class.java) ->
                PaymentDirectionVM(mApplication,repository) as T
            modelClass.isAssignableFrom(TncVM::class.java) ->
                TncVM(mApplication,repository) as T

            // SplashScrFm relies on this arm, because it reads the user token through the repo of
            // the SplashScrVM built here.
            modelClass.isAssignableFrom(SplashScrVM::class.java) ->
                SplashScrVM(mApplication,repository) as T

            modelClass.isAssignableFrom(PaymentOptionVm::class.java) ->
                PaymentOptionVm(mApplication,repository) as T

            // The four PLN view models are separate classes, so each needs its own arm; their
            // order matters only if one extends another.
            modelClass.isAssignableFrom(PlnVm::class.java) ->
                PlnVm(mApplication,repository) as T
            modelClass.isAssignableFrom(PlnProductVm::class.java) ->
                PlnProductVm(mApplication,repository) as T
            modelClass.isAssignableFrom(PlnPostpaidVm::class.java) ->
                PlnPostpaidVm(mApplication,repository) as T
            modelClass.isAssignableFrom(PlnPrepaidVm::class.java) ->
                PlnPrepaidVm(mApplication,repository) as T

            else ->
                throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        }
    }

    /**
     * Holds the single factory that is returned to every caller of getInstance.
     */
    companion object {

        /**
         * Volatile makes a write of INSTANCE by one thread visible to other threads, which the
         * unlocked first check in getInstance depends on.
         */
        @Volatile
        private var INSTANCE: ViewModelFactory? = null

        /**
         * Double-checked locking: the outer check skips the lock once the factory exists. The
         * inner check stops two threads that both saw null from each building a factory. Only the
         * first Application passed is kept, and later arguments are ignored.
         */
        fun getInstance(mApplication: Application): ViewModelFactory {
            if (INSTANCE == null) {
                synchronized(ViewModelFactory::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = ViewModelFactory(mApplication,
                            Injection.provideRepository(mApplication)
                        )
                    }
                }
            }
            // INSTANCE is non-null here, because the first check found it set or the locked block
            // has just assigned it.
            return INSTANCE!!
        }
    }

}
