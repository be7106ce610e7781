/*
 * Parses CSV text into one ContentValues per data row, keyed by the column names on the first
 * line. Every value is stored as a String.
 */
package com.android.mobiefit.sdk.utils;

import android.content.ContentValues;
import android.widget.Toast;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.callback.CallbackHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CSVUtility {

    public static List<ContentValues> parseCSV(BufferedReader fileReader) {
        List<ContentValues> rows = new ArrayList<>();
        String line = "";
        String delimiter = ",";
        String[] columnNames = null;

        try {
            while ((line = fileReader.readLine()) != null) {
                String[] tokens = line.split(delimiter);
                // The first line holds the column names
                if(columnNames == null) {
                    columnNames = Arrays.copyOf(tokens, tokens.length);
                } else {
                    ContentValues contentValues = new ContentValues();
                    // Tokens beyond the header are ignored, and short rows lack the later keys,
                    // e.g. header a,b,c with row 1,2 gives {a=1, b=2}.
                    for(int i = 0; i < tokens.length && i < columnNames.length; i++) {
                        contentValues.put(columnNames[i], tokens[i]);
                    }
                    rows.add(contentValues);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error, the rows parsed so far are still returned after the toast.
            Toast.makeText(MobiefitSDKContract.instance().ctx, CallbackHelper.GENERIC_ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
        }

        return rows;
    }
}
