/*
 * Static helpers for content screens: turning a channel name into its color and building a
 * pluralized likes label from resources reached through MobiefitRun.getInstance().
 */
package com.prirevio.prototyze.content.utillities;

import android.app.Activity;
import android.content.Context;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;

public class ContentUtils {

    /**
     * Compares case-insensitively against six channel names, so "yoga" and "YOGA" both get
     * channel_yoga, and any other name falls back to channel_default. cName must not be null,
     * because equalsIgnoreCase is called on it.
     */
    public static int getColorAccordingToChannelName(String cName, Activity context) {
        int primaryColor;

        if (cName.equalsIgnoreCase("Gear")) {
            primaryColor = context.getResources().getColor(R.color.channel_gear);
        }
        else if (cName.equalsIgnoreCase("Health")) {
            primaryColor =context.getResources().getColor(R.color.channel_health);
        } else if (cName.equalsIgnoreCase("Nutrition")) {
            primaryColor =context.getResources().getColor(R.color.channel_nutrition);
        }
        else if (cName.equalsIgnoreCase("Training")) {
            primaryColor =context.getResources().getColor(R.color.channel_training);
        }
        else if (cName.equalsIgnoreCase("Yoga")) {
            primaryColor =context.getResources().getColor(R.color.channel_yoga);
        }else if (cName.equalsIgnoreCase("Personalities")) {
            primaryColor =context.getResources().getColor(R.color.channel_personalities);
        }
        else {
            primaryColor =  context.getResources().getColor(R.color.channel_default);
        }

        return primaryColor;

    }

    public static String getContentLikeStrings(int size) {

        // Takes its resources from MobiefitRun.getInstance() rather than from the caller, and
        // returns an empty string instead of a label when that is null.
        Context mContext = MobiefitRun.getInstance();
        if (mContext != null) {
            // size is passed twice: once to pick the plural form and once as the format argument.
            String likesStr = mContext.getResources().getQuantityString(
                    R.plurals.content_likes, size, size);
            return likesStr;
        } else {
            return "";
        }
    }


}
