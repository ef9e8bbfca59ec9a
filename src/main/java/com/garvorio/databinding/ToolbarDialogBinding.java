/*
 * Holds the action icon and title text of the dialog toolbar layout for the Android data binding
 * library. The constructor stores each view, passed in by a subclass, in a final field.
 */
package com.garvorio.databinding;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivAction;

  @NonNull
  public final AppCompatTextView textViewTitle;

  protected ToolbarDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivAction, AppCompatTextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAction = ivAction;
    this.textViewTitle = textViewTitle;
  }
}
