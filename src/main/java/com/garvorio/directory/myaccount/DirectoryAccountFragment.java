/*
 * The account menu. onCreateView inflates the shared account layout and sets the header using
 * section(). onButtonClick asks screen() which fragment the tapped view id opens, and pushes it on
 * the host activity. Subclasses change the section label and the entries by overriding those two
 * hooks, as EatsAccountFragment does, without touching the click or view code.
 */
package com.garvorio.directory.myaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.mytransaction.DirectoryTransactionListFragment;
import com.garvorio.directory.notification.DirectoryNotifcationFragment;
import com.garvorio.directory.transfertokens.DirectoryTransferTokensFragment;

import java.util.Objects;

/**
 * The local account screen: it leads to my info, my transactions, transfer tokens and notifications.
 */
public class DirectoryAccountFragment extends BaseFragment {

    /**
     * Takes no arguments; everything the menu needs comes from the layout and the two hooks.
     */
    public static DirectoryAccountFragment newInstance() {
        return new DirectoryAccountFragment();
    }

    /** The section of this account screen ("local"). */
    protected String section() {
        return "local";
    }

    /** The screen that an entry opens, or null. */
    protected Fragment screen(int entry) {
        // Returning null marks a view as no entry of this menu, which makes onButtonClick hand the
        // click to BaseFragment.
        switch (entry) {
            case R.id.tv_my_info:
                return DirectoryInfoFragment.newInstance();
            case R.id.tv_my_transactions:
                return DirectoryTransactionListFragment.newInstance();
            case R.id.tv_transfer_tokens:
                return DirectoryTransferTokensFragment.newInstance();
            case R.id.tv_notifications:
                return DirectoryNotifcationFragment.newInstance();
            default:
                return null;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_account, container, false);
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIcon(getString(R.string.lbl_my_account), section());
        return view;
    }

    @Override
    public void onButtonClick(View v) {
        Fragment fragment = screen(v.getId());
        // Views that screen() doesn't know, such as header controls, keep the base class's
        // handling.
        if (fragment == null) {
            super.onButtonClick(v);
        } else {
            ((BaseHeaderActivity) getActivity()).addFragment(fragment, true, fragment.getClass().getName(), true);
        }
    }
}
