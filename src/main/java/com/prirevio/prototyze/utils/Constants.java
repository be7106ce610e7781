package com.prirevio.prototyze.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state and messages of the content filter and the challenge screens.
 */
public class Constants {

    /**
     * Post types chosen in the content filter ("slideshow", "video", "blog").
     */
    public static List<String> filtersSelected = new ArrayList<>();

    /**
     * Sort chosen in the content filter; "" for none.
     */
    public static String strSelectedSort = "";

    /**
     * The filter screen was reset.
     */
    public static boolean IS_RESET = false;

    /**
     * A channel was followed or unfollowed from the filter screen.
     */
    public static boolean IS_FOLLOWCLICKED = false;

    public static final String TRY_AGAIN_LATER = "Something went wrong. Please try again later.";
}
