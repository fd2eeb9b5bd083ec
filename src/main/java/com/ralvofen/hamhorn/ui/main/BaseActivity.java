/*
 * Gives every subclass an isDestroyed check on all API levels. From Jelly Bean MR1 on, the
 * framework answers; below it, a flag set in onDestroy does.
 */
package com.ralvofen.hamhorn.ui.main;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity
{
    private static final String TAG = BaseActivity.class.getSimpleName();
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        // Set before super.onDestroy so the check already reports true during the rest of
        // teardown.
        mDestroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean isDestroyed()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? super.isDestroyed() : mDestroyed;
    }
}
