/*
 * Hosts a WebView that opens a fixed mission page and keeps navigation inside it only for links on
 * the app's own host, handing other links to an outside app. onCreateView stores the page address
 * in Global.homeURL, installs MyWebViewClient with JavaScript enabled, and calls openURL. On API
 * 23 and up, openURL loads the page only when external storage write permission is already granted
 * and the device is online; without the permission it shows a dialog leading to the Intro screen.
 * defaultBrowser is the exit to outside apps and records a tab index in Global before leaving.
 */
package in.qtime.spokenenglishguru;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import dmax.dialog.SpotsDialog;

public class tabGD extends Fragment {

    WebView webview;
    private SpotsDialog progressDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View tab_gd = inflater.inflate(R.layout.tab_gd, container, false);

        progressDialog = new SpotsDialog(getActivity().getApplicationContext(), R.style.Custom);

        Global.homeURL = "http://app.example/englishguru/engappnew/mission1.php";

        webview = tab_gd.findViewById(R.id.wv2);
        webview.setWebViewClient(new MyWebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);


        // homeURL was assigned just above, so the outcome here turns on connectivity; openURL
        // checks connectivity again on API 23 and up.
        if (Global.homeURL != null && Web.AppStatus.getInstance(getActivity().getApplicationContext()).isOnline()) {

            openURL(Global.homeURL);

        } else {
            Toast.makeText(getActivity().getApplicationContext(), "Oops! Something went wrong or There is problem with Internet!!!", Toast.LENGTH_LONG).show();
        }

        return tab_gd;
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("https://www.youtube.com")) {

                defaultBrowser(url);
                progressDialog.dismiss();

                // Returning true stops the WebView from loading the URL itself, since
                // defaultBrowser has already handed it on.
                return true;

            } else if (!url.contains("http://app.example")) {


                defaultBrowser(url);
                progressDialog.dismiss();

                return true;

            } else if (!Web.AppStatus.getInstance(getActivity().getApplicationContext()).isOnline()) {
                webview.loadUrl("about:blank");
                Toast.makeText(getActivity().getApplicationContext(), "No Internet!!!", Toast.LENGTH_LONG).show();

                return true;
            } else {
                return false;
            }
        }

        @RequiresApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            String url = request.getUrl().toString();

            if (url.contains("https://www.youtube.com")) {

                defaultBrowser(url);
                progressDialog.dismiss();

                return true;
            }

            if (!url.contains("http://app.example")) {

                defaultBrowser(url);
                progressDialog.dismiss();

                return true;
            } else {
                if (!Web.AppStatus.getInstance(getActivity().getApplicationContext()).isOnline()) {
                    Toast.makeText(getActivity().getApplicationContext(), "No Internet!!!", Toast.LENGTH_LONG).show();

                    return true;
                } else {
                    return false;
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            progressDialog.dismiss();

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            // Only failures of the top-level page are reported and blanked; failed images, scripts
            // and other subresources are ignored.
            if (request.isForMainFrame()) {
                Toast.makeText(getActivity().getApplicationContext(), "Unable to handle request. Please try after some time.\n" + error.toString(), Toast.LENGTH_LONG).show();

                webview.loadUrl("about:blank");
            }
        }
    }


    public void noPermission() {

        // A dialog needs an activity window token; the application context cannot show it
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_dialog2);
        // Not cancelable, so back presses do not close it, and the only exit offered is the button
        // that starts Intro.
        dialog.setCancelable(false);
        dialog.show();

        Button btnYes = dialog.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent splash = new Intent(getActivity().getApplicationContext(), Intro.class);

                Bundle bundle = ActivityOptions
                        .makeCustomAnimation(getActivity().getApplicationContext(), R.anim.animation, R.anim.animation2)
                        .toBundle();

                startActivity(splash, bundle);

            }
        });

    }

    private boolean checkIfAlreadyhavePermission() {

        // Only reads the current grant state without asking for it, so a denied or never-granted
        // permission gives false.
        int result = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED;

    }

    private void openURL(String url) {

        // LOLLIPOP_MR1 is API 22, so the permission and connectivity checks apply from API 23,
        // where runtime permissions exist. Older devices load the URL directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!checkIfAlreadyhavePermission()) {
                noPermission();
            } else {
                if (Web.AppStatus.getInstance(getActivity().getApplicationContext()).isOnline()) {

                    webview.loadUrl(url);
                    webview.requestFocus();

                } else {
                    webview.loadUrl("about:blank");
                    Toast.makeText(getActivity().getApplicationContext(), "No Internet!!!", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            webview.loadUrl(url);
            webview.requestFocus();
        }



    }

    public void defaultBrowser(String url) {

        // Written before startActivity, so the shared index is 3 whenever an outside app is
        // launched, even when the launch fails.
        Global.TAB_INDEX = 3;

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));


        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity().getApplicationContext(), "No app can open this link", Toast.LENGTH_LONG).show();
        }
    }


}
