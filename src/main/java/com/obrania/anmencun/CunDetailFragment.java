package com.obrania.anmencun;

/**
 * Village detail page (ForFrameActivity key 2012); the same feed as DongTaiDetailFragment.
 */
public class CunDetailFragment extends DongTaiDetailFragment {
}
