/*
 * The square list with getPath overridden to return /tomeList.
 */
package com.example.threelibrary.visitor;

import com.example.threelibrary.circle.SquareFragment;

/** 访问我的列表 */
public class TomeFragment extends SquareFragment {
    @Override
    protected String getPath() {
        return "/tomeList";
    }
}
