package com.quasavan.yjc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quasavan.yjc.R;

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

    protected ActivityMainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button btnGo, LinearLayout container, FrameLayout flContainer, ImageView ivImg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGo = btnGo;
        this.container = container;
        this.flContainer = flContainer;
        this.ivImg = ivImg;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (ActivityMainBinding) DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (ActivityMainBinding) DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false, component);
    }

    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ActivityMainBinding) bind(component, view, R.layout.activity_main);
    }
}
