package com.prirevio.prototyze.content.utillities;

import android.app.Activity;
import android.content.Context;

import com.prirevio.prototyze.application.MobiefitRun;

public class ContentUtils {

    /**
     * Maps a channel name to its color, ignoring case. Any name not listed falls back to the
     * default color. cName must be non-null.
     */
    public static int getColorAccordingToChannelName(String cName, Activity context) {
        int primaryColor;

        if (cName.equalsIgnoreCase("Gear")) {
            primaryColor = context.getResources().getColor(2131099756);
        }
        else if (cName.equalsIgnoreCase("Health")) {
            primaryColor =context.getResources().getColor(2131099757);
        } else if (cName.equalsIgnoreCase("Nutrition")) {
            primaryColor =context.getResources().getColor(2131099758);
        }
        else if (cName.equalsIgnoreCase("Training")) {
            primaryColor =context.getResources().getColor(2131099760);
        }
        else if (cName.equalsIgnoreCase("Yoga")) {
            primaryColor =context.getResources().getColor(2131099761);
        }else if (cName.equalsIgnoreCase("Personalities")) {
            primaryColor =context.getResources().getColor(2131099759);
        }
        else {
            primaryColor =  context.getResources().getColor(2131099687);
        }

        return primaryColor;

    }

    /**
     * Returns the plural likes label for size, with size also filled in as the format argument.
     * Returns an empty string when the application instance is not available.
     */
    public static String getContentLikeStrings(int size) {

        Context mContext = MobiefitRun.getInstance();
        if (mContext != null) {
            String likesStr = mContext.getResources().getQuantityString(
                    2131689474, size, size);
            return likesStr;
        } else {
            return "";
        }
    }


}
