package com.bribeza.base.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's own screens. The application's foreground hook treats a BaseActivity coming
 * to the front as one of the app's screens (warm start, hot-splash ad); any other activity, such
 * as an ad SDK's, is left alone.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
