/*
 * Pulls shortcodes out of diet-plan JSON and flattens a nutrition plan model into a ContentValues
 * row. The two getters read the nested program_details object and its meta object.
 * dietPlanContentValues combines fields of a program with one of its plans to build one table row.
 */
package com.android.mobiefit.sdk.dao.helpers;

import android.content.ContentValues;

import com.android.mobiefit.sdk.model.ProgramNutritionPlanModel;
import com.android.mobiefit.sdk.utils.GSONUtility;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DietPlanDAOHelper {
    public static String getProgramShortCode(JsonElement js) {
        JsonObject dietPlan = js.getAsJsonObject();
        JsonObject program_details = dietPlan.getAsJsonObject("program_details");
        return GSONUtility.getStringSafe(program_details, "shortcode");
    }

    public static String getYoutubeShortCode(JsonElement js) {
        JsonObject diet_plan = js.getAsJsonObject();

        JsonObject program_details = diet_plan.getAsJsonObject("program_details");
        // Both program_details and its meta member must be present as JSON objects for this chain
        // to reach the lookup.
        JsonObject meta = program_details.getAsJsonObject().getAsJsonObject("meta");

        return GSONUtility.getStringSafe(meta, "youtube_shortcode");
    }

    public static ContentValues dietPlanContentValues(ProgramNutritionPlanModel program, ProgramNutritionPlanModel.NutritionPlan plan) {

        ContentValues c = new ContentValues();
        // The key joins shortcode, month and segment with no separator, so each program, month and
        // segment combination gets its own key value.
        c.put("month_and_program_shortcode", program.programShortCode + program.month + plan.segment);
        c.put("program_shortcode", program.programShortCode);
        c.put("youtube_shortcode", program.youtubeShortCode);
        c.put("month", program.month);
        c.put("segment", plan.segment);
        c.put("visible_status", plan.status);
        c.put("label", plan.label);
        c.put("description", plan.description);
        c.put("image_thumbnail", plan.imageThambNail);
        c.put("common_plan_url", plan.pdf.common);
        c.put("veg_plan_url", plan.pdf.veg);
        c.put("non_veg_plan_url", plan.pdf.nonVeg);

        return c;
    }

}
