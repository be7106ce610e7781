// Stand-in for the chat SDK's chat window (Zopim chat is not served, and chat is a remote
// service): a plain screen that greets the visitor and says chat isn't available.
package com.zopim.android.sdk.prechat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.prirevio.prototyze.R;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

public class ZopimChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.chat_title);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setPadding(32, 32, 32, 32);
        VisitorInfo visitor = ZopimChat.getVisitorInfo();
        String greeting = visitor != null && visitor.getName() != null && !visitor.getName().trim().isEmpty()
                ? visitor.getName().trim() + "\n\n" : "";
        message.setText(greeting + getString(R.string.chat_unavailable));
        setContentView(message);
    }
}
