/*
 * Chooses a starting intensity level for a program from an assessment workout. Benchmark rep
 * ranges come from the segments of level 1 of the program with shortcode assesment, keyed by
 * segment order. Each user segment's rep count is ranked against its range as Beginner,
 * Intermediate or Advanced. That label is looked up in the target program's program_level rows,
 * and the lowest level found wins.
 */
package com.android.mobiefit.sdk.engine;

import com.android.mobiefit.sdk.dao.ProgramDAO;
import com.android.mobiefit.sdk.dao.UserProgramDAO;
import com.android.mobiefit.sdk.db.utilities.SelectHelper;
import com.android.mobiefit.sdk.model.internal.Program;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.ProgramSegment;
import com.android.mobiefit.sdk.model.internal.UserActivity;
import com.android.mobiefit.sdk.model.internal.UserSegment;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;
import com.android.mobiefit.sdk.utils.DataTypeParseUtil;

import java.util.HashMap;

public class CalibrationTest {
    public static int getLevel(UserActivity activity, Program program){
        int level = 1;
        // Load the first level of the assessment program and its benchmark descriptors
        String appShortcode = "assesment";
        String l[] = {"1", appShortcode};
        // Fetches level 1 of the assessment program by level number and program shortcode;
        // SelectHelper yields an empty row if none matches.
        ProgramLevel temp = new ProgramLevel(SelectHelper.getContentValue("select * from program_level where level = ? and program_shortcode = ?", l), ProgramDAO.getProgram(appShortcode));
        temp.segments = ProgramDAO.getSegmentsInLevel(temp);
        // Maps each segment order to its benchmark descriptor, a "min,max" rep range. A later
        // segment with the same order replaces an earlier one.
        HashMap<Integer, String> hm = new HashMap<>();
        for (ProgramSegment segment : temp.segments)
            hm.put(segment.order, segment.benchmarkDescriptor);
        level = Integer.MAX_VALUE;
        // Segments with a missing or empty descriptor are skipped and do not lower the level.
        for (UserSegment userSegment : activity.segments) {
            String descriptor = hm.get(userSegment.segmentOrder);
            if(descriptor != null && !"".equals(descriptor)) {
                Integer tempLevel = 1;
                // When the most recent finished activity belongs to the assessment program, the
                // rep counts of its segments are ranked instead of those of the passed activity.
                if (UserProgramDAO.getLatestDoneActivity().programShortcode .equals(appShortcode)){
                    for (UserSegment userSegment_latest : UserProgramDAO.getLatestDoneActivity().segments) {
                        Integer repCount = userSegment_latest.repCount;
                        descriptor = hm.get(userSegment_latest.segmentOrder);
                        tempLevel = getIntensityLevel(repCount, descriptor, program.shortcode);
                        level = Math.min(level, tempLevel);
                    }
                }else {
                    tempLevel = getIntensityLevel(userSegment.repCount, descriptor, program.shortcode);
                    level = Math.min(level, tempLevel);
                }
            }
        }

        // If no segment was ranked, the level is still Integer.MAX_VALUE, so it falls back to 1.
        if(level == Integer.MAX_VALUE)
            level = 1;
        return level;
    }
    private static int getIntensityLevel(int repCount, String descriptor, String shortcode){
        int level = 1;
        try{
            // Example with descriptor "10,20": 10 reps gives Beginner, 15 gives Intermediate and
            // 25 gives Advanced.
            String values[] = descriptor.split(",");
            int min = DataTypeParseUtil.toInteger(values[0]);
            int max = DataTypeParseUtil.toInteger(values[1]);
            String label = "";
            if (repCount > min)
                if (repCount > min && repCount <= max)
                    label = "Intermediate";
                else
                    label = "Advanced";
            else
                label = "Beginner";
            // The label is matched against label_intensity among the target program's
            // program_level rows to get the level number.
            level = ContentValuesUtility.getIntegerSafe(SelectHelper.getContentValue("select level from program_level where program_shortcode = ? and label_intensity = ?",
                    new String[]{shortcode, label}), "level");
        } catch (Exception e) {
        }
        // Any exception above, such as a null or malformed descriptor, skips the lookup and
        // returns the default 1.
        return level;
    }
}
