/*
 * Delivers a ServiceState paired with a Connect.Meal, or a result with a network-error flag and a
 * message that also carries a Meal.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.Connect;
import com.lanvivia.voicemodel.model.ServiceState;

public interface ServiceStateMealCallback {
    void onServiceStateMeal(ServiceState state, Connect.Meal meal);
    void onMealResult(boolean netError, String msg, Connect.Meal meal);
}
