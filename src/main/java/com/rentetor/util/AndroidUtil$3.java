package com.rentetor.util;

import android.app.Activity;

/**
 * Runnable for the forced-update dialog, which has one button.
 */
class AndroidUtil$3 implements Runnable {
    private final Activity ctx;
    private final String description;
    private final String title;
    private final String bt;
    private final String dlurl;

    /**
     * Argument order must match the call in popNewVersionDlgForHttpForceDownload.
     */
    AndroidUtil$3(Activity activity, String s, String s1, String s2, String s3) {
        this.ctx = activity;
        this.description = s;
        this.title = s1;
        this.bt = s2;
        this.dlurl = s3;
    }

    public void run() {
        DialogHelper.showButtonDialog(this.ctx, this.description, this.title, this.bt, new DialogAction() {
            public void doAction() {
                // The activity is finished before the download link opens.
                AndroidUtil$3.this.ctx.finish();
                AndroidUtil.downloadApp(AndroidUtil$3.this.ctx, AndroidUtil$3.this.dlurl);
            }
        });
    }
}
