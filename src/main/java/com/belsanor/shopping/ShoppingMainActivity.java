/*
 * Host activity for the shopping mall. It inflates its layout and, only on a fresh start, places a
 * ShoppingMallFragment tagged "spFragment" in the fragment_shoppingMain container.
 */
package com.belsanor.shopping;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.belsanor.shopping.fragment.ShoppingMallFragment;

public class ShoppingMainActivity extends AppCompatActivity {

    private ShoppingMallFragment spFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_main);

        // On recreation the FragmentManager restores the existing fragment, so adding it again
        // would stack a duplicate; spFragment then stays null.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            spFragment = new ShoppingMallFragment();
            fragmentManager.beginTransaction().replace(R.id.fragment_shoppingMain,spFragment,"spFragment").commit();
        }
    }
}
