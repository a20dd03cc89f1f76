/*
 * Base binding for the activity_scanner layout, holding three ImageViews, a ZXingView scanner, the
 * RelativeLayout top and a title TextView as final fields. Each inflate overload fills in a
 * default component, a null parent or a false attach flag and ends in DataBindingUtil.inflate with
 * R.layout.activity_scanner. Each bind overload wraps an already inflated view and defaults the
 * component in the same way.
 */
package com.quasavan.yjc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.quasavan.yjc.R;

public abstract class ActivityScannerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBarcode;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final ImageView ivQrcode;
    @NonNull
    public final ZXingView scannerView;
    @NonNull
    public final RelativeLayout top;
    @NonNull
    public final TextView tvTitle;

    /**
     * A subclass must pass views in exactly this parameter order. Swapping two of the three
     * ImageView arguments would still compile but bind the wrong views.
     */
    protected ActivityScannerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivBarcode, ImageView ivIcon, ImageView ivQrcode, ZXingView scannerView, RelativeLayout top, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBarcode = ivBarcode;
        this.ivIcon = ivIcon;
        this.ivQrcode = ivQrcode;
        this.scannerView = scannerView;
        this.top = top;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // The cast assumes the returned binding belongs to this layout. Any other binding type
        // fails here with ClassCastException.
        return (ActivityScannerBinding) DataBindingUtil.inflate(inflater, R.layout.activity_scanner, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (ActivityScannerBinding) DataBindingUtil.inflate(inflater, R.layout.activity_scanner, null, false, component);
    }

    public static ActivityScannerBinding bind(@NonNull View view) {
        // Uses the default component, matching the inflate overloads that omit one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityScannerBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ActivityScannerBinding) bind(component, view, R.layout.activity_scanner);
    }
}
