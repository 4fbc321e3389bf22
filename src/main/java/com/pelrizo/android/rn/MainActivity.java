package com.pelrizo.android.rn;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactPackage;

import java.util.Arrays;
import java.util.List;

/** The launcher: runs the JS app BuildConfig.MODULE_NAME with the app's React package. */
public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return BuildConfig.MODULE_NAME;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(new AppPackage());
    }
}
