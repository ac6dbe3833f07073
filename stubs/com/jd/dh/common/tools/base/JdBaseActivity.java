// Stand-in for the host app's base screen: a plain AppCompatActivity.
package com.jd.dh.common.tools.base;

import androidx.appcompat.app.AppCompatActivity;

public class JdBaseActivity extends AppCompatActivity {
}
