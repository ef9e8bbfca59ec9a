/*
 * Concrete binding for fragment_address_selection with seven slots: 0 is the ConstraintLayout
 * root, 1 is the included toolbar binding, and 2 to 6 are the views with ids. The constructor
 * unpacks the slot array into the parent's fields. A dirty mask drives rebinds, with bit 0 for
 * toolbar changes and bit 1 for a full invalidation. Because the layout has no variables, each
 * pass only runs the toolbar binding, and invalidation and the lifecycle owner are forwarded to
 * it.
 */
package com.garvorio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentAddressSelectionBindingImpl extends FragmentAddressSelectionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 7 slots, the same count passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        // The toolbar_dialog include inside the root goes to slot 1 as a binding.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_dialog"},
            new int[] {1},
            new int[] {com.garvorio.R.layout.toolbar_dialog});
        // Slot numbers here must match the indexes the constructor reads; for example,
        // R.id.btnAddNewAddress maps to slot 4, which becomes btnAddNewAddress.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.garvorio.R.id.progressBar, 2);
        sViewsWithIds.put(com.garvorio.R.id.btn_deliver_here, 3);
        sViewsWithIds.put(com.garvorio.R.id.btnAddNewAddress, 4);
        sViewsWithIds.put(com.garvorio.R.id.tvNoAddressFound, 5);
        sViewsWithIds.put(com.garvorio.R.id.recyclerView, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAddressSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentAddressSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the toolbar at id 0; arguments follow the parent's parameter
        // order, so slot 4 comes before slot 3.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.garvorio.databinding.ToolbarDialogBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag; setRootTag then links root to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The assignment drops any pending toolbar bit; 0x2 alone still reports pending
                // work.
                mDirtyFlags = 0x2L;
        }
        // The toolbar is invalidated separately because it keeps its own flags.
        toolbarDialog.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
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
        // The toolbar binding gets the same owner, so its observers follow the same lifecycle.
        toolbarDialog.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarDialog((com.garvorio.databinding.ToolbarDialogBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarDialog(com.garvorio.databinding.ToolbarDialogBinding ToolbarDialog, int fieldId) {
        // Field id 0 means any change; bit 0 is set, and returning true asks the base class to
        // rebind.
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
            // Cleared under the lock so that flags set during the pass trigger another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The only work in a pass: run the toolbar's pending bindings now.
        executeBindingsOn(toolbarDialog);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbarDialog
        flag 1 (0x2L): null
    flag mapping end*/
}
