/*
 * Holds the five views of a large address list item for the data binding library. These are the
 * remove button, the select radio, and the address, name and phone texts, each stored once by the
 * constructor in a final field.
 */
package com.garvorio.databinding;

import android.view.View;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewItemAddressListBigBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnRemove;

  @NonNull
  public final AppCompatRadioButton radioAddressSelect;

  @NonNull
  public final AppCompatTextView tvAddressOne;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPhoneNumber;

  /**
   * The views arrive in the same order as the fields, and a subclass must keep that order when it
   * casts its mapped slots.
   */
  protected ViewItemAddressListBigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnRemove, AppCompatRadioButton radioAddressSelect, AppCompatTextView tvAddressOne, AppCompatTextView tvName, AppCompatTextView tvPhoneNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRemove = btnRemove;
    this.radioAddressSelect = radioAddressSelect;
    this.tvAddressOne = tvAddressOne;
    this.tvName = tvName;
    this.tvPhoneNumber = tvPhoneNumber;
  }
}
