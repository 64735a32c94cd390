/*
 * A SquareFragment list loaded from the "/discussList" path, using the fragment's arguments.
 */
package com.example.threelibrary.discuss;

import com.example.threelibrary.circle.SquareFragment;

/** 讨论列表 */
public class DiscussQuanziFragment extends SquareFragment {
    @Override
    protected String getPath() {
        return "/discussList";
    }
}
