package com.garvorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvorio.R;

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

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityDashboardBinding>inflateInternal(inflater, R.layout.activity_dashboard, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDashboardBinding bind(@NonNull View view) {
    return (ActivityDashboardBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_dashboard);
  }
}
