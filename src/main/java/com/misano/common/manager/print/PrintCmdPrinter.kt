/*
 * Builds printer control sequences as plain strings, one per PrintCmd method, by appending control
 * characters such as 29 (named GS in the code) or 27, then command letters and parameter values.
 * Each method keeps no state and returns a new string, so callers join the results in the order
 * the printer should receive them. The results can be passed to PrintStr.addCmd, which encodes
 * them with the same charset as the text. On/off pairs only switch a printer mode, so text placed
 * between an On and its matching Off is the text affected.
 */
package com.misano.common.manager.print

class PrintCmdPrinter: PrintCmd {

    /**
     * The sequence sets the HRI position, a module width of 2 and a height of 50, then sends the
     * code itself. hri is converted straight to a char, so callers pass the raw number, not a
     * digit character like '1'.
     */
    override fun prtBarcode128(str: String, hri: Int): String { //바코드 출력
        val sb = StringBuffer()
        val GS = 29.toChar()
        // The length byte counts the two prefix characters '{' and 'A' plus the data, so "1234"
        // gives 6.
        val length: Int = str.length + 2
        sb.append(GS)
                .append('H')
                .append(hri.toChar()) // HRI 문자 위치
                .append(GS)
                .append('w')
                .append(2.toChar()) // 바코드 모듈폭 : 2
                .append(GS)
                .append('h')
                .append(50.toChar()) // 높이: 50
                .append(GS)
                .append('k')
                .append('I')
                .append(length.toChar())
                .append('{')
                .append('A')
                .append(str)
        return sb.toString()
    }

    /**
     * Five GS ( k blocks are emitted in a fixed order: model select, module size 6, error
     * correction, store data and print. The print block comes last, after the data block.
     */
    override fun prtQrcode(str: String): String { // QR 코드 출력
        // GS ( k pL pH cn fn [n...] 형식의 QR 명령 (cn = 49)
        var GS = 29.toChar()
        // pL is 3 for the three-byte blocks, which hold cn, a function byte and one parameter.
        var blocksize = 3.toChar() // pL
        var mode = 67.toChar()  // 67: 모듈 크기 설정
        var mode2 = 80.toChar() // 80: 데이터 저장
        var mode3 = 81.toChar() // 81: 출력
        // Counts cn, the store function byte and the '0' that precede the data, so 10 characters
        // of text give 13.
        var storeLength: Int = str.length + 3

        // pH is always zero, so the whole block length travels in the pL byte.
        var zero = 0.toChar()
        var cn = 49.toChar()
        val sb = StringBuffer()
        // The model block uses pL 4 because it carries cn, 'A', '2' and a zero.
        sb.append(GS)
                .append('(')
                .append('k')
                .append(4.toChar())
                .append(zero)
                .append(cn)
                .append('A')
                .append('2')
                .append(zero) // 모델 선택
                .append(GS)
                .append('(')
                .append('k')
                .append(blocksize)
                .append(zero)
                .append(cn)
                .append(mode)
                .append(6.toChar()) // 모듈 크기: 6
                .append(GS)
                .append('(')
                .append('k')
                .append(blocksize)
                .append(zero)
                .append(cn)
                .append('E') // 오류 정정 레벨

        // This '0' is the parameter of the error correction block opened just above.
        sb.append('0')
                .append(GS)
                .append('(')
                .append('k')
                .append(storeLength.toChar())
                .append(zero)
                .append(cn)
                .append(mode2)
                .append('0')
                .append(str)
                .append(GS)
                .append('(')
                .append('k')
                .append(blocksize)
                .append(zero)
                .append(cn)
                .append(mode3)
                .append('0')
        return sb.toString()
    }

    /**
     * Reverse on and off share the prefix 29 'B' and differ only in the trailing 1 or 0.
     */
    override fun prtReverseOn(): String {                                                 // 문자 반전 출력 시작
                return StringBuffer().append(29.toChar()).append('B').append(1.toChar()).toString()
    }

    override fun prtReverseOff(): String {                                                 // 문자 반전 출력 끝
        return StringBuffer().append(29.toChar()).append('B').append(0.toChar()).toString()
    }

    /**
     * Bold follows the same pattern with 27 'G'. Underline below does too, with 27 45.
     */
    override fun prtBoldOn(): String {                                                  // 문자 Bold 출력 시작
        return StringBuffer().append(27.toChar()).append('G').append(1.toChar()).toString()
    }

    override fun prtBoldOff(): String {                                                  // 문자 Bold 출력 끝
        return StringBuffer().append(27.toChar()).append('G').append(0.toChar()).toString()
    }

    /**
     * The interface default is zoom = 1, which sends 17. A value of 2 sends 34. Any other value,
     * including 0 or a negative number, falls through to else and sends 51.
     */
    override fun prtZoomOn(zoom: Int): String {                                                 // 문자 확대 출력 시작(큰글씨) 1:2배 , 2:3배
        val sb = StringBuffer()
        when (zoom) {
            1 -> { // 2배크기로 확대
                sb.append(29.toChar()) // GS
                        .append(33.toChar())
                        .append(17.toChar())
            }
            2 -> { // 3배크기로 확대
                sb.append(29.toChar()) // GS
                        .append(33.toChar())
                        .append(34.toChar())
            }
            else -> {
                sb.append(29.toChar()) // GS
                        .append(33.toChar())
                        .append(51.toChar())
            }
        }
        return sb.toString()
    }

    /**
     * Sends the same GS 33 command as prtZoomOn with 0, which returns text to its base size.
     */
    override fun prtZoomOff(): String {                                                 // 문자 확대 출력 끝(기본글씨)
        return StringBuffer().append(29.toChar()).append(33.toChar()).append(0.toChar()).toString()
    }

    /**
     * Height and width share the 27 33 command, with 16 for taller and 32 for wider. prtHeightOff
     * sends the same command with 0.
     */
    override fun prtHeightOn(): String {                                                 // 문자 세로 두배 확대 출력 시작
        return StringBuffer().append(27.toChar()).append(33.toChar()).append(16.toChar()).toString()
    }

    override fun prtHeightOff(): String {                                                 // 문자 세로 두배 확대 출력 끝
        return StringBuffer().append(27.toChar()).append(33.toChar()).append(0.toChar()).toString()
    }

    override fun prtWidthOn(): String {                                                 // 문자 가로 두배 확대 출력 시작
        return StringBuffer().append(27.toChar()).append(33.toChar()).append(32.toChar()).toString()
    }

    override fun prtWidthOff(): String {                                                 // 문자 가로 두배 확대 출력 끝
        return StringBuffer().append(29.toChar()).append(33.toChar()).append(0.toChar()).toString()
    }

    /**
     * Sets a line spacing value of 12. The two Off variants below are two-byte commands with no
     * parameter, 27 50 and 27 48.
     */
    override fun prtLinespaceOn(): String {                                                       // 1줄 간격1 출력 시작
        return StringBuffer().append(27.toChar()).append(51.toChar()).append(12.toChar()).toString()
    }

    override fun prtLinespaceOff(): String {                                                         // 1줄 간격2 줄간격 출력 끝
        return StringBuffer().append(27.toChar()).append(50.toChar()).toString()
    }

    override fun prtLinespaceOff2(): String {                                                       // 1줄 간격 0 줄간격 출력 끝
        return StringBuffer().append(27.toChar()).append(48.toChar()).toString()
    }

    /**
     * line becomes the parameter byte directly, so line = 3 sends the byte 3 after 27 100.
     */
    override fun prtLinefeed(line: Int): String {                                               // line 개행하기
        return StringBuffer().append(27.toChar()).append(100.toChar()).append(line.toChar()).toString()
    }

    /**
     * All three alignments use 27 97, with 0 for left, 1 for center and 2 for right.
     */
    override fun prtLeftalign(): String {                                                             // 왼쪽 정렬
        return StringBuffer().append(27.toChar()).append(97.toChar()).append(0.toChar()).toString()
    }

    override fun prtCenteralign(): String {                                                         // 가운데 정렬
        return StringBuffer().append(27.toChar()).append(97.toChar()).append(1.toChar()).toString()
    }

    override fun prtRightalign(): String {                                                           // 우측 정렬
        return StringBuffer().append(27.toChar()).append(97.toChar()).append(2.toChar()).toString()
    }

    /**
     * Paper cut is a two-byte command with no parameter.
     */
    override fun prtPapercut(): String {                                                           //용지 커팅
        return StringBuffer().append(27.toChar()).append(109.toChar()).toString()
    }

    /**
     * Cash drawer and beep share 27 112 with trailing 32 and 128 and differ only in the third
     * byte, 0 or 1. ISO-8859-1 encodes char 128 as the single byte 128.
     */
    override fun prtCashdraw(): String {                                                          // 캐시드로우 열기
        return StringBuffer().append(27.toChar()).append(112.toChar()).append(0.toChar()).append(32.toChar()).append(128.toChar()).toString()
    }

    override fun prtBeeps(): String {                                                               // 삑 소리 알리기
        return StringBuffer().append(27.toChar()).append(112.toChar()).append(1.toChar()).append(32.toChar()).append(128.toChar()).toString()
    }

    /**
     * Returns an empty string, so appending it adds nothing to the output.
     */
    override fun prtBmp(): String {                                                               // 로고 출력
        return StringBuffer().toString()
    }

    override fun prtUnderlineOn(): String {                                                       // 밑줄 출력 시작
        return StringBuffer().append(27.toChar()).append(45.toChar()).append(1.toChar()).toString()
    }

    override fun prtUnderlineOff(): String {                                                       // 밑줄 출력 끝
        return StringBuffer().append(27.toChar()).append(45.toChar()).append(0.toChar()).toString()
    }

    /**
     * The logo command starts with 28 rather than 27 or 29, and its parameters 1 and 0 are fixed.
     */
    override fun prtLogoout(): String {                                                             // 로고 출력
        return StringBuffer().append(28.toChar()).append(112.toChar()).append(1.toChar()).append(0.toChar()).toString()
    }
}
