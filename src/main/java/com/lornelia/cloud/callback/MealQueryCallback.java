/*
 * Has three outcomes: Meal data in an ApiResponse, a time and cloudId string pair, or a failure
 * with isNetErr and a message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.net.response.ApiResponse;

public interface MealQueryCallback {

    void onMealData(ApiResponse<Connect.Meal> response);

    void onPairValues(String time, String cloudId);

    void onFail(boolean isNetErr,String msg);
}
