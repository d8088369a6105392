package com.misano.common.manager.print

/**
 * Every method returns an empty string, so a receipt formatted through PrintCmd displays as plain
 * text with no control bytes. Any method added to PrintCmd needs an empty override here.
 */
class PrintCmdScreen: PrintCmd {  // 화면 출력용: 프린터 명령 없음

    override fun prtBarcode128(str: String, hri: Int): String { //바코드 출력
        val sb = StringBuffer()
        return sb.toString()
    }

    /**
     * Barcodes and QR codes drop out of the screen text entirely.
     */
    override fun prtQrcode(str: String): String { // QR 코드 출력
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtReverseOn(): String {                                                 // 문자 반전 출력 시작
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtReverseOff(): String {                                                 // 문자 반전 출력 끝
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtBoldOn(): String {                                                  // 문자 Bold 출력 시작
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtBoldOff(): String {                                                  // 문자 Bold 출력 끝
        val sb = StringBuffer()
        return sb.toString()
    }

    /**
     * zoom is ignored, so enlarged text shows at normal size.
     */
    override fun prtZoomOn(zoom: Int): String {                                                 // 문자 확대 출력 시작(큰글씨) 1:2배 , 2:3배
        val sb = StringBuffer()

        return sb.toString()
    }

    override fun prtZoomOff(): String {                                                 // 문자 확대 출력 끝(기본글씨)
        val sb = StringBuffer()

        return sb.toString()
    }

    override fun prtHeightOn(): String {                                                 // 문자 세로 두배 확대 출력 시작
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtHeightOff(): String {                                                 // 문자 세로 두배 확대 출력 끝
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtWidthOn(): String {                                                 // 문자 가로 두배 확대 출력 시작
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtWidthOff(): String {                                                 // 문자 가로 두배 확대 출력 끝
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtLinespaceOn(): String {                                                       // 1줄 간격1 출력 시작
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtLinespaceOff(): String {                                                         // 1줄 간격2 줄간격 출력 끝
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtLinespaceOff2(): String {                                                       // 1줄 간격 0 줄간격 출력 끝
        val sb = StringBuffer()
        return sb.toString()
    }

    /**
     * line is ignored, so requested blank lines do not appear.
     */
    override fun prtLinefeed(line: Int): String {                                               // line 개행하기
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtLeftalign(): String {                                                             // 왼쪽 정렬
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtCenteralign(): String {                                                         // 가운데 정렬
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtRightalign(): String {                                                           // 우측 정렬
        val sb = StringBuffer()
        return sb.toString()
    }

    /**
     * No cut marker is produced between receipts.
     */
    override fun prtPapercut(): String {                                                           //용지 커팅
        val sb = StringBuffer()
        return sb.toString()
    }

    /**
     * Because nothing is returned, a screen preview never opens the drawer.
     */
    override fun prtCashdraw(): String {                                                          // 캐시드로우 열기
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtBeeps(): String {                                                               // 삑 소리 알리기
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtBmp(): String {                                                               // 로고 출력
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtUnderlineOn(): String {                                                       // 밑줄 출력 시작
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtUnderlineOff(): String {                                                       // 밑줄 출력 끝
        val sb = StringBuffer()
        return sb.toString()
    }

    override fun prtLogoout(): String {                                                             // 로고 출력
        val sb = StringBuffer()
        return sb.toString()
    }

}
