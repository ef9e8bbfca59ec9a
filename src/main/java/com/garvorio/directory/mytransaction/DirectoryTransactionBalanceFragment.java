package com.garvorio.directory.mytransaction;

import com.garvorio.eats.mytransaction.EatsTransactionBalanceFragment;

/**
 * The Balance tab of the local transactions: the same balance screen as the eats section's.
 */
public class DirectoryTransactionBalanceFragment extends EatsTransactionBalanceFragment {
}
