/*
 * Inflates the mall account menu and sets a title-only header for "mall". A tap on one of four
 * menu rows creates the matching fragment and pushes it onto the hosting BaseHeaderActivity. Any
 * other tap goes to BaseFragment's own handler.
 */
package com.garvorio.mall.myaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.mall.mytransaction.MallMyTransactionListFragment;
import com.garvorio.mall.myvouchers.MallMyVouchersFragment;
import com.garvorio.mall.notification.MallNotifcationFragment;

import java.util.Objects;

/**
 * The mall account screen, the mall's first screen: my vouchers, my transactions, notifications and my info.
 */
public class MallAccountFragment extends BaseFragment {

    public static MallAccountFragment newInstance() {
        return new MallAccountFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a BaseHeaderActivity, or the cast below fails. requireNonNull throws if
        // the fragment is not attached to an activity.
        view = inflater.inflate(R.layout.fragment_mall_account, container, false);
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setOnlyTitleMenuBarHeader("mall", "");
        return view;
    }

    @Override
    public void onButtonClick(View v) {
        Fragment fragment;
        // Each row id picks one screen, and the fragment's class name is passed to addFragment as
        // its tag.
        switch (v.getId()) {
            case R.id.tv_my_vouchers:
                fragment = MallMyVouchersFragment.newInstance();
                break;
            case R.id.tv_my_transactions:
                fragment = MallMyTransactionListFragment.newInstance();
                break;
            case R.id.tv_notifications:
                fragment = MallNotifcationFragment.newInstance();
                break;
            case R.id.tv_my_info:
                fragment = MallInfoFragment.newInstance();
                break;
            // Any other id is left to BaseFragment. The return keeps an unassigned fragment from
            // reaching addFragment.
            default:
                super.onButtonClick(v);
                return;
        }
        ((BaseHeaderActivity) getActivity()).addFragment(fragment, true, fragment.getClass().getName(), true);
    }
}
