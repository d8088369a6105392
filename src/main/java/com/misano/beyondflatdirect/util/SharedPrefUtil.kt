/*
 * Gives typed read access to the app's settings. Each getter reads one key from the
 * SharedPreferences it is passed and falls back to a fixed default when the key is missing.
 * Nothing is cached, so a value written elsewhere is seen at the next call. The type must match
 * what the writer stored: a key saved as a String but read with getInt throws ClassCastException.
 */
package com.misano.beyondflatdirect.util

import android.content.SharedPreferences
import android.graphics.Color

/**
 * Reads the app's settings. Keys are the ones their writers use (Setup, the master download, sign-in);
 * the server, POS, printer and connectivity-probe addresses default to this machine.
 */
object SharedPrefUtil {

    // back-end server
    fun getUrlCommon(pref: SharedPreferences): String = pref.getString("urlCommon", "http://127.0.0.1:18080/")!!
    fun getUrlSubMastDown(pref: SharedPreferences): String = pref.getString("urlSubMastDown", "flat/mastDown.data")!!
    fun getAuthUrl(pref: SharedPreferences): String = pref.getString("authUrl", "http://127.0.0.1:18080/auth/")!!

    // main POS, printer relay, printer and connectivity probe
    fun getPosIp(pref: SharedPreferences): String = pref.getString("posip", "127.0.0.1")!!
    /**
     * The POS port and the probe port are Ints, but the printer ports below are Strings, so each
     * writer must use the matching put method.
     */
    fun getPosPort(pref: SharedPreferences): Int = pref.getInt("posport", 18100)
    fun getPrinterSocketIp(pref: SharedPreferences): String = pref.getString("printerSocketIp", "127.0.0.1")!!
    /**
     * Kept as text, for example "18200" or "9100", so a caller that needs a number has to parse
     * it.
     */
    fun getPrinterSocketPort(pref: SharedPreferences): String = pref.getString("printerSocketPort", "18200")!!
    fun getPrinterIp(pref: SharedPreferences): String = pref.getString("printerIp", "127.0.0.1")!!
    fun getPrinterPort(pref: SharedPreferences): String = pref.getString("printerPort", "9100")!!
    fun getConnCheckIp(pref: SharedPreferences): String = pref.getString("connCheckIp", "127.0.0.1")!!
    fun getConnCheckPort(pref: SharedPreferences): Int = pref.getInt("connCheckPort", 18080)
    /**
     * A text flag whose default is "OFF", not a Boolean.
     */
    fun getNearbyOn(pref: SharedPreferences): String = pref.getString("nearbyOn", "OFF")!!
    /** Port of the app's own server (DBSocketManager) that other tables and the POS call. */
    fun getTablePort(pref: SharedPreferences): Int = pref.getInt("tablePort", 18300)

    // account, store and table
    fun getBrand(pref: SharedPreferences): String = pref.getString("brand", "")!!
    fun getStore(pref: SharedPreferences): String = pref.getString("store", "")!!
    fun getStoreUnique(pref: SharedPreferences): String = pref.getString("storeUnique", "")!!
    /**
     * The key is upper-case, unlike most here, so the writer must use exactly "MS_NAME";
     * getStoreVatDiv and getStoreVatRate follow the same pattern.
     */
    fun getStoreName(pref: SharedPreferences): String = pref.getString("MS_NAME", "")!!
    fun getUserid(pref: SharedPreferences): String = pref.getString("userid", "")!!
    /**
     * getDevId and getDevNo both read the "pos" key, so they always return the same value.
     */
    fun getDevId(pref: SharedPreferences): String = pref.getString("pos", "")!!
    fun getDevNo(pref: SharedPreferences): String = pref.getString("pos", "")!!
    fun getLip(pref: SharedPreferences): String = pref.getString("lip", "127.0.0.1")!!
    /**
     * Unset floor and table indexes come back as -1, which no saved index such as 3 can be
     * confused with.
     */
    fun getFidx(pref: SharedPreferences): Int = pref.getInt("fidx", -1)
    fun getTidx(pref: SharedPreferences): Int = pref.getInt("tidx", -1)
    fun getFnm(pref: SharedPreferences): String = pref.getString("fnm", "")!!
    fun getTnm(pref: SharedPreferences): String = pref.getString("tnm", "")!!
    fun getTableid(pref: SharedPreferences): String = pref.getString("tableid", "")!!
    fun getTableLoadDate(pref: SharedPreferences): String = pref.getString("tableLoadDate", "")!!
    fun getSelfTableUse(pref: SharedPreferences): Boolean = pref.getBoolean("selfTableUse", false)
    /**
     * Returns -1 when unset. The tests sign in with 0, 1 or 2, and AdminTest expects spinner
     * position 2 to be saved here as 2.
     */
    fun getOrderType(pref: SharedPreferences): Int = pref.getInt("orderType", -1)
    /**
     * These flags are Ints with 0 as default, not Booleans.
     */
    fun getKnoxUse(pref: SharedPreferences): Int = pref.getInt("knoxUse", 0)
    fun getManageUse(pref: SharedPreferences): Int = pref.getInt("manageUse", 0)

    // languages
    fun getLang(pref: SharedPreferences): String = pref.getString("lang", "kor")!!
    /**
     * The two language keys are separate but share the default "kor"; the tests switch "lang" to
     * "eng".
     */
    fun getCLang(pref: SharedPreferences): String = pref.getString("clang", "kor")!!

    // master data
    fun getMastUpdt(pref: SharedPreferences): String = pref.getString("mastUpdt", "")!!
    fun getOpenDate(pref: SharedPreferences): String = pref.getString("opendate", "")!!
    fun getMedia(pref: SharedPreferences): String = pref.getString("media", "")!!
    fun getSaveImgPath(pref: SharedPreferences): String = pref.getString("saveimgpath", "")!!
    fun getTableInitTime(pref: SharedPreferences): Int = pref.getInt("tableInitTime", 0)
    /**
     * Yes/no settings are held as the strings "Y" and "N", so callers compare text.
     */
    fun getSmoothEdgeYn(pref: SharedPreferences): String = pref.getString("smoothEdgeYn", "N")!!
    fun getTouchImgViewYn(pref: SharedPreferences): String = pref.getString("touchImgViewYn", "Y")!!

    // VAT
    fun getStoreVatDiv(pref: SharedPreferences): String = pref.getString("MS_VATTYPE", "1")!!
    /**
     * Kept as text with default "10". With VAT at that percentage included in a price of 30,000,
     * the VAT share is 30,000 × 10 / 110 ≈ 2,727, the figure CartOrderTest expects.
     */
    fun getStoreVatRate(pref: SharedPreferences): String = pref.getString("MS_VATRATE", "10")!!
    fun getVatItemYn(pref: SharedPreferences): String = pref.getString("vatItemYn", "N")!!
    /**
     * The key, "flatVatDivItemYn", differs from the getter's name.
     */
    fun getVatdivItemYn(pref: SharedPreferences): String = pref.getString("flatVatDivItemYn", "Y")!!

    // order printing
    fun getOrderYn(pref: SharedPreferences): String = pref.getString("orderYn", "Y")!!
    fun getOrderQty(pref: SharedPreferences): String = pref.getString("orderQty", "1")!!
    /**
     * Both zoom values are text with default "0".
     */
    fun getOrderZoom(pref: SharedPreferences): String = pref.getString("orderZoom", "0")!!
    fun getMemoZoom(pref: SharedPreferences): String = pref.getString("memoZoom", "0")!!
    fun getLogoOutYn(pref: SharedPreferences): String = pref.getString("logoOutYn", "N")!!
    fun getOptEachYn(pref: SharedPreferences): String = pref.getString("optEachYn", "N")!!
    fun getOrderVoidYn(pref: SharedPreferences): String = pref.getString("orderVoidYn", "Y")!!
    fun getPrtEachYn(pref: SharedPreferences): String = pref.getString("prtEachYn", "N")!!
    fun getOrderPrtHDYn(pref: SharedPreferences): String = pref.getString("orderPrtHDYn", "Y")!!
    fun getTableorderNoYn(pref: SharedPreferences): String = pref.getString("tableorderNoYn", "N")!!

    // table list colours
    fun getBtnTextColor(pref: SharedPreferences): Int = pref.getInt("btnTextColor", Color.parseColor("#37474F"))
    /**
     * Color.parseColor turns a #RRGGBB default into an opaque ARGB Int, so "#1565C0" becomes
     * 0xFF1565C0.
     */
    fun getTitleColor(pref: SharedPreferences): Int = pref.getInt("titleColor", Color.parseColor("#1565C0"))
}
