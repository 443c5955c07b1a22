/*
 * Captures raw mouse and keyboard input through a native helper launched with su, and forwards it
 * to an EvdevEventListener. start() launches a reader thread that listens on a free port, runs the
 * helper with that port as its argument, accepts the helper's connection and reads events through
 * EvdevReader until the stream ends or stop() is called. Motion and wheel values are held until
 * each EV_SYN, while buttons and keys are forwarded at once. pause() and later start() calls write
 * single bytes back to the helper; stop() closes the sockets, destroys the process and joins the
 * thread.
 */
package com.lornelia.gamestream.core.binding.input.evdev;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.binding.input.base.BaseInputController;
import com.lornelia.gamestream.core.utils.GSLog;

import resource.util.id.lookup.ResourceHelper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class EvdevInputController extends BaseInputController
{
    private final EvdevEventListener listener;
    /**
     * Written by the reader thread and closed from stop() on another thread, so it is volatile; it
     * is null until the thread binds it.
     */
    private volatile ServerSocket serverSocket;
    /**
     * These three are set only after the helper connects, so pause(), start() and stop() check for
     * null because they may run before that.
     */
    private InputStream inputStream;
    private OutputStream outputStream;
    private Socket socket;

    /**
     * Set once by stop() and never cleared, so a stopped controller stays stopped; the reader loop
     * polls it.
     */
    private volatile boolean stopped = false;
    /**
     * Guards readerThread.start(), because a Thread can be started only once.
     */
    private boolean started = false;

    private final String nativeLibraryDir;
    /**
     * Assigned on the reader thread; stop() destroys it if it is already set.
     */
    private volatile Process process;

    private Activity activity;
    private IGamesListener gamesListener;
    public EvdevInputController(Activity activity , final EvdevEventListener listener , IGamesListener gamesListener)
    {
        this.listener = listener;
        this.activity = activity;
        this.nativeLibraryDir = activity.getApplicationInfo().nativeLibraryDir;
        this.gamesListener = gamesListener;
    }

    /**
     * Only reads a stored flag, defaulting to false when none was saved; it does not probe the
     * device.
     */
    public static boolean isDeviceRooted()
    {
        return SPController.getInstance().getBooleanValue( "key_whether_the_device_is_root" , false);
    }

    private void showRootRequiredTip()
    {
        // Called from the reader thread, so the toast is posted to the UI thread; the message is
        // looked up by resource name at runtime.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gamesListener.showToast( activity.getResources().getString(ResourceHelper.getResourceId(AppInfo.getContext(), "dl_device_not_rooted_tip")));
            }
        });
    }

    @Override
    public void pause()
    {
        // Writes byte 1 only when the helper has connected and stop() has not run; in any other
        // state the call does nothing.
        runOffMainThread(new Runnable() {
            @Override
            public void run() {
                if (started && !stopped && outputStream != null) {
                    try {
                        outputStream.write(1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void start()
    {
        // The first call starts the reader thread and later calls write byte 2, which is skipped
        // once stopped, so calling start() after stop() does not restart capture.
        if (!started)
        {
            readerThread.start();
            started = true;
        }
        else
        {
            runOffMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!stopped && outputStream != null) {
                        try {
                            outputStream.write(2);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void runOffMainThread(Runnable r)
    {
        // On the main thread the runnable runs on a new thread that is joined at once, so the
        // caller still blocks, but the socket I/O avoids Android's NetworkOnMainThreadException.
        // An interrupted join returns before the runnable may have finished.
        if (Looper.getMainLooper().getThread() == Thread.currentThread())
        {
            Thread t = new Thread(r);
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        else
        {
            r.run();
        }
    }

    @Override
    public void stop()
    {
        // Nothing to release if the reader thread was never started.
        if (!started)
        {
            return;
        }

        // Setting stopped first lets the reader thread exit at its post-launch check or loop
        // condition; the interrupt alone does not unblock accept() or a socket read.
        stopped = true;
        readerThread.interrupt();

        // Closing the server socket and the connection makes a blocked accept() or read fail,
        // which ends the reader thread; without this the join below could wait indefinitely.
        runOffMainThread(new Runnable() {
            @Override
            public void run() {
                if (serverSocket != null) {
                    try {
                        serverSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // If process is still null here, the reader thread destroys it itself when it sees stopped
        // after launching.
        if (process != null) {
            process.destroy();
        }
        try {
            // Once this returns, no further listener callback can arrive, unless the wait was
            // interrupted.
            readerThread.join();
        } catch (InterruptedException ignored) {}
    }


    private final Thread readerThread = new Thread() {
        @Override
        public void run() {
            try {
                // Port 0 lets the system pick a free port, and a backlog of 1 admits a single
                // pending connection; the chosen port goes to the helper on its command line.
                serverSocket = new ServerSocket(0, 1);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The native reader runs as root and connects back to this socket
            String cmd = nativeLibraryDir + File.separatorChar + "libdlev.so "
                    + serverSocket.getLocalPort();
            // From API 24 the command is passed to su with -c; on older versions su is started
            // alone and the command is written to its standard input, ending in a newline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    process = Runtime.getRuntime().exec(new String[] {"su", "-c", cmd});
                } catch (IOException e) {
                    // The tip appears only when su cannot be launched or written to; a su that
                    // starts but refuses root does not reach this path.
                    showRootRequiredTip();
                    e.printStackTrace();
                    return;
                }
            } else {
                ProcessBuilder builder = new ProcessBuilder("su");
                builder.redirectErrorStream(true);
                try {
                    process = builder.start();
                } catch (IOException e) {
                    showRootRequiredTip();
                    e.printStackTrace();
                    return;
                }
                DataOutputStream out = new DataOutputStream(process.getOutputStream());
                try {
                    out.writeBytes(cmd + "\n");
                } catch (IOException e) {
                    showRootRequiredTip();
                    e.printStackTrace();
                    return;
                }
            }

            // stop() may have run while su was launching and seen a null process, so the process
            // and server socket are released here instead.
            if (stopped) {
                process.destroy();
                try {
                    serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            }

            GSLog.info("Waiting for EvdevReader connection to port: "
                    + serverSocket.getLocalPort());

            try {
                // Blocks until the helper connects; if stop() closes the server socket first,
                // accept() throws and the thread ends.
                socket = serverSocket.accept();
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            GSLog.info("EvdevReader connected from port " + socket.getPort());

            // Pending motion and wheel values for the current event frame, sent and reset on
            // EV_SYN.
            int totalX = 0;
            int totalY = 0;
            byte currentByte = 0;

            while (!isInterrupted() && !stopped) {
                EvdevEvent event = null;

                try {
                    // A failed read, including one caused by stop() closing the stream, is treated
                    // like end of stream and ends the loop.
                    event = EvdevReader.read(inputStream);
                } catch (IOException ignored) {
                }

                if (event == null) {
                    break;
                }

                switch (event.type) {
                    case 0: // EV_SYN
                        // Motion is sent only when either axis is nonzero, then the wheel value;
                        // resetting both ensures each frame is sent once.
                        if (totalX != 0 || totalY != 0)
                        {
                            listener.onMotion(totalX, totalY);
                            totalX = totalY = 0;
                        }
                        if (currentByte != 0)
                        {
                            listener.onByteEvent(currentByte);
                            currentByte = 0;
                        }
                        break;
                    case 2: // EV_REL
                        switch (event.code)
                        {
                            case 0: // REL_X
                                // Each value replaces any earlier one of the same axis within the
                                // frame.
                                totalX = event.value;
                            break;
                        case 1: // REL_Y
                                totalY = event.value;
                            break;
                        case 8: // REL_WHEEL
                            // The cast keeps the low 8 bits: a wheel value of -1 stays -1, while
                            // 300 would become 44.
                            currentByte = (byte)event.value;
                            break;
                        }
                        break;
                    case 1: // EV_KEY
                        final short key;
                        switch (event.code)
                        {
                            case 272: // BTN_LEFT
                                // Linux numbers BTN_RIGHT 273 and BTN_MIDDLE 274, but the listener
                                // gets 1 left, 2 middle, 3 right; evdev values 1 (press) and 2
                                // (repeat) both count as pressed.
                                listener.onButton(1, event.value != 0);
                                break;
                            case 274: // BTN_MIDDLE
                                listener.onButton(2, event.value != 0);
                                break;
                            case 273: // BTN_RIGHT
                                listener.onButton(3, event.value != 0);
                                break;
                            // These button codes are consumed here so they never reach the key
                            // mapper.
                            case 275:
                            case 276:
                            case 277:
                            case 278:
                            case 279:
                                break;
                            default:
                                // Codes that map to 0 are dropped; event types other than 0, 1 and
                                // 2 are ignored by the outer switch.
                                key = KeyCodeMapper.map(event.code);
                                if (key != 0) {
                                    listener.onKey(event.value != 0, key);
                                }
                                break;
                        }
                        break;
                }
            }
        }
    };
}
