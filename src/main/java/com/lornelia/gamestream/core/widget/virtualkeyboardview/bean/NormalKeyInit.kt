package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean

/**
 * Holds one key's setup values; keyName, realKeyName and aliasIcon can be reassigned, and every
 * other field is read-only.
 */
data class NormalKeyInit(
    var keyName: String ,
    var realKeyName: String?,
    val keyShape:Int,
    var aliasIcon:String?,
    val keyStyle:Int,
    val combinationKeyName:String?,
    val  skillKeys:List<SubKeyConfig>?,
    val keyMode:Int,
)
