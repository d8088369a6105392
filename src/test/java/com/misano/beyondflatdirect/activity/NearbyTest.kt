/*
 * Runs the tablet's Nearby link against a PosNearby end started on the POS server. linked() turns
 * Nearby on in group G1, starts an advertiser named "POS,G1", signs in, and waits until the
 * advertiser knows the tablet's endpoint and the tablet has stored the opponent id. The tests
 * cover the setup screen listing endpoints across groups, a query too long for one payload, a
 * query sent while StaticObject.tempCallback is taken, and a partial message. tearDown resets the
 * StaticObject fields the link fills, because they are static and outlive the activity.
 */
package com.misano.beyondflatdirect.activity

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.nearby.connection.Payload
import com.misano.beyondflatdirect.R
import com.misano.beyondflatdirect.pref
import com.misano.beyondflatdirect.signedIn
import com.misano.beyondflatdirect.startBackend
import com.misano.beyondflatdirect.startPos
import com.misano.beyondflatdirect.util.StaticObject
import com.misano.beyondflatdirect.waitUntil
import com.misano.common.util.callback.AsyncCallBack
import com.misano.common.util.obj.JsonStr
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.BackendServer
import stubs.PosNearby
import stubs.PosServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class NearbyTest {

    private lateinit var backend: BackendServer
    private lateinit var pos: PosServer
    /**
     * Holds every PosNearby a test starts, including the extra G2 one, so tearDown stops them all.
     */
    private val links = ArrayList<PosNearby>()

    @After
    fun tearDown() {
        links.forEach { it.stop() }
        StaticObject.tempCallback = null
        StaticObject.connectionsClient = null
        StaticObject.opponentEndpointId = ""
        StaticObject.endpointIdMap.clear()
        backend.stop()
        pos.stop()
    }

    /** The tablet with Nearby on, set to group G1, and the POS stand-in's Nearby end advertising in G1. */
    private fun linked(): Pair<ActivityFlat, PosNearby> {
        backend = startBackend()
        pos = startPos()
        pref().edit().putString("nearbyOn", "ON").putString("nearbyGroup", "G1").commit()
        val link = PosNearby.start(pos, "POS,G1").also { links.add(it) }
        val flat = signedIn(2)
        // The link counts as up only when both sides know each other's endpoint.
        waitUntil("the link") { link.tablet().isNotEmpty() && StaticObject.opponentEndpointId.isNotEmpty() }
        return flat to link
    }

    @Test
    fun setupListsTheEndpointsOfEveryGroup() {
        val (_, _) = linked()
        // A second advertiser in group G2. setNearbyList must then list both, with only G1
        // connected.
        links.add(PosNearby.start(pos, "POS,G2"))
        val setup = Robolectric.buildActivity(ActivitySetup::class.java).setup().get()
        StaticObject.setNearbyList()
        waitUntil("both endpoints") { setup.findViewById<RecyclerView>(R.id.sb_nearby_list).adapter!!.itemCount == 2 }
        // getAppSerial gives the group part of each advertised name here, G1 or G2.
        assertEquals(setOf("G1", "G2"), setup.nearbyList.map { it.getAppSerial() }.toSet())
        assertEquals(listOf(true, false), setup.nearbyList.sortedBy { it.getAppSerial() }.map { it.connected })
    }

    @Test
    fun aRequestOfSeveralChunksIsAnsweredToItsCallback() {
        val (flat, _) = linked()
        // a select longer than one payload
        val sql = "select TB_TNM from MST_TABLE where TB_FIDX = 1 /*" + "x".repeat(40000) + "*/ order by TB_TIDX"
        var result: String? = null
        flat.sendDBSql(sql, AsyncCallBack<String> { result = it })
        waitUntil("the reply") { result != null }
        assertEquals(listOf("A1", "A2", "A3", "A4"), JSONArray(result).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("TB_TNM") } })
        // tempCallback must be back to null after the answer, which frees the one slot for the
        // next request.
        assertEquals(null, StaticObject.tempCallback)
    }

    @Test
    fun aRequestBehindOneThatIsNeverAnsweredGetsNoAnswerAfterItsWait() {
        val (flat, _) = linked()
        // an earlier request holds the one Nearby slot and is never answered
        StaticObject.tempCallback = AsyncCallBack<String> { }
        var result: String? = "waiting"
        flat.sendDBSql("select TB_TNM from MST_TABLE", AsyncCallBack<String> { result = it })
        // Advances the main looper's clock by 11 seconds, past the wait; the callback must then
        // get null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(null, result)
    }

    @Test
    fun anIncompleteMessageTimesOutWithTheFailReply() {
        val (_, link) = linked()
        // only the first of two chunks reaches the tablet
        val first = PosNearby.chunks("{\"CMD\":\"C\",\"PAD\":\"" + "x".repeat(40000) + "\"}", '0')[0]
        link.client().sendPayload(link.tablet(), Payload.fromBytes(first))
        waitUntil("the fail reply") { link.received().isNotEmpty() }
        // The tablet must answer the incomplete message with exactly one failStr.
        assertEquals(listOf(JsonStr.failStr), link.received())
    }
}
