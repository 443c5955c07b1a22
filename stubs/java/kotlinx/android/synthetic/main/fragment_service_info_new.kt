/*
 * Stands in for the Kotlin Android Extensions accessors of layout fragment_service_info_new:
 * one property per view id used, looked up in the fragment's view (null before it exists).
 */
package kotlinx.android.synthetic.main.fragment_service_info_new

import android.support.v4.app.Fragment
import android.widget.TextView
import com.lornelia.cloud.R

val Fragment.serviceInfoAct_connect: TextView? get() = view?.findViewById<TextView>(R.id.serviceInfoAct_connect)
val Fragment.serviceInfoAct_reset: TextView? get() = view?.findViewById<TextView>(R.id.serviceInfoAct_reset)
val Fragment.tv_consituency: TextView? get() = view?.findViewById<TextView>(R.id.tv_consituency)
