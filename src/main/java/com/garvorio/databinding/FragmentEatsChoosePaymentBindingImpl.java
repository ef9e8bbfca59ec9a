/*
 * Binds the choose-payment layout, which declares no variables. The static table gives fifteen
 * view ids slots 1 to 15, and mapBindings fills a 16-slot array whose slot 0 is the root
 * ScrollView. The constructor then hands each slot, cast to its widget type, to the superclass. A
 * single dirty bit set by invalidateAll schedules one rebind, and executeBindings only clears that
 * bit, since nothing is bound.
 */
package com.garvorio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentEatsChoosePaymentBindingImpl extends FragmentEatsChoosePaymentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must match the casts in the private constructor. For example, btn_discard
        // is slot 2 and arrives as the second view, cast to Button, and a mismatch gives a
        // ClassCastException or the wrong view.
        sViewsWithIds.put(com.garvorio.R.id.btn_add_new_address, 1);
        sViewsWithIds.put(com.garvorio.R.id.btn_discard, 2);
        sViewsWithIds.put(com.garvorio.R.id.btn_submit, 3);
        sViewsWithIds.put(com.garvorio.R.id.cnst_root, 4);
        sViewsWithIds.put(com.garvorio.R.id.cv_delivery_address, 5);
        sViewsWithIds.put(com.garvorio.R.id.cv_payment_type, 6);
        sViewsWithIds.put(com.garvorio.R.id.radioButtonCashOnDelivery, 7);
        sViewsWithIds.put(com.garvorio.R.id.radioButtonOnlinePayment, 8);
        sViewsWithIds.put(com.garvorio.R.id.radioButtonPayOnCash, 9);
        sViewsWithIds.put(com.garvorio.R.id.radiogroup_payment, 10);
        sViewsWithIds.put(com.garvorio.R.id.tv_address_one, 11);
        sViewsWithIds.put(com.garvorio.R.id.tv_address_two, 12);
        sViewsWithIds.put(com.garvorio.R.id.tv_name, 13);
        sViewsWithIds.put(com.garvorio.R.id.tv_phone_number, 14);
        sViewsWithIds.put(com.garvorio.R.id.tv_tag, 15);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentEatsChoosePaymentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root plus the fifteen mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentEatsChoosePaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable is watched, in line with onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioGroup) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            );
        // The root sits in slot 0, so this cast holds only when the layout's root is a ScrollView.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and asks for a rebind, so executeBindings runs once after creation.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value with bit 0, the only flag this layout uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, no change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags, since with no variables there is nothing to write to the
            // views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
