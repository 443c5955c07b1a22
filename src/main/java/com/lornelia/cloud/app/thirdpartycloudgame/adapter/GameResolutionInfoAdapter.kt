/*
 * Lists resolution options as a single-choice set of rows. convert styles each row from the item's
 * defaultChoice flag. setPosChecked rewrites those flags and refreshes the list, so the chosen row
 * is repainted as selected.
 */
package com.lornelia.cloud.app.thirdpartycloudgame.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lornelia.cloud.R
import com.lornelia.cloud.app.thirdpartycloudgame.bean.GameResolutionInfoRes

class GameResolutionInfoAdapter(data: ArrayList<GameResolutionInfoRes> = ArrayList()) :
    BaseQuickAdapter<GameResolutionInfoRes, BaseViewHolder>(R.layout.item_game_resolution, data) {



    override fun convert(helper: BaseViewHolder, item: GameResolutionInfoRes?) {
        item?.let {
            helper.setText(R.id.item_game_resolution_tv, it.name)
            // Only the exact string "1" counts as selected; any other value gets the unselected
            // colour and border.
            if (it.defaultChoice == "1") {
                helper.setTextColor(R.id.item_game_resolution_tv, mContext.resources.getColor(R.color.cl_FF3C68))
                helper.setBackgroundRes(R.id.item_game_resolution_tv, R.mipmap.tcg_iq_bg)
            } else {
                helper.setTextColor(R.id.item_game_resolution_tv, mContext.resources.getColor(R.color.cl_c))
                helper.setBackgroundRes(R.id.item_game_resolution_tv, R.drawable.tcg_image_quality_border)
            }
        }

    }

    fun setPosChecked(pos: Int) {
        this.also {
            // When pos is in range, exactly one item ends up "1"; for example, pos 2 of four items
            // gives 0, 0, 1, 0. A pos out of range clears them all.
            data.forEachIndexed { index, gameResolutionInfoRes ->
                gameResolutionInfoRes.defaultChoice = if (pos == index) "1" else "0"
            }
        }.notifyDataSetChanged()
    }

}
