/*
 * A SquareFragment list loaded from the "/imgList" path, using the fragment's arguments.
 */
package com.example.threelibrary.imgs;

import com.example.threelibrary.circle.SquareFragment;

/** 图片列表 */
public class ImgListFragment extends SquareFragment {
    @Override
    protected String getPath() {
        return "/imgList";
    }
}
