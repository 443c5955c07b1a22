/*
 * Caches network responses as JSON strings in SPUtils storage and reads them back with Gson. Each
 * kind of data has its own fixed key, except rank lists and section lists, which use a key given
 * by the caller. Savers serialize with JsonUtils and readers parse with GsonUtils.gson against a
 * TypeToken matching the saved shape, so each reader must use the key its saver wrote. Readers
 * return null instead of throwing when parsing fails.
 */
package com.lornelia.cloud.util

import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.bean.CheckLoginBean
import com.lornelia.cloud.bean.GameCategoryBean
import com.lornelia.cloud.bean.GameRankBean
import com.lornelia.cloud.bean.GameTypeTagBean
import com.lornelia.cloud.bean.HomeModuleBean
import com.lornelia.cloud.bean.HomeSectionBean
import com.lornelia.cloud.bean.MineInfoBean
import com.lornelia.cloud.bean.SectionBean
import com.lornelia.dlbaselib.util.JsonUtils
import com.google.gson.reflect.TypeToken

object NetCacheUtils {

    fun saveGameCategory(data: Any?) {
        SPUtils.put("net_game_category", JsonUtils.toJson(data))
    }

    /**
     * The caller picks the key, so getGameRankList must be given the same one, and it must not
     * equal any fixed key such as "net_home_banner".
     */
    fun saveGameRankList(key: String, data: Any?) {
        SPUtils.put(key, JsonUtils.toJson(data))
    }

    fun saveHomeBanner(data: Any?) {
        SPUtils.put("net_home_banner", JsonUtils.toJson(data))
    }

    fun saveHomeModule(data: Any?) {
        SPUtils.put("net_home_module", JsonUtils.toJson(data))
    }

    fun saveLoginInfo(data: Any?) {
        SPUtils.put("net_login_info", JsonUtils.toJson(data))
    }

    fun saveMineModule(data: Any?) {
        SPUtils.put("net_mine_module", JsonUtils.toJson(data))
    }

    fun saveCookies(data: Any?) {
        SPUtils.put("net_cookies", JsonUtils.toJson(data))
    }

    fun getGameCategory(): List<GameCategoryBean>? {
        // An empty default is read when nothing is stored; Gson returns null for empty input, so
        // the result is null without an exception.
        val json = SPUtils.getValue("net_game_category", "")
        return try {
            // The anonymous TypeToken subclass keeps the element type at runtime; with a plain
            // List class, Gson would build maps instead of GameCategoryBean objects.
            GsonUtils.gson.fromJson<List<GameCategoryBean>>(
                json,
                object : TypeToken<List<GameCategoryBean>>() {}.type
            )
        } catch (e: Throwable) {
            // Catching Throwable turns malformed or mismatched JSON, and even Errors raised while
            // parsing, into a null result.
            null
        }
    }

    fun getGameRankList(key: String): List<GameRankBean.GameInfo>? {
        val json = SPUtils.getValue(key, "")
        return try {
            GsonUtils.gson.fromJson<List<GameRankBean.GameInfo>>(
                json,
                object : TypeToken<List<GameRankBean.GameInfo>>() {}.type
            )
        } catch (e: Throwable) {
            null
        }
    }

    fun getHomeBanner(): List<BannerBean>? {
        val json = SPUtils.getValue("net_home_banner", "")
        return try {
            GsonUtils.gson.fromJson<List<BannerBean>>(
                json,
                object : TypeToken<List<BannerBean>>() {}.type
            )
        } catch (e: Throwable) {
            null
        }
    }

    fun getHomeModule(): List<HomeModuleBean>? {
        val json = SPUtils.getValue("net_home_module", "")
        return try {
            GsonUtils.gson.fromJson<List<HomeModuleBean>>(
                json,
                object : TypeToken<List<HomeModuleBean>>() {}.type
            )
        } catch (e: Throwable) {
            null
        }
    }

    fun getLoginInfo(): CheckLoginBean? {
        val json: String = SPUtils.getValue("net_login_info", "")
        // The AppCache bean is used only when no cached JSON is present. If the JSON is present
        // but fails to parse, the result is null, not the fallback.
        var bean: CheckLoginBean? = AppCache.getLoginInfo()
        // A blank string, including one of only whitespace, counts as no cached JSON.
        if (!json.isNullOrBlank()) {
            bean = try {
                GsonUtils.gson.fromJson<CheckLoginBean>(
                    json,
                    object : TypeToken<CheckLoginBean>() {}.type
                )
            } catch (e: Throwable) {
                null
            }
        }
        return bean
    }

    fun getMineModule(): MineInfoBean? {
        val json = SPUtils.getValue("net_mine_module", "")
        return try {
            GsonUtils.gson.fromJson<MineInfoBean>(
                json,
                object : TypeToken<MineInfoBean>() {}.type
            )
        } catch (e: Throwable) {
            null
        }
    }

    fun getCookies(): String? {
        // Returns the stored JSON text unparsed, exactly as saveCookies wrote it, or an empty
        // string when nothing has been saved.
        return SPUtils.getValue("net_cookies", "")
    }

    /**
     * Pair with getSectionList using the same key, since section lists are read back with their
     * own generic type.
     */
    fun saveSectionList(key: String, data: Any?) {
        SPUtils.put(key, JsonUtils.toJson(data))
    }

    fun saveGameTab(data: Any?) {
        SPUtils.put("net_game_tab", JsonUtils.toJson(data))
    }

    fun getSectionList(key: String): List<SectionBean<HomeSectionBean>>? {
        val json = SPUtils.getValue(key, "")
        return try {
            GsonUtils.gson.fromJson<List<SectionBean<HomeSectionBean>>>(
                json,
                object : TypeToken<ArrayList<SectionBean<HomeSectionBean>>>() {}.type
            )
        } catch (e: Throwable) {
            null
        }
    }

    fun getGameTab(): List<GameTypeTagBean>? {
        val json = SPUtils.getValue("net_game_tab", "")
        return try {
            GsonUtils.gson.fromJson<List<GameTypeTagBean>>(
                json,
                object : TypeToken<List<GameTypeTagBean>>() {}.type
            )
        } catch (e: Throwable) {
            null
        }
    }
}
