package com.misano.common.util.obj

/**
 * Every Int code here is distinct; keep new ones unique so one value never stands for two names.
 */
object What{
    const val RC_SIGN_IN = 1016
    const val DRAW_AUTH_FINISH=1101
    const val DRAW_AUTH_REQUEST=1100
    const val TABLE_INIT=1111  //섞기완료
    const val MAST_DOWNCHECK_FINISH=222  //pc다운체크완료
    const val closeSetup =2101  //도움말 창닫기
    const val calculator=5001    // 금고계산기 값 계산결과 메세지
    const val SUCCESS_MASTER_DOWN=5002
    const val DEVICE_CHECK=5010    //디바이스 체크
    const val screenSizeBig=1010
    const val GIFT_CHECK=6000
    const val GIFT_RESULT=7000
    const val TABLE_TO_GIFT=8000   // 테이블이 주기도 받기도 하는것
    const val TABLE_CANT_GIFT=8001    // 테이블이 못받는칩(4000이상)을 보냄.
    const val TABLE_CANT_MASTER_CHANGE=8002    // 테이블 팔레트를 읽을수 없을때 플레이어 보냄.
    const val TABLE_GIFT_SUCCESS=8003
    const val permissionDenied=8100   //퍼미션 테스트위한 메세지
    const val updateVersion = 3001  //어드민에서 버전 최신화 체크하기 위한것
    /**
     * 0, 1 and 2 match the server api's none, success and fail; failStr and successStr below are
     * the string forms.
     */
    const val error = 0  //서버api에서 none이일때
    const val success = 1  //서버api에서 success일때
    const val fail = 2  //서버api에서 fail일때


    const val failStr = "fail"  //서버api에서 fail일때  string으로
    const val successStr = "success"  //서버api에서 success일때  string으로


    const val resultCode = "resultCode"
    const val data = "data"
    const val state = "state"
    const val imgEndStr = "S.jpg"
}
