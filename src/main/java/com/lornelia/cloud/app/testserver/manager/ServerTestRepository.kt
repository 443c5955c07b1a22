/*
 * Wraps the shared presenter's server test in an RxJava Observable of status integers. Each
 * subscription starts a test with attempt 0, using an IdcResultCallback that forwards statuses to
 * the emitter. getUsableIdcList reads the presenter's IDC list directly.
 */
package com.lornelia.cloud.app.testserver.manager

import com.lornelia.cloud.data.io.connection.SpeedListRes
import com.lornelia.cloud.util.AppCache
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ServerTestRepository {

    companion object ServerTestHelper {

        /**
         * Observable.create runs the emitter once per subscriber, so each subscription starts its
         * own test.
         */
        fun observeServerTest(): Observable<Int>? {
            return Observable.create(ServerTestEmitter())
        }

        fun getUsableIdcList(): ArrayList<SpeedListRes.ListResponse>? {
            return ServerTestPresenter.instance.getIdcList()
        }

        class ServerTestEmitter : ObservableOnSubscribe<Int> {

            override fun subscribe(emitter: ObservableEmitter<Int>) {
                ServerTestHelper.emitResult(emitter, 0)
            }
        }

        class IdcResultCallback(
            private val attempt: Int,
            private val emitter: ObservableEmitter<Int>
        ) : ServerTestBase.ResultCallback {

            override fun onResult(
                testStatus: Int,
                code: Int,
                testResult: SpeedListRes.IdcListResponse?,
                idcList: ArrayList<SpeedListRes.IdcListResponse>?
            ) {
                // Status 3 with a null or empty list on attempt 0
                // retries once with attempt 1 and clears both caches.
                if (testStatus == 3 && (idcList == null || idcList.size == 0) && attempt == 0) {
                    // The retry test is started before the two caches are removed.
                    ServerTestHelper.emitResult(emitter, 1)
                    AppCache.removeCache("UserIpList_Key")
                    AppCache.removeCache("UsableIdc_Key")
                    return
                }
                // Every other result, including status 3 on attempt 1, goes to onNext; this
                // callback does not complete the emitter.
                if (testStatus == 3) {
                    emitter.onNext(3)
                } else {
                    emitter.onNext(testStatus)
                }
            }
        }

        private fun emitResult(emitter: ObservableEmitter<Int>, attempt: Int) {
            ServerTestPresenter.instance.startTest(IdcResultCallback(attempt, emitter))
        }
    }
}
