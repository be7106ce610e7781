/*
 * Shows the money-back details as a dialog without a title, stretched to the full screen width,
 * and closes it when its dismiss button is tapped.
 */
package com.prirevio.prototyze.ui.gopropurchase;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.prirevio.prototyze.R;

public class MoneyBackDialog extends Dialog{

    public MoneyBackDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the window feature cannot
        // be applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_money_back);
        // The width and height are set after the content is in place, so the dialog fills the
        // width and wraps its height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.moneyBackDismissButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoneyBackDialog.this.dismiss();
            }
        });
    }
}
