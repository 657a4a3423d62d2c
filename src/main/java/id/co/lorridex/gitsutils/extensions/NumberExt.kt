package id.co.lorridex.gitsutils.extensions

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Indonesian Rupiah: "Rp" then "." between thousands and "," before the sen, e.g. 1500000.0 -> "Rp1.500.000".
 * [isGroup] = true keeps the sen group ("Rp1.500.000,00"); false shows whole rupiah. null is Rp0.
 */
fun convertToRupiah(value: Double?, isGroup: Boolean = true): String {
    // The separators are set explicitly so the output does not depend on the locale's own symbols.
    val symbols = DecimalFormatSymbols(Locale("in", "ID")).apply {
        groupingSeparator = '.'
        decimalSeparator = ','
    }
    // DecimalFormat rounds HALF_EVEN: with isGroup false, 2.5 gives Rp2 and 3.5 gives Rp4.
    return "Rp" + DecimalFormat(if (isGroup) "#,##0.00" else "#,##0", symbols).format(value ?: 0.0)
}

@JvmName("convertToRupiahOf")
fun Double?.convertToRupiah(isGroup: Boolean = true): String = convertToRupiah(this, isGroup)

/** Reads an amount written by [convertToRupiah] (or plain digits) back, e.g. "Rp1.500.000,50" -> 1500000.5. */
fun String.convertRpToDouble(): Double =
    replace("Rp", "").replace(".", "").replace(",", ".").filter { it.isDigit() || it == '.' || it == '-' }
        .toDoubleOrNull() ?: 0.0

/** [currentValue] as a whole percentage of [totalValue]; 0 when there is no total. */
fun calculateProgressInPercent(currentValue: Double, totalValue: Double): Int =
    if (totalValue <= 0.0) 0 else (currentValue / totalValue * 100).toInt()

/**
 * Truncates rather than rounds, so 2 of 3 gives 66. A value above the total gives more than 100.
 */
fun Int.calculateProgressInPercent(totalValue: Int): Int = calculateProgressInPercent(toDouble(), totalValue.toDouble())
