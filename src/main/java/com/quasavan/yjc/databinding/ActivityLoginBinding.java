/*
 * Declares the typed view references for the login screen. The implementation class finds these
 * views by id and passes them into the constructor.
 */
package com.quasavan.yjc.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holders for the login layout; the account field drops down the saved accounts.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final Button btnGo;
    @NonNull
    public final AutoCompleteTextView etAccount;
    @NonNull
    public final EditText etPsw;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final TextView tvLink;

    /**
     * Each field is final and set only here. The argument order must match what
     * ActivityLoginBindingImpl passes: swapping the two TextViews still compiles but points tvHint
     * and tvLink at each other's views.
     */
    protected ActivityLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button btnGo, AutoCompleteTextView etAccount, EditText etPsw, TextView tvHint, TextView tvLink) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGo = btnGo;
        this.etAccount = etAccount;
        this.etPsw = etPsw;
        this.tvHint = tvHint;
        this.tvLink = tvLink;
    }
}
