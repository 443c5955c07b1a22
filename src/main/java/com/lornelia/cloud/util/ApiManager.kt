/*
 * Holds one lazily created client per remote interface, each built by ApiFactory from that
 * interface's URL constant and class on first use. After that, every call returns the same
 * instance for the life of the process. The getters differ only in which lazy holder they read.
 */
package com.lornelia.cloud.util

import com.lornelia.cloud.api.connection.BcApi
import com.lornelia.cloud.mode.ApiFactory
import com.lornelia.cloud.net.api.BaseApi
import com.lornelia.cloud.net.api.BusinessCenterApi
import com.lornelia.cloud.net.api.GatewayApi
import com.lornelia.cloud.net.api.LogApi
import com.lornelia.cloud.net.api.YunApi

import kotlin.jvm.JvmStatic

object ApiManager {
    // Intentionally empty.
    @JvmStatic
    fun warmUp() {
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
     * client.
     */
    private val bcApiLazy: Lazy<BcApi> = lazy {
        ApiFactory.create(BcApi.bcUrl, BcApi::class.java)
    }
    /**
     * JvmStatic lets Java call ApiManager.getBcApi() directly; the other getters lack it and need
     * ApiManager.INSTANCE from Java.
     */
    @JvmStatic
    fun getBcApi(): BcApi {
        return bcApiLazy.value
    }

    private val gatewayApiLazy: Lazy<GatewayApi> = lazy {
        ApiFactory.create(GatewayApi.baseUrl, GatewayApi::class.java)
    }

    fun getGatewayApi(): GatewayApi {
        return gatewayApiLazy.value
    }

    private val baseApiLazy: Lazy<BaseApi> = lazy {
        ApiFactory.create(BaseApi.baseUrl, BaseApi::class.java)
    }

    fun getBaseApi(): BaseApi {
        return baseApiLazy.value
    }

    private val yunApiLazy: Lazy<YunApi> = lazy {
        ApiFactory.create(YunApi.baseUrl, YunApi::class.java)
    }

    fun getYunApi(): YunApi {
        return yunApiLazy.value
    }

    private val logApiLazy: Lazy<LogApi> = lazy {
        ApiFactory.create(LogApi.baseUrl, LogApi::class.java)
    }

    fun getLogApi(): LogApi {
        return logApiLazy.value
    }

    private val businessCenterApiLazy: Lazy<BusinessCenterApi> = lazy {
        ApiFactory.create(BusinessCenterApi.baseUrl, BusinessCenterApi::class.java)
    }

    fun getBusinessCenterApi(): BusinessCenterApi {
        return businessCenterApiLazy.value
    }
}
