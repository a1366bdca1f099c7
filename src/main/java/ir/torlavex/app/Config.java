/*
 * Shared helpers for the screens: error logging under one fixed tag, a spinner dialog factory,
 * Western-to-Persian digit conversion, and the server base URL that each request extends with a
 * "?do=" action.
 */
package ir.torlavex.app;

import android.app.ProgressDialog;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class Config {

    public static final String TAG_NAME = "Ghazal";


    /**
     * Static, so screens that call it through a Config instance do not depend on that instance
     * being set.
     */
    public static void LogE(String Msg){
        Log.e(TAG_NAME,Msg);
    }




    /**
     * Returns the dialog without showing it; since it cannot be cancelled by the back key, the
     * caller must dismiss it.
     */
    public ProgressDialog Myprogress (String Message, float textSize, int colorID, AppCompatActivity Context ){
        ProgressDialog pd;
        pd = new ProgressDialog(Context);
        pd.setMessage(Message);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(false);
        return pd;
    }



    /**
     * Replaces each ASCII digit with its Persian digit, one digit value per pass, so "120" becomes
     * "۱۲۰" and other characters pass through; the order of passes is harmless because no
     * replacement adds an ASCII digit, and a null Input throws.
     */
    public static String EnToFa(String Input){
        String[] persianNumbers = new String[]{"۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹"};
        String PSC = Input.replace("0", persianNumbers[0]);
        PSC = PSC.replace("1", persianNumbers[1]);
        PSC = PSC.replace("2", persianNumbers[2]);
        PSC = PSC.replace("3", persianNumbers[3]);
        PSC = PSC.replace("4", persianNumbers[4]);
        PSC = PSC.replace("5", persianNumbers[5]);
        PSC = PSC.replace("6", persianNumbers[6]);
        PSC = PSC.replace("7", persianNumbers[7]);
        PSC = PSC.replace("8", persianNumbers[8]);
        PSC = PSC.replace("9", persianNumbers[9]);
        return PSC;
    }
    /**
     * Base endpoint, the system property torlavex.url where set; callers append "?do=<Action>" to
     * choose the server operation.
     */
    public static String GetURL() {
        return System.getProperty("torlavex.url", "https://www.poetry-app.example/app/");
    }

}
