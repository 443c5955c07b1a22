/*
 * Reports either a status, made of netError and valid flags plus a message, or a Found list with
 * the ApiResponse that holds it.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.Found;
import com.lornelia.cloud.net.response.ApiResponse;

import java.util.List;

public interface FoundListCallback {
    void onFoundStatus(boolean netError, boolean valid, String msg);
    void onFoundList(List<Found> founds, ApiResponse<List<Found>> response);
}
