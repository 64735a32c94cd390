/*
 * A SquareFragment list loaded from the "/quanziList" path.
 */
package com.example.threelibrary.circle;

/** 圈子列表 */
public class QuanziFragment extends SquareFragment {
    @Override
    protected String getPath() {
        return "/quanziList";
    }
}
