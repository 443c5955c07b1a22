/*
 * Turns key labels into press and release events and hands them, one at a time, to a callback on a
 * single background thread. init stores the callback and starts the thread, the sendKey overloads
 * add KeySendBean entries to a shared ConcurrentLinkedQueue, and the thread polls that queue and
 * calls onKeyEvent. release stops the loop and empties the queue. init must run before any
 * sendKey, because the overloads lock on the queue that init creates, and synchronizing on a null
 * queue throws NullPointerException.
 */
package com.lornelia.gamestream.core.utils.helper;

import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.TypeUtils;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ImmersiveUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeySendBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualKeyboardCallback;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * <br>
 * ClassName:   AnalogSendKeyHelper
 * <br>
 * Description: 模拟按键消息分发
 *
 */
public class AnalogSendKeyHelper {

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built object.
     */
    private static volatile AnalogSendKeyHelper INSTANCE;
    private boolean isInit; // 是否初始化完成
    private VirtualKeyboardCallback mCall;
    /**
     * Shared by the producing overloads and the consuming thread; created once and kept across
     * release, which only clears it.
     */
    private ConcurrentLinkedQueue<KeySendBean> mKeySendQueue;//模拟按键发送队列

    /**
     * Read by KeySendThread on every pass, so setting it false ends the current run after at most
     * one more sleep.
     */
    private volatile boolean isSendKeyRunning = false;
    private KeySendThread mKeySendThread;

    public static AnalogSendKeyHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (AnalogSendKeyHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AnalogSendKeyHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化并启动发送按键线程
     */

    private void initAndStartSendThread() {
        if (mKeySendQueue == null) {
            mKeySendQueue = new ConcurrentLinkedQueue<>();
        }

        // A Thread can be started only once, so a new one is made when none exists or after
        // release has reset isInit; otherwise the existing thread is reused.
        if (mKeySendThread==null||!isInit){
            mKeySendThread = new KeySendThread();
        }

        // Set before the start, or the new thread may see false and end at once.
        isSendKeyRunning = true;
        // Calling start on a thread that is still running would throw IllegalThreadStateException.
        if (!mKeySendThread.isAlive()) {
            mKeySendThread.start();
        }
    }

    /**
     * 初始化
     *
     * @param call 按键回调
     */
    public void init(VirtualKeyboardCallback call) {
        mCall = call;
        // isInit is set only after this call, so the check inside initAndStartSendThread still
        // sees the state from before init.
        initAndStartSendThread();
        isInit = true;
    }

    /**
     * 判断是否成功初始化
     *
     * @return false 未初始化
     */
    public boolean isInit() {
        return isInit;
    }

    /**
     * 释放
     */
    public void release() {
        // Because isInit becomes false here, the next init builds a new thread instead of reusing
        // this one.
        isSendKeyRunning = false;
        if (mKeySendQueue!=null){
            mKeySendQueue.clear();
        }
        isInit = false;
    }

    /**
     * 发送按键
     *
     * @param keyLabel  按键值
     * @param type 0键盘按键 -1系统按键 2 手柄按键
     */
    public void sendKey(String keyLabel, int type) {
        // Holding the queue lock keeps each press and its release next to each other even when
        // several callers enqueue at once.
        synchronized (mKeySendQueue) {
            if (type == 0) {
                //键盘按键
                //按下
                mKeySendQueue.add(new KeySendBean(ImmersiveUtil.toKeyCode(keyLabel),TypeUtils.KEY_NORMAL, true));
                //抬起
                mKeySendQueue.add(new KeySendBean(ImmersiveUtil.toKeyCode(keyLabel),TypeUtils.KEY_NORMAL, false));
            }
        }
    }
    /**
     * 发送按键
     *
     * @param keyLabel  按键值
     * @param type 0键盘按键 -1系统按键 2 手柄按键
     */
    public void sendKey(String keyLabel, int type,boolean down) {
        synchronized (mKeySendQueue) {
            if (type == 0) {
                //键盘按键
                mKeySendQueue.add(new KeySendBean(ImmersiveUtil.toKeyCode(keyLabel),TypeUtils.KEY_NORMAL, down));
            }
        }
    }

    /**
     * 发送多个按下的按键
     * @param keyLabels
     * @param type
     */
    public void sendKey(List<String> keyLabels, int type) {
        if (CommonUtils.isListEmpty(keyLabels)) {
            return;
        }

        synchronized (mKeySendQueue) {
            // Only type 2 is handled here, while the single-key overloads accept only type 0. All
            // presses are queued before any release, so labels A and B give A down, B down, A up,
            // B up.
            if (2 == type) {
                for (int i = 0; i < keyLabels.size(); i++) {
                    //按下
                    mKeySendQueue.add(new KeySendBean(ImmersiveUtil.toKeyCode(keyLabels.get(i)),TypeUtils.KEY_NORMAL, true));
                }
                //抬起
                for (int i = 0; i < keyLabels.size(); i++) {
                    mKeySendQueue.add(new KeySendBean(ImmersiveUtil.toKeyCode(keyLabels.get(i)),TypeUtils.KEY_NORMAL, false));
                }
            }
        }
    }


    /**
     * 发送按键线程
     */
    class KeySendThread extends Thread {

        @Override
        public void run() {
            super.run();
            // When the queue is empty the loop checks again at once, without sleeping.
            while (isSendKeyRunning) {
                if (!mKeySendQueue.isEmpty()) {
                    KeySendBean keySendBean = mKeySendQueue.poll();
                    // Entries with a null or empty key code are dropped. KEY_NORMAL codes must
                    // also pass CommonUtils.isNum before being parsed to int, and KEY_HAND codes
                    // are passed on as strings.
                    if (keySendBean != null && keySendBean.getKeyCode() != null && !TextUtils.isEmpty((CharSequence) keySendBean.getKeyCode())) {
                        if (keySendBean.getKeyType()==TypeUtils.KEY_NORMAL){
                            if (mCall!=null&&CommonUtils.isNum((String) keySendBean.getKeyCode())){
                                //普通的键盘按键
                                mCall.onKeyEvent(keySendBean.isDown(),Integer.parseInt((String) keySendBean.getKeyCode()),keySendBean.isChecked());
                            }
                        }else if (keySendBean.getKeyType() == TypeUtils.KEY_HAND){
                            //手柄的虚拟按键
                            if (mCall!=null){
                                mCall.onKeyEvent(keySendBean.isDown(),(String) keySendBean.getKeyCode(),keySendBean.isChecked());
                            }
                        }
                    }
                    try {
                        // Spaces delivered events about 50 ms apart, so a press reaches the
                        // callback about 50 ms before its release.
                        sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
