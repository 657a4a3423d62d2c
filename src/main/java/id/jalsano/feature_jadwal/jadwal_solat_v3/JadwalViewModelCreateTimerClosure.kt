/*
 * Counts down from the given duration and, on every tick, writes the remaining milliseconds into
 * the view model's timerUpdate value as text built from a three-number pattern.
 */
package id.jalsano.feature_jadwal.jadwal_solat_v3

import android.os.CountDownTimer
import id.co.lorridex.gitsutils.extensions.timeFromMilliSecondFormat3

class JadwalViewModelCreateTimerClosure(
    private val duration: Long,
    private val model: JadwalViewModel,
    countDownInterval: Long
) : CountDownTimer(duration, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // Each tick replaces the previous text, so observers see only the latest remaining time.
        model.timerUpdate.setValue(
            timeFromMilliSecondFormat3(
                millisUntilFinished,
                "%2d:%02d:%02d"
            )
        )
    }

    override fun onFinish() {
    }
}
