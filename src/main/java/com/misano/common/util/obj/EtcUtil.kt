/*
 * Stateless helpers that move rows between Gson JSON and ContentValues or SaveVO, reformat
 * fixed-length digit strings (dates, times, phone numbers, masked card numbers), do date
 * arithmetic with SimpleDateFormat, and wrap a few view, network and device lookups. The object
 * keeps no state between calls; outside values come only from SharedPreferences through
 * SharedPrefUtil and from system services. Most date helpers choose the pattern by input length: 8
 * digits means yyyyMMdd and 14 means yyyyMMddHHmmss. The text formatters return the input
 * unchanged when its length matches none of their cases. Some helpers catch errors and return
 * empty strings, zero or null, while dateDif, dateAdd, convertToLocal, dateCalc and
 * getLocalIpAddress let errors reach the caller.
 */
package com.misano.common.util.obj

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.activity.common.CustomActivity
import com.misano.beyondflatdirect.animations.CountAnimationTextView
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.common.manager.db.SaveVO
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.journeyapps.barcodescanner.BarcodeEncoder

import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Calendar
import java.util.Date
import java.util.Enumeration
import java.util.TimeZone

object EtcUtil
{
	val PHONE_STATE_PERMISSION = Manifest.permission.READ_PHONE_STATE

	// Returns "" when the key is absent; a key that is present but holds null yields the text
	// "null", because Kotlin's toString on null gives that.
	fun getCVStr(cv: ContentValues, key: String): String
	{
		var str = ""
		if (cv.containsKey(key))
			str = cv[key].toString()
		return str
	}

	// Reads the value through its string form, so a stored "12" and a stored 12 both give 12; an
	// absent key or text that won't parse as an int gives 0 after the stack trace is printed.
	fun getCVInt(cv: ContentValues, key: String): Int
	{
		var integer = 0
		try
		{
			if (cv.containsKey(key))
				integer = cv[key].toString().toInt()
		}
		catch (e: Exception)
		{
			e.printStackTrace()
		}

		return integer
	}

	fun getCVFloat(cv: ContentValues, key: String): Float
	{
		var float = 0.0f
		try
		{
			if (cv.containsKey(key))
				float = cv[key].toString().toFloat()
		}
		catch (e: Exception)
		{
			e.printStackTrace()
		}

		return float
	}

	fun getJsonStr(jo: JsonObject, key: String): String
	{
		return if (jo[key] != null) jo[key].asString else ""
	}

	// Every element must be a JSON object, and every property is read with asString, so each value
	// lands in the ContentValues as a string whatever its JSON type.
	fun convertJsonArrToCvList(list: JsonArray): ArrayList<ContentValues>
	{
		val returnList: ArrayList<ContentValues> = ArrayList()
		for (je in list)
		{
			val tmpCv = ContentValues()
			val jo = je.asJsonObject
			for (key in jo.keySet())
				tmpCv.put(key, jo[key].asString)
			returnList.add(tmpCv)
		}
		return returnList
	}

	// Same conversion as the overload above, but each row is wrapped in a SaveVO tagged with the
	// one tableName passed in.
	fun convertJsonArrToCvList(list: JsonArray, tableName: String): ArrayList<SaveVO>
	{
		val returnList: ArrayList<SaveVO> = ArrayList()
		for (je in list)
		{
			val tmpCv = ContentValues()
			val jo = je.asJsonObject
			for (key in jo.keySet())
				tmpCv.put(key, jo[key].asString)
			returnList.add(SaveVO(tableName, tmpCv))
		}
		return returnList
	}

	// Each value is written through toString, so numbers become JSON strings.
	fun convertCvListToJsonArr(list: ArrayList<ContentValues>): JsonArray
	{
		val returnList = JsonArray()
		for (cv in list)
		{
			val tmpJo = JsonObject()
			for (key in cv.keySet())
				tmpJo.addProperty(key, cv[key].toString())
			returnList.add(tmpJo)
		}
		return returnList
	}

	// Each element must carry a JsonStr.name string, which becomes the SaveVO name, and a
	// JsonStr.value object whose properties become the row.
	fun convertJsonArrToSaveVoList(list: JsonArray): ArrayList<SaveVO>
	{
		val returnList: ArrayList<SaveVO> = ArrayList()
		for (je in list)
		{
			val name = je.asJsonObject[JsonStr.name].asString
			val tmpCv = ContentValues()
			val jo = je.asJsonObject[JsonStr.value].asJsonObject
			for (key in jo.keySet())
				tmpCv.put(key, jo[key].asString)
			returnList.add(SaveVO(name, tmpCv))
		}
		return returnList
	}

	// A 10-character string splits 3-3-4 and an 11-character string splits 3-4-4; any other length
	// comes back as given.
	fun getPhonText(str: String): String
	{
		var returnStr = str
		if (str.length == 10)
			returnStr = "${str.substring(0, 3)}-${str.substring(3, 6)}-${str.substring(6)}"
		else if (str.length == 11)
			returnStr = "${str.substring(0, 3)}-${str.substring(3, 7)}-${str.substring(7)}"
		return returnStr
	}

	fun getTimeText(str: String): String
	{
		var returnStr = str
		if (str.length == 6)
			returnStr = "${str.substring(0, 2)}:${str.substring(2, 4)}:${str.substring(4)}"
		return returnStr
	}

	fun getDateText(str: String): String
	{
		var returnStr = str
		if (str.length == 8)
			returnStr = "${str.substring(0, 4)}-${str.substring(4, 6)}-${str.substring(6)}"
		return returnStr
	}

	fun getDateTextDot(str: String): String
	{
		var returnStr = str
		if (str.length == 8)
			returnStr = "${str.substring(0, 4)}.${str.substring(4, 6)}.${str.substring(6)}"
		else if (str.length == 14)
			// A 14-character value gives the dotted date followed by a space and a colon-separated
			// time.
			returnStr = "${str.substring(0, 4)}.${str.substring(4, 6)}.${str.substring(6, 8)} ${str.substring(8, 10)}:${str.substring(10, 12)}:${str.substring(12, 14)}"
		return returnStr
	}

	fun getMonthText(str: String): String
	{
		var returnStr = str
		if (str.length == 6)
			returnStr = "${str.substring(0, 4)}-${str.substring(4)}"
		return returnStr
	}

	fun getStatusText(str: String, lang: String = "kor"): String
	{
		return when (str)
		{
			"1" -> "대기"
			"2" -> "보류"
			"3" -> "입장"
			"4" -> "삭제"
			else -> str
		}
	}

	// Prepends padStr until the length reaches padSize, so lpad("7", "0", 3) gives "007"; a string
	// already at or past padSize is returned unchanged.
	fun lpad(oriStr: String, padStr: String, padSize: Int): String
	{
		var returnStr = oriStr
		while (returnStr.length < padSize)
			returnStr = padStr + returnStr
		return returnStr
	}

	fun getWeekdayText(str: String): String
	{
		return when (str)
		{
			"0" -> "일"
			"1" -> "월"
			"2" -> "화"
			"3" -> "수"
			"4" -> "목"
			"5" -> "금"
			"6" -> "토"
			else -> ""
		}
	}

	// Counts back from the current moment, so the time of day is kept and only the calendar day
	// moves.
	fun getDaysAgo(daysAgo: Int): Date
	{
		val calendar = Calendar.getInstance()
		calendar.add(Calendar.DAY_OF_YEAR, -daysAgo)
		return calendar.time
	}

	// Increments and zero-pads to len, wrapping past the top value: ("0099", 4) gives "0100", and
	// ("9999", 4) gives "10000", which is longer than 4 and so becomes "0001". A non-numeric
	// oldIdx throws NumberFormatException.
	fun getNextIdx(oldIdx: String, len: Int): String
	{
		var idx = (oldIdx.toInt() + 1).toString().padStart(len, '0')
		if (idx.length > len)
			idx = "1".padStart(len, '0')
		return idx
	}

	// Both flags are checked in order, so when both are 1 the MANAGE check runs last and wins.
	fun getTType(pref: SharedPreferences): String
	{
		var tType = "NORMAL"
		if (SharedPrefUtil.getKnoxUse(pref) == 1)
			tType = "KNOX"
		if (SharedPrefUtil.getManageUse(pref) == 1)
			tType = "MANAGE"
		return tType
	}

	fun checkPermission(permission: String, activity: Activity): Boolean
	{
		return (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
	}

	fun getSerial(activity: CustomActivity): String
	{
		return SharedPrefUtil.getDevId(activity.pref)
	}

	// The pattern follows the length of to, and from is parsed with that same pattern. Whole days
	// are truncated and then 1 is added, so two equal dates give 1, counting both ends.
	fun dateDif(from: String, to: String): Long
	{
		var dateFormat = "yyyyMMdd"
		if (to.length == 14)
			dateFormat = "yyyyMMddHHmmss"
		val format = SimpleDateFormat(dateFormat)

		val d1 = format.parse(from)
		val d2 = format.parse(to)

		val diff = d2.time - d1.time
		return (diff / (24 * 60 * 60 * 1000)) + 1
	}

	// The result uses the same pattern as the input, so a 14-character value keeps its time part
	// after the days are added.
	fun dateAdd(date: String, addDay: Int): String
	{
		var dateFormat = "yyyyMMdd"
		if (date.length == 14)
			dateFormat = "yyyyMMddHHmmss"
		val format = SimpleDateFormat(dateFormat)

		val calendar = Calendar.getInstance()
		val d1 = format.parse(date)
		calendar.time = d1

		calendar.add(Calendar.DATE, addDay)
		return format.format(calendar.time)
	}

	fun convertToLocal(utcTime: String): String
	{
		val format = SimpleDateFormat("yyyyMMddHHmmss")
		val utcTimeInMillis = format.parse(utcTime).time
		// parsed as a local wall time, so the local offset moves it from UTC to local time
		val timeZone = TimeZone.getDefault()
		val localTime = Date()
		localTime.time = utcTimeInMillis + timeZone.getOffset(utcTimeInMillis)
		return format.format(localTime)
	}

	// The string is parsed as device-local wall time; subtracting the fixed GMT+09:00 offset and
	// adding the device offset moves it into device time. With a device zone of UTC+0, 120000
	// becomes 030000: the 9-hour offset is taken off and nothing is added back. A parse failure
	// returns "".
	fun serverTimeToLocaltime(datetime: String): String
	{
		val sourceTZ = TimeZone.getTimeZone("GMT+09:00")
		val destTZ = TimeZone.getDefault()
		val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
		try
		{
			val myDate = simpleDateFormat.parse(datetime)
			val dateLong = myDate.time
			val finalString = simpleDateFormat.format(dateLong - sourceTZ.getOffset(dateLong) + destTZ.getOffset(dateLong))
			try
			{
				return finalString.replace("+0000", "")
			}
			catch (ex: Exception)
			{
				ex.printStackTrace()
			}
			return finalString
		}
		catch (ex: Exception)
		{
			ex.printStackTrace()
		}
		return ""
	}

	// A 14-character value yields its first 8 characters and anything else its first 6;
	// getLogApprtm below returns the remainder of the same split.
	fun getLogApprdt(str: String): String
	{
		return if (str.length == 14)
			str.substring(0, 8)
		else
			str.substring(0, 6)
	}

	fun getLogApprtm(str: String): String
	{
		return if (str.length == 14)
			str.substring(8)
		else
			str.substring(6)
	}

	// Keeps the first three characters and stars out positions 3 up to the length capped at 20, so
	// a 16-character number gives 3 characters plus 13 stars and longer input is cut to 20 in
	// total. Input under three characters throws from substring.
	fun getMarkCardNo(str: String): String
	{
		var cnt = str.length
		if (cnt > 20)
			cnt = 20
		var retStr = str.substring(0, 3)
		for (i in 3 until cnt)
			retStr += "*"

		return retStr
	}

	fun refreshImageView(imageView: ImageView)
	{
		imageView.visibility = View.GONE
		imageView.visibility = View.VISIBLE
	}

	// Returns whole minutes from the DateFormat.getSysdate value to date, with both parsed in the
	// same pattern; a date already passed gives a negative count.
	fun dateCalc(date: String): Long
	{
		val dateFormat = if (date.length == 14) "yyyyMMddHHmmss" else "yyyyMMdd"

		val sdf = SimpleDateFormat(dateFormat)
		val d1 = sdf.parse(DateFormat.getSysdate(dateFormat)) //현재시간
		val d2 = sdf.parse(date) //종료시간
		val diff = d2.time - d1.time
		return (diff / (60 * 1000))
	}

	fun setUseableEditText(et: EditText, useable: Boolean)
	{
		et.isClickable = useable
		et.isEnabled = useable
		et.isFocusable = useable
		et.isFocusableInTouchMode = useable
	}

	// The adapter must be set, since it is dereferenced with !!; the data refresh runs before
	// scheduleLayoutAnimation so the items are laid out again under the new controller.
	fun runLayoutAnimation(recyclerView: RecyclerView)
	{
		val context = recyclerView.context
		val controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_bottom)
		recyclerView.layoutAnimation = controller
		recyclerView.adapter!!.notifyDataSetChanged()
		recyclerView.scheduleLayoutAnimation()
	}

	// Returns the first non-loopback IPv4 address in interface enumeration order; when none is
	// found, or enumeration fails with SocketException, IllegalArgumentException is thrown.
	fun getLocalIpAddress(): String
	{
		try
		{
			val interfaces: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
			while (interfaces.hasMoreElements())
			{
				val networkInterface = interfaces.nextElement()
				val addressEnumeration: Enumeration<InetAddress> = networkInterface.inetAddresses
				while (addressEnumeration.hasMoreElements())
				{
					val address: InetAddress = addressEnumeration.nextElement()
					if (!address.isLoopbackAddress && address is Inet4Address)
					{
						return address.hostAddress
					}
				}
			}
		}
		catch (e: SocketException)
		{
			e.printStackTrace()
		}

		throw IllegalArgumentException()
	}

	// Equal values return early and leave the text as it is; otherwise the count runs for 1000 ms
	// with a decelerating curve and thousands grouping such as 12,345.
	fun runAnimation(caTextView: CountAnimationTextView, fromValue: Int, toValue: Int, font: Typeface)
	{
		if (fromValue == toValue) return

		caTextView.typeface = font
		caTextView.onAnimateStop()
		caTextView.setInterpolator(DecelerateInterpolator())
			.setDecimalFormat(DecimalFormat("#,##0"))
			.setAnimationDuration(1000)
			.countAnimation(fromValue, toValue)
	}

	// Maps the stored language code to the yen, won or baht sign; any other code gives "".
	fun getCurrencySymbol(pref: SharedPreferences): String
	{
		var retSymbol = ""
		when (SharedPrefUtil.getCLang(pref))
		{
			"jpn" -> retSymbol = "\u00A5"
			"kor" -> retSymbol = "\u20A9"
			"tha" -> retSymbol = "\u0E3F"
		}
		return retSymbol
	}

	// Queries the Google services content provider for android_id, reads column 1 of the first row
	// as a decimal long and returns it in hex. A missing provider or any error returns "".
	fun findGsf(context: Context): String
	{
		var id = ""
		try
		{
			val uri = Uri.parse("content://com.google.android.gsf.gservices")
			val params = arrayOf("android_id")
			val c = context.applicationContext.contentResolver.query(uri, null, null, params, null)
			if (c != null)
			{
				c.moveToFirst()
				val _id = c.getString(1)
				var gsfId = java.lang.Long.toHexString(java.lang.Long.parseLong(_id))

				// trim leading and trailing control/space characters
				var first = 0
				var last = gsfId.length - 1
				var findKey = false
				while (first <= last)
				{
					if (findKey == false)
					{
						if (gsfId[first].code <= 32)
							first++
						else
							findKey = true
					}
					else
					{
						if (gsfId[last].code <= 32)
							last--
						else
							break
					}
				}
				gsfId = gsfId.subSequence(first, last + 1).toString()
				id = gsfId
			}
			c?.close()
		}
		catch (th: Throwable)
		{
			th.printStackTrace()
		}
		return id
	}

	// Matches the interface name case-insensitively and formats each byte as two uppercase hex
	// digits joined by colons; no match, a null hardware address or any exception gives "".
	fun getMACAddress(interfaceName: String): String
	{
		try
		{
			val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
			for (intf in interfaces)
			{
				if (!intf.name.lowercase().equals(interfaceName.lowercase()))
					continue
				val mac = intf.hardwareAddress
					?: return ""
				val buf = StringBuilder()
				for (aMac in mac)
					buf.append(String.format("%02X:", aMac))
				if (buf.isNotEmpty())
					buf.deleteCharAt(buf.length - 1)
				return buf.toString()
			}
		}
		catch (ex: Exception)
		{
		}

		return ""
	}

	// Encodes text as a 200 by 200 QR bitmap and also shows it in img when one is given; a failed
	// encode returns null and leaves img untouched.
	fun createQRcode(img: ImageView? = null, text: String?): Bitmap?
	{
		var bitmap: Bitmap? = null
		val multiFormatWriter = MultiFormatWriter()
		try
		{
			val bitMatrix: BitMatrix = multiFormatWriter.encode(text, BarcodeFormat.QR_CODE, 200, 200)
			val barcodeEncoder = BarcodeEncoder()
			bitmap = barcodeEncoder.createBitmap(bitMatrix)
			if (img != null)
				img.setImageBitmap(bitmap)
		}
		catch (e: Exception)
		{
		}

		return bitmap
	}
}
