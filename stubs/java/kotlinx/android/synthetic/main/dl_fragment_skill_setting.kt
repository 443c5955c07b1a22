/*
 * Stands in for the Kotlin Android Extensions accessors of layout dl_fragment_skill_setting:
 * one property per view id used, looked up in the fragment's view.
 */
package kotlinx.android.synthetic.main.dl_fragment_skill_setting

import android.support.v4.app.Fragment
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout

/**
 * Each accessor looks its view up anew and throws without one; Kotlin Android Extensions caches
 * lookups and returns null instead.
 */
val Fragment.cml_key_content: CustomMoveLayout get() = view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content)!!
val Fragment.tv_level_num: TextView get() = view!!.findViewById<TextView>(R.id.tv_level_num)!!
val Fragment.tv_edit_key: TextView get() = view!!.findViewById<TextView>(R.id.tv_edit_key)!!
val Fragment.tv_reduce: TextView get() = view!!.findViewById<TextView>(R.id.tv_reduce)!!
val Fragment.tv_increase: TextView get() = view!!.findViewById<TextView>(R.id.tv_increase)!!
val Fragment.llt_remove: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.llt_remove)!!
val Fragment.llt_save: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.llt_save)!!
val Fragment.img_close: ImageView get() = view!!.findViewById<ImageView>(R.id.img_close)!!
