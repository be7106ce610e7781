/*
 * Maps program codes such as C25K, C210K_Pro, C242K and W2W to display text, tier labels, images,
 * session counts, weekday schedules and numeric ids. Each method is a standalone lookup keyed by
 * the code string, and no state is shared between them. Codes containing _Pro are treated as the
 * Elite tier, C242K as the marathon, and most others as Starter. Unknown codes get a per-method
 * default: an empty name, the C25K_Pro image, -1 sessions, or C25K for an unknown id.
 */
package com.prirevio.prototyze.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.android.mobiefit.sdk.model.Program;
import com.prirevio.prototyze.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProgramUtils {

    /**
     * Returns only the distance label, so the Starter and Pro variants of a distance share it, and
     * W2W or any other code gives an empty string. A null code throws, because a switch on a
     * String calls its hashCode.
     */
    public static CharSequence getProgramName(String programCode) {
        String name = "";
        switch (programCode){
            case "C25K":
                name = "5K";
                break;
            case "C25K_Pro":
                name = "5K";
                break;
            case "C210K":
                name = "10K";
                break;
            case "C210K_Pro":
                name = "10K";
                break;
            case "C221K_Pro":
                name = "21K";
                break;
            case "C221K":
                name = "21K";
                break;
            case "C242K":
                name = "42K";
                break;
            default:
                name = "";
        }
        return name;
    }

    /**
     * Writes the tier label and the lower-case distance into the two views. A code that matches no
     * case, W2W included, leaves both views unchanged.
     */
    public static void getProgramName(Context mContext, String programCode,TextView mTvProgramType, TextView mTvProgramName) {
        switch (programCode){
            case "C25K":
                mTvProgramType.setText(mContext.getString(R.string.program_type_starter));
                mTvProgramName.setText("5k");
                break;
            case "C25K_Pro":
                mTvProgramType.setText(mContext.getString(R.string.program_type_elite));
                mTvProgramName.setText("5k");
                break;
            case "C210K":
                mTvProgramType.setText(mContext.getString(R.string.program_type_starter));
                mTvProgramName.setText("10k");
                break;
            case "C210K_Pro":
                mTvProgramType.setText(mContext.getString(R.string.program_type_elite));
                mTvProgramName.setText("10k");
                break;
            case "C221K":
                mTvProgramType.setText(mContext.getString(R.string.program_type_starter));
                mTvProgramName.setText("21k");
                break;
            case "C221K_Pro":
                mTvProgramType.setText(mContext.getString(R.string.program_type_elite));
                mTvProgramName.setText("21k");
                break;
            case "C242K":
                mTvProgramType.setText(mContext.getString(R.string.program_marathon));
                mTvProgramName.setText("42k");
                break;
        }
    }
    /**
     * The checks run in order: any code containing _Pro is Elite, then exactly C242K gets the
     * marathon label, and everything else, W2W and the empty string included, is Starter.
     */
    public static CharSequence getProgramType(Context mContext, String programCode) {

        CharSequence pcode = mContext.getString(R.string.program_type_starter);
        if(programCode.contains("_Pro")){//just for Elite
            pcode = mContext.getString(R.string.program_type_elite);
        }else if(programCode.equals("C242K")){//Decksta
            pcode = mContext.getString(R.string.program_marathon);
        }else{
            pcode = mContext.getString(R.string.program_type_starter);
        }
        return pcode;
    }

    /**
     * Returns a new list on each call, in the same order as ids 0 to 6 of
     * getProgramShortCodeFromId, so a list index equals that id.
     */
    public static List<String> getAllRunPrograms()
    {
        List<String> list = new ArrayList<>();
        list.add("C25K");
        list.add("C25K_Pro");
        list.add("C210K");
        list.add("C210K_Pro");
        list.add("C221K");
        list.add("C221K_Pro");
        list.add("C242K");
        return list;
    }    public static List<String> getAllWalkPrograms()
    {
        // Walking programs are listed separately; W2W is the only one, and it maps to id 7.
        List<String> list = new ArrayList<>();
        list.add("W2W");
        return list;
    }


    /**
     * Unlike getProgramType, this returns fixed English words rather than resources and has no
     * marathon case, so C242K and W2W both give Starter.
     */
    public static CharSequence getProgramTypeCode(Context mContext, String programCode) {

        if(programCode.contains("_Pro")){//just for Elite
            return "Elite";
        }

        return "Starter";
    }

    /**
     * Every comparison ignores case, so c25k and C25K both match. An unknown code falls through to
     * the C25K_Pro image.
     */
    public static Drawable getImageDrawable(Context mContext,String programCode)
    {
        if(programCode.equalsIgnoreCase("C25K"))
        {
            return mContext.getResources().getDrawable(R.drawable.program_c25k);
        }
        else if(programCode.equalsIgnoreCase("C210K"))
        {
            return mContext.getResources().getDrawable(R.drawable.program_c210k);
        }
        else if(programCode.equalsIgnoreCase("C221k"))
        {
            return mContext.getResources().getDrawable(R.drawable.program_c221k);
        }
        else if(programCode.equalsIgnoreCase("C25K_Pro"))
        {
            return mContext.getResources().getDrawable(R.drawable.program_c25k_pro);
        }
        else if(programCode.equalsIgnoreCase("C210K_Pro"))
        {
            return mContext.getResources().getDrawable(R.drawable.program_c210k_pro);
        }
        else if(programCode.equalsIgnoreCase("C221K_Pro"))
        {
            return mContext.getResources().getDrawable(R.drawable.program_c221k_pro);
        }
        else if(programCode.equalsIgnoreCase("C242K"))
        {
            return mContext.getResources().getDrawable(R.drawable.program_c242k);
        }
        else if(programCode.equalsIgnoreCase("W2W"))
        {
            return mContext.getResources().getDrawable(R.drawable.program_w2w);
        }
        else
            return mContext.getResources().getDrawable(R.drawable.program_c25k_pro);
    }

    /**
     * C25K, C25K_Pro, C210K and C210K_Pro are compared with plain equals, so their case must match
     * exactly; the other codes ignore case. Example: c210k passes none of the tests and returns
     * -1, while c242k returns 62.
     */
    public static int getTotalSessions(String program) {
        if (program.equals("C25K") || program.equals("C25K_Pro"))
            return 27;
        else if (program.equals("C210K"))
            return 48;
        else if (program.equals("C210K_Pro"))
            return 36;
        else if (program.equalsIgnoreCase("C221k"))
            return 42;
        else if (program.equalsIgnoreCase("C221K_Pro"))
            return 36;
        else if (program.equalsIgnoreCase("C242K"))
            return 62;
        else if (program.equalsIgnoreCase("W2W"))
            return 96;
        // -1 marks a code with no known session count.
        return -1;
    }

    /**
     * The seven run codes map to localized names, ignoring case. Any other non-empty code is
     * looked up through Program.getOne and that program's name is returned, and an empty code
     * gives the none string. A null code throws at the first equalsIgnoreCase call.
     */
    public static String getProgramVisibleName(Context mContext, String programCode) {
        if (programCode.equalsIgnoreCase("C25K")) {
            return mContext.getString(R.string.program_name_5k_starter);

        } else if (programCode.equalsIgnoreCase("C210K")) {
            return mContext.getString(R.string.program_name_10k_starter);
        } else if (programCode.equalsIgnoreCase("C25K_Pro")) {
            return mContext.getString(R.string.program_name_5k_elite);
        } else if (programCode.equalsIgnoreCase("C210K_Pro")) {
            return mContext.getString(R.string.program_name_10k_elite);
        } else if (programCode.equalsIgnoreCase("C221K_Pro")) {
            return mContext.getString(R.string.program_name_21k_elite);
        } else if (programCode.equalsIgnoreCase("C221K")) {
            return mContext.getString(R.string.program_name_21k_starter);
        } else if (programCode.equalsIgnoreCase("C242K")) {
            return mContext.getString(R.string.program_marathon);
        } else if (!programCode.equals("")) {
            // W2W reaches this branch, because no named check covers it.
            Program program = Program.getOne(programCode);
            return program.name;
        } else {
            return mContext.getString(R.string.program_none);
        }
    }

    /**
     * Returns weekday indices where 0 is Sunday and 6 is Saturday. Today comes first, and each
     * following day sits at a fixed offset for the program, taken mod 7. Example: C25K on a
     * Wednesday gives 3, 5, 0, that is Wednesday, Friday and Sunday.
     */
    public static int[] getPreferredDays(String program)
    {
        // The day name is formatted in English. A value matching none of the six checks
        // below falls to the last branch, the pattern that starts at 6.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        // The day comes from the device clock at call time, so the same program gives a different
        // array on a different day.
        String sampleDay  = simpleDateformat.format(new Date());

        // C25K uses offsets 0, 2 and 4 from today.
        if (program.equals("C25K")) {

            if(sampleDay.equalsIgnoreCase("sun"))
            {
                return new int[] {0,2,4};
            }else if(sampleDay.equalsIgnoreCase("mon"))
            {
                return new int[] {1,3,5};
            }else if(sampleDay.equalsIgnoreCase("tue"))
            {
                return new int[] {2,4,6};
            }else if(sampleDay.equalsIgnoreCase("wed"))
            {
                return new int[] {3,5,0};
            }else if(sampleDay.equalsIgnoreCase("thu"))
            {
                return new int[] {4,6,1};
            }else if(sampleDay.equalsIgnoreCase("fri"))
            {
                return new int[] {5,0,2};
            }else{
                return new int[] {6,1,3};
            }
        } else if (program.equals("C25K_Pro")) {

            // C25K_Pro uses offsets 0, 3 and 5; for example Thursday (4) gives 4, 7 mod 7 = 0, and
            // 9 mod 7 = 2.
            if(sampleDay.equalsIgnoreCase("sun"))
            {
                return new int[] {0,3,5};

            }else if(sampleDay.equalsIgnoreCase("mon"))
            {
                return new int[] {1,4,6};

            }else if(sampleDay.equalsIgnoreCase("tue"))
            {
                return new int[] {2,5,0};

            }else if(sampleDay.equalsIgnoreCase("wed"))
            {
                return new int[] {3,6,1};
            }else if(sampleDay.equalsIgnoreCase("thu"))
            {
                return new int[] {4,0,2};
            }else if(sampleDay.equalsIgnoreCase("fri"))
            {
                return new int[] {5,1,3};
            }else {
                return new int[] {6,2,4};
            }
        } else if (program.equals("C210K")) {
            // C210K has four days, at offsets 0, 2, 4 and 5.
            if(sampleDay.equalsIgnoreCase("sun"))
            {
                return new int[] {0,2,4,5};

            }else if(sampleDay.equalsIgnoreCase("mon"))
            {
                return new int[] {1,3,5,6};

            }else if(sampleDay.equalsIgnoreCase("tue"))
            {
                return new int[] {2,4,6,0};

            }else if(sampleDay.equalsIgnoreCase("wed"))
            {
                return new int[] {3,5,0,1};
            }else if(sampleDay.equalsIgnoreCase("thu"))
            {
                return new int[] {4,6,1,2};
            }else if(sampleDay.equalsIgnoreCase("fri"))
            {
                return new int[] {5,0,2,3};
            }else {
                return new int[] {6,1,3,4};
            }
        } else if (program.equals("C210K_Pro")) {

            // C210K_Pro has the same table as C25K, with offsets 0, 2 and 4.
            if(sampleDay.equalsIgnoreCase("sun"))
            {
                return new int[] {0,2,4};

            }else if(sampleDay.equalsIgnoreCase("mon"))
            {
                return new int[] {1,3,5};

            }else if(sampleDay.equalsIgnoreCase("tue"))
            {
                return new int[] {2,4,6};

            }else if(sampleDay.equalsIgnoreCase("wed"))
            {
                return new int[] {3,5,0};
            }else if(sampleDay.equalsIgnoreCase("thu"))
            {
                return new int[] {4,6,1};
            }else if(sampleDay.equalsIgnoreCase("fri"))
            {
                return new int[] {5,0,2};
            }else {
                return new int[] {6,1,3};
            }
        } else if (program.equals("C221K")) {
            // C221K uses offsets 0, 2 and 5; for example Friday gives 5, 0 and 3.
            if(sampleDay.equalsIgnoreCase("sun"))
            {
                return new int[] {0,2,5};

            }else if(sampleDay.equalsIgnoreCase("mon"))
            {
                return new int[] {1,3,6};

            }else if(sampleDay.equalsIgnoreCase("tue"))
            {
                return new int[] {2,4,0};

            }else if(sampleDay.equalsIgnoreCase("wed"))
            {
                return new int[] {3,5,1};
            }else if(sampleDay.equalsIgnoreCase("thu"))
            {
                return new int[] {4,6,2};
            }else if(sampleDay.equalsIgnoreCase("fri"))
            {
                return new int[] {5,0,3};
            }else {
                return new int[] {6,1,4};
            }
        } else if (program.equals("C221K_Pro")) {
            // C221K_Pro has the same table as C221K.
            if(sampleDay.equalsIgnoreCase("sun"))
            {
                return new int[] {0,2,5};

            }else if(sampleDay.equalsIgnoreCase("mon"))
            {
                return new int[] {1,3,6};

            }else if(sampleDay.equalsIgnoreCase("tue"))
            {
                return new int[] {2,4,0};

            }else if(sampleDay.equalsIgnoreCase("wed"))
            {
                return new int[] {3,5,1};
            }else if(sampleDay.equalsIgnoreCase("thu"))
            {
                return new int[] {4,6,2};
            }else if(sampleDay.equalsIgnoreCase("fri"))
            {
                return new int[] {5,0,3};
            }else {
                return new int[] {6,1,4};
            }
        } else if (program.equals("C242K")) {
            // The marathon ignores today and returns Monday, Wednesday, Thursday and Saturday on
            // every call.
            return new int[] {1,3,4,6};
        } else if (program.contains("W2W")) {
            // This branch is matched with contains rather than equals, so any code containing W2W
            // lands here. It gives six days in a row starting today, leaving out the day before;
            // for example Tuesday gives 2 through 6, then 0, and skips Monday.
            if(sampleDay.equalsIgnoreCase("sun"))
            {
                return new int[] {0,1,2,3,4,5};

            }else if(sampleDay.equalsIgnoreCase("mon"))
            {
                return new int[] {1,2,3,4,5,6};

            }else if(sampleDay.equalsIgnoreCase("tue"))
            {
                return new int[] {2,3,4,5,6,0};

            }else if(sampleDay.equalsIgnoreCase("wed"))
            {
                return new int[] {3,4,5,6,0,1};

            }else if(sampleDay.equalsIgnoreCase("thu"))
            {
                return new int[] {4,5,6,0,1,2};

            }else if(sampleDay.equalsIgnoreCase("fri"))
            {
                return new int[] {5,6,0,1,2,3};

            }else {
                return new int[] {6,0,1,2,3,4};

            }
        }
        else
            return new int[] {0,1,2,3,4,5};
    }
    /**
     * Looks up index in one of two fixed tables, rebuilt on each call. Sessions 9 and below (zero
     * and negatives included), and session 18, use {2→1, 4→2, 7→3}; every other session uses {2→1,
     * 4→2, 5→3, 7→4}. Example: getDay(12, 5) returns 3. getDay(5, 5) finds no key, and unboxing
     * the resulting null to int throws a NullPointerException.
     */
    public static int getDay(int sessionNumber, int index) {
        final Map<Integer, Integer> map1 = new HashMap<>();
        map1.put(2, 1);
        map1.put(4, 2);
        map1.put(7, 3);

        final Map<Integer, Integer> map2 = new HashMap<>();
        map2.put(2, 1);
        map2.put(4, 2);
        map2.put(5, 3);
        map2.put(7, 4);
        if (sessionNumber == 18 || sessionNumber <= 9) {
            return map1.get(index);
        } else return map2.get(index);
    }

    /**
     * Ids 0 to 6 follow the order of getAllRunPrograms and id 7 is W2W. Any other id, negatives
     * included, gives C25K, the same as id 0.
     */
    public static String getProgramShortCodeFromId(int programId) {
        switch (programId) {
            case 0:
                return "C25K";
            case 1:
                return "C25K_Pro";
            case 2:
                return "C210K";
            case 3:
                return "C210K_Pro";
            case 4:
                return "C221K";
            case 5:
                return "C221K_Pro";
            case 6:
                return "C242K";
            case 7:
                return "W2W";

            default:
                return "C25K";
        }
    }
}
