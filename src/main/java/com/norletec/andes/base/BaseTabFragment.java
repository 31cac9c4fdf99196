/*
 * Adds nothing to BaseFragment; TicketListFragment extends it.
 */
package com.norletec.andes.base;

public abstract class BaseTabFragment extends BaseFragment {
}
