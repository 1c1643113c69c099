/*
 * Maps a tab position of the order list to a newly built fragment on every call. Nothing is
 * cached, so the caller keeps the instance it gets.
 */
package com.belsanor.shopping.tabpagerindictor;

import android.support.v4.app.Fragment;

import com.belsanor.shopping.fragmentOrder.AllFragment;
import com.belsanor.shopping.fragmentOrder.CompletedFragment;
import com.belsanor.shopping.fragmentOrder.PendingPaymentFragment;
import com.belsanor.shopping.fragmentOrder.ReceivingGoodsFragment;

/**
 * The order list's pages, in the order of R.array.my_order_toptitles: all, unpaid, to receive,
 * completed.
 */
public class FragmentFactory {
    public static Fragment createForNoExpand(int position) {
        switch (position) {
            case 1:
                return new PendingPaymentFragment();
            case 2:
                return new ReceivingGoodsFragment();
            case 3:
                return new CompletedFragment();
            // Position 0 and any position outside 1 to 3, negatives included, give the all-orders
            // page, so this never returns null.
            default:
                return new AllFragment();
        }
    }
}
