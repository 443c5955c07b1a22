/*
 * Delivers an ApiResponse wrapping a Connect.Meal, or a failure with a network-error flag and a
 * message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.net.response.ApiResponse;

public interface MealCallback {
    void onMeal(ApiResponse<Connect.Meal> response);

    void onFail(boolean netError, String msg);
}
