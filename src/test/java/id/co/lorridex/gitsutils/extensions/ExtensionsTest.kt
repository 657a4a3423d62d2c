/*
 * Checks the extension helpers the payment, donation and schedule code rely on: rupiah formatting
 * and parsing, progress percentages, date parsing and formatting with given patterns, time-zone
 * conversion, and splitting durations into units. The default time zone is saved when the test
 * instance is created and restored after each test, because one test switches it to Asia/Makassar.
 */
package id.co.lorridex.gitsutils.extensions

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

/** The rules the payment, donation and prayer-schedule jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {

    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    @Test
    fun rupiahIsWrittenTheIndonesianWayAndReadBack() {
        // Thousands are grouped with dots, and false drops the decimals. The default keeps them
        // after a comma, as in ",50". A null amount becomes "Rp0".
        assertEquals("Rp1.500.000", convertToRupiah(1500000.0, false))
        assertEquals("Rp1.500.000,50", 1500000.5.convertToRupiah())
        assertEquals("Rp0", convertToRupiah(null, isGroup = false))
        assertEquals(3500000.0, 3500000.0.convertToRupiah(false).convertRpToDouble(), 0.0)
        assertEquals(1500000.5, "Rp1.500.000,50".convertRpToDouble(), 0.0)
        // For example, 250000 out of 1000000 is 25 percent. A total of 0 yields 0 rather than a
        // division by zero.
        assertEquals(25, calculateProgressInPercent(currentValue = 250000.0, totalValue = 1000000.0))
        assertEquals(0, calculateProgressInPercent(5.0, 0.0))
    }

    @Test
    fun datesAreParsedAndFormattedWithThePatternsGiven() {
        // With the last argument true, day and month names come out as "Senin" and "Januari". With
        // false, the 12-hour check below gets "AM".
        assertEquals("Senin, 06 Januari 2020", "2020-01-06".dateFormatFromTimeString("yyyy-MM-dd", "EEEE, dd MMMM yyyy", true))
        assertEquals("06 Januari 2020", dateFormatFromTimeString("2020-01-06 10:00:00", "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy", true))
        // Empty input gives back an empty string instead of failing to parse.
        assertEquals("", dateFormatFromTimeString("", "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy", true))

        // Asia/Makassar is UTC+8. So 04:30 at +07:00 (21:30 UTC the day before) becomes 05:30 at
        // +08:00 on the same date.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Makassar"))
        val local = convertDateTolocalTimezone("2020-01-06 04:30 +07:00", "yyyy-MM-dd HH:mm XXX")
        assertEquals("2020-01-06 05:30 +08:00", local)
        assertEquals("05:30 AM", dateFormatFromTimeString(local, "yyyy-MM-dd HH:mm XXX", "hh:mm aa", false))
        // 20:00 at +07:00 is 13:00 UTC on 2020-01-06. That is 1577836800 s for 2020-01-01, plus 5
        // days and 13 hours, times 1000, which gives 1578315600000 ms.
        assertEquals(1578315600000L, "2020-01-06 20:00:00 +07:00".dateFromTimeStringGmt("yyyy-MM-dd HH:mm:ss XXX").time)
        assertEquals("2020-01-06", dateFormatFromTimeLong(dateFromTimeString("2020-01-06", "yyyy-MM-dd", true).time, "yyyy-MM-dd", true))
    }

    @Test
    fun durationsAreSplitIntoTheirUnits() {
        // 25200 s is 7 h 0 min, and 5400 s is 1 h 30 min. 119000 ms is 119 s, or 1:59. 3665000 ms
        // is 1 h 1 min 5 s, and %2d pads the hour with a space. The last case is 2 days, 3 hours
        // and 4 minutes.
        assertEquals("07:00", timeFromSecondFormatHM(25200, "%02d:%02d"))
        assertEquals("1 Jam 30 Menit", 5400L.timeFromSecondFormatHM(pattern = "%d Jam %d Menit"))
        assertEquals("1:59", 119000L.timeMillisFormat("%d:%02d"))
        assertEquals(" 1:01:05", timeFromMilliSecondFormat3(3665000L, "%2d:%02d:%02d"))
        assertEquals("2Hari 3Jam 4Menit", timeFromSecondFormatDayHourMinute(2 * 86400L + 3 * 3600 + 4 * 60, "%dHari %dJam %dMenit"))
    }
}
