/*
 * Turns a parsed chat Message into a coloured CharSequence for the floating window. buildSpan
 * picks a builder by object name, and custom messages are further split by a numeric content type.
 * Each builder joins fixed text with the user name or payload and places ForegroundColorSpans at
 * offsets counted from those literal pieces. Anything unrecognised yields an empty string.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView.Message;

public class MessageSpanFormatter {

    private static CharSequence buildContentSpan(Message msg, Message.MessageGameContent.UserInfo userInfo) {
        CharSequence textSpan = "";
        // Only types 2, 4, 8, 11 and 19 have builders; any other type returns an empty string.
        final int type = msg.getContent().getType();
        switch (type) {
            case 2:
                //进入房间
                textSpan = buildEnterRoomSpan(userInfo);
                break;
            case 4:
                //礼物
                textSpan = buildGiftSpan(msg, userInfo);
                break;
            case 8:
                //粉丝团
                textSpan = buildFanClubSpan(msg, userInfo);
                break;
            case 11:
                //关注
                textSpan = buildFollowSpan(msg, userInfo);
                break;
            case 19:
                //红包
                textSpan = buildRedPacketSpan(msg, userInfo);
                break;
            default:
                return "";
        }

        return textSpan;
    }

    /**
     * 文本消息构建
     */
    private static CharSequence buildTextSpan(Message msg, Message.MessageGameContent.UserInfo userInfo) {
        String content = msg.getContent().getContent();
        String name = userInfo.getName();
        // Example: name "Ann" and content "hi" give "Ann : hi", with only indices 0 to 3 coloured.
        String text = name + " : "+content;
        SpannableString span = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#416170"));
        span.setSpan(colorSpan, 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }
    /**
     * 红包消息构建
     */
    private static CharSequence buildRedPacketSpan(Message msg, Message.MessageGameContent.UserInfo userInfo) {
        String content;
        int flag = msg.getContent().getFlag();
        // Flag 1 selects the super red packet wording; any other flag selects the plain one.
        boolean superMb = flag==1;
        String name = userInfo.getName();
        if(superMb){
            content = "感谢 "+name +" 发的超级红包,准备拼手速中~";
        }else {
            content = "感谢 "+name +" 发的红包,准备拼手速啦~";
        }
        SpannableString span = new SpannableString(content);
        // The prefix is the two characters before the first space, so the name starts at index
        // prefixCount + 1.
        int prefixCount = 2;
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#60cef6")),0,prefixCount,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#60cef6")),name.length()+prefixCount,span.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Example: for name "Bo" this colour covers indices 3 to 5.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#4c6170")),prefixCount+1,name.length()+prefixCount+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 关注消息构建
     */
    private static CharSequence buildFollowSpan(Message msg, Message.MessageGameContent.UserInfo userInfo) {
        // The follower's name comes from obj1, not from userInfo.
        String obj1 = msg.getContent().getObj1();
        String content = obj1+" 关注了 你";

        int prefixLength = obj1.length();
        SpannableString span = new SpannableString(content);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#416170")),0,obj1.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Example: obj1 "Ann" gives "Ann 关注了 你", and the three spans cover 0 to 3, 4 to 7 and 8 to
        // 9.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#60c1f6")),prefixLength+1,prefixLength + 3 + 1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#416170")),prefixLength+ 3 + 2,span.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return span;
    }

    /**
     * 礼物消息构建
     */
    private static CharSequence buildGiftSpan(Message msg, Message.MessageGameContent.UserInfo userInfo) {
        String name = userInfo.getName();
        String obj1 = msg.getContent().getObj1();
        String content = name +" : 赠送"+ obj1;
        SpannableString span = new SpannableString(content);
        // The first piece is the name plus " : ", and each later piece is gift text that followed
        // a "赠送".
        String[] cs = content.split("赠送");
        int nameColorDk = Color.parseColor("#60cef6");

        if(cs!=null&&cs.length>0){
            int cl = cs.length;
            int start = 0;
            String sc;
            for(int j=0; j<cl; j++){
                sc = cs[j];
                if(j==0){ //name : 前缀
                    // Adding the two characters of "赠送" puts start on the first character of obj1;
                    // for name "Ann" the prefix "Ann : 赠送" is 8 characters, so start is 8.
                    start = sc.length()+2;
                }else{ //礼物
                    String[] vs = sc.split(" ");//按空格拆分礼物描述
                    // With exactly two space-separated words, the first word is coloured in full
                    // and the second without its last two characters; Math.max keeps the end from
                    // falling before start when that word is shorter.
                    if(vs!=null && vs.length == 2){
                        span.setSpan(new ForegroundColorSpan(nameColorDk),start,start+vs[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start += vs[0].length() + 1;
                        span.setSpan(new ForegroundColorSpan(nameColorDk),start,Math.max(start, start+vs[1].length()-2), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start += vs[1].length();
                    }else if(vs!=null && vs.length > 2){
                        // With more words, the text before the last "个", minus one character, is
                        // coloured; then the colour runs from just before the count to the end of
                        // the whole span.
                        int lastPosCi = sc.lastIndexOf("个");
                        String sgn = sc.substring(0,lastPosCi-1);
                        span.setSpan(new ForegroundColorSpan(nameColorDk),start,start+sgn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start += sgn.length() + 2 + 1;
                        String signPosterNumRel = sc.substring(lastPosCi+1);
                        span.setSpan(new ForegroundColorSpan(Color.parseColor("#60cef6")),start-1,span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        start += signPosterNumRel.length();
                    }
                }
            }
        }
        ForegroundColorSpan colorB = new ForegroundColorSpan(Color.parseColor("#4c6170"));
        // Colours the name and the " :" after it, the first name.length() + 2 characters.
        span.setSpan(colorB, 0, userInfo.getName().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 粉丝团消息构建
     */
    private static CharSequence buildFanClubSpan(Message msg, Message.MessageGameContent.UserInfo userInfo) {
        String name = userInfo.getName();
        // The member number from getObj is joined into the text as it is.
        String text = "恭喜 "+name+" 成为粉丝团第"+msg.getContent().getObj()+"名成员";
        SpannableString span = new SpannableString(text);
        ForegroundColorSpan nameSpan = new ForegroundColorSpan(Color.parseColor("#60cef6"));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4c6170"));
        span.setSpan(nameSpan,0,2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(colorSpan,name.length()+2,text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The name starts at index 3, after "恭喜" and a space.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#60cef6")),3,name.length()+3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static CharSequence buildSpan(Message data) {
        // userInfo is fetched for every message, although the follow builder does not use it.
        final Message.MessageGameContent.UserInfo userInfo = data.getContent().getUserInfo();
        CharSequence textSpan = "";
        final String objectName = data.getObjectName();
        // A switch on a null objectName throws NullPointerException; any other unknown name
        // returns the empty string.
        switch (objectName) {
            case "RC:TxtMsg":   //聊天文本信息
                textSpan = MessageSpanFormatter.buildTextSpan(data, userInfo);
                break;
            case "RC:CustomMsg"://自定义消息
                textSpan = MessageSpanFormatter.buildContentSpan(data,userInfo);
                break;
            default:
                break;
        }
        return textSpan;
    }

    /**
     * 进入房间消息构建
     */
    private static CharSequence buildEnterRoomSpan(Message.MessageGameContent.UserInfo userInfo) {
        String name = userInfo.getName();
        String content = name + " 进入了房间";
        SpannableString span = new SpannableString(content);
        ForegroundColorSpan colorB = new ForegroundColorSpan(Color.parseColor("#4c6170"));
        // Only the name is coloured; " 进入了房间" keeps the default colour.
        span.setSpan(colorB, 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }
}
