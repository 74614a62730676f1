/*
 * Hosts the scratch card game fragment, with its back button, directly in the window's content
 * view.
 */
package com.jr.module_ggl;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jr.module_ggl.fragment.GglFragment;

/** The scratch card's screen (jump 3): the game fragment with its back button. */
@Route(path = "/moduleGameGgl/GGLMainActivity")
public class GGLMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the fragment manager restores the fragment already added, so adding only
        // on first creation keeps a single copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, GglFragment.newInstanceWithBack(true)).commit();
        }
    }
}
