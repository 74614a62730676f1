/* Stand-in page of the offer-wall SDK stand-ins (PC eggs, Duoyou): a text naming the wall and the user, on the
   title-bar colour that the wall was given. */
package com.pceggs.workwall.a;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class WallPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("text"));
        text.setBackgroundColor(getIntent().getIntExtra("color", 0));
        setContentView(text);
    }
}
