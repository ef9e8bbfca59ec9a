/*
 * Typed view access for the fragment_eats_choose_payment layout: three buttons, a LinearLayout,
 * two CardViews, three RadioButtons, a RadioGroup and five AppCompatTextViews. The layout has no
 * included bindings, so the protected constructor only hands the binding component, root and
 * observed-field count to ViewDataBinding and stores each view in a final field. The static
 * inflate and bind overloads all end in ViewDataBinding helpers with
 * R.layout.fragment_eats_choose_payment. What they return is the layout-specific subclass that the
 * library creates for it.
 */
package com.garvorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvorio.R;

/**
 * Abstract so that the subclass owns rebinding; callers need only the public fields and the static
 * factories.
 */
public abstract class FragmentEatsChoosePaymentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnAddNewAddress;

  @NonNull
  public final Button btnDiscard;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final LinearLayout cnstRoot;

  @NonNull
  public final CardView cvDeliveryAddress;

  @NonNull
  public final CardView cvPaymentType;

  @NonNull
  public final RadioButton radioButtonCashOnDelivery;

  @NonNull
  public final RadioButton radioButtonOnlinePayment;

  @NonNull
  public final RadioButton radioButtonPayOnCash;

  @NonNull
  public final RadioGroup radiogroupPayment;

  @NonNull
  public final AppCompatTextView tvAddressOne;

  @NonNull
  public final AppCompatTextView tvAddressTwo;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPhoneNumber;

  @NonNull
  public final AppCompatTextView tvTag;

  /**
   * Views arrive already found and cast, in this parameter order; no field is a nested binding, so
   * nothing is registered as contained.
   */
  protected FragmentEatsChoosePaymentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnAddNewAddress, Button btnDiscard, Button btnSubmit,
      LinearLayout cnstRoot, CardView cvDeliveryAddress, CardView cvPaymentType,
      RadioButton radioButtonCashOnDelivery, RadioButton radioButtonOnlinePayment,
      RadioButton radioButtonPayOnCash, RadioGroup radiogroupPayment,
      AppCompatTextView tvAddressOne, AppCompatTextView tvAddressTwo, AppCompatTextView tvName,
      AppCompatTextView tvPhoneNumber, AppCompatTextView tvTag) {
    // The base class sizes its table of observed objects from _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddNewAddress = btnAddNewAddress;
    this.btnDiscard = btnDiscard;
    this.btnSubmit = btnSubmit;
    this.cnstRoot = cnstRoot;
    this.cvDeliveryAddress = cvDeliveryAddress;
    this.cvPaymentType = cvPaymentType;
    this.radioButtonCashOnDelivery = radioButtonCashOnDelivery;
    this.radioButtonOnlinePayment = radioButtonOnlinePayment;
    this.radioButtonPayOnCash = radioButtonPayOnCash;
    this.radiogroupPayment = radiogroupPayment;
    this.tvAddressOne = tvAddressOne;
    this.tvAddressTwo = tvAddressTwo;
    this.tvName = tvName;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvTag = tvTag;
  }

  @NonNull
  public static FragmentEatsChoosePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot false, adding the view to root is left to the
    // caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the variant without the component parameter.
   */
  @Deprecated
  @NonNull
  public static FragmentEatsChoosePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil and returns its binding, typed
    // by the generic argument.
    return ViewDataBinding.<FragmentEatsChoosePaymentBinding>inflateInternal(inflater, R.layout.fragment_eats_choose_payment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEatsChoosePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters on the layout's root are not applied against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the variant without the component parameter.
   */
  @Deprecated
  @NonNull
  public static FragmentEatsChoosePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attachToRoot make this the detached form of the four-argument
    // overload.
    return ViewDataBinding.<FragmentEatsChoosePaymentBinding>inflateInternal(inflater, R.layout.fragment_eats_choose_payment, null, false, component);
  }

  public static FragmentEatsChoosePaymentBinding bind(@NonNull View view) {
    // view must already be the root of an inflated fragment_eats_choose_payment layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the variant without the component parameter.
   */
  @Deprecated
  public static FragmentEatsChoosePaymentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base bind which binding to create for view; the result is cast back
    // to this type.
    return (FragmentEatsChoosePaymentBinding)bind(component, view, R.layout.fragment_eats_choose_payment);
  }
}
