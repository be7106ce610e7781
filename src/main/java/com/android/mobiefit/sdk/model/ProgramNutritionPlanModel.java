/*
 * Holds a program's nutrition plan for one month as a list of segments, built one of two ways. The
 * JSON constructor parses each segment with Gson and, as it goes, inserts or updates that segment
 * in the diet_plan table, so building the model also persists it. The ContentValues constructor
 * rebuilds the list from stored diet_plan rows, one NutritionPlan per row.
 */
package com.android.mobiefit.sdk.model;

import android.content.ContentValues;

import com.android.mobiefit.sdk.dao.helpers.DietPlanDAOHelper;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProgramNutritionPlanModel {
    public String programShortCode;
    public String youtubeShortCode;
    public String month;
    public List<NutritionPlan> nutritionPlanList;

    /**
     * programShortCode and month must be assigned before getList runs, because each save reads
     * them from this to build the row and its update key.
     */
    public ProgramNutritionPlanModel(String shortCode,String youtubeShortCode,String month,JsonArray segmentsJsonArray){
        this.programShortCode=shortCode;
        this.youtubeShortCode=youtubeShortCode;
        this.month=month;
        this.nutritionPlanList=getList(segmentsJsonArray);

    }

    /**
     * Every row overwrites the three header fields, so they end with the last row's values; an
     * empty list leaves them null and the plan list empty.
     */
    public ProgramNutritionPlanModel(List<ContentValues> contentValuesList){
        nutritionPlanList=new ArrayList<>();
        for(ContentValues contentValues:contentValuesList){
            this.programShortCode=ContentValuesUtility.getStringSafe(contentValues, "program_shortcode");
            this.youtubeShortCode=ContentValuesUtility.getStringSafe(contentValues, "youtube_shortcode");
           this.month=ContentValuesUtility.getStringSafe(contentValues, "month");
            nutritionPlanList.add(new NutritionPlan(contentValues));
        }
    }



    private List<NutritionPlan> getList(JsonArray segmentsJsonArray){
        List<NutritionPlan> nutritionPlanList=new ArrayList<>();
        // Each element is written to diet_plan before it is added to the returned list.
        for(JsonElement segmentElement:segmentsJsonArray){
            NutritionPlan nutritionPlan= new Gson().fromJson(segmentElement, NutritionPlan.class);
            save(this,nutritionPlan);
            nutritionPlanList.add(nutritionPlan);
        }

        return nutritionPlanList;
    }

    /**
     * Tries an insert first. On -1 it updates the row whose month_and_program_shortcode equals
     * shortcode, month and segment joined with no separator. For example, p1, m2 and s3 give
     * p1m2s3.
     */
    private void save(ProgramNutritionPlanModel programNutritionPlanModel,NutritionPlan nutritionPlan){

        ContentValues contentValues= DietPlanDAOHelper.dietPlanContentValues(programNutritionPlanModel,nutritionPlan);
                long i = MobiefitDBWrapper.instance.getWritableDB().insert("diet_plan", null, contentValues);

        if (i <= -1) {
            MobiefitDBWrapper.instance.getWritableDB().update(
                    "diet_plan",     //table
                    contentValues,    //content values
                    "month_and_program_shortcode=?",
                    new String[]{programNutritionPlanModel.programShortCode+programNutritionPlanModel.month+nutritionPlan.segment}
            );
        }
    }

    public class NutritionPlan {

        @SerializedName("segment")
        @Expose
        public String segment;
        @SerializedName("label")
        @Expose
        public String label;
        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("thumbnail")
        @Expose
        public String imageThambNail;
        @SerializedName("pdf")
        @Expose
        public Pdf pdf;
        @SerializedName("status")
        @Expose
        public Boolean status;

        /**
         * Has no JSON mapping; only the row constructor fills it, from the month column.
         */
        public String planMonth;

        public NutritionPlan(ContentValues contentValues){
            this.segment = ContentValuesUtility.getStringSafe(contentValues, "segment");
            this.label = ContentValuesUtility.getStringSafe(contentValues, "label");
            this.description = ContentValuesUtility.getStringSafe(contentValues, "description");
            this.imageThambNail = ContentValuesUtility.getStringSafe(contentValues, "image_thumbnail");
            this.planMonth = ContentValuesUtility.getStringSafe(contentValues, "month");

            // The three PDF links come from url columns of the same diet_plan row.
            pdf=new Pdf(contentValues);
        }

    }

    public class Pdf {

        @SerializedName("common")
        @Expose
        public String common;
        @SerializedName("veg")
        @Expose
        public String veg;
        @SerializedName("nonveg")
        @Expose
        public String nonVeg;

        public Pdf(ContentValues contentValues){
            this.common = ContentValuesUtility.getStringSafe(contentValues, "common_plan_url");
            this.veg = ContentValuesUtility.getStringSafe(contentValues, "veg_plan_url");
            this.nonVeg = ContentValuesUtility.getStringSafe(contentValues, "non_veg_plan_url");
        }

    }

}
