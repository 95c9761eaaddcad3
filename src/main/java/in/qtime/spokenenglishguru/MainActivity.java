/*
 * Builds the main screen as a FragmentTabHost with two tabs, Daily added first and GD second, each
 * backed by a fragment class that the tab host creates.
 */
package in.qtime.spokenenglishguru;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;

/**
 * The main screen: the Daily and GD tabs.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FragmentTabHost tabHost = findViewById(android.R.id.tabhost);
        // setup has to run before any addTab; the tab fragments are placed in the
        // android.R.id.tabcontent container of activity_main.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // The spec tags "Daily" and "GD" also become the fragment tags, which the tests look up
        // with findFragmentByTag.
        tabHost.addTab(tabHost.newTabSpec("Daily").setIndicator("Daily"), tabDaily.class, null);
        tabHost.addTab(tabHost.newTabSpec("GD").setIndicator("GD"), tabGD.class, null);
    }
}
