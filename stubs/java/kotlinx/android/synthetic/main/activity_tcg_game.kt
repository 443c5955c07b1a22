/*
 * Stands in for the Kotlin Android Extensions accessors of layout activity_tcg_game:
 * one property per view id used, looked up in the activity.
 */
package kotlinx.android.synthetic.main.activity_tcg_game

import android.app.Activity
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lornelia.cloud.R
import com.lornelia.cloud.app.thirdpartycloudgame.loadingprogress.SLoadingProgressT

/**
 * Each access calls findViewById again and throws at once if the view is missing, unlike the
 * plugin's synthetic properties, which cache found views and give a platform-typed null that fails
 * only where it is used.
 */
val Activity.tcg_drawerlayout: DrawerLayout get() = findViewById<DrawerLayout>(R.id.tcg_drawerlayout)!!
val Activity.tcg_drawerlayout_iv_game: ImageView get() = findViewById<ImageView>(R.id.tcg_drawerlayout_iv_game)!!
val Activity.tcg_drawerlayout_iv_photo: ImageView get() = findViewById<ImageView>(R.id.tcg_drawerlayout_iv_photo)!!
val Activity.tcg_drawerlayout_ll: LinearLayout get() = findViewById<LinearLayout>(R.id.tcg_drawerlayout_ll)!!
val Activity.tcg_drawerlayout_recyclerview_iq: RecyclerView get() = findViewById<RecyclerView>(R.id.tcg_drawerlayout_recyclerview_iq)!!
val Activity.tcg_drawerlayout_rl_game_info: RelativeLayout get() = findViewById<RelativeLayout>(R.id.tcg_drawerlayout_rl_game_info)!!
val Activity.tcg_drawerlayout_tv_download_game: TextView get() = findViewById<TextView>(R.id.tcg_drawerlayout_tv_download_game)!!
val Activity.tcg_drawerlayout_tv_gamename: TextView get() = findViewById<TextView>(R.id.tcg_drawerlayout_tv_gamename)!!
val Activity.tcg_drawerlayout_tv_logout: TextView get() = findViewById<TextView>(R.id.tcg_drawerlayout_tv_logout)!!
val Activity.tcg_drawerlayout_tv_online_duration: Chronometer get() = findViewById<Chronometer>(R.id.tcg_drawerlayout_tv_online_duration)!!
val Activity.tcg_drawerlayout_tv_rtt: TextView get() = findViewById<TextView>(R.id.tcg_drawerlayout_tv_rtt)!!
val Activity.tcg_drawerlayout_tv_set_out: TextView get() = findViewById<TextView>(R.id.tcg_drawerlayout_tv_set_out)!!
val Activity.tcg_drawerlayout_tv_uid: TextView get() = findViewById<TextView>(R.id.tcg_drawerlayout_tv_uid)!!
val Activity.tcg_iv_floating: ImageView get() = findViewById<ImageView>(R.id.tcg_iv_floating)!!
val Activity.tcg_rl_reconnection_loading: RelativeLayout get() = findViewById<RelativeLayout>(R.id.tcg_rl_reconnection_loading)!!
val Activity.tcg_rl_root: RelativeLayout get() = findViewById<RelativeLayout>(R.id.tcg_rl_root)!!
val Activity.tcg_sl_loading_progress: SLoadingProgressT get() = findViewById<SLoadingProgressT>(R.id.tcg_sl_loading_progress)!!
