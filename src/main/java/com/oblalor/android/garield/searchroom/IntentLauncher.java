package com.oblalor.android.garield.searchroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblalor.android.GJApplication;
import com.oblalor.android.garield.R;

/**
 * Builder that gathers extras, flags, a request code and an options bundle, then applies them in
 * startWith to an Intent passed in by the caller. Setters return this so calls can be chained.
 * startWith uses startActivityForResult when the context is an Activity and a request code is set,
 * and plain startActivity otherwise. Each call passes the options bundle when one is set.
 */
public class IntentLauncher {
    private Integer flags;
    private Bundle options;

    protected Bundle extras;

    private Integer requestCode;

    public IntentLauncher() {
        this.extras = null;
        this.flags = null;
        this.requestCode = null;
        this.options = null;
    }

    /**
     * Creates the extras bundle lazily, so every setter that adds extras calls this before
     * writing.
     */
    protected final void ensureExtras() {
        if (this.extras == null) {
            this.extras = new Bundle();
        }
    }

    /**
     * A null context falls back to the application instance, so callers always get a context to
     * start from.
     */
    protected static Context orApplication(Context context) {
        return context == null ? GJApplication.getInstance() : context;
    }

    protected final void startWith(Context context, Intent intent) {
        // A null context or intent launches nothing and throws nothing.
        if (context != null && intent != null) {
            if (this.extras != null) {
                intent.putExtras(this.extras);
            }
            if (this.flags != null) {
                intent.setFlags(this.flags.intValue());
            }
            if (context instanceof Activity) {
                if (this.requestCode != null) {
                    if (this.options != null) {
                        ((Activity) context).startActivityForResult(intent, this.requestCode.intValue(), this.options);
                    } else {
                        ((Activity) context).startActivityForResult(intent, this.requestCode.intValue());
                    }
                } else if (this.options != null) {
                    ((Activity) context).startActivity(intent, this.options);
                } else {
                    ((Activity) context).startActivity(intent);
                }
            } else if (this.options != null) {
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity;
                // setFlags replaces any flags applied above rather than adding to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent, this.options);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public final IntentLauncher setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public final IntentLauncher setCloseAnimation(int animationIn, int animationOut) {
        ensureExtras();
        // Both keys get the no-animation resource, whatever arguments are passed.
        this.extras.putInt("extra_close_anim_in", R.anim.activity_no_anim);
        this.extras.putInt("extra_close_anim_out", R.anim.activity_no_anim);
        return this;
    }

    public final IntentLauncher setOpenAnimation(int animationIn, int animationOut) {
        ensureExtras();
        this.extras.putInt("extra_open_anim_in", R.anim.activity_no_anim);
        this.extras.putInt("extra_open_anim_out", R.anim.activity_no_anim);
        return this;
    }

    public final IntentLauncher setFromSource(int fromSource) {
        ensureExtras();
        this.extras.putInt("extra_from", fromSource);
        // The same value is written under a lowercase key and an uppercase key.
        this.extras.putInt("EXTRA_FROM", fromSource);
        return this;
    }
}
