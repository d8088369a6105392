/*
 * Tracks five stacked popup levels through global boolean flags. open claims a level and reports
 * whether the caller got it, close and closeAll release levels, and the two getters read the
 * highest flag set. Any level other than 1 to 4 maps to the fifth flag.
 */
package com.misano.common.util.obj

import com.misano.beyondflatdirect.util.StaticObject

object PopupStatus {

    var openPopup1 = false
    var openPopup2 = false
    var openPopup3 = false
    var openPopup4 = false
    var openPopup5 = false


    fun open(level: Int): Boolean {

        // While StaticObject.isInitCheck is true, nothing can be claimed.
        if(StaticObject.isInitCheck) return false


        // True only on the call that sets the flag; reopening fails until close.
        when(level){
            1 -> {
                if(!openPopup1){
                    openPopup1 = true
                    return true
                }else{
                    return false
                }
            }
            2 -> {
                if(!openPopup2){
                    openPopup2 = true
                    return true
                }else{
                    return false
                }
            }
            3 -> {
                if(!openPopup3){
                    openPopup3 = true
                    return true
                }else{
                    return false
                }
            }
            4 -> {
                if(!openPopup4){
                    openPopup4 = true
                    return true
                }else{
                    return false
                }
            }
            else -> {
                if(!openPopup5){
                    openPopup5 = true
                    return true
                }else{
                    return false
                }
            }
        }




    }

    /**
     * Highest open level, or 1 when none is open; e.g. flags 1 and 3 set give 3.
     */
    fun getOpenLevel(): Int{

        return if(openPopup5){
            5
        }else if(openPopup4){
            4
        }else if(openPopup3){
            3
        }else if(openPopup2){
            2
        }else{
            1
        }
    }

    /**
     * With flag 5 set it returns 6, which open treats as level 5 and so refuses.
     */
    fun getNextLevel(): Int{
        return if(openPopup5){
            6
        }else if(openPopup4){
            5
        }else if(openPopup3){
            4
        }else if(openPopup2){
            3
        }else if(openPopup1){
            2
        }else{
            1
        }

    }

    fun close(level: Int){

        when(level){
            1 -> {
                openPopup1 = false
            }
            2 -> {
                openPopup2 = false
            }
            3 -> {
                openPopup3 = false
            }
            4 -> {
                openPopup4 = false
            }
            else -> {
                openPopup5 = false
            }
        }
    }

    fun closeAll(){
        openPopup1 = false
        openPopup2 = false
        openPopup3 = false
        openPopup4 = false
        openPopup5 = false
    }

}
