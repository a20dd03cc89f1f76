/*
 * Declares the eleven typed view references for the register screen. The views come in through the
 * constructor, which stores each one once in a final field.
 */
package com.quasavan.yjc.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holders for the register layout, in the order ActivityRegisterBindingImpl passes them.
 */
public abstract class ActivityRegisterBinding extends ViewDataBinding {
    @NonNull
    public final View bgGreen;
    @NonNull
    public final Button btnGo;
    @NonNull
    public final CheckBox cbTerms;
    @NonNull
    public final EditText etAccount;
    @NonNull
    public final EditText etCode;
    @NonNull
    public final EditText etCompany;
    @NonNull
    public final EditText etInvite;
    @NonNull
    public final EditText etPsw;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final TextView tvLink;
    @NonNull
    public final TextView tvTitle;

    /**
     * bgGreen is typed as a plain View, so any view class with that id fits. Three of the
     * parameters are TextViews and five are EditTexts, so swapping two of the same type compiles
     * silently but binds each field to the other's view.
     */
    protected ActivityRegisterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, View bgGreen, Button btnGo, CheckBox cbTerms, EditText etAccount, EditText etCode, EditText etCompany, EditText etInvite, EditText etPsw, TextView tvHint, TextView tvLink, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgGreen = bgGreen;
        this.btnGo = btnGo;
        this.cbTerms = cbTerms;
        this.etAccount = etAccount;
        this.etCode = etCode;
        this.etCompany = etCompany;
        this.etInvite = etInvite;
        this.etPsw = etPsw;
        this.tvHint = tvHint;
        this.tvLink = tvLink;
        this.tvTitle = tvTitle;
    }
}
