/*
 * Static helpers that read and write String, int and boolean values in one private
 * SharedPreferences file, "mydata", using MobiefitRun.getInstance() as the Context. Writes use
 * commit(), so each setter blocks until the value is saved. Getters fall back to an empty string,
 * 0 or the caller's default when a key is absent. Each key must keep one type, because
 * SharedPreferences throws ClassCastException when a value is read with a getter of another type.
 */
package com.prirevio.prototyze.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirevio.prototyze.application.MobiefitRun;

public class LocalPreferences {
    public static boolean setValue(String name, String value){

            Context context = MobiefitRun.getInstance();

            // The early return requires all three conditions together; any other combination goes
            // on to use context.
            if(context == null && name == null && value == null){

                return false;
            }

            SharedPreferences user_data;
            user_data = context.getSharedPreferences("mydata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = user_data.edit();

            editor.putString(name,value);
            // The result of commit is ignored, so this setter returns true even when the write
            // fails.
            editor.commit();

            return true;
    }

    public static String getValue(String name){

            Context context = MobiefitRun.getInstance();

            if(context == null && name == null){

                return "";
            }

            SharedPreferences user_data;
            user_data= context.getSharedPreferences("mydata", Context.MODE_PRIVATE);

            // A missing key and a stored empty string both return "", so callers cannot tell them
            // apart.
            return user_data.getString(name,"");
    }

    public static String getValue(String name,String defaultValue){

        Context context = MobiefitRun.getInstance();

        if(context == null && name == null && defaultValue == null){

            return "";
        }

        SharedPreferences user_data;
        user_data= context.getSharedPreferences("mydata", Context.MODE_PRIVATE);

        // defaultValue is returned only when the key is absent, never for a stored empty string.
        return user_data.getString(name,defaultValue);
    }

    public static boolean setValue(String name, int value){

            Context context = MobiefitRun.getInstance();

            if(context == null && name == null && value == 0){

                return false;
            }

            SharedPreferences user_data;
            user_data = context.getSharedPreferences("mydata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = user_data.edit();

            editor.putInt(name,value);
            // Like the String setter, a failed commit is still reported as true.
            editor.commit();

            return true;
    }

    public static boolean setBooleanValue(String name, boolean value){

        Context context = MobiefitRun.getInstance();

        if(context == null && name == null && !value){

            return false;
        }

        SharedPreferences user_data;
        user_data = context.getSharedPreferences("mydata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = user_data.edit();

        editor.putBoolean(name,value);
        // Unlike setValue, this returns commit's own result, so false means the write failed.
        return editor.commit();

    }

    public static int getIntValue(String name){
            Context context = MobiefitRun.getInstance();

            if(context == null && name == null){

                return 0;
            }

            SharedPreferences user_data;
            user_data= context.getSharedPreferences("mydata", Context.MODE_PRIVATE);

            // 0 is returned both for a missing key and for a stored 0.
            return user_data.getInt(name,0);
    }

    public static boolean getBooleanValue(String name, boolean value){
        Context context = MobiefitRun.getInstance();

        if(context == null && name == null){

            return false;
        }

        SharedPreferences user_data;
        user_data= context.getSharedPreferences("mydata", Context.MODE_PRIVATE);

        // value is the default returned when the key is absent.
        return user_data.getBoolean(name,value);
    }
}
