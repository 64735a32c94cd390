/*
 * A SquareFragment whose only change is a getPath that returns /allTopPhotosList.
 */
package com.example.threelibrary.photo;

import com.example.threelibrary.circle.SquareFragment;

/** 精选照片列表 */
public class AllTopPhotosFragment extends SquareFragment {
    @Override
    protected String getPath() {
        return "/allTopPhotosList";
    }
}
