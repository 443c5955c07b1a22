/*
 * Receives video frames through onFrame, passes each one to a SurfaceViewRenderer, and keeps that
 * renderer sized and centred inside a FrameLayout so the video keeps its aspect ratio.
 * createRenderView has to run first. It stores the container and queues the renderer's setup and
 * insertion on the container's message queue. When the frame size changes, onFrame sends a
 * loadedmetadata JSON to the listener and calls reshapeWindow. reshapeWindow computes the display
 * rectangle that getDisplayRect later returns. destroy detaches and releases the renderer.
 */
package com.tencent.tcgsdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.twebrtc.SurfaceViewRenderer;
import org.twebrtc.n1;
import org.twebrtc.n3;
import org.twebrtc.q4;
import org.twebrtc.v4;

public class TcgVideoSink implements v4 {
    private final static String TAG = "TcgVideoSink";
    private SurfaceViewRenderer             mRenderView;
    /**
     * Held weakly so the sink does not keep the container alive; reshapeWindow dereferences it
     * directly, so before createRenderView or after destroy its exception is only logged.
     */
    private WeakReference<FrameLayout>      mContainer;
    /**
     * Size of the last frame seen, starting at 0 so the first frame with a real size counts as a
     * change.
     */
    private int mVideoWidth     = 0;
    private int mVideoHeight    = 0;

    /**
     * Display rectangle in pixels written by reshapeWindow; all zero until the first size change.
     */
    private int mDisplayWidth   = 0;
    private int mDisplayHeight  = 0;
    private int mDisplayLeft    = 0;
    private int mDisplayTop     = 0;
    private MetaDataListener mMetaDataListener;

    protected interface MetaDataListener {
        void OnMetaData(String data);
    }
    public TcgVideoSink(Context context) {
        mRenderView = new SurfaceViewRenderer(context);
    }

    public void createRenderView(FrameLayout viewcontainer, final int index, final n1 egl) {
        try{
            mContainer = new WeakReference<FrameLayout>(viewcontainer);
            // Posting runs init and addView later on the container's thread, so run() checks again
            // in case destroy cleared the reference or the container was collected meanwhile.
            mContainer.get().post(new Runnable(){
                @Override
                public void run() {
                    if (mContainer == null || mContainer.get() == null || mRenderView == null){
                        return;
                    }
                    mRenderView.init( egl.getEglBaseContext(), null);
                    mRenderView.setEnableHardwareScaler(true);
                    mRenderView.setScalingType(n3.d_2.SCALE_ASPECT_BALANCED);
                    mContainer.get().addView(mRenderView,index);
                }
            });
        } catch(Exception e){
            TLog.w(TAG, "createRenderView raise exception:",e.getMessage());
        }
    }

    /**
     * The view is removed from its container before the renderer is released; afterwards
     * mRenderView is null, so any later onFrame fails inside its try and is only logged.
     */
    public void destroy(){
        try{
            if (mContainer != null && mContainer.get() != null) {
                mContainer.get().removeView(mRenderView);
                mContainer = null;
            }
            if(mRenderView != null){
                mRenderView.release();
                mRenderView = null;
            }
        } catch(Exception e){
            TLog.w(TAG, "destroy raise exception:",e.getMessage());
        }
    }

    /**
     * Produces a string like {"left":210,"top":0,"width":1920,"height":1080}, or null if building
     * the JSON throws.
     */
    public String getDisplayRect(){
        try{
            JSONObject json = new JSONObject();
            json.put("left",    mDisplayLeft);
            json.put("top",     mDisplayTop);
            json.put("width",   mDisplayWidth);
            json.put("height",  mDisplayHeight);
            return json.toString();
        } catch(Exception e){
            TLog.w(TAG, "getDisplayRect raise exception:",e.getMessage());
        }
        return null;
    }


    @Override
    public void onFrame(q4 frame) {
        try{
            // c() and b() are stored as width and height; a change in either one triggers the
            // metadata message and a new layout.
            if(mVideoWidth != frame.c()||mVideoHeight != frame.b()){
                mVideoWidth = frame.c();
                mVideoHeight = frame.b();
                TLog.d(TAG,"video size has changed",Integer.toString(mVideoWidth),Integer.toString(mVideoHeight));

                // Payload has the shape
                // {"target":{"offsetWidth":W,"offsetHeight":H},"type":"loadedmetadata"}.
                JSONObject jo = new JSONObject();
                JSONObject tar = new JSONObject();
                tar.put("offsetWidth",mVideoWidth);
                tar.put("offsetHeight",mVideoHeight);
                jo.put("target", tar);
                jo.put("type", "loadedmetadata");

                if(mMetaDataListener!=null){
                    mMetaDataListener.OnMetaData(jo.toString());
                }

                // Layout is updated before this frame is handed to the renderer, so the new size
                // applies from this frame on.
                reshapeWindow();
            }
            mRenderView.onFrame(frame);
        } catch(Exception e){
            TLog.w(TAG, "onFrame raise exception:",e.getMessage());
        }
    }

    // Fits the video into the screen keeping its aspect ratio, centered.
    public void reshapeWindow(){
        try{
            DisplayMetrics metrics = mContainer.get().getResources().getDisplayMetrics();
            int                 w 	    = metrics.widthPixels ;
            int                 h      = metrics.heightPixels;
            // Scale factors use the screen's metrics, not the container's size; e.g. a 2340x1080
            // screen and 1280x720 video give rateX 1.828 and rateY 1.5.
            double              rateX   = w * 1.0 / mVideoWidth;
            double              rateY   = h * 1.0 / mVideoHeight;

            // When rateX is at least rateY, the height fills the screen and the sides are padded;
            // in the example the width is 1080*1280/720 = 1920 and left is (2340-1920)/2 = 210.
            // Otherwise the width fills and the top is padded. Integer division truncates both.
            if(rateX>=rateY){
                mDisplayHeight  = h;
                mDisplayWidth   = mDisplayHeight * mVideoWidth /mVideoHeight;
                mDisplayLeft    = (w-mDisplayWidth)/2;
                mDisplayTop     = 0;
                TLog.d(TAG,"rateX>=rateY reshapeWindow use->"+rateX + " " + rateY);
            }else{
                mDisplayWidth   = w;
                mDisplayHeight  = mDisplayWidth * mVideoHeight /mVideoWidth;
                mDisplayLeft    = 0;
                mDisplayTop     = (h-mDisplayHeight)/2;
                TLog.d(TAG,"rateX<rateY reshapeWindow use->"+rateX + " " + rateY);
            }

            TLog.d(TAG,"reshapeWindow->w:"+mDisplayWidth+",h:"+mDisplayHeight+",l:"+mDisplayLeft+",t:"+mDisplayTop);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mRenderView.getLayoutParams();
            // Only the left and top margins position the view; right and bottom stay 0, and the
            // explicit width and height fix its size.
            lp.setMargins(mDisplayLeft,mDisplayTop,0,0);
            lp.width = mDisplayWidth;
            lp.height = mDisplayHeight;
            mRenderView.setLayoutParams(lp);
        } catch(Exception e){
            TLog.w(TAG, "reshapeWindow raise exception:",e.getMessage());
        }
    }

    /**
     * The listener is called on whatever thread delivers frames to onFrame, at most once per size
     * change.
     */
    public void setMetaDataListener(MetaDataListener listener){
        mMetaDataListener = listener;
    }
}
