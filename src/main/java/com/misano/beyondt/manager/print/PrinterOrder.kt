package com.misano.beyondt.manager.print

import android.content.ContentValues
import android.util.Log
import com.misano.beyondflatdirect.activity.common.CustomActivity
import com.misano.beyondflatdirect.util.SharedPrefUtil
import com.misano.beyondflatdirect.util.lang.CLang
import com.misano.beyondflatdirect.util.lang.CLang_en
import com.misano.beyondflatdirect.util.lang.CLang_ja
import com.misano.beyondflatdirect.util.lang.CLang_ko
import com.misano.common.manager.print.PrintCmdPrinter
import com.misano.common.manager.print.PrintCmdScreen
import com.misano.common.manager.print.PrintStr
import com.misano.common.manager.print.PrintStrPrinter
import com.misano.common.manager.print.PrintStrScreen
import com.misano.common.manager.print.PrintUtil
import com.misano.common.manager.print.Printer
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.obj.DateFormat
import com.misano.common.util.obj.EtcUtil
import java.nio.charset.Charset

class PrinterOrder(activity: CustomActivity) : Printer(activity) {

    // 주문 카운터
    private val ordCutList = Array(4) { Array(9) { 0 } }
    /**
     * All four tables are indexed [floor][counter]. ordLangList and ordLangDocList hold
     * ContentValues keys, not display text.
     */
    private val ordLangList = Array(4) { Array(9) { "" } }      // 주문 언어
    private val ordLangDocList = Array(4) { Array(9) { "" } }   // 주문서 언어
    private val ordBellList = Array(4) { Array(9) { "" } }      // 주문 종 Y: 종 / N: 없음

    private val orderYn: String
    private val orderOptEachYn: String

    // 층 구분 사용 여부( Y : 예, N : 아니오 )
    private val floorUse = "N"

    override var tag: String = PrinterOrder::class.java.simpleName

    init {
        // 주문 인쇄가 될 수 있는 프린터 정보를 저장한다.
        for (i in 0..3) {
            for (j in 0..8) {
                // 각 프린터마다 언어, 종울림, 카운터 설정을 기본값으로 한다.
                ordCutList[i][j] = 0
                ordBellList[i][j] = "Y"
                // The app language at construction decides which ContentValues keys give each
                // item's name and description on every counter: "jpn" selects the JPN keys, "eng"
                // the ENG keys, "chn" the CHN keys and anything else the KOR keys. A later language
                // change needs a new instance.
                when (SharedPrefUtil.getLang(activity.pref)) {
                    "jpn" -> {
                        ordLangList[i][j] = "ML_JPN"
                        ordLangDocList[i][j] = "ML_JDOC"
                    }
                    "eng" ->{
                        ordLangList[i][j] = "ML_ENG"
                        ordLangDocList[i][j] = "ML_EDOC"
                    }
                    "chn" -> {
                        ordLangList[i][j] = "ML_CHN"
                        ordLangDocList[i][j] = "ML_CDOC"
                    }
                    else -> {
                        ordLangList[i][j] = "ML_KOR"
                        ordLangDocList[i][j] = "ML_KDOC"
                    }
                }
            }
        }
        // Both flags are read once here, so later preference changes take effect only in a new
        // PrinterOrder.
        orderYn = SharedPrefUtil.getOrderYn(activity.pref)
        orderOptEachYn = SharedPrefUtil.getOptEachYn(activity.pref)
    }

    fun print(orderprtList: ArrayList<ContentValues>, isNew: Boolean, asyncCallBack: AsyncCallBack<Int>? = null, saleo: ContentValues? = null): String {
        val strArr = StringBuffer()
        try {
            //출력 여부 확인
            if (orderprtList.size < 1 || orderYn != "Y") {
                asyncCallBack?.call(1)
                return strArr.toString()
            }
            // 주문 헤더 작업
            val pos = orderprtList[0].get("LO_ORDER").toString().toInt() // 주문번호 12345 Format
            val statecd = orderprtList[0].get("LO_STATECD").toString() // 주문상태코드
            val dev = orderprtList[0].get("LO_DEV").toString() //주문단말기
            val typecd = orderprtList[0].get("LO_TYPECD").toString() // 주문타입코드
            val updt = orderprtList[0].get("LO_UPDT").toString() // 갱신일시
            var dt = ""
            dt = DateFormat.changeDateType(updt)    // 시간 설정
            val fidx = orderprtList[0].get("LO_FIDX").toString() // 주문층
            // A missing key reads as the text "null" through toString, not as an empty string, so
            // the emptiness checks in setHeader let it through.
            val tablenm = orderprtList[0].get("LO_TABLENM").toString()
            val custqty = orderprtList[0].get("LO_CUSTQTY").toString()
            // 층 구분을 사용하지 않으면 0층으로 통일시킨다.
            val oFloor = if (floorUse != "Y") "0" else fidx

            // A void order (state "05") prints only when OrderVoidYn is "Y". Otherwise the call
            // ends with the callback given 1, the same as for an empty list.
            if (statecd == "05" && SharedPrefUtil.getOrderVoidYn(activity.pref) != "Y") {
                asyncCallBack?.call(1)
                return strArr.toString()
            }
            // 인쇄할 프린터 목록을 저장할 배열로 지역변수로 선언한다.
            val arrayOrderPrt = Array<ArrayList<ContentValues>>(9) {
                // 인쇄할 아이템을 순차적으로 저장한다.
                ArrayList<ContentValues>()
            }
            var i = 0
            loop@ while (i < orderprtList.size) {
                val values = orderprtList[i]
                // 인쇄할 카운터 정보
                val orderprt = values.get("MM_ORDERPRT").toString()
                // 아이템 그룹이 헤더면
                if (values.get("LO_GROUP").toString() == "H") {
                    // 옵션 개별 출력을 사용하지 않으면 옵션을 헤더 아이템과 같은 카운터에 넣는다.
                    if (orderOptEachYn != "Y") {
                        // 인쇄할 카운터 번호별로 카운터 목록을 저장하는 배열에 현재 아이템을 입력한다.
                        setArrayOrderPrt(orderprt, arrayOrderPrt, values)
                        // Options follow their header as consecutive L rows, and here they take
                        // the header's MM_ORDERPRT, not their own.
                        while (++i < orderprtList.size) {
                            val serviceData = orderprtList[i]
                            // 아이템의 LO_GROUP 값이 L(Lower)이면 옵션항목으로 파악하고, 이를 동일한 배열에 입력해준다.
                            if (serviceData.get("LO_GROUP").toString() == "L") {
                                // 인쇄할 카운터 번호별로 카운터 목록을 저장하는 배열에 선택한 옵션 정보를 입력한다.
                                setArrayOrderPrt(orderprt, arrayOrderPrt, serviceData)
                            } else {
                                // Jumping to the outer label skips the i++ at the bottom, so the
                                // row that ended the option run is handled as the next item
                                // instead of being skipped. When the run reaches the end of the
                                // list, the inner while exits and the i++ below ends the loop.
                                continue@loop
                            }
                        }
                    } else {
                        // 각 옵션의 카운터에 헤더 아이템과 옵션을 함께 저장한다.
                        while (++i < orderprtList.size) {
                            val serviceData = orderprtList[i]
                            val orderprt2 = serviceData.get("MM_ORDERPRT").toString()
                            if (serviceData.get("LO_GROUP").toString() == "L") {
                                // 본품 인쇄목록 설정
                                setArrayOrderPrt(orderprt2, arrayOrderPrt, values)
                                setArrayOrderPrt(orderprt2, arrayOrderPrt, serviceData)
                            } else {
                                continue@loop
                            }
                        }
                    }
                } else {
                    setArrayOrderPrt(orderprt, arrayOrderPrt, values)
                }
                i++
            }

            // print
            // Each counter's slip reports to slipDone; the caller hears once, after the last one:
            // 1 when every slip was accepted, otherwise the first other result.
            var slipsLeft = arrayOrderPrt.count { it.size > 0 }
            var orderResult = 1
            val slipDone = asyncCallBack?.let { cb -> AsyncCallBack<Int> { r -> if (orderResult == 1) orderResult = r; if (--slipsLeft == 0) cb.call(orderResult) } }
            // 9개의 프린터에 인쇄하기 위해 반복문 수행
            i = 0
            while (i < 9) {
                if (arrayOrderPrt[i].size > 0) {
                    // 카운터 ( i + 1 )와 현재 카운터번호에 인쇄할 아이템이 있으면 주문서 인쇄를 수행한다.
                    strArr.append(
                        print(
                            oFloor.toInt(), i,
                            pos, statecd, dev,
                            typecd, dt, tablenm,
                            custqty,
                            arrayOrderPrt[i],
                            slipDone,
                            saleo
                        )
                    )
                }
                i++
            }

            // With nothing to print the callback gets 1 here; it gets 0 from the catch below. A
            // failure part way through returns the text of the counters already built.
            if (arrayOrderPrt.all { it.isEmpty() }) asyncCallBack?.call(1)
        } catch (e: Exception) {
            Log.e(tag, e.toString())
            e.printStackTrace()
            asyncCallBack?.call(0)
        }
        return strArr.toString()
    }

    // 출력물에 들어갈 아이템을 각각 카운터 번호로 지정해주는 메소드
    private fun setArrayOrderPrt(orderprt: String, array: Array<ArrayList<ContentValues>>, item: ContentValues) {
        // 카운터 번호 문자열의 각 문자마다 반복한다.
        for (i in 0 until orderprt.length) {
            var pos: Int
            // 카운터 번호 문자('1' 부터)를 배열 인덱스로 변환하고, 범위 밖이면 -1로 둔다.
            pos = if (!(orderprt.get(i).code < 49) && orderprt.get(i).code <= 57) {
                orderprt.get(i).code - 49
            } else {
                -1
            }

            // an item is listed once per counter, e.g. a set header shared by two of its options
            if (pos != -1 && array[pos].none { it === item }) {
                array[pos].add(item)
            }
        }
    }

    // ordercom에 전달할 출력 데이터를 각각 생성시켜 주는 메소드
    @Throws(Exception::class)
    private fun print(oFloor: Int, oPrinter: Int, order: Int, statecd: String, dev: String, typecd: String,
                      dt: String, tablenm: String, custqty: String, itemList: ArrayList<ContentValues>,
                      asyncCallBack: AsyncCallBack<Int>? = null, saleo: ContentValues? = null): String {
        val clang: CLang
        // "ML_CHN" also uses CLang_en, so those slips take the English labels and charset.
        when (ordLangList[oFloor][oPrinter]) {
            "ML_JPN" -> clang = CLang_ja()
            "ML_ENG" -> clang = CLang_en()
            "ML_CHN" -> clang = CLang_en()
            else -> clang = CLang_ko()
        }

        val str = if(asyncCallBack != null) {
            // pCmd is a field of the base class, so it has to be set here before setHeader,
            // addItemLine, setFooter and setSaleo run, because they all read it. A null callback
            // means screen output: screen commands, no cut lines and nothing sent to a printer.
            pCmd = PrintCmdPrinter()
            // Sub System으로 보낼 String 형태 문자열 구현을 위한 객체 생성
            PrintStrPrinter(clang.charset)
        } else {
            pCmd = PrintCmdScreen()
            PrintStrScreen()
        }
        val prtUtil = PrintUtil(clang.charset)
        val poOrderNumber = clang.po_order_number   // '주문번호'
        val poOrderTime = clang.po_order_time   // '주문시간'
        var opOrderType: String // 주문 타입 코드를 화면에 표시하기 위한 문자열

        // 언어별 주문 타입 구분 입력
        opOrderType = when (typecd) {
            "01" -> clang.op_order_type_01
            "02" -> clang.op_order_type_02
            "03" -> clang.op_order_type_03
            "04" -> clang.op_order_type_04
            "05" -> clang.op_order_type_05
            "06" -> clang.op_order_type_06
            "07" -> clang.op_order_type_07
            "08" -> clang.op_order_type_08
            else -> ""
        }

        // 아이템별 개별 출력 여부: N이 아니고, D이면 해당 프린터의 ordCutList 값이 0이 아닐 때
        val eachItem =
            SharedPrefUtil.getPrtEachYn(activity.pref) != "N" && (SharedPrefUtil.getPrtEachYn(activity.pref) != "D" || ordCutList[oFloor][oPrinter] != 0)

        // 주문서 출력 작업 수행
        var i = 1
        val orderQty = SharedPrefUtil.getOrderQty(activity.pref).toInt()    //출력매수 입력
        // Each copy repeats the full slip, so an orderQty of 2 prints everything twice. A
        // non-numeric setting throws here, and the public print reports 0 to the callback.
        while (i <= orderQty) {
            if (!eachItem) {
                // 테이블 주문 정보, 주문 시간, 주문 번호 등등 출력
                setHeader(prtUtil, str, poOrderNumber, order, opOrderType, poOrderTime, dt, dev, tablenm, custqty, clang)
            }
            var i2: Int
            var rno = ""    // 주문벨 번호 변수
            var tno = ""    // 테이블 주문 번호 변수
            var j = 0
            while (j < itemList.size) {
                if (eachItem) {
                    setHeader(
                        prtUtil, str, poOrderNumber,
                        order, opOrderType, poOrderTime, dt,
                        dev, tablenm, custqty,
                        clang
                    )
                }
                if (j == 0) {
                    // Every item line starts by turning height off, because an item description
                    // leaves height on at the end of addItemLine. The first item is set off by a
                    // double line and later ones by a single line.
                    str.addCmd(pCmd.prtHeightOff())
                    str.addTwoline()
                } else {
                    str.addCmd(pCmd.prtHeightOff())
                    str.addLine()
                }
                val values = itemList.get(j)
                var itemName = values.get(ordLangList[oFloor][oPrinter]).toString()  // 선택한 아이템의 이름
                // 선택 아이템에 등록된 Extend1과 Extend2 값이 존재하면 아이템 이름에 내용을 추가해준다.
                if (!EtcUtil.getCVStr(values, "LO_EXT1").isBlank())
                    itemName += "/" + EtcUtil.getCVStr(values, "LO_EXT1")
                if (!EtcUtil.getCVStr(values, "LO_EXT2").isBlank())
                    itemName += "/" + EtcUtil.getCVStr(values, "LO_EXT2")

                val itemCont = values.get("LO_CONT").toString() // 선택한 아이템의 수량
                val itemDoc = values.get(ordLangDocList[oFloor][oPrinter]).toString()   // 선택한 아이템의 설명
                val itemMemo = values.get("LO_MEMO").toString() // 선택한 아이템의 메모
                val itemGroup = values.get("LO_GROUP").toString()   // 선택 아이템의 그룹(헤더 또는 옵션)
                rno = values.get("LO_RNO").toString()   // 선택한 아이템의 주문벨 번호
                tno = values.get("LO_TNO").toString()   // 선택한 아이템의 테이블 번호
                val itemStateCd = values.getAsString("LO_STATECD") ?: ""   // 아이템 주문상태 코드값
                // 주문 상태 코드에 따른 표시 문자열
                val state = when (itemStateCd) {
                    "01" -> clang.op_order  // 주문
                    "02" -> clang.op_state_02
                    "03" -> clang.op_state_03
                    "04" -> clang.op_state_04
                    "05" -> clang.op_return     // Return
                    "06" -> clang.op_state_06
                    else -> ""
                }
                // 각 아이템 항목을 저장하는 front 앞단에서의 문자열 작성 메소드
                addItemLine(prtUtil, str, itemName, state, itemCont, false, itemGroup, itemDoc, itemMemo)
                // 아이템 그룹이 헤더면
                if (itemGroup == "H") {
                    // 인덱스 번호를 증가시키기 위한 반복문
                    while (++j < itemList.size) {
                        val serviceData = itemList.get(j)
                        // 해당 증가된 인덱스 번호의 아이템 이름 추출
                        var serviceItemName = serviceData.get(ordLangList[oFloor][oPrinter]).toString()
                        // 서브 아이템 이름에 LO_EXT1과 LO_EXT2에 해당하는 값 추가
                        if (!EtcUtil.getCVStr(serviceData, "LO_EXT1").isBlank())
                        serviceItemName += "/" + EtcUtil.getCVStr(serviceData, "LO_EXT1")
                        if (!EtcUtil.getCVStr(serviceData, "LO_EXT2").isBlank())
                        serviceItemName += "/" + EtcUtil.getCVStr(serviceData, "LO_EXT2")

                        val serviceItemCont = serviceData.get("LO_CONT").toString() // 증가된 인덱스 번호의 아이템 수량 추출
                        val serviceItemDoc = serviceData.get(ordLangDocList[oFloor][oPrinter]).toString()   // 서브 아이템의 설명 추출
                        val serviceItemGroup = serviceData.get("LO_GROUP").toString()   // 서브 아이템의 그룹(헤더 또는 옵션) 추출
                        i2 = j
                        // 해당 서브 아이템의 그룹값이 옵션이면
                        if (serviceItemGroup == "L") {
                            // 해당 서브 아이템 자체를 각각 한줄씩 추가함
                            addItemLine(prtUtil, str, serviceItemName, state, serviceItemCont, true, serviceItemGroup, serviceItemDoc, serviceData.get("LO_MEMO").toString())
                        } else {
                            break
                        }
                        j = i2
                    }
                } else {
                    j++
                }
                // In per-item mode every item except the last gets its own footer and cut. The
                // last item shares the footer that always follows this loop, so its footer is not
                // printed twice.
                i2 = j
                // 아이템별 개별 출력일 경우
                if (eachItem && i2 < itemList.size) {
                    // footer 부분 생성을 위한 메소드 호출
                    setFooter(str, clang.pb_wait, rno, tno, clang)
                    // 수령 정보가 있으면
                    if (saleo != null) {
                        // 하단부 수령시간, 요청사항, 전화번호, 주소 정보 출력
                        setSaleo(str, clang, saleo)
                    }
                    // 하단부 커팅선 추가
                    setCutText(str)
                }
                j = i2
            }
            // 하단부 주문벨, 수령등록 section 추가 과정 수행
            setFooter(str, clang.pb_wait, rno, tno, clang)
            if (saleo != null) {
                setSaleo(str, clang, saleo)
            }
            // 프린터로 출력할 경우
            if (asyncCallBack != null) {
                // 하단부 커팅선 추가
                setCutText(str)
            }
            i++
        }

        if (asyncCallBack != null) {
            Log.d("TEST", "ordBellList[$oFloor][$oPrinter] : ${ordBellList[oFloor][oPrinter]}")
            // 프린터로 전달할 byte 배열 변환에 사용할 문자셋
            val T_BYTE = Charset.forName("ISO-8859-1")
            // 출력시마다 벨이 울리도록 설정되어 있으면 ( 설정값이 Y이면 )
            if (ordBellList[oFloor][oPrinter] == "Y") {
                // The parts sent are, in order, the letter "O", the floor, the counter, the slip
                // body and, when the bell is on, the beep command. Floor and counter go as decimal
                // text, so counter 3 becomes "3". ISO-8859-1 turns each of these chars into
                // exactly one byte.
                commonPrint(
                    arrayOf("O".toByteArray(T_BYTE),
                        (oFloor + 1).toString().toByteArray(T_BYTE),  // floor
                        (oPrinter + 1).toString().toByteArray(T_BYTE),    // printer
                        str.toByteArray(),  // 출력 정보
                        pCmd.prtBeeps().toByteArray(T_BYTE)     // 주문벨 울림 명령
                    ), asyncCallBack
                )
            } else {
                // 주문벨이 울리지 않도록 설정되어 있으면
                commonPrint(
                    arrayOf(
                        "O".toByteArray(T_BYTE),
                        (oFloor + 1).toString().toByteArray(T_BYTE),  // floor
                        (oPrinter + 1).toString().toByteArray(T_BYTE),    // printer
                        str.toByteArray()   // 출력 정보
                    ), asyncCallBack
                )
            }
        }
        return str.toString()
    }

    // 하단부 수령시간, 요청사항, 전화번호, 주소 정보 출력
    private fun setSaleo(ps: PrintStr, clang: CLang, saleo: ContentValues) {
        val rtime = EtcUtil.getCVStr(saleo, "TO_RTIME") // 수령 등록 시간
        val memo = EtcUtil.getCVStr(saleo, "TO_MEMO")   // 수령 등록 메모
        val phone = EtcUtil.getCVStr(saleo, "TO_PHON")  // 수령 등록시 등록한 전화번호
        val addr1 = EtcUtil.getCVStr(saleo, "TO_ADDR1") // 수령 등록시 입력한 주소
        val addr2 = EtcUtil.getCVStr(saleo, "TO_ADDR2") // 수령 등록시 입력한 추가 주소
        var isPrintSth = false  // 이후 출력할 정보들이 존재하는지 여부 체크값
        var isLnB = false   // 라인 개행 여부 체크값
        // 수령 등록 시간이 4자리 값이어야 하는 조건문
        if (rtime.length == 4) {
            ps.addCmd(pCmd.prtHeightOn())
            ps.addCmd(pCmd.prtCenteralign())
            // '수령시간' 설정
            val s = clang.sc_time
            val h = rtime.substring(0, 2)
            val m = rtime.substring(2)
            ps.add("[ $s: $h:$m ]")
            ps.addCmd(pCmd.prtLeftalign())
            ps.addCmd(pCmd.prtHeightOff())
            isPrintSth = true
            isLnB = true
        }
        // 추가 요청사항이 존재할 경우
        if (memo.isNotEmpty()) {
            // 앞에 시간 정보가 출력되었으면 라인을 구분하고 isLnB값을 다시 false로 바꿈
            if (isLnB) {
                ps.addLine()
                isLnB = false
            }
            ps.add(clang.request_term + ": " + memo)    // '추가 요청사항'
            isPrintSth = true
        }
        // 전화번호 값이 존재할 경우
        if (phone.isNotEmpty()) {
            // 앞단에 시간 정보가 있었으면 라인 개행
            if (isLnB) {
                ps.addLine()
                isLnB = false
            }
            ps.add(clang.telnumber + ": " + phone)  // '전화번호'
            isPrintSth = true
        }
        // 주소 작성
        if (addr1.isNotEmpty() || addr2.isNotEmpty()) {
            if (isLnB) {
                ps.addLine()
            }
            ps.add(clang.pb_address + ": " + addr1 + " " + addr2)
            isPrintSth = true
        }
        // 이후에 어떤 정보가 출력이 되었다가 확인되면 two line 개행
        if (isPrintSth) {
            ps.addTwoline()
        }
    }


    // 헤더 생성 메소드
    private fun setHeader(printUtil: PrintUtil, ps: PrintStr, numberText: String, order: Int,
                          typenm: String, sttime: String, dt: String, dev: String,
                          tablenm: String, custqty: String, clang: CLang) {
        val isOrderPrtHD = SharedPrefUtil.getOrderPrtHDYn(activity.pref) == "Y"
        // 헤더부분에 주문 타입을 표시하는 옵션이 설정되어 있을 경우
        if (isOrderPrtHD && typenm != "") {
            ps.addCmd(pCmd.prtZoomOn())
            // This line is padded to 21 columns because it prints while zoom is on.
            ps.add(printUtil.cBlank("<< $typenm >>", 21))
            ps.addCmd(pCmd.prtZoomOff())
            ps.addCmd(pCmd.prtLinefeed(1))
        }
        // 테이블 주문 시 유의미한 값이 있으면 헤더부분에 주문 테이블 번호를 포함한 문자열 추가
        if (tablenm.isNotEmpty() && custqty.isNotEmpty()) {
            ps.addCmd(pCmd.prtHeightOn())
            var temp = ""
            // The table name takes 35 columns and the headcount 7, 42 in all.
            temp += printUtil.rBlank(tablenm, 35)   // 테이블 번호 표시
            // 인원 수 문구와 함께 입력
            temp += printUtil.lBlank("(" + custqty + clang.num_people_text + ")", 7)
            ps.add(temp)
            ps.addCmd(pCmd.prtHeightOff())
        }

        ps.addTwoline()
        // 주문 번호 문구 추가
        ps.add("$numberText : $order")
        // 주문 시간 문구 추가
        ps.add(sttime + " : " + dt + printUtil.lBlank(dev, 12))
    }

    // Footer 생성 section setFooter
    private fun setFooter(ps: PrintStr, rnoText: String, rno: String, tno: String, clang: CLang) {
        ps.addCmd(pCmd.prtHeightOff())
        ps.addTwoline()
        // 주문벨 번호 문구 설정
        if (rno != "") {
            setWaitNumberText(ps, rnoText, rno, false)
        }
        // 테이블 주문 번호 출력 설정에 따른 분기문
        if (SharedPrefUtil.getTableorderNoYn(activity.pref) == "Y") {
            // 테이블 주문 번호가 존재할 경우
            if (tno != "") {
                ps.addCmd(pCmd.prtCenteralign())
                ps.addCmd(pCmd.prtHeightOn())
                // Only the last five characters of tno are shown, parsed as a number so leading
                // zeros drop: "T000123" gives "00123", which prints as 123. Shorter values are
                // used whole, and a non-numeric tail throws.
                var tempPos = tno.length - 5
                if (tempPos < 0)
                    tempPos = 0
                // 테이블 주문 번호 문구를 직접 입력함
                val s = clang.po_table_order_number // '테이블주문번호'
                val n = tno.substring(tempPos).toInt() // 테이블 주문 번호의 뒤 5자리
                ps.add("[ $s : $n ]")
                ps.addCmd(pCmd.prtHeightOff())
                ps.addTwoline()
            }
        }
    }

    // 각 주문 아이템 라인 생성
    private fun addItemLine(printUtil: PrintUtil,
                            ps: PrintStr,
                            itemName: String,
                            statenm: String,
                            itemQty: String,
                            isSub: Boolean,
                            itemGroup: String, itemDoc: String, itemMemo: String) {
        // 주문시 글자 파라미터
        val OF_WIDTH = 13
        val OF_WIDTH2 = 32
        // 주문시 글자 크기 설정
        val fontSize =
            SharedPrefUtil.getOrderZoom(activity.pref)
        // addItemLine section
        // if 문 1
        // 아이템 그룹이 N(Normal)이고, 아이템 크기가 1이고, 아이템 이름이 길이가 14 미만이면 (1)
        if (itemGroup == "N" && fontSize == "1" && itemName.length < OF_WIDTH + 1) { // 1 x 1 fontsize
            ps.addCmd(pCmd.prtLeftalign())
            ps.addCmd(pCmd.prtZoomOn(fontSize.toInt()))
            ps.addCmd(printUtil.rBlank(itemName, OF_WIDTH))     // 아이템 이름
            // A negative quantity prints the state text reversed. A non-numeric LO_CONT throws
            // here.
            if (itemQty.toInt() < 0) {
                ps.addCmd(pCmd.prtReverseOn())
            }
            ps.addCmd(printUtil.cBlank(statenm, OF_WIDTH - 7))  // 상태코드값
            if (itemQty.toInt() < 0) {
                ps.addCmd(pCmd.prtReverseOff())
            }
            ps.add(printUtil.lBlank(itemQty, 2))    // 수량
        } else if (itemGroup == "N" && (fontSize == "1" || fontSize == "2" || fontSize =="3")) { // 1 ~ 3 fontsize
            // if 문 2 아이템 그룹이 N이고, 크기에 해당하는 값이 1, 2, 3인 경우들
            ps.addCmd(pCmd.prtLeftalign())
            ps.addCmd(pCmd.prtZoomOn(fontSize.toInt()))
            ps.add(itemName)
            ps.addCmd(pCmd.prtCenteralign())
            if (itemQty.toInt() < 0) {
                ps.addCmd(pCmd.prtReverseOn())
            }
            ps.addCmd(printUtil.cBlank(statenm, OF_WIDTH - 7))
            if (itemQty.toInt() < 0) {
                ps.addCmd(pCmd.prtReverseOff())
            }
            ps.add("( $itemQty )")
            ps.addCmd(pCmd.prtLeftalign())
        } else { // 기본 fontsize
            // if문 3 크기 파라미터가 그 이외의 다른 값일 경우
            if (isSub) {
                ps.addCmd(pCmd.prtHeightOff())
                // ' > ' 기호와 함께 아이템의 정보값 문자열 추가
                ps.addCmd(printUtil.rBlank(" > $itemName", OF_WIDTH2))
            } else {
                ps.addCmd(pCmd.prtHeightOn())
                ps.addCmd(printUtil.rBlank(itemName, OF_WIDTH2))    // 아이템의 이름
            }
            if (itemQty.toInt() < 0) {
                ps.addCmd(pCmd.prtReverseOn())
            }
            ps.addCmd(printUtil.cBlank(statenm, OF_WIDTH - 7))  // 상태코드값
            if (itemQty.toInt() < 0) {
                ps.addCmd(pCmd.prtReverseOff())
            }
            ps.add(printUtil.lBlank(itemQty, 4))    // 수량값
        }

        if (itemDoc != "") {
            // Height is left on after the description. The memo, the next item line or the footer
            // turns it off.
            ps.addCmd(pCmd.prtHeightOn())
            ps.add(itemDoc) // 아이템 상세 설명값
        }

        if (itemMemo != "") {
            ps.addCmd(pCmd.prtHeightOff())
            // MemoZoom "1" raises the height for the memo line only and turns it off again after.
            if (SharedPrefUtil.getMemoZoom(activity.pref) == "1") {
                ps.addCmd(pCmd.prtHeightOn())
            }
            ps.add("  > " + printUtil.rBlank(itemMemo, 42)) // 아이템 메모값
            if (SharedPrefUtil.getMemoZoom(activity.pref) == "1") {
                ps.addCmd(pCmd.prtHeightOff())
            }
        }
    }

    // 샘플 주문 데이터로 주문서를 출력한다.
    fun print(asyncCallBack: AsyncCallBack<Int>? = null): String {
        // Builds one set header with two options, all on counter "01", so the whole sample lands
        // on counter 1 and the order number "00001" prints as 1. It runs through the same path as
        // real orders, including the OrderYn check.
        val list = ArrayList<ContentValues>()
        val values = ContentValues()
        values.put("LO_BRAND", "00010001")
        values.put("LO_STORE", "00000003")
        values.put("LO_DATE", "20180308")
        values.put("LO_ORDER", "00001")
        values.put("LO_SEQN", "1")
        values.put("LO_GROUP", "H")
        values.put("LO_GROUPNM", "세트메뉴")
        values.put("LO_ITEMCD", "00018")
        values.put("LO_ITEMNM", "세트메뉴")
        values.put("LO_SERVICE", "")
        values.put("LO_MEMO", "")
        values.put("LO_CONT", "1")
        values.put("LO_STATECD", "01")
        values.put("LO_RNO", "")
        values.put("LO_TNO", "")
        values.put("LO_DEV", "POS:01")
        values.put("LO_TYPECD", "01")
        values.put("LO_FIDX", "0")
        values.put("LO_UPDT", DateFormat.getSysdate())
        values.put("MM_ORDERPRT", "01")
        values.put("ML_KOR", "세트메뉴")
        values.put("ML_JPN", "セットメニュー")
        values.put("ML_CHN", "设置菜单")
        values.put("ML_ENG", "Set menu")
        values.put("MM_DOC1", "")
        values.put("ML_KDOC", "")
        values.put("ML_JDOC", "")
        values.put("ML_CDOC", "")
        values.put("ML_EDOC", "")
        values.put("LO_TABLENM", "1F-3")
        values.put("LO_CUSTQTY", "1")
        list.add(values)

        val values1 = ContentValues()
        values1.put("LO_BRAND", "00010001")
        values1.put("LO_STORE", "00000003")
        values1.put("LO_DATE", "20180308")
        values1.put("LO_ORDER", "00001")
        values1.put("LO_SEQN", "2")
        values1.put("LO_GROUP", "L")
        values1.put("LO_GROUPNM", "세트메뉴")
        values1.put("LO_ITEMCD", "00015")
        values1.put("LO_ITEMNM", "짜장면")
        values1.put("LO_SERVICE", "")
        values1.put("LO_MEMO", "")
        values1.put("LO_CONT", "1")
        values1.put("LO_STATECD", "01")
        values1.put("LO_RNO", "")
        values.put("LO_TNO", "")
        values1.put("LO_DEV", "POS:01")
        values1.put("LO_TYPECD", "01")
        values1.put("LO_FIDX", "0")
        values1.put("LO_UPDT", DateFormat.getSysdate())
        values1.put("MM_ORDERPRT", "01")
        values1.put("ML_KOR", "짜장면")
        values1.put("ML_JPN", "ジャージャー麺")
        values1.put("ML_CHN", "炸酱面")
        values1.put("ML_ENG", "Jajangmyeon")
        values1.put("MM_DOC1", "")
        values1.put("ML_KDOC", "")
        values1.put("ML_JDOC", "")
        values1.put("ML_CDOC", "")
        values1.put("ML_EDOC", "")
        values.put("LO_TABLENM", "1F-3")
        values.put("LO_CUSTQTY", "1")
        list.add(values1)

        val values2 = ContentValues()
        values2.put("LO_BRAND", "00010001")
        values2.put("LO_STORE", "00000003")
        values2.put("LO_DATE", "20180308")
        values2.put("LO_ORDER", "00001")
        values2.put("LO_SEQN", "3")
        values2.put("LO_GROUP", "L")
        values2.put("LO_GROUPNM", "세트메뉴")
        values2.put("LO_ITEMCD", "00012")
        values2.put("LO_ITEMNM", "짬뽕")
        values2.put("LO_SERVICE", "")
        values2.put("LO_MEMO", "")
        values2.put("LO_CONT", "1")
        values2.put("LO_STATECD", "01")
        values2.put("LO_RNO", "")
        values.put("LO_TNO", "")
        values2.put("LO_DEV", "POS:01")
        values2.put("LO_TYPECD", "01")
        values2.put("LO_FIDX", "0")
        values2.put("LO_UPDT", DateFormat.getSysdate())
        values2.put("MM_ORDERPRT", "01")
        values2.put("ML_KOR", "짬뽕")
        values2.put("ML_JPN", "ちゃんぽん")
        values2.put("ML_CHN", "炒码面")
        values2.put("ML_ENG", "Jjambbong")
        values2.put("MM_DOC1", "")
        values2.put("ML_KDOC", "")
        values2.put("ML_JDOC", "")
        values2.put("ML_CDOC", "")
        values2.put("ML_EDOC", "")
        values.put("LO_TABLENM", "1F-3")
        values.put("LO_CUSTQTY", "1")
        list.add(values2)

        return this.print(list, true, asyncCallBack)
    }
}
