/*
 * Keeps one app-wide TextToSpeech engine in tts and rebuilds it through resetTts. The engine's
 * language is set in its init callback from the language code that SharedPrefUtil.getLang reads
 * out of the given preferences.
 */
package com.misano.beyondflatdirect.util

import android.content.Context
import android.content.SharedPreferences
import android.speech.tts.TextToSpeech
import java.util.Locale

object TTSObject {
    /**
     * Reading tts before the first successful resetTts throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tts: TextToSpeech
    var use = true

    fun resetTts(context: Context, pref: SharedPreferences) {
        try {
            tts = TextToSpeech(context,TextToSpeech.OnInitListener {
                // A code not listed below, for example "fra", falls through to English.
                when (SharedPrefUtil.getLang(pref)){
                    "chn" -> tts.language = Locale.CHINESE
                    "esp" -> tts.language = Locale("es", "ES")
                    "jpn" -> tts.language = Locale.JAPANESE
                    "kor" -> tts.language = Locale.KOREAN
                    "prt" -> tts.language = Locale("pt", "PT")
                    "rus" -> tts.language = Locale("ru", "RU")
                    "tha" -> tts.language = Locale("th", "TH")
                    else -> tts.language = Locale.ENGLISH
                }
            })
        }catch (e: Exception){
            // If construction throws, tts is not reassigned and keeps its earlier engine, if any.
            e.printStackTrace()
        }
    }
}
