/*
 * Formats the current date, the current time and epoch milliseconds as zero-padded strings. The
 * date is read in UTC while the time uses the device time zone, so near midnight the two can fall
 * on different days.
 */
package org.soldavel.elevators

import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.number

object MyDate {
    fun getCurrentDate(separator:String = "-"): String {
        val currentMoment: Instant = Clock.System.now()
        val datetimeInUtc: LocalDateTime = currentMoment.toLocalDateTime(TimeZone.UTC)

        // Year, month and day are joined by the separator, so month 3 and day 5 with "/" give
        // year/03/05.
        return "${datetimeInUtc.year}$separator${numberFormat(datetimeInUtc.month.number)}$separator${
            numberFormat(datetimeInUtc.day)
        }"
    }

    fun getCurrentTime() =
        @OptIn(ExperimentalTime::class)
        run {
            val currentMoment: Instant = Clock.System.now()
            val localDateTime: LocalDateTime = currentMoment.toLocalDateTime(TimeZone.currentSystemDefault())

            "${numberFormat(localDateTime.hour)}:${numberFormat(localDateTime.minute)}:${
                numberFormat(
                    localDateTime.second
                )
            }"
        }

    /**
     * Pads to two digits: 7 becomes "07" and 12 stays "12".
     */
    private fun numberFormat(num: Int) = if (num < 10) "0$num" else num.toString()
}

fun formatLongToSimpleDate(timestamp: Long): String {
    val instant = Instant.fromEpochMilliseconds(timestamp)

    // padStart gives the same two-digit padding as numberFormat, and the day is read in UTC, not
    // in the device zone.
    val localDateTime = instant.toLocalDateTime(TimeZone.UTC)
    return "${localDateTime.year}-${
        localDateTime.month.number.toString().padStart(2, '0')
    }-${
        localDateTime.day.toString().padStart(2, '0')
    }"
}
