package com.lornelia.cloud.bean

/**
 * Unlike the other beans here, every field is non-null; not_read is an Int, not a Boolean.
 */
data class MessageClassyBean(
    //消息类型
    val message_type: Int,
    //消息标题
    val title: String,
    //消息发送时间
    val last_time: Long,
    //未读标记
    val not_read: Int,
    //消息内容
    val content: String,
)
