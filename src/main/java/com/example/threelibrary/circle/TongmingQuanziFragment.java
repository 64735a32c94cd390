/*
 * A SquareFragment list loaded from the "/tongmingQuanziList" path.
 */
package com.example.threelibrary.circle;

/** 同名村圈子列表 */
public class TongmingQuanziFragment extends SquareFragment {
    @Override
    protected String getPath() {
        return "/tongmingQuanziList";
    }
}
