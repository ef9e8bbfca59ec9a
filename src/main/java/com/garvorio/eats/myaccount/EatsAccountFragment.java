/*
 * The eats account menu reuses DirectoryAccountFragment and overrides its hooks. section() gives
 * "eats" for the header. screen() lists only three entries, and onCreateView hides the
 * notifications row, so nothing in this menu leads to notifications.
 */
package com.garvorio.eats.myaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.garvorio.R;
import com.garvorio.directory.myaccount.DirectoryAccountFragment;
import com.garvorio.eats.mytransaction.EatsTransactionListFragment;
import com.garvorio.eats.transfertokens.EatsTransferTokensFragment;

/**
 * The eats account screen: my info, my transactions and transfer tokens (the local account screen's entries).
 */
public class EatsAccountFragment extends DirectoryAccountFragment {

    public static EatsAccountFragment newInstance() {
        return new EatsAccountFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class sets the header, and because section() is overridden that header gets
        // "eats".
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Hidden rather than removed. Even if tapped it would reach the base handling, since
        // screen() returns null for it.
        view.findViewById(R.id.tv_notifications).setVisibility(View.GONE);
        return view;
    }

    @Override
    protected String section() {
        return "eats";
    }

    @Override
    protected Fragment screen(int entry) {
        // Unknown ids, including tv_notifications, return null, so the base onButtonClick passes
        // them to BaseFragment.
        switch (entry) {
            case R.id.tv_my_info:
                return EatsInfoFragment.newInstance();
            case R.id.tv_my_transactions:
                return EatsTransactionListFragment.newInstance();
            case R.id.tv_transfer_tokens:
                return EatsTransferTokensFragment.newInstance();
            default:
                return null;
        }
    }
}
