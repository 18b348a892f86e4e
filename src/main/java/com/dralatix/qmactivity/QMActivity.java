package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dralatix.eage.conferenceexhibition2013.R;

/**
 * Base of every screen: reads the screen's settings, sets up the bar above the content and opens
 * other screens by the name they are registered under in the manifest.
 */
public abstract class QMActivity extends Activity {

    protected QMComponent qComponent;
    protected Button rightMiddleBarButton;
    protected ProgressBar loadingProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // This reads the activity's own meta-data from the manifest.
            qComponent = new QMComponent(getPackageManager().getActivityInfo(getComponentName(),
                    PackageManager.GET_META_DATA).metaData);
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to empty settings, so every setting reads as absent.
            qComponent = new QMComponent(null);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after the subclass's onCreate has set the content view and found its views, so
        // binding can fill them.
        bindContents();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This is reported each time the screen becomes visible. Params {"a","b"} are sent as
        // "a,b".
        reportAnalytics(getClass().getSimpleName(), TextUtils.join(",", getAnalyticsParams()));
    }

    /** Finds the bar's views in the content view; a bar button shows only when its setting gives it a word. */
    protected void setupActivity() {
        // Call this only after setContentView. The layout must hold both bar buttons.
        loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        rightMiddleBarButton = setupBarButton(R.id.rightMiddleBarButton, "rightMiddleBarButton", false);
        setupBarButton(R.id.centerMiddleBarButton, "centerMiddleBarButton", true);
    }

    private Button setupBarButton(int id, String setting, final boolean center) {
        Button button = (Button) findViewById(id);
        final String word = qComponent.getArgument(setting);
        button.setText(word);
        // A button with no word in the screen's settings is hidden.
        button.setVisibility(word == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (center) {
                    onCenterMiddleBarButtonClick(QMActivity.this, word);
                } else {
                    onRightMiddleBarButtonClick(QMActivity.this, word);
                }
            }
        });
        return button;
    }

    protected abstract void styleViews();

    protected abstract void bindContents();

    protected void setBackground(int resId) {
        getWindow().setBackgroundDrawableResource(resId);
    }

    /** Opens the screen registered under name, always with an extras bundle. */
    protected void launchDetailsActivity(Bundle bundle, String name) {
        // The action name resolves only among this app's own activities.
        startActivity(new Intent(name).setPackage(getPackageName())
                .putExtras(bundle == null ? new Bundle() : bundle));
    }

    public void onRightMiddleBarButtonClick(Context context, String buttonCommand) {
    }

    public void onCenterMiddleBarButtonClick(Context context, String buttonCommand) {
    }

    /** Analytics is a service not rebuilt here: this stand-in writes the event to the log. */
    public void reportAnalytics(String event, String parameter) {
        Log.i("Analytics", event + " " + parameter);
    }

    public String[] getAnalyticsParams() {
        return new String[0];
    }
}
