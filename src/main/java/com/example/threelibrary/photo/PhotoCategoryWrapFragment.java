/*
 * A SquareFragment whose only change is a getPath that returns /photoCategoryList.
 */
package com.example.threelibrary.photo;

import com.example.threelibrary.circle.SquareFragment;

/** 相册分类列表 */
public class PhotoCategoryWrapFragment extends SquareFragment {
    @Override
    protected String getPath() {
        return "/photoCategoryList";
    }
}
