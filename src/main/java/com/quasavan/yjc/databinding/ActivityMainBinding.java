/*
 * Declares the typed view references for the main screen layout. The implementation class finds
 * these views by id and passes them into the constructor.
 */
package com.quasavan.yjc.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holders for the main layout: web container, error panel and splash image.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final Button btnGo;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final FrameLayout flContainer;
    @NonNull
    public final ImageView ivImg;

    /**
     * Each field is final and set only here. The argument order must match what
     * ActivityMainBindingImpl passes, which is field order, not slot order.
     */
    protected ActivityMainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button btnGo, LinearLayout container, FrameLayout flContainer, ImageView ivImg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGo = btnGo;
        this.container = container;
        this.flContainer = flContainer;
        this.ivImg = ivImg;
    }
}
