/*
 * Typed view access for the fragment_address_selection layout: two buttons, a progress bar, a
 * RecyclerView, a text view and a nested ToolbarDialogBinding for an included toolbar. The static
 * inflate and bind overloads all reach ViewDataBinding helpers with that one layout resource. The
 * layout-specific subclass fills the final fields through the protected constructor, which also
 * registers the toolbar binding as contained.
 */
package com.garvorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;

/**
 * Abstract so that the subclass owns rebinding; callers need only the public fields and the static
 * factories.
 */
public abstract class FragmentAddressSelectionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnAddNewAddress;

  @NonNull
  public final AppCompatButton btnDeliverHere;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A binding rather than a view, because the toolbar comes from an included layout.
   */
  @NonNull
  public final ToolbarDialogBinding toolbarDialog;

  @NonNull
  public final AppCompatTextView tvNoAddressFound;

  protected FragmentAddressSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnAddNewAddress, AppCompatButton btnDeliverHere,
      ProgressBar progressBar, RecyclerView recyclerView, ToolbarDialogBinding toolbarDialog,
      AppCompatTextView tvNoAddressFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddNewAddress = btnAddNewAddress;
    this.btnDeliverHere = btnDeliverHere;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbarDialog = toolbarDialog;
    // Called after toolbarDialog is set because it reads that field; the text view assignment
    // after it does not depend on this order.
    setContainedBinding(this.toolbarDialog);
    this.tvNoAddressFound = tvNoAddressFound;
  }

  @NonNull
  public static FragmentAddressSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to root or root only lends layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the variant without the component parameter.
   */
  @Deprecated
  @NonNull
  public static FragmentAddressSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddressSelectionBinding>inflateInternal(inflater, R.layout.fragment_address_selection, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddressSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the new tree is left unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the variant without the component parameter.
   */
  @Deprecated
  @NonNull
  public static FragmentAddressSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAddressSelectionBinding>inflateInternal(inflater, R.layout.fragment_address_selection, null, false, component);
  }

  public static FragmentAddressSelectionBinding bind(@NonNull View view) {
    // view must already be the root of an inflated fragment_address_selection layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the variant without the component parameter.
   */
  @Deprecated
  public static FragmentAddressSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base bind which binding to create; the result is cast back to this
    // type.
    return (FragmentAddressSelectionBinding)bind(component, view, R.layout.fragment_address_selection);
  }
}
