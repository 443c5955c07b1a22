/*
 * Stands in for the Kotlin Android Extensions accessors of layout dl_fragment_noraml_setting:
 * one property per view id used, looked up in the fragment's view.
 */
package kotlinx.android.synthetic.main.dl_fragment_noraml_setting

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.widget.SwitchView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew

/**
 * Throws when the fragment has no view yet or the id is absent, where the plugin's accessors,
 * which also cache found views, give null instead.
 */
val Fragment.cml_key_content: CustomMoveLayout get() = view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content)!!
val Fragment.customkeyboard_new: CustomKeyViewNew get() = view!!.findViewById<CustomKeyViewNew>(R.id.customkeyboard_new)!!
val Fragment.tv_level_num: TextView get() = view!!.findViewById<TextView>(R.id.tv_level_num)!!
val Fragment.tv_reduce: TextView get() = view!!.findViewById<TextView>(R.id.tv_reduce)!!
val Fragment.tv_increase: TextView get() = view!!.findViewById<TextView>(R.id.tv_increase)!!
val Fragment.llt_remove: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.llt_remove)!!
val Fragment.llt_save: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.llt_save)!!
val Fragment.img_close: ImageView get() = view!!.findViewById<ImageView>(R.id.img_close)!!
val Fragment.sv_response_mode: SwitchView get() = view!!.findViewById<SwitchView>(R.id.sv_response_mode)!!
val Fragment.radio_group: RadioGroup get() = view!!.findViewById<RadioGroup>(R.id.radio_group)!!
val Fragment.vp_alias: ViewPager get() = view!!.findViewById<ViewPager>(R.id.vp_alias)!!
