/*
 * Hosts one page picked by the integer stored under Frame_Key in paramBundle. A chain of checks
 * maps each known code to a fragment, and getForFragment is asked for any other code. If neither
 * yields a page, a toast is shown and setup stops. Otherwise the same bundle, with mId and the
 * code copied in, becomes the fragment's arguments, and the fragment is added to
 * fragment_container only on a fresh start. Last, the toolbar is either shown with the bundle's
 * title or hidden.
 */
package com.obrania.anmencun;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obrania.anmencun.fragment.SannongFragment;
import com.obrania.anmencun.space.SpaceFragment;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.circle.KanxiQuanziFragment;
import com.example.threelibrary.circle.QuanziFragment;
import com.example.threelibrary.circle.SquareFragment;
import com.example.threelibrary.circle.TongmingQuanziFragment;
import com.example.threelibrary.circle.ZhoubianQuanziFragment;
import com.example.threelibrary.discuss.DiscussQuanziFragment;
import com.example.threelibrary.imgs.ImgListFragment;
import com.example.threelibrary.news.NewsListFragment;
import com.example.threelibrary.photo.AllPhotosFragment;
import com.example.threelibrary.photo.AllTopPhotosFragment;
import com.example.threelibrary.photo.PhotoCategoryWrapFragment;
import com.example.threelibrary.photo.PhotosListFragment;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.visitor.TomeFragment;
import com.example.threelibrary.visitor.VisitorCategoryWrapFragment;

public class ForFrameActivity extends DActivity {

    /**
     * Copied from the bundle; the fragment also finds it in its arguments.
     */
    public String mId=null;
    public DLazyFragment dLazyFragment=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_frame);
        Minit(this);
        getResources();

        hasEvenBus = true;
        // getInt gives 0 when Frame_Key is absent; no check below matches 0, so that case goes to
        // getForFragment.
        int menu = paramBundle.getInt("Frame_Key");
        mId=paramBundle.getString("mId");
        // mId is written back under the same key and the code is stored as frame, so the fragment
        // finds both in its arguments.
        paramBundle.putString("mId",mId);
        paramBundle.putInt("frame",menu);

        // The page is built in a local; the public field stays untouched
        DLazyFragment dLazyFragment = null;
        // Each code is compared separately, but all are distinct, so at most one branch assigns.
        if (2004 == menu) {
            dLazyFragment = new SquareFragment();
        }
        if (2005 == menu) {
            dLazyFragment = new QuanziFragment();
        }
        if (200501 == menu) {
            dLazyFragment = new ZhoubianQuanziFragment();
        }
        if (2005010 == menu) {
            dLazyFragment = new TongmingQuanziFragment();
        }
        if (200502 == menu) {
            dLazyFragment = new KanxiQuanziFragment();
        }
        if (2019 == menu) {
            dLazyFragment = new ImgListFragment();
        }
        if (2013 == menu) {
      dLazyFragment = new VisitorCategoryWrapFragment();

       }
        if (2014 == menu) {
            dLazyFragment = new TomeFragment();

        }
        if (2012 == menu) {
            dLazyFragment = new CunDetailFragment();

        }
        if (2015 == menu) {
            dLazyFragment = new DongTaiDetailFragment();
        }

        if (2009 == menu) {
            dLazyFragment = new PhotoCategoryWrapFragment();
        }

        if (2010 == menu) {
            // For album lists a non-empty mId wins: mId a1 sets albumMId to a1, while an empty mId
            // leaves albumMId as it was passed in.
            if (StringUtils.isEmpty(paramBundle.getString("mId"))){
                paramBundle.putString("albumMId", paramBundle.getString("albumMId"));
            }else{
                paramBundle.putString("albumMId", paramBundle.getString("mId"));
            }

            // 相册里的图片列表
            dLazyFragment = new PhotosListFragment();
        }
        if (2011 == menu) {
            dLazyFragment = new SpaceFragment();
        }
        if(2021 == menu){
            dLazyFragment = new DiscussQuanziFragment();
        }
        if (2026 == menu){
            dLazyFragment = new SannongFragment();
        }
        if (2027 == menu){
            dLazyFragment = new AllPhotosFragment();
        }
        if (2028 == menu){
            dLazyFragment = new AllTopPhotosFragment();
        }
        if (2020 == menu){
            dLazyFragment = new NewsListFragment();
        }
        // Codes without a branch here are resolved by getForFragment.
        if (dLazyFragment == null) {
            dLazyFragment = getForFragment(menu);
        }
        // Without a page the activity stays open with an empty container, and the toolbar is not
        // set up.
        if (dLazyFragment == null) {
            TrStatic.toasty("缺少页面，请联系管理员");
            return;
        }
        // The fragment receives paramBundle itself, including the keys added above.
        dLazyFragment.setArguments(paramBundle);

        // After a recreation the fragment manager has already restored the page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, dLazyFragment).commit();
        }

        if (paramBundle != null) {
            // The toolbar shows only when a title exists and showFrameTitle is absent: title Home
            // with no showFrameTitle shows it, while any showFrameTitle value hides it.
            if (paramBundle.getString("showFrameTitle") == null && paramBundle.getString("title")!=null) {
                findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                TrStatic.initToolbar(this, R.id.toolbar, true, paramBundle.getString("title"));

            }else {

            if (findViewById(R.id.toolbar) != null)
                findViewById(R.id.toolbar).setVisibility(View.GONE);
        }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void dobusiness(Context mContext, int position) {
    }

}
