/*
 * A SquareFragment list loaded from the "/kanxiQuanziList" path.
 */
package com.example.threelibrary.circle;

/** 看戏圈子列表 */
public class KanxiQuanziFragment extends SquareFragment {
    @Override
    protected String getPath() {
        return "/kanxiQuanziList";
    }
}
