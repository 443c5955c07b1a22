/*
 * Holds one product's display data in a single value object: names, icons, images, guide entries,
 * banners, tags, live list, announcement and loading tips, plus a few integer order and apply
 * counters.
 */
package com.lornelia.cloud.bean

import com.lornelia.gamestream.core.bean.LoadingGif
import com.lornelia.gamestream.core.bean.LoadingImgs
import com.lornelia.gamestream.core.bean.LoadingTips

/**
 * Most fields are nullable with no default, so callers must pass them, while tags and
 * function_tags must be non-null. The var integer fields default to 0 and can change later, which
 * alters equals and hashCode.
 */
data class ServiceInfoBean(
    var game_type: Int = 0,
    val id: Int?,
    val product_info_name: String?,
    val product_info_icon: String?,
    val product_code: String?,
    val desc: String?,
    val product_info_imgs: List<String>?,
    //新手指引图
    val guide_imgs: List<String>?,
    //新手指引名
    val guide_name: String?,
    val desc_imgs: List<String>?,
    val banner_info: BannerBean?,
    val float_banner_info: BannerBean?,
    val tags: String,
    val function_tags: String,
    val video_img_url: String?,
    val social_hot_live: List<HotLive>?,
    val announcement: Announcement?,
    val loading_tips: List<LoadingTips>?,
    val loading_tips_img: List<LoadingImgs>?,
    val loading_tips_gif: LoadingGif?,
    val banner_list: List<BannerBean>?,
    var is_order: Int = 0,
    var user_order: Int = 0,
    var default_order: Int = 0,
    var chat_apply_count: Int = 0,
    var is_apply: Int = 0,
)
