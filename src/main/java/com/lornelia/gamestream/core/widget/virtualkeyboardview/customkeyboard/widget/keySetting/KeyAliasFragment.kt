/*
 * Shows a grid of key aliases in a fragment and reports the tapped entry to a listener.
 * newInstance stores an integer type and an optional game account in the arguments. Once the view
 * exists, setupAdapter reads them, fills the list, picks the grid width and attaches a click
 * handler. Type 1 gives a fixed four-column list of identifiers, and type 0 gives a two-column
 * list of localized or game-supplied labels. The host must assign listener before a tap for that
 * tap to be reported.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2
import com.lornelia.dlbaselib.adapter.BaseViewHolder2
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.lornelia.gamestream.core.utils.ParseUtils

class KeyAliasFragment : Fragment() {

    /**
     * The host assigns this; while it is unset, a tap still moves the highlight but nothing is
     * reported.
     */
    lateinit var listener: OnAliasSelectedListener
    /**
     * setupAdapter creates a new adapter each time it runs, replacing any earlier one.
     */
    var adapter: KeySettingAdapter? = null
    var flag = false

    private var gameInfo: GameAccountInfo? = null

    private fun setupAdapter() {
        // This is null only when no arguments were set. The adapter then gets type 0, but neither
        // branch below runs because null equals neither 1 nor 0, so the list stays empty and taps
        // are never reported.
        val type = arguments?.getInt("type")
        gameInfo = arguments?.getParcelable("game")
        adapter = KeySettingAdapter(type ?: 0)

        // Any other type, such as 2, also skips both branches and leaves the list empty and the
        // layout manager unset.
        if (type?.let { it == 1 } == true) {
            view!!.findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager =
                GridLayoutManager(context, 4)


            // These are untranslated identifiers, and the first one sits at position 0 as the
            // empty choice.
            val arr = ArrayList<String>()
            arr.add("no_select")
            arr.add("main_weapon")
            arr.add("vice_weapon")
            arr.add("aim")
            arr.add("bag")
            arr.add("mission")
            arr.add("run")
            arr.add("stand")
            arr.add("squat")
            arr.add("grenade")
            arr.add("c4")
            arr.add("jump")
            arr.add("pickup")
            arr.add("attack")
            arr.add("reload")
            arr.add("item")
            arr.add("ultimate_skill")
            arr.add("map")
            arr.add("property")
            arr.add("skill")
            arr.add("market")
            arr.add("friend")
            arr.add("expression")
            arr.add("sell")
            arr.add("system")
            adapter!!.setNewData(arr)

        } else if (type == 0) {
            val arr = ArrayList<String>()
            // The fixed first entry keeps position 0 for "no selection" in both sources of labels
            // below.
            arr.add("不选择")
            val key = gameInfo?.keyboard_txt
            // Falls back to the built-in strings when no game was passed or its keyboard text is
            // null or empty.
            if (gameInfo==null || key==null || key.isEmpty()){
                arr.add(getString(R.string.dl_alias_bag))
                arr.add(getString(R.string.dl_alias_aim))
                arr.add(getString(R.string.dl_alias_main_weapon))
                arr.add(getString(R.string.dl_alias_vice_weapon))
                arr.add(getString(R.string.dl_alias_system))
                arr.add(getString(R.string.dl_alias_attack))
                arr.add(getString(R.string.dl_alias_squat))
                arr.add(getString(R.string.dl_alias_run))
                arr.add(getString(R.string.dl_alias_stand))
                arr.add(getString(R.string.dl_alias_grenade))
                arr.add(getString(R.string.dl_alias_c4))
                arr.add(getString(R.string.dl_alias_reload))
                arr.add(getString(R.string.dl_alias_map))
                arr.add(getString(R.string.dl_alias_pickup))
                arr.add(getString(R.string.dl_alias_ultimate_skill))
                arr.add(getString(R.string.dl_alias_item))
                arr.add(getString(R.string.dl_alias_mission))
                arr.add(getString(R.string.dl_alias_property))
                arr.add(getString(R.string.dl_alias_expression))
                arr.add(getString(R.string.dl_alias_friend))
                arr.add(getString(R.string.dl_alias_jump))
                arr.add(getString(R.string.dl_alias_sell))
                arr.add(getString(R.string.dl_alias_market))
            }else{
                // Aliases from the game's keyboard text; longer ones are cut to their first two characters
                for (i in ParseUtils.stringToList(key)){
                    // For example, "abcd" (four characters) becomes "ab", while "abc" stays whole.
                    arr.add(if (i.length > 3) i.substring(0,2) else i)
                }
            }

            adapter!!.setNewData(arr)
            view!!.findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager =
                GridLayoutManager(context, 2)
        }
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter2.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter2<Any, BaseViewHolder2>?, view: View?, position: Int) {
                // The highlight moves before the listener check, so it updates even when no
                // listener is set.
                adapter!!.setSelectedPosition(position)
                if (this@KeyAliasFragment::listener.isInitialized && type != null) {
                    // The cast assumes each item is a String, which holds for both lists built
                    // above.
                    val alias = baseQuickAdapter?.getItem(position) as String
                    listener.onAliasSelected(type, position, alias)
                }
            }

        })
        // The adapter is attached only after its data and click handler are set.
        view!!.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dl_recycler_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupAdapter reads the fragment view, so it must not run before the view exists.
        setupAdapter()
    }

    interface OnAliasSelectedListener {
        fun onAliasSelected(type: Int, position: Int, alias: String)
    }

    companion object {
        /**
         * When info is null the bundle has no "game" entry, so gameInfo reads back null and type 0
         * uses the built-in strings.
         */
        fun newInstance(type: Int, info: GameAccountInfo?): KeyAliasFragment {
            val args = Bundle()
            val fragment = KeyAliasFragment()
            args.run {
                putInt("type", type)
                info?.let {
                    putParcelable("game", it)
                }
            }
            fragment.arguments = args
            return fragment
        }
    }
}
