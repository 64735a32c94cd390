/*
 * The square list with getPath overridden to return /visitorCategoryList.
 */
package com.example.threelibrary.visitor;

import com.example.threelibrary.circle.SquareFragment;

/** 访客分类列表 */
public class VisitorCategoryWrapFragment extends SquareFragment {
    @Override
    protected String getPath() {
        return "/visitorCategoryList";
    }
}
