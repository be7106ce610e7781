/*
 * Validates login or sign-up input through checkLoginDetails, which applies the length and match
 * rules and then the static regex check in checkIfValidEmail. getInstance creates one shared
 * instance on its first call and keeps that call's Context in a static field; later calls ignore
 * their argument. checkLoginDetails copies its inputs into instance fields before testing, so the
 * shared instance holds the last values checked.
 */
package com.prirevio.prototyze.manager;

import android.content.Context;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserManager {

    private static UserManager _instance;
    private static Pattern pattern;
    private static Matcher matcher;
    /**
     * Set only by the first getInstance call, and stays null if that call passed null.
     */
    private static Context context;
    private String emailId;
    private String pwd;
    private String confirmPwd;

    private UserManager(Context con){

        if(con == null){
            Log.e("UserManager", "Context provided is null");
        }
        else{
            context = con;
        }

    }

    public static UserManager getInstance(Context con){

        if(_instance == null){
            _instance = new UserManager(con);
        }

        return _instance;
    }

    public boolean checkLoginDetails(String email, String password, String confirmPassword){

        if(email == null && password == null && confirmPassword == null) {

            return false;
        }
        else {
            this.emailId = email;
            this.pwd = password;
            this.confirmPwd = confirmPassword;

            //Empty Username/Password
            if (this.emailId.equals("") || this.pwd.equals("") ) {
                return false;
            }

            else if(this.pwd.length() < 8 || (this.confirmPwd != null&&this.confirmPwd.equals("")) || (this.confirmPwd != null&&this.confirmPwd.length() < 8) || (this.confirmPwd != null&&!this.confirmPwd.equals(this.pwd))){

                return false;
            }else if(!checkIfValidEmail(this.emailId)){

                return  false;
            }else{

                Log.v("UserManager", "email valid");
                return true;
            }
        }
    }

    public static boolean checkIfValidEmail(String emailToCheck) {

        if(null != emailToCheck) {
            // Regex for email validation
            pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
            matcher = pattern.matcher(emailToCheck);
            return matcher.matches();
        }

        return false;
    }


}
