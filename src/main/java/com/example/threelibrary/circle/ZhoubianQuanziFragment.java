/*
 * A SquareFragment list loaded from the "/zhoubianQuanziList" path.
 */
package com.example.threelibrary.circle;

/** 周边圈子列表 */
public class ZhoubianQuanziFragment extends SquareFragment {
    @Override
    protected String getPath() {
        return "/zhoubianQuanziList";
    }
}
