/*
 * A SquareFragment whose only change is a getPath that returns /photosList.
 */
package com.example.threelibrary.photo;

import com.example.threelibrary.circle.SquareFragment;

/** 一个相册的照片列表 (albumMId) */
public class PhotosListFragment extends SquareFragment {
    @Override
    protected String getPath() {
        return "/photosList";
    }
}
