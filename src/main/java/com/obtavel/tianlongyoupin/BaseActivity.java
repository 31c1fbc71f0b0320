/*
 * Common parent the shown activities extend; it adds nothing beyond AppCompatActivity.
 */
package com.obtavel.tianlongyoupin;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
