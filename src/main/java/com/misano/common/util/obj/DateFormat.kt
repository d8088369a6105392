/*
 * Formats and converts timestamp strings, mostly around the 14-digit yyyyMMddHHmmss form that
 * every pattern parameter defaults to. The getters format the current moment, optionally shifted
 * by days, through SimpleDateFormat in the device's default zone and locale. The changeDateType
 * helpers only re-slice already formatted digit strings without parsing them. The zone converters
 * parse a string as belonging to a source zone and render it again for the device zone. No state
 * is shared, since each call builds its own formatter.
 */
package com.misano.common.util.obj

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormat {
   
    /**
     * Formats date when given, otherwise the moment of the call, in the default zone and locale.
     */
    public fun getSysdate(pattern: String = "yyyyMMddHHmmss", date: Date? = null): String {
        var dateTemp = Date()

        if (date != null) {
            dateTemp = date;
        }

        val dataFormat = SimpleDateFormat(pattern);

        return dataFormat.format(dateTemp)
    }

    public fun getBeforeDay(pattern: String = "yyyyMMddHHmmss", date: Date? = null): String {
        // The calendar starts at the current moment and moves back one calendar day, so the clock
        // part keeps the time of the call.
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, -1) // 하루를 줄인다.


        val dataFormat = SimpleDateFormat(pattern);

        return dataFormat.format(cal.time)
    }

    public fun getNextDay(pattern: String = "yyyyMMddHHmmss", date: Date? = null, dayAmount: Int = 1): String {
        val format1 = SimpleDateFormat(pattern)

        // Starts at the current moment; DAY_OF_YEAR rolls over month and year ends, so adding 1 on
        // the last day of a year gives the first day of the next.
        val cal = Calendar.getInstance()
        // A negative dayAmount moves backwards; the result is in the given pattern.
        cal.add(Calendar.DAY_OF_YEAR, dayAmount)

        return format1.format(cal.time)
    }

    /*
        yyyyMMddHHmmss => yyyy.MM.dd HH:mm:ss
     */
    public fun changeDateType(str: String): String {
        // Slices fixed positions (four year digits, then two each for month, day, hour, minute and
        // second); the length check keeps substring from throwing, but the digits themselves are
        // not validated.
        if (str.length != 14) return ""

        return str.substring(0,4)+"."+str.substring(4,6)+"."+str.substring(6,8)+" "+
                str.substring(8,10)+":"+str.substring(10,12)+":"+str.substring(12,14)
    }

    /*
        yyyyMMddHHmmss => yy.MM.dd HH:mm:ss
     */
    public fun changeDateType2(str: String): String {
        // Same slicing as changeDateType, except that it keeps only year positions 2 and 3.
        if (str.length != 14) return ""

        return str.substring(2,4)+"."+str.substring(4,6)+"."+str.substring(6,8)+" "+
                str.substring(8,10)+":"+str.substring(10,12)+":"+str.substring(12,14)
    }

    /*
        yyyyMMdd => yyyy.MM.dd
     */
    public fun changeDateType3(str: String): String {
        // Only the 8-digit date form is accepted; any other length gives an empty string.
        if (str.length != 8) return ""

        return str.substring(0,4)+"."+str.substring(4,6)+"."+str.substring(6,8)
    }

    public fun getNowFormatDate(): String {
        return getSysdate("yyyy.MM.dd HH:mm:ss")
    }

    /*
        입력한 타임존의 시간을 기기의 타임존 시간으로 변환함
        예) KST Time to GMT Time
     */
    fun getLocalDate(str: String, oPattern: String = "yyyyMMddHHmmss",
                     pattern: String = "yyyy-MM-dd HH:mm:ss", oTimeZoneId: String = "Asia/Seoul"): String {
        // Parsing in the source zone fixes the absolute instant, so 21:00 Seoul time is 12:00 UTC
        // and prints as 12:00 on a UTC device; a parse failure propagates to the caller.
        val oSdf = SimpleDateFormat(oPattern, Locale.getDefault())
        oSdf.setTimeZone(TimeZone.getTimeZone(oTimeZoneId))

        val oDate = oSdf.parse(str)

        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        sdf.setTimeZone(TimeZone.getDefault())

        return sdf.format(oDate)
    }

    fun serverTimeToLocaltime(datetime: String): String {
        val timeZoneServer = TimeZone.getTimeZone("GMT+09:00")
        val timeZoneClient = TimeZone.getDefault()
        // One formatter in the device zone both parses and formats, so the instant is shifted by
        // hand: subtracting the fixed +9h server offset and adding the client offset turns 12:00
        // into 03:00 on a UTC device.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss")

        try {
            val dateToConvert = sdf.parse(datetime)

            val timeToConvert = dateToConvert.time

            val convertedTime = (timeToConvert - timeZoneServer.getOffset(timeToConvert) +
                    timeZoneClient.getOffset(timeToConvert))

            val sdTemp = sdf.format(convertedTime)

            try {
                return sdTemp.replace("+0000","")
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }

            return sdTemp
        } catch (ex: java.lang.Exception) {
            // Unparseable input is only logged, and the method then returns an empty string.
            ex.printStackTrace()
        }

        return ""
    }

    /* date가 timeZoneId 기준이라고 가정하고 내 기기의 타임존에 맞춰 변경함 */
    fun getDateGmt(date:String, pattern: String="yyyyMMddHHmmss", timeZoneId: String = "GMT+09:00"): String {
        // Uses the same manual offset shift as serverTimeToLocaltime, but with a caller-chosen
        // pattern and source zone; any failure returns an empty string.
        val timeZoneServer = TimeZone.getTimeZone(timeZoneId)
        val timeZoneClient = TimeZone.getDefault()

        try {
            val dateToConvert = SimpleDateFormat(pattern).parse(date)
            val timeToConvert = dateToConvert.time
            val convertedTime = (timeToConvert - timeZoneServer.getOffset(timeToConvert) +
                    timeZoneClient.getOffset(timeToConvert))

            val sdTemp = SimpleDateFormat(pattern).format(convertedTime)

            try {
                return sdTemp.replace("+0000","")
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }

            return sdTemp
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        return ""
    }

}
