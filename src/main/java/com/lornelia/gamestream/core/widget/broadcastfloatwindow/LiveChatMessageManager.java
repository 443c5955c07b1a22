/*
 * Keeps one shared set of chat-message listeners and feeds it from a local broadcast receiver.
 * After registerReceiver2 has run, each broadcast carries a JSON "data" extra. Gson parses it into
 * a Message, MessageSpanFormatter turns that into a styled span, and the Message is passed to
 * every registered listener. The span is kept as lastText so a view shown later can redraw the
 * latest message.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView.Message;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveChatMessageManager {

    /**
     * Created and registered at most once, by the first registerReceiver2 call.
     */
    private BroadcastReceiver receiver;        //消息接收器
    private List<OnMessageReceiveListener> listeners;
    private Gson gson ;
    /**
     * Read through getLastText; callers can also overwrite it with setLastText.
     */
    private CharSequence lastText;  //上一条消息的 spanned 内容

    public static LiveChatMessageManager getInstance(){
        // The holder class below builds the instance on the first call, when that class is loaded.
        return SingletonHolder.INSTANCE;
    }

    private LiveChatMessageManager(){
        if(gson == null){
            gson = new Gson();
        }
        listeners = new ArrayList<OnMessageReceiveListener>(2);
    }

    public void addListener(OnMessageReceiveListener listener){
        listeners.add(listener);
    }
    public void removeListener(OnMessageReceiveListener listener){
        // Compares by identity and stops at the first match, so a listener added twice must be
        // removed twice.
        Iterator<OnMessageReceiveListener> it = listeners.iterator();
        if(it!=null){
            while(it.hasNext()){
                if(it.next()==listener){
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * 获取上一条消息的 spanned 内容
     */
    public CharSequence getLastText(){
        return lastText;
    }

    /**
     * 注册广播用来更新消息
     */
    public void registerReceiver2(Context context){
        ////////// 注册消息的广播接收者 /////////
        if(receiver==null){
            // The null check above guards this, so later calls register nothing more, even with
            // another Context.
            receiver  = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    dispatchIntent(intent);
                }
            };
            // 注册广播
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            IntentFilter intentFilter = new IntentFilter("com.voice.model.game.message");
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }
    }

    public void setLastText(CharSequence lastText) {
        this.lastText = lastText;
    }

    /**
     * 分发收到的消息
     */
    private void dispatchIntent(Intent intent) {
        // The payload is a JSON string in the "data" extra, and Gson maps it onto the Message
        // fields.
        String json = intent.getStringExtra("data");
        final Message msg = gson.fromJson(json , Message.class);
        for(OnMessageReceiveListener listener:listeners){
            // The span is rebuilt once per listener, so lastText changes only when at least one
            // listener is registered.
            lastText = MessageSpanFormatter.buildSpan(msg);
            listener.onReceive(msg);
        }
    }

    private static class SingletonHolder{
        private static final LiveChatMessageManager INSTANCE = new LiveChatMessageManager();
    }
}
