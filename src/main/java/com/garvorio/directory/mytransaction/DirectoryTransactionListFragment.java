/*
 * Shows a screen with three swipeable pages (dashboard, balance, history) under a tab strip.
 * onCreateView inflates the layout into the inherited view field, then initView sets the host
 * activity's header, fills a ViewPager through ViewPagerAdapter and links the TabLayout to it so
 * tab labels come from the adapter's page titles.
 */
package com.garvorio.directory.mytransaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DirectoryTransactionListFragment extends BaseFragment  {
    //Bind Views

    private TabLayout tabLayout;
    private String tabTitle[] = {"Dashboard", "Balance", "History"};
    private ViewPager viewPager_lists;

    public DirectoryTransactionListFragment() {
    }

    public static DirectoryTransactionListFragment newInstance() {
        return new DirectoryTransactionListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigned before initView runs, because initView looks up its child views through this
        // field.
        view = inflater.inflate(R.layout.fragment_directory_transaction_list, container, false);
        initView();
        return view;
    }

    /**
     * Throws if the fragment is not attached or if the host activity is not a BaseHeaderActivity.
     */
    private void initView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackIcon(getString(R.string.lbl_my_transaction), "local");

        tabLayout = view.findViewById(R.id.tab_pager_heading);
        viewPager_lists = view.findViewById(R.id.viewPager_lists);
        setupViewPager(viewPager_lists);
        // Must follow setupViewPager: the tabs are built from the adapter already set on the
        // pager.
        tabLayout.setupWithViewPager(viewPager_lists);
        setupTabIcons();
    }

    private void setupTabIcons() {
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager ties the page fragments to this fragment's lifecycle instead
        // of the activity's.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new DirectoryTransactionDashboardFragment(), "Dashboard");
        adapter.addFragment(new DirectoryTransactionBalanceFragment(), "Balance");
        adapter.addFragment(new DirectoryTransactionHistoryFragment(), "History");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Kept in step with mFragmentTitleList by addFragment, so one position indexes both lists;
         * for example, position 1 gives the balance fragment and the title "Balance".
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions below getCount, so the get call stays in range.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
