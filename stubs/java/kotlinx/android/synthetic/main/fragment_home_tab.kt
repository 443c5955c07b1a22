/*
 * Stands in for the Kotlin Android Extensions accessors of layout fragment_home_tab:
 * one property per view id used, looked up in the fragment's view, which must exist.
 */
package kotlinx.android.synthetic.main.fragment_home_tab

import android.support.v4.app.Fragment
import android.widget.TextView
import com.lornelia.cloud.R

val Fragment.tv_msg_num: TextView get() = view!!.findViewById<TextView>(R.id.tv_msg_num)!!
