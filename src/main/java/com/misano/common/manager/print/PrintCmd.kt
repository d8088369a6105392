package com.misano.common.manager.print

/**
 * Each method returns control characters to append to receipt text. PrintCmdPrinter gives printer
 * bytes, and PrintCmdScreen gives empty strings so the same formatting serves a screen preview.
 */
interface PrintCmd{

    /**
     * hri is written as a raw byte.
     */
    fun prtBarcode128(str: String, hri: Int): String          //바코드 출력

    fun prtQrcode(str: String): String                                      // QR 코드 출력

    fun prtReverseOn(): String                                              // 문자 반전 출력 시작

    fun prtReverseOff(): String                                              // 문자 반전 출력 끝

    /**
     * line is sent as one byte, so 0 to 255.
     */
    fun prtLinefeed(line: Int): String                                // line 개행하기

    fun prtBoldOn(): String                                                  // 문자 Bold 출력 시작

    fun prtBoldOff(): String                                                  // 문자 Bold 출력 끝

    /**
     * This default applies through both implementations, since an override cannot redeclare it.
     */
    fun prtZoomOn(zoom: Int = 1): String                                  // 문자 확대 출력 시작 (큰글씨) 1:2배 , 2:3배

    fun prtZoomOff(): String                                                  // 문자 확대 출력 끝 (기본글씨)

    fun prtHeightOn(): String                                                  // 문자 세로 두배 확대 출력 시작

    fun prtHeightOff(): String                                                  // 문자 세로 두배 확대 출력 끝

    fun prtWidthOn(): String                                                  // 문자 가로 두배 확대 출력 시작

    fun prtWidthOff(): String                                                  // 문자 가로 두배 확대 출력 끝

    fun prtLinespaceOn(): String                                          // 1줄 간격1 출력 시작

    fun prtLinespaceOff(): String                                           // 1줄 간격2 줄간격 출력 끝

    fun prtLinespaceOff2(): String                                         // 1줄 간격 0 줄간격 출력 끝

    fun prtLeftalign(): String                                                 // 왼쪽 정렬

    fun prtCenteralign(): String                                            // 가운데 정렬

    fun prtRightalign(): String                                               // 우측 정렬

    fun prtPapercut(): String                                                //용지 커팅

    fun prtCashdraw(): String                                              // 캐시드로우 열기

    fun prtBeeps(): String                                                     // 삑 소리 알리기

    fun prtBmp(): String                                                      // 로고 출력

    fun prtUnderlineOn(): String                                         // 밑줄 출력 시작

    fun prtUnderlineOff(): String                                          // 밑줄 출력 끝

    fun prtLogoout(): String                                                 // 로고 출력
}
