package com.obrania.anmencun.tabmain;

import com.example.threelibrary.circle.SquareFragment;

/**
 * Tab "逛逛": the square list.
 */
public class GuanzhuFragment extends SquareFragment {
}
