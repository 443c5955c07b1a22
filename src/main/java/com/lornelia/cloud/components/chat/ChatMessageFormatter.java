/*
 * Turns a chat message into styled text for one chat row. buildMessage dispatches on the message's
 * object name, sending plain text to buildTextMessage and custom messages to buildTypedMessage,
 * which picks a builder by numeric type; unmatched cases give empty text. Several builders parse
 * the sender's extra JSON into ImExtraModel and, when that yields an object, call
 * buildLevelPrefixedText to put fan-level and wealth-level icon spans in front of the text. That
 * method loads drawables through a static context set by buildMessage, so buildMessage must run
 * first, and calls from several threads would share that one field.
 */
package com.lornelia.cloud.components.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView;
import com.lanvivia.voicemodel.model.ImExtraModel;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.FansLevelSpan;
import com.lanvivia.voicemodel.widget.RichLevelSpan;

public class ChatMessageFormatter {
    /**
     * Static and overwritten by every buildMessage call; it keeps the latest context reachable
     * after the call returns.
     */
    private static Context context;

    /**
     * Placeholder characters that the level spans draw over; their lengths, 6 here and 3 for
     * LEVEL_SPACER, set the offsets used in buildLevelPrefixedText.
     */
    public static final String RICH_SPACER = "      ";
    public static final String LEVEL_SPACER = "$  ";

    public ChatMessageFormatter() {
    }

    /**
     * getContent and getUserInfo are read before the switch, so a message missing either throws
     * even when its kind is unknown, and a null object name throws in the string switch.
     */
    public static CharSequence buildMessage(Context context, DlLiveChatControlView.Message message) {
        ChatMessageFormatter.context = context;
        DlLiveChatControlView.Message.MessageGameContent.UserInfo info = message.getContent().getUserInfo();
        switch (message.getObjectName()) {
            case "RC:TxtMsg":
                //普通聊天消息
                return buildTextMessage(message, info);
            case "RC:CustomMsg":
                //自定义消息，按类型区分
                return buildTypedMessage(message, info);
            default:
                return "";
        }
    }

    /**
     * With a parsed extra model the text gets level icons and no name colour; otherwise it is
     * shown as name : text with only the name coloured.
     */
    private static CharSequence buildTextMessage(DlLiveChatControlView.Message message, DlLiveChatControlView.Message.MessageGameContent.UserInfo info) {
        //普通聊天消息
        String txt = message.getContent().getContent();
        String name = info.getName();
        // A null result takes the plain branch below.
        ImExtraModel imExtraModel = JsonUtil.fromJson(info.getExtra(), ImExtraModel.class);
        if (imExtraModel != null) {
            int level = imExtraModel.getLevel();
            int richLevel = imExtraModel.getRichLevel();
            // Only element 0 of the returned pair is used; the prefix length is ignored here.
            return (SpannableString) buildLevelPrefixedText(level, name + "" + txt, richLevel)[0];
        } else {
            SpannableString text = new SpannableString(name + " : " + txt);
            // SPAN_INCLUSIVE_EXCLUSIVE gives the colour to text inserted at the start of the name
            // but not to text added right after it.
            text.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return text;
        }
    }


    private static CharSequence buildRedPacketMessage(DlLiveChatControlView.Message message, DlLiveChatControlView.Message.MessageGameContent.UserInfo info) {

        // Flag 1 selects the super red packet wording; any other value uses the normal wording.
        boolean isSupper = message.getContent().getFlag() == 1;
        String name = info.getName();
        String str;
        if (isSupper) {
            str = "" + name + " 发的超级红包,准备拼手速中~";
        } else {
            str = "" + name + " 发的红包,准备拼手速啦~";
        }
        SpannableString builder = new SpannableString(str);
        // The three colour spans sit at fixed counts around name.length(), the ranges 0 to 2, 2 +
        // name length to the end, and 3 to 3 + name length, so changing the wording around the
        // name means changing these numbers.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("")), 2 + name.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("")), 3, 3 + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        return builder;
    }

    /**
     * Colours three ranges counted from the length of obj1: obj1 itself, a 3-character run
     * starting one character after it, and everything from five characters after it to the end;
     * obj1 must not be null, since its length is read.
     */
    private static CharSequence buildObjMessage(DlLiveChatControlView.Message message, DlLiveChatControlView.Message.MessageGameContent.UserInfo info) {

        String obj = message.getContent().getObj1();
        String builder = obj + "";
        int length = obj.length();
        SpannableString spannableString = new SpannableString(builder);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, obj.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), 1 + obj.length(), 1 + obj.length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), 1 + 3 + obj.length() + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;

    }

    /**
     * Builds name plus obj1, adding level icons when the extra model parses, then colours parts of
     * the text by walking the pieces of str with a running character offset len.
     */
    private static CharSequence buildColoredNameMessage(DlLiveChatControlView.Message message, DlLiveChatControlView.Message.MessageGameContent.UserInfo info) {
        String name = info.getName();
        String obj = message.getContent().getObj1();
        String str = name + "" + obj;
        ImExtraModel imExtraModel = JsonUtil.fromJson(info.getExtra(), ImExtraModel.class);
        SpannableString mSpannableString;
        if (imExtraModel != null) {
            mSpannableString = (SpannableString) buildLevelPrefixedText(imExtraModel.getLevel(), str, imExtraModel.getRichLevel())[0];
        } else {
            mSpannableString = new SpannableString(str);
        }
        String[] split = str.split("");

        int colorg = Color.parseColor("");

        if (split.length > 0) {
            int len = 0;
            for (int i = 0, length = split.length; i < length; i++) {
                String s = split[i];

                // The first piece only moves len forward by its length plus 2; later pieces are
                // split on spaces and coloured by how many words they hold.
                if (i == 0) {
                    //名字
                    len = len + 2 + s.length();
                } else {
                    //特殊
                    String[] strings = s.split(" ");
                    // Two words: colours the first word, skips 3 characters, then colours the
                    // second word minus its last two characters.
                    if (strings.length == 2) {
                        mSpannableString.setSpan(new ForegroundColorSpan(colorg), len, len + strings[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        len = len + strings[0].length() + 3;
                        mSpannableString.setSpan(new ForegroundColorSpan(colorg), len, len + strings[1].length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        len = len + strings[1].length();
                    } else if (strings.length > 2) {
                        int i1 = s.lastIndexOf("");
                        String s1 = s.substring(0, i1 - 1);
                        mSpannableString.setSpan(new ForegroundColorSpan(colorg), len, len + s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        len = len + s1.length() + 3;
                        String s2 = s.substring(i1 + 1);
                        mSpannableString.setSpan(new ForegroundColorSpan(colorg), len - 1, mSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        len = len + s2.length();
                    }
                }
            }
        }

        // Applied last, over the first 2 + name length characters, measured from the sender name
        // rather than from the split pieces.
        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 2 + info.getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return mSpannableString;
    }

    private static CharSequence buildFanGroupMessage(DlLiveChatControlView.Message message, DlLiveChatControlView.Message.MessageGameContent.UserInfo info) {
        // Whatever getObj returns is turned into text by string concatenation.
        String i = message.getContent().getObj() + "";
        String name = info.getName();
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(name);
        sb.append(" 成为粉丝团第");
        sb.append(i);
        sb.append("");
        SpannableString mSpannableString = new SpannableString(sb.toString());
        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // As in buildRedPacketMessage, the spans use fixed counts around the name length: 0 to 2,
        // name length + 2 to the end, and 3 to name length + 3.
        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), info.getName().length() + 2, mSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), 3, info.getName().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return mSpannableString;
    }

    private static CharSequence buildTypedMessage(DlLiveChatControlView.Message message, DlLiveChatControlView.Message.MessageGameContent.UserInfo info) {
        int type = message.getContent().getType();
        // Only types 2, 4, 8, 11 and 19 have builders; every other type yields empty text and so
        // an empty row.
        switch (type) {
            case 2:
                return buildNameMessage(info);
            case 4:
                return buildColoredNameMessage(message, info);
            case 8:
                //自定义 成为第?个粉丝
                return buildFanGroupMessage(message, info);
            case 11:
                return buildObjMessage(message, info);

            case 19:
                return buildRedPacketMessage(message, info);
        }
        return "";
    }

    /**
     * Same choice as buildTextMessage: icons when the extra model parses, otherwise a coloured
     * name.
     */
    private static CharSequence buildNameMessage(DlLiveChatControlView.Message.MessageGameContent.UserInfo info) {
        ImExtraModel imExtraModel = JsonUtil.fromJson(info.getExtra(), ImExtraModel.class);
        SpannableString spannableString;
        if (imExtraModel != null) {
            int level = imExtraModel.getLevel();
            int richLevel = imExtraModel.getRichLevel();
            spannableString = (SpannableString) buildLevelPrefixedText(level, info.getName() + "", richLevel)[0];
        } else {
            spannableString = new SpannableString(info.getName() + "");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, info.getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    /**
     * 返回 {带粉丝等级和财富等级图标的文本, 前缀长度}
     */
    private static Object[] buildLevelPrefixedText(int level, String name, int richLevel) {
        // prefixLength starts at 1 and gains 3 for a fan level and 6 for a wealth level, so level
        // 5 with richLevel 12 returns 10.
        String levelAdd = "";
        int prefixLength = 1;
        if (level > 0) {
            levelAdd = LEVEL_SPACER;
            prefixLength = prefixLength + 3;
        }
        String richAdd = "";
        if (richLevel > 0) {
            richAdd = RICH_SPACER;
            prefixLength = prefixLength + 3 * 2;
        }
        String decorated = levelAdd + richAdd + name;

        SpannableString spannableString = new SpannableString(decorated);
        if (level > 0) {
            // The icon index is level - 1 capped at the last entry of lvSIcons, so levels beyond
            // the table show its top icon; level is at least 1 here.
            Drawable fansLevel = context.getResources().getDrawable(FansAnimManager.lvSIcons[Math.min(level - 1, FansAnimManager.lvSIcons.length - 1)]);
            float len = 4.0F;
            // Left is 4 dp and right is the width plus 4 dp, which shifts the icon right without
            // changing its drawn width.
            fansLevel.setBounds(ScreenUtil.dp2px(len), 0, (fansLevel.getMinimumWidth()) + ScreenUtil.dp2px(4.0F), (fansLevel.getMinimumHeight()));
            FansLevelSpan span = new FansLevelSpan(context, FansAnimManager.INSTANCE().getFansName(), fansLevel);
            // The fan span covers only the first character of the spacer.
            spannableString.setSpan(span, 0, 1, 1);
        }
        if (richLevel > 0) {
            // The background drawable comes from bgRich at the index Utils.getLevelIcon returns
            // for richLevel.
            Drawable fansLevel = context.getResources().getDrawable(FansAnimManager.bgRich[Utils.getLevelIcon(richLevel)]);
            float len = 4.0F;
            fansLevel.setBounds(ScreenUtil.dp2px(len), 0, (fansLevel.getIntrinsicWidth()), (fansLevel.getIntrinsicHeight()));
            Drawable fansLevelA = null;
            Drawable fansLevelB = null;
            Drawable fansLevelC = null;

            // Digits of richLevel pick the digit icons: below 10, B is entry 0 and A is the level
            // itself; from 10 up, B, A and C are the first, second and third digits. For example 7
            // gives B=0 and A=7, 123 gives B=1, A=2 and C=3, and any digit past the third is
            // ignored.
            if (richLevel < 10) {
                fansLevelB = context.getResources().getDrawable(FansAnimManager.richLevel[0]);
                fansLevelB.setBounds(0, 0, (fansLevelB.getIntrinsicWidth()), (fansLevelB.getIntrinsicHeight()));
                fansLevelA = context.getResources().getDrawable(FansAnimManager.richLevel[richLevel]);
                fansLevelA.setBounds(0, 0, (fansLevelA.getIntrinsicWidth()), (fansLevelA.getIntrinsicHeight()));

            } else {
                String s = richLevel + "";

                for (int i = 0; i < s.length(); i++) {
                    if (i == 0) {
                        int ii = Integer.parseInt(s.substring(0, 1));
                        fansLevelB = context.getResources().getDrawable(FansAnimManager.richLevel[ii]);
                        fansLevelB.setBounds(0, 0, (fansLevelB.getIntrinsicWidth()), (fansLevelB.getIntrinsicHeight()));
                    }
                    if (i == 1) {
                        int ii = Integer.parseInt(s.substring(1, 2));
                        fansLevelA = context.getResources().getDrawable(FansAnimManager.richLevel[ii]);
                        fansLevelA.setBounds(0, 0, (fansLevelA.getIntrinsicWidth()), (fansLevelA.getIntrinsicHeight()));
                    }
                    if (i == 2) {
                        int ii = Integer.parseInt(s.substring(2, 3));
                        fansLevelC = context.getResources().getDrawable(FansAnimManager.richLevel[ii]);
                        fansLevelC.setBounds(0, 0, (fansLevelC.getIntrinsicWidth()), (fansLevelC.getIntrinsicHeight()));
                    }
                }
            }

            // Passes the background, then B, A and C, with the raw level; C stays null unless
            // richLevel has three or more digits.
            RichLevelSpan span = new RichLevelSpan(context, fansLevel, fansLevelB, fansLevelA, fansLevelC, richLevel);
            // The wealth span starts right after the fan spacer, at 0 or 3, and covers 4 of the
            // six spacer characters.
            spannableString.setSpan(span, levelAdd.length(), levelAdd.length() + 4, 1);
        }
        // Element 1 is the boxed prefixLength; the callers here read only element 0.
        return new Object[]{spannableString, prefixLength};
    }

}
