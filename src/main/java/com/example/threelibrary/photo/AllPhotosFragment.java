/*
 * A SquareFragment whose only change is a getPath that returns /allPhotosList.
 */
package com.example.threelibrary.photo;

import com.example.threelibrary.circle.SquareFragment;

/** 全部照片列表 */
public class AllPhotosFragment extends SquareFragment {
    @Override
    protected String getPath() {
        return "/allPhotosList";
    }
}
