/*
 * Shows a thank-you text on the splash layout, then finishes itself three seconds later.
 */
package com.obmeren.camscanner;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jrg.app.document.scanner.docscan.R;

import app.base.ImmersiveActivity;

public class ExitActivity extends ImmersiveActivity {


    @BindView(R.id.tv_thanks)
    public TextView tvThanks;


    @Override
    public void initViews() {
        try{
            tvThanks.setVisibility(View.VISIBLE);
            // The no-argument Handler posts to the looper of the calling thread, so finish runs
            // there after 3000 milliseconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    finish();
                }
            },3000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }



}
