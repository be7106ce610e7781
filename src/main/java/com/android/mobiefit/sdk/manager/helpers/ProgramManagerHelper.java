/*
 * Stores program and segment-type JSON through ProgramDAO. Some methods unwrap the data member of
 * a server response, and others take JSON that has already been extracted. Each method returns the
 * same constant string, which carries no result.
 */
package com.android.mobiefit.sdk.manager.helpers;

import com.android.mobiefit.sdk.dao.ProgramDAO;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ProgramManagerHelper {

    public static String persistProgram(JsonElement element) {
        System.out.println(element.toString());
        // Requires a top-level object whose data member is an object; the whole element is printed
        // first.
        ProgramDAO.insertProgram(element.getAsJsonObject().getAsJsonObject("data"));
        return "";
    }


    public static String persistSegmentTypes(JsonElement element) {
        System.out.println("ps");
        // Here the data member must be an array rather than an object.
        ProgramDAO.insertSegmentTypes(element.getAsJsonObject().getAsJsonArray("data"));
        System.out.println("psr");
        return "";
    }

    public static String persistLocalProgram(JsonObject data) {
        ProgramDAO.insertProgram(data);
        return "";
    }

    public static String persistPreferredDays(int preferredDays[], long id,String splitType) {
        // A null splitType skips the insert entirely; preferredDays and id are passed on
        // unchecked.
        if(splitType!=null) {
            ProgramDAO.insertPreferredDays(preferredDays,id,splitType);
        }
        return "";
    }

    public static String persistLocalSegmentTypes(JsonArray arr) {
        ProgramDAO.insertSegmentTypes(arr);
        return "";
    }
}
