/*
 * Stores a program's nutrition plan from a server response and reads visible plans back from the
 * diet_plan table. fetchDietPlansList builds a ProgramNutritionPlanModel for each key and array in
 * every element of "nutrition_plan", then returns the result of getDietPlanList for the same
 * program code.
 */
package com.android.mobiefit.sdk.dao;

import android.content.ContentValues;

import com.android.mobiefit.sdk.dao.helpers.DietPlanDAOHelper;
import com.android.mobiefit.sdk.db.utilities.SelectHelper;
import com.android.mobiefit.sdk.model.ProgramNutritionPlanModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class DietPlanDAO {

    public static ProgramNutritionPlanModel fetchDietPlansList(JsonElement data) {

        JsonObject dietPlanJson = data.getAsJsonObject().getAsJsonObject("data");

        String programShortCode = DietPlanDAOHelper.getProgramShortCode(dietPlanJson);
        String youtubeShortCode = DietPlanDAOHelper.getYoutubeShortCode(dietPlanJson);

        JsonArray programNutritionJson = dietPlanJson.getAsJsonObject().getAsJsonArray("nutrition_plan");

        for (JsonElement dietPlanElement: programNutritionJson) {
            JsonObject jsonObject = dietPlanElement.getAsJsonObject();

            for (Map.Entry<String,JsonElement> entry : jsonObject.entrySet()) {
                System.out.println("key:" + entry.getKey()+",Value:" + entry.getValue());

                // The constructed instance is not kept, so only the effects of the constructor
                // matter here; the returned model is rebuilt from the table.
                new ProgramNutritionPlanModel(programShortCode,youtubeShortCode,entry.getKey(),entry.getValue().getAsJsonArray());
            }
        }

        // Read from the local list now
        return getDietPlanList(programShortCode);
    }

    public static ProgramNutritionPlanModel getDietPlanList(String programShortCode) {

        String query = "select * from diet_plan where program_shortcode = ? and visible_status = ?";

        // visible_status is bound as the string "1", so hidden plans are left out. With no
        // matching rows, the model is built from an empty list.
        String[] args = {programShortCode, String.valueOf(1)};

        List<ContentValues> contentValuesList = SelectHelper.getContentValueList(query,args);

        return new ProgramNutritionPlanModel(contentValuesList);
    }

}
