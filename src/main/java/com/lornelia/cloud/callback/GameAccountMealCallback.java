/*
 * Delivers an int mealEtime, a GameAccountInfo and a Connect.Meal, or a status with a
 * network-error flag, a message and a Meal.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.Connect;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

public interface GameAccountMealCallback {
    void onGameAccountMeal(int mealEtime, GameAccountInfo info, Connect.Meal response);
    void onMealStatus(boolean isNetError, String msg, Connect.Meal meal);
}
