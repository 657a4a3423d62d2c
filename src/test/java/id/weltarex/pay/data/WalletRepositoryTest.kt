/*
 * Drives the Repository built by Injection against a StandInServer that setUp starts on a free
 * port for each test. The tests cover masked-PIN login, saved tokens, server error messages, a
 * body that is not JSON, and a purchase with its history. Every call goes through await, which
 * passes in an Answer and idles the main looper until the first callback arrives. tearDown clears
 * the URL property and the singletons, so no test inherits another test's repository or token.
 */
package id.weltarex.pay.data

import android.os.Looper
import android.util.Base64
import com.sun.net.httpserver.HttpServer
import id.weltarex.pay.base.BaseCallback
import id.weltarex.pay.base.BasePaginationModel
import id.weltarex.pay.data.jobs.Repository
import id.weltarex.pay.data.local.LocalDataSource
import id.weltarex.pay.data.remote.RemoteDataSource
import id.weltarex.pay.data.remote.model.HistoryResponse
import id.weltarex.pay.data.remote.model.ProductResponseItem
import id.weltarex.pay.data.remote.model.PulsaDetailResponse
import id.weltarex.pay.data.remote.model.RegisterResponse
import id.weltarex.pay.data.remote.model.UserExistanceResponse
import id.weltarex.pay.data.remote.model.UserStatusResponse
import id.weltarex.pay.mvvm.ppob.main.TrxParam
import id.weltarex.pay.util.Injection
import id.weltarex.pay.util.dateFormatFromTimeLong
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The rules the PPOB data layer rests on, through the Repository as Injection builds it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class WalletRepositoryTest {

    private val phone = "081234567890" // seed account: PIN 123456, balance Rp 250.000
    private lateinit var server: StandInServer
    private lateinit var repo: Repository

    /** What a call answered: every callback, in order ("success"/"error"), and the last one's values. */
    class Answer<T> : BaseCallback<T> {
        /**
         * Each callback writes its values before calls.add, and the fields are volatile with a
         * copy-on-write list, so once await sees an entry added on another thread, the values are
         * visible too.
         */
        val calls = CopyOnWriteArrayList<String>()
        @Volatile var data: T? = null
        @Volatile var code = 0
        @Volatile var message = ""

        override fun onSuccess(response: T?, code: Int, message: String) {
            data = response
            this.code = code
            this.message = message
            calls.add("success")
        }

        override fun onError(code: Int, message: String) {
            this.code = code
            this.message = message
            calls.add("error")
        }

        override fun showProgress(show: Boolean) {}
    }

    /**
     * Returns at the first callback or after ten seconds of 20 ms looper steps. On timeout calls
     * is empty, so the test's own assertion fails rather than this helper. Callbacks that arrive
     * later still land in the same Answer.
     */
    private fun <T> await(call: (BaseCallback<T>) -> Unit): Answer<T> {
        val answer = Answer<T>()
        call(answer)
        val end = System.currentTimeMillis() + 10_000
        while (answer.calls.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        return answer
    }

    /**
     * The URL property is set before the cached data sources and repository are cleared, so the
     * instance Injection builds next is made with the new URL in place.
     */
    private fun freshRepository(serverUrl: String): Repository {
        System.setProperty("yuksholat.server", serverUrl)
        RemoteDataSource.clearInstance()
        LocalDataSource.clearInstance()
        Repository.destroyInstance()
        return Injection.provideRepository(RuntimeEnvironment.getApplication())
    }

    /** The PIN as ConfirmPinVM.encryptedPin sends it. */
    private fun encryptedPin(pin: String, uuid: String): String {
        val time = dateFormatFromTimeLong(System.currentTimeMillis(), "HHmmss", true)
        // The PIN and the HHmmss time are both read as hex, XORed and printed as six hex digits;
        // for example, PIN 123456 at 10:15:00 gives 0x123456 xor 0x101500 = 022156.
        val masked = String.format("%06x", pin.toLong(16) xor time.toLong(16))
        // The masking time is appended in clear after the masked PIN, so it travels with it inside
        // the Base64 text.
        return Base64.encodeToString("example_wallet$uuid$masked$time".toByteArray(), Base64.DEFAULT)
    }

    /** Logs in with the PIN as the login screen does (uuid from checkUserExistance) and saves the token. */
    private fun login(pin: String = "123456"): Answer<RegisterResponse> {
        val exists = await<UserExistanceResponse> { repo.checkUserExistance("", phone, it) }
        // The uuid from the existence check goes into the encrypted PIN. The token is saved only
        // when login returned data, so a wrong PIN leaves none.
        val answer = await<RegisterResponse> { repo.login("", phone, encryptedPin(pin, exists.data?.uuid.orEmpty()), it) }
        answer.data?.let { repo.saveUserToken(it.accessToken.orEmpty()) }
        return answer
    }

    // ---- tokens and headers

    @Test
    fun encryptedBearerOpensAccountCallsAndTheSavedTokenOpensTheWallet() {
        val exists = await<UserExistanceResponse> { repo.checkUserExistance("", phone, it) }
        assertEquals("registered", exists.data?.status)
        assertEquals(404, await<UserExistanceResponse> { repo.checkUserExistance("", "081399990000", it) }.code)

        // No token has been saved yet, so the call is refused with a single error callback.
        val noToken = await<UserStatusResponse> { repo.getUserStatus("", "", it) }
        assertEquals(listOf("error"), noToken.calls)
        assertEquals(401, noToken.code)

        assertEquals(listOf("success"), login().calls)
        assertEquals(250000.0, await<UserStatusResponse> { repo.getUserStatus("", "balance", it) }.data?.balance)
        val pinCheck = await<Any> { repo.verifyPin("", encryptedPin("123456", exists.data?.uuid.orEmpty()), it) }
        assertEquals(200, pinCheck.code)

        // Overwriting the saved token shows that later calls use whatever token is stored, not the
        // one login returned.
        repo.saveUserToken("not-a-session")
        assertEquals(401, await<UserStatusResponse> { repo.getUserStatus("", "", it) }.code)
    }

    @Test
    fun setPinSendsTheTokenItIsGivenAfterOtpAndRegistration() {
        val newPhone = "081377776666"
        assertEquals(listOf("success"), await<Any> { repo.getOtp("", newPhone, "register", it) }.calls)
        assertEquals(400, await<Any> { repo.verifyOtp("", newPhone, "register", "0000", it) }.code)
        assertEquals(listOf("success"), await<Any> { repo.verifyOtp("", newPhone, "register", "6666", it) }.calls)
        val account = await<RegisterResponse> { repo.register(newPhone, "Ani", "ani@example.com", it) }.data!!

        // No token is saved after registration, so the header is built here from the token that
        // register returned.
        val set = await<Any> { repo.setPin("Bearer ${account.accessToken}", encryptedPin("246810", account.uuid!!), it) }

        assertEquals(listOf("success"), set.calls)
        assertEquals("registered", await<UserExistanceResponse> { repo.checkUserExistance("", newPhone, it) }.data?.status)
    }

    // ---- error bodies

    @Test
    fun theServersMessageOrFieldErrorsAreWhatTheErrorCallbackGets() {
        val wrongPin = login(pin = "111111")
        assertEquals(listOf("error"), wrongPin.calls)
        assertEquals(400, wrongPin.code)
        // The callback gets the server's own text; the bad e-mail case below shows that a field
        // error is passed through the same way.
        assertEquals("PIN yang Anda masukkan salah", wrongPin.message)

        val badEmail = await<RegisterResponse> { repo.register("081377776666", "Ani", "ani-at-example", it) }
        assertEquals(400, badEmail.code)
        assertEquals("Format email tidak valid", badEmail.message)
    }

    @Test
    fun aBodyThatIsNotJsonFiresTheErrorCallbackOnce() {
        // Port 0 lets the system pick a free port, and every path answers 502 with an HTML body.
        val gateway = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        gateway.createContext("/") { ex ->
            val body = "<html><body>502 Bad Gateway</body></html>".toByteArray()
            ex.sendResponseHeaders(502, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        gateway.start()
        try {
            // Replaces setUp's repository with one bound to this server; tearDown still clears it
            // afterwards.
            repo = freshRepository("http://127.0.0.1:${gateway.address.port}")
            val menus = await<List<ProductResponseItem>> { repo.getPpobMenu(it) }
            // await returns at the first callback, so the extra half second gives a second
            // callback time to arrive; the next line then checks there was exactly one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

            assertEquals(listOf("error"), menus.calls)
            assertEquals(502, menus.code)
            assertEquals("Error Connect or Resource Not Found", menus.message)
        } finally {
            gateway.stop(0)
        }
    }

    // ---- a purchase

    @Test
    fun aPurchaseDebitsTheBalanceAndAppearsInHistory() {
        login()
        val pulsa = await<PulsaDetailResponse> { repo.getPulsaProductDetail("", phone, "beli-pulsa", it) }.data!!
        val item = pulsa.prices!!.first()
        // total is the billed price plus the admin fee, truncated to an Int; both the debit and
        // the history row are checked against it.
        val total = (item.billedPrice!! + item.admin!!).toInt()
        val trx = TrxParam(slug = "beli-pulsa", amount = total, account = phone, payeeCode = item.payeeCode!!,
            productCode = item.productCode!!, productTitle = item.name!!, productId = 1)

        assertEquals(listOf("success"), await<Any> { repo.payProduct("", trx, it) }.calls)

        assertEquals(250000.0 - total, await<UserStatusResponse> { repo.getUserStatus("", "balance", it) }.data?.balance)
        val history = await<BasePaginationModel<HistoryResponse>> { repo.getTrxHistory("pembelian", 1, "", it) }.data!!
        val row = history.data!!.first()
        assertEquals(phone, row.account)
        assertEquals(total, row.payAmount)
        assertEquals("success", row.status)
        assertEquals("beli-pulsa", row.product?.slug)
        // The purchase shows up only under "pembelian", and the "topup" page stays empty.
        assertTrue(await<BasePaginationModel<HistoryResponse>> { repo.getTrxHistory("topup", 1, "", it) }.data!!.data!!.isEmpty())
    }

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        repo = freshRepository(server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("yuksholat.server")
        RemoteDataSource.clearInstance()
        LocalDataSource.clearInstance()
        Repository.destroyInstance()
    }
}
