/*
 * Base binding for the activity_role layout, exposing its RecyclerView and title TextView as final
 * fields. The inflate overloads fill in the default component, a null parent or a false attach
 * flag where omitted. They then reach DataBindingUtil.inflate with R.layout.activity_role, while
 * the bind overloads wrap an already inflated view. Each result is cast to this type.
 */
package com.quasavan.yjc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavan.yjc.R;

public abstract class ActivityRoleBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvRole;
    @NonNull
    public final TextView tvTitle;

    /**
     * A generated subclass calls this after mapping the views, and the fields are set only here.
     */
    protected ActivityRoleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView rvRole, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvRole = rvRole;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ActivityRoleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRoleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (ActivityRoleBinding) DataBindingUtil.inflate(inflater, R.layout.activity_role, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityRoleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRoleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With a null parent, LayoutInflater ignores the XML root's layout params and attaches
        // nothing; the caller adds the view later.
        return (ActivityRoleBinding) DataBindingUtil.inflate(inflater, R.layout.activity_role, null, false, component);
    }

    public static ActivityRoleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityRoleBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ActivityRoleBinding) bind(component, view, R.layout.activity_role);
    }
}
