/*
 * Concrete binding for fragment_add_new_address: it finds every view of an inflated tree by slot
 * index, hands them to the parent constructor and keeps a 64-bit dirty mask that drives rebinding.
 * Two static tables define the slots: 0 is the RelativeLayout root, 1 is the included toolbar
 * binding, and 2 to 24 are the views with ids, 25 in all. The layout declares no variables, so
 * each rebind only forwards work to the toolbar binding. Bit 0 of the mask records a change the
 * toolbar reports and bit 1 a full invalidation; the constructor's invalidateAll replaces the
 * all-ones start value with 0x2.
 */
package com.garvorio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentAddNewAddressBindingImpl extends FragmentAddNewAddressBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to 25 slots, matching the 25 passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(25);
        // Inside the root view at index 0, the include of toolbar_dialog is placed in slot 1 and
        // bound with R.layout.toolbar_dialog, so slot 1 holds a binding rather than a plain view.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_dialog"},
            new int[] {1},
            new int[] {com.garvorio.R.layout.toolbar_dialog});
        // Maps each view id to its slot. The private constructor reads the same numbers, so a
        // change here must be matched there; for example, R.id.btn_submit goes to slot 24, which
        // becomes btnSubmit.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.garvorio.R.id.tl_receiver_name, 2);
        sViewsWithIds.put(com.garvorio.R.id.et_receiver_name, 3);
        sViewsWithIds.put(com.garvorio.R.id.tl_company, 4);
        sViewsWithIds.put(com.garvorio.R.id.et_company, 5);
        sViewsWithIds.put(com.garvorio.R.id.tl_address_one, 6);
        sViewsWithIds.put(com.garvorio.R.id.et_address_one, 7);
        sViewsWithIds.put(com.garvorio.R.id.tl_address_two, 8);
        sViewsWithIds.put(com.garvorio.R.id.et_address_two, 9);
        sViewsWithIds.put(com.garvorio.R.id.tl_city, 10);
        sViewsWithIds.put(com.garvorio.R.id.et_city, 11);
        sViewsWithIds.put(com.garvorio.R.id.tl_state, 12);
        sViewsWithIds.put(com.garvorio.R.id.et_state, 13);
        sViewsWithIds.put(com.garvorio.R.id.tl_county, 14);
        sViewsWithIds.put(com.garvorio.R.id.et_county, 15);
        sViewsWithIds.put(com.garvorio.R.id.tl_country, 16);
        sViewsWithIds.put(com.garvorio.R.id.et_country, 17);
        sViewsWithIds.put(com.garvorio.R.id.tl_landmark, 18);
        sViewsWithIds.put(com.garvorio.R.id.et_landmark, 19);
        sViewsWithIds.put(com.garvorio.R.id.tl_postal_code, 20);
        sViewsWithIds.put(com.garvorio.R.id.et_postcode, 21);
        sViewsWithIds.put(com.garvorio.R.id.tl_phone_number, 22);
        sViewsWithIds.put(com.garvorio.R.id.et_phone_number, 23);
        sViewsWithIds.put(com.garvorio.R.id.btn_submit, 24);
    }
    /**
     * The root from slot 0; it has no entry in sViewsWithIds, so the slot array is the only way it
     * is found.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentAddNewAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns a 25-element array filled according to the two
        // tables; the private constructor unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentAddNewAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which onFieldChange sees as id 0 for the
        // toolbar binding. Arguments follow the parent's parameter order, not slot order: slot 24
        // comes first as btnSubmit and slot 1 last as toolbarDialog.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[24]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[23]
            , (com.google.android.material.textfield.TextInputEditText) bindings[21]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[22]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.garvorio.databinding.ToolbarDialogBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings read from the root; setRootTag then stores this binding
        // on root so the view can be mapped back to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the included toolbar is bound without waiting for a change.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment: any pending bits are replaced by bit 1 (0x2), which still
                // counts as dirty in hasPendingBindings.
                mDirtyFlags = 0x2L;
        }
        // The toolbar keeps its own flags and must be invalidated on its own; requestRebind then
        // schedules executeBindings here.
        toolbarDialog.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that every writer of the mask holds.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending toolbar work counts as pending here, since executeBindings flushes it.
        if (toolbarDialog.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so that anything the toolbar binding observes follows the
        // same lifecycle.
        toolbarDialog.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar binding, the only observed field; any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarDialog((com.garvorio.databinding.ToolbarDialogBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarDialog(com.garvorio.databinding.ToolbarDialogBinding ToolbarDialog, int fieldId) {
        // Field id 0 stands for any change to the observed object; the method sets bit 0 and
        // returns true so the base class schedules a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so that flags set during this pass start a new
            // pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings now, inside this pass.
        executeBindingsOn(toolbarDialog);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbarDialog
        flag 1 (0x2L): null
    flag mapping end*/
}
