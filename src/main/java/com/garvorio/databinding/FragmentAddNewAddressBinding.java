/*
 * Gives code typed access to the views of the fragment_add_new_address layout: one submit button,
 * eleven TextInputEditText fields, eleven TextInputLayout wrappers and a nested
 * ToolbarDialogBinding for an included toolbar. Every static inflate and bind overload ends in a
 * ViewDataBinding helper called with that one layout resource. The object it returns is the
 * layout-specific subclass that the data binding library creates. That subclass finds the views
 * and passes them all to the protected constructor, which stores them in final fields and
 * registers the toolbar binding as contained in this one.
 */
package com.garvorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.garvorio.R;

/**
 * Abstract so that the subclass owns dirty tracking and rebinding; callers need only the public
 * fields and the static factories.
 */
public abstract class FragmentAddNewAddressBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final TextInputEditText etAddressOne;

  @NonNull
  public final TextInputEditText etAddressTwo;

  @NonNull
  public final TextInputEditText etCity;

  @NonNull
  public final TextInputEditText etCompany;

  @NonNull
  public final TextInputEditText etCountry;

  @NonNull
  public final TextInputEditText etCounty;

  @NonNull
  public final TextInputEditText etLandmark;

  @NonNull
  public final TextInputEditText etPhoneNumber;

  @NonNull
  public final TextInputEditText etPostcode;

  @NonNull
  public final TextInputEditText etReceiverName;

  @NonNull
  public final TextInputEditText etState;

  @NonNull
  public final TextInputLayout tlAddressOne;

  @NonNull
  public final TextInputLayout tlAddressTwo;

  @NonNull
  public final TextInputLayout tlCity;

  @NonNull
  public final TextInputLayout tlCompany;

  @NonNull
  public final TextInputLayout tlCountry;

  @NonNull
  public final TextInputLayout tlCounty;

  @NonNull
  public final TextInputLayout tlLandmark;

  @NonNull
  public final TextInputLayout tlPhoneNumber;

  @NonNull
  public final TextInputLayout tlPostalCode;

  @NonNull
  public final TextInputLayout tlReceiverName;

  @NonNull
  public final TextInputLayout tlState;

  /**
   * A binding object rather than a view, since the toolbar comes from an included layout that has
   * bindings of its own.
   */
  @NonNull
  public final ToolbarDialogBinding toolbarDialog;

  /**
   * _localFieldCount goes to the base class, which sizes its table of observed objects from it;
   * the views arrive already found and cast by the subclass, in this parameter order.
   */
  protected FragmentAddNewAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSubmit, TextInputEditText etAddressOne, TextInputEditText etAddressTwo,
      TextInputEditText etCity, TextInputEditText etCompany, TextInputEditText etCountry,
      TextInputEditText etCounty, TextInputEditText etLandmark, TextInputEditText etPhoneNumber,
      TextInputEditText etPostcode, TextInputEditText etReceiverName, TextInputEditText etState,
      TextInputLayout tlAddressOne, TextInputLayout tlAddressTwo, TextInputLayout tlCity,
      TextInputLayout tlCompany, TextInputLayout tlCountry, TextInputLayout tlCounty,
      TextInputLayout tlLandmark, TextInputLayout tlPhoneNumber, TextInputLayout tlPostalCode,
      TextInputLayout tlReceiverName, TextInputLayout tlState, ToolbarDialogBinding toolbarDialog) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etAddressOne = etAddressOne;
    this.etAddressTwo = etAddressTwo;
    this.etCity = etCity;
    this.etCompany = etCompany;
    this.etCountry = etCountry;
    this.etCounty = etCounty;
    this.etLandmark = etLandmark;
    this.etPhoneNumber = etPhoneNumber;
    this.etPostcode = etPostcode;
    this.etReceiverName = etReceiverName;
    this.etState = etState;
    this.tlAddressOne = tlAddressOne;
    this.tlAddressTwo = tlAddressTwo;
    this.tlCity = tlCity;
    this.tlCompany = tlCompany;
    this.tlCountry = tlCountry;
    this.tlCounty = tlCounty;
    this.tlLandmark = tlLandmark;
    this.tlPhoneNumber = tlPhoneNumber;
    this.tlPostalCode = tlPostalCode;
    this.tlReceiverName = tlReceiverName;
    this.tlState = tlState;
    this.toolbarDialog = toolbarDialog;
    // Must follow the assignment above because it reads the field; marking the toolbar binding as
    // contained makes the library treat it as part of this binding rather than a standalone root.
    setContainedBinding(this.toolbarDialog);
  }

  @NonNull
  public static FragmentAddNewAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters and the caller adds the view later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the variant without the component parameter.
   */
  @Deprecated
  @NonNull
  public static FragmentAddNewAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_add_new_address through DataBindingUtil and
    // returns its binding, typed by the generic argument.
    return ViewDataBinding.<FragmentAddNewAddressBinding>inflateInternal(inflater, R.layout.fragment_add_new_address, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddNewAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout parameters on the layout's root are not applied against a
    // container and nothing is attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the variant without the component parameter.
   */
  @Deprecated
  @NonNull
  public static FragmentAddNewAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAddNewAddressBinding>inflateInternal(inflater, R.layout.fragment_add_new_address, null, false, component);
  }

  public static FragmentAddNewAddressBinding bind(@NonNull View view) {
    // view must already be the root of an inflated fragment_add_new_address layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the variant without the component parameter.
   */
  @Deprecated
  public static FragmentAddNewAddressBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which binding to create for view; the result is cast back
    // to this type.
    return (FragmentAddNewAddressBinding)bind(component, view, R.layout.fragment_add_new_address);
  }
}
