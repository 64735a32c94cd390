package com.obrania.anmencun.tabmain;

import com.example.threelibrary.DLazyFragment;

/**
 * Page for a tab beyond the fourth; HomeActivity has four tabs, so it is never shown.
 */
public class FirstLayerFragment extends DLazyFragment {
}
