package io.garriren.sleepwatch.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {
  private const val dayOnlyString = "yyyy-MM-dd"
  private const val iso8601String = "yyyy-MM-dd'T'HH:mm:ssZ"
  private const val iso8601MilliString = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
  private const val iso8601NoZString = "yyyy-MM-dd'T'HH:mm:ss.SSS"
  private val dottedString = "M.d.yy@h:mm"
  private val shortDottedString = "M.d-HH:mm:ss"
  /**
   * Single "H" and "m" are not zero-padded, so 9:05 prints as "9:5".
   */
  private val logString = "M.d.H:m:ss.SSSZ"
  private val longMonthDayString = "MMMM d"

  fun createFormatter(formatString: String, timeZone: TimeZone): SimpleDateFormat {
    // Locale.US keeps month names, "a" markers and digits the same whatever the device locale is.
    val sdf = SimpleDateFormat(formatString, Locale.US)
    // The calendar is set before the time zone because setting it replaces the zone. The later
    // call makes timeZone the zone actually used.
    sdf.calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    sdf.timeZone = timeZone
    return sdf
  }

  /**
   * Date/time string formats based on local time zones.
   */
  object Local {
    val dotted = createFormatter(dottedString, TimeZone.getDefault())
    val shortDotted = createFormatter(shortDottedString, TimeZone.getDefault())
    val logFormat = createFormatter(logString, TimeZone.getDefault())
    val shortTime24HourFormat = createFormatter("HH:mm", TimeZone.getDefault())
    val shortTime = createFormatter("h:mm", TimeZone.getDefault())
    val shortTimeMeridiem = createFormatter("h:mm a", TimeZone.getDefault())
    val standard = createFormatter("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault())
    val iso8601 = createFormatter(iso8601String, TimeZone.getDefault())
    val iso8601Milli = createFormatter(iso8601MilliString, TimeZone.getDefault())

    /**
     * This formatter will show the local date time in the standard time
     * format for the given user/device (e.g., 2:00 or 14:00 depending on settings).
     */
    fun shortTerm12Or24HourFormat(): SimpleDateFormat {
      // "HH:mm" gives 14:00. "h:mm" gives 2:00 with no am/pm marker.
      return if (isDeviceIn24HourFormat()) shortTime24HourFormat else shortTime
    }

    @Throws(ParseException::class)
    fun iso8601Date(dateString: String): Date? {
      // Tries the seconds-only pattern first, then the pattern with milliseconds.
      return runCatching { iso8601.parse(dateString) }.getOrNull() ?: iso8601Milli.parse(
        dateString
      )
    }

    @Throws(ParseException::class)
    fun dayOnlyDate(dateString: String): Date? {
      // This reads the day as midnight UTC, not local midnight, even though it sits in Local.
      return UTC.dayOnly.parse(dateString)
    }
    fun dayOnlyLocalDateTime(dateString: String): LocalDateTime {
      // e.g., dateString = "2021-06-02"
      val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
      // The result is midnight with no zone attached. Callers apply any zone themselves.
      return LocalDate.parse(dateString, formatter).atStartOfDay()
    }

    /**
     * Returns a "yyyy-MM-dd HH:mm:ss" formatter for the given time zone id
     * instead of the device's default time zone.
     */
    fun getStandardForTimeZoneId(timeZoneId: String): SimpleDateFormat {
      // A new formatter is built on every call. An unknown id falls back to GMT.
      return createFormatter(
        "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone(timeZoneId)
      )
    }
  }

  /**
   * Date/time string formats based on UTC time zones.
   */
  object UTC {
    val dotted = createFormatter(dottedString, TimeZone.getTimeZone("UTC"))
    val logFormat = createFormatter(logString, TimeZone.getTimeZone("UTC"))
    val iso8601 = createFormatter(iso8601String, TimeZone.getTimeZone("UTC"))
    val iso8601Milli = createFormatter(iso8601MilliString, TimeZone.getTimeZone("UTC"))
    /**
     * With no offset in the text, the timestamp is read as UTC.
     */
    val iso8601MilliNoZ = createFormatter(iso8601NoZString, TimeZone.getTimeZone("UTC"))
    val dayOnly = createFormatter(dayOnlyString, TimeZone.getTimeZone("UTC"))

    @Throws(ParseException::class)
    fun iso8601Date(dateString: String): Date? {
      // The order runs from seconds with an offset, to milliseconds with an offset, to
      // milliseconds with no offset.
      return runCatching { iso8601.parse(dateString) }.getOrNull()
        ?: runCatching { iso8601Milli.parse(dateString) }.getOrNull() ?: iso8601MilliNoZ.parse(dateString)
    }

    fun dayOnlyDate(dateString: String): Date? {
      return dayOnly.parse(dateString)
    }

    fun dayOnlyString(date: Date): String {
      return dayOnly.format(date)
    }
  }
}

/** A 12/24-hour choice set by the debug menu; null follows the device's locale. */
private var in24HourFormat: Boolean? = null

fun setIn24HourFormat(is24Hour: Boolean) {
  in24HourFormat = is24Hour
}

fun isDeviceIn24HourFormat(): Boolean {
  val pattern = (java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT) as? SimpleDateFormat)?.toPattern()
  return in24HourFormat ?: (pattern?.contains('H') ?: false)
}

/** Now, in UTC, for the X-Aura-Timestamp-UTC header and the timestamps sent in bodies. */
fun getUTCTimestamp(): String = DateUtil.UTC.iso8601.format(Date())

/** Now, in the device's time zone with its offset, for the X-Aura-Timestamp-Local header. */
fun getLocalTimeStamp(): String = DateUtil.createFormatter("yyyy-MM-dd'T'HH:mm:ssZ", TimeZone.getDefault()).format(Date())

fun getTimeZone(): String = TimeZone.getDefault().id

fun getLocale(): String = Locale.getDefault().toLanguageTag()

/** Time formats shown to the user, in 12- or 24-hour form as the device (or the debug menu) sets. */
class DateFrontEndFormat {
  companion object Factory {
    fun shortFormDateTimeFormatter(): DateTimeFormatter =
      DateTimeFormatter.ofPattern(if (isDeviceIn24HourFormat()) "HH:mm" else "h:mm a", Locale.US)

    fun weekdayMonthTimeFormDatetimeFormatter(): DateTimeFormatter =
      DateTimeFormatter.ofPattern(if (isDeviceIn24HourFormat()) "EEE, MMM d HH:mm" else "EEE, MMM d h:mm a", Locale.US)

    fun hourDateTimeFormatter(): DateTimeFormatter =
      DateTimeFormatter.ofPattern(if (isDeviceIn24HourFormat()) "HH" else "h a", Locale.US)
  }
}

/** The night that ends on [day]: (the evening before, the day itself) as shown in the sheets. */
fun fromDayToDayForDisplay(day: LocalDateTime): Pair<String, String> {
  val formatter = DateTimeFormatter.ofPattern("E, MMM, d", Locale.US)
  return Pair(day.minusDays(1).format(formatter), day.format(formatter))
}

/** e.g. 27120 seconds -> "7h 32m". */
fun formatSecondsToHoursAndMinutes(seconds: Int): String {
  val (hours, minutes) = getHoursAndMinutesFromSeconds(seconds)
  return "${hours}h ${minutes}m"
}

fun getHoursAndMinutesFromSeconds(seconds: Int): Pair<Int, Int> = Pair(seconds / 3600, (seconds % 3600) / 60)

fun minutesBetweenLocalDateTimes(start: LocalDateTime, end: LocalDateTime): Long =
  java.time.temporal.ChronoUnit.MINUTES.between(start, end)

/** Epoch milliseconds (as sleepStartTime/sleepEndTime hold them) to the device's local date-time. */
fun Double.convertEpochToLocalDateTime(): LocalDateTime =
  LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(this.toLong()), java.time.ZoneId.systemDefault())
