/*
 * Each call builds a FrameApi from YunApi.baseUrl and subscribes through addHttpSubscribe, and the
 * results reach the view. The frame list goes to showPicFrames, the worn frame to showCurrentFrame
 * on refresh only, and a successful wear or take-off to success. Every failure goes to showError3
 * with the exception's message, after the base observer's own handling.
 */
package com.lornelia.cloud.avatarframe.presenter;

import com.lornelia.cloud.avatarframe.view.WearFrameContract;
import com.lornelia.cloud.bean.WearPicFrameBean;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.net.api.YunApi;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The avatar frames of the signed-in user: the list of frames (owned and not), wearing one or
 * taking it off ("0"), and the frame worn now.
 */
public class AvatarFramePresenter extends BasePresenter<WearFrameContract.WearFrameView> implements WearFrameContract.Presenter {

    interface FrameApi {
        @GET("yun/header_frames")
        Observable<Response<WearPicFrameBean>> getPicFrames();

        @FormUrlEncoded
        @POST("yun/use_header_frame")
        Observable<Response<Object>> useFrame(@Field("user_header_frame_id") String frameId);
    }

    private FrameApi api() {
        return ApiFactory.create(YunApi.baseUrl, FrameApi.class);
    }

    @Override
    public void getPicFrame() {
        // Loads the list only; unlike refresh, it does not report the worn frame.
        loadFrames(false);
    }

    /** Reloads the list and shows the frame worn now (none when no frame is in use). */
    @Override
    public void refresh() {
        loadFrames(true);
    }

    @Override
    public void useFrame(String frameId) {
        // The frame id is sent as the user_header_frame_id form field; success takes no data from
        // the response.
        addHttpSubscribe(api().useFrame(frameId), new BaseRequestObserver<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> response) {
                mView.success();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showError3(e.getMessage());
            }
        }, true);
    }

    private void loadFrames(final boolean showCurrent) {
        addHttpSubscribe(api().getPicFrames(), new BaseRequestObserver<ApiResponse2<WearPicFrameBean>>() {
            @Override
            public void onNext(ApiResponse2<WearPicFrameBean> response) {
                // A missing data object gives a null list, which is passed on to the view and
                // makes wornFrame return null.
                List<WearPicFrameBean.PicFrame> frames = response.getData() == null ? null : response.getData().getList();
                mView.showPicFrames(frames);
                if (showCurrent) {
                    mView.showCurrentFrame(wornFrame(frames));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showError3(e.getMessage());
            }
        });
    }

    /**
     * Returns the image of the first frame whose is_used is 1; for example, flags 0, 1, 1 give the
     * second frame's image, while no set flag or an empty or null list gives null.
     */
    private static String wornFrame(List<WearPicFrameBean.PicFrame> frames) {
        if (frames != null) {
            for (WearPicFrameBean.PicFrame frame : frames) {
                if (frame.getIs_used() == 1) {
                    return frame.getHeader_frame_img();
                }
            }
        }
        return null;
    }
}
