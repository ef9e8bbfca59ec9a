/*
 * Holds the three text views of the dashboard layout for the Android data binding library. A
 * subclass passes in the found views, and the constructor stores each once in a final field.
 */
package com.garvorio.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityDashboardBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvEats;

  @NonNull
  public final TextView tvLocal;

  @NonNull
  public final TextView tvMall;

  protected ActivityDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvEats, TextView tvLocal, TextView tvMall) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvEats = tvEats;
    this.tvLocal = tvLocal;
    this.tvMall = tvMall;
  }
}
