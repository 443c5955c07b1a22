/*
 * Has three outcomes: an ApiResponse of Connect.Meal, a useCloud and cloudId string pair, or a
 * failure flag with a message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.net.response.ApiResponse;

public interface MealDetailCallback {
    void onMealResponse(ApiResponse<Connect.Meal> info);
    void onPair(String useCloud, String cloudId);
    void onFail(boolean netError, String msg);
}
