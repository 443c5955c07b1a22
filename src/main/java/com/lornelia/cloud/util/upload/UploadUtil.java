package com.lornelia.cloud.util.upload;

import com.lornelia.cloud.app.cancellationaccount.bean.UploadImagesBean;
import com.lornelia.cloud.network.params.ParamsBuilder;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.api.exception.GatewayException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Uploads pictures in one request to the business centre and answers their addresses, in the
 * order given; a refused upload fails with the server's code and message.
 */
public final class UploadUtil {

    private UploadUtil() {
    }

    public static Observable<List<String>> uploadImages(List<String> paths) {
        // paths must not be null; each path becomes a File without checking that the file exists.
        List<File> files = new ArrayList<>(paths.size());
        for (String path : paths) {
            files.add(new File(path));
        }
        return ApiManager.INSTANCE.getBusinessCenterApi()
                .uploadImages(ParamsBuilder.create(new String[0]).buildFileBody(files, "image", "image/*"))
                .map(UploadUtil::imageUrls);
    }

    private static List<String> imageUrls(Response<UploadImagesBean> response) {
        if (!response.isSuccess()) {
            // A response not marked as success fails the stream with the server's code and
            // message.
            throw new GatewayException(response.getCode(), response.getMsg());
        }
        List<String> urls = new ArrayList<>();
        UploadImagesBean data = response.getData();
        if (data != null && data.getList() != null) {
            for (UploadImagesBean.ListBean item : data.getList()) {
                // Each item's URL is added as it is, so a null URL in the list is passed on as
                // null.
                urls.add(item.getImg_url());
            }
        }
        // A successful response with no list or an empty list also fails, so subscribers never
        // receive an empty list.
        if (urls.isEmpty()) {
            throw new GatewayException(response.getCode(), response.getMsg());
        }
        return urls;
    }
}
