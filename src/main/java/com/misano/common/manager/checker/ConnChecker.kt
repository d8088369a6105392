/*
 * Runs a repeating connectivity check on a chain of one-shot timers and writes the results into
 * the shared CheckedValue fields. Each round first asks ConnectivityManager whether the active
 * network uses Wi-Fi or Ethernet. Only if it does, the round tries a TCP connect to a host and
 * port read from preferences. Calling run() starts the chain, pause() skips probing while rounds
 * keep being scheduled, and stopChecking() stops further scheduling.
 */
package com.misano.common.manager.checker

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.misano.beyondflatdirect.activity.common.CustomActivity
import com.misano.beyondflatdirect.util.SharedPrefUtil

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress
import java.util.Timer
import java.util.TimerTask

class ConnChecker(private val activity: CustomActivity): Runnable {

    private val tag: String = ConnChecker::class.java.simpleName

    private val delay = 5000L   // 下次檢查的延遲時間

    /**
     * Connect timeout for the socket probe, in milliseconds.
     */
    private val internetTimeout = 1500
    /**
     * Host and port are read once at construction, so a later change in preferences needs a new
     * instance.
     */
    private val hostname: String = SharedPrefUtil.getConnCheckIp(activity.pref)
    private val port: Int = SharedPrefUtil.getConnCheckPort(activity.pref)
    private var runBool = true

    override fun run() {
        check()
    }

    /**
     * While paused, rounds write nothing to CheckedValue but still schedule the next round.
     */
    private var isPause = false  // 針對斷網時暫停
    fun pause(isPause: Boolean = true) {
        this.isPause = isPause
    }

    private fun check() {
        try{
            if (!isPause) {
                // 先確認網際網路是否有連上, activeNetwork will be non-null if your app is connected to the Internet.
                CheckedValue.network = verifyAvailableNetwork(activity)
                // Marks that the network state has been measured at least once; stopChecking
                // clears this flag.
                if(!CheckedValue.isStartNetwork) {
                    CheckedValue.isStartNetwork = true
                }
                // 實際打 Internet 測試。
                if (CheckedValue.network) {
                    // True only if the connection is accepted within the timeout; any IOException,
                    // such as a timeout or a refused connection, counts as no internet.
                    CheckedValue.internet = try {
                        val socket = Socket()
                        val socketAddress: SocketAddress = InetSocketAddress(hostname, port)
                        socket.connect(socketAddress, internetTimeout)
                        socket.close()
                        true
                    } catch (e: IOException) {
                        false
                    }
                } else {
                    CheckedValue.internet = false
                }
                if(!CheckedValue.isStartInternet) {
                    CheckedValue.isStartInternet = true
                }
            }

            if(runBool) {
                // Every round schedules exactly one follow-up round on its own non-daemon Timer,
                // whose thread ends with that round.
                val timer = Timer(false)
                // Each round starts 5 s after the previous one ends, so with a probe that hits its
                // 1.5 s timeout, rounds are about 6.5 s apart.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        check()
                    }
                }, delay)
            }
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    // 有連到網路 (Wi-Fi 或乙太網路)
    private fun verifyAvailableNetwork(activity: CustomActivity):Boolean{
        val connectivityManager=activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork=connectivityManager.activeNetwork
        if(activeNetwork != null){
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            // A cellular-only connection returns false here, so no socket probe is made.
            return networkCapabilities != null &&
                    (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
        }
        return false
    }

    /**
     * A round that is already scheduled still runs once but schedules no further round.
     */
    fun stopChecking() {
        runBool = false
        CheckedValue.isStartNetwork = false
        CheckedValue.isStartInternet = false
    }
}
