/*
 * Hosts a cloud-game screen: onCreate inflates the layout and builds the SDK around the GameView's
 * surface renderer, then gives that SDK back to the view. The SDK reports progress through
 * mTcgLifeCycleImpl. A successful init stores the client session and starts a server request
 * through the API client. A successful connection sets a large cursor, relative-touch input with a
 * left-click tap and aspect-fill scaling. Init and connection failures are only logged.
 */
package com.lornelia.cloud.activity

import android.os.Bundle
import android.util.Log
import android.support.v4.app.FragmentActivity
import com.lornelia.cloud.R
import com.lornelia.cloud.components.BaseRequestObserver
import com.lanvivia.voicemodel.net.response.RespResult
import com.lornelia.cloud.util.ApiClient
import com.lornelia.cloud.util.RxUtil2
import com.tencent.tcgsdk.api.CursorStyle
import com.tencent.tcgsdk.api.CursorType
import com.tencent.tcgsdk.api.GameView
import com.tencent.tcgsdk.api.ITcgListener
import com.tencent.tcgsdk.api.ITcgSdk
import com.tencent.tcgsdk.api.LogLevel
import com.tencent.tcgsdk.api.ScaleType
import com.tencent.tcgsdk.api.TcgSdk2
import java.util.Locale

class TcgDemoAc : FragmentActivity() {

    val TAG = "TcgDemoAc"

    /**
     * Stays null until initSdk assigns it, and onConnectionSuccess dereferences it with !!.
     */
    var mSDK: ITcgSdk? = null
    /**
     * Empty until onInitSuccess stores the session the SDK reports.
     */
    var mClientSession = ""

    val mTcgLifeCycleImpl: ITcgListener = object : ITcgListener {
        override fun onInitSuccess(clientSession: String) {
            mClientSession = clientSession
            this@TcgDemoAc.getTcgServer()
        }

        override fun onInitFailure(errorCode: Int) {
            // The formatted message is written to the error log
            Log.e(TAG, String.format(Locale.ENGLISH, "onInitFailure:%d", errorCode))
        }

        override fun onConnectionSuccess() {
            mSDK!!.setCursorStyle(CursorStyle.HUGE, null) // 设置大鼠标
            // Each of these calls looks up the view by id again, and !! throws if the layout has
            // no such view.
            findViewById<GameView>(R.id.tcg_gameview)!!.setCursorType(CursorType.RELATIVE_TOUCH)
            findViewById<GameView>(R.id.tcg_gameview)!!.setTouchClickKey(CursorType.TouchClickKey.MOUSE_LEFT)
            findViewById<GameView>(R.id.tcg_gameview)!!.setScaleType(ScaleType.ASPECT_FILL)
        }


        override fun onConnectionFailure(errorCode: Int, errorMsg: String) {
            // The formatted message is written to the error log
            Log.e(TAG, String.format(Locale.ENGLISH, "onConnectionFailure:%d %s", errorCode, errorMsg))
        }

        override fun onDrawFirstFrame() {

        }

        override fun onConnectionTimeout() {
        }


    }

    class ServerResultSubscriber : BaseRequestObserver<RespResult<Any>>() {
        override fun onNext(objectRespResult: RespResult<Any>) {
            objectRespResult.toString()
        }
    }


    fun getTcgServer() {
        // Every call builds a new subscriber to handle the response.
        RxUtil2.subscribe(ApiClient.getInstance().tcgGetServer(), ServerResultSubscriber())

    }

    fun initSdk() {
        // Passes the GameView's renderer to the builder, so the view must already be inflated.
        val builder = TcgSdk2.Builder(applicationContext, APP_ID, mTcgLifeCycleImpl, findViewById<GameView>(R.id.tcg_gameview)!!.getSurfaceRenderer())
        builder.logLevel(LogLevel.VERBOSE)
        mSDK = builder.build()
        findViewById<GameView>(R.id.tcg_gameview)!!.setSDK(mSDK)
    }

    companion object {
        const val APP_ID = 1257674679L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tcg)

        // Must run after setContentView, because initSdk finds the GameView in the inflated
        // layout.
        initSdk()
    }
}
