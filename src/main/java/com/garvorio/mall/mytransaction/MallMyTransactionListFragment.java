/*
 * Inflates the shared transaction-list layout and sets a header with a back icon for "mall". It
 * then builds a two-page ViewPager, with Dashboard and History pages, and binds a TabLayout to it.
 */
package com.garvorio.mall.mytransaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.base.TabsPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

/**
 * The mall's transactions: the Dashboard and History tabs.
 */
public class MallMyTransactionListFragment extends BaseFragment {

    public static MallMyTransactionListFragment newInstance() {
        return new MallMyTransactionListFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the directory's transaction layout, so the pager and tab ids used below must
        // exist in that layout.
        view = inflater.inflate(R.layout.fragment_directory_transaction_list, container, false);
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIcon(getString(R.string.lbl_my_transaction), "mall");
        // Pages and titles are paired by index, so both arrays must keep the same length and
        // order.
        Fragment[] tabs = {new MallMyTransactionDashboardFragment(), new MallMyTransactionHistoryFragment()};
        String[] titles = {"Dashboard", "History"};
        ViewPager viewPager = view.findViewById(R.id.viewPager_lists);
        // The child fragment manager ties the two page fragments to this fragment rather than to
        // the activity. The adapter is set before setupWithViewPager, which builds its tabs from
        // the pager's adapter.
        viewPager.setAdapter(new TabsPagerAdapter(getChildFragmentManager(), tabs, titles));
        ((TabLayout) view.findViewById(R.id.tab_pager_heading)).setupWithViewPager(viewPager);
        return view;
    }
}
