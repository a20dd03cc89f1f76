/*
 * Maps a layout resource id and its inflated root view to the binding class for each of the five
 * data-binding layouts of this module. getDataBinder compares the id against each layout in turn.
 * Only when the id matches does checkTag confirm that the root carries that layout's tag before
 * the binding is built.
 */
package com.quasavan.yjc;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quasavan.yjc.databinding.ActivityLoginBindingImpl;
import com.quasavan.yjc.databinding.ActivityMainBindingImpl;
import com.quasavan.yjc.databinding.ActivityRegisterBindingImpl;
import com.quasavan.yjc.databinding.ActivityRoleBindingImpl;
import com.quasavan.yjc.databinding.ActivityScannerBindingImpl;

/**
 * Makes the binding for each data-binding layout of this module, after checking its root's tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag is read once and reused; checkTag runs only for the layout whose id matches,
        // because && stops at the first false test.
        Object tag = view.getTag();
        if (layoutId == R.layout.activity_login && checkTag(tag, "activity_login")) {
            return new ActivityLoginBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_main && checkTag(tag, "activity_main")) {
            return new ActivityMainBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_register && checkTag(tag, "activity_register")) {
            return new ActivityRegisterBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_role && checkTag(tag, "activity_role")) {
            return new ActivityRoleBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_scanner && checkTag(tag, "activity_scanner")) {
            return new ActivityScannerBindingImpl(component, view);
        }
        // An id that matches none of the five layouts gives null without the tag being looked at.
        return null;
    }

    /**
     * Returns true for the root tag "layout/<name>_0" and throws for any other.
     */
    private static boolean checkTag(Object tag, String name) {
        // Because checkTag throws instead of returning false, a known layout with a wrong tag
        // never falls through to null. For example, activity_main with the tag
        // "layout/activity_login_0" throws IllegalArgumentException.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        return true;
    }
}
